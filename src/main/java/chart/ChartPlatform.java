package chart;

import chart.chart2d.Chart2DPaper;
import chart.chart2d.Chart2DSimplePaper;
import chart.data.ChartDataSetModel;
import chart.properties.ChartPlatformProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A whole chart: its definition, data and properties, and the components that draw it (the
 * coordinate paper, the legend and the titles), each placed by its own bounds inside the
 * platform's bounds. A scrolling chart also holds the small paper with the scroll bar; its
 * scroll bar info is the shown part of the categories as fractions {start, end}.
 */
public class ChartPlatform
{
	/** The height (the width for benches) of the scroll bar strip. */
	static final int SCROLL_STRIP = 50;

	private ChartDefinition chartDefinition;
	private ChartDataSetModel dataSetModel;
	private ChartPlatformProperties properties;
	private Rectangle bounds = new Rectangle();
	private List components = new ArrayList();
	private ChartCoordinatePaper paper;
	private ChartLegend legend;
	private Chart2DSimplePaper simplePaper;
	private ChartShowValueConditionControl showValueConditions;
	private int legendLabelStart;
	private float[] scrollbarInfo;
	private boolean expandLegend = true;
	private Shape orgLine;
	private List orgLinePoints;
	private Vector chartLabelShowInfo;
	private Vector chartLabelRotateInfo;
	/** The resolution the chart was built for. */
	public int resolution;
	/** Set once the chart has been painted. */
	public boolean ispaint;

	public ChartPlatform(ChartDefinition chartDefinition, ChartDataSetModel dataSetModel,
			ChartPlatformProperties properties)
	{
		this.chartDefinition = chartDefinition;
		this.dataSetModel = dataSetModel;
		this.properties = properties == null ? new ChartPlatformProperties() : properties;
		int sets = dataSetModel == null ? 0 : dataSetModel.getChartDataSets().size();
		chartLabelShowInfo = new Vector();
		chartLabelRotateInfo = new Vector();
		for (int i = 0; i < sets; i++)
		{
			chartLabelShowInfo.add(null);
			chartLabelRotateInfo.add(null);
		}
	}

	public ChartDefinition getChartDefinition() { return chartDefinition; }
	public ChartDataSetModel getDataSetModel() { return dataSetModel; }
	public ChartPlatformProperties getProperties() { return properties; }
	public Rectangle getBounds() { return bounds; }
	public int getWidth() { return bounds.width; }
	public int getHeight() { return bounds.height; }

	public void setBounds(Rectangle bounds)
	{
		this.bounds = bounds == null ? new Rectangle() : new Rectangle(bounds);
	}

	/** Adds a component on top of the others. */
	public void add(ChartObject component)
	{
		add(component, components.size());
	}

	/**
	 * Adds a component at the given place in the painting order (0 is painted first, right after
	 * the paper).
	 */
	public void add(ChartObject component, int index)
	{
		if (component instanceof ChartCoordinatePaper)
		{
			paper = (ChartCoordinatePaper) component;
			paper.I = this;
			components.add(0, component);
			return;
		}
		if (component instanceof ChartLegend)
			legend = (ChartLegend) component;
		int base = paper != null && components.contains(paper) ? 1 : 0;
		components.add(Math.max(base, Math.min(components.size(), base + index)), component);
	}

	public ChartCoordinatePaper getChartCoordinatePaper() { return paper; }
	public ChartLegend getChartLegend() { return legend; }
	public Chart2DSimplePaper getSimplePaper() { return simplePaper; }

	/**
	 * Makes the scroll bar strip of a chart that shows only part of its categories: a bar, line
	 * or area chart whose X axis is set to scroll and has more categories than it shows. The
	 * strip (SCROLL_STRIP pixels) is taken from the bottom of the paper, or from its right side
	 * for benches, and the first categories are shown.
	 */
	private void initScroll()
	{
		if (simplePaper != null || !(paper instanceof Chart2DPaper) || dataSetModel == null
				|| dataSetModel.getChartDataSets().isEmpty())
			return;
		chart.properties.ChartAxisProperties xp = paper.getProperties().getAxisXProperties();
		int type = chart.data.ChartTypeInfo.getPrimType(((chart.data.ChartDataSet) dataSetModel.getChartDataSets()
				.get(0)).getChartDataSetInfo().getChartType());
		int n = categoryCount();
		int visible = xp.getScrollableVisibleValue();
		if (!xp.getScrollableChart() || type > 3 || visible <= 0 || n <= visible)
			return;
		boolean bench = type == 1;
		Rectangle pb = paper.getBounds();
		Rectangle strip;
		if (bench)
		{
			strip = new Rectangle(pb.x + pb.width - SCROLL_STRIP, pb.y, SCROLL_STRIP, pb.height);
			paper.setBounds(new Rectangle(pb.x, pb.y, pb.width - SCROLL_STRIP - 4, pb.height));
		}
		else
		{
			strip = new Rectangle(pb.x, pb.y + pb.height - SCROLL_STRIP, pb.width, SCROLL_STRIP);
			paper.setBounds(new Rectangle(pb.x, pb.y, pb.width, pb.height - SCROLL_STRIP - 4));
		}
		simplePaper = new Chart2DSimplePaper(this, paper.getProperties(), bench);
		simplePaper.setBounds(strip);
		if (scrollbarInfo == null)
			setScrollbarInfo(new float[] {0, visible / (float) n});
	}

	public void init()
	{
		initScroll();
		for (int i = 0; i < components.size(); i++)
			((ChartObject) components.get(i)).init();
		if (simplePaper != null)
			simplePaper.init();
	}

	public void locate()
	{
		for (int i = 0; i < components.size(); i++)
			((ChartObject) components.get(i)).locate();
		if (simplePaper != null)
			simplePaper.locate();
	}

	private void paintBackground(Graphics2D g)
	{
		ChartObject.paintFrame(g, properties, new Rectangle(0, 0, bounds.width, bounds.height));
	}

	/** Paints the whole chart, in the platform's own coordinates (0, 0 is its top left corner). */
	public void paint(Graphics2D g)
	{
		paint(g, true, true);
	}

	/** Paints the background and the paper only. */
	public void paintNoLegendAndLabel(Graphics2D g)
	{
		paint(g, true, false);
	}

	/** Paints the legend and the titles only. */
	public void paintLegendAndLabel(Graphics2D g)
	{
		paint(g, false, true);
	}

	private void paint(Graphics2D g, boolean paperPart, boolean legendPart)
	{
		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		if (properties.isAntiAliasing())
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (paperPart)
			paintBackground(g);
		for (int i = 0; i < components.size(); i++)
		{
			ChartObject c = (ChartObject) components.get(i);
			boolean isPaper = c instanceof ChartCoordinatePaper;
			if (isPaper ? !paperPart : !legendPart)
				continue;
			if (c instanceof ChartLegend && (!properties.isShowLegend() || !expandLegend))
				continue;
			c.paint(g);
		}
		if (paperPart && simplePaper != null)
			simplePaper.paint(g);
		if (aa != null)
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		ispaint = true;
	}

	public boolean isSameRes(int res) { return resolution == res; }
	public void setRes(int res) { resolution = res; }

	public int getLegendLabelStart() { return legendLabelStart; }
	public void setLegendLabelStart(int start) { legendLabelStart = start; }
	public void setIsExpandLegend(boolean expand) { expandLegend = expand; }

	public ChartShowValueConditionControl getShowValueConditions() { return showValueConditions; }
	public void setShowValueConditions(ChartShowValueConditionControl c) { showValueConditions = c; }

	public void setOrgLine(Shape orgLine) { this.orgLine = orgLine; }
	public void setOrgLinePoints(List points) { orgLinePoints = points; }

	/** Per data set, the value labels shown and their rotation, filled while the graphs are placed. */
	public Vector getChartLabelShowInfo() { return chartLabelShowInfo; }
	public Vector getChartLabelRotateInfo() { return chartLabelRotateInfo; }

	/** The number of X axis labels skipped between two shown ones. */
	public int getAxisXSkipNumber()
	{
		if (paper == null || paper.getAxisX1() == null)
			return 0;
		return Math.max(0, paper.getAxisX1().getTickSkipNum());
	}

	/** Whether the chart can scroll: it has the small paper with the scroll bar. */
	public boolean isSupportScrollChart()
	{
		return simplePaper != null;
	}

	/** Whether the chart shows only a part of its categories. */
	public boolean isScrollChart()
	{
		return isSupportScrollChart() && scrollbarInfo != null;
	}

	public float[] getScrollbarInfo() { return scrollbarInfo; }

	public void setScrollbarInfo(float[] info)
	{
		if (info == null)
		{
			scrollbarInfo = null;
			return;
		}
		float s = Math.max(0, Math.min(1, info[0]));
		float e = Math.max(s, Math.min(1, info[1]));
		scrollbarInfo = new float[] {s, e};
	}

	private int categoryCount()
	{
		return dataSetModel == null ? 0 : dataSetModel.getCategoryCount();
	}

	/** The first category shown, 0 unless the chart scrolls. */
	public int showScrollLabelStart()
	{
		if (!isScrollChart())
			return 0;
		return Math.min(categoryCount(), Math.round(scrollbarInfo[0] * categoryCount()));
	}

	/** The category after the last one shown. */
	public int showScrollLabelEnd()
	{
		if (!isScrollChart())
			return categoryCount();
		return Math.max(showScrollLabelStart(), Math.min(categoryCount(), Math.round(scrollbarInfo[1] * categoryCount())));
	}

	/** The first category shown and the number shown. */
	public int[] getDataPosition()
	{
		return new int[] {showScrollLabelStart(), showScrollLabelEnd() - showScrollLabelStart()};
	}

	/**
	 * What the mouse is on for scrolling: 0 the scroll bar thumb or track, -1 nothing.
	 */
	public int getMousePosition(int x, int y)
	{
		if (simplePaper == null || simplePaper.getScrollbar() == null)
			return -1;
		Rectangle r = simplePaper.getBounds();
		if (!r.contains(x, y))
			return -1;
		return simplePaper.getScrollbar().getPosition(x - r.x, y - r.y);
	}

	/**
	 * Sets the pixels by which a drag moves the start and the end of the scroll bar's thumb;
	 * the simple paper's setShowIndex applies them.
	 */
	public void setMoveLenght(float x, float y)
	{
		if (simplePaper != null && simplePaper.getScrollbar() != null)
			simplePaper.getScrollbar().setMoveLength(x, y);
	}

	public void setMoveLenght(int x, int y)
	{
		setMoveLenght((float) x, (float) y);
	}
}
