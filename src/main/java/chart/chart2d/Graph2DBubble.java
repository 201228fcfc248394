/*
 * Turns each point's x and y values into a marker in paper coordinates and, for the joined scatter
 * types, into a per-series path. init must run first: it reads the series and category counts and
 * decides whether the data carries z values, which switches between fixed markers and sized
 * bubbles. locate fills itemShapes and lines, and paint only reads them, so nothing is drawn
 * before locate. A point missing x or y gets no shape.
 */
package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Scatter and bubble graphs on two value axes: a marker per series and category at its x and y
 * values. A bubble's diameter grows with the square root of its z value, the largest z taking a
 * tenth of the graph area's shorter side. Straight and curved scatter types join the points.
 */
public class Graph2DBubble extends Chart2DObject {

	private int row, col;
	private Shape[][] itemShapes;
	private GeneralPath[] lines;
	private boolean bubble;

	Graph2DBubble(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
		super(data, paper, layer);
	}

	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
		bubble = dataset instanceof Chart3DDataSet;
	}

	private Number x(int i, int k) {
		return bubble ? ((Chart3DDataSet) dataset).getX(i, k) : ((Chart2DDataSet) dataset).getX(i, k);
	}

	private Number y(int i, int k) {
		return bubble ? ((Chart3DDataSet) dataset).getY(i, k) : ((Chart2DDataSet) dataset).getY(i, k);
	}

	public void locate() {
		float unitX = layer.getAxisXUnit();
		float unitY = layer.getAxisYUnit();
		itemShapes = new Shape[row][col];
		lines = new GeneralPath[row];
		// Lines are built only for two-value data whose chart subtype is not 0; bubble data is
		// never joined.
		boolean join = !bubble && ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) != 0;
		double maxZ = 0;
		// maxZ is the largest absolute z over all points; it stays 0 when there is no bubble data
		// or every z is null or zero.
		for (int i = 0; bubble && i < row; i++)
			for (int k = 0; k < col; k++) {
				Number z = ((Chart3DDataSet) dataset).getZ(i, k);
				if (z != null)
					maxZ = Math.max(maxZ, Math.abs(z.doubleValue()));
			}
		float maxD = Math.min(paper.getGraphArea().width, paper.getGraphArea().height) / 10f;
		float[][] in = new float[1][2];
		float[][] out = new float[1][2];
		for (int i = 0; i < row; i++) {
			lines[i] = join ? new GeneralPath() : null;
			boolean open = false;
			for (int k = 0; k < col; k++) {
				Number vx = x(i, k), vy = y(i, k);
				// Skipping a point does not reset open, so the joined line runs straight on to the
				// next point that has both values.
				if (vx == null || vy == null)
					continue;
				// Each value is clipped to its axis range by the layer, scaled by the axis unit,
				// and then mapped to paper coordinates by the layer transform.
				in[0][0] = layer.availableValueX(vx.floatValue()) * unitX;
				in[0][1] = layer.availableValue(vy.floatValue()) * unitY;
				layer.transform(in, out);
				float d = 6;
				if (bubble) {
					Number z = ((Chart3DDataSet) dataset).getZ(i, k);
					// Area grows with z. For example, maxD 40, z 25 and maxZ 100 give 40 *
					// sqrt(0.25) = 20. A null z, or maxZ 0, gives a zero-size bubble.
					d = z == null || maxZ == 0 ? 0 : (float) (maxD * Math.sqrt(Math.abs(z.doubleValue()) / maxZ));
				}
				itemShapes[i][k] = new Ellipse2D.Float(out[0][0] - d / 2, out[0][1] - d / 2, d, d);
				if (join) {
					if (open)
						lines[i].lineTo(out[0][0], out[0][1]);
					else
						lines[i].moveTo(out[0][0], out[0][1]);
					open = true;
				}
			}
		}
	}

	public void paint(Graphics2D g) {
		for (int i = 0; itemShapes != null && i < row; i++) {
			ChartFillPattern f = seriesPattern[i % seriesPattern.length];
			// The joining line is drawn only when the series fill is a plain colour pattern.
			if (lines[i] != null && f instanceof chart.graphics.ChartColorPattern)
				new chart.graphics.ChartPenStyle((chart.graphics.ChartColorPattern) f, objectProperties.getLineWidth(), 0)
						.draw(g, lines[i]);
			for (int k = 0; k < col; k++) {
				if (itemShapes[i][k] == null)
					continue;
				if (f != null)
					f.fill(g, itemShapes[i][k]);
				if (objectProperties.isContour())
					objectProperties.getContourPen().draw(g, itemShapes[i][k]);
			}
		}
	}

	Shape[][] getItemShapes() {
		return itemShapes;
	}

	/** The markers of the points that have both values, [series][category]. */
	public Shape[][] getLimitedItemShapes() {
		return itemShapes;
	}
}
