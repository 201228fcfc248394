package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.ChartWall;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartNumericAxisProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The paper of the 2D charts. The first data set decides the kind: pies (a Graph2DPie per data
 * set), radars (a Graph2DRadar per data set, on one value scale), scatter and bubble graphs on
 * two value axes, or graphs over the categories (bars, benches, lines, areas and stocks). The data sets of the first Y axis share the primary layer, those of
 * the second Y axis the secondary one; each value axis spans the values of its data sets.
 * Benches (primary type 1) lay the categories up the left side, the first at the bottom, and the
 * values along the bottom. The graphs are placed in the graph area, inside the room that the
 * axis labels need.
 */
public class Chart2DPaper extends ChartCoordinatePaper {

	private static final int SPACE = 8;

	protected Vector charts = new Vector();
	protected Chart2DLayer primLayer, secLayer;
	protected ChartAxis axisX1, axisX2, axisY1, axisY2;
	private ChartWall wall;
	private boolean pie, bench, xy;
	private boolean labelsFitted;

	public Chart2DPaper(ChartPlatform platform, ChartCoordinatePaperProperties properties) {
		super(platform, properties);
	}

	private static int primType(ChartDataSet set) {
		return ChartTypeInfo.getPrimType(set.getChartDataSetInfo().getChartType());
	}

	private static int subType(ChartDataSet set) {
		return ChartTypeInfo.getSubType(set.getChartDataSetInfo().getChartType());
	}

	private List dataSets() {
		return model == null ? new ArrayList() : model.getChartDataSets();
	}

	/** Builds the axes, the layers and a graph per data set. */
	public void init() {
		charts = new Vector();
		labelsFitted = false;
		primLayer = secLayer = null;
		axisX1 = axisX2 = axisY1 = axisY2 = null;
		List sets = dataSets();
		if (sets.isEmpty())
			return;
		int first = primType((ChartDataSet) sets.get(0));
		pie = first == 4;
		bench = first == 1;
		xy = first == 8 || first == 9;
		wall = new ChartWall(properties.getWallProperties());
		if (pie) {
			for (int i = 0; i < sets.size(); i++)
				charts.add(new Graph2DPie((ChartDataSet) sets.get(i), this));
			return;
		}
		if (first == 5) {
			ChartNumericAxis scale = valueAxis(properties.getAxisYProperties(), sets);
			scale.setFilter(model.getPrimFilter());
			scale.init();
			for (int i = 0; i < sets.size(); i++)
				charts.add(sets.get(i) instanceof Chart1DDataSet
						? new Graph2DRadar((ChartDataSet) sets.get(i), this, scale) : null);
			return;
		}
		List prim = new ArrayList(), sec = new ArrayList();
		for (int i = 0; i < sets.size(); i++) {
			ChartDataSet s = (ChartDataSet) sets.get(i);
			(s.getChartDataSetInfo().getAxisInfo() == 1 ? sec : prim).add(s);
		}
		if (prim.isEmpty()) {
			prim = sec;
			sec = new ArrayList();
		}
		if (xy) {
			ChartNumericAxis x = new ChartNumericAxis(properties.getAxisXProperties());
			double[] r = xRange(sets);
			x.setDataRange(r[0], r[1]);
			axisX1 = x;
		} else {
			List labels = new ArrayList();
			int start = scrollStart();
			int end = isScrollChart() ? I.showScrollLabelEnd() : model.getCategoryCount();
			for (int k = start; k < end; k++)
				labels.add(model.getFilteredCategoryName(k));
			ChartCategoryAxis x = new ChartCategoryAxis(properties.getAxisXProperties(), labels);
			boolean linesOnly = true;
			for (int i = 0; i < sets.size(); i++) {
				int t = primType((ChartDataSet) sets.get(i));
				linesOnly &= t == 2 || t == 3;
			}
			x.setIsLineUnit(linesOnly && properties.getAxisXProperties().getPositionAxis() == 0);
			axisX1 = x;
		}
		axisY1 = valueAxis(properties.getAxisYProperties(), prim);
		axisY1.setFilter(model.getPrimFilter());
		if (!sec.isEmpty()) {
			axisY2 = valueAxis(properties.getAxisY2Properties(), sec);
			axisY2.setFilter(model.getSecFilter());
		}
		axisX1.setAxisPosition(bench ? 2 : 3);
		axisX1.setShow(properties.isShowAxisX());
		axisY1.setAxisPosition(bench ? 3 : 2);
		axisY1.setShow(properties.isShowAxisY());
		if (axisY2 != null) {
			axisY2.setAxisPosition(bench ? 1 : 4);
			axisY2.setShow(properties.isShowAxisY2());
		}
		axisX1.init();
		axisY1.init();
		if (axisY2 != null)
			axisY2.init();
		primLayer = newLayer(axisX1, axisY1, prim);
		if (axisY2 != null)
			secLayer = newLayer(axisX1, axisY2, sec);
		for (int i = 0; i < sets.size(); i++) {
			ChartDataSet s = (ChartDataSet) sets.get(i);
			Chart2DLayer layer = sec.contains(s) ? secLayer : primLayer;
			Chart2DObject g = createGraph(s, layer);
			charts.add(g);
		}
	}

	private Chart2DLayer newLayer(ChartAxis x, ChartAxis y, List sets) {
		Chart2DLayer layer = new Chart2DLayer(this);
		layer.setAxisX(x);
		layer.setAxisY(y);
		float depth = properties.getGraphProperties().getDepth();
		layer.setUseDepth(depth > 0 && properties.isCanUseDepth());
		layer.setDepth((int) depth);
		layer.setDepthDirection(properties.getGraphProperties().getDepthDirection());
		int bars = 0;
		for (int i = 0; i < sets.size(); i++)
			if (primType((ChartDataSet) sets.get(i)) <= 1)
				bars++;
		layer.setChartCount(Math.max(1, bars));
		layer.setShowCategoryAndSeries(properties.isShowCategoryAndSeries());
		layer.init();
		return layer;
	}

	/**
	 * The graph that draws a data set: bars for bars and benches, lines for lines and areas,
	 * high-low marks for stocks, markers for scatter and bubble charts; null for the kinds that
	 * this paper does not draw (gauge, surface and LED charts).
	 */
	private Chart2DObject createGraph(ChartDataSet s, Chart2DLayer layer) {
		int t = primType(s);
		if ((t == 0 || t == 1) && s instanceof Chart1DDataSet) {
			switch (subType(s)) {
			case 0:
				return new Graph2DBarSt(s, this, layer);
			case 256:
				return new Graph2DBarP(s, this, layer);
			default:
				return new Graph2DBarSi(s, this, layer);
			}
		}
		if (s instanceof Chart1DDataSet && (t == 2 || t == 3))
			return new Graph2DLine(s, this, layer);
		if (t == 10)
			return new Graph2DStock(s, this, layer);
		if (s instanceof Chart2DDataSet || s instanceof Chart3DDataSet)
			return new Graph2DBubble(s, this, layer);
		return null;
	}

	/** The range of the x values of the data sets. */
	private static double[] xRange(List sets) {
		double min = 0, max = 0;
		for (int i = 0; i < sets.size(); i++) {
			Object s = sets.get(i);
			if (s instanceof Chart2DDataSet) {
				min = Math.min(min, ((Chart2DDataSet) s).getXMin());
				max = Math.max(max, ((Chart2DDataSet) s).getXMax());
			} else if (s instanceof Chart3DDataSet) {
				min = Math.min(min, ((Chart3DDataSet) s).getXMin());
				max = Math.max(max, ((Chart3DDataSet) s).getXMax());
			}
		}
		return new double[] {min, max};
	}

	/**
	 * A value axis over the data sets: 0 to 100 for 100% stacked types, -1 to 1 (or 0 to 1) when
	 * the axis shows values in percent of their category, else the range of their drawn values.
	 */
	private ChartNumericAxis valueAxis(ChartNumericAxisProperties p, List sets) {
		ChartNumericAxis axis = new ChartNumericAxis(p);
		double min = 0, max = 0;
		for (int i = 0; i < sets.size(); i++) {
			ChartDataSet s = (ChartDataSet) sets.get(i);
			int t = primType(s);
			if (subType(s) == 256 && t <= 3) {
				max = Math.max(max, 100);
				continue;
			}
			min = Math.min(min, s.getMin());
			max = Math.max(max, s.getMax());
			if (s instanceof Chart2DDataSet && t == 10) {
				min = Math.min(min, ((Chart2DDataSet) s).getXMin());
				max = Math.max(max, ((Chart2DDataSet) s).getXMax());
			}
		}
		if (p.getIsShowPercent())
			axis.setDataRange(min < 0 ? -1 : 0, 1);
		else
			axis.setDataRange(min, max);
		return axis;
	}

	/** Places the graph area inside the axis label room, then the layers and the graphs. */
	public void locate() {
		ChartCoordinatePaperProperties p = properties;
		int left = (int) (p.getLeftMargin() + p.getLeftPadding());
		int right = (int) (p.getRightMargin() + p.getRightPadding());
		int top = (int) (p.getTopMargin() + p.getTopPadding());
		int bottom = (int) (p.getBottomMargin() + p.getBottomPadding());
		Rectangle inner = new Rectangle(left + SPACE, top + SPACE, bounds.width - left - right - 2 * SPACE,
				bounds.height - top - bottom - 2 * SPACE);
		if (pie || primLayer == null) {
			graphArea = inner;
		} else {
			int l = axisRoom(bench ? axisX1 : axisY1, true);
			int b = axisRoom(bench ? axisY1 : axisX1, false);
			java.awt.Dimension v = axisY1.getMaxDimensionOfLabels();
			int r = axisY2 != null && !bench ? axisRoom(axisY2, true) : (bench ? v.width / 2 : 0);
			int t = axisY2 != null && bench ? axisRoom(axisY2, false) : (bench ? 0 : v.height / 2);
			graphArea = new Rectangle(inner.x + l, inner.y + t, Math.max(1, inner.width - l - r),
					Math.max(1, inner.height - t - b));
			if (fitCategoryLabels()) {
				locate();
				return;
			}
		}
		locateGraphs();
	}

	/**
	 * Makes the category labels below the graphs fit their room, once: turns them when their
	 * axis is set to turn its labels, and keeps only every (n + 1)th label when they still
	 * overlap. True when the labels changed, so that the graph area must be placed again.
	 */
	private boolean fitCategoryLabels() {
		if (bench || labelsFitted || !(axisX1 instanceof ChartCategoryAxis))
			return false;
		labelsFitted = true;
		locateLayer(primLayer);
		boolean changed = false;
		if (properties.getAxisXProperties().IsLabelFontAutomaticOrientation() && primLayer.getAutoOritention(true)) {
			axisX1.setLabelAutoRotate(true);
			changed = true;
		}
		axisX1.setAxisWidth(graphArea.width);
		int skip = axisX1.getTickSkipNum();
		axisX1.setTickSkipNum();
		return changed || axisX1.getTickSkipNum() != skip;
	}

	/** Places the layers and the graphs in the graph area. */
	protected void locateGraphs() {
		if (primLayer != null) {
			locateLayer(primLayer);
			if (secLayer != null)
				locateLayer(secLayer);
		}
		for (int i = 0; i < charts.size(); i++) {
			Chart2DObject g = (Chart2DObject) charts.get(i);
			if (g != null) {
				g.init();
				g.locate();
			}
		}
	}

	private void locateLayer(Chart2DLayer layer) {
		Rectangle chartBounds = bench ? new Rectangle(0, 0, graphArea.height, graphArea.width)
				: new Rectangle(0, 0, graphArea.width, graphArea.height);
		layer.setBounds(chartBounds, graphArea, 1f, 1f);
		if (bench)
			layer.transformBench1();
		else
			layer.transformNormal();
		layer.locate();
	}

	/** The room that an axis needs beside (side) or below the graph area for its labels. */
	private int axisRoom(ChartAxis axis, boolean side) {
		if (axis == null || !axis.isShow())
			return 0;
		java.awt.Dimension d = axis.getMaxDimensionOfLabels();
		float tick = axis.getProperties().getTickMarkType() == 2 || axis.getProperties().getTickMarkType() == 3
				? axis.getProperties().getTickMarkLength() : 0;
		return (int) Math.ceil((side ? d.width : d.height) + tick + ChartAxis.LABEL_GAP + 1);
	}

	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(bounds.x, bounds.y);
		paintFrame(g2, properties, new Rectangle(0, 0, bounds.width, bounds.height));
		if (primLayer != null) {
			primLayer.paintWall(g2, wall);
			primLayer.paintGrid(g2);
			primLayer.paintThresholdLine(g2);
		}
		for (int i = 0; i < charts.size(); i++) {
			Chart2DObject c = (Chart2DObject) charts.get(i);
			if (c != null)
				c.paint(g2);
		}
		if (primLayer != null)
			primLayer.paintAxis(g2);
		if (secLayer != null)
			secLayer.paintAxis(g2);
		g2.dispose();
	}

	/** The graphs, one per data set (null for a data set that this paper does not draw). */
	public Vector getCharts() {
		return charts;
	}

	public Shape[][] getItemShapes(int dataSetIndex) {
		if (dataSetIndex < 0 || dataSetIndex >= charts.size() || charts.get(dataSetIndex) == null)
			return null;
		return ((Chart2DObject) charts.get(dataSetIndex)).getItemShapes();
	}

	public ChartAxis getAxisX1() {
		return axisX1;
	}

	public ChartAxis getAxisX2() {
		return axisX2;
	}

	public ChartAxis getAxisY1() {
		return axisY1;
	}

	public ChartAxis getAxisY2() {
		return axisY2;
	}

	public boolean isScrollChart() {
		return I != null && I.isScrollChart();
	}

	/** Bars stand on the tick marks only when the category axis puts its values there. */
	public boolean isSupportLabelOnTickmark() {
		return axisX1 instanceof ChartCategoryAxis && ((ChartCategoryAxis) axisX1).isLineUnit();
	}

	/** The columns whose value labels are drawn; null for all. */
	public int[] getFilterConstant() {
		return null;
	}
}
