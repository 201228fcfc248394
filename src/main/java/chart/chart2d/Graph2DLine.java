package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNodeProperties;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.List;

/**
 * A line (or, for an area type, the filled area under it) per series: a point per category at
 * the category's centre, or on its tick mark when the category axis puts the values on the
 * ticks, at the height of the drawn value (running sums for the stacked types). A missing
 * value breaks the line. Each point carries a marker, which is also its item shape.
 */
public class Graph2DLine extends Chart2DObject {

	private int row, col;
	private boolean area;
	/** The points in paper coordinates, [series][column], null where there is no value. */
	private float[][][] points;
	private Shape[][] itemShapes;
	private GeneralPath[] paths;

	Graph2DLine(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
		super(data, paper, layer);
	}

	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = paper.isScrollChart() ? getScrollLabelCount() : dataset.getCategorySize();
		area = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) == 3;
	}

	private int start() {
		return paper.isScrollChart() ? paper.I.showScrollLabelStart() : 0;
	}

	public void locate() {
		float unitX = layer.getAxisXUnit();
		float unitY = layer.getAxisYUnit();
		boolean onTick = layer.getAxisX() instanceof chart.axis.ChartCategoryAxis
				&& ((chart.axis.ChartCategoryAxis) layer.getAxisX()).isLineUnit();
		int start = start();
		points = new float[row][][];
		itemShapes = new Shape[row][col];
		paths = new GeneralPath[row];
		float[][] in = new float[1][2];
		float[][] out = new float[1][2];
		float[][] base = new float[2][2];
		for (int i = 0; i < row; i++) {
			points[i] = new float[col][];
			paths[i] = new GeneralPath();
			boolean open = false;
			for (int k = 0; k < col; k++) {
				Number v = ((Chart1DDataSet) dataset).getValue(i, k + start);
				if (v == null) {
					open = false;
					continue;
				}
				in[0][0] = k * unitX + (onTick ? 0 : unitX / 2);
				in[0][1] = layer.availableValue(v.floatValue()) * unitY;
				layer.transform(in, out);
				shiftToFront(out);
				points[i][k] = new float[] {out[0][0], out[0][1]};
				if (open)
					paths[i].lineTo(out[0][0], out[0][1]);
				else
					paths[i].moveTo(out[0][0], out[0][1]);
				open = true;
				Graph2DLineNode node = node(i);
				node.setLoc(out[0][0], out[0][1]);
				Shape s = node.getShape();
				if (s == null) {
					float h = 3;
					s = new java.awt.geom.Rectangle2D.Float(out[0][0] - h, out[0][1] - h, 2 * h, 2 * h);
				}
				itemShapes[i][k] = s;
			}
		}
		if (area)
			buildAreas(unitX, unitY, onTick);
	}

	/** Closes each series' line down to the previous series (stacked) or to the base. */
	private void buildAreas(float unitX, float unitY, boolean onTick) {
		boolean stacked = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) != 512;
		float[][] in = new float[1][2];
		float[][] out = new float[1][2];
		for (int i = 0; i < row; i++) {
			GeneralPath p = new GeneralPath();
			int first = -1, last = -1;
			for (int k = 0; k < col; k++) {
				if (points[i][k] == null)
					continue;
				if (first < 0)
					p.moveTo(points[i][k][0], points[i][k][1]);
				else
					p.lineTo(points[i][k][0], points[i][k][1]);
				if (first < 0)
					first = k;
				last = k;
			}
			if (first < 0) {
				paths[i] = p;
				continue;
			}
			for (int k = last; k >= first; k--) {
				float y = layer.availableValue(0) * unitY;
				if (stacked && i > 0 && points[i - 1][k] != null) {
					p.lineTo(points[i - 1][k][0], points[i - 1][k][1]);
					continue;
				}
				in[0][0] = k * unitX + (onTick ? 0 : unitX / 2);
				in[0][1] = y;
				layer.transform(in, out);
				shiftToFront(out);
				p.lineTo(out[0][0], out[0][1]);
			}
			p.closePath();
			paths[i] = p;
		}
	}

	/** With depth, the graphs stand on the front face of the layer, moved like its axes. */
	private void shiftToFront(float[][] p) {
		if (layer.isDepth()) {
			p[0][0] -= layer.depthOffsetX;
			p[0][1] += layer.depthOffsetY;
		}
	}

	private Graph2DLineNode node(int i) {
		Graph2DLineNode node = new Graph2DLineNode();
		List nodes = objectProperties.getLineNodeList();
		if (nodes != null && nodes.size() > 0)
			node.setProperties((ChartNodeProperties) nodes.get(i % nodes.size()));
		node.setFillPattern(seriesPattern[i % seriesPattern.length]);
		return node;
	}

	public void paint(Graphics2D g) {
		if (paths == null)
			return;
		for (int i = 0; i < row; i++) {
			ChartFillPattern fill = seriesPattern[i % seriesPattern.length];
			if (area) {
				if (fill != null)
					fill.fill(g, paths[i]);
				if (objectProperties.isContour())
					objectProperties.getContourPen().draw(g, paths[i]);
				continue;
			}
			java.awt.Color c = fill instanceof ChartColorPattern ? ((ChartColorPattern) fill).getColor() : null;
			ChartPenStyle pen = new ChartPenStyle(new ChartColorPattern(c == null ? java.awt.Color.black : c),
					objectProperties.getLineWidth(), 0);
			pen.draw(g, paths[i]);
			for (int k = 0; k < col; k++) {
				if (points[i][k] == null)
					continue;
				Graph2DLineNode node = node(i);
				node.setLoc(points[i][k][0], points[i][k][1]);
				node.drawNode(g);
			}
		}
	}

	/** The markers of the points, [series][column]; null where a value is missing. */
	public Shape[][] getItemShapes() {
		return itemShapes;
	}
}
