/*
 * Builds and paints the bars of one 2D bar chart layer, either flat or with depth, as boxes or as
 * cylinders, vertical or horizontal. init sizes the per-item arrays from the dataset, derives the
 * depth offsets, then reads the values and hint labels. locate resets every path, shifts the four
 * corners of each item and transforms them from vertex into tVertex, then builds the face paths
 * from tVertex; paint fills those paths and places value labels. Items are addressed as
 * [series][visible column], and corners as tVertex[series * 4 * columns + 4 * column + corner].
 * Hit testing in search, searchSeries and searchLinkInfo reads the same paths, so it finds items
 * only after locate has built them.
 */
package chart.chart2d;

import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataUsedInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartShading;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Vector;

public class Graph2DBar extends Chart2DObject {

	protected float startX;

	protected float startY;

	protected float barWidth;

	protected float barHeight;

	protected float top;

	protected float bottom;

	/**
	 * Untransformed corners, four per item, at index series * 4 * columns + 4 * column + corner.
	 * adjustVertices may shift their x values before layer.transform maps them into tVertex.
	 */
	protected float[][] vertex;

	/**
	 * Transformed corners in the same layout as vertex. Every face path, label anchor and
	 * condition band is computed from these, so they are meaningful only after locate.
	 */
	protected float[][] tVertex;

	/**
	 * Per-item outline: the whole bar when flat, the front face of a box with depth, or the side
	 * body of a cylinder. It is reset and rebuilt on each locate.
	 */
	protected Shape[][] itemShapes;

	/**
	 * Depth only: the top face of a box or, for a cylinder, the full ellipse at the far end of the
	 * bar.
	 */
	protected Shape[][] topItemShapes;

	/**
	 * Depth only: the side face of a box or, for a cylinder, the full ellipse at the bar's base.
	 */
	protected Shape[][] rightItemShapes;

	/**
	 * Cylinders with depth only: one half of an end ellipse, traced by addHighlightHalf or
	 * addHighlightRest and stroked as an outline.
	 */
	Shape[][] highlightShapes;

	/**
	 * Cylinders with depth only: the two straight side lines that join the two end ellipses.
	 */
	Shape[][] antialiasShapes;

	/**
	 * X axis unit from the layer. adjustVertices shifts bars by half of it and sizes bars as the
	 * fraction percentBarWidth of it.
	 */
	protected float unitX;

	protected float unitY;

	/**
	 * Values per [series][visible column]. Null data becomes 0, and with a percent Y axis each
	 * value is divided by its category sum; the sign of a value picks face order and shape
	 * orientation.
	 */
	protected float value[][];

	/**
	 * Category count of the whole dataset; a scroll chart shows only itemCount() of these columns.
	 */
	protected int col;

	/**
	 * Series count, and the first index of every per-item array.
	 */
	protected int row;

	/**
	 * One chart's share of the layer depth. init multiplies it by offsetN, so it ends as the depth
	 * from the back plane to this chart's front face.
	 */
	protected float depth;

	/**
	 * Value-label anchors, one per item at columns * series + column, filled by paint and by
	 * drawSmartLabels.
	 */
	private float[][] valuePos;

	/**
	 * Null flags per [series][absolute column]; readers add the scroll start to the visible column
	 * first.
	 */
	private boolean[][] nullValue;

	/**
	 * True when the chart type's primary type is 1. isBench returns it, and it selects horizontal
	 * geometry everywhere.
	 */
	private boolean horizontal;

	/**
	 * Screen projection of depth along the depth direction, clamped at 0. Faces with depth are
	 * offset by (-depthX, +depthY).
	 */
	private float depthY = 0;

	private float depthX = 0;

	/**
	 * Start of this chart's depth slice: the depth taken by the offsetN - 1 charts before it,
	 * projected and clamped at 0.
	 */
	protected float startOffsetW = 0;

	protected float startOffsetH = 0;

	/**
	 * Screen size of one chart's depth slice, equal to depthX / offsetN (and depthY / offsetN for
	 * offsetH).
	 */
	protected float offsetW = 0;

	protected float offsetH = 0;

	/**
	 * One-based slot of this chart in the layer's depth stack; it stays 1 unless the four-argument
	 * constructor sets it.
	 */
	protected int offsetN = 1;

	/**
	 * Hint text per item: three strings when the layer shows category and series, otherwise one
	 * formatted value.
	 */
	protected String[][][] hintLabel;

	/**
	 * Per-column totals handed to the value labels. initSum fills them only when both a
	 * value-label type and a position are set.
	 */
	private double[] addAll;

	private boolean append;

	/**
	 * Bar width as a fraction of unitX, set by setBarWidth and read by adjustVertices.
	 */
	protected float percentBarWidth;

	/**
	 * Six outline points per cylinder item. Points 0 to 2 lie on the base ellipse and points 3 to
	 * 5 on the far ellipse in reverse order, so a closed path through them in order gives the
	 * cylinder's silhouette.
	 */
	protected float[][][][] cBarPos;

	/**
	 * True when the bar style is not 0; with depth it switches the geometry to cylinders.
	 */
	protected boolean isCircleBar;

	/**
	 * Set in init. When true, adjustVertices moves bars half a unit and trims the outer bars.
	 */
	protected boolean labelOnTickmark;

	/**
	 * Bar width for smart labels on X axes with custom constants; it starts at -1.
	 */
	protected float barWidthN = -1;

	Graph2DBar(ChartDataSet curve, Chart2DPaper paper, Chart2DLayer layer) {
		super(curve, paper, layer);
	}

	/**
	 * offsetN is this chart's slot in the depth stack; init turns it into startOffsetW,
	 * startOffsetH and the final depth.
	 */
	Graph2DBar(ChartDataSet curve, Chart2DPaper paper, Chart2DLayer layer,
			int offsetN) {
		super(curve, paper, layer);
		this.offsetN = offsetN;
	}

	/**
	 * Must run before locate and paint. value and hintLabel are allocated before computeValues
	 * fills them. The path arrays are created empty so that locate can reset and refill them.
	 */
	public void init() {
		super.init();

		// col counts every category. A scroll chart may show fewer, so the per-item arrays use
		// itemCount() instead.
		col = dataset.getCategorySize();
		row = dataset.getSeriesSize();

		int columnCount = this.itemCount();
		value = new float[row][columnCount];

		if (layer.isShowCategoryAndSeries()) {
			hintLabel = new String[row][columnCount][3];
		} else {
			hintLabel = new String[row][columnCount][1];
		}

		// cBarPos exists only for cylinder styles; buildHighlight and buildAntialias write into
		// it.
		isCircleBar = objectProperties.getBarStyle() != 0;
		if (objectProperties.getBarStyle() != 0) {
			cBarPos = new float[row][columnCount][6][2];
		}

		int chartType = dataset.getChartDataSetInfo().getChartType();
		horizontal = ChartTypeInfo.getPrimType(chartType) == 1;
		// Depth direction converted from degrees to radians.
		double getRadian = Math.PI / 180 * objectProperties.getDepthDirection();
		// Example: depth 30 over 3 charts, offsetN 2, direction 45 degrees. The per-chart depth is
		// 10, startOffsetW = startOffsetH ≈ 7.07, depth becomes 20, depthX = depthY ≈ 14.14 and
		// offsetW = offsetH ≈ 7.07, so this chart occupies the slice from 7.07 to 14.14.
		depth = objectProperties.getDepth() / layer.getChartCount();
		startOffsetW = (float) (depth * (offsetN - 1) * Math.cos(getRadian));
		startOffsetH = (float) (depth * (offsetN - 1) * Math.sin(getRadian));
		// Directions whose cosine or sine is negative are clamped to 0, so faces are only ever
		// offset toward -x and +y.
		startOffsetW = startOffsetW < 0 ? 0 : startOffsetW;
		startOffsetH = startOffsetH < 0 ? 0 : startOffsetH;
		// Per-chart depth times the slot number, so depthX equals startOffsetW + offsetW and the
		// front face meets the top and side faces.
		depth *= (offsetN);

		depthX = (float) (depth * Math.cos(getRadian));
		depthY = (float) (depth * Math.sin(getRadian));

		depthX = depthX < 0 ? 0 : depthX;
		depthY = depthY < 0 ? 0 : depthY;

		offsetW = depthX / offsetN;
		offsetH = depthY / offsetN;
		// Reads value and hintLabel allocated above, and touches none of the shape arrays.
		computeValues();
		itemShapes = new Shape[row][columnCount];

		// Top and side paths exist only with depth, and the highlight and side-line paths only for
		// cylinders with depth. Other modes leave these arrays null, so any code that touches them
		// must check the same flags.
		if (layer.isDepth()) {
			topItemShapes = new Shape[row][columnCount];
			rightItemShapes = new Shape[row][columnCount];

			for (int i = 0; i < row; i++) {
				for (int j = 0; j < columnCount; j++) {
					topItemShapes[i][j] = new GeneralPath();
					rightItemShapes[i][j] = new GeneralPath();
				}
			}
			if (this.isCircleBar) {
				highlightShapes = new Shape[row][columnCount];
				antialiasShapes = new Shape[row][columnCount];

				for (int i = 0; i < row; i++) {
					for (int j = 0; j < columnCount; j++) {
						highlightShapes[i][j] = new GeneralPath();
						antialiasShapes[i][j] = new GeneralPath();
					}
				}
			}
		}
		for (int i = 0; i < row; i++) {
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < columnCount; j++) {
				itemShapes[i][j] = new GeneralPath();
			}
		}


		// vertex and tVertex hold four corners per item; valuePos holds one label anchor per item.
		vertex = new float[row * columnCount * 4][2];

		tVertex = new float[row * columnCount * 4][2];
		valuePos = new float[row * columnCount][2];
		
		
		unitX = layer.getAxisXUnit();
		unitY = layer.getAxisYUnit();
		// The cast requires a Chart1DDataSet; any other dataset type throws ClassCastException
		// here.
		nullValue = ((Chart1DDataSet) dataset).isNullValue();
		// Labels sit on tickmarks only for X axis position 0 with paper support and no depth. An X
		// axis with custom constants forces this on.
		labelOnTickmark = layer.getAxisX().getProperties().getPositionAxis() == 0 && paper.isSupportLabelOnTickmark() && !layer.useDepth();
		labelOnTickmark =  labelOnTickmark || layer.getAxisX().custommerConstant();
	}

	// Builds the cylinder faces of vertical bars.
	private void buildHighlight() {
		// For each shown item, this fits an ellipse to the bar's cross-section. It traces the
		// ellipse once at the base and once shifted by the signed bar height, filling the body,
		// base, far end, highlight, side lines and cBarPos. It needs tVertex from locate and the
		// depth arrays from init.
		float x = 0, y = 0, shortAxis = 0, longAxis = 0, minAxis = 0, height = 0;
		double angle = 0, angle2 = 0;
		float barHeight = 0;
		int step = 0;
		int innerNode = 16;
		float addend = 0;
		float pi = 0;
		int totalItemNumber = this.itemCount();
		int[] show = paper.getFilterConstant();
		for (int j = 0; j < totalItemNumber; j++) {

			for (int i = 0; i < row; i++) {

				// When both filter bounds are non-negative, columns outside show[0]..show[1] get
				// no geometry and their paths stay empty.
				if (show != null && show[0] >= 0 && show[1] >= 0) {
					if (j < show[0] || j > show[1]) {
						continue;
					}
				}


				if (step == 0)
				{
					// Tilt of the ellipse taken from the depth direction, capped at 70 degrees and
					// negated.
					angle2 = -Math.PI / 180
							* (objectProperties.getDepthDirection() > 70 ? 70
									: objectProperties.getDepthDirection());
					// Semi-axes: half the bar width measured across corners 0 and 1, and half of
					// depthY.
					shortAxis = Math.abs(tVertex[i * 4 * totalItemNumber + 4
							* j][0]
							- tVertex[i * 4 * totalItemNumber + 4 * j + 1][0]) / 2;
					longAxis = depthY / 2;
					barHeight = Math
							.abs(tVertex[i * 4 * totalItemNumber + 4 * j][1] - tVertex[i
									* 4 * totalItemNumber + 4 * j + 3][1]);
					// height keeps the value's sign. The far ellipse therefore moves by -barHeight
					// in y for non-negative values and by +barHeight for negative ones.
					height = value[i][j] >= 0 ? barHeight : -barHeight;
					// This start angle solves d(x)/d(theta) = 0 for the sheared ellipse. pair[0]
					// is therefore its rightmost point and pair[length/2] its leftmost point,
					// which is where the vertical side lines touch.
					angle = Math.atan((float) Math.tan(angle2) * longAxis
							/ shortAxis);
					// The point count grows with ellipse size. With shortAxis 10 and longAxis 5,
					// bound = 30 * 2 = 60, so pair holds 62 points; small ellipses get at least 16
					// nodes. The count stays even, so length/2 is exactly half a turn.
					int bound = (int) ((shortAxis + longAxis) * 2) * 2;
					innerNode = bound < 16 ? 16 : bound;

				}
				// Ellipse centre: shortAxis to the right of corner 0, pulled back by half of
				// depthX, and longAxis below corner 0 in y.
				pi = tVertex[i * 4 * totalItemNumber + 4 * j][0]
						+ shortAxis - this.depthX / 2;
				addend = tVertex[i * 4 * totalItemNumber + 4 * j][1] + longAxis;
				x = pi;
				y = addend;

				float[][] pair = new float[innerNode + 2][2];
				int i2;

				for (i2 = 0; i2 < pair.length; i2++) {
					double theta = angle + (i2) * 2 * Math.PI / pair.length;
					pair[i2][0] = (float) (shortAxis * Math.cos(theta));
					pair[i2][1] = (float) (longAxis * Math.sin(theta));
					// Shears each point in x in proportion to its y offset, which tilts the
					// ellipse toward the depth direction.
					pair[i2][0] += (float) (pair[i2][1] * Math.tan(angle2));
					pair[i2][0] += x;
					pair[i2][1] += y;
				}

				((GeneralPath) rightItemShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);
				((GeneralPath) itemShapes[i][j]).moveTo(pair[0][0], pair[0][1]);
				((GeneralPath) highlightShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);

				// Non-negative bars take the highlight from the base ellipse; negative bars take
				// it from the shifted far ellipse further down.
				if (value[i][j] >= 0) {
					this.addHighlightHalf(i, j, false, pair);
				}

				// The base ellipse is traced in full into rightItemShapes, while only its first
				// half, pair[0] to pair[length/2], starts the body outline.
				for (i2 = 1; i2 < pair.length; i2++) {
					((GeneralPath) rightItemShapes[i][j]).lineTo(pair[i2][0],
							pair[i2][1]);
					if (i2 <= pair.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(pair[i2][0],
								pair[i2][1]);

					}
				}
				((GeneralPath) rightItemShapes[i][j]).closePath();
				((GeneralPath) antialiasShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);
				((GeneralPath) antialiasShapes[i][j]).lineTo(pair[0][0],
						pair[0][1] - height);
				((GeneralPath) antialiasShapes[i][j]).moveTo(
						pair[pair.length / 2][0], pair[pair.length / 2][1]);
				((GeneralPath) antialiasShapes[i][j]).lineTo(
						pair[pair.length / 2][0], pair[pair.length / 2][1]
								- height);

				// Base silhouette points are stored at slots 0 to 2 (rightmost, quarter turn,
				// leftmost); the matching far-end points go to slots 5, 4 and 3.
				this.cBarPos[i][j][0][0] = pair[0][0];
				this.cBarPos[i][j][0][1] = pair[0][1];
				this.cBarPos[i][j][1][0] = pair[pair.length / 4][0];
				this.cBarPos[i][j][1][1] = pair[pair.length / 4][1];
				this.cBarPos[i][j][2][0] = pair[pair.length / 2][0];
				this.cBarPos[i][j][2][1] = pair[pair.length / 2][1];

				// Moves every point to the far end of the bar by the signed height.
				for (i2 = 0; i2 < pair.length; i2++) {
					pair[i2][1] -= height;
				}
				this.cBarPos[i][j][5][0] = pair[0][0];
				this.cBarPos[i][j][5][1] = pair[0][1];
				this.cBarPos[i][j][4][0] = pair[pair.length / 4][0];
				this.cBarPos[i][j][4][1] = pair[pair.length / 4][1];
				this.cBarPos[i][j][3][0] = pair[pair.length / 2][0];
				this.cBarPos[i][j][3][1] = pair[pair.length / 2][1];

				((GeneralPath) itemShapes[i][j]).lineTo(
						pair[pair.length / 2][0], pair[pair.length / 2][1]);

				((GeneralPath) topItemShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);

				if (value[i][j] < 0) {
					this.addHighlightHalf(i, j, true, pair);
				}

				// The far ellipse is traced in full for the end cap. The body goes back along its
				// first half in reverse, from pair[length/2 - 1] down to pair[0], which closes the
				// body outline.
				for (i2 = 1; i2 < pair.length; i2++) {
					((GeneralPath) topItemShapes[i][j]).lineTo(pair[i2][0],
							pair[i2][1]);
					if (i2 <= pair.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(pair[pair.length
								/ 2 - i2][0], pair[pair.length / 2 - i2][1]);
					}

				}
				((GeneralPath) topItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).closePath();
			}
		}

	}

	// Builds the cylinder faces of horizontal bars.
	private void buildAntialias() {
		// Same construction as buildHighlight turned a quarter turn. The ellipse lies in the bar's
		// vertical cross-section, the far end moves by the signed bar length in x, the body uses
		// the second half of each ellipse, and cBarPos takes the three-quarter point instead of
		// the quarter point.
		float x = 0, y = 0, shortAxis = 0, longAxis = 0, width = 0;
		double angle = 0, angle2 = 0;
		float barWidth = 0;
		int step = 0;
		int innerNode = 16;
		float addend = 0;
		float pi = 0;
		int totalItemNumber = this.itemCount();
		int[] show = paper.getFilterConstant();
		for (int j = 0; j < totalItemNumber; j++) {

			for (int i = 0; i < row; i++) {

				if (show != null && show[0] >= 0 && show[1] >= 0) {
					if (j < show[0] || j > show[1]) {
						continue;
					}
				}

				if (step == 0)
				{
					// Tilt measured from the vertical: 90 degrees minus the depth direction, with
					// the direction raised to at least 30 degrees.
					angle2 = Math.PI
							/ 2
							- Math.PI
							/ 180
							* (objectProperties.getDepthDirection() < 30 ? 30
									: objectProperties.getDepthDirection());
					// Semi-axes: half of depthX across, and half the bar thickness measured in y
					// between corners 0 and 1.
					shortAxis = this.depthX / 2;
					longAxis = Math
							.abs(tVertex[i * 4 * totalItemNumber + 4 * j][1]
									- tVertex[i * 4 * totalItemNumber + 4 * j + 1][1]) / 2;
					barWidth = Math
							.abs(tVertex[i * 4 * totalItemNumber + 4 * j][0] - tVertex[i
									* 4 * totalItemNumber + 4 * j + 3][0]);
					// width is signed like height in buildHighlight: the far ellipse moves
					// +barWidth in x for non-negative values and -barWidth for negative ones.
					width = value[i][j] >= 0 ? barWidth : -barWidth;
					// This angle solves d(y)/d(theta) = 0 for the vertically sheared ellipse.
					// pair[0] and pair[length/2] are therefore its y extremes, where the
					// horizontal side lines touch.
					angle = Math.atan(-(1 / (float) Math.tan(angle2)) * longAxis
							/ shortAxis);
					int bound = (int) ((longAxis + shortAxis) * 2) * 2;
					innerNode = bound < 16 ? 16 : bound;

				}


				// The ellipse is anchored at whichever of corners 0 and 1 has the larger y, so the
				// result does not depend on corner order after the transform.
				if (tVertex[i * 4 * totalItemNumber + 4 * j + 1][1] > tVertex[i
						* 4 * totalItemNumber + 4 * j][1]) {
					pi = tVertex[i * 4 * totalItemNumber + 4 * j + 1][0] - shortAxis;
					addend = tVertex[i * 4 * totalItemNumber + 4
							* j + 1][1]
							+ this.depthY / 2 - longAxis;
				} else {
					pi = tVertex[i * 4 * totalItemNumber + 4 * j][0] - shortAxis;
					addend = tVertex[i * 4 * totalItemNumber + 4
							* j][1]
							+ this.depthY / 2 - longAxis;
				}

				x = pi;
				y = addend;

				float[][] pair = new float[innerNode + 2][2];
				int i2;
				for (i2 = 0; i2 < pair.length; i2++) {
					double theta = angle + (i2) * 2 * Math.PI / pair.length;
					pair[i2][0] = (float) (shortAxis * Math.cos(theta));
					pair[i2][1] = (float) (longAxis * Math.sin(theta));
					// Shears y in proportion to the x offset, tilting the ellipse toward the depth
					// direction.
					pair[i2][1] -= (float) (pair[i2][0] * Math.tan(angle2));

					pair[i2][0] += x;
					pair[i2][1] += y;
				}
				((GeneralPath) rightItemShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);
				((GeneralPath) itemShapes[i][j]).moveTo(
						pair[pair.length / 2][0], pair[pair.length / 2][1]);

				if (value[i][j] >= 0) {
					this.addHighlightRest(i, j, false, pair);

				}

				// The body starts at pair[length/2] and follows the second half of the base
				// ellipse, then closes to pair[0].
				for (i2 = 1; i2 < pair.length; i2++) {
					((GeneralPath) rightItemShapes[i][j]).lineTo(pair[i2][0],
							pair[i2][1]);
					if (i2 > pair.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(pair[i2][0],
								pair[i2][1]);
					}
				}
				((GeneralPath) rightItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).lineTo(pair[0][0],
						pair[0][1]);
				((GeneralPath) antialiasShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);
				((GeneralPath) antialiasShapes[i][j]).lineTo(pair[0][0] + width,
						pair[0][1]);
				((GeneralPath) antialiasShapes[i][j]).moveTo(
						pair[pair.length / 2][0], pair[pair.length / 2][1]);
				((GeneralPath) antialiasShapes[i][j]).lineTo(
						pair[pair.length / 2][0] + width,
						pair[pair.length / 2][1]);

				// Slot 1 here is pair[length * 3/4], the middle of the second half that the body
				// uses.
				this.cBarPos[i][j][0][0] = pair[0][0];
				this.cBarPos[i][j][0][1] = pair[0][1];
				this.cBarPos[i][j][1][0] = pair[pair.length * 3 / 4][0];
				this.cBarPos[i][j][1][1] = pair[pair.length * 3 / 4][1];
				this.cBarPos[i][j][2][0] = pair[pair.length / 2][0];
				this.cBarPos[i][j][2][1] = pair[pair.length / 2][1];

				// Moves every point to the far end of the bar by the signed width.
				for (i2 = 0; i2 < pair.length; i2++) {
					pair[i2][0] += width;
				}
				this.cBarPos[i][j][5][0] = pair[0][0];
				this.cBarPos[i][j][5][1] = pair[0][1];
				this.cBarPos[i][j][4][0] = pair[pair.length * 3 / 4][0];
				this.cBarPos[i][j][4][1] = pair[pair.length * 3 / 4][1];
				this.cBarPos[i][j][3][0] = pair[pair.length / 2][0];
				this.cBarPos[i][j][3][1] = pair[pair.length / 2][1];

				((GeneralPath) itemShapes[i][j]).lineTo(pair[0][0], pair[0][1]);
				((GeneralPath) topItemShapes[i][j]).moveTo(pair[0][0],
						pair[0][1]);

				if (value[i][j] < 0) {
					this.addHighlightRest(i, j, true, pair);

				}

				// The body returns along the far ellipse's second half in reverse, from
				// pair[length - 1] down to pair[length/2].
				for (i2 = 1; i2 < pair.length; i2++) {
					((GeneralPath) topItemShapes[i][j]).lineTo(pair[i2][0],
							pair[i2][1]);
					if (i2 <= pair.length / 2 && i2 >= 1)
					{
						((GeneralPath) itemShapes[i][j]).lineTo(
								pair[pair.length - i2][0],
								pair[pair.length - i2][1]);
					}
				}
				((GeneralPath) topItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).closePath();
			}
		}

	}

	/**
	 * Traces pair[0] through pair[length/2] into highlightShapes. The traced points come only from
	 * pair: callers pass the base ellipse for non-negative values and the shifted far ellipse,
	 * with below true, for negative ones.
	 */
	private void addHighlightHalf(int i, int j, boolean below, float[][] pair) {
		if (!below) {
			((GeneralPath) highlightShapes[i][j]).moveTo(pair[0][0], pair[0][1]);
			for (int i2 = 1; i2 <= pair.length / 2; i2++) {
				((GeneralPath) highlightShapes[i][j]).lineTo(pair[i2][0],
						pair[i2][1]);
			}
		} else {
			((GeneralPath) highlightShapes[i][j]).moveTo(pair[0][0], pair[0][1]);
			for (int i2 = 1; i2 <= pair.length / 2; i2++) {
				((GeneralPath) highlightShapes[i][j]).lineTo(pair[i2][0],
						pair[i2][1]);
			}
		}
	}

	/**
	 * Traces pair[length/2] through the last point into highlightShapes. buildAntialias uses it
	 * the way buildHighlight uses addHighlightHalf.
	 */
	private void addHighlightRest(int i, int j, boolean below, float[][] pair) {
		if (!below) {
			((GeneralPath) highlightShapes[i][j]).moveTo(pair[pair.length / 2][0],
					pair[pair.length / 2][1]);
			for (int i2 = pair.length / 2 + 1; i2 < pair.length; i2++) {
				((GeneralPath) highlightShapes[i][j]).lineTo(pair[i2][0],
						pair[i2][1]);
			}
		} else {
			((GeneralPath) highlightShapes[i][j]).moveTo(pair[pair.length / 2][0],
					pair[pair.length / 2][1]);
			for (int i2 = pair.length / 2 + 1; i2 < pair.length; i2++) {
				((GeneralPath) highlightShapes[i][j]).lineTo(pair[i2][0],
						pair[i2][1]);
			}
		}
	}

	/**
	 * Joins the six-point cBarPos outline of every item in series i into one path, without
	 * connecting the items. cBarPos is allocated only for cylinder styles and filled only when
	 * locate builds cylinders with depth.
	 */
	Shape getCombinedPath(int i) {
		GeneralPath path = null;
		Area area_t = null;
		path = new GeneralPath();
		for (int j = 0; j < this.itemCount(); j++) {
			GeneralPath path1 = new GeneralPath();
			path1.moveTo(cBarPos[i][j][0][0], cBarPos[i][j][0][1]);
			for (int k = 1; k < 6; k++) {
				path1.lineTo(cBarPos[i][j][k][0], cBarPos[i][j][k][1]);
			}
			path1.closePath();
			path.append(path1, false);
		}
		return path;
	}

	/**
	 * Builds box bars with depth. The top and side faces cover only this chart's slice, from
	 * startOffset to startOffset + offset, while the front face moves by the full (-depthX,
	 * +depthY). Filtered columns stay empty.
	 */
	private void buildDepthShapes() {
		int columnCount = this.itemCount();
		int[] show = paper.getFilterConstant();
		for (int j = 0; j < columnCount; j++)
		{
			for (int i = 0; i < row; i++) {
				if (show != null && show[0] >= 0 && show[1] >= 0) {
					if (j < show[0] || j > show[1]) {
						continue;
					}
				}

				// For non-negative values, edge 3-2 moved by startOffset + offset is joined to the
				// same edge moved by startOffset only; with the init example that spans 7.07 to
				// 14.14 back.
				if (value[i][j] >= 0) {
					((GeneralPath) this.topItemShapes[i][j])
							.moveTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									- startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 3][1]
											+ startOffsetH + offsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									- startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 2][1]
											+ startOffsetH + offsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									- startOffsetW, tVertex[i * 4 * columnCount
									+ 4 * j + 2][1]
									+ startOffsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									- startOffsetW, tVertex[i * 4 * columnCount
									+ 4 * j + 3][1]
									+ startOffsetH);
				} else if (!isBench())
				{
					// For negative vertical bars the same face is raised by the bar height hei,
					// which puts it at the other end of the bar.
					float hei = Math
							.abs(tVertex[i * 4 * columnCount + 4 * j][1]
									- tVertex[i * 4 * columnCount + 4 * j + 3][1]);
					((GeneralPath) this.topItemShapes[i][j])
							.moveTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									- startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 3][1]
											+ startOffsetH + offsetH - hei);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									- startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 2][1]
											+ startOffsetH + offsetH - hei);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									- startOffsetW, tVertex[i * 4 * columnCount
									+ 4 * j + 2][1]
									+ startOffsetH - hei);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									- startOffsetW, tVertex[i * 4 * columnCount
									+ 4 * j + 3][1]
									+ startOffsetH - hei);

				} else
				{
					// For negative horizontal bars the face moves right by the bar length wid
					// instead.
					float wid = Math
							.abs(tVertex[i * 4 * columnCount + 4 * j][0]
									- tVertex[i * 4 * columnCount + 4 * j + 3][0]);
					((GeneralPath) this.topItemShapes[i][j])
							.moveTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									+ wid - startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 3][1]
											+ startOffsetH + offsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									+ wid - startOffsetW - offsetW,
									tVertex[i * 4 * columnCount + 4 * j + 2][1]
											+ startOffsetH + offsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 2][0]
									+ wid - startOffsetW, tVertex[i
									* 4 * columnCount + 4 * j + 2][1]
									+ startOffsetH);
					((GeneralPath) this.topItemShapes[i][j])
							.lineTo(tVertex[i * 4 * columnCount + 4 * j + 3][0]
									+ wid - startOffsetW, tVertex[i
									* 4 * columnCount + 4 * j + 3][1]
									+ startOffsetH);
				}

				((GeneralPath) this.topItemShapes[i][j]).closePath();

				((GeneralPath) itemShapes[i][j]).moveTo(tVertex[i * 4 * columnCount
						+ 4 * j][0] - depthX, tVertex[i * 4 * columnCount + 4 * j][1] + depthY);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * columnCount
						+ 4 * j + 1][0] - depthX, tVertex[i * 4 * columnCount + 4 * j + 1][1] + depthY);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * columnCount
						+ 4 * j + 2][0] - depthX, tVertex[i * 4 * columnCount + 4 * j + 2][1] + depthY);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * columnCount
						+ 4 * j + 3][0] - depthX, tVertex[i * 4 * columnCount + 4 * j + 3][1] + depthY);
				((GeneralPath) itemShapes[i][j]).closePath();

				// The side face uses edge 1-2 normally and edge 0-3 in a combo layer. Each spans
				// this chart's depth slice in the same way as the top face.
				if (!layer.isCombo()) {
					((GeneralPath) this.rightItemShapes[i][j]).moveTo(tVertex[i * 4 * columnCount
							+ 4 * j + 1][0]
							- startOffsetW - offsetW, tVertex[i * 4 * columnCount
							+ 4 * j + 1][1]
							+ startOffsetH + offsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j + 1][0]
							- startOffsetW, tVertex[i * 4 * columnCount + 4
							* j + 1][1]
							+ startOffsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j + 2][0]
							- startOffsetW, tVertex[i * 4 * columnCount + 4
							* j + 2][1]
							+ startOffsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j + 2][0]
							- startOffsetW - offsetW, tVertex[i * 4 * columnCount
							+ 4 * j + 2][1]
							+ startOffsetH + offsetH);
				} else {
					((GeneralPath) this.rightItemShapes[i][j]).moveTo(tVertex[i * 4
							* columnCount + 4 * j][0]
							- startOffsetW - offsetW, tVertex[i * 4 * columnCount
							+ 4 * j][1]
							+ startOffsetH + offsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j][0]
							- startOffsetW, tVertex[i * 4 * columnCount + 4
							* j][1]
							+ startOffsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j + 3][0]
							- startOffsetW, tVertex[i * 4 * columnCount + 4
							* j + 3][1]
							+ startOffsetH);
					((GeneralPath) this.rightItemShapes[i][j]).lineTo(tVertex[i * 4
							* columnCount + 4 * j + 3][0]
							- startOffsetW - offsetW, tVertex[i * 4 * columnCount
							+ 4 * j + 3][1]
							+ startOffsetH + offsetH);
				}
				((GeneralPath) this.rightItemShapes[i][j]).closePath();
			}
		}
	}

	/**
	 * The builders only append to the paths, so every path is reset first; otherwise a second
	 * locate would stack old outlines under the new ones.
	 */
	public void locate() {
		int columnCount = this.itemCount();

		if (layer.isDepth()) {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < columnCount; j++) {
					((GeneralPath) topItemShapes[i][j]).reset();
					((GeneralPath) rightItemShapes[i][j]).reset();
					if (this.isCircleBar) {
						((GeneralPath) highlightShapes[i][j]).reset();
						((GeneralPath) antialiasShapes[i][j]).reset();
					}
				}
			}
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < columnCount; j++) {
				((GeneralPath) itemShapes[i][j]).reset();
			}
		}

		// This edits vertex, so it must run before layer.transform(vertex, tVertex). All shape builders
		// and label positions read tVertex afterwards.
		adjustVertices();

		layer.transform(vertex, tVertex);

		// Depth selects cylinders (horizontal or vertical) or boxes. Without depth, each item is
		// the plain quad through its four transformed corners.
		if (layer.isDepth()) {
			if (this.isCircleBar) {
				if (this.horizontal) {
					this.buildAntialias();
				} else {
					this.buildHighlight();
				}
			} else {
				buildDepthShapes();
			}
		} else
		if (!this.isGroupedLayout()) {
			for (int i = 0; i < row; i++) {
				for (int k = 0; k < columnCount; k++) {
					((GeneralPath) itemShapes[i][k])
							.moveTo(
									tVertex[i * 4 * columnCount + 4 * k][0],
									tVertex[i * 4 * columnCount
											+ 4 * k][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 1][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 1][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 2][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 2][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 3][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 3][1]);
					((GeneralPath) itemShapes[i][k]).closePath();
				}
			}
		} else {
			// The grouped branch builds the same quads. paint decides which edge items are drawn,
			// through skipEdge.
			for (int i = 0; i < row; i++) {
				for (int k = 0; k < columnCount; k++) {
					((GeneralPath) itemShapes[i][k])
							.moveTo(
									tVertex[i * 4 * columnCount + 4 * k][0],
									tVertex[i * 4 * columnCount
											+ 4 * k][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 1][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 1][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 2][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 2][1]);
					((GeneralPath) itemShapes[i][k])
							.lineTo(
									tVertex[i * 4 * columnCount
											+ 4 * k + 3][0],
									tVertex[i * 4 * columnCount
											+ 4 * k + 3][1]);
					((GeneralPath) itemShapes[i][k]).closePath();
					if (!skipEdge(i, k)) {
					}
				}
			}
		}
		// Smart label placement reads the final tVertex, so it runs last.
		drawSmartLabels();
	}

	// Shifts bars by half a unit when labels sit on the tickmarks.
	private void adjustVertices() {
		// An X axis with custom constants keeps its positions unchanged.
		if (layer.getAxisX().custommerConstant()) {
			return;
		}

		// Nothing to shift before init has allocated vertex, or when the chart has no items.
		if (vertex == null) {
			return;
		} else if (this.vertex.length <= 0) {
			return;
		}

		if (labelOnTickmark) {
			int columnCount = this.itemCount();
			float a = unitX / 2;
			int subtype = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo()
					.getChartType());
			// Every corner moves half a unit left; for example, unitX 40 gives 20.
			for (int i = 0; i < this.vertex.length; i++) {
				vertex[i][0] -= a;
			}

			float gap = objectProperties.getBarGap();
			float barWidth = unitX * percentBarWidth;
			// Width of one series bar in a group. For example, unitX 40 and percent 0.6 give
			// barWidth 24; with row 3 and gap 0.5, width = 24 / (2 * 0.5 + 3) = 6.
			float width = barWidth / ((row - 1) * gap + row);

			// Subtypes other than 0 and 256 trim only single-series bars or the middle series of
			// an odd count. paint hides the other outer series through skipEdge.
			if (subtype != 0
					&& subtype != 256) {
				// Corners 0 and 3 form one side edge and corners 1 and 2 the other. vertex.length
				// - 3 and - 2 are the last item's corners 1 and 2; with a single item, only the
				// 0-3 edge moves.
				if (row == 1) {
					float b = unitX * percentBarWidth / 2;
					vertex[0][0] += b;
					vertex[3][0] += b;
					if (this.itemCount() != 1) {
						vertex[vertex.length - 2][0] -= b;
						vertex[vertex.length - 3][0] -= b;
					}
				} else {
					// An odd count has a middle series at row / 2. It is narrowed by half a series
					// bar at the first column's 0-3 edge and the last column's 1-2 edge; in the
					// example, b = 3. Even counts are left as they are.
					if (row % 2 != 0) {
						float b = width / 2;
						for (int i = 0; i < 1; i++) {
							vertex[row / 2 * 4 * columnCount + 4 * i][0] += b;
							vertex[row / 2 * 4 * columnCount + 4 * i + 3][0] += b;
						}

						for (int i = columnCount - 1; i < columnCount; i++) {
							vertex[row / 2 * 4 * columnCount + 4 * i + 1][0] -= b;
							vertex[row / 2 * 4 * columnCount + 4 * i + 2][0] -= b;
						}

					}
				}
			} else {
				// For subtypes 0 and 256, every series is trimmed by half the full bar width at
				// its first item's 0-3 edge and, when there is more than one column, at its last
				// item's 1-2 edge.
				float b = barWidth / 2;
				if (columnCount == 1) {
					float c = barWidth / 2;
					for (int i = 0; i < this.row; i++) {
						int k = i * columnCount * 4;
						vertex[k][0] += c;
						vertex[k + 3][0] += c;
					}
				} else {
					for (int i = 0; i < this.row; i++) {
						int k = i * 4 * columnCount;
						vertex[k][0] += b;
						vertex[k + 3][0] += b;

						k = k + (columnCount - 1) * 4;
						vertex[k + 1][0] -= b;
						vertex[k + 2][0] -= b;
					}
				}
			}
		}
	}

	/**
	 * True only when the X axis has no custom constants, labels sit on tickmarks, the subtype is
	 * not 0 or 256 and there is more than one series. These match the cases where adjustVertices
	 * leaves the outer series untrimmed.
	 */
	private boolean isGroupedLayout(){
		if (layer != null && layer.getAxisX() != null && layer.getAxisX().custommerConstant()) {
			return false;
		}
		int subtype = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo()
				.getChartType());
		if (subtype == 0
				|| subtype == 256) {
			return false;
		}

		if (!labelOnTickmark) {
			return false;
		}
		if(row == 1){
			return false;
		}
		return true;
	}
	
	public void paint(Graphics2D d) {
		if (layer.isDepth()) {
			this.drawDepthBar(d);
		} else
		{
			// In the grouped layout, inner columns are painted in full and the first and last
			// columns go through fillEdgeItem, which drops half of their series.
			boolean upperDown = this.isGroupedLayout();
			int columnCount = this.itemCount();
			if(!upperDown){
				for (int i = 0; i < row; i++) {
					for (int k = 0; k < columnCount; k++) {
						fillSeriesItem(d, i, k);
					}
				}
			} else {
				for (int i = 0; i < row; i++) {
					for (int k = 1; k < columnCount-1; k++) {
						fillSeriesItem(d, i, k);
					}
				}
				
				
				for (int i = 0; i < row; i++) {
					this.fillEdgeItem(d, i, 0);
				}				
			
				// A one-column chart paints its single column once, under skipEdge's rule for
				// column 0.
				if(columnCount > 1){
					for (int i = 0; i < row; i++) {
						this.fillEdgeItem(d, i, columnCount-1);
					}
				}
			}
		}

		// Value labels are placed at the bar's value end, with gap holding the bar's extent along
		// the value axis.
		if (this.valueLabelPosition != 0) {
			int columnCount = this.itemCount();
			float[][] gap = new float[row][columnCount];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < columnCount; j++) {
					if (this.horizontal) {
						// Horizontal: x of corner 2, y midway between corners 2 and 3, gap = x2 -
						// x1. Vertical: x midway between corners 2 and 3, y of corner 2, gap = y1
						// - y2.
						valuePos[columnCount * i + j][0] = tVertex[i
								* 4 * columnCount + 4 * j + 2][0];
						valuePos[columnCount * i + j][1] = (tVertex[i
									* 4 * columnCount + 4 * j + 2][1] + tVertex[i
										* 4 * columnCount + 4 * j + 3][1]) / 2;
						gap[i][j] = tVertex[i * 4 * columnCount
										+ 4 * j + 2][0] -  tVertex[i
											* 4 * columnCount + 4 * j + 1][0]; 
					} else {
						valuePos[columnCount * i + j][0] = (tVertex[i
								* 4 * columnCount + 4 * j + 2][0] + tVertex[i
								* 4 * columnCount + 4 * j + 3][0]) / 2;
						valuePos[columnCount * i + j][1] = tVertex[i
								* 4 * columnCount + 4 * j + 2][1];
						gap[i][j] = tVertex[i
										* 4 * columnCount + 4 * j + 1][1] -  tVertex[i
											* 4 * columnCount + 4 * j + 2][1];
					}
					// With depth, anchors move onto the front face, which is offset by the full
					// depth.
					if(layer.isDepth()){
						valuePos[columnCount * i + j][0] -= depthX;
						valuePos[columnCount * i + j][1] += depthY;
					}
				}
			}
			
			// Receives the barWidth field. The local barWidth computed below reaches gsh only
			// through setBarWidth.
			Graph2DStaticHint gsh = new Graph2DStaticHint(paper.model, d,
					this.dataset, paper, layer, valuePos, barWidth, gap, 0,
					row, valueLabelPosition, addAll, append);
			if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()) {
				
				gsh.setFilteredPaintColumn(paper.getFilterConstant());
			}
			if (valueLabelPosition != 0
					&& (valueLabelPosition == 17 || valueLabelPosition == 18 || valueLabelPosition == 19)
					&& valueLabelSmartPos != 0) {
				// Unit along the X axis for the graph area's height with horizontal bars or its
				// width otherwise, minus 2.
				float unit = layer.getAxisX().getUnit(
						horizontal ? paper.getGraphArea().height-2 : paper.getGraphArea().width-2);
				float barWidth = 0;
				if (!layer.getAxisX().custommerConstant()){
					if (row > 1) {
						
						// With several series, Graph2DBarSi divides the bar width by the series
						// count.
						if (this instanceof Graph2DBarSi) {
							barWidth = objectProperties.getBarWidth() * unit
									/ row;
						} else {
							barWidth = objectProperties.getBarWidth() * unit;
						}
					} else {
						barWidth = objectProperties.getBarWidth() * unit;
					}
				} else {
					// X axes with custom constants use barWidthN instead of the computed width.
					barWidth = barWidthN;
				}
				gsh.setIsSmartShow(true);
				gsh.setBarWidth(barWidth);
			}
			
			// Scroll charts also pass the visible column count.
			if (!paper.isScrollChart()) {
				gsh.paint();
			} else {
				gsh.setColumnNumber(this.itemCount());
				gsh.paint();
			}
		}
	}

	/**
	 * Paints bars with depth column by column, with series in seriesOrder, so later items overlap
	 * earlier ones. Cylinders are painted with antialiasing and pure strokes; the previous hint
	 * values are restored at the end when they were set.
	 */
	public void drawDepthBar(Graphics2D d) {
		Object aliasingHint_t = null;
		Object strokeHint_t = null;
		if (this.isCircleBar) {
			aliasingHint_t = d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			strokeHint_t = d.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
			d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_PURE);
		}

		int columnCount = this.itemCount();
		int oldColumnCount = 0;
		// Scroll charts map the visible column k to the dataset column k + oldColumnCount.
		if(paper.isScrollChart()) {
			oldColumnCount = paper.I.showScrollLabelStart();
		}
		for (int k = 0; k < columnCount; k++) {
			int[] index;
			// Both branches yield the same order, since seriesOrderN delegates to seriesOrder.
			if (!this.isBench()) {
				index = seriesOrder(k);
			} else {
				index = seriesOrderN(k);
			}
			for (int i0 = 0; i0 < row; i0++) {
				int b = index[i0];
				// Null items get neither a fill nor a contour.
				if(!nullValue[b][k+oldColumnCount]){
					// With one group and colours varying by value, column k in a scroll chart
					// starting at 5 with 4 patterns uses pattern (k + 5) % 4; without varying it
					// uses pattern 0. Otherwise each series b uses its own pattern.
					if(dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()){
						if(objectProperties.isVaryColorbyValues()){
							if (seriesPattern[(k+oldColumnCount)% seriesPattern.length] != null) {
								if(!this.isCircleBar)
									fillBar(d, b, k, seriesPattern[(k+oldColumnCount)% seriesPattern.length]);
								else
									fillCircleBar(d, b, k, seriesPattern[(k+oldColumnCount)% seriesPattern.length]);
							}
						} else {
							if (seriesPattern[0] != null) {
								if(!this.isCircleBar)
									fillBar(d, b, k, seriesPattern[0]);
								else
									fillCircleBar(d, b, k, seriesPattern[0]);
							}
						}
					} else {
						if (seriesPattern[b] != null) {
							if(!this.isCircleBar) {
								fillBar(d, b, k, seriesPattern[b]);
							} else{
								fillCircleBar(d, b, k, this.seriesPattern[b]);
							}
						}
					}
					
					if(objectProperties.isContour() ){
						// Non-negative values and all boxes get the top outline, plus side and
						// front for boxes or highlight and side lines for cylinders. Negative
						// cylinders get the side lines, base ellipse and highlight.
						if(value[b][k] >= 0 || !isCircleBar){
							objectProperties.getContourPen().draw(d, topItemShapes[b][k]);
							if(!isCircleBar){
								objectProperties.getContourPen().draw(d, rightItemShapes[b][k]);
								objectProperties.getContourPen().draw(d, itemShapes[b][k]);
							} else {
								objectProperties.getContourPen().draw(d, this.highlightShapes[b][k]);
								objectProperties.getContourPen().draw(d, antialiasShapes[b][k]);
							}							
						} else {
							objectProperties.getContourPen().draw(d, antialiasShapes[b][k]);
							objectProperties.getContourPen().draw(d, rightItemShapes[b][k]);
							objectProperties.getContourPen().draw(d, highlightShapes[b][k]);							
						}
					}	
				}
								
			}
		}

		if ( this.isCircleBar && d != null) {
			if (aliasingHint_t != null) {
				d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasingHint_t);				
			}
			if (strokeHint_t != null) {
				d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, strokeHint_t);
			}
		}
	}

	/**
	 * Fills a box bar. A condition whose type is not 0 takes over, except that type 2 applies only
	 * to Graph2DBarSi; otherwise the side face uses highlight amount -20, the front uses the
	 * pattern itself and the top uses +20.
	 */
	private void fillBar(Graphics2D d, int i, int k, ChartFillPattern vstf) {
		boolean conditionFill = dataset.getCondition(i, k) != null && dataset
				.getCondition(i, k).getConditionType() != 0;
		if (conditionFill && !(this instanceof Graph2DBarSi)
				&& dataset.getCondition(i, k).getConditionType() == 2 )
		{
			conditionFill = false;
		}
		if (conditionFill) {
			fillConditionBar(d, i, k, dataset.getCondition(i, k));
		} else {
			if (vstf == null) {
				return;
			}
			// Painted side, front, then top; a null pattern paints nothing.
			ChartShading.HighLightPattern(vstf, -20)
					.fill(d, rightItemShapes[i][k]);

			vstf.fill(d, itemShapes[i][k]);
			ChartShading.HighLightPattern(vstf, 20)
					.fill(d, topItemShapes[i][k]);
		}
	}

	/**
	 * Fills a cylinder with the same condition rule as fillBar. For non-negative values: base
	 * ellipse at -20, a body gradient for plain colours, outlines of highlight and side lines
	 * drawn with whatever paint d holds, then the far ellipse at +30 with its outline. Negative
	 * values swap the roles of the two ellipses.
	 */
	private void fillCircleBar(Graphics2D d, int i, int k, ChartFillPattern vstf) {
		boolean conditionFill = dataset.getCondition(i, k) != null && dataset
				.getCondition(i, k).getConditionType() != 0;
		if (conditionFill && !(this instanceof Graph2DBarSi)
				&& dataset.getCondition(i, k).getConditionType() == 2 )
		{
			conditionFill = false;
		}
		if (conditionFill) {
			fillCylinderCondition(d, i, k, dataset.getCondition(i, k));
		} else {
			if (vstf == null) {
				return;
			}
			ChartFillPattern highLight = ChartShading.HighLightPattern(vstf, -20);
			ChartFillPattern topPaint = ChartShading.HighLightPattern(vstf, 30);
			if(value[i][k] >= 0){
				highLight.fill(d, rightItemShapes[i][k]);

				// Only ChartColorPattern gets a gradient. Its points vary in x for vertical bars
				// and in y for horizontal ones, so the shading runs across the bar's thickness.
				if (vstf instanceof ChartColorPattern) {
					ChartGradientPattern secondaryPaint = null;
					if (!horizontal) {
						secondaryPaint = new ChartGradientPattern(
							1, true,(ChartColorPattern) ChartShading
							.HighLightPattern(vstf, 40),
							new Point2D.Float(.28f, 0.50f),
							 (ChartColorPattern)ChartShading
							.HighLightPattern(vstf, -25),
							new Point2D.Float(.98f, 0.5f));
					
						
						
					}
					else {
						secondaryPaint = new ChartGradientPattern(
								1, true,(ChartColorPattern) ChartShading
								.HighLightPattern(vstf, 40),
								new Point2D.Float(.5f, 0.72f),
								 (ChartColorPattern)ChartShading
								.HighLightPattern(vstf, -25),
								new Point2D.Float(.50f, 0.02f));
					
					}
					secondaryPaint.fill(d, itemShapes[i][k]);
				}
				else {
					vstf.fill(d, itemShapes[i][k]);
				}
				d.draw(highlightShapes[i][k]);
				d.draw(antialiasShapes[i][k]);
				topPaint.fill(d, topItemShapes[i][k]);
				d.draw(topItemShapes[i][k]);	
				
			}
			else {
				highLight.fill(d, topItemShapes[i][k]);
				if (vstf instanceof ChartColorPattern) {
					ChartGradientPattern secondaryPaint = null;
					ChartGradientPattern secondaryPaint2 = null;
					if (!horizontal) {
						secondaryPaint = new ChartGradientPattern(
							1, true,(ChartColorPattern) ChartShading
							.HighLightPattern(vstf, 50),
							new Point2D.Float(.28f, 0.50f),
							 (ChartColorPattern)ChartShading
							.HighLightPattern(vstf, -25),
							new Point2D.Float(.98f, 0.5f));
					
						secondaryPaint2 = new ChartGradientPattern(
								1, true,(ChartColorPattern) ChartShading
								.HighLightPattern(vstf, 50),
								new Point2D.Float(.28f, 0.50f),
								 (ChartColorPattern)ChartShading
								.HighLightPattern(vstf, -25),
								new Point2D.Float(.98f, 0.5f));
						
					}
					else {
						secondaryPaint = new ChartGradientPattern(
								1, true,(ChartColorPattern) ChartShading
								.HighLightPattern(vstf, 50),
								new Point2D.Float(.5f, 0.72f),
								 (ChartColorPattern)ChartShading
								.HighLightPattern(vstf, -25),
								new Point2D.Float(.50f, 0.02f));
					
						secondaryPaint2 = new ChartGradientPattern(
								1, true,(ChartColorPattern) ChartShading
								.HighLightPattern(vstf, 50),
								new Point2D.Float(.5f, 0.72f),
								 (ChartColorPattern)ChartShading
								.HighLightPattern(vstf, -25),
								new Point2D.Float(.50f, 0.02f));
					
					}
					secondaryPaint.fill(d, itemShapes[i][k]);
					secondaryPaint2.fill(d, topItemShapes[i][k]);
					d.draw(highlightShapes[i][k]);
					d.draw(antialiasShapes[i][k]);
					d.draw(topItemShapes[i][k]);
				}
				else {
					vstf.fill(d, itemShapes[i][k]);
				}
				
				topPaint.fill(d, rightItemShapes[i][k]);
				d.draw(rightItemShapes[i][k]);
			}
		}
	}

	
	/**
	 * Fills one flat bar: a condition fill under the same type rule as fillBar, otherwise a
	 * pattern chosen as in drawDepthBar, then an optional contour.
	 */
	private void fillSeriesItem(Graphics2D d, int i, int k){
		boolean conditionFill = dataset.getCondition(i, k) != null && dataset
		.getCondition(i, k).getConditionType() != 0;
		if (conditionFill && !(this instanceof Graph2DBarSi)
				&& dataset.getCondition(i, k).getConditionType() == 2 )
		{
			conditionFill = false;
		}
		if (conditionFill) {
			fillConditionItem(d, i, k, dataset.getCondition(i, k),
					itemShapes[i][k]);
			if(objectProperties.isContour())
				objectProperties.getContourPen().draw(d, itemShapes[i][k]);
		} else {
			if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
				int oldColumnCount = 0;
				if(paper.isScrollChart()) {
					oldColumnCount = paper.I.showScrollLabelStart();
				}
				if(objectProperties.isVaryColorbyValues()){
					if (seriesPattern[(k+oldColumnCount)% seriesPattern.length] != null) {
					seriesPattern[(k+oldColumnCount)% seriesPattern.length].fill(d, itemShapes[i][k]);
					}	
				}
				else{
					if (seriesPattern[0] != null) {
						seriesPattern[0].fill(d, itemShapes[i][k]);
						}	
				}
			}			
			else {
				if (seriesPattern[i]!= null) {
					seriesPattern[i].fill(d, itemShapes[i][k]);
					}
			}
			if(objectProperties.isContour()){
				objectProperties.getContourPen().draw(d, itemShapes[i][k]);
			}
		}
	}

	/**
	 * Paints an edge-column item unless skipEdge hides its series.
	 */
	private void fillEdgeItem(Graphics2D d, int i, int k) {
		if (this.skipEdge(i, k)) {
			return;
		}
		fillSeriesItem(d, i, k);
	}

	float[][] getStaticHintLocation() {
		return null;
	}

	/**
	 * Cylinders with depth return the combined silhouette from cBarPos; everything else returns
	 * the series' joined outlines.
	 */
	public Shape getShapeBySeries(int b) {
		GeneralPath[] gp = this.getSeriesShapes();
		if(this.isCircleBar && this.layer.isDepth()){
			return getCombinedPath(b);
		}
		return gp[b];
	}

	public Shape getShapeByItem(int i, int j) {
		return itemShapes[i][j];
	}

	/**
	 * Returns the hint strings of the item under (x, y) and records [series, column] in drilldown,
	 * or returns null with drilldown left null. With depth it walks columns and series in reverse
	 * paint order, so the frontmost item wins, and tests front, top and side faces.
	 */
	public String[] search(int x, int y) {
		this.drilldown = null;
		if (layer.isDepth()) {
			for (int k = itemCount() - 1; k >= 0; k--) {

				int[] index = seriesOrder(k);

				if (index == null)
					continue;

				for (int i0 = row - 1; i0 >= 0; i0--) {
					int b = index[i0];
					if (itemShapes[b][k].contains(x, y)) {
						drilldown = new int[2];
						drilldown[0] = b;
						drilldown[1] = k;
						return hintLabel[b][k];
					}
					if (topItemShapes[b][k].contains(x, y)) {
						drilldown = new int[2];
						drilldown[0] = b;
						drilldown[1] = k;
						return hintLabel[b][k];
					}
					if (rightItemShapes[b][k].contains(x, y)) {
						drilldown = new int[2];
						drilldown[0] = b;
						drilldown[1] = k;
						return hintLabel[b][k];
					}
				}
			}
		} else {
			// Flat bars do not overlap in paint order, so a plain scan finds the first item that
			// contains the point.
			for (int i = 0; i < this.row; i++) {
				for (int k = 0; k < this.itemCount(); k++) {
					if (itemShapes[i][k].contains(x, y)) {
						drilldown = new int[2];
						drilldown[0] = i;
						drilldown[1] = k;
						return hintLabel[i][k];
					}
				}
			}
		}
		return null;
	}

	// Series indexes of a column: negative values first (reversed), then non-negative ones.
	private int[] seriesOrder(int k) {
		// Columns outside 0..itemCount() - 1 give null, which search skips.
		if (k < 0 || k >= this.itemCount())
			return null;

		Vector<Integer> negativeOrder = new Vector<Integer>();
		Vector<Integer> positiveOrder = new Vector<Integer>();

		for (int i = 0; i < row; i++) {
			if (value[i][k] >= 0) {
				positiveOrder.add(new Integer(i));
			} else {
				// Example: values [3, -1, 2, -4] give negatives [3, 1] and positives [0, 2], so
				// the order is [3, 1, 0, 2].
				negativeOrder.add(0, new Integer(i));
			}
		}

		positiveOrder.addAll(0, negativeOrder);
		int[] order = new int[positiveOrder.size()];
		for (int i = 0; i < positiveOrder.size(); i++) {
			Integer n = positiveOrder.get(i);
			order[i] = n.intValue();
		}
		return order;
	}

	private int[] seriesOrderN(int k) {
		return seriesOrder(k);
	}

	/**
	 * Returns one path per series with every item's outline appended unconnected: item shapes
	 * alone when flat, item plus far-end ellipse for cylinders with depth, and item plus side face
	 * for boxes.
	 */
	public GeneralPath[] getSeriesShapes() {
		GeneralPath[] gp = new GeneralPath[this.row];
		if(!layer.isDepth()){
			for (int i =0 ; i < gp.length; i++){
				gp[i] = new GeneralPath();
				if(itemShapes == null || itemShapes[i] == null){
					continue;
				}
				Shape[] shapes = itemShapes[i];
				for (int j =0 ; j < shapes.length; j++){
					if(shapes[j] == null){
						continue;
					}
					gp[i].append(shapes[j], false);
				}
			}
		} else if(this.isCircleBar) {
			for (int i =0 ; i < gp.length; i++){
				gp[i] = new GeneralPath();
				if(itemShapes == null || itemShapes[i] == null){
					continue;
				}
				Shape[] shapes = itemShapes[i];
				Shape[] shapes1 = topItemShapes[i];
				for (int j =0 ; j < shapes.length; j++){
					if(shapes[j] != null){
						gp[i].append(shapes[j], false);
					}
					if(shapes1[j] != null){
						gp[i].append(shapes1[j], false);
					}
				}
			}
		} else {
			for (int i =0 ; i < gp.length; i++){
				gp[i] = new GeneralPath();
				if(itemShapes == null || itemShapes[i] == null){
					continue;
				}
				Shape[] shapes = itemShapes[i];
				Shape[] shapes1 = rightItemShapes[i];
				for (int j =0 ; j < shapes.length; j++){
					if(shapes[j] != null){
						gp[i].append(shapes[j], false);
					}
					if(shapes1[j] != null){
						gp[i].append(shapes1[j], false);
					}
				}
			}
		}
		return gp;
	}

	Shape[][] getItemShapes() {
		return itemShapes;
	}

	public boolean contains(int x, int y) {
		return false;
	}

	/**
	 * Returns the first series whose joined outline contains the point, or -1 if none; lower
	 * indexes win where series overlap.
	 */
	public int searchSeries(int x, int y) {
		GeneralPath[] gp = getSeriesShapes();
		for (int i = 0; i < gp.length; i++) {
			if (gp[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isBench() {
		return this.horizontal;
	}

	/**
	 * Stores a fraction of unitX, not a pixel width; adjustVertices multiplies it by unitX.
	 */
	public void setBarWidth(float barWidth) {
		this.percentBarWidth = barWidth;
	}
	
	/**
	 * Fills addAll per visible column. A single series in one group gets the dataset-wide sum in
	 * every slot, with 0 turned into 1; other cases use each category's sum, offset by the scroll
	 * start in scroll charts.
	 */
	public void initSum(){
		addAll = new double[itemCount()];
		if (dataset.getChartDataSetModel().isOneGroup() && row == 1) {
			for (int j = 0; j < addAll.length; j++) {
				addAll[j] = ((Chart1DDataSet) this.dataset).getAbsoluteValueSum();
				addAll[j] = (addAll[j] == 0) ? 1 : addAll[j];
			}
		} else if(paper.isScrollChart()) {
			int oldColumnCount = paper.I.showScrollLabelStart();
			for (int j = 0; j < addAll.length; j++) {
				addAll[j] = ((Chart1DDataSet) this.dataset).getAbsoluteValueSumOfCategory(j+oldColumnCount);
			}
		} else {
			for (int j = 0; j < addAll.length; j++) {
				addAll[j] = ((Chart1DDataSet) this.dataset).getAbsoluteValueSumOfCategory(j);
			}
		}
	}

	/**
	 * Reads each visible item's value (offset by the scroll start in scroll charts), optionally as
	 * a share of its category, then builds the totals and hint labels.
	 */
	void computeValues() {
		Number number = null;
		
		int columnCount = this.itemCount();
		
		// Example: with percent shown and a category sum of 8, a value of 2 becomes 0.25.
		// Graph2DBarP is excluded, and a zero sum is replaced by 1 to avoid dividing by 0.
		boolean percentage = ((ChartNumericAxisProperties) layer.axisY
				.getProperties()).getIsShowPercent() && !(this instanceof Graph2DBarP);
		boolean oneGroup = false;
		float[] sumOfCategory =  null;
		if (percentage) {
			oneGroup = dataset.getChartDataSetModel().isOneGroup();
			sumOfCategory = new float[col];	
			if (oneGroup && row == 1) {
				for (int j = 0; j < sumOfCategory.length; j++) {
					sumOfCategory[j] = (float) ((Chart1DDataSet) this.dataset).getAbsoluteValueSum();
					sumOfCategory[j] = (sumOfCategory[j] == 0) ? 1 : sumOfCategory[j];
				}
			} else {
				for (int j = 0; j < sumOfCategory.length; j++) {
						sumOfCategory[j] = (float) ((Chart1DDataSet) this.dataset).getAbsoluteValueSumOfCategory(j);
						sumOfCategory[j] = (sumOfCategory[j] == 0) ? 1 : sumOfCategory[j];
					}
				}
			}
		if(!paper.isScrollChart()) {
			for (int i = 0; i < row; i++) {
				for (int k = 0; k < columnCount; k++) {

					// Graph2DBarSt reads origin values; other classes read getValue.
					if (this instanceof Graph2DBarSt){
						number = ((Chart1DDataSet) dataset).getOriginValue(i, k);
					}
					else {
						number = ((Chart1DDataSet) dataset).getValue(i, k);
					}
					if(number == null){
						value[i][k] = 0;
						continue;
					}
					if (percentage) {
						value[i][k] = number.floatValue()/sumOfCategory[k];
					} else {
						value[i][k] = number.floatValue();
					}
				}
			}
		} else {
			// sumOfCategory is indexed by absolute column, so it has col slots and takes k +
			// oldColumnCount.
			int oldColumnCount = paper.I.showScrollLabelStart();
			for (int i = 0; i < row; i++) {
				for (int k = 0; k < columnCount; k++) {
					
					if (this instanceof Graph2DBarSt) {
						number = ((Chart1DDataSet) dataset).getOriginValue(i, k+oldColumnCount);
					}
					else {
						number = ((Chart1DDataSet) dataset).getValue(i, k+oldColumnCount);
					}
					if(number == null){
						value[i][k] = 0;
						continue;
					}
					if (percentage) {
						value[i][k] = number.floatValue()/sumOfCategory[k+oldColumnCount];
					} else {
						value[i][k] = number.floatValue();
					}
				}
			}
		}
		
		// Totals are computed only when both a label type and a label position are set.
		if(paper.getProperties().getGraphProperties().getValueLabelType() != 0 && valueLabelPosition != 0) {
			initSum();
		}
		
		computeHintLabels();
	}
	
	/**
	 * Builds each item's hover text from its origin value, or from ChartHintLabel when category
	 * and series are shown.
	 */
	void computeHintLabels(){
		if(paper.isScrollChart()) {
			int oldColumnCount = paper.I.showScrollLabelStart();
			int columnCount = itemCount();
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < columnCount; j++) {
					// Null values are skipped, which leaves their label entries as allocated in
					// init.
					if (((Chart1DDataSet) dataset).getValue(i, j + oldColumnCount) == null) {
						
					} else {
						// Replaces the item's whole label array with the helper's result.
						if(layer.isShowCategoryAndSeries()){
							ChartHintLabel chl = new ChartHintLabel(this, dataset, paper, 3);	
							hintLabel[i][j] = 
								chl.hintLabelShowCategoryAndSeriesFor2d(i, j+oldColumnCount);
						}
						else {
							hintLabel[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j + oldColumnCount));
						}
					}
				}
			}
		} else {
			for (int i = 0; i < row; i++) {
				// Outside a scroll chart, itemCount() equals col, so this matches the array size.
				for (int j = 0; j < col; j++) {
					if (((Chart1DDataSet) dataset).getValue(i, j) == null) {
						
					} else {
						if(layer.isShowCategoryAndSeries()){
							ChartHintLabel chl = new ChartHintLabel(this, dataset, paper, 3);	
							hintLabel[i][j] = 
								chl.hintLabelShowCategoryAndSeriesFor2d(i, j);
						}
						else {
							hintLabel[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j));
						}
					}
				}
			}
		}
	}

	/**
	 * Number of visible columns: the scroll label count in a scroll chart, otherwise every
	 * category.
	 */
	int itemCount() {
		if (paper.isScrollChart()) {
			return super.getScrollLabelCount();
		} else {
			return col;
		}
	}

	/**
	 * Hides half the series in the first and last columns; inner columns are never skipped.
	 */
	private boolean skipEdge(int i, int k) {
		int columnCount = this.itemCount();

		if (k != 0 && k != columnCount - 1) {
			return false;
		}

		// Example: with row 4, column 0 hides series 0 and 1 and the last column hides 2 and 3.
		// With row 3, column 0 hides series 0 and the last column hides series 2, so middle series
		// 1 shows in both.
		if (k == 0) {
			return (i < row / 2);
		} else
		{
			return (i >= ((row + 1) / 2));
		}

	}

	/**
	 * Flat condition fill. For types other than 2, the whole shape gets the item's sub-condition
	 * colour or the condition's other colour. Type 2 paints one band per sub-condition range and
	 * fills the rest with the other colour.
	 */
	void fillConditionItem(Graphics2D d, int i, int k,
			ChartShowValueCondition scc, Shape shape) {

		// The sub-condition lookup uses the absolute column, offset by the scroll start except on
		// a simple paper.
		int realK = k;
		if (!(paper instanceof Chart2DSimplePaper) ) {
			realK += paper.I.showScrollLabelStart();
		}		
		
		if (scc.getConditionType() != 2)
		{
			ChartShowValueSubCondition ssc = dataset.getSubCondition(i, realK);
			if (ssc != null) {
				if (ssc.getFillColor() != null) {
					ssc.getFillColor().fill(d, shape);
				}
			} else {
				if (scc.getOtherColor() != null) {
					scc.getOtherColor().fill(d, shape);
				}
			}

		} else {
			Vector<Shape> clip = new Vector<Shape>();
			
			float vertexs[][] = this.itemVertices(i, k);
			float minmax[] = this.valueRange(i, k);
			float x[][] = null;
			for (int j = 0; j < scc.getSubConditons().size(); j++) {
				ChartShowValueSubCondition ksc = (ChartShowValueSubCondition) scc
						.getSubConditons().get(j);

				// clipFaces takes valueRange's {lower, upper} and the sub-condition's start and
				// end; null means the range does not overlap the bar.
				x = this.clipFaces(vertexs, minmax[0], minmax[1], ksc
						.getStartValue(), ksc.getEndValue());				

				if (x == null) {
					continue;
				}
				
				Shape border = ChartRenderTools.getNormalBarItemFace(x);
				clip.add(border);
				if (ksc.getFillColor() != null) {
					ksc.getFillColor().fill(d, border);
				}
			}
			
			// Subtracting every band from the item leaves the uncovered part for the other colour.
			Area area = new Area(shape);
			for (int k1 = 0; k1 < clip.size(); k1++) {
				area.subtract(new Area(clip.get(k1)));
			}

			if (scc.getOtherColor() != null) {
				scc.getOtherColor().fill(d, area);
			}		
		}
	}

	/**
	 * Box version of fillConditionItem. Front and side faces are banded per sub-condition, with
	 * the side at -20, and the top gets the fill the condition returns for the value, with
	 * negative values treated as 0, at +20.
	 */
	void fillConditionBar(Graphics2D d, int i, int k,
			ChartShowValueCondition scc) {
		if (scc.getConditionType() != 2)
		{
			ChartShowValueSubCondition ssc = dataset.getSubCondition(i, k);
			if (ssc != null) {
				if (ssc.getFillColor() != null) {
					if(itemShapes[i][k] != null){			
						ssc.getFillColor().fill(d, itemShapes[i][k]);
						ssc.getFillColor().highLightFill(d, topItemShapes[i][k],
								20);
						ssc.getFillColor().highLightFill(d, rightItemShapes[i][k], -20);
					}
				}
			} else {
				if (scc.getOtherColor() != null) {	
					scc.getOtherColor().fill(d, itemShapes[i][k]);
					scc.getOtherColor().highLightFill(d, topItemShapes[i][k],
							20);
					scc.getOtherColor().highLightFill(d, rightItemShapes[i][k], -20);
				}
			}

		} else {



			Vector<Shape> clip = new Vector<Shape>();
			Vector<Shape> clip1 = new Vector<Shape>();
			float vertexs[][] = this.itemVertices(i, k);
			float minmax[] = this.valueRange(i, k);
			float x[][] = null;
			for (int j = 0; j < scc.getSubConditons().size(); j++) {
				ChartShowValueSubCondition ksc = (ChartShowValueSubCondition) scc
						.getSubConditons().get(j);
				x = this.clipFaces(vertexs, minmax[0], minmax[1], ksc
						.getStartValue(), ksc.getEndValue());
				
				if (x == null) {
					continue;
				}
				Shape border = ChartRenderTools
						.getDepthBarFontFace(x, depthX, depthY, horizontal);
				Shape borderTop = ChartRenderTools
				.getDepthBarTopFace(x, depthX, depthY, horizontal, value[i][k] >= 0);
				Shape border1 = ChartRenderTools
						.getDepthBarRightFace(x, depthX, depthY, horizontal, value[i][k] >= 0);
				clip.add(border);
				clip1.add(border1);
				if (ksc.getFillColor() != null) {
					ksc.getFillColor().fill(d, border);
					ksc.getFillColor().highLightFill(d, border1, -20);															
				}
			}
			
			// Front and side remainders are built separately because each has its own band faces.
			Area area = new Area(itemShapes[i][k]);
			Area area1 = new Area(rightItemShapes[i][k]);
			for (int k1 = 0; k1 < clip.size(); k1++) {
				area.subtract(new Area(clip.get(k1)));
				area1.subtract(new Area(clip1.get(k1)));
			}

			if (scc.getOtherColor() != null) {
				scc.getOtherColor().fill(d, area);
				scc.getOtherColor().highLightFill(d, area1, -20);
			}
			ChartFillPattern r = scc.getValueConditionFill(value[i][k] <0 ? 0 : value[i][k]);
			if(r != null){
				r.highLightFill(d, topItemShapes[i][k], 20);
			}
		}
	}

	/**
	 * Cylinder version: bands are cut from the body with getCylindarItemFaces and filled through
	 * fillCylindarFace, and the top is filled as in fillConditionBar.
	 */
	void fillCylinderCondition(Graphics2D d, int i, int k,
			ChartShowValueCondition scc) {
		if (scc.getConditionType() != 2)
		{
			ChartShowValueSubCondition ssc = dataset.getSubCondition(i, k);
			if (ssc != null) {
				if (ssc.getFillColor() != null) {
					if(itemShapes[i][k] != null){			
						ChartRenderTools.fillCylindarFace(d, this.horizontal,ssc.getFillColor(), itemShapes[i][k]);
						ssc.getFillColor().highLightFill(d, topItemShapes[i][k],
								30);
					}
				}
			} else {
				if (scc.getOtherColor() != null) {	
					ChartRenderTools.fillCylindarFace(d, this.horizontal, scc.getOtherColor(), itemShapes[i][k]);
					
					scc.getOtherColor().highLightFill(d, topItemShapes[i][k],
							30);
				}
			}
		} else {
			Vector<Shape> clip = new Vector<Shape>();		
			float vertexs[][] = this.itemVertices(i, k);
			float minmax[] = this.valueRange(i, k);
			float x[][] = null;			
			for (int j = 0; j < scc.getSubConditons().size(); j++) {
				ChartShowValueSubCondition ksc = (ChartShowValueSubCondition) scc
						.getSubConditons().get(j);

				x = this.clipFaces(vertexs, minmax[0], minmax[1], ksc.getStartValue(), ksc.getEndValue());
				

				if (x == null) {
					continue;
				}
				Shape border = ChartRenderTools.getCylindarItemFaces(x,objectProperties.getDepthDirection() * Math.PI / 180, depthX, depthY, horizontal, false);
				clip.add(border);
				if (ksc.getFillColor() != null) {
					ChartRenderTools.fillCylindarFace(d, this.horizontal, ksc.getFillColor(), border);
				}
			}
			
			Area area = new Area(itemShapes[i][k]);
			for (int k1 = 0; k1 < clip.size(); k1++) {
				area.subtract(new Area(clip.get(k1)));
			}

			if (scc.getOtherColor() != null) {
				ChartRenderTools.fillCylindarFace(d, this.horizontal, scc.getOtherColor(), area);
			}
			ChartFillPattern r = scc.getValueConditionFill(value[i][k] <0 ? 0 : value[i][k]);
			if(r != null){
				r.highLightFill(d, topItemShapes[i][k], 20);
			}
		}
	}

	// Value span of an item, clamped to the Y axis label range: {lower, upper}.
	float[] valueRange(int i, int k) {
		float rangeMin = 0;
		float rangeMax = 0;

		float[] r = new float[2];

		// A positive value spans 0..value and any other value spans value..0. Example: 120 on an
		// axis from 0 to 100 gives {0, 100}; -30 on an axis from -20 to 100 gives {-20, 0}. A
		// value of 0 gives {0, 0}.
		if (value[i][k] > 0) {
			rangeMin = value[i][k];
			rangeMax = 0;
		} else {
			rangeMin = 0;
			rangeMax = value[i][k];
		}

			float tempAp = (float) (((ChartNumericAxis) layer.getAxisY())
					.getLabelEndValue());

			rangeMin = rangeMin > tempAp ? tempAp : rangeMin;

			tempAp = (float) (((ChartNumericAxis) layer.getAxisY()).getLabelStartValue());

			rangeMax = rangeMax < tempAp ? tempAp : rangeMax;

		// The lower end comes first; clipFaces receives the pair as rangeMax and rangeMin in that
		// order.
		r[0] = rangeMax;
		r[1] = rangeMin;
		return r;
	}

	
	// Part of a bar face covering the sub-condition range, or null if none.
	private float[][] clipFaces(float[][] vertexs, float rangeMax,
			float rangeMin, float ssMax, float ssMin) {
		// The result keeps the item's cross-axis coordinates and replaces the along-axis ones with
		// the band edges, measured from vertex 0.
		float[][] v = new float[4][2];
		
		if (horizontal == false) {
			v[0][0] = vertexs[0][0];
			v[1][0] = vertexs[1][0];
			v[2][0] = vertexs[2][0];
			v[3][0] = vertexs[3][0];
		} else {
			v[0][1] = vertexs[0][1];
			v[1][1] = vertexs[1][1];
			v[2][1] = vertexs[2][1];
			v[3][1] = vertexs[3][1];
		}


		float max = 0;
		float min = 0;

		float tempMax = ssMax;
		float tempMin = ssMin;
		// For a non-negative bar, the band is clipped to the bar: its start is raised to the lower
		// end and its end lowered to the upper end.
		if (rangeMax >= 0 && rangeMin >= 0) {

			max = rangeMax > tempMax ? rangeMax : tempMax;
			min = rangeMin < tempMin ? rangeMin : tempMin;
		} else {

			// For a negative bar, band bounds above 0 are cut to 0.
			tempMax = tempMax > 0 ? 0 : tempMax;
			tempMin = tempMin > 0 ? 0 : tempMin;

			max = tempMax < rangeMax ? rangeMax : tempMax;
			min = tempMin > 0 ? 0 : tempMin;
		}

		float getRange = Math.abs(rangeMin - rangeMax);
		// A zero span becomes 0.01 so the proportions below never divide by 0.
		getRange = getRange == 0 ? .01f : getRange;

		// temp is the bar's length on screen along the value axis.
		float temp = !horizontal ? Math.abs(vertexs[3][1] - vertexs[0][1]) : Math
				.abs(vertexs[3][0] - vertexs[0][0]);

		if (horizontal == false) {
			if (rangeMin >= 0 && rangeMax >= 0) {

				if (ssMax < 0 && ssMin < 0) {
					return null;
				}

				// No overlap when the clipped start lies beyond the clipped end; for example, a
				// band 90..120 on an 80 bar gives max 90 and min 80, so it returns null.
				if (ssMax > min) {
					return null;
				}

				// Example: bar 0..80 with temp 160 and band 20..50. Edges sit 20/80 * 160 = 40 and
				// 50/80 * 160 = 100 from vertex 0's y, subtracted.
				v[0][1] = vertexs[0][1] - Math.abs((max - rangeMax) / getRange)
						* temp;
				v[1][1] = v[0][1];

				v[3][1] = vertexs[0][1] - Math.abs((min - rangeMax) / getRange)
						* temp;
				v[2][1] = v[3][1];
			} else {

				if (ssMax >= 0 && ssMin >= 0) {

					return null;
				}


				// No overlap when the band's end lies below the clipped lower end.
				if (ssMin < rangeMax) {
					return null;
				}

				// Example: bar -20..0 with temp 40 and band -15..-5. Edges sit 15/20 * 40 = 30 and
				// 5/20 * 40 = 10 from vertex 0's y, added.
				v[0][1] = vertexs[0][1] + Math.abs(max / getRange) * temp;
				v[1][1] = v[0][1];

				v[3][1] = vertexs[0][1] + Math.abs(min / getRange) * temp;
				v[2][1] = v[3][1];
			}
		} else {
			// X axis position 4 reverses the direction in which the offsets are applied.
			boolean xReverse = layer.getAxisX() != null && layer.getAxisX().getAxisPosition() == 4;
			if (rangeMin >= 0 && rangeMax >= 0) {

				if (ssMax < 0 && ssMin < 0) {
					return null;
				}

				if (ssMax > min) {
					return null;
				}
				if(xReverse){
					v[0][0] = vertexs[0][0] - Math.abs((max - rangeMax) / getRange)
							* temp;
					v[1][0] = v[0][0];
	
					v[3][0] = vertexs[0][0] - Math.abs((min - rangeMax) / getRange)
							* temp;
					v[2][0] = v[3][0];
				}
				else {
					v[0][0] = vertexs[0][0] + Math.abs((max - rangeMax) / getRange)
							* temp;
					v[1][0] = v[0][0];
	
					v[3][0] = vertexs[0][0] + Math.abs((min - rangeMax) / getRange)
							* temp;
					v[2][0] = v[3][0];
				}
			} else {

				if (ssMax >= 0 && ssMin >= 0) {
					return null;
				}


				if (ssMin < rangeMax) {
					return null;
				}

				if(xReverse){
					v[0][0] = vertexs[0][0] + Math.abs(max / getRange) * temp;
					v[1][0] = v[0][0];
	
					v[3][0] = vertexs[0][0] + Math.abs(min / getRange) * temp;
					v[2][0] = v[3][0];
				} else {
					v[0][0] = vertexs[0][0] - Math.abs(max / getRange) * temp;
					v[1][0] = v[0][0];
	
					v[3][0] = vertexs[0][0] - Math.abs(min / getRange) * temp;
					v[2][0] = v[3][0];
				}
			}
		}

		return v;

	}

	/**
	 * Copies the four transformed corners of item (i, k); valid only after locate.
	 */
	float[][] itemVertices(int i, int k) {
		float result[][] = new float[4][2];
		int currentColumn = itemCount();
		int index = i * 4 * currentColumn + k * 4;

		result[0][0] = tVertex[index][0];
		result[0][1] = tVertex[index][1];

		result[1][0] = tVertex[index + 1][0];
		result[1][1] = tVertex[index + 1][1];

		result[2][0] = tVertex[index + 2][0];
		result[2][1] = tVertex[index + 2][1];

		result[3][0] = tVertex[index + 3][0];
		result[3][1] = tVertex[index + 3][1];
		return result;
	}
	/**
	 * Computes smart label visibility for this dataset and writes it into the paper's shared
	 * label-show and label-rotate lists at this dataset's index. It does nothing on a simple
	 * paper, when those lists are missing, outside positions 17 to 19, or when smart mode is not
	 * 1.
	 */
	void drawSmartLabels(){
		if (paper instanceof Chart2DSimplePaper){
			return;
		}
		
		if (paper.I.getChartLabelShowInfo() == null || paper.I.getChartLabelRotateInfo() == null 
				|| valueLabelPosition == 0
				|| !(valueLabelPosition == 17 || valueLabelPosition == 18 || valueLabelPosition == 19)
				|| valueLabelSmartPos != 1) {
			return;
		}
		
		// Indexes outside the label-show list are ignored, so that the set calls below stay in
		// range.
		Integer thiz = getDataSetIndex();
		if(thiz.intValue() < 0 || thiz.intValue() >= paper.I.getChartLabelShowInfo().size()) {
			return;
		}
		if (paper.I.getChartLabelShowInfo() == null) {
			return;
		}
		int columnCount = this.itemCount();
		float[][] gap = new float[row][columnCount];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (this.horizontal) {
					valuePos[columnCount * i + j][0] = tVertex[i
							* 4 * columnCount + 4 * j + 2][0];
					valuePos[columnCount * i + j][1] = (tVertex[i
								* 4 * columnCount + 4 * j + 2][1] + tVertex[i
									* 4 * columnCount + 4 * j + 3][1]) / 2;
					gap[i][j] = tVertex[i * 4 * columnCount
									+ 4 * j + 2][0] -  tVertex[i
										* 4 * columnCount + 4 * j + 1][0]; 
				} else {
					valuePos[columnCount * i + j][0] = (tVertex[i
							* 4 * columnCount + 4 * j + 2][0] + tVertex[i
							* 4 * columnCount + 4 * j + 3][0]) / 2;
					valuePos[columnCount * i + j][1] = tVertex[i
							* 4 * columnCount + 4 * j + 2][1];
					gap[i][j] = tVertex[i
									* 4 * columnCount + 4 * j + 1][1] -  tVertex[i
										* 4 * columnCount + 4 * j + 2][1];
				}
				if(layer.isDepth()){
					valuePos[columnCount * i + j][0] -= depthX;
					valuePos[columnCount * i + j][1] += depthY;
				}
			}
		}
		
		// Receives the barWidth field, because the local barWidth is declared only after this
		// call.
		Graph2DStaticHint gsh = new Graph2DStaticHint(paper.model,
				this.dataset, paper, layer, valuePos, barWidth, gap, 0,
				row, valueLabelPosition, addAll, append);
		
		float unit = 0, barWidth = 0;
			unit = layer.getAxisX().getUnit(
					horizontal ? paper.getGraphArea().height-2
							: paper.getGraphArea().width-2);
			if (!layer.getAxisX().custommerConstant()){
				if (row > 1) {
					
					if (this instanceof Graph2DBarSi) {
						barWidth = objectProperties.getBarWidth() * unit
								/ row;
					} else {
						barWidth = objectProperties.getBarWidth() * unit;
					}
				}
				else {
					barWidth = objectProperties.getBarWidth() * unit;
				}
			} else {
				// X axes with custom constants use the category axis's smallest unit.
				barWidth = ((ChartCategoryAxis)layer.getAxisX()).getMinUnit(unit);
			}

		gsh.setIsSmartShow(true);
		gsh.setBarWidth(barWidth);
		gsh.setColumnNumber(columnCount);			
		// Element 0 holds rotation info and element 1 a boolean[][] of visible labels per series
		// and column.
		Vector v =  gsh.getSmartLabelShowInfo();	
		paper.I.getChartLabelRotateInfo().set(thiz.intValue(), v.get(0));
		boolean[][] bs = (boolean[][])v.get(1);
		Vector seriesAll = new Vector();
		// Each series row becomes a list of the columns whose label shows; for example, [true,
		// false, true] becomes [0, 2]. A null table is stored as a single null entry.
		if(bs != null) {
			for (int i=0;i<bs.length;i++){			
				Vector series = new Vector();					
				int n = bs[i].length;
					
				for(int j=0;j<n;j++){	
					if(bs[i][j]){
						series.add(new Integer(j));
					}				
				}
				seriesAll.add(series);
			}
		}else{
			seriesAll.add(null);
		}
			
		paper.I.getChartLabelShowInfo().set(thiz.intValue(), seriesAll);
	}
	
	/**
	 * Returns the chart-link info of the item under (x, y), or null, using the same hit order as
	 * search.
	 */
	public int[] searchLinkInfo(int x, int y){
		int[] chartLinkInfo = null;
		int startIndex = this.dataset.getShowValueBeginIndex();
		int endIndex = this.dataset.getShowValueEndIndex();
		int temp = endIndex - startIndex;
		// mm below equals series % iTemp. Example: row 6 with begin 0 and end 3 gives iTemp 2, so
		// series 5 uses link list 1.
		int iTemp = row/temp;
		if (layer.isDepth()) {
			for (int k = itemCount() - 1; k >= 0; k--) {

				int[] index = seriesOrder(k);

				if (index == null)
					continue;

				for (int i0 = row - 1; i0 >= 0; i0--) {
					int b = index[i0];
					if (itemShapes[b][k].contains(x, y)) {
						ChartShowValueCondition cSCCondition = dataset.getCondition(b, k);
						int mm = 0;
						if (b+1 > iTemp) {
							mm = b - ( b / iTemp ) * iTemp;
						} else {
							mm = b;
						}
						if (cSCCondition != null && cSCCondition.getChartLink() != null) {
							List infoList = (List)cSCCondition.getChartLink().get(mm);
							chartLinkInfo = ((ChartDataUsedInfo)infoList.get(k)).getChartLinkInfo();								
						}
						// Returns on the first hit even when the item has no link, so items behind
						// it are not tested.
						return chartLinkInfo;						
					}
					if (topItemShapes[b][k].contains(x, y)) {
						ChartShowValueCondition cSCCondition = dataset.getCondition(b, k);
						int mm = 0;
						if (b+1 > iTemp) {
							mm = b - ( b / iTemp ) * iTemp;
						} else {
							mm = b;
						}
						if (cSCCondition != null && cSCCondition.getChartLink() != null) {
							List infoList = (List)cSCCondition.getChartLink().get(mm);
							chartLinkInfo = ((ChartDataUsedInfo)infoList.get(k)).getChartLinkInfo();								
						}
						return chartLinkInfo;		
					}
					if (rightItemShapes[b][k].contains(x, y)) {
						ChartShowValueCondition cSCCondition = dataset.getCondition(b, k);
						int mm = 0;
						if (b+1 > iTemp) {
							mm = b - ( b / iTemp ) * iTemp;
						} else {
							mm = b;
						}
						if (cSCCondition != null && cSCCondition.getChartLink() != null) {
							List infoList = (List)cSCCondition.getChartLink().get(mm);
							chartLinkInfo = ((ChartDataUsedInfo)infoList.get(k)).getChartLinkInfo();								
						}
						return chartLinkInfo;		
					}
				}
			}
		} else {
			// Flat bars are scanned series by series; the link list for mm is then indexed by the
			// visible column k.
			for (int i = 0; i < this.row; i++) {
				for (int k = 0; k < this.itemCount(); k++) {
					if (itemShapes[i][k].contains(x, y)) {
						ChartShowValueCondition cSCCondition = dataset.getCondition(i, k);						
						if (cSCCondition != null && cSCCondition.getChartLink() != null) {
							int mm = 0;
							if (i+1 > iTemp) {
								mm = i - ( i / iTemp ) * iTemp;
							} else {
								mm = i;
							}
							List infoList = (List)cSCCondition.getChartLink().get(mm);
							chartLinkInfo = ((ChartDataUsedInfo)infoList.get(k)).getChartLinkInfo();								
						}
						return chartLinkInfo;		
					}
				}
			}
		}			
		return null;
	}
}
