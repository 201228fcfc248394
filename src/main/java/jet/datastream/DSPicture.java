/*
 * Serializes a picture element's stretch height and paragraph-format index on top of the inherited
 * visible-result properties, and paints the element. Painting takes one of two paths. A template
 * picture draws its named image resource scaled to the bounds. Any other type draws a border,
 * reads bytes from a binary database field, decodes them by media type, waits for the image to
 * load, and draws it inside the border and shadow insets. The stream version captured while
 * reading decides which column property names that field.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.util.BitmapReader;
import jet.util.Containable;
import jet.util.HashVector;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSPicture extends JRVisiableResult {

	/**
	 * The scale is dependent on the actual height.
	 */
	private int stretchHeight =0;

	/**
	 * Stream version recorded by readProperties; it stays 0 when the input is not
	 * version-controlled, and paint treats 0 like the newest versions.
	 */
	private int version;
	
	public void setStretchHeight(int stretchHeight){
		this.stretchHeight = stretchHeight;
	}
	
	public int getStretchHeight(){
		return stretchHeight;
	}
	
	/**
	 * Reads in the same order writeProperties writes: inherited properties, stretchHeight, then
	 * paraFormatNo. paraFormatNo is read only when the input reports a version of at least 131098
	 * or 0; otherwise it keeps its initial -1.
	 */
	protected void readProperties(DataInput in, DSDataStreamable parent) throws IOException,JRStopEngineException {
		super.readProperties(in,parent);
		stretchHeight = in.readInt();

		if (in instanceof VersionControlable){
			int tmpVer = ((VersionControlable)in).getVersion();
			this.version = tmpVer;
			// Versions below 5 other than 0 stored the height in pixels, so it is converted to
			// units; version 0 counts as current and is left as read.
			if ( tmpVer < 5 && tmpVer != 0){
				/**
				 *Convert this value according to unit.
				 */
				stretchHeight = Unit.convertPixelToUnit(stretchHeight);
			}
			if (tmpVer >= 131098 || tmpVer == 0){
				paraFormatNo = in.readInt();
			}
		}
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(stretchHeight);
		out.writeInt(paraFormatNo);
	}

	/**
	 * Counts the two ints writeProperties adds, 8 bytes beyond the inherited length, so it has to
	 * change whenever writeProperties does.
	 */
	protected int propLength() {
		int len = super.propLength();
		len += 4; //sizeof(stretchHeight)
		len += 4; //sizeof(paraFormatNo)
		return len;
	}

	public Object copyObject() {
		return dup(new DSPicture());
	}
	
	/**
	 * Fills the caller-supplied object and returns it, which lets copyObject pass a fresh
	 * instance.
	 */
	public DSPicture dup(DSPicture so_) {
		super.dup(so_);
		so_.stretchHeight = stretchHeight;
		so_.paraFormatNo  = paraFormatNo; 
		return so_;
	}
	
	
	
	public void paint(Graphics g){
		Image img = null;
		if (getObjectType() == DSTemplatible.PICTURE) {
			img = getImgResourceByPropertyName("PictureName").getImage();
			if (img != null){
				g.drawImage(img, 0, 0, getBounds().width, getBounds().height, null);
			}
		}
		else
		{
			//Paint the border
			Propertiable obj = getPropertyByName("Background");
			Color bgColor = obj == null ? null : (Color)obj.getObject();
			Color bdColor = (Color)getPropertyByName("BorderColor").getObject();
			int bdWidth = ((Integer)getPropertyByName("BorderWidth").getObject()).intValue();
			int topB = ((Integer)getPropertyByName("TopLine").getObject()).intValue();
			int botB = ((Integer)getPropertyByName("BottomLine").getObject()).intValue();
			int lefB = ((Integer)getPropertyByName("LeftLine").getObject()).intValue();
			int rigB = ((Integer)getPropertyByName("RightLine").getObject()).intValue();
			boolean shadowed = ((Boolean)getPropertyByName("Shadow").getObject()).booleanValue();
			Color shColor = (Color)getPropertyByName("ShadowColor").getObject();

			String fieldName;
			// Streams older than 262145, other than 0, name the field through ColumnName; newer
			// streams and version 0 use RuntimeColumnName.
			if ( version < 262145 && version != 0)
				fieldName = (String)getPropertyByName("ColumnName").getObject();
			else
				fieldName = (String)getPropertyByName("RuntimeColumnName").getObject();
			
			int resolution = getResolution();
			int actualBoderWidth = Unit.convertUnitToPixel(bdWidth, resolution);
			int actualShadowWidth = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, resolution);
			Rectangle myBound = getBounds();
			Dimension size = new Dimension(myBound.width, myBound.height);
			
			Painter.drawBorder(g, size, bgColor, bdColor, actualBoderWidth, topB, botB, lefB, rigB, shadowed, shColor, actualShadowWidth);
		
			// The border is already drawn at this point, so a null cell still leaves the framed
			// empty box.
			DbBinary cell = (DbBinary)getRecord().getCell(fieldName);
			if (cell.isNull()){
				return ;
			}
			byte[] content = cell.get();
			int mediaType = ((Integer)getPropertyByName("MediaType").getObject()).intValue();
			
			if (content==null || content.length<=0)
				return;
			// 2: detect the format from the content
			if (mediaType == 2)
				mediaType = PictureFileFormatDetector.getPictureFileType(content);
			// MediaTracker needs a component; a throwaway Container serves only to track loading
			// of the decoded image.
			MediaTracker mt = new MediaTracker(new Container());
			
			// Values 4, 0 and 3 are handed to Toolkit.createImage, which decodes the bytes itself,
			// and 1 goes through BitmapReader. Any other value leaves img null, so the method
			// returns with only the border painted.
			if (mediaType == 4)
				img = Toolkit.getDefaultToolkit().createImage(content);
			else if (mediaType == 0)
				img = Toolkit.getDefaultToolkit().createImage(content);
			else if (mediaType == 3)
				img = Toolkit.getDefaultToolkit().createImage(content);
			else if (mediaType == 1)
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(content);
				DataInputStream dis = new DataInputStream(bais);
				BitmapReader bReader = BitmapReader.loadFromBMP(dis);
				if(bReader != null)
				{
					img = Toolkit.getDefaultToolkit().createImage(bReader.getMemImgSrc());
				}
				
				// Both streams wrap the in-memory array, so a close failure is only logged and
				// painting continues.
				try {
					bais.close();
					dis.close();
				} catch (IOException e1) {
					if (JRLog.isError(JRLog.E)){
						JRLog.error(JRLog.E, e1);
					}
				}
			}
			if (img == null){
				return;
			}
			
			// waitForID blocks until the image is fully loaded, so drawImage paints complete
			// pixels; if the wait is interrupted the error is logged and drawing goes ahead
			// anyway.
			mt.addImage(img, 0);
			try {
				mt.waitForID(0);
			} catch (InterruptedException e1) {
				if (JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E, e1);
				}
			}
			
			//draw the image 
			int picStartY = Unit.convertUnitToPixel(getStartYPos(),resolution);
			// The image starts above the origin by the start Y position converted to pixels, so
			// what shows begins at that offset within the picture.
			Rectangle imageBounds = new Rectangle(0,-picStartY,myBound.width,myBound.height);
			
			// line style 0 means no line, 5 takes three times the border width
			if (lefB != 0){
				// For example, with a 2-pixel border and left style 5, the image moves right by 6
				// and narrows by 6, while any other non-zero style moves it by 2. Right and bottom
				// edges only shrink the size because they do not shift the origin.
				int delta = lefB==5?3*actualBoderWidth:actualBoderWidth;
				imageBounds.x += delta;
				imageBounds.width -= delta;
			}
			if (topB != 0){
				int delta = topB==5?3*actualBoderWidth:actualBoderWidth;
				imageBounds.y += delta;
				imageBounds.height -= delta;
			}
			if (rigB != 0){
				int delta = rigB==5?3*actualBoderWidth:actualBoderWidth;
				imageBounds.width -= delta;
			}
			if (botB != 0){
				int delta = botB==5?3*actualBoderWidth:actualBoderWidth;
				imageBounds.height -= delta;
			}
			
			// A shadow takes its width off the right and bottom so the image does not cover it.
			imageBounds.width -= shadowed?actualShadowWidth:0;
			imageBounds.height -= shadowed?actualShadowWidth:0;
			
			g.drawImage(img, imageBounds.x, imageBounds.y,imageBounds.width,imageBounds.height, null);
		}
	}
	
	private int paraFormatNo = -1;
	
	/* Returns the index of the paragraph format in the parent DSTextObj.
	 */
	public int getTextObjParaFmtNO()
	{
		return this.paraFormatNo;
	}
	
	/* Sets the index of the paragraph format in the parent DSTextObj.
	 */
	public void setTextObjParaFmtNO(int paraFmtNO)
	{
		this.paraFormatNo = paraFmtNO;
	}
	
	
	/* Returns the format array in DSTextObj
	 */
	public HashVector getTextObjParaFmts()
	{
		// Returns null unless a paragraph-format index has been set (not negative) and the direct
		// parent is a DSTextObj.
		HashVector rs = null;
		
		Containable parent = this.getParent();
		if(this.paraFormatNo >= 0 && parent != null && parent instanceof DSTextObj )
		{
			rs = ((DSTextObj)parent).getParaFormat(this.paraFormatNo);
		}
		
		return rs;
	}
	
	private int imageType;
	
	public int getImageTpye() {
		return imageType;
	}

	public void setImageTpye(int imageType) {
		this.imageType = imageType;
	}
	
}
