/*
 * Abstract base for drawing a report field's content into a Graphics, holding the field's size,
 * border, padding, shadow and rotation settings. Callers configure it through setField and the
 * setters, then call locate, which shrinks the field's box by padding, border gaps and shadow,
 * places the content by layout code and, for a non-zero angle, resizes the field to its rotated
 * extent. paint converts the stored unit values to pixels at the current resolution and passes
 * them to the subclass's paintConcreteRender; getImageResource runs paint into a fresh
 * BufferedImage.
 */
package jet.datastream.render;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.log.JRLogger;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

/**        
 * textrender: 此绘制 text 对象，集合各个对象相交的特性，实现绘制功能，支持所有可以显示为
 *	text的对象绘制，并支持多行特性的绘制。
 */

public abstract class Render {
	/**
	 * Position and size of the drawable content in units, relative to the field origin; locate
	 * sets them and paint converts them to pixels.
	 */
	protected int x, y, width, height;
	
	protected boolean isCutOff = true;
    protected boolean isAutoFit;

	// 旋转角度
	private double rotationAngle;
	
	//记录旋转前的位置和大小
	private int beforeRotationX;
	private int beforeRotationY;
	private int beforeRotationWidth;
	private int beforeRotationHeight;
	
	//save the rotation Offset of this render
	private int rotationOffsetX;
	private int rotationOffsetY;

	private int rotationX;
	private int rotationY;
	
	protected DSField dsField;
	
	//对象的属性坐标和大小
	protected int dsFieldX;
	protected int dsFieldY;
	protected int dsFieldWidth;
	protected int dsFieldHeight;
	
	/**
	 * border 占据显示空间
	 */
	protected int lGap = 0;
	/**
	 * Like lGap, each gap is borderWidth times 3 when that side's style is 5 and times 1
	 * otherwise, set by calculatePadding and left 0 when the style is 0;
	 * afterAutoFitResetFieldSize adds them back.
	 */
	protected int rGap = 0;
	protected int tGap = 0;
	protected int bGap = 0;	
	
	/**
	 * A side style of 0 means no border on that side and reserves no space; any other value
	 * reserves at least one border width.
	 */
	protected int topStyle;
	protected int bottomStyle;
	protected int leftStyle;
	protected int rightStyle;
	
	protected int borderWidth;
	protected int leftPadding;
	protected int rightPadding;
	protected int topPadding;
	protected int bottomPadding;
	
	/**
	 * Shadow width in units, subtracted from the right and bottom of the content box only while
	 * isShadow is true.
	 */
	protected int shadowWidth;
	protected boolean isShadow;
	
	protected String text;
	protected Font font;
	/**
	 * Dots per inch for every unit-to-pixel conversion here, except paintFieldBorder, which uses
	 * the field's own resolution.
	 */
	protected int resolution=96;
	
	//此属性用来设定text显示位置。
	protected int layout;
	
	/**
	 * 是否 Render 为旋转状态
	 */
	protected boolean isRotation = false;
	
	//当在调用paint方法时，是否将坐标转换为像素。
	private boolean convertPixelToUnit = false;
	
	//是否自动换行
	protected boolean isWordwrap = false;

	
	protected ImageObserver imageObserver = null;
	
	protected ImageEngine imageEngine;
	
	protected int fromEncoding = -1;
	protected int toEncoding = -1;
	
	protected int type = -1;//描述field所属对象类型 
	
	/**
	 * Exposed as isDrawLeftBorder/setDrawLeftBorder; when false, paintFieldBorder draws the left
	 * line with style 0.
	 */
	private boolean convertUnitToPixel = true;//是否绘制左边框
	
	protected boolean allowTypeIn = false;
	

	public void setImageObserver(ImageObserver observer) {
		imageObserver = observer;
	}

	/**
	 * 此方法的作用为得到正确的文本绘制 位置。使文本能正确的进行位置绘制。
	 */
	public void locate() {
		// Because width and height are copied from the box just before calculateCoordinate, its
		// centring and right/bottom offsets come out zero in this base code; they only move
		// content when an override sizes the render differently from the box.
		Box box = new Box();
		calculatePadding(box);
		x = box.x;
		y = box.y;
		width = box.width;
		height = box.height;
		calculateCoordinate(box);
		// Rotation runs after placement and only for a non-zero angle; the same flag later makes
		// paint and the painting helpers add the rotation offsets.
		isRotation = rotationAngle != 0;
		if (isRotation)
			rotation();
	}

	/**
	 * Starts from the whole field at origin 0,0 and also resets dsFieldWidth/Height to the field's
	 * size. Example: width 100, leftPadding 2, rightPadding 3, left style 5, right style 1,
	 * borderWidth 1, shadow 2 gives x = 2+3 = 5 and width = 100-5-3-1-2 = 89.
	 */
	protected void calculatePadding(Box box) {
		box.x = 0;
		box.y = 0;
		box.width = dsFieldWidth = dsField.getWidth();
		box.height = dsFieldHeight = dsField.getHeight();

		//段落字段不需要进行padding设置。
		if(dsField.isParagraphField())
		{
			return;
		}
		// A non-DSCTField whose "position" property is present and not 2 keeps the full box with
		// no insets; without that property the insets apply.
		if (!(dsField instanceof DSCTField)) {
			Propertiable prop = dsField.getPropertyByName("position");
			if (prop != null && ((Number) prop.getObject()).intValue() != 2)
				return;
		}
		box.x = box.x + leftPadding;
		box.width = (box.width - (leftPadding + rightPadding));

		box.y = box.y + topPadding;
		box.height = box.height - (topPadding + bottomPadding);

		if (leftStyle != 0) {
			lGap = (leftStyle == 5 ? 3 : 1)
					* borderWidth;
			box.x += lGap;
			box.width -= lGap;
		}

		if (topStyle != 0) {
			tGap = ((topStyle == 5 ? 3 : 1) * borderWidth);
			box.y += tGap;
			box.height -= tGap;
		}

		if (rightStyle != 0) {
			rGap = ((rightStyle == 5 ? 3 : 1) * borderWidth);
			box.width -= rGap;
		}

		if (bottomStyle != 0) {
			bGap = ((bottomStyle == 5 ? 3 : 1) * borderWidth);
			box.height -= bGap;
		}		

		// The shadow trims only width and height, so x and y stay where the left and top insets
		// put them.
		box.width -= (isShadow) ? shadowWidth : 0;
		box.height -= (isShadow) ? shadowWidth : 0;
	}	

	/**
	 * 按文本大小自动调整Render大小，并重新设置Field大小
	 * 
	 * @param box
	 *            此参数，用来表示当前要显示的矩形
	 */
	protected void autoFit(Box box) {		
		// Width and height come from the text bounds, and the field is then grown back to hold
		// them plus border gaps and shadow.
		calculateAutoSize();	
		box.width = width;
		box.height = height;

		afterAutoFitResetFieldSize(box.width,box.height);
	}
	
	/**
	 * Adds each gap only for a side with a non-zero style, plus the shadow, and writes the result
	 * into the field; padding is not added. Example: 80 wide with lGap 3, rGap 1 and shadow 2
	 * gives a field 86 wide.
	 */
	protected void afterAutoFitResetFieldSize(int renderWidth , int renderHeight){
		//resolve Field Width by specified Width 
		if (leftStyle != 0)
			renderWidth += lGap;

		if (topStyle != 0)
			renderHeight += tGap;

		if (rightStyle != 0){
			renderWidth += rGap;
		}

		if (bottomStyle != 0){
			renderHeight += bGap;
		}					

		renderWidth += (isShadow) ? shadowWidth : 0;;
		renderHeight += (isShadow) ? shadowWidth : 0;;
		//get Field size
		dsFieldWidth = renderWidth;
		dsFieldHeight = renderHeight;		
		// set the size of the dsField
		dsField.setWidth(dsFieldWidth);
		dsField.setHeight(dsFieldHeight);
	}

	/**
	 * Pads the text bounds by 16 pixels horizontally and 8 vertically before converting to units,
	 * truncating the result to int.
	 */
	protected void calculateAutoSize() {
		Rectangle2D rect = RenderGraphicsToolkit.getBounds(text, font);
		width = (int) Unit.convertPixelToUnit(rect.getWidth() + 16,
				resolution);
		height = (int) Unit.convertPixelToUnit(rect.getHeight() + 8,
				resolution);
	}
	
	 /**
	 * 此方法的作用为确定Render的坐标  
	 *	@param 此 Box是以Render坐标为原点的空间。使 Render对自己可用空间进行管理，这样做有利于递归调用
	 */
	protected void calculateCoordinate(Box box) {
		// 这里分别就上下边界定义方式进行处理。
		x = box.x;
		y = box.y;
		// Vertical placement: layouts 4, 5, 6 and 11 centre in the box, 7, 8, 9 and 12 align to
		// its bottom, every other code keeps the top. Example: box y 5, box height 40, height 20,
		// layout 5 gives y = 5 + 10 = 15.
		switch (layout) {
		case 4:
		case 5:
		case 6:
		case 11:{
			y = box.y + (box.height - height) / 2;
			break;
		}
		case 7:
		case 8:
		case 9:
		case 12:{
			y = box.y	+ (box.height - height);
			break;
		}
		default:
			break;
		}
		
		// 这里分别就左右边界定义方式进行处理。
		switch (layout) {
		// Horizontal placement: 2, 5 and 8 centre, 3, 6 and 9 align right, other codes keep the
		// left edge; integer division drops half units and a render wider than the box gets a
		// negative offset.
		case 2:
		case 5:
		case 8: {
			x = box.x + (box.width - width) / 2;
			break;
		}
		case 3:
		case 6:
		case 9:{
			x = box.x + (box.width - width);
			break;
		}
		default:
			break;
		}
	}

	

	/**
	 * 此方法为旋转方法，完成对象所有旋转工作 Rectangle 此矩形为旋转完成后的矩形，此矩形之外的
	 * 空间，为非自身空间
	 */
	protected void rotation() {
		// save the original render Coordinate.
		int fieldX = dsField.getX();
		// The bounding rectangle of the field rotated about its centre replaces the field's size,
		// and each offset is half the growth converted to pixels so the unrotated content stays
		// centred; a width growing from 100 to 140 units gives an X offset of 20 units in pixels.
		int fieldY = dsField.getY();
		int fieldWidth = dsField.getWidth();
		int fieldHeight = dsField.getHeight();
		//意味着经过旋转后，此field占据一个新的一个空间，此空间的的范围
		Rectangle rotaionEnableRect = RenderGraphicsToolkit.fieldRotation(rotationAngle, fieldX
				+ fieldWidth / 2, fieldY + fieldHeight / 2, fieldWidth,
				fieldHeight);
		
		// 设置render实际绘制大小
		dsFieldWidth = rotaionEnableRect.width;
		dsFieldHeight = rotaionEnableRect.height;
		
		// 设置field实际绘制大小
		dsField.setWidth(dsFieldWidth);
		dsField.setHeight(dsFieldHeight);
		//旋转偏移量
		rotationOffsetX = Unit.convertUnitToPixel(
				((dsFieldWidth - fieldWidth) / 2), resolution);
		rotationOffsetY = Unit.convertUnitToPixel(
				((dsFieldHeight - fieldHeight) / 2), resolution);
	}

	public void paint(Graphics g) {
		// Width and height are always converted, but x and y only when the paint-called-by-field
		// flag is set; otherwise the subclass draws at origin 0,0.
		int pixelX = 0;
		int pixelY = 0;
		int pixelWidth = Unit.convertUnitToPixel(width, resolution);
		int pixelHeight = Unit.convertUnitToPixel(height, resolution);
		
		//只有在被调用的时候才进行单位转换
		if(convertPixelToUnit)//whether transfer to unit measure.
		{	
			// Rotation offsets are already pixels, so they are added after this conversion, not
			// before.
			pixelX = Unit.convertUnitToPixel(x, resolution);
			pixelY = Unit.convertUnitToPixel(y, resolution);
		}
		
		//旋转时加上旋转偏移量
		if (isRotation) {
			pixelX += rotationOffsetX;
			pixelY += rotationOffsetY;
		}
		
		imageEngine = new ImageEngine();
		paintConcreteRender(g, pixelX,
				pixelY, pixelWidth, pixelHeight);
	}
	

	public void paintFieldBorder(Graphics g) {
		Color patternColor;
		Rectangle visibleRectangle;
		// Uses the field's resolution and current size, which locate may have enlarged for
		// rotation or auto-fit.
		int resoultion = dsField.getResolution();
		if (isRotation) {
			visibleRectangle = new Rectangle(rotationOffsetX,
					rotationOffsetY, Unit.convertUnitToPixel(
							dsField.getWidth(), resoultion), Unit
							.convertUnitToPixel(dsField.getHeight(),
									resoultion));
		} else {
			visibleRectangle = new Rectangle(0, 0,
					Unit.convertUnitToPixel(dsField.getWidth(),
							resoultion), Unit.convertUnitToPixel(dsField
							.getHeight(), resoultion));
		}
		//如果存在自动扩展规则，则使用自动扩展全新计算的box
		Rectangle autoRec = dsField.getAutoExpandedRec();
		if (autoRec != null)
				visibleRectangle.width = autoRec.width;
		
				
		Color backgroundColor = RenderUtil.getColorPropertyByName(dsField, "Background");
		Color borderColor = RenderUtil.getColorPropertyByName(dsField, "BorderColor");		
		Color shadowColor = RenderUtil.getColorPropertyByName(dsField, "ShadowColor");
		int leftLine = RenderUtil.getIntPropertyByName(dsField,"LeftLine");
		// Turning off the left border forces its line style to 0 while the other three sides still
		// come from field properties.
		if (!convertUnitToPixel)
		{
			leftLine = 0;
		}
		int rightLine = RenderUtil.getIntPropertyByName(dsField, "RightLine");
		int topLine = RenderUtil.getIntPropertyByName(dsField, "TopLine");
		int bottomLine = RenderUtil.getIntPropertyByName(dsField,"BottomLine");
		int lineWidth = RenderUtil.getIntPropertyByName(dsField,"BorderWidth");

		// The shadow drawn here uses the default width and the field's Shadow property, not this
		// render's shadowWidth and isShadow fields.
		int shadowWidth = RenderCreator.DEFAULT_SHADOW_WIDTH;
		shadowWidth = Unit.convertUnitToPixel(shadowWidth,resoultion); 
		boolean isShadow = RenderUtil.getBooleanPropertyByName(dsField,"Shadow");

		RenderGraphicsToolkit.drawBorder(g, visibleRectangle, (backgroundColor != null) ? patternColor = backgroundColor: null ,borderColor, 
				Unit.convertUnitToPixel(lineWidth, resoultion),
				topLine,bottomLine, 
				leftLine,rightLine,
				isShadow,shadowColor,shadowWidth);

		// The field's cached record is cleared only after the border has been drawn.
		dsField.clearCacheRecord();
	}

	public void paintFieldBackground(Graphics g) {
		Color patternColor;
		Rectangle visibleRectangle;
		//根据对象是否旋转，设置可视区域
		if (isRotation) {
			// When rotated, the area starts at the pixel rotation offsets; an auto-expanded
			// rectangle from the field replaces only the width.
			visibleRectangle = new Rectangle(rotationOffsetX, rotationOffsetY, Unit.convertUnitToPixel(dsField.getWidth(), resolution),Unit.convertUnitToPixel(dsField.getHeight(), resolution));
		} else {
			visibleRectangle = new Rectangle(0, 0, Unit.convertUnitToPixel(dsField.getWidth(), resolution), Unit.convertUnitToPixel(dsField.getHeight(),resolution));
		}
		//如果存在自动扩展规则，则使用自动扩展全新计算的box
		Rectangle autoRec = dsField.getAutoExpandedRec();
		if (autoRec != null)
				visibleRectangle.width = autoRec.width;				
		
		Color backgroundColor = RenderUtil.getColorPropertyByName(dsField, "Background");
		if (backgroundColor != null) {
			// 背景不画到阴影区域
			g.setColor(backgroundColor);
			// The fill stops shadowWidth short of the right and bottom edges when
			// isShadow is set.
			int _shadowWidth = isShadow ? Unit.convertUnitToPixel(shadowWidth, resolution) : 0;
			g.fillRect(visibleRectangle.x, visibleRectangle.y, visibleRectangle.width - _shadowWidth,visibleRectangle.height - _shadowWidth);
		}
		// The pattern covers the whole visible rectangle, shadow band included, and is drawn
		// whether or not a background colour exists.
		RenderGraphicsToolkit.drawPattern(g, visibleRectangle, 
			RenderUtil.getColorPropertyByName(dsField, "PatternColor"), 
			RenderUtil.getIntPropertyByName(dsField, "PatternStyle"));
	}
	
	
	/**
	 * 根据Render的真实属性坐标进行绘制即可。
	 */
	protected abstract void paintConcreteRender(Graphics g, int x, int y,
			int width, int height);

	public ImageResource getImageResource() {
		// Forcing the flag off makes paint draw at the image origin. A zero width or height is
		// logged and yields null rather than an image.
		this.convertPixelToUnit = false;
		//如果宽度和高度都是零，这个生成会出错,直接过掉
		if(width == 0 || height == 0)
		{
			logger.error("BufferedImage can not be generated for its size is zero.");
			return null;
		}
		
		BufferedImage image = null;
		//whether the field is transparent.		
		Color backgroundColor = null;
		ImageResource resource = null;
		boolean isAlpha = false;
		// A field without a Background colour gets an ARGB image so unpainted pixels stay
		// transparent; with no field at all the image is opaque RGB.
		if (dsField != null) {
			backgroundColor = RenderUtil.getColorPropertyByName(dsField, "Background");
			//if backgroundColor is null, the color of the field is transparent.			
			if(backgroundColor == null)
			{
				isAlpha = true;
			}
		} else {
			backgroundColor = Color.white;
		}

		if (isAlpha) {
			image = new BufferedImage(Unit.convertUnitToPixel(width, resolution),
					Unit.convertUnitToPixel(height, resolution), BufferedImage.TYPE_INT_ARGB);
		} else {
			image = new BufferedImage(Unit.convertUnitToPixel(width, resolution),
					Unit.convertUnitToPixel(height, resolution), BufferedImage.TYPE_INT_RGB);
		}
		Graphics g = image.createGraphics();
		paint(g);
		g.dispose();
		resource = new ImageResource(image, -100);		
		return resource;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
		
	/**
	 *	返回以像素为单位的Render坐标和大小。
	 */
	public Rectangle getBounds(){
		// Converts all four unit values to pixels at this render's resolution.
		return new Rectangle(Unit.convertUnitToPixel(x,resolution),Unit.convertUnitToPixel(y,resolution),Unit.convertUnitToPixel(width,resolution),Unit.convertUnitToPixel(height,resolution));
	}

	/**
	 * Mutable rectangle in units, relative to the field origin, that calculatePadding fills and
	 * calculateCoordinate reads.
	 */
	class Box {
		int x;
		int y;
		int width;
		int height = 0;

		Box() {
			width = 0;
			y = 0;
			x = 0;
		}
	}
	
	public DSField getParent()
	{
		return dsField;
	}

	public int getBeforeRotaionHeight() {
		return beforeRotationHeight;
	}

	public void setBeforeRotaionHeight(int beforeRotaionHeight) {
		this.beforeRotationHeight = beforeRotaionHeight;
	}

	public int getBeforeRotationWidth() {
		return beforeRotationWidth;
	}

	public void setBeforeRotationWidth(int beforeRotationWidth) {
		this.beforeRotationWidth = beforeRotationWidth;
	}

	public int getBeforeRotationX() {
		return beforeRotationX;
	}

	public void setBeforeRotationX(int beforeRotationX) {
		this.beforeRotationX = beforeRotationX;
	}

	public int getBeforeRotationY() {
		return beforeRotationY;
	}

	public void setBeforeRotationY(int beforeRotationY) {
		this.beforeRotationY = beforeRotationY;
	}
	
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}


	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public boolean isAutoFit() {
		return isAutoFit;
	}

	public void setAutoFit(boolean isAutoFit) {
		this.isAutoFit = isAutoFit;
	}

	public boolean isPaintCalledByField() {		
		// Reports the flag paint uses to decide whether x and y are converted to pixels.
		return convertPixelToUnit;
	}

	public void setPaintCalledByField(boolean isPaintCalledByField) {
		this.convertPixelToUnit = isPaintCalledByField;
	}

	public boolean isShadow() {
		return isShadow;
	}

	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}

	public boolean isWordwrap() {
		return isWordwrap;
	}

	public void setWordwrap(boolean isWordwrap) {
		this.isWordwrap = isWordwrap;
	}
	
	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}

	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}

	public double getRotation() {
		return rotationAngle;
	}

	public void setRotation(double rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public int getShadowWidth() {
		return shadowWidth;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		
	}
	
	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}
	
	public int getRotationOffsetX() {
		return rotationOffsetX;
	}

	public void setRotationOffsetX(int rotationOffsetX) {
		this.rotationOffsetX = rotationOffsetX;
	}

	public int getRotationOffsetY() {
		return rotationOffsetY;
	}

	public int getRotationX() {
		return rotationX;
	}

	public void setRotationX(int rotationX) {
		this.rotationX = rotationX;
	}

	public int getRotationY() {
		return rotationY;
	}

	public void setRotationY(int rotationY) {
		this.rotationY = rotationY;
	}

	public void setRotationOffsetY(int rotationOffsetY) {
		this.rotationOffsetY = rotationOffsetY;
	}
	
	public boolean isRotation() {
		return isRotation;
	}
	
	public void setRotation(boolean isRotation) {
		this.isRotation = isRotation;
	}

	public String getAlt() {
		return null;
	}
	
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}	

	public int getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}
	
	public int getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
	}
	
	public int getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}
	
	public boolean canBeCatch() {
		return false;
	}
	
	public void updateRender(DSField field)
	{
		
		
	}

	public void setField(DSField field) {
		this.dsField = field;		
	}
	
	public void clearCacheRender()
	{
		// Afterwards setField must be called again before locate, painting or getTooltip, since
		// they dereference dsField.
		dsField = null;
		imageObserver = null;
		imageEngine = null;
	}

	public int memoryLength() {
		// A fixed estimate of 140 for the fields plus the UTF length of text when present.
		int size = 0;
		//各字段占用内存的估算值
		size+=136;
		size+=4;
		
		if (text != null)
		{
			size += JRObjectResult.UTFLength(text);
		}
		
		return size;

	}
	
	public boolean isCutOff()
	{
		return isCutOff;
	}
	
	
	public String getFieldRealString(DSField dsField)
	{
		// Returns the slice of the field's text covering lines startLine to endLine, or the whole
		// text when endLine is below 1 or the line data is unusable.
		String str =  dsField.toString();
		String real = null;
		int startLine = -1;
		int endLine = -1;
		//NTEXT类型用String存 如果放不下会换行，则会繁衍多个字段存NTEXT的字符串
        if(dsField.getEndLine()<1)
        {
            return str;
        }
        
		// Each row holds a line's start position and length in the text after
		// Painter.adjustString.
		int[][] pos = dsField.getLineBreakPos();
	
		//获取此对象正确起始行
		startLine = dsField.getStartLine();
		//获取此对象终止行
		endLine = dsField.getEndLine();
		
		//给出此 field 的真实文本
		if(pos != null && startLine != -1 && endLine >= startLine)
		{
			str = Painter.adjustString(str);
			// Example: pos {{0,5},{5,4},{9,6}}, startLine 1, endLine 2 gives substring(5, 15).
			int startPos = pos[startLine][0];
			int endPos = 0;
			// JRInterruptedException is caught first so it is logged and rethrown instead of
			// taking the fallback below.
			try{
				real = str.substring(startPos, pos[endLine][0]+pos[endLine][1]);
			}
			catch(JRInterruptedException e){
				if(JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E, "get JRInterruptedException ", e);
				}
				throw e;
			}
			catch(Exception e){
				// If the end index fails, the slice ends at the start of the next line, or runs to
				// the end of the text when endLine is the last row.
				if(pos.length>(endLine+1))
					real = str.substring(startPos,pos[endLine+1][0]);
				else
					real = str.substring(startPos);
			}
			return real;
		}
		else
		{
			return str;
		}
	}
	
	public Rectangle getBox()
	{
		return null;
	}
	
	public void clipString(){
	}
	
	public int getRightOverflow()
	{
		return 0;
	}
	
	public int getLeftOverflow()
	{
		return 0;
	}
	
	public static final JRLogger logger = JRLogger. getLogger(Render.class);

	public boolean isDrawLeftBorder() {
		return convertUnitToPixel;
	}

	public void setDrawLeftBorder(boolean drawLeftBorder) {
		this.convertUnitToPixel = drawLeftBorder;
	}
	
	public boolean isAllowTypeIn() {
		return allowTypeIn;
	}

	public void setAllowTypeIn(boolean allowTypeIn) {
		this.allowTypeIn = allowTypeIn;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	//自定义提示功能
	public String getTooltip()
	{
		// Returns an empty string when the rTitle property is absent, otherwise that property's
		// string form.
		if(dsField.getPropertyByName("rTitle") == null)
			return "";
		else
			return RenderUtil.getPropertyByName(dsField,"rTitle").toString();
	}
}
