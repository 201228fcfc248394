package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A stock graph: per series and category a line from the low to the high value, with a tick to
 * the left at the open value and one to the right at the close value where the type has them.
 * The data sets hold {high, low}, {high, low, close} or {open, high, low, close}.
 */
public class Graph2DStock extends Chart2DObject {

	private int row, col;
	private Shape[][] itemShapes;
	private GeneralPath[][] marks;

	Graph2DStock(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
		super(data, paper, layer);
	}

	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = paper.isScrollChart() ? getScrollLabelCount() : dataset.getCategorySize();
	}

	/** {open, high, low, close} of an item; open and close may be null. */
	private Number[] values(int i, int k) {
		if (dataset instanceof Chart4DDataSet) {
			Chart4DDataSet d = (Chart4DDataSet) dataset;
			return new Number[] {d.getV1(i, k), d.getV2(i, k), d.getV3(i, k), d.getV4(i, k)};
		}
		if (dataset instanceof Chart3DDataSet) {
			Chart3DDataSet d = (Chart3DDataSet) dataset;
			return new Number[] {null, d.getX(i, k), d.getY(i, k), d.getZ(i, k)};
		}
		Chart2DDataSet d = (Chart2DDataSet) dataset;
		return new Number[] {null, d.getX(i, k), d.getY(i, k), null};
	}

	private float[] point(float x, Number v, float unitY) {
		float[][] in = {{x, layer.availableValue(v.floatValue()) * unitY}};
		float[][] out = new float[1][2];
		layer.transform(in, out);
		return out[0];
	}

	public void locate() {
		float unitX = layer.getAxisXUnit();
		float unitY = layer.getAxisYUnit();
		int start = paper.isScrollChart() ? paper.I.showScrollLabelStart() : 0;
		itemShapes = new Shape[row][col];
		marks = new GeneralPath[row][col];
		float tick = Math.max(2, unitX / (4 * Math.max(1, row)));
		for (int i = 0; i < row; i++) {
			for (int k = 0; k < col; k++) {
				Number[] v = values(i, k + start);
				if (v[1] == null || v[2] == null)
					continue;
				float x = k * unitX + unitX * (i + 1) / (row + 1);
				float[] high = point(x, v[1], unitY), low = point(x, v[2], unitY);
				GeneralPath p = new GeneralPath(new Line2D.Float(high[0], high[1], low[0], low[1]));
				if (v[0] != null) {
					float[] open = point(x, v[0], unitY);
					p.append(new Line2D.Float(open[0] - tick, open[1], open[0], open[1]), false);
				}
				if (v[3] != null) {
					float[] close = point(x, v[3], unitY);
					p.append(new Line2D.Float(close[0], close[1], close[0] + tick, close[1]), false);
				}
				marks[i][k] = p;
				Rectangle2D b = p.getBounds2D();
				itemShapes[i][k] = new Rectangle2D.Double(b.getX() - 2, b.getY(), b.getWidth() + 4, b.getHeight());
			}
		}
	}

	public void paint(Graphics2D g) {
		for (int i = 0; marks != null && i < row; i++) {
			ChartFillPattern f = seriesPattern[i % seriesPattern.length];
			Color c = f instanceof ChartColorPattern ? ((ChartColorPattern) f).getColor() : null;
			ChartPenStyle pen = new ChartPenStyle(new ChartColorPattern(c == null ? Color.black : c),
					objectProperties.getLineWidth(), 0);
			for (int k = 0; k < col; k++)
				if (marks[i][k] != null)
					pen.draw(g, marks[i][k]);
		}
	}

	Shape[][] getItemShapes() {
		return itemShapes;
	}
}
