/*
 * Lays out and draws a radar graph around the centre of the graph area, scaled by a numeric axis
 * that is passed in rather than taken from a layer. init reads the series and category counts.
 * locate sets the centre and radius and builds one closed polygon and a set of point markers per
 * series. paint first draws the tick rings, the spokes and the category names, then the series
 * polygons, so the data lie over the grid. point() is shared by both passes and depends on the
 * centre and radius that locate sets.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A radar graph: a spoke per category, the first straight up and the others clockwise, and per
 * series a closed line through its values, measured out along the spokes on the scale of the
 * value axis (its start at the centre, its end at the rim). Rings mark the value axis steps.
 */
public class Graph2DRadar extends Chart2DObject {

	private int row, col;
	private ChartNumericAxis axis;
	private float cx, cy, radius;
	private GeneralPath[] polygons;
	private Shape[][] itemShapes;

	Graph2DRadar(ChartDataSet data, Chart2DPaper paper, ChartNumericAxis axis) {
		super(data, paper, null);
		this.axis = axis;
	}

	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
	}

	/** The point of a value on the spoke of a category. */
	private float[] point(int k, double value) {
		// The value is taken as a fraction of the axis range and clamped to 0 to 1, so values
		// outside the range stay at the centre or on the rim.
		double f = (value - axis.getMin()) / (axis.getMax() - axis.getMin());
		f = Math.max(0, Math.min(1, f));
		// For example, with col 4 and k 1, a = pi/2 - pi/2 = 0, which is the spoke pointing right.
		// Because y is subtracted, the spokes run clockwise on screen. Using max(1, col) avoids a
		// division by zero when there are no categories.
		double a = Math.PI / 2 - 2 * Math.PI * k / Math.max(1, col);
		return new float[] {(float) (cx + radius * f * Math.cos(a)), (float) (cy - radius * f * Math.sin(a))};
	}

	public void locate() {
		Rectangle area = paper.getGraphArea();
		cx = (float) area.getCenterX();
		cy = (float) area.getCenterY();
		// The radius is 80% of half the shorter side, which leaves a margin for the category
		// names.
		radius = Math.min(area.width, area.height) / 2f * 0.8f;
		polygons = new GeneralPath[row];
		itemShapes = new Shape[row][col];
		for (int i = 0; i < row; i++) {
			polygons[i] = new GeneralPath();
			boolean open = false;
			for (int k = 0; k < col; k++) {
				Number v = ((Chart1DDataSet) dataset).getValue(i, k);
				if (v == null)
					continue;
				float[] p = point(k, v.doubleValue());
				if (open)
					polygons[i].lineTo(p[0], p[1]);
				else
					polygons[i].moveTo(p[0], p[1]);
				open = true;
				itemShapes[i][k] = new Rectangle2D.Float(p[0] - 3, p[1] - 3, 6, 6);
			}
			// A series with no values stays an empty path. Missing values are skipped, so the
			// polygon joins the neighbouring spokes directly.
			if (open)
				polygons[i].closePath();
		}
	}

	public void paint(Graphics2D g) {
		if (polygons == null)
			return;
		ChartPenStyle grid = new ChartPenStyle(new ChartColorPattern(Color.lightGray), 1f, 0);
		// Ring t is drawn at min + t times the tick pace; a ring past the axis maximum is clamped
		// onto the rim.
		for (int t = 1; t <= axis.getNumOfTick(); t++) {
			GeneralPath ring = new GeneralPath();
			for (int k = 0; k < col; k++) {
				float[] p = point(k, axis.getMin() + t * axis.getTickPace());
				if (k == 0)
					ring.moveTo(p[0], p[1]);
				else
					ring.lineTo(p[0], p[1]);
			}
			ring.closePath();
			grid.draw(g, ring);
		}
		ChartTextStyle style = axis.getProperties().getLabelTextStyle() != null ? axis.getProperties().getLabelTextStyle()
				: new ChartTextStyle();
		for (int k = 0; k < col; k++) {
			float[] p = point(k, axis.getMax());
			grid.draw(g, new Line2D.Float(cx, cy, p[0], p[1]));
			String name = paper.model.getFilteredCategoryName(k);
			Rectangle2D d = style.getDimension(name);
			// Names left of the centre end 2 units before the rim point, names to the right start
			// 2 units after it, and names within 1 unit of the vertical line are centred on it; y
			// is handled the same way.
			float x = p[0] + (p[0] < cx - 1 ? -(float) d.getWidth() - 2 : (p[0] > cx + 1 ? 2 : -(float) d.getWidth() / 2));
			float y = p[1] + (p[1] < cy - 1 ? -(float) d.getHeight() - 2 : (p[1] > cy + 1 ? 2 : -(float) d.getHeight() / 2));
			style.drawString(g, name, x, y);
		}
		for (int i = 0; i < row; i++) {
			ChartFillPattern f = seriesPattern[i % seriesPattern.length];
			Color c = f instanceof ChartColorPattern ? ((ChartColorPattern) f).getColor() : null;
			// Each polygon is stroked in the series colour when its fill is a colour pattern, and
			// in black otherwise.
			new ChartPenStyle(new ChartColorPattern(c == null ? Color.black : c), objectProperties.getLineWidth(), 0)
					.draw(g, polygons[i]);
			for (int k = 0; k < col; k++)
				if (itemShapes[i][k] != null && f != null)
					f.fill(g, itemShapes[i][k]);
		}
	}

	Shape[][] getItemShapes() {
		return itemShapes;
	}
}
