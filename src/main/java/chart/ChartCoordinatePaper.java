package chart;

import chart.axis.ChartAxis;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartDataUsedInfo;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

/**
 * The paper on which a chart draws its graphs and axes. Item shapes, hit tests and the graph
 * area are in the paper's own coordinates (0, 0 is the top left corner of its bounds). The
 * series take the fills of the graph properties in turn, counted over all data sets.
 */
public abstract class ChartCoordinatePaper extends ChartObject
{
	/** The platform of the paper. */
	public ChartPlatform I;
	public ChartCoordinatePaperProperties properties;
	public ChartDataSetModel model;
	/** The hint of the item under the mouse, set by the viewer. */
	public String[] hintText;
	protected Rectangle graphArea = new Rectangle();
	private int[] drilldown;
	private String[] drilldownGroup;
	private String xDim, zDim;

	public ChartCoordinatePaper(ChartPlatform platform, ChartCoordinatePaperProperties properties)
	{
		this.I = platform;
		this.properties = properties == null ? new ChartCoordinatePaperProperties() : properties;
		this.model = platform == null ? null : platform.getDataSetModel();
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	public ChartCoordinatePaperProperties getProperties() { return properties; }
	public ChartPlatform getChartPlatform() { return I; }

	/** The area of the graphs, inside the axes. */
	public Rectangle getGraphArea() { return graphArea; }

	public int getHeight() { return bounds.height; }

	public abstract ChartAxis getAxisX1();

	public abstract ChartAxis getAxisY1();

	public abstract ChartAxis getAxisY2();

	/** The series axis of a 3D chart; null for the others. */
	public ChartAxis getAxisZ()
	{
		return null;
	}

	private static Shape[] shapes(ChartAxis axis)
	{
		return axis == null ? null : axis.getAxisShapes();
	}

	private static String[] labels(ChartAxis axis)
	{
		return axis == null ? null : axis.getLabelsForHtml();
	}

	/** The bounds of the labels of an axis as last painted, in paper coordinates. */
	public Shape[] getAxisYShapes() { return shapes(getAxisY1()); }
	public Shape[] getAxisY2Shapes() { return shapes(getAxisY2()); }
	public Shape[] getAxisZShapes() { return shapes(getAxisZ()); }
	public String[] getYLabels() { return labels(getAxisY1()); }
	public String[] getY2Labels() { return labels(getAxisY2()); }

	/** The item shapes of a data set, [series][column], or null. */
	public abstract Shape[][] getItemShapes(int dataSetIndex);

	/** The number of X axis labels per shown label. */
	public int getAxisXLabelStep()
	{
		ChartAxis a = getAxisX1();
		return a == null ? 1 : Math.max(0, a.getTickSkipNum()) + 1;
	}

	/** The fill of a series of a data set: the graph fills in turn, over all data sets. */
	public ChartFillPattern getSeriesPattern(int dataSetIndex, int seriesIndex)
	{
		ChartFillPattern[] patterns = properties.getGraphProperties().getPatterns();
		if (patterns == null || patterns.length == 0)
			return null;
		int offset = 0;
		List sets = model == null ? null : model.getChartDataSets();
		for (int d = 0; sets != null && d < dataSetIndex && d < sets.size(); d++)
			offset += ((ChartDataSet) sets.get(d)).getSeriesSize();
		return patterns[(offset + Math.max(0, seriesIndex)) % patterns.length];
	}

	/** The first category shown. */
	protected int scrollStart()
	{
		return I != null && I.isScrollChart() ? I.showScrollLabelStart() : 0;
	}

	/** Finds the item at x, y: {data set, series, column}, or null. */
	protected int[] findItem(int x, int y)
	{
		List sets = model == null ? null : model.getChartDataSets();
		for (int d = sets == null ? -1 : sets.size() - 1; d >= 0; d--)
		{
			Shape[][] shapes = getItemShapes(d);
			for (int i = 0; shapes != null && i < shapes.length; i++)
				for (int k = 0; shapes[i] != null && k < shapes[i].length; k++)
					if (shapes[i][k] != null && shapes[i][k].contains(x, y))
						return new int[] {d, i, k};
		}
		return null;
	}

	/**
	 * The hint of the item at x, y (series, category and value), or null. It also keeps the item
	 * for getDrilldown, getDrilldownGroup, getXDim and getZDim.
	 */
	public String[] getHintValue(int x, int y)
	{
		int[] item = findItem(x, y);
		drilldown = item;
		if (item == null)
		{
			drilldownGroup = null;
			xDim = zDim = null;
			return null;
		}
		ChartDataSet set = (ChartDataSet) model.getChartDataSets().get(item[0]);
		int seriesCount = Math.max(1, model.getSeriesCount());
		int category = item[2] + scrollStart();
		xDim = model.getFilteredCategoryName(category);
		zDim = model.isOneGroup() ? null : model.getFilteredSeriesName(item[1] % seriesCount);
		drilldownGroup = new String[] {xDim, zDim};
		if (!properties.isShowTips())
			return null;
		String value = set.getFormatedHintValue(valueOf(set, item[1], category));
		return zDim == null ? new String[] {xDim, value} : new String[] {zDim, xDim, value};
	}

	private static Object valueOf(ChartDataSet set, int series, int category)
	{
		if (set instanceof chart.data.Chart1DDataSet)
			return ((chart.data.Chart1DDataSet) set).getOriginValue(series, category);
		if (set instanceof chart.data.Chart2DDataSet)
			return ((chart.data.Chart2DDataSet) set).getY(series, category);
		return null;
	}

	/** The link of the item at x, y, from the conditions of its show value, or null. */
	public int[] getLinkInfo(int x, int y)
	{
		int[] item = findItem(x, y);
		if (item == null)
			return null;
		ChartDataSet set = (ChartDataSet) model.getChartDataSets().get(item[0]);
		ChartShowValueCondition c = set.getCondition(item[1], item[2] + scrollStart());
		if (c == null || c.getChartLink() == null)
			return null;
		int seriesCount = Math.max(1, model.getSeriesCount());
		List links = c.getChartLink();
		int s = item[1] % seriesCount;
		if (s >= links.size() || !(links.get(s) instanceof List))
			return null;
		List row = (List) links.get(s);
		int k = item[2] + scrollStart();
		return k < row.size() && row.get(k) instanceof ChartDataUsedInfo ? ((ChartDataUsedInfo) row.get(k)).getChartLinkInfo()
				: null;
	}

	/** The item found by the last getHintValue, {data set, series, column}, or null. */
	public int[] getDrilldown() { return drilldown; }
	/** The category and series names of that item. */
	public String[] getDrilldownGroup() { return drilldownGroup; }
	public String getXDim() { return xDim; }
	public String getZDim() { return zDim; }
}
