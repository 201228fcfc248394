/*
 * Carries what HTML output needs about one chart element: its title, links, axis values, source
 * column and data value, index positions, flags for the chart part it belongs to, and its outline
 * as a Shape. Everything is set and read through plain accessors. The only computed result is
 * getCoord, which turns the outline into a comma-separated coordinate string whose layout depends
 * on shapeType.
 */
package chart.util;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import jet.connect.DbValue;

public class ChartHtmlGraphInfo {
	String title;// 元素的名称
	String graphLink;// 元素的链接
	String xLink;// X坐标轴的值的链接
	String zLink;// Z坐标轴的值的链接
	Shape graphArea;// 元素的形状（对于HTML生成时而言）
	String xValue;// X坐标轴的值
	String zValue;// Z坐标轴的值
	String shape;
	int shapeType = 0;		//0:图元为多边形(坐标点)，1:图元为圆形，周长，半径（此时描述必须加上title和shape）
	boolean inAxisX = false;// 判断是点是否在间隔的X坐标轴上（若不在则为FALSE反之为TRUE）
	boolean inAxisZ = false;// 判断是点是否在间隔的Z坐标轴上
	boolean inLegend = false;// 判断是点是否在间隔的Legend上
	boolean inChartGraph = false;// 判断是点是否在间隔的图形上

	String blColumnName;// 存储BLColumn的ID
	DbValue realValue;// 存储的真实数据值
	String mappingName;// 存储的mappingName的名称
	boolean inCategory;// 是否为类别坐标轴
	boolean inSeries;// 是否为序列坐标轴

	private int[] linkInfo;	//X,Y,Z记录数据点所在的序号
	boolean drillArea = false;	//作为判断drill时所点击的图形区域的标示（ChartHTMLdrill 用于判断是否点到了可以相应drill动作的区域范围）。但此项不影响链接动作的生成
	
	/**
	 * These index fields have no range check. valueIndex starts at 0, and the other two take the
	 * int default of 0 until they are set.
	 */
	int valueIndex=0;
	int categoryIndex;
	int seriesIndex;
	/**
	 * 设置图元或圈的类型 （区分不同的匹配技术）
	 * @param type:0:图元为多边形(坐标点,不用填)，1:图元为圆形，周长，半径（此时描述必须加上title和shape）
	 */
	public void setShapeType(int type){
		// getCoord handles only 0 and 1; any other value makes it return an empty string.
		this.shapeType=type;
	}
	/**
	 * 用于存放圆的中心点坐标和面积
	 * @param shape：面积
	 */
	public void setShape(String shape){
		// The string is stored as given. getCoord builds circle coordinates from graphArea, not
		// from this value.
		this.shape=shape;
	}
	
	/***
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/***
	 * 设置Z坐标轴的链接
	 * 
	 * @param zLink
	 */
	public void setZLink(String zLink) {
		this.zLink = zLink;
	}

	/***
	 * 设置X坐标轴的链接
	 * 
	 * @param xLink
	 */
	public void setXLink(String xLink) {
		this.xLink = xLink;
	}

	/***
	 * 设置图形的链接
	 * 
	 * @param link
	 */
	public void setLink(String link) {
		this.graphLink = link;
	}

	/***
	 * 设置X坐标轴的值
	 * 
	 * @param xValue
	 */
	public void setXValue(String xValue) {
		this.xValue = xValue;
	}

	/***
	 * 设置Z坐标轴的值
	 * 
	 * @param zValue
	 */
	public void setZValue(String zValue) {
		this.zValue = zValue;
	}

	public String getBlColumnName() {
		return this.blColumnName;
	}

	public DbValue getRealValue() {
		return this.realValue;
	}

	public String getMappingName() {
		return this.mappingName;
	}

	public boolean inCategory() {
		return this.inCategory;
	}

	public boolean inSeries() {
		return this.inSeries;
	}

	public void setBlColumnName(String blColumnName) {
		this.blColumnName = blColumnName;
	}

	public void setInCategory(boolean inCategory) {
		this.inCategory = inCategory;
	}

	public void setInSeries(boolean inSeries) {
		this.inSeries = inSeries;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public void setRealValue(DbValue realValue) {
		this.realValue = realValue;
	}

	/***
	 * 获取标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/***
	 * 获取Z坐标轴的链接
	 * 
	 * @return
	 */
	public String getZLink() {
		return zLink;
	}

	/***
	 * 获取X坐标轴的链接
	 * 
	 * @return
	 */
	public String getXLink() {
		return xLink;
	}

	/***
	 * 获取图形链接
	 * 
	 * @return
	 */
	public String getGraphLink() {
		return graphLink;
	}

	/***
	 * 获取图形X坐标轴上的值
	 * 
	 * @return
	 */
	public String getXValue() {
		return xValue;
	}

	/***
	 * 获取图形Z坐标轴上的值
	 * 
	 * @return
	 */
	public String getZValue() {
		return zValue;
	}

	public void setGraphArea(Shape area) {
		graphArea = area;
	}

	public Shape getGraphArea() {
		return graphArea;
	}

	public String getShape() {
		return shape;
	}

	public String getCoord() {
		// Polygon case: each path segment adds the first two entries of its coordinate array as
		// x,y, so a curve segment adds only its first control point. The path is read with an
		// identity transform, meaning it is untransformed.
		if (graphArea != null&&shapeType==0) {
			float[] currentPoint = new float[6];
			PathIterator iter = graphArea.getPathIterator(new AffineTransform());
			StringBuffer coordBuff = new StringBuffer();
			while (!iter.isDone()) {
				iter.currentSegment(currentPoint);
				float x = currentPoint[0];
				float y = currentPoint[1];
				coordBuff.append(x + "," + y + ",");
				iter.next();
			}
			// Drops the trailing comma; an empty path gives an empty string.
			if (coordBuff.length() >= 1) {
				return coordBuff.substring(0, coordBuff.length() - 1);
			} else {
				return coordBuff.toString();
			}
		}else if(graphArea!=null&&shapeType==1){
			// Circle case: the centre of the shape's bounding box, with half its width as the
			// radius. Bounds at (10,20) sized 8x8 give "14.0,24.0,4.0".
			Rectangle2D rect=graphArea.getBounds2D();
			float x=(float)rect.getCenterX();
			float y=(float)rect.getCenterY();
			float radius=(float)rect.getWidth()/2;
			return x+","+y+","+radius;
		}
		// Reached when graphArea is null or shapeType is neither 0 nor 1.
		return "";
	}

	public boolean inAxisX() {
		return this.inAxisX;
	}

	public boolean inAxisZ() {
		return this.inAxisZ;
	}

	public boolean inLegend() {
		return this.inLegend;
	}

	public boolean inChartGraph() {
		return this.inChartGraph;
	}

	public void setInAxisX(boolean inAxisX) {
		this.inAxisX = inAxisX;
	}

	public void setInAxisZ(boolean inAxisZ) {
		this.inAxisZ = inAxisZ;
	}

	public void setInLegend(boolean inLegend) {
		this.inLegend = inLegend;
	}

	public void setInChartGraph(boolean inChartGraph) {
		this.inChartGraph = inChartGraph;
	}

	public void setIsDrillArea(boolean drillArea) {
		this.drillArea = drillArea;
	}

	public boolean isDrillArea() {
		return drillArea;
	}

	/**
	 * @return Returns the linkInfo.
	 */
	public int[] getLinkInfo() {
		return linkInfo;
	}

	/**
	 * @param linkInfo
	 *            The linkInfo to set.
	 */
	public void setLinkInfo(int[] linkInfo) {
		// The array reference is kept and returned as is, so later changes to it by any holder
		// show through.
		this.linkInfo = linkInfo;
	}
	public void setValueIndex(int valueIndex){
		this.valueIndex=valueIndex;
	}
	public int getValueIndex(){
		return valueIndex;
	}
	public void setCategoryIndex(int index){
		this.categoryIndex=index;
	}
	public void setSeriesIndex(int index){
		this.seriesIndex=index;
	}
	public int getCategoryIndex(){
		return categoryIndex;
	}
	public int getSeriesIndex(){
		return seriesIndex;
	}
}
