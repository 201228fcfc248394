package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

/**
 * A pie per series, side by side in the graph area: a slice per category, its angle the part
 * that the category's absolute value has of the series' absolute total, from twelve o'clock
 * clockwise (turned by the pie rotation of the graph properties). A doughnut leaves the middle
 * half of the radius empty. Slices take the fills in category order.
 */
public class Graph2DPie extends Chart2DObject {

	private int row, col;
	private Shape[][] itemShapes;
	private boolean doughnut;

	Graph2DPie(ChartDataSet data, Chart2DPaper paper) {
		super(data, paper, null);
	}

	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
		seriesPattern = new ChartFillPattern[Math.max(1, col)];
		for (int k = 0; k < seriesPattern.length; k++)
			seriesPattern[k] = paper.getSeriesPattern(getDataSetIndex(), k);
		doughnut = chart.data.ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) == 256;
	}

	public void locate() {
		Rectangle area = paper.getGraphArea();
		itemShapes = new Shape[row][col];
		if (row == 0)
			return;
		float cellW = (float) area.width / row;
		float d = Math.min(cellW, area.height) * 0.9f;
		for (int i = 0; i < row; i++) {
			float cx = area.x + cellW * i + cellW / 2;
			float cy = area.y + area.height / 2f;
			double total = 0;
			for (int k = 0; k < col; k++) {
				Number v = ((Chart1DDataSet) dataset).getOriginValue(i, k);
				if (v != null)
					total += Math.abs(v.doubleValue());
			}
			double start = 90 + objectProperties.getPieXRotation();
			for (int k = 0; k < col; k++) {
				Number v = ((Chart1DDataSet) dataset).getOriginValue(i, k);
				if (v == null || total == 0)
					continue;
				double extent = -360 * Math.abs(v.doubleValue()) / total;
				Shape s = new Arc2D.Double(cx - d / 2, cy - d / 2, d, d, start, extent, Arc2D.PIE);
				if (doughnut) {
					Area a = new Area(s);
					a.subtract(new Area(new Ellipse2D.Double(cx - d / 4, cy - d / 4, d / 2, d / 2)));
					s = a;
				}
				itemShapes[i][k] = s;
				start += extent;
			}
		}
	}

	public void paint(Graphics2D g) {
		if (itemShapes == null)
			return;
		for (int i = 0; i < row; i++)
			for (int k = 0; k < col; k++) {
				if (itemShapes[i][k] == null)
					continue;
				ChartFillPattern f = seriesPattern[k % seriesPattern.length];
				if (f != null)
					f.fill(g, itemShapes[i][k]);
				if (objectProperties.isContour())
					objectProperties.getContourPen().draw(g, itemShapes[i][k]);
			}
	}

	/** The slices, [series][category]; null for a missing or zero total. */
	Shape[][] getItemShapes() {
		return itemShapes;
	}
}
