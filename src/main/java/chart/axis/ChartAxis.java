package chart.axis;

import chart.ChartLabelBase;
import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * An axis of a 2D chart. Its layer gives it, in paper coordinates, the points of its line, of
 * its major and minor tick marks and of its labels; the axis draws them with the pens and text
 * styles of its properties. The position says which side of the graphs it is on: 0 hidden,
 * 1 top, 2 left, 3 bottom, 4 right. Tick mark types: 0 none, 1 inside, 2 outside, 3 across.
 * Angles are in radians.
 */
public abstract class ChartAxis {

	/** The gap in pixels between the tick marks and the labels. */
	public static final int LABEL_GAP = 4;

	protected ChartAxisProperties properties;
	protected ChartDataFilter filter;
	protected ChartLabelBase[] paintingLabels;
	protected int paintingLabelsLength;
	protected ChartTextStyle textStyle, majorTextStyle, minorTextStyle;
	protected double rotation, monirrotation, orignRotate;
	protected boolean initedLabelStyle;
	protected boolean labelAutoRotate;
	protected boolean correlatedMinorLabel, correlatedMajorTickMark, correlatedMinorTickMark;
	protected boolean firstIni = true;
	protected boolean showMinorTicks = true;
	protected boolean unScroll;
	protected int labN = -1;
	protected int minorTickNumber;
	protected int scrollTickmarkIdx;
	protected int tickSkipNum;
	protected int firstSkip;
	protected int numOfTicks;
	protected int position = 3;
	protected float minLabelWidth = 1;
	protected float axisWidth;
	/** The place of each shown tick of a constant-interval axis, as a fraction of its length. */
	public double[] tickmarkValue;
	protected float[][] axisPoint, majorTickMarkPoint, minorTickMarkPoint, labelPoint;
	private boolean show = true;
	private int unitWidth;
	private boolean located;
	private Shape[] labelShapes;

	public ChartAxis(ChartAxisProperties properties) {
		this.properties = properties == null ? new ChartAxisProperties() : properties;
	}

	public ChartAxisProperties getProperties() {
		return properties;
	}

	/** The filter that formats the label values, or null. */
	public void setFilter(ChartDataFilter filter) {
		this.filter = filter;
	}

	/** Sets the label styles and measures the labels. Subclasses build their labels first. */
	public void init() {
		if (textStyle == null)
			textStyle = majorTextStyle != null ? majorTextStyle
					: (properties.getLabelTextStyle() != null ? properties.getLabelTextStyle() : new ChartTextStyle());
		orignRotate = textStyle.getRotation();
		paintingLabelsLength = paintingLabels == null ? 0 : paintingLabels.length;
		float w = 0;
		for (int i = 0; i < paintingLabelsLength; i++) {
			if (paintingLabels[i] == null)
				continue;
			if (paintingLabels[i].getChartTextStyle() == null)
				paintingLabels[i].setChartTextStyle(textStyle);
			w = Math.max(w, (float) paintingLabels[i].getDimension().getWidth());
		}
		minLabelWidth = Math.max(1, w + LABEL_GAP);
	}

	/** Measures the axis from its points. */
	public void locate() {
		if (axisPoint != null && axisPoint.length > 1) {
			float[] a = axisPoint[0], b = axisPoint[axisPoint.length - 1];
			axisWidth = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
		}
		located = true;
	}

	public boolean isLocated() {
		return located;
	}

	/** The pixels per value unit (per category for a category axis) over a length. */
	public abstract float getUnit(float valuerange);

	/** Where the value 0 lies, from the start of a length. */
	public abstract float getZeroPosition(float valuerange);

	/** The pixels between two labels over a length. */
	public float getLabelUnit(float valuerange) {
		return getUnit(valuerange);
	}

	public float getMinUnit(float position) {
		return getUnit(position);
	}

	/** Whether the labels must turn to fit their room along a horizontal axis. */
	public boolean getAutoOritention(float labelSpace) {
		return false;
	}

	/** Whether the labels must turn to fit their room along a vertical axis. */
	public boolean getYAutoOritention(float labelSpace) {
		return false;
	}

	public int getAxisPosition() {
		return position;
	}

	public void setAxisPosition(int position) {
		this.position = position;
	}

	public boolean isShow() {
		return show && position != 0;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setUnitWidth(int unitWidth) {
		this.unitWidth = unitWidth;
	}

	public void setAxisPoint(float[][] points) {
		axisPoint = points;
	}

	public void setMajorTickMarkPoint(float[][] points) {
		majorTickMarkPoint = points;
		numOfTicks = points == null ? 0 : points.length;
	}

	public void setMinorTickMarkPoint(float[][] points) {
		minorTickMarkPoint = points;
	}

	public void setLabelPoint(float[][] points) {
		labelPoint = points;
	}

	/** The label texts. */
	public String[] getLabels() {
		return getLabelsForHtml();
	}

	public float[][] getLabelsPosition() {
		return labelPoint;
	}

	/** The label texts. */
	public String[] getLabelsForHtml() {
		String[] s = new String[paintingLabelsLength];
		for (int i = 0; i < s.length; i++)
			s[i] = paintingLabels[i] == null ? null : paintingLabels[i].getLabelText();
		return s;
	}

	/** The bounds of the labels as last drawn, in paper coordinates. */
	public Shape[] getAxisShapes() {
		return labelShapes;
	}

	public int getTickSkipNum() {
		return tickSkipNum;
	}

	public void setTickSkipNum() {
	}

	public boolean custommerConstant() {
		return false;
	}

	public void setUseCustommerConstant(boolean use) {
	}

	public void setIsLineUnit(boolean lineUnit) {
	}

	public Object[] getConstantStartEnd() {
		return null;
	}

	public void setScrollInfo(float[] scrollInfo) {
	}

	public float[] getScrollInfo() {
		return null;
	}

	public boolean isScroll() {
		return false;
	}

	public float getX(Object data, float d) {
		return 0;
	}

	public float getLineX(Object data, float wid) {
		return 0;
	}

	public boolean lessMin(Object data) {
		return false;
	}

	public boolean largeMax(Object data) {
		return false;
	}

	public int getTimeBaseUnit() {
		return 0;
	}

	public int getTimeUnit() {
		return 0;
	}

	public void setRotation(double degree) {
		if (textStyle != null)
			textStyle.setRotation(degree);
	}

	public void setLabelAutoRotate(boolean autoRotate) {
		labelAutoRotate = autoRotate;
	}

	public boolean contains(int x, int y) {
		return false;
	}

	public boolean isShowLabelTips() {
		return properties.IsShowLabelTips();
	}

	public double getBottomAxisFristLabelWidht() {
		return 0;
	}

	public double getBottomAxisLastLabelWidht() {
		return 0;
	}

	public float getAxisTopMargin() {
		return 0;
	}

	public float getAxisBottomMargin() {
		return 0;
	}

	public float getAxisLength() {
		return axisWidth;
	}

	/** Sets the length of the axis before it is placed, for choosing how many labels to skip. */
	public void setAxisWidth(float width) {
		axisWidth = width;
	}

	/** The length of the tick marks drawn outside the axis. */
	public float getAxisWithTickLength() {
		int t = properties.getTickMarkType();
		return t == 2 || t == 3 ? properties.getTickMarkLength() : 0;
	}

	/** The largest label size. */
	public Dimension getMaxDimensionOfLabels() {
		double w = 0, h = 0;
		for (int i = 0; i < paintingLabelsLength; i++) {
			if (paintingLabels[i] == null)
				continue;
			Rectangle2D r = paintingLabels[i].getDimension();
			w = Math.max(w, r.getWidth());
			h = Math.max(h, r.getHeight());
		}
		return new Dimension((int) Math.ceil(w), (int) Math.ceil(h));
	}

	/** The angle in [0, 2 pi) of the axis line, in screen coordinates (y down). */
	protected double getAxisAngle() {
		if (axisPoint == null || axisPoint.length < 2)
			return 0;
		float[] a = axisPoint[0], b = axisPoint[axisPoint.length - 1];
		return formatAngle(Math.atan2(b[1] - a[1], b[0] - a[0]));
	}

	/** The angle brought into [0, 2 pi). */
	protected double formatAngle(double angle) {
		double twoPi = 2 * Math.PI;
		angle = angle % twoPi;
		return angle < 0 ? angle + twoPi : angle;
	}

	/** The unit vector from the axis line towards its labels: away from the graphs. */
	protected float[] outward() {
		switch (position) {
		case 1:
			return new float[] {0, -1};
		case 2:
			return new float[] {-1, 0};
		case 4:
			return new float[] {1, 0};
		default:
			return new float[] {0, 1};
		}
	}

	public void paint(Graphics2D g) {
		if (!isShow())
			return;
		locate();
		drawAxis(g, axisPoint);
		drawTicks(g, majorTickMarkPoint, properties.getTickMarkType(), properties.getTickMarkLength(),
				properties.getTickMarkPen());
		if (showMinorTicks)
			drawTicks(g, minorTickMarkPoint, properties.getMinorTickMarkType(), properties.getMinorTickMarkLength(),
					properties.getTickMarkPen());
		if (properties.isShowTickMarkLabels())
			drawLabels(g);
	}

	protected void drawAxis(Graphics2D g, float[][] points) {
		if (points == null || points.length < 2 || properties.getAxisPen() == null)
			return;
		float[] a = points[0], b = points[points.length - 1];
		properties.getAxisPen().draw(g, new Line2D.Float(a[0], a[1], b[0], b[1]));
	}

	/** Draws tick marks: type 1 towards the graphs, 2 away from them, 3 across the axis. */
	protected void drawTicks(Graphics2D g, float[][] points, int type, float len, ChartPenStyle pen) {
		if (points == null || type == 0 || pen == null)
			return;
		float[] o = outward();
		float from = type == 2 ? 0 : (type == 3 ? -len / 2 : 0);
		float to = type == 2 ? len : (type == 3 ? len / 2 : -len);
		for (int i = 0; i < points.length; i++)
			pen.draw(g, new Line2D.Float(points[i][0] + o[0] * from, points[i][1] + o[1] * from,
					points[i][0] + o[0] * to, points[i][1] + o[1] * to));
	}

	/**
	 * Draws the labels at their points, beyond the outside tick marks: centred along the axis,
	 * and against it across.
	 */
	protected void drawLabels(Graphics2D g) {
		if (paintingLabels == null || labelPoint == null)
			return;
		float[] o = outward();
		float off = getAxisWithTickLength() + LABEL_GAP;
		int n = Math.min(paintingLabels.length, labelPoint.length);
		labelShapes = new Shape[n];
		for (int i = 0; i < n; i++) {
			ChartLabelBase l = paintingLabels[i];
			if (l == null || l.getLabelText() == null || l.getLabelText().length() == 0)
				continue;
			Rectangle2D d = l.getDimension();
			float w = (float) d.getWidth(), h = (float) d.getHeight();
			float x = labelPoint[i][0] + o[0] * off;
			float y = labelPoint[i][1] + o[1] * off;
			x = o[0] < 0 ? x - w : (o[0] > 0 ? x : x - w / 2);
			y = o[1] < 0 ? y - h : (o[1] > 0 ? y : y - h / 2);
			l.paint(g, x, y);
			labelShapes[i] = new Rectangle2D.Float(x, y, w, h);
		}
	}

	/** The text of the label at x, y, or null. */
	public String searchAxisLabel(int x, int y) {
		for (int i = 0; labelShapes != null && i < labelShapes.length; i++)
			if (labelShapes[i] != null && labelShapes[i].contains(x, y))
				return paintingLabels[i].getLabelText();
		return null;
	}

	/** Whether x, y is on the axis line (within 3 pixels). */
	public boolean searchSelectedAxis(int x, int y) {
		if (axisPoint == null || axisPoint.length < 2)
			return false;
		float[] a = axisPoint[0], b = axisPoint[axisPoint.length - 1];
		return new Line2D.Float(a[0], a[1], b[0], b[1]).ptSegDist(x, y) <= 3;
	}
}
