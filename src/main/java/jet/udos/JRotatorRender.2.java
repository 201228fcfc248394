/*
 * Paints a report element showing either an image or a line of text turned by an angle in degrees.
 * setProperty must run first: it copies text, colors, pixel size, angle, font and alignment from
 * the property set, sizes the component and borrows an ancestor's background when none is set.
 * paint hands these fields to the static drawContent, which fills the background, then draws the
 * image through drawRotatedImage or, with no image, rotates the graphics and draws the text at the
 * point alignment computes.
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

public class JRotatorRender extends Component implements JReportObjectRender {
	private String displayValue;
	private Color background;
	private int widthPx, heightPx;
	private int rotate;
	private Image displayImage;
	private Font font;
	private Color foreground;
	private static double DEG_TO_RAD=Math.PI / 180;
	private int alignment;

	public JRotatorRender()
	{
	}

	/**
	 * propSet must also be a JRVisiableResult and a JRObjectResult, since size, resolution and the
	 * image resource are read through casts to those types.
	 */
	public void setProperty(PropertySetable propSet) {	
		this.displayValue = (String)propSet.getPropertyByName("DisplayValue").getObject();
		alignment = RenderUtil.parseAlignment(((Integer)propSet.getPropertyByName(PropertyNameConstant.getNameByID(PropertyNameConstant.HORIZONTALALIGNMENT)).getObject()).intValue(),
				((Integer)propSet.getPropertyByName(PropertyNameConstant.getNameByID(PropertyNameConstant.VERTICALALIGNMENT)).getObject()).intValue());
		background = (Color)((Color)propSet.getPropertyByName("Background").getObject());
		if( background == null )
			background = resolveBackground(( JRVisiableResult)propSet );
		foreground = ( Color)((Color)propSet.getPropertyByName("Foreground").getObject());
		// Width, height and font size arrive in report units and are converted to pixels at the
		// result's own resolution.
		widthPx = Unit.convertUnitToPixel((( JRVisiableResult)propSet).getWidth(),(( JRVisiableResult)propSet).getResolution());
		heightPx = Unit.convertUnitToPixel((( JRVisiableResult)propSet).getHeight(),(( JRVisiableResult)propSet).getResolution());
		rotate = ((Number)propSet.getPropertyByName("Rotate").getObject()).intValue();
		displayImage = (( JRObjectResult)propSet).getImgResourceByPropertyName("DisplayImage").getImage();
	    setSize(widthPx, heightPx);
	    int style = java.awt.Font.PLAIN;
	    String fontName = (String)propSet.getPropertyByName("FontFace").getObject();
	    if(((Boolean)propSet.getPropertyByName("FontBold").getObject()) == true)
	    	style |= Font.BOLD;
	    if(((Boolean)propSet.getPropertyByName("FontItalic").getObject()) == true)
	    	style |= Font.ITALIC;
	    font = FontSets.getFont(fontName, style, Unit.convertUnitToPixel(((Integer)propSet.getPropertyByName("FontSize").getObject()).intValue(),(( JRVisiableResult)propSet).getResolution()));
	}

	/**
	 * Walks up the container chain for an inherited color: a missing BackgroundType counts as 0,
	 * only type 0 reads the parent's Background, and a type 0 parent without a color passes the
	 * search upward; any other type or a non-JRObjectResult parent gives null.
	 */
	Color resolveBackground(JRObjectResult parent ){
		Containable temp = parent.getParent();
		if(temp != null && temp instanceof JRObjectResult ){
			JRObjectResult tempResult = ( JRObjectResult)temp;
			Color c = null;
			int bkType = 0;
			if( tempResult.getPropertyByName("BackgroundType") != null )
				bkType = (( Number)tempResult.getPropertyByName("BackgroundType").getObject()).intValue();
			if( bkType == 0 && tempResult.getPropertyByName("Background") != null)
				c = ( Color)tempResult.getPropertyByName("Background").getObject();
			if( c != null )
				return c;
			else if( bkType == 0 ){
				return resolveBackground( ( JRObjectResult )temp );
			}
		}  return null;
	}

	private Color cachedColor = null;

	public void paint(Graphics pe) {				

		drawContent(pe, displayImage, displayValue, rotate, widthPx, heightPx, background, foreground, font, this, alignment);
	}
	
	/**
	 * Takes every value as a parameter, so it can draw onto any Graphics without a configured
	 * component.
	 */
	static void drawContent(Graphics pe, Image displayImage, String displayValue, int rotate,
			int widthPx, int heightPx, Color background, Color foreground, Font font, ImageObserver imageObserver, int alignment){

		Graphics2D g = null;
		try{
			g = (Graphics2D)pe;
		}catch (ClassCastException e1){
			BufferedImage buffImg = new BufferedImage(widthPx, heightPx, BufferedImage.TYPE_4BYTE_ABGR);
			g = buffImg.createGraphics();
		}
		//draw background
		if(background != null){
			// Filled before the content so the image or text lands on top; a null background
			// leaves the area as it was.
			g.setColor(background);
			g.fillRect(0,0,widthPx, heightPx);
		}		

		//draw image, otherwise the rotated text
		if(displayImage != null) {
			ExportUtil.waitImage(displayImage);
			drawRotatedImage(g, displayImage, rotate, widthPx, heightPx, imageObserver);
		}else if(displayImage == null && displayValue != null && !displayValue.equalsIgnoreCase("")){
			// Text is rotated about the box center and placed in the unrotated box, so centered
			// text stays about the center at any angle.
			g.rotate(rotate * DEG_TO_RAD, Math.round(widthPx/2f),Math.round(heightPx/2f));
			g.setFont(font);
			g.setColor(foreground);
			Point start = alignment(font, displayValue, new Rectangle(widthPx, heightPx), alignment);
			g.drawString(displayValue, start.x, start.y);
		}
	}

	/**
	 * Angles that are multiples of 360, including 0, skip rotation: the image is stretched to fill
	 * the box from (1,1) with size width-1 by height-1.
	 */
	static void drawRotatedImage(Graphics2D g, Image img, int rotate, int width, int height, ImageObserver imageObserver){

		if( rotate != 0 && (rotate%360) != 0){
			int w = img.getWidth(null);
			int h = img.getHeight(null);

			// A square of side w+h holds the image at any angle, since the diagonal never exceeds
			// w+h; a 100x40 image gets a 140x140 canvas, is drawn at (20,50) and turned about
			// (70,70).
			int newCanvasSize = w + h;

			BufferedImage rotatedImage = new BufferedImage(newCanvasSize, newCanvasSize, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g2dOfImage = (Graphics2D)rotatedImage.createGraphics(); 
			g2dOfImage.rotate(DEG_TO_RAD*rotate, newCanvasSize/2.0, newCanvasSize/2.0);
			g2dOfImage.drawImage(img, (newCanvasSize-w)/2, (newCanvasSize-h)/2, w, h,null);

			// The canvas is drawn unscaled and centered on the box; in a 200x100 box the 140
			// canvas lands at (31,-19).
			g.drawImage(rotatedImage, width/2+1-rotatedImage.getWidth()/2, height/2+1-rotatedImage.getHeight()/2, rotatedImage.getWidth(), rotatedImage.getHeight(), imageObserver);
		}else{
			g.drawImage(img, 1, 1, width -1, height -1, imageObserver);
		}
		return;
	}
	
	/**
	 * Returns the baseline start point; y begins at the maximum ascent because drawString
	 * positions by baseline, and codes missing from a switch keep the top row or left edge.
	 */
	private static Point alignment(Font f,String s,Rectangle rect,int align)
	{
		int x=0,y=0;
		FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics((java.awt.Font)f);
		Dimension textsize=new Dimension(fm.stringWidth(s),fm.getMaxAscent()+fm.getMaxDescent());		
		y=y+fm.getMaxAscent();
		// vertical placement: middle and bottom alignments
		switch(align)
		{
		case 4:
		case 5:
		case 6:
		case 11:
			// Example: box height 100, ascent 12, descent 4 gives text height 16 and y = 12 + (100
			// - 16) / 2 = 54.
			y=y+(rect.height-textsize.height)/2;
			break;
		case 7:
		case 8:
		case 9:
		case 12:
			y=y+rect.height-textsize.height;
			break;
		default:
			break;
		}
		// horizontal placement: center and right alignments
		switch(align)
		{
		case 2:
		case 5:
		case 8:
			// Example: box width 200 and text width 60 give x = 70 when centered and 200 - 60 - 1
			// = 139 when right-aligned; text wider than the box gets a negative x.
			x=x+(rect.width-textsize.width)/2;
			break;
		case 3:
		case 6:
		case 9:
			x=x+rect.width-textsize.width-1;
			break;
		default:
			break;
		}

		return new Point(x,y);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return getSize();
	}
	
	public void setExportInfo(ExportingInfo exprt)
	{

	}
	
	public void setLcView(boolean lc)
	{

	}
	
	public void getAuxinfo()
	{
		
	}
	
	public void setauxinfo(ExportAuxInfo ei)
	{
	}


}
