package chart.util;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

import jet.connect.DbValue;

/**
 * 此类中包含了对自动生成的图片中细节点的信息
 * <UL>
 * <LI>
 * 手动设置的信息 <br>
 * 包括使用setBlColumnName/setRealValue/setInCategory设置了该点的真实数据<br>
 * 以及mappingName等信息<br>
 * </LI>
 * <LI>
 * 自动取出的信息 <br>
 * 由于知道自身的多边形,所以可以自动取出坐标和多边形类型
 * </LI>
 * </UL>
 */
public class ChartGraphInfo {
	/** 保存多边形数据 */
	Shape graph;
	String append="";


	/**
	 * 构建一个初始化的ChartGraphInfo
	 */
	public ChartGraphInfo() {
	}

	/**
	 * 根据一个多边形构建一个ChartGraphInfo
	 * @param graph 多边形
	 */
	public ChartGraphInfo(Shape graph) {
		this.graph = graph;
	}
	/**
	 * 设置多边形数据
	 * @param graph 多边形
	 */
	public void setGraph(Shape graph) {
		this.graph=graph;
	}
	/**
	 * 返回多边形数据
	 * @return 多边形
	 */
	public Shape getGraph() {
		return graph;
	}
	/** 页面Category值 */
	boolean inCategory;
	/**
	 * 查看是否在Category内部
	 * @return true-在Category内部,false-不在Category内部
	 */
	public boolean inCategory() {
		return inCategory;
	}
	/**
	 * 设置是否在Category内部
	 * @param value true-在Category内部,false-不在Category内部
	 */
	public void setInCategory(boolean value) {
		inCategory=value;
	}

	/** 页面Series值 */
	boolean inSeries;
	/**
	 * 查看是否在Series内部
	 * @return true-在Series内部,false-不在Series内部
	 */
	public boolean inSeries() {
		return inSeries;
	}
	/**
	 * 设置是否在Series内部
	 * @param value true-在Series内部,false-不在Series内部
	 */
	public void setInSeries(boolean value) {
		inSeries=value;
	}
	/** mappingName值 */
	String mappingName;
	/**
	 * 返回mappingName值
	 * @return mappingName值
	 */

	public String getMappingName() {
		return mappingName;
	}
	/**
	 * 设置mappingName值
	 * @param value mappingName
	 */

	public void setMappingName(String value) {
		mappingName=value;
	}
	/**
	 * BlColumnName值
	 */
	String blColumnName;

	/**
	 * 设置BlColumnName值
	 * @param value BlColumnName值
	 */
	public void setBlColumnName(String value) {
		blColumnName=value;
	}
	/**
	 * 获得BlColumnName值
	 * @return BlColumnName值
	 */
	public String getBlColumnName() {
		return blColumnName;
	}

	/** 实际的真实的数值 */
	DbValue realValue;
	/**
	 * 获得真实值
	 * @return DbValue格式的真实值
	 */
	public DbValue getRealValue() {
		return realValue;
	}
	/**
	 * 设置真实值
	 * @param db DbValue格式真实值
	 */
	public void setRealValue(DbValue db) {
		realValue=db;
	}
	/**
	 * 获得多边形的名字
	 * @return 多边形的名字
	 */
	public String getShape() {
		// The name is always "poly", whatever kind of shape is held.
		return "poly";
	}
	/**
	 * 取得坐标,每段取其第一个点,以逗号分隔
	 * @return 坐标
	 */
	public String getCoordinate() {
		if (graph != null) {

			// Six floats is the most any segment writes: a cubic curve gives three points.
			float segment[] = new float[6];
			// The identity transform keeps the coordinates in the shape's own space.
			PathIterator pi = graph.getPathIterator(new AffineTransform());
			StringBuffer sb = new StringBuffer();
			while (!pi.isDone()) {
				// A closing segment writes no points, so the array keeps the previous segment's
				// values and that pair is appended again. For curves only the first point is used.
				pi.currentSegment(segment);
				float x = segment[0];
				float y = segment[1];
				// A point at x=10, y=5 appends "10.0,5.0,".
				sb.append(x + "," + y + ",");
				pi.next();
			}
			// Drops the trailing comma. A path with no segments returns "".
			if (sb.length() >= 1) {
				return sb.substring(0, sb.length() - 1);
			} else {
				return sb.toString();
			}
		}
		// Without a shape the coordinate string is empty.
		return "";
	}

	String linkValue;
	/**
	 * 返回linkValue值
	 * @return linkValue值
	 */

	public String getLinkValue() {
		return linkValue;
	}
	/**
	 * 设置linkValue值
	 * @param value linkValue
	 */

	public void setLinkValue(String value) {
		linkValue=value;
	}



}
