package chart.chart3d;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.chart2d.Chart2DPaper;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * The paper of the charts with a 3D effect. It draws them as 2D graphs with depth (a depth of
 * 15 pixels when none is set), through a 2D paper that shares its bounds and properties. Its Z
 * axis holds the series names.
 */
public class Chart3DPaper extends ChartCoordinatePaper {

	/** The depth used when the graph properties set none. */
	static final int DEFAULT_DEPTH = 15;

	private Chart2DPaper paper2D;
	private ChartCategoryAxis axisZ;

	public Chart3DPaper(ChartPlatform platform, ChartCoordinatePaperProperties properties) {
		super(platform, properties);
		paper2D = new Chart2DPaper(platform, this.properties);
	}

	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
		paper2D.setBounds(bounds);
	}

	public void init() {
		paper2D.I = I;
		paper2D.model = model;
		if (properties.getGraphProperties().getDepth() <= 0)
			properties.getGraphProperties().setDepth(DEFAULT_DEPTH);
		paper2D.init();
		List names = new ArrayList();
		for (int i = 0; model != null && !model.isOneGroup() && i < model.getSeriesCount(); i++)
			names.add(model.getFilteredSeriesName(i));
		axisZ = new ChartCategoryAxis(properties.getAxisZProperties(), names);
		axisZ.init();
	}

	public void locate() {
		paper2D.setBounds(bounds);
		paper2D.locate();
		graphArea = paper2D.getGraphArea();
	}

	public void paint(Graphics2D g) {
		paper2D.paint(g);
	}

	public Shape[][] getItemShapes(int dataSetIndex) {
		return paper2D.getItemShapes(dataSetIndex);
	}

	public ChartAxis getAxisX1() {
		return paper2D.getAxisX1();
	}

	public ChartAxis getAxisY1() {
		return paper2D.getAxisY1();
	}

	public ChartAxis getAxisY2() {
		return paper2D.getAxisY2();
	}

	public ChartAxis getAxisZ() {
		return axisZ;
	}

	/** The series names, or null for a chart without series. */
	public String[] getZLabels() {
		return axisZ == null || axisZ.getLabelList() == null || axisZ.getLabelList().isEmpty() ? null
				: axisZ.getLabelsForHtml();
	}
}
