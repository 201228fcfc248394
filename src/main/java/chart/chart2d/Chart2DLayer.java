/*
 * Lays out and paints one 2D chart layer: the X and Y axes, grid lines, background wall and
 * threshold bands. The caller gives sizes with setBounds and sets the axes, calls init to read the
 * axis ranges, and calls one transform method to build the matrix m2 from chart space to view
 * space. locate then works out axis, tick, wall and threshold points in chart units, maps them
 * through m2 and, when depth is on, makes copies shifted by the depth offsets. The paint methods
 * draw from those arrays and record grid lines and the wall outline for the search methods' hit
 * tests. So each stage reads state left by the one before, and the calls must come in that order.
 */
package chart.chart2d;

import chart.ChartWall;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartWallProperties;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Point arrays here are float[n][2], with [i][0] as x and [i][1] as y. Arrays ending in Pos or
 * Points hold chart-space values until their transformed or depth copies are made.
 */
public class Chart2DLayer {
	/**
	 * Values for axisXPosition: the X axis is drawn at the Y origin (moved up to yMin when the
	 * range starts above zero), at yMin, or at yMax; locate reads the choice.
	 */
	public static final int AXIS_X_POSITION_YORIGIN = 0;
	public static final int AXIS_X_POSITION_YMIN = 1;
	public static final int AXIS_X_POSITION_YMAX = 2;
	/**
	 * Values for axisYPosition, read the same way against the X range.
	 */
	public static final int AXIS_Y_POSITION_XORIGIN = 0;
	public static final int AXIS_Y_POSITION_XMIN = 1;
	public static final int AXIS_Y_POSITION_XMAX = 2;
	protected ChartAxis axisX, axisY;
	/**
	 * Chart-space size, whose width and height are the axis lengths before m2 scales them into
	 * viewBounds, the pixel target area.
	 */
	private Rectangle2D.Float chartBounds;
	private Rectangle2D.Float viewBounds;
	/**
	 * Extra scale factors multiplied into the view-to-chart ratio by the transform methods.
	 */
	private float availableWidth;
	private float availableHeight;
	/**
	 * Chart-to-view matrix, rebuilt from identity by every transform method and applied by locate,
	 * locateWall, locateThresholds and transform.
	 */
	protected Chart2DMatrix m2;
	/**
	 * Scratch matrix, reset by each transform method and multiplied into m2.
	 */
	private Chart2DMatrix tempMatrix;
	/**
	 * Zero positions reported by the axes, scaled by the axis scale factor to shift m2; they stay
	 * 0 until a transform method other than transformRadar calls updateZeroPositions.
	 */
	private float zeroX;
	private float zeroY;
	private int axisXPosition;
	private int axisYPosition;
	/**
	 * The four transformed wall corners, in the order (x1,y1), (x2,y1), (x2,y2), (x1,y2) as built
	 * in locateWall.
	 */
	private float[][] wallPoints;
	/**
	 * Two chart-space endpoints of each axis.
	 */
	protected float[][] axisXPos;
	protected float[][] axisYPos;
	/**
	 * Tick positions and label anchors on the X axis; for numeric axes and line-unit category axes
	 * both names point to the same array.
	 */
	private float[][] xTickPoints;
	protected float[][] yTickPos;
	private float[][] xTickCenters;
	private float[][] transformedXTickPoints;
	private float[][] transformedAxisXPoints;
	private float[][] transformedXTickCenters;
	protected float[][] tYPos;
	protected float[][] tYTickPos;
	/**
	 * Transformed points moved by -depthOffsetX in x and +depthOffsetY in y; they are only filled
	 * while depth is active.
	 */
	private float[][] depthXTickPoints;
	private float[][] depthXTickCenters;
	private float[][] depthYTickPoints;
	private float[][] depthAxisXPoints;
	private float[][] depthAxisYPoints;
	/**
	 * The X range is read only when the X axis is numeric, so for category axes these stay at
	 * their last value, 0 on a new layer.
	 */
	private float xMax;
	private float xMin;
	private float yMax;
	private float yMin;
	/**
	 * The depth that takes effect: true only when useDepth is set and depth is above zero,
	 * recomputed by init and locate.
	 */
	private boolean depthActive;
	 /*默认厚度为0*/
	private int depth;
	private Chart2DPaper paper;
	private boolean transposed;
	/**
	 * Grid segments kept for hit testing, one per X tick, and appended into gridXAreaPath by
	 * paintGrid.
	 */
	private Line2D[] xGridLines;
	protected Line2D[] gridYPath;
	protected GeneralPath gridXAreaPath;
	protected GeneralPath gridYAreaPath;
	// 默认没有厚度
	private boolean useDepth = false;
	// 厚度方向(角度)
	private int depthDirection;
	/**
	 * Never negative once init or locate has run, because both clamp negative components to zero.
	 */
	float depthOffsetX;
	float depthOffsetY;
	private boolean combo;
	/**
	 * Corners of the two threshold bands, allocated only when either threshold line is shown.
	 */
	private float[][] thresholdLine1Points;
	private float[][] thresholdLine2Points;
	/**
	 * Outline of the wall front face, rebuilt by paintWall and used by searchWall.
	 */
	GeneralPath wallPath;
	private int chartCount;

	private boolean showCategoryAndSeries;

	/**
	 * Both matrices and the reusable wall path are created here; the zero offsets start at 0 until
	 * a transform method calls updateZeroPositions.
	 */
	Chart2DLayer(Chart2DPaper paper) {
		wallPath = new GeneralPath();
		this.paper = paper;
		tempMatrix = new Chart2DMatrix();
		m2 = new Chart2DMatrix();
		zeroX = 0;
		zeroY = 0;
	}

	public void init() {
		// The direction is converted from degrees to radians (π/180) for cos and sin; for example
		// depth 10 at 45 degrees gives offsets of about 7.07 in both x and y.
		depthActive = useDepth && depth > 0 ? true : false;
		depthOffsetX = (float) (depth * Math.cos(0.017453292519943295 * depthDirection));
		depthOffsetY = (float) (depth * Math.sin(0.017453292519943295 * depthDirection));
		// Directions whose cosine or sine is negative, such as 135 degrees, lose that component,
		// so depth only ever moves points left in x and by +y.
		depthOffsetX = depthOffsetX < 0 ? 0 : depthOffsetX;
		depthOffsetY = depthOffsetY < 0 ? 0 : depthOffsetY;
		// Any earlier setCombo is cleared here, so setCombo has to be called after init to have an
		// effect.
		combo = false;
		gridXAreaPath = new GeneralPath();
		gridYAreaPath = new GeneralPath();
		// The Y axis is cast to ChartNumericAxis without a check, so a layer needs a numeric Y
		// axis or init throws ClassCastException.
		yMin = (float) ((ChartNumericAxis) axisY).getMin();
		yMax = (float) ((ChartNumericAxis) axisY).getMax();
		if (axisX instanceof ChartNumericAxis) {
			xMin = (float) ((ChartNumericAxis) axisX).getMin();
			xMax = (float) ((ChartNumericAxis) axisX).getMax();
		}
	}

	/**
	 * Each transform method except transformRadar calls this before building m2, so the zero
	 * offsets follow the current chartBounds.
	 */
	private void updateZeroPositions() {
		if (axisX != null)
			zeroX = axisX.getZeroPosition(chartBounds.width);
		if (axisY != null)
			zeroY = axisY.getZeroPosition(chartBounds.height);
	}

	/**
	 * For axis positions 2 and 4 the label unit is measured against the view height and the axis's
	 * Y variant is asked; every other position uses the view width.
	 */
	public boolean getAutoOritention(boolean xAxis) {
		boolean autoOritention = false;
		if (xAxis) {
			int axisPosition = axisX.getAxisPosition();
			boolean flag = !(axisPosition == 2 || axisPosition == 4);
			if (flag) {
				float labelUnit = axisX.getLabelUnit(viewBounds.width);
				autoOritention = axisX.getAutoOritention(labelUnit);
			} else {
				float labelUnit = axisX.getLabelUnit(viewBounds.height);
				autoOritention = axisX.getYAutoOritention(labelUnit);
			}
		} else {
			int axisPosition = axisY.getAxisPosition();
			boolean flag = !(axisPosition == 2 || axisPosition == 4);
			if (flag) {
				float labelUnit = axisY.getLabelUnit(viewBounds.width);
				autoOritention = axisY.getAutoOritention(labelUnit);
			} else {
				float labelUnit = axisY.getLabelUnit(viewBounds.height);
				autoOritention = axisY.getYAutoOritention(labelUnit);
			}
		}

		return autoOritention;
	}

	/**
	 * 轴点计算
	 */
	void locate() {
		// Depth is worked out again here, so setDepth, setDepthDirection or setUseDepth calls made
		// after init are picked up on the next locate.
		depthActive = useDepth && depth > 0 ? true : false;
		depthOffsetX = (float) (depth * Math.cos(0.017453292519943295 * depthDirection));
		depthOffsetY = (float) (depth * Math.sin(0.017453292519943295 * depthDirection));
		depthOffsetX = depthOffsetX < 0 ? 0 : depthOffsetX;
		depthOffsetY = depthOffsetY < 0 ? 0 : depthOffsetY;
		// With either axis missing, nothing is located and the point arrays keep their earlier
		// values, or stay null.
		if (axisX != null && axisY != null) {
			axisXPos = new float[2][2];
			axisYPos = new float[2][2];
			// Chart-space length of one axis unit; multiplying an axis value by it gives its chart
			// coordinate.
			float unitX = axisX.getUnit(chartBounds.width);
			float unitY = axisY.getUnit(chartBounds.height);
			// The unit width stored on the X axis is unitX times m2.I, cut to an int, and is only
			// set for best-effort or word-wrapped labels; transposed layouts always get 60.
			if (!transposed) {
				if (axisX.getProperties().isBestEffort() || axisX.getProperties().getLabelTextStyle().getWordWrapper())
					axisX.setUnitWidth((int) (unitX * m2.I));
			} else {
				axisX.setUnitWidth(60); // 默认设置
			}
			// For example xMin -2, xMax 8 and unitX 10 put the numeric X axis from -20 to 80; a
			// category axis always spans 0 to the chart width.
			if (axisX instanceof ChartNumericAxis) {
				axisXPos[0][0] = xMin * unitX;
				axisXPos[1][0] = xMax * unitX;
			} else {
				axisXPos[0][0] = 0;
				axisXPos[1][0] = chartBounds.width;
			}
			float xAxisY = 0;
			float yAxisX = 0;
			// For example, YORIGIN with yMin 5 and unitY 4 gives a height of 20 because the range
			// starts above zero; with yMin -3 the axis stays at 0.
			switch (axisXPosition) {
			case AXIS_X_POSITION_YORIGIN:
				xAxisY = yMin > 0 ? (yMin * unitY) : 0;
				break;
			case AXIS_X_POSITION_YMIN:
				xAxisY = yMin * unitY;
				break;
			case AXIS_X_POSITION_YMAX:
				xAxisY = yMax * unitY;
				break;
			}
			axisXPos[0][1] = xAxisY;
			axisXPos[1][1] = xAxisY;
			axisYPos[0][1] = yMin * unitY;
			axisYPos[1][1] = yMax * unitY;
			// XORIGIN moves the Y axis to xMin only for numeric X axes whose range starts above
			// zero; XMIN and XMAX reuse the X axis endpoints computed above.
			switch (axisYPosition) {
			case AXIS_Y_POSITION_XORIGIN:
				yAxisX = axisX instanceof ChartNumericAxis && xMin > 0 ? (xMin * unitX) : 0;
				break;
			case AXIS_Y_POSITION_XMIN:
				yAxisX = axisXPos[0][0];
				break;
			case AXIS_Y_POSITION_XMAX:
				yAxisX = axisXPos[1][0];
				break;
			}
			axisYPos[0][0] = yAxisX;
			axisYPos[1][0] = yAxisX;
			// Each transformed array is sized to its source because m2.transform writes into the
			// output array it is given.
			transformedAxisXPoints = new float[axisXPos.length][2];
			tYPos = new float[axisYPos.length][2];
			m2.transform(axisXPos, transformedAxisXPoints);
			m2.transform(axisYPos, tYPos);
			// These calls fill xTickPoints, xTickCenters and yTickPos, so they must run before the
			// tick arrays below are sized and transformed.
			setAxisX(unitX, xAxisY);
			setAxisY(unitY, yAxisX);
			transformedXTickPoints = new float[xTickPoints.length][2];
			// 文本坐标纠正
			transformedXTickCenters = new float[xTickCenters.length][2];
			tYTickPos = new float[yTickPos.length][2];
			this.m2.transform(xTickPoints, transformedXTickPoints);
			this.m2.transform(xTickCenters, transformedXTickCenters);
			this.m2.transform(yTickPos, tYTickPos);
			// The depth copies are the already transformed points shifted in view space, so the
			// matrix does not have to be applied again.
			if (depthActive) {
				depthAxisXPoints = new float[axisXPos.length][2];
				depthAxisYPoints = new float[axisYPos.length][2];
				depthXTickPoints = new float[xTickPoints.length][2];
				depthXTickCenters = new float[xTickCenters.length][2];
				depthYTickPoints = new float[yTickPos.length][2];
				for (int i = 0; i < transformedAxisXPoints.length; i++) {
					depthAxisXPoints[i][0] = transformedAxisXPoints[i][0] - depthOffsetX;
					depthAxisXPoints[i][1] = transformedAxisXPoints[i][1] + depthOffsetY;
				}
				for (int i = 0; i < transformedXTickPoints.length; i++) {
					depthXTickPoints[i][0] = transformedXTickPoints[i][0] - depthOffsetX;
					depthXTickPoints[i][1] = transformedXTickPoints[i][1] + depthOffsetY;
				}
				for (int i = 0; i < transformedXTickCenters.length; i++) {
					depthXTickCenters[i][0] = transformedXTickCenters[i][0] - depthOffsetX;
					depthXTickCenters[i][1] = transformedXTickCenters[i][1] + depthOffsetY;
				}
				for (int i = 0; i < tYPos.length; i++) {
					depthAxisYPoints[i][0] = tYPos[i][0] - depthOffsetX;
					depthAxisYPoints[i][1] = tYPos[i][1] + depthOffsetY;
				}
				for (int i = 0; i < tYTickPos.length; i++) {
					depthYTickPoints[i][0] = tYTickPos[i][0] - depthOffsetX;
					depthYTickPoints[i][1] = tYTickPos[i][1] + depthOffsetY;
				}
			}
			// 墙体坐标
			this.locateWall(axisXPos[0][0], axisXPos[1][0], axisYPos[0][1], axisYPos[1][1]);
			// Thresholds come last because they read axisYPos, which was filled above.
			locateThresholds();
		}
	}

	/**
	 * 重新设置3D厚度偏移
	 * 
	 * @param offsetX
	 * @param offsetY
	 */
	public void resetDepthPos(float offsetX, float offsetY) {
		// Only the Y axis depth copies are rebuilt, with the given offsets and not the
		// depthOffsetX/Y fields; locate must have run first so tYPos and tYTickPos exist.
		depthAxisYPoints = new float[axisYPos.length][2];
		depthYTickPoints = new float[yTickPos.length][2];
		for (int i = 0; i < tYPos.length; i++) {
			depthAxisYPoints[i][0] = tYPos[i][0] - offsetX;
			depthAxisYPoints[i][1] = tYPos[i][1] + offsetY;
		}
		for (int i = 0; i < tYTickPos.length; i++) {
			depthYTickPoints[i][0] = tYTickPos[i][0] - offsetX;
			depthYTickPoints[i][1] = tYTickPos[i][1] + offsetY;
		}
	}

	/**
	 * Clamps a value into [yMin, yMax]; with yMin 0 and yMax 100, 120 becomes 100 and -5 becomes
	 * 0.
	 */
	public float availableValue(float value) {
		float temp = value < yMax ? value : yMax;
		return temp > yMin ? temp : yMin;
	}

	/**
	 * The same clamp against the X range, which only means something when init saw a numeric X
	 * axis.
	 */
	public float availableValueX(float value) {
		float temp = value < xMax ? value : xMax;
		return temp > xMin ? temp : xMin;
	}

	public float getXLength() {
		return chartBounds.width;
	}

	public float getYLength() {
		return chartBounds.height;
	}

	protected float getXUnit(float length) {
		// With no X axis the whole chart width counts as one unit.
		return axisX == null ? chartBounds.width : axisX.getUnit(chartBounds.width);
	}

	float getAxisXUnit() {
		return axisX == null ? chartBounds.width : axisX.getUnit(chartBounds.width);
	}

	float getAxisYUnit() {
		return axisY == null ? chartBounds.height : axisY.getUnit(chartBounds.height);
	}

	void setAxisXPosition(int pos) {
		axisXPosition = pos;
	}

	void setAxisYPosition(int pos) {
		axisYPosition = pos;
	}

	/**
	 * The integer rectangles are copied into new float rectangles; this has to happen before any
	 * transform method, because they all divide by chartBounds.
	 */
	void setBounds(Rectangle chartBounds, Rectangle viewBounds, float availableWidth, float availableHeight) {
		this.chartBounds = new Rectangle2D.Float(chartBounds.x, chartBounds.y, chartBounds.width, chartBounds.height);
		this.viewBounds = new Rectangle2D.Float(viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height);
		this.availableWidth = availableWidth;
		this.availableHeight = availableHeight;
	}

	/**
	 * Maps chart-space points with the current m2, so points given by other classes match the ones
	 * located here.
	 */
	void transform(float[][] input, float[][] output) {
		m2.transform(input, output);
	}

	/**
	 * m2 moves the chart center to the origin, scales by k, which is (view size / chart size) ×
	 * available size, and then has tempMatrix's xmirror and shift to the view center applied. For
	 * example chart width 100, view width 400 and availableWidth 0.8 give kx 3.2, and chart x 50
	 * lands on the view center qx.
	 */
	public void transformNormal() {
		final float dx = chartBounds.width / 2;
		final float dy = chartBounds.height / 2;
		final float rx = ((viewBounds.width)) / (chartBounds.width);
		final float ry = ((viewBounds.height)) / (chartBounds.height);
		final float wcx = availableWidth;
		final float wcy = availableHeight;
		final float kx = rx * wcx;
		final float ky = ry * wcy;
		final float qx = viewBounds.x + viewBounds.width / 2;
		final float qy = viewBounds.y + viewBounds.height / 2;
		// Zero offsets must be refreshed before they are used in the final shift.
		updateZeroPositions();
		// Both matrices go back to identity so that repeated calls do not add up transforms.
		tempMatrix.unit();
		m2.unit();
		m2.shift(-dx, -dy);
		m2.scale(kx, ky);
		tempMatrix.xmirror();
		tempMatrix.shift(qx, qy);
		m2.mul(tempMatrix);
		m2.shift(zeroX * kx, -zeroY * ky);
		// transposed tells locate and the paint methods which way grid lines and wall bands run.
		transposed = false;
	}

	/**
	 * 坐标系反转
	 */
	public void transformBench0() {
		// Width and height swap roles here: the chart width is scaled against the view height and
		// availableHeight, and the chart height against the view width and availableWidth.
		final float dx = chartBounds.width / 2;
		final float dy = chartBounds.height / 2;
		final float rx = viewBounds.height / (chartBounds.width);
		final float ry = viewBounds.width / (chartBounds.height);
		final float wcx = availableHeight;
		final float wcy = availableWidth;
		final float kx = rx * wcx;
		final float ky = ry * wcy;
		final float qx = viewBounds.x + viewBounds.width / 2;
		final float qy = viewBounds.y + viewBounds.height / 2;
		updateZeroPositions();
		tempMatrix.unit();
		m2.unit();
		m2.shift(-dx, -dy);
		m2.scale(kx, ky);
		tempMatrix.bench1();
		m2.mul(tempMatrix);
		m2.shift(qx, qy);
		// The zero offsets are applied with their axes swapped to match the bench1 exchange.
		m2.shift(zeroY * ky, zeroX * kx);
		transposed = true;
	}

	/**
	 * 坐标系反转: Y轴到X轴, 并做镜像
	 */
	public void transformBench1() {
		// Same scaling as transformBench0, with an extra xmirror after bench1 and a negative zeroX
		// shift.
		final float dx = chartBounds.width / 2;
		final float dy = chartBounds.height / 2;
		final float rx = viewBounds.height / (chartBounds.width);
		final float ry = viewBounds.width / (chartBounds.height);
		final float wcx = availableHeight;
		final float wcy = availableWidth;
		final float kx = rx * wcx;
		final float ky = ry * wcy;
		final float qx = viewBounds.x + viewBounds.width / 2;
		final float qy = viewBounds.y + viewBounds.height / 2;
		updateZeroPositions();
		tempMatrix.unit();
		m2.unit();
		m2.shift(-dx, -dy);
		m2.scale(kx, ky);
		tempMatrix.bench1();
		m2.mul(tempMatrix);
		tempMatrix.xmirror();
		m2.mul(tempMatrix);
		m2.shift(qx, qy);
		m2.shift(zeroY * ky, -zeroX * kx);
		transposed = true;
	}

	/**
	 * 雷达图坐标系
	 */
	public void transformRadar() {
		// The center and scale come from viewBounds and the available sizes alone;
		// updateZeroPositions is not called, so the last zeroX/zeroY values, 0 at first, are used.
		final float dx = viewBounds.width / 2;
		final float dy = viewBounds.height / 2;
		final float kx = availableWidth;
		final float ky = availableHeight;
		final float qx = viewBounds.x + viewBounds.width / 2;
		final float qy = viewBounds.y + viewBounds.height / 2;
		tempMatrix.unit();
		m2.unit();
		m2.shift(-dx, -dy);
		m2.scale(kx, ky);
		tempMatrix.xmirror();
		tempMatrix.shift(qx, qy);
		m2.mul(tempMatrix);
		m2.shift(zeroX * kx, -zeroY * ky);
		transposed = false;
	}

	/**
	 * 坐标系反转
	 */
	public void transformBench2() {
		// Same as transformBench1 but with bench2 in place of bench1 and a negative zeroY shift.
		final float dx = chartBounds.width / 2;
		final float dy = chartBounds.height / 2;
		final float rx = viewBounds.height / (chartBounds.width);
		final float ry = viewBounds.width / (chartBounds.height);
		final float wcx = availableHeight;
		final float wcy = availableWidth;
		final float kx = rx * wcx;
		final float ky = ry * wcy;
		final float qx = viewBounds.x + viewBounds.width / 2;
		final float qy = viewBounds.y + viewBounds.height / 2;
		updateZeroPositions();
		tempMatrix.unit();
		m2.unit();
		m2.shift(-dx, -dy);
		m2.scale(kx, ky);
		tempMatrix.bench2();
		m2.mul(tempMatrix);
		tempMatrix.xmirror();
		m2.mul(tempMatrix);
		m2.shift(qx, qy);
		m2.shift(-zeroY * ky, zeroX * kx);
		transposed = true;
	}

	public ChartAxis getAxisX() {
		return axisX;
	}

	public void setAxisX(ChartAxis axisX) {
		this.axisX = axisX;
	}

	public ChartAxis getAxisY() {
		return axisY;
	}

	public void setAxisY(ChartAxis axisY) {
		this.axisY = axisY;
	}

	// 轴设置
	protected void setAxisX(float unit, float yPos) {
		float unitScale = unit;
		if (this.axisX instanceof ChartNumericAxis) {
			ChartNumericAxis axisX = (ChartNumericAxis) this.axisX;
			// The array size comes from the label count while the loop writes numOfTick + 1
			// entries, so the axis must supply at least that many labels.
			xTickPoints = new float[axisX.getLabels().length][2];
			float tickPace = (float) axisX.getTickPace() * unitScale;
			float startX = (float) axisX.getLabelStartValue() * unitScale;
			int numOfTick = axisX.getNumOfTick();
			// For example start 0, tick pace 2, unit 10 and numOfTick 3 give ticks at 0, 20, 40
			// and 60.
			float x = startX;
			for (int i = 0; i <= numOfTick; i++) {
				xTickPoints[i][0] = x;
				xTickPoints[i][1] = yPos;
				x += tickPace;
			}
			xTickCenters = xTickPoints;
		} else {
			// 当分类轴非数字轴，而使用了自定义刻度值时,并且是滚动状态
			if (this.axisX instanceof ChartCategoryAxis && this.axisX.custommerConstant() && ((ChartCategoryAxis) this.axisX).isScroll()) {
				double[] tickmarkValue = ((ChartCategoryAxis) this.axisX).tickmarkValue;
				if (tickmarkValue != null && tickmarkValue.length > 0) {
					float offset = 0;
					xTickPoints = new float[tickmarkValue.length][2];
					for (int i = 0; i < tickmarkValue.length; i++) {
						xTickPoints[i][0] = (float) (offset + tickmarkValue[i] * unitScale);
						xTickPoints[i][1] = yPos;
					}
					xTickCenters = xTickPoints;
				} else {
					xTickPoints = new float[1][2];
					xTickPoints[0][0] = 0;
					xTickPoints[0][1] = yPos;
					xTickCenters = xTickPoints;
				}
			} else {
				//如果设置了skipTick,刻度间距要重新计算
				if(this.axisX.getTickSkipNum()>=1)
				unitScale *= (this.axisX.getTickSkipNum() + 1);
				// Any non-numeric X axis that reaches this branch is cast to ChartCategoryAxis.
				ChartCategoryAxis axisX = (ChartCategoryAxis) this.axisX;
				int length = axisX.getLabels().length;
				// 标签数至少按1计算
				int labelCount = length < 1 ? 1 : length;
				// Line-unit axes put their labels on the ticks; otherwise ticks mark category
				// edges and labels sit between them.
				if (axisX.isLineUnit()) {
					xTickPoints = new float[labelCount][2];
					float unitStart = 0;
					for (int i = 0; i < xTickPoints.length; i++) {
						xTickPoints[i][0] = unitStart;
						xTickPoints[i][1] = yPos;
						unitStart += unitScale;
					}
					xTickCenters = xTickPoints;
				} else {
					// With the last tickmark shown, one more edge closes off the final category.
					if(((ChartCategoryAxis) this.axisX).showLastTickmark())
						xTickPoints = new float[labelCount + 1][2];
					else
						xTickPoints = new float[labelCount][2];
					float unitStart = 0;
					for (int i = 0; i < xTickPoints.length; i++) {
						xTickPoints[i][0] = unitStart;
						xTickPoints[i][1] = yPos;
						unitStart += unitScale;
					}
					xTickCenters = new float[labelCount][2];
					// For example unit 10 with skip 1: unitScale is 20, centerOff is 20/2/2 = 5,
					// and the centers fall at 5, 25 and 45.
					float centerOff = unitScale / 2;
					int tickSkipNum = this.axisX.getTickSkipNum();
					if(tickSkipNum>=1)
					centerOff  /=(tickSkipNum+1);
					for (int i = 0; i < xTickCenters.length; i++) {
						xTickCenters[i][0] = centerOff;
						xTickCenters[i][1] = yPos;
						centerOff += unitScale;
					}
				}
			}

		}
	}

	/**
	 * Y ticks follow the same pattern as numeric X ticks, along x = xPos; for example start 0,
	 * pace 25, unit 2 and numOfTick 4 give y values 0, 50, 100, 150 and 200.
	 */
	protected void setAxisY(float unit, float xPos) {
		ChartNumericAxis axisY = (ChartNumericAxis) this.axisY;
		yTickPos = new float[axisY.getLabels().length][2];
		float tickPace = (float) axisY.getTickPace() * unit;
		float startY = (float) axisY.getLabelStartValue() * unit;
		int numOfTick = axisY.getNumOfTick();
		float y = startY;
		for (int i = 0; i <= numOfTick; i++) {
			yTickPos[i][0] = xPos;
			yTickPos[i][1] = y;
			y += tickPace;
		}
	}

	// 计算墙体四角坐标
	private void locateWall(float x1, float x2, float y1, float y2) {
		// Corners go around the rectangle in order, so paintWall can join points 0-1-2-3 into one
		// closed outline.
		final float[][] input = new float[4][2];
		input[0][0] = x1;
		input[0][1] = y1;
		input[1][0] = x2;
		input[1][1] = y1;
		input[2][0] = x2;
		input[2][1] = y2;
		input[3][0] = x1;
		input[3][1] = y2;
		wallPoints = new float[4][2];
		m2.transform(input, wallPoints);
	}

	/** 计算阈值区域的坐标 */
	private void locateThresholds() {
		// Band 1 runs from the clamped first threshold up to yMax across the whole width; band 2
		// runs from chart-space 0 up to the clamped second threshold.
		if (paper.getProperties().getGraphProperties().isShowThresholdLine() || paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
			final float[][] input1 = new float[4][2];
			input1[0][0] = 0;
			// For example yMax 100 with unitY 2 and a threshold of 150 clamps to 100, so band 1
			// sits at 200, the top, and has zero height.
			input1[0][1] = availableValue((float) paper.getProperties().getGraphProperties().getThresholdValue()) * getAxisYUnit();
			input1[1][0] = chartBounds.width;
			input1[1][1] = input1[0][1];
			input1[2][0] = chartBounds.width;
			input1[2][1] = axisYPos[1][1];
			input1[3][0] = 0;
			input1[3][1] = axisYPos[1][1];
			final float[][] input2 = new float[4][2];
			input2[0][0] = 0;
			input2[0][1] = 0;
			input2[1][0] = chartBounds.width;
			input2[1][1] = 0;
			input2[2][0] = chartBounds.width;
			input2[2][1] = availableValue((float) paper.getProperties().getGraphProperties().getThresholdValue2()) * getAxisYUnit();
			input2[3][0] = 0;
			input2[3][1] = input2[2][1];
			thresholdLine1Points = new float[4][2];
			thresholdLine2Points = new float[4][2];
			m2.transform(input1, thresholdLine1Points);
			m2.transform(input2, thresholdLine2Points);
		}
	}

	// 画坐标轴
	public void paintAxis(Graphics2D g2d) {
		// The axis receives either the depth-shifted or the plain transformed points and then
		// paints itself; X minor ticks are only computed when the minor tick type is not 0.
		if (axisX != null && axisX.isShow()) {
			if (depthActive) {
				axisX.setAxisPoint(depthAxisXPoints);
				axisX.setMajorTickMarkPoint(depthXTickPoints);
				if (axisX.getProperties().getMinorTickMarkType() != 0)
					axisX.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(depthXTickPoints, depthAxisXPoints, axisX.getUnit(chartBounds.width) / 2));
				axisX.setLabelPoint(depthXTickCenters);
			} else {
				axisX.setAxisPoint(transformedAxisXPoints);
				axisX.setMajorTickMarkPoint(transformedXTickPoints);
				if (axisX.getProperties().getMinorTickMarkType() != 0)
					axisX.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(transformedXTickPoints, transformedAxisXPoints, axisX.getUnit(chartBounds.width) / 2));
				axisX.setLabelPoint(transformedXTickCenters);
			}
			axisX.paint(g2d);
		}
		if (axisY != null && axisY.isShow()) {
			// The Y axis is skipped when locate has produced no tick positions; unlike X, it
			// always gets minor ticks, spaced from half its unit.
			if (tYTickPos != null && tYTickPos.length > 0) {
				if (depthActive) {
					axisY.setAxisPoint(depthAxisYPoints);
					axisY.setMajorTickMarkPoint(depthYTickPoints);
					axisY.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(depthYTickPoints, depthAxisYPoints, axisY.getUnit(chartBounds.height) / 2));
					axisY.setLabelPoint(depthYTickPoints);
				} else {
					axisY.setAxisPoint(tYPos);
					axisY.setMajorTickMarkPoint(tYTickPos);
					axisY.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(tYTickPos, tYPos, axisY.getUnit(chartBounds.height) / 2));
					axisY.setLabelPoint(tYTickPos);
				}
				axisY.paint(g2d);
			}
		}
	}

	// 画网格线并建立网格区域
	public void paintGrid(Graphics2D g2d) {
		// One GridLine and one two-point buffer are reused for every segment drawn.
		GridLine gridUnit = new GridLine();
		float[][] line = new float[2][2];
		if (axisX != null) {
			if (axisX.getProperties().isShowGrid()) {
				gridUnit.setPenStyle(axisX.getProperties().getGridPen());
				xGridLines = new Line2D[this.transformedXTickPoints.length];
				gridXAreaPath.reset();
				// Unless transposed, each X tick makes a vertical line between the y values of
				// wall corners 0 and 2; when transposed it makes a horizontal line between their x
				// values.
				for (int i = 0; i < transformedXTickPoints.length; i++) {
					if (!transposed) {
						line[0][0] = this.transformedXTickPoints[i][0];
						line[0][1] = wallPoints[0][1];
						line[1][0] = transformedXTickPoints[i][0];
						line[1][1] = wallPoints[2][1];
					} else {
						line[0][0] = wallPoints[0][0];
						line[0][1] = transformedXTickPoints[i][1];
						line[1][0] = wallPoints[2][0];
						line[1][1] = transformedXTickPoints[i][1];
					}
					xGridLines[i] = new Line2D.Float();
					xGridLines[i].setLine(line[0][0], line[0][1], line[1][0], line[1][1]);
					gridUnit.setLocation(line);
					gridUnit.draw(g2d);
				}
				// With depth on, each tick also gets a connector from its depth point back by the
				// offsets, and that connector replaces the stored segment, so hit tests use the
				// depth connectors.
				if (depthActive) {
					for (int i = 0; i < depthXTickPoints.length; i++) {
						line[0][0] = depthXTickPoints[i][0];
						line[0][1] = depthXTickPoints[i][1];
						line[1][0] = depthXTickPoints[i][0] + depthOffsetX;
						line[1][1] = depthXTickPoints[i][1] - depthOffsetY;
						xGridLines[i].setLine(line[0][0], line[0][1], line[1][0], line[1][1]);
						gridUnit.setLocation(line);
						gridUnit.draw(g2d);
					}
				}
				// The path is reset above and refilled, so gridXAreaPath holds only the latest
				// lines.
				for (int i = 0; i < xGridLines.length; i++) {
					gridXAreaPath.append(xGridLines[i], false);
				}
			}
		}
		if (axisY != null) {
			if (axisY.getProperties().isShowGrid()) {
				gridUnit.setPenStyle(axisY.getProperties().getGridPen());
				gridYAreaPath.reset();
				// Y grid lines span wall corners 0 to 1 in x when not transposed, or corners 0 to
				// 2 in y when transposed.
				gridYPath = new Line2D[this.tYTickPos.length];
				for (int i = 0; i < tYTickPos.length; i++) {
					if (!transposed) {
						line[0][0] = wallPoints[0][0];
						line[0][1] = tYTickPos[i][1];
						line[1][0] = wallPoints[1][0];
						line[1][1] = tYTickPos[i][1];
					} else {
						line[0][0] = tYTickPos[i][0];
						line[0][1] = wallPoints[0][1];
						line[1][0] = tYTickPos[i][0];
						line[1][1] = wallPoints[2][1];
					}
					gridYPath[i] = new Line2D.Float();
					gridYPath[i].setLine(line[0][0], line[0][1], line[1][0], line[1][1]);
					gridUnit.setLocation(line);
					gridUnit.draw(g2d);
				}
				if (depthActive) {
					if (combo && transposed) {
						for (int i = 0; i < tYTickPos.length; i++) {
							line[0][0] = tYTickPos[i][0];
							line[0][1] = tYTickPos[i][1];
							line[1][0] = tYTickPos[i][0];
							line[1][1] = tYTickPos[i][1];
						
							gridUnit.setLocation(line);
							gridUnit.draw(g2d);
						}
					} else {
						// Depth connectors run from each Y tick back by the depth offsets,
						// matching the shift used for depthYTickPoints.
						for (int i = 0; i < tYTickPos.length; i++) {
							line[0][0] = tYTickPos[i][0];
							line[0][1] = tYTickPos[i][1];
							line[1][0] = tYTickPos[i][0] - depthOffsetX;
							line[1][1] = tYTickPos[i][1] + depthOffsetY;
							gridUnit.setLocation(line);
							gridUnit.draw(g2d);
						}
					}
				}
				for (int i = 0; i < gridYPath.length; i++) {
					gridYAreaPath.append(gridYPath[i], false);
				}
			}
		}
	}

	/**
	 * 3D厚度
	 */
	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * 3D厚度方向(角度)
	 * 
	 * @param direction
	 */
	public void setDepthDirection(int direction) {
		this.depthDirection = direction;
	}

	/**
	 * Returns the depth in effect after the last init or locate, not the requested flag; see
	 * useDepth for that.
	 */
	public boolean isDepth() {
		return depthActive;
	}

	/**
	 * The test uses a 10 by 10 square centered on the point, and returns false until paintGrid has
	 * built the lines.
	 */
	public boolean searchGridX(int x, int y) {
		if (xGridLines == null || !axisX.getProperties().isShowGrid())
			return false;
		return getGridXAreaPath().intersects(x - 5, y - 5, 10, 10);
	}

	public boolean searchGridY(int x, int y) {
		if (gridYPath == null || !axisY.getProperties().isShowGrid())
			return false;
		return getGridYAreaPath().intersects(x - 5, y - 5, 10, 10);
	}

	/**
	 * The search and tip methods below pass straight to the axes, which must be set.
	 */
	public String searchAxisXLabel(int x, int y) {
		return axisX.searchAxisLabel(x, y);
	}

	public String searchAxisYLabel(int x, int y) {
		return axisY.searchAxisLabel(x, y);
	}

	public boolean IsShowAxisXLabelTips() {
		return axisX.isShowLabelTips();
	}

	public boolean IsShowAxisYLabelTips() {
		return axisY.isShowLabelTips();
	}
	public boolean searchAxisX(int x,int y){
		return axisX.searchSelectedAxis(x, y);
	}
	public boolean searchAxisY(int x,int y){
		return axisY.searchSelectedAxis(x, y);
	}
	public Shape getGridXAreaPath() {
		return gridXAreaPath;
	}

	public Shape getGridYAreaPath() {
		return gridYAreaPath;
	}

	// 画墙体
	public void paintWall(Graphics2D g2d, ChartWall wall) {
		// Nothing is drawn unless the paper shows walls, Y ticks exist and locate has produced
		// wallPoints.
		boolean showWall = paper.properties.isShowWall();
		ChartWallProperties properties = wall.getProperties();
		GeneralPath path = new GeneralPath();
		ChartFillPattern pattern1 = properties.getPattern1();
		ChartFillPattern pattern2 = properties.getPattern2();
		ChartPenStyle border = properties.getBorder();
		// 如果设置显示墙版
		if (showWall) {
			if (tYTickPos != null && tYTickPos.length > 0) {
				// 墙版边框
				if (wallPoints != null) {
					// The corners are passed to the wall and also rebuilt into wallPath, which
					// searchWall tests against.
					Point2D.Float[] point2D = new Point2D.Float[4];
					point2D[0] = new Point2D.Float(wallPoints[0][0], wallPoints[0][1]);
					point2D[1] = new Point2D.Float(wallPoints[1][0], wallPoints[1][1]);
					point2D[2] = new Point2D.Float(wallPoints[2][0], wallPoints[2][1]);
					point2D[3] = new Point2D.Float(wallPoints[3][0], wallPoints[3][1]);
					wall.setPoint(point2D);
					wallPath.reset();
					wallPath.moveTo(wallPoints[0][0], wallPoints[0][1]);
					wallPath.lineTo(wallPoints[1][0], wallPoints[1][1]);
					wallPath.lineTo(wallPoints[2][0], wallPoints[2][1]);
					wallPath.lineTo(wallPoints[3][0], wallPoints[3][1]);
					wallPath.closePath();
					wall.setPattern(pattern1);
					wall.setPen(border);
					wall.draw(g2d);
					// The depth side face hangs off edge 1-2 for transposed combo layers and off
					// edge 0-3 otherwise; the bottom face off edge 0-1 is always added; both are
					// filled with pattern1 and outlined.
					if (depthActive) {
						path.reset();
						if (combo && transposed) {
							path.moveTo(wallPoints[1][0], wallPoints[1][1]);
							path.lineTo(wallPoints[1][0] - depthOffsetX, wallPoints[1][1] + depthOffsetY);
							path.lineTo(wallPoints[2][0] - depthOffsetX, wallPoints[2][1] + depthOffsetY);
							path.lineTo(wallPoints[2][0], wallPoints[2][1]);
						} else {
							path.moveTo(wallPoints[0][0], wallPoints[0][1]);
							path.lineTo(wallPoints[0][0] - depthOffsetX, wallPoints[0][1] + depthOffsetY);
							path.lineTo(wallPoints[3][0] - depthOffsetX, wallPoints[3][1] + depthOffsetY);
							path.lineTo(wallPoints[3][0], wallPoints[3][1]);
						}
						path.closePath();
						if (pattern1 != null) {
							pattern1.fill(g2d, path);
						}
						border.draw(g2d, path);
						path.reset();
						path.moveTo(wallPoints[0][0], wallPoints[0][1]);
						path.lineTo(wallPoints[0][0] - depthOffsetX, wallPoints[0][1] + depthOffsetY);
						path.lineTo(wallPoints[1][0] - depthOffsetX, wallPoints[1][1] + depthOffsetY);
						path.lineTo(wallPoints[1][0], wallPoints[1][1]);
						path.closePath();
						if (pattern1 != null) {
							pattern1.fill(g2d, path);
						}
						border.draw(g2d, path);
					}

				}
				// 画墙体背景
				if (wallPoints != null) {
					// Background bands: for each pair of neighboring Y ticks, a quad from tick i
					// to halfway toward tick i + 1, so with n ticks there are n - 1 bands and none
					// for a single tick.
					float[][] wallPoint = new float[4][2];
					Point2D.Float[][] wallPoints2D = new Point2D.Float[tYTickPos.length - 1][4];
					for (int i = 0; i < tYTickPos.length - 1; i++) {
						// 顺时针方向连所有的点，成四边形
						if (!transposed) {
							wallPoint[0][0] = wallPoints[0][0];
							wallPoint[0][1] = tYTickPos[i][1];
							wallPoint[1][0] = wallPoints[1][0];
							wallPoint[1][1] = tYTickPos[i][1];
							wallPoint[2][0] = wallPoints[0][0];
							wallPoint[2][1] = (tYTickPos[i][1] + tYTickPos[i + 1][1]) / 2;
							wallPoint[3][0] = wallPoints[1][0];
							wallPoint[3][1] = (tYTickPos[i][1] + tYTickPos[i + 1][1]) / 2;
						} else {
							wallPoint[0][0] = tYTickPos[i][0];
							wallPoint[0][1] = wallPoints[0][1];
							wallPoint[1][0] = tYTickPos[i][0];
							wallPoint[1][1] = wallPoints[2][1];
							wallPoint[2][0] = (tYTickPos[i][0] + tYTickPos[i + 1][0]) / 2;
							wallPoint[2][1] = wallPoints[0][1];
							wallPoint[3][0] = (tYTickPos[i][0] + tYTickPos[i + 1][0]) / 2;
							wallPoint[3][1] = wallPoints[2][1];
						}
						// Points are stored in the order 0, 1, 3, 2 so the quad is walked around
						// its edge and not across it.
						wallPoints2D[i][0] = new Point2D.Float(wallPoint[0][0], wallPoint[0][1]);
						wallPoints2D[i][1] = new Point2D.Float(wallPoint[1][0], wallPoint[1][1]);
						wallPoints2D[i][2] = new Point2D.Float(wallPoint[3][0], wallPoint[3][1]);
						wallPoints2D[i][3] = new Point2D.Float(wallPoint[2][0], wallPoint[2][1]);
					}
					wall.setPattern(pattern2);
					wall.setBoundFillPoint(wallPoints2D);
					wall.boundFill(g2d);
					// On the depth side wall each band covers from tick i to the midpoint toward
					// tick i + 1, running back by the depth offsets; the quads overwrite
					// wallPoints2D, which was already drawn.
					if (depthActive) {
						float[][] splitWallPoint = new float[4][2];
						for (int i = 0; i < tYTickPos.length - 1; i++) {
							wallPoint[0][0] = tYTickPos[i][0];
							wallPoint[0][1] = tYTickPos[i][1];
							wallPoint[1][0] = tYTickPos[i][0] - depthOffsetX;
							wallPoint[1][1] = tYTickPos[i][1] + depthOffsetY;
							wallPoint[2][0] = tYTickPos[i + 1][0];
							wallPoint[2][1] = tYTickPos[i + 1][1];
							wallPoint[3][0] = tYTickPos[i + 1][0] - depthOffsetX;
							wallPoint[3][1] = tYTickPos[i + 1][1] + depthOffsetY;
							
							// Rows 0 and 1 share arrays with wallPoint; this holds because
							// wallPoint is fully rewritten at the top of each pass.
							splitWallPoint[0] = wallPoint[0];
							splitWallPoint[1] = wallPoint[1];
							splitWallPoint[2][0] = (wallPoint[0][0] + wallPoint[2][0]) / 2;
							splitWallPoint[2][1] = (wallPoint[0][1] + wallPoint[2][1]) / 2;
							splitWallPoint[3][0] = (wallPoint[1][0] + wallPoint[3][0]) / 2;
							splitWallPoint[3][1] = (wallPoint[1][1] + wallPoint[3][1]) / 2;
							wallPoints2D[i][0] = new Point2D.Float(splitWallPoint[0][0], splitWallPoint[0][1]);
							wallPoints2D[i][1] = new Point2D.Float(splitWallPoint[1][0], splitWallPoint[1][1]);
							wallPoints2D[i][2] = new Point2D.Float(splitWallPoint[3][0], splitWallPoint[3][1]);
							wallPoints2D[i][3] = new Point2D.Float(splitWallPoint[2][0], splitWallPoint[2][1]);
						}
						wall.setPattern(pattern2);
						wall.setPen(border);
						wall.setBoundFillPoint(wallPoints2D);
						wall.boundFill(g2d);
						path.reset();
						path.moveTo(wallPoints[0][0], wallPoints[0][1]);
						path.lineTo(wallPoints[0][0] - depthOffsetX, wallPoints[0][1] + depthOffsetY);
						path.lineTo(wallPoints[3][0] - depthOffsetX, wallPoints[3][1] + depthOffsetY);
						path.lineTo(wallPoints[3][0], wallPoints[3][1]);
						path.closePath();
						border.draw(g2d, path);
					}
				}
			}
		}
	}

	/**
	 * 画阈值线及阈值区域
	 * 
	 * @param g2d
	 */
	public void paintThresholdLine(Graphics2D g2d) {
		// Uses the bands from locateThresholds, so locate must have run while a threshold line was
		// shown; any style other than 0 or 1 draws nothing.
		GeneralPath path = new GeneralPath();
		switch (paper.getProperties().getGraphProperties().getThresholdLineStyle()) {
		// Style 0 draws each band on its own: a fill in the transparent color when filling is on,
		// then a solid line along the threshold edge, which is edge 0-1 for band 1 and edge 2-3
		// for band 2.
		case 0:
			if (paper.getProperties().getGraphProperties().isShowThresholdLine()) {
				if (isDepth()) {
					path.reset();
					// With depth, every corner is moved by the same offsets as the depth axis
					// points so the band lines up with them.
					path.moveTo(thresholdLine1Points[0][0] - depthOffsetX, thresholdLine1Points[0][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[1][0] - depthOffsetX, thresholdLine1Points[1][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[2][0] - depthOffsetX, thresholdLine1Points[2][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[3][0] - depthOffsetX, thresholdLine1Points[3][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[0][0] - depthOffsetX, thresholdLine1Points[0][1] + depthOffsetY);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor());
					// drawLine takes ints, so the coordinates are cut to whole pixels.
					g2d.drawLine((int) (thresholdLine1Points[0][0] - depthOffsetX), (int) (thresholdLine1Points[0][1] + depthOffsetY), (int) (thresholdLine1Points[1][0] - depthOffsetX), (int) (thresholdLine1Points[1][1] + depthOffsetY));
				} else {
					path.reset();
					path.moveTo(thresholdLine1Points[0][0], thresholdLine1Points[0][1]);
					path.lineTo(thresholdLine1Points[1][0], thresholdLine1Points[1][1]);
					path.lineTo(thresholdLine1Points[2][0], thresholdLine1Points[2][1]);
					path.lineTo(thresholdLine1Points[3][0], thresholdLine1Points[3][1]);
					path.lineTo(thresholdLine1Points[0][0], thresholdLine1Points[0][1]);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor());
					g2d.drawLine((int) thresholdLine1Points[0][0], (int) thresholdLine1Points[0][1], (int) thresholdLine1Points[1][0], (int) thresholdLine1Points[1][1]);
				}
			}
			if (paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
				if (isDepth()) {
					path.reset();
					path.moveTo(thresholdLine2Points[0][0] - depthOffsetX, thresholdLine2Points[0][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[1][0] - depthOffsetX, thresholdLine2Points[1][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[2][0] - depthOffsetX, thresholdLine2Points[2][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[3][0] - depthOffsetX, thresholdLine2Points[3][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[0][0] - depthOffsetX, thresholdLine2Points[0][1] + depthOffsetY);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor2(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold2()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor2());
					g2d.drawLine((int) (thresholdLine2Points[2][0] - depthOffsetX), (int) (thresholdLine2Points[2][1] + depthOffsetY), (int) (thresholdLine2Points[3][0] - depthOffsetX), (int) (thresholdLine2Points[3][1] + depthOffsetY));
				} else {
					path.reset();
					path.moveTo(thresholdLine2Points[0][0], thresholdLine2Points[0][1]);
					path.lineTo(thresholdLine2Points[1][0], thresholdLine2Points[1][1]);
					path.lineTo(thresholdLine2Points[2][0], thresholdLine2Points[2][1]);
					path.lineTo(thresholdLine2Points[3][0], thresholdLine2Points[3][1]);
					path.lineTo(thresholdLine2Points[0][0], thresholdLine2Points[0][1]);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor2(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold2()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor2());
					g2d.drawLine((int) thresholdLine2Points[2][0], (int) thresholdLine2Points[2][1], (int) thresholdLine2Points[3][0], (int) thresholdLine2Points[3][1]);
				}
			}
			break;
		// Style 1 fills one band between the two thresholds, using band 1's edge 0-1 and band 2's
		// edge 2-3, drawn only when the first line is shown and in the first line's colors.
		case 1:
			if (paper.getProperties().getGraphProperties().isShowThresholdLine()) {
				if (isDepth()) {
					path.reset();
					path.moveTo(thresholdLine1Points[0][0] - depthOffsetX, thresholdLine1Points[0][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[1][0] - depthOffsetX, thresholdLine1Points[1][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[2][0] - depthOffsetX, thresholdLine2Points[2][1] + depthOffsetY);
					path.lineTo(thresholdLine2Points[3][0] - depthOffsetX, thresholdLine2Points[3][1] + depthOffsetY);
					path.lineTo(thresholdLine1Points[0][0] - depthOffsetX, thresholdLine1Points[0][1] + depthOffsetY);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor());
					g2d.drawLine((int) (thresholdLine1Points[0][0] - depthOffsetX), (int) (thresholdLine1Points[0][1] + depthOffsetY), (int) (thresholdLine1Points[1][0] - depthOffsetX), (int) (thresholdLine1Points[1][1] + depthOffsetY));
					g2d.drawLine((int) (thresholdLine2Points[2][0] - depthOffsetX), (int) (thresholdLine2Points[2][1] + depthOffsetY), (int) (thresholdLine2Points[3][0] - depthOffsetX), (int) (thresholdLine2Points[3][1] + depthOffsetY));
				} else {
					path.moveTo(thresholdLine1Points[0][0], thresholdLine1Points[0][1]);
					path.lineTo(thresholdLine1Points[1][0], thresholdLine1Points[1][1]);
					path.lineTo(thresholdLine2Points[2][0], thresholdLine2Points[2][1]);
					path.lineTo(thresholdLine2Points[3][0], thresholdLine2Points[3][1]);
					path.lineTo(thresholdLine1Points[0][0], thresholdLine1Points[0][1]);
					path.closePath();
					g2d.setColor(ChartColorPattern.transparent(paper.getProperties().getGraphProperties().getThresholdLineColor(), paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if (paper.getProperties().getGraphProperties().isFillThreshold()) {
						g2d.fill(path);
					}
					g2d.setColor(paper.getProperties().getGraphProperties().getThresholdLineColor());
					g2d.drawLine((int) thresholdLine1Points[0][0], (int) thresholdLine1Points[0][1], (int) thresholdLine1Points[1][0], (int) thresholdLine1Points[1][1]);
					g2d.drawLine((int) thresholdLine2Points[2][0], (int) thresholdLine2Points[2][1], (int) thresholdLine2Points[3][0], (int) thresholdLine2Points[3][1]);
				}
			}
			break;
		}
	}

	/**
	 * Returns the internal array, not a copy, so changes by the caller affect later painting.
	 */
	public float[][] getWallCoordinate() {
		return wallPoints;
	}

	/**
	 * wallPath stays empty until paintWall has run, so no point hits it before then.
	 */
	public boolean searchWall(int x, int y) {
		return getWallPath().contains(x, y);
	}
	
    public GeneralPath getWallPath(){
    	return wallPath;
    }

    public Line2D[] getGridXPath(){
    	return xGridLines;
    }
    public Line2D[] getGridYPath(){
    	return gridYPath;
    }

    /**
     * The flag only takes effect at the next init or locate, where it is combined with depth.
     */
    public void setUseDepth(boolean useDepth) {
		this.useDepth = useDepth;
	}

    public boolean isCombo() {
		return combo;
	}

    /**
     * init sets combo back to false, so this must be called after init.
     */
    public void setCombo(boolean combo) {
		this.combo = combo;
	}

    
    public void setChartCount(int chartCount) {
		this.chartCount = chartCount;
	}
    public int getChartCount() {
		return chartCount;
	}

	public boolean isShowCategoryAndSeries() {
		return showCategoryAndSeries;
	}

	public void setShowCategoryAndSeries(boolean showCategoryAndSeries) {
		this.showCategoryAndSeries = showCategoryAndSeries;
	}

	/**
	 * Returns the requested flag; isDepth reports whether depth is actually in effect.
	 */
	public boolean useDepth() {
		return useDepth;
	}

}
