/*
 * Reads and writes a heat map's color settings to a binary stream, acting on the ChartMapColorInfo
 * it wraps. writeData emits the type, the start and end values, three custom colors, the
 * zero-to-white flag and the summary name, then three counted lists. readData consumes these
 * fields in the same order, and propLength predicts the byte count that writeData produces.
 */
package jet.datastream;

import chart.graphics.ChartFillPattern;
import chart.util.ChartMapColorInfo;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class DSChartHeatMapColorInfo
{
	ChartMapColorInfo colorInfo;
	
	public DSChartHeatMapColorInfo( ChartMapColorInfo colorInfo )
	{
		this.colorInfo = colorInfo;
	}
	
	public ChartMapColorInfo getColorInfo( )
	{
		return colorInfo;
	}	
	
	public void readData( DataInput in )
		throws IOException
	{
		colorInfo.setType( in.readInt( ) );
		colorInfo.setStartValue( in.readDouble( ) );
		colorInfo.setEndValue( in.readDouble( ) );

		// A zero-length color string leaves that custom color as it was, rather than setting it.
		String ch = in.readUTF( );
		if( ch.length( ) > 0 )
		{
			colorInfo.setCustomStartColor( ch );
		}
		
		ch = in.readUTF( );
		if( ch.length( ) > 0 )
		{
			colorInfo.setCustomEndColor( ch );
		}
		
		ch = in.readUTF( );
		if( ch.length( ) > 0 )
		{
			colorInfo.setCustomZeroColor( ch );
		}

		colorInfo.setMapZeroToWhite( in.readBoolean( ) );
		
		colorInfo.setSummaryName( in.readUTF( ) );
		
		// Each list is a count followed by its items. A count of zero or less skips the setter,
		// leaving the previous list in place. Labels read here go to setGroupNameList, while
		// writeData takes them from getLabelList.
		int len = 0;
		len =  in.readInt( );
		if( len > 0 )
		{
			Vector labelList = new Vector();
			for( int i = 0; i < len; i++ )
			{
				labelList.add( in.readUTF( ) );
			}
			colorInfo.setGroupNameList(labelList);
		}
		
		len =  in.readInt( );
		if( len > 0 )
		{
			List dlist =  new Vector();
			for( int i = 0; i < len; i++ )
			{
				// Each group value is a pair of doubles, written and read as two consecutive
				// values.
				double[] d = new double[2];
				d[0] = in.readDouble();
				d[1] = in.readDouble() ;
				
				dlist.add(d);
			}
			colorInfo.setGroupValues(dlist) ;
		}
		
		len = in.readInt( );
		if( len > 0 )
		{
			List fills = new Vector();			
			for( int i = 0; i < len; i++ )
			{
				// Fill patterns travel as strings and are mapped back to pattern objects through
				// JetChartPropertyValues.
				fills.add( JetChartPropertyValues.mapFillPattern(in.readUTF( )) );
			}
			colorInfo.setFills(fills);			
		}
	}		
	
	public void writeData( DataOutput out )
		throws IOException
	{
		out.writeInt( colorInfo.getType( ) );
		out.writeDouble( colorInfo.getStartValue( ) );
		out.writeDouble( colorInfo.getEndValue( ) );
		// writeUTF throws on a null string, so these getters must return non-null text.
		out.writeUTF( colorInfo.getCustomStartColor( ) );
		out.writeUTF( colorInfo.getCustomEndColor( ) );
		out.writeUTF( colorInfo.getCustomZeroColor( ) );
		out.writeBoolean( colorInfo.getMapZeroToWhite( ) );
		out.writeUTF( colorInfo.getSummaryName( ) );
		
		int len = 0;
		List labelList = colorInfo.getLabelList( );
		len = labelList != null ? labelList.size() : 0;
		out.writeInt( len );
		for( int i = 0; i < len; i++ )
		{
			out.writeUTF( (String) labelList.get( i ) );
		}
		
		List groupValues = colorInfo.getGroupValues();
		len = groupValues != null ? groupValues.size() : 0;
		out.writeInt( len );
		for( int i = 0; i < len; i++ )
		{
			out.writeDouble( ( (double[]) groupValues.get( i ) )[0] );
			out.writeDouble( ( (double[]) groupValues.get( i ) )[1] );
		}
		
		List fills = colorInfo.getFills();
		len = fills != null ? fills.size() : 0;
		out.writeInt( len );
		
		if( len > 0 )
		{
			for( int i = 0; i < len; i++ )
			{
				out.writeUTF( JetChartPropertyValues.mapPatternString( (ChartFillPattern) fills.get( i ) ) );
			}
		}

	}	
	
	
	/**
	 * Gives the byte size of writeData's output: 4 for each int, 8 for each double and 1 for the
	 * boolean. Each UTF string costs a 2-byte length prefix plus JRObjectResult.UTFLength of its
	 * text, and each group value pair adds 16. It must change whenever writeData's layout changes.
	 */
	protected int propLength( )
	{
		int len = 0; 
		
		len += 4 + 8 + 8 + 2
						+ JRObjectResult.UTFLength( colorInfo.getCustomStartColor( ) )
						+ 2 + JRObjectResult.UTFLength( colorInfo.getCustomEndColor( ) )
						+ 2 + JRObjectResult.UTFLength( colorInfo.getCustomZeroColor( ) )
						+ 1 + 2 + JRObjectResult.UTFLength( colorInfo.getSummaryName( ) );
		
		int num = 0;
		List labelList = colorInfo.getLabelList( );
		num = labelList != null ? labelList.size( ) : 0;
		len += 4;
		
		for( int i = 0; i < num; i++ )
		{
			len += 2 + JRObjectResult.UTFLength( (String) labelList.get( i ) );
		}

		List groupValues = colorInfo.getGroupValues( );
		num = groupValues != null ? groupValues.size( ) : 0;
		len += 4;
		for( int i = 0; i < num; i++ )
		{
			len += 16;
		}		
		
		List fills = colorInfo.getFills();
		num = fills != null ? fills.size() : 0;
		
		len += 4;
		if( num > 0 )
		{
			for( int i = 0; i < num; i++ )
				len += 2 + JRObjectResult.UTFLength( JetChartPropertyValues.mapPatternString( (ChartFillPattern) fills.get( i ) ) );
		}
		
		return len;
	}		
}
