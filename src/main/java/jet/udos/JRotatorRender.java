/*
 * Draws a report rotator's image or text as an AWT component. setProperty reads the result once:
 * it converts sizes to pixels and takes a container's background when the rotator has none. paint
 * then passes those fields to the static drawContent, which fills the background and draws the
 * image if there is one, otherwise the text, never both. setProperty must run before paint,
 * because until then the fields are null or zero.
 */
package jet.udos;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderUtil;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportUtil;
import jet.export.util.ExportingInfo;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportObjectRender;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.PropertySetable;

/**
 * title: Rotator Renderer
 * description: draws the rotator's text or image, rotated by its Rotate property
 */

public class JRotatorRender extends Component implements JReportObjectRender {

	private String displayValue;
	private Color background;
	private int width,height;
	private int rotate;
	private Image image;
	private Font font;
	private Color foreground;
	private static double degToRad = Math.PI/180;
	private int alignment;

	public JRotatorRender() {
	}

	/**
	 * obj must be both a JRVisiableResult and a JRObjectResult, and Rotate, FontBold, FontItalic
	 * and FontSize must hold non-null values, or the casts and unboxing throw.
	 */
	public void setProperty(PropertySetable obj) {
		displayValue = (String)obj.getPropertyByName("DisplayValue").getObject();

		alignment = RenderUtil.parseAlignment(
				(Integer)obj.getPropertyByName(PropertyNameConstant.getNameByID(PropertyNameConstant.HORIZONTALALIGNMENT))
					.getObject()
						,(Integer)obj.getPropertyByName(PropertyNameConstant.getNameByID(PropertyNameConstant.VERTICALALIGNMENT))
					.getObject());

		background = (Color)obj.getPropertyByName("Background").getObject();
		// findBackground may also return null, and then drawContent paints no background.
		if( background == null)
			background = findBackground((JRVisiableResult)obj);
		foreground = (Color)obj.getPropertyByName("Foreground").getObject();

		width = Unit.convertUnitToPixel(
									((JRVisiableResult)obj).getWidth(),((JRVisiableResult)obj).getResolution());
		height = Unit.convertUnitToPixel(
									((JRVisiableResult)obj).getHeight(),((JRVisiableResult)obj).getResolution());
		rotate = ((Number)obj.getPropertyByName("Rotate").getObject()).intValue();
		image = ((JRObjectResult)obj).getImgResourceByPropertyName("DisplayImage").getImage();

		setSize(width,height);

		String name = (String)obj.getPropertyByName("FontFace").getObject();
		int style = Font.PLAIN;
		if(((Boolean)obj.getPropertyByName("FontBold").getObject()).booleanValue())
			style |= Font.BOLD;
		if(((Boolean)obj.getPropertyByName("FontItalic").getObject()).booleanValue())
			style |= Font.ITALIC;
		// The font size goes through the same unit-to-pixel conversion as width and height, so the
		// text scales with the box at any resolution.
		font = FontSets.getFont(name,style,
									Unit.convertUnitToPixel(
										((Integer)obj.getPropertyByName("FontSize").getObject()).intValue(),
										((JRVisiableResult)obj).getResolution()
																)
							);
	}

	/**
	 * 遍历父结果看是否有<b>可用的非默认的</b>背景色返回<br>
	 * <br>
	 * 如果未找到则返回null
	 */
	Color findBackground(JRObjectResult result) {
		// Climbs the containers. A parent whose BackgroundType is 0 or absent and whose Background
		// is set supplies the colour, and a type-0 parent without one passes the search to its own
		// parent. Any other type, a parent that is not a JRObjectResult, or the top of the chain
		// yields null.
		Containable con = result.getParent();
		if (con == null){
			return null ;
		}
		if (con instanceof JRObjectResult) {
			Color bgColor = null;
			JRObjectResult jro = (JRObjectResult) con;
			int bgType = 0 ;
			if(jro.getPropertyByName("BackgroundType") != null){
				bgType = (((Number) jro
						.getPropertyByName("BackgroundType")
						.getObject()).intValue()) ;
			}
			
			if(bgType == 0 && jro.getPropertyByName("Background") != null){
				bgColor = (Color) jro
						.getPropertyByName("Background").getObject();
			}

			if (bgColor != null ){
				return bgColor ;
			}

			if(bgType == 0){
				return findBackground(jro);
			}else{
				return null ;
			}
		}
		return null ;
	}
	private Color paintColor = null;

	public void paint(Graphics g) 
	{
		drawContent(g, image, displayValue, rotate, width, height, background, 
				foreground, font, this, alignment);
	}
	
	static void drawContent(Graphics g,Image image,String displayValue,int rotate,int width,int height,Color background,
			Color foreground,Font font,ImageObserver observer,int alignment)
	{
		Graphics2D g2 = null;
		try {
			g2 = (Graphics2D) g;
		} catch(ClassCastException e) {
			// not a Graphics2D: draw into an off-screen image instead
			g2 = new BufferedImage(width,height,BufferedImage.TYPE_4BYTE_ABGR).createGraphics();
		}
		
		if(background != null) {
			g2.setColor(background);
			g2.fillRect(0,0,width,height);
		}
		
		if(image != null) {
			ExportUtil.waitImage(image);
			
			drawImageRotated(g2,image, rotate, width, height,
					observer);
			return;
		}
		
		if( image == null && displayValue != null && !displayValue.equalsIgnoreCase("")) 
		{
			// Turns the Graphics about the rounded box centre, e.g. (50, 20) for a 100 x 40 box;
			// alignment works in unrotated coordinates, so the placed text turns with the box
			// around its middle.
			g2.rotate(rotate*degToRad,Math.round(width/2f),Math.round(height/2f));
			g2.setFont(font);
			g2.setColor(foreground);
			Point p = alignment(font,displayValue,new Rectangle(width,height),alignment);
			g2.drawString(displayValue,p.x,p.y);
			
		}
	}
	
	static void drawImageRotated(Graphics2D g2,Image image,int rotate,int width,int height,ImageObserver observer)
	{
		// Java's % keeps the sign, so any multiple of 360, such as -360, counts as unrotated; the
		// image is then stretched into the box, inset by one pixel.
		if (rotate == 0 || rotate % 360 == 0) {
			g2.drawImage(image, 1, 1, width - 1, height - 1, observer);
		} else {
			int w0 = image.getWidth(null);
			int h0 = image.getHeight(null);
			// A square of side w0 + h0 is longer than the image's diagonal, so it holds the image
			// at any angle: a 60 x 20 image gets an 80 x 80 canvas and is drawn at (10, 30),
			// centre on centre.
			int side = w0 + h0;
			BufferedImage bi = new BufferedImage(side, side,
					BufferedImage.TYPE_4BYTE_ABGR);
			
			Graphics2D g2d = bi.createGraphics();
			g2d.rotate(degToRad * rotate,side/2d,side/2d);
			g2d.drawImage(image, (side - w0) / 2, (side - h0) / 2,w0,h0, null);
			// The canvas is centred on the box, shifted one pixel and not scaled: in a 100 x 40
			// box it lands at (11, -19), so a rotated image can spill past the box edges.
			g2.drawImage(bi, width / 2 + 1 - bi.getWidth() / 2, height / 2 + 1
					- bi.getHeight() / 2, bi.getWidth(),bi.getHeight(), observer);
		}
	}

	/**
	 * Returns the start of the text baseline in the unrotated box; alignment codes not handled
	 * below leave the text at the left and top.
	 */
	private static Point alignment(Font font,String displayValue,Rectangle bounds,int alignment) {
		int x = 0,y = 0;

		FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font) ;
		   Dimension size = new Dimension(
				    fontMetrics.stringWidth(displayValue) ,
					//横坐标按字体的属性设置
				fontMetrics.getMaxAscent() +
					//按字体最大的上行高设置
				fontMetrics.getMaxDescent()
					//按字体最大的下行高加
				);
		int baseline = y + fontMetrics.getMaxAscent();

		// 起始坐标始终要按字体的最大上行来定.

		// vertical offset for the alignment code
		switch(alignment) {
			case 4:
			case 5:
			case 6:
			case 11:
				// e.g. height 40, max ascent 12, max descent 3: baseline = 12 + (40 - 15) / 2 =
				// 24.
				baseline += (bounds.height - size.height)/2;
				break;
			case 7:
			case 8:
			case 9:
			case 12:
				baseline += bounds.height - size.height;
				break;
		}

		// horizontal offset for the alignment code
		switch(alignment) {
			case 2:
			case 5:
			case 8:
				// e.g. text 50 wide in a 100-wide box starts at x = 25.
				x += (bounds.width - size.width)/2;
				break;
			case 3:
			case 6:
			case 9:
				// Text wider than the box gets a negative x here.
				x += bounds.width - size.width-1;
				break;
		}
		return new Point(x ,baseline);
	}

	/**
	 * The export and view hooks do nothing; drawing uses only what setProperty read.
	 */
	public void setLcView(boolean lcView) {
	}

	public void setauxinfo(ExportAuxInfo auxinfo) {
	}

	public void setExportInfo(ExportingInfo info) {
	}

	public void getAuxinfo() {
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

}
