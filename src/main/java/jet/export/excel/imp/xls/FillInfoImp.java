/*
 * Describes one chart area fill: a solid color, a gradient or a pattern, selected by which
 * constructor is used. Every color it uses is registered in the shared ColorTable. Gradient stops
 * are kept sorted by position. getGradientInfo reduces them to a style, an angle and two colors,
 * and getAreaRecords turns the fill into an AreaFormat plus, for gradients and patterns, a
 * describe record built from a 29-int parameter array.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.GradientDescribe;
import jet.export.excel.imp.xls.chart.PatternDescribe;
import jet.export.excel.imp.xls.chart.TextureDescribe;

import util.RandomAccessStream;

public class FillInfoImp implements ColorFillInfo, jet.export.excel.api.GradientInfo, PatternFillInfo
{
	/**
	 * Sets none of the fill flags, so isNoFill is false and getAreaRecords returns an empty list.
	 */
	protected FillInfoImp( ColorTable colorTable )
	{
		this.colorTable = colorTable;
	}

	/**
	 * A null color gives a no-fill; only non-null colors are added to the table.
	 */
	public FillInfoImp( Color color, ColorTable colorTable )
	{
		this.colorTable = colorTable;
		colorFill = true;
		fillColor = color;
		if ( fillColor != null )
			colorTable.addColor( fillColor );
	}

	public FillInfoImp( byte gradientType, ColorTable colorTable )
	{
		this.colorTable = colorTable;
		gradientFill = true;
		gradient = new GradientTempInfo( gradientType, colorTable );
	}

	public FillInfoImp( int patternType, ColorTable colorTable )
	{
		this.colorTable = colorTable;
		patternFill = true;
		pattern = new PatternInfo( patternType, colorTable );
	}

	private boolean colorFill;

	private boolean gradientFill;

	private boolean patternFill;

	private Color fillColor;

	private GradientTempInfo gradient;

	private ColorTable colorTable;

	private PatternInfo pattern;

	@Override
	public boolean isNoFill()
	{
		if ( isColorFill() )
			return fillColor == null;
		return false;
	}

	@Override
	public boolean isColorFill()
	{
		return colorFill;
	}

	@Override
	public boolean isGradientFill()
	{
		return gradientFill;
	}

	@Override
	public boolean isPatternFill()
	{
		return patternFill;
	}

	@Override
	public boolean isPictureFill()
	{
		return false;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	@Override
	public void setTransparency( double transparency )
	{
		// do nothing
	}

	/**
	 * Ignores null colors. Only works on a fill built with the gradient constructor, because
	 * gradient is null otherwise.
	 */
	@Override
	public void addGradientStop( Color color, double percent, double positin )
	{
		if ( color != null )
			gradient.addStop( color, percent, positin );
	}

	@Override
	public void setBackTransparency( double transparency )
	{
		// do nothing
	}

	@Override
	public void setForeTransparency( double transparency )
	{
		// do nothing
	}

	/**
	 * Only works on a fill built with the pattern constructor, because pattern is null otherwise.
	 */
	@Override
	public void setForeColor( Color color )
	{
		pattern.setForeColor( color );
	}

	@Override
	public void setBackColor( Color color )
	{
		pattern.setBackColor( color );
	}

	public PatternInfo getPattern()
	{
		return pattern;
	}

	/**
	 * Pads the stop list itself so that at least two stops exist: white at position 0 if there are
	 * none, then black at position 100 if there is only one. Gradient types not listed in the
	 * switch keep style 0 and angle 0.
	 */
	GradientInfo getGradientInfo()
	{
		if ( isGradientFill() )
		{
			if ( gradient.notAdd() )
			{
				addGradientStop( Color.white, 100, 0 );
			}
			if ( gradient.onlyOne() )
			{
				addGradientStop( Color.black, 100, 100 );
			}
			byte type = gradient.gradientType;
			int style = 0;
			int angle = 0;
			switch ( type )
			{
				case 1 :
					style = 2;
					angle = 100;
					break;
				case 2 :
					style = 0;
					angle = 100;
					break;
				case 3 :
					style = 3;
					angle = 0;
					break;
				case 4 :
					style = 1;
					angle = 100;
					break;
				case 9 :
					style = 4;
					angle = -50;
					break;
				case 10 :
					style = 4;
					angle = 100;
					break;
				case 11 :
					style = 5;
					angle = 100;
					break;
				case 12 :
					style = 4;
					angle = 50;
					break;
				case 13 :
					style = 4;
					angle = 0;
					break;
			}
			// A three-stop gradient whose first and last colors are equal forces angle 100 for
			// types up to 4, including type 3, which otherwise uses 0.
			if ( type <= 4 && gradient.isHalf() )
				angle = 100;
			GradientInfo info = new GradientInfo( style, angle );
			// The second color is the first stop color that differs from stop 0. For stops red,
			// red, blue it is blue.
			info.setColor1( gradient.getFirstColor() );
			info.setColor2( gradient.getLastColor() );
			return info;
		}
		return null;
	}

	class GradientTempInfo
	{

		byte gradientType;

		java.util.List stops = new ArrayList();

		private ColorTable colorTable;

		public GradientTempInfo( byte gradientType, ColorTable colorTable )
		{
			this.gradientType = gradientType;
			this.colorTable = colorTable;
		}

		public boolean isHalf()
		{
			// True only for exactly three stops whose first and third colors are equal by
			// equals().
			if ( stops.size() == 3 )
			{
				if ( ( (StopInfo) stops.get( 0 ) ).color.equals( ( (StopInfo) stops.get( 2 ) ).color ) )
					return true;
			}
			return false;
		}

		/**
		 * Needs at least one stop. Returns stop 0's color when every stop has the same color.
		 */
		public Color getLastColor()
		{
			Color color = ( (StopInfo) stops.get( 0 ) ).color;
			for ( int i = 1; i < stops.size(); i++ )
			{
				StopInfo info = (StopInfo) stops.get( i );
				if ( !color.equals( info.color ) )
				{
					color = info.color;
					break;
				}
			}
			return color;
		}

		public Color getFirstColor()
		{
			return ( (StopInfo) stops.get( 0 ) ).color;
		}

		public double getFirstPercent()
		{
			return ( (StopInfo) stops.get( 0 ) ).percent;
		}

		/**
		 * Same scan as getLastColor, returning the percent of the stop it finds.
		 */
		public double getLastPercent()
		{
			Color color = ( (StopInfo) stops.get( 0 ) ).color;
			double percent = ( (StopInfo) stops.get( 0 ) ).percent;
			for ( int i = 1; i < stops.size(); i++ )
			{
				StopInfo info = (StopInfo) stops.get( i );
				if ( !color.equals( info.color ) )
				{
					color = info.color;
					percent = info.percent;
					break;
				}
			}
			return percent;
		}

		public boolean notAdd()
		{
			return stops.size() == 0;
		}

		public boolean onlyOne()
		{
			return stops.size() == 1;
		}

		/**
		 * Keeps stops in ascending position order: the new stop goes in front of the first stop
		 * with a larger position. A stop at an equal position replaces the old one, and its color
		 * is still added to the table. Adding 50 to stops at 0 and 100 places it at index 1.
		 */
		void addStop( Color color, double percent, double position )
		{
			boolean changed = false;
			StopInfo stop = new StopInfo( color, percent, position );
			colorTable.addColor( color );
			for ( int j = 0; j < stops.size(); j++ )
			{
				StopInfo orig = (StopInfo) stops.get( j );
				if ( stop.position < orig.position )
				{
					stops.add( j, stop );
					changed = true;
					break;
				}
				else if ( stop.position == orig.position )
				{
					stops.set( j, stop );
					changed = true;
					break;
				}
			}
			if ( !changed )
				stops.add( stop );
		}

	}

	class StopInfo
	{

		StopInfo( Color color, double percent, double position )
		{
			this.color = color;
			this.percent = percent;
			this.position = position;
		}

		double position;

		Color color;

		double percent;
	}

	/**
	 * Only the first matching branch runs. Color fill, then gradient, then pattern, then texture
	 * are tried in that order.
	 */
	public List getAreaRecords( boolean round ) throws IOException
	{
		List records = new ArrayList();
		if ( isColorFill() )
		{
			// Pattern value 1 for a solid color and 0 for no fill.
			int patternInt = 0;
			if ( this.fillColor != null )
				patternInt = 1;
			AreaFormat area = new AreaFormat( fillColor, null, (short) patternInt, colorTable );
			area.setIsRound( round );
			records.add( area );
		}
		else if ( isGradientFill() )
		{
			int[] type = new int[29];
			type[2] = 0x10000;
			type[4] = 0x10000;
			type[5] = 0x100000F4;
			if ( gradient.stops.size() == 0 )
			{
				addGradientStop( Color.white, 0.0, 0.0 );
			}
			Color color1 = ( (StopInfo) gradient.stops.get( 0 ) ).color;
			double pos1 = ( (StopInfo) gradient.stops.get( 0 ) ).percent;
			// stopMode is 1 for a single stop, where the second color defaults to black, 2 for two
			// stops and 3 for three or more.
			int stopMode = 0;
			Color color2 = null;
			double pos2 = 0;
			List pos = null;
			if ( gradient.stops.size() > 1 )
			{
				if ( gradient.stops.size() == 2 )
				{
					color2 = ( (StopInfo) gradient.stops.get( 1 ) ).color;
					pos2 = ( (StopInfo) gradient.stops.get( 1 ) ).percent;
					stopMode = 2;
				}
				else if ( gradient.stops.size() == 3 )
				{
					StopInfo stop0 = (StopInfo) gradient.stops.get( 0 );
					StopInfo stop2 = (StopInfo) gradient.stops.get( 2 );
					// Compares with ==, so only the same Color object with an equal percent counts
					// as symmetric. In that case the middle stop supplies color2 and no explicit
					// stop list is written.
					if ( stop0.color == stop2.color && stop0.percent == stop2.percent )
					{
						color2 = ( (StopInfo) gradient.stops.get( 1 ) ).color;
						pos2 = ( (StopInfo) gradient.stops.get( 1 ) ).percent;
						stopMode = 3;
					}
					else
					{
						color2 = stop2.color;
						pos2 = stop2.percent;
						stopMode = 3;
						pos = new ArrayList();
						pos.add( new ColorPos( stop0.color, stop0.position ) );
						StopInfo stop1 = (StopInfo) gradient.stops.get( 1 );
						pos.add( new ColorPos( stop1.color, stop1.position ) );
						pos.add( new ColorPos( stop2.color, stop2.position ) );
					}
				}
				else
				{
					// With more than three stops, the last color becomes color2 and every stop
					// goes into the explicit list.
					stopMode = 3;
					color2 = ( (StopInfo) gradient.stops.get( gradient.stops.size() - 1 ) ).color;
					pos2 = 0;
					pos = new ArrayList();
					for ( int i = 0; i < gradient.stops.size(); i++ )
					{
						StopInfo stop = (StopInfo) gradient.stops.get( i );
						pos.add( new ColorPos( stop.color, stop.position ) );
					}
				}
			}
			else
			{
				stopMode = 1;
				color2 = Color.black;
				pos2 = 0.0;
			}
			AreaFormat area = new AreaFormat( color1, color2, (short) 1, colorTable );
			area.setIsRound( round );
			records.add( area );
			type[1] = colorToBgr( color1 );
			// Stores (100 - percent)/100 in 16.16 form, so percent 0 gives 0x10000 and percent 100
			// gives 0.
			type[2] = toFixedPoint( (float) ( ( 100.0 - pos1 ) / 100.0 ) );
			type[3] = colorToBgr( color2 );
			type[4] = toFixedPoint( (float) ( ( 100.0 - pos2 ) / 100.0 ) );
			switch ( gradient.gradientType )
			{
				case 1 :
					type[0] = 7;
					type[11] = 0xff790000;
					// Only the symmetric three-stop case has stopMode 3 with no stop list; every
					// other case gets 100 here.
					if ( stopMode == 3 && pos == null )
						type[12] = -50;
					else if ( stopMode == 3 )
						type[12] = 100;
					else
						type[12] = 100;
					break;
				case 2 :
					type[0] = 7;
					type[11] = 0;
					if ( stopMode == 3 && pos == null )
						type[12] = 50;
					else if ( stopMode == 3 )
						type[12] = 100;
					else
						type[12] = 100;
					break;
				case 3 :
					type[0] = 7;
					type[11] = 0xffd30000;
					if ( stopMode == 3 && pos == null )
						type[12] = -50;
					else if ( stopMode == 3 )
						type[12] = 0;
					else
						type[12] = 0;
					break;
				case 4 :
					type[0] = 7;
					type[11] = 0xffa60000;
					if ( stopMode == 3 && pos == null )
						type[12] = -50;
					else if ( stopMode == 3 )
						type[12] = 100;
					else
						type[12] = 100;
					break;
				case 9 :
					type[0] = 5;
					type[11] = 0;
					type[12] = 100;
					type[13] = 0x10000;
					type[14] = 0x10000;
					type[15] = 0x10000;
					type[16] = 0x10000;
					break;
				case 10 :
					type[0] = 5;
					type[11] = 0;
					type[12] = 100;
					type[14] = 0x10000;
					type[16] = 0x10000;
					break;
				case 11 :
					type[0] = 6;
					type[11] = 0;
					type[12] = 100;
					type[13] = 0x8000;
					type[14] = 0x8000;
					type[15] = 0x8000;
					type[16] = 0x8000;
					break;
				case 12 :
					type[0] = 5;
					type[11] = 0;
					type[12] = 100;
					type[13] = 0x10000;
					type[15] = 0x10000;
					break;
				case 13 :
					type[0] = 5;
					type[11] = 0;
					type[12] = 100;
					break;
				// Gradient types not listed use the same values as type 11.
				default :
					type[0] = 6;
					type[11] = 0;
					type[12] = 100;
					type[13] = 0x8000;
					type[14] = 0x8000;
					type[15] = 0x8000;
					type[16] = 0x8000;
					break;
			}
			type[28] = 0x40000003;
			GradientDescribe gradientRecord1 = new GradientDescribe( type, colorTable );
			// The explicit stop list is appended as extra content: the stop count twice, then 8,
			// then each stop's BGR color and its 16.16 position. type[23] is set to its byte
			// length.
			if ( pos != null )
			{
				int stopCount = pos.size();
				Tool tool = new Tool();
				RandomAccessStream stream = new RandomAccessStream();
				tool.writeShort( stream, stopCount );
				tool.writeShort( stream, stopCount );
				tool.writeShort( stream, 8 );
				for ( int i = 0; i < pos.size(); i++ )
				{
					ColorPos cuPos = (ColorPos) pos.get( i );
					tool.writeInt( stream, colorToBgr( cuPos.color ) );
					tool.writeInt( stream, cuPos.position );
				}
				byte[] contents = stream.close();
				type[23] = contents.length;
				gradientRecord1.addAnotherContent( contents );
			}
			records.add( gradientRecord1 );
		}
		else if ( isPatternFill() )
		{
			int[] type = new int[29];
			type[0] = 1;
			type[2] = 0x10000;
			type[4] = 0x10000;
			type[5] = 0x100000F4;
			type[6] = 0x69;
			PatternInfo patternInfo = getPattern();
			Info info = patternInfo.getInfo();
			AreaFormat area = new AreaFormat( patternInfo.getColor1(), patternInfo.getColor2(), (short) info.getType(), colorTable );
			area.setIsRound( round );
			records.add( area );
			type[7] = info.getNameSize();
			// Palette indices are taken from the AreaFormat after it has registered the colors,
			// and each is offset by 0x8000000.
			type[1] = 0x8000000 + area.getIcvFore();
			type[3] = 0x8000000 + area.getIcvBack();
			type[28] = 0x40000003;
			PatternDescribe pattern = new PatternDescribe( type, info.getId(), info.getDescribe(), info.getName(), colorTable );
			records.add( pattern );
		}
		else if ( isTexture() )
		{
			int[] type = new int[29];
			type[0] = 2;
			type[2] = 0x10000;
			type[4] = 0x10000;
			type[5] = 0x100000F4;
			type[6] = 0x3A69;
			type[7] = 0x46;
			type[8] = 2;
			TextureInfo texture = getTexture();
			AreaFormat area = new AreaFormat( Color.white, Color.black, (short) 1, colorTable );
			area.setIsRound( round );
			records.add( area );
			type[1] = 0x8000000 + area.getIcvFore();
			type[3] = 0x8000000 + area.getIcvBack();
			type[28] = 0x40000003;
			TextureDescribe pattern = new TextureDescribe( type, texture.getData(), texture.getName(), colorTable );
			records.add( pattern );
		}
		return records;
	}

	public boolean isTexture()
	{
		return false;
	}

	public TextureInfo getTexture()
	{
		return null;
	}

	/**
	 * Packs blue into bits 16 to 23, green into 8 to 15 and red into 0 to 7. Color(0x12, 0x34,
	 * 0x56) gives 0x563412.
	 */
	private int colorToBgr( Color color )
	{
		return ( ( ( color.getBlue() & 0xff ) << 8 ) + ( color.getGreen() & 0xff ) << 8 ) + ( color.getRed() & 0xff );
	}

	/**
	 * 16.16 fixed point: 0.25 gives 0x4000 and 1.0 gives 0x10000.
	 */
	private int toFixedPoint( float value )
	{
		int integer = (int) value;
		float f = value - integer;
		return ( integer << 16 ) + (int) ( f * 65536 );
	}

	class ColorPos
	{

		int position;

		Color color;

		/**
		 * Turns a 0 to 100 position into a 16.16 fraction, so 50 becomes 0x8000.
		 */
		ColorPos( Color color, double position )
		{
			this.position = toFixedPoint( (float) ( position / 100 ) );
			this.color = color;
		}

	}

	/**
	 * Biff subclass with opcode 0, used only for its writeShort and writeInt helpers when building
	 * the stop-list bytes.
	 */
	class Tool extends Biff
	{
		@Override
		public int opcode()
		{
			return 0;
		}
	}

}
