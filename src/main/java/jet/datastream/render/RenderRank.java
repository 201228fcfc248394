/*
 * Picks one image from a set of value ranges for a data-stream field, then lays it out and paints
 * it. Callers fill the state with setValue and the range, image, alt, title and rotation setters.
 * locate calls selectImage, which takes the first range whose half-open [min, max) interval
 * contains the value, or else falls back to the defaults. locate then sizes the box from the
 * chosen image, scaled by the resolution ratio. Only selectImage sets the image, and only locate
 * calls it, so painting and getImageResource see the result of the latest locate.
 */
package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import jet.datastream.DSField;
import jet.export.util.ImageTool;
import jet.util.image.ImageResource;

public class RenderRank extends Render {

	/**
	 * With no setValue call, value < maxValue[i] fails for every finite maximum, so the default
	 * image is chosen.
	 */
	private double value = Double.MAX_VALUE;
	
	// 图片范围值
	private double maxValue[] = null;
	private double minValue[] = null;
	
	// 各值范围对应的图片
	private Image scopeImages[] = null;
	// 各值范围对应的图片类型
	private int scopeImagesType[] = null;
	
	// 缺省图片
	private Image defImg = null;
	
	// 当前显示图片
	private Image image = null;
	
	private int imageType;
	private String imageAlts[];
	private String alt;
	private String defImageAlt;
	  
	/**
	 * 图片缩放到指定分辨率下状态比例
	 */
	protected float ratio;
	// 图片不同范围对应的旋转角
	private double imageRankRotate[] = null;
	
	 /**
	   * 绘制区域
	   */
	  protected Dimension drawSize;
	
	// 缺省图片类型
	private int defImgType;
	
	/**
	 * Render的图片显示标题
	 */
	private String imageRankTitles[];   // 渲染图片标题
	private String imageRankTitle;  // 选择的渲染图片标题
	private String defImageTitle;  // 默认缺省渲染图片标题
	
	public RenderRank(DSField field){
		this.dsField = field;
		this.resolution = field.getResolution(); // 传给父类
	}
	  /**
	   * 定位元素
	   */
	  public void locate(){
		  // Selection comes first; if no image results, position and size keep their earlier
		  // values.
		  selectImage();
		if (image == null)
		    return;
	    Box contentBounds = new Box();
	    calculatePadding(contentBounds);
	    this.x = contentBounds.x;
	    this.y = contentBounds.y;

	    ratio = ImageTool.getResolutionRatio(this.resolution);
	    // The pixel size is scaled by ratio and then converted to units at the field resolution;
	    // for example, ratio 1.5 on a 40 px wide image gives 60 px before conversion.
	    width = Unit.convertPixelToUnit((int)(ratio * image.getWidth(null)), this.resolution);
	    height = Unit.convertPixelToUnit((int)(ratio * image.getHeight(null)), this.resolution); 
	    // Holds the scaled natural size before the clipping below; getdrawSize returns this.
	    drawSize = new Dimension(width, height);
	      
	    // An unrotated image is clipped to the content box on each axis, while a rotated one
	    // always takes the whole content box.
	    if (getRotation() == 0.0) {
	      width = width > contentBounds.width ? contentBounds.width : width;
	      height = height > contentBounds.height ? contentBounds.height : height;
	    } else {
	      width = contentBounds.width;
	      height = contentBounds.height;
	    }

	    super.calculateCoordinate(contentBounds);
	  }
	 
	  /**
	   * 自适应尺寸
	   */
	  protected void calculateAutoSize(){
	  }
	
	 private void selectImage(){
		 int endValue = maxValue == null ? 0 : maxValue.length;
		 boolean isDefImage = true;
		 // 支持image和imageType,取两者中较短的长度
		 int imagesLength = (scopeImages == null || scopeImagesType == null) ? 0
				 : (scopeImages.length <= scopeImagesType.length ? scopeImages.length : scopeImagesType.length);
		 // 根据value筛选image
		 for(int i = 0; i < endValue && i < imagesLength; i++){
			 // Ranges are half-open and the first match wins. With min {0,10}, max {10,20} and
			 // value 10, index 0 fails because 10 < 10 is false, so index 1 is chosen.
			 if(value >= minValue[i] && value < maxValue[i]){
				 isDefImage = false;
				 image = scopeImages[i]; // 选取了对应范围的图片
				 imageType = scopeImagesType[i];  // 同时把图片类型赋值给渲染
				 alt = imageAlts[i];
				 // 选择标题
				 if(imageRankTitles != null && imageRankTitles.length > i){
					 imageRankTitle = imageRankTitles[i];
				 }

				 if (imageRankRotate != null)
			      setRotation(imageRankRotate[i]);

				 break;
			 }
		 }
		 // 跑到这里说明上面没有完成赋值。只能用缺省图片了。
		 if(isDefImage){
			 if(defImg != null){
				 image = defImg;
				 imageType = defImgType;
			 }
			 if(defImageAlt != null){
				 alt = defImageAlt;
			}  
			// 选择标题
			if(defImageTitle!= null){
				imageRankTitle = defImageTitle;
			}
		 }
	  }
	  /**
	   * 绘制图片
	   */
	  protected void paintConcreteRender(Graphics g, int xTopLeft, int yTopLeft, int width, int height){
	      paintImage(g, image, xTopLeft, yTopLeft, width, height);
	  }
	  
	  private void paintImage(Graphics g, Image image, int x, int y, int width, int height){

	    // The chosen image decides only whether the engine draws or the cross is shown.
	    if (image != null) {
	    	  imageEngine.setResolusion(this.resolution);
	    	  imageEngine.drawImage(g, imageObserver, dsField);
	     } else {
	    	 // A 10 by 10 red cross at the top-left corner marks a missing image.
	    	 drawCross(g, x, y);
	     }
	  }

	  public ImageResource getImageResource() {
		     // Pairs the image and type from the last locate; before any locate, the image is
		     // null.
		     return new ImageResource(image, imageType);
		  }
	  public double getValue() {
		  return value;
	  }
	  public void setValue(double value) {
		  this.value = value;
	  }
	public Image getDefImg() {
		return defImg;
	}
	public void setDefImg(Image defImg) {
		this.defImg = defImg;
	}
	public Image[] getScopeImages() {
		return scopeImages;
	}
	public void setScopeImages(Image[] scopeImages) {
		this.scopeImages = scopeImages;
	}
	public double[] getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(double[] maxValue) {
		this.maxValue = maxValue;
	}
	public double[] getMinValue() {
		return minValue;
	}
	public void setMinValue(double[] minValue) {
		this.minValue = minValue;
	}
	public void setImageAlts(String[] imageAlts) {
		this.imageAlts = imageAlts;
	}	
	public String getDefImageAlt() {
		return defImageAlt;
	}
	public void setDefImageAlt(String defImageAlt) {
		this.defImageAlt = defImageAlt;
	}	
	public String getAlt(){
		return alt;
	}
	  private void drawCross(Graphics g, int x, int y)
	  {
	    g.setColor(Color.red);
	    g.drawLine(x, y, x + 10, y + 10);
	    g.drawLine(x + 10, y, x, y + 10);
	  }
	public double[] getImageRankRotate() {
		return imageRankRotate;
	}
	public void setImageRankRotate(double[] imageRankRotate) {
		this.imageRankRotate = imageRankRotate;
	}
	public Dimension getdrawSize() {
		return drawSize;
	}
	public int getDefImgType() {
		return defImgType;
	}
	public void setDefImgType(int defImgType) {
		this.defImgType = defImgType;
	}
	public int[] getScopeImagesType() {
		return scopeImagesType;
	}
	public void setScopeImagesType(int[] scopeImagesType) {
		this.scopeImagesType = scopeImagesType;
	}
	public int getImageType() {
		return imageType;
	}
	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String[] getImageRankTitles() {
		return this.imageRankTitles;
	}

	public void setImageRankTitles(String[] imageTitles) {
		this.imageRankTitles = imageTitles;
	}

	public String getImageRankTitle() {
		return imageRankTitle;
	}

	public void setImageRankTitle(String curImageRankTitle) {
		this.imageRankTitle = curImageRankTitle;
	}

	public String getDefImageTitle() {
		return defImageTitle;
	}

	public void setDefImageTitle(String defImageTitle) {
		this.defImageTitle = defImageTitle;
	}
}
