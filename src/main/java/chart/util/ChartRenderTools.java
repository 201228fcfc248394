package chart.util;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import jet.datastream.JetChartPropertyValues;
import jet.util.MiscTools;

/**
 * Drawing and conversion helpers of the charts: colours and fill patterns as text, the faces of
 * bars, the minor tick marks, the graph area and the scroll range, and the keys of the chart
 * properties handed to a client.
 */
public class ChartRenderTools {
	public static final String CategoryKey = "Categories";
	public static final String SeriesKey = "Series";
	public static final String ValueKey = "Values";
	public static final String conditionalKey = "ConditionalChart";
	public static final String conditionalShowValueInfoKey = "ConditionalShowValueInfos";
	public static final String legendKey = "LegendProperties";
	public static final String paperKey = "PaperProperties";
	public static final String lineNodeKey = "LineNodeProperties";
	public static final String labelKey = "LabelProperties";

	private static final Map NAMED_COLORS = new HashMap();

	static {
		Object[][] names = {
			{"Black", Color.black}, {"White", Color.white}, {"Red", Color.red}, {"Green", Color.green},
			{"Blue", Color.blue}, {"Yellow", Color.yellow}, {"Gray", Color.gray}, {"Orange", Color.orange},
			{"Navy", new Color(0x000080)}, {"LightCoral", new Color(0xF08080)}, {"Cyan", Color.cyan},
			{"Magenta", Color.magenta}, {"Pink", Color.pink}, {"DarkGray", Color.darkGray},
			{"LightGray", Color.lightGray}
		};
		for (int i = 0; i < names.length; i++)
			NAMED_COLORS.put(((String) names[i][0]).toLowerCase(), names[i][1]);
	}

	/**
	 * A colour from its name ("Navy") or its text form (eight hex digits, alpha first; or six,
	 * opaque; "0x" or "#" may lead). Null or "No_Color" gives null.
	 */
	public static Color mapStringToColor(String s) {
		if (s == null || s.equals("No_Color"))
			return null;
		Color named = (Color) NAMED_COLORS.get(s.trim().toLowerCase());
		if (named != null)
			return named;
		String t = s.trim();
		if (t.startsWith("0x") || t.startsWith("0X"))
			t = t.substring(2);
		else if (t.startsWith("#"))
			t = t.substring(1);
		return MiscTools.mapStringToColor(t);
	}

	/** The text form of a colour: eight hex digits, alpha first. */
	public static String mapColorToString(Color c) {
		return MiscTools.mapColorToString(c);
	}

	/** A fill pattern from its text form (see JetChartPropertyValues). */
	public static ChartFillPattern mapFillPattern(String s) {
		return s == null || s.length() == 0 ? null : JetChartPropertyValues.mapFillPattern(s);
	}

	/** The text form of a fill pattern. */
	public static String mapPatternString(ChartFillPattern pattern) {
		return JetChartPropertyValues.mapPatternString(pattern);
	}

	/**
	 * The minor tick marks: the points half way between two major ones, on the axis line.
	 */
	public static float[][] formatMinorTickMark(float[][] majorPoints, float[][] axisPoints, float half) {
		if (majorPoints == null || majorPoints.length < 2)
			return new float[0][2];
		float[][] r = new float[majorPoints.length - 1][2];
		for (int i = 0; i < r.length; i++) {
			r[i][0] = (majorPoints[i][0] + majorPoints[i + 1][0]) / 2;
			r[i][1] = (majorPoints[i][1] + majorPoints[i + 1][1]) / 2;
		}
		return r;
	}

	/** The graph area of a paper in the coordinates of its platform. */
	public static Rectangle getGraphArea(Rectangle graphArea, ChartCoordinatePaper paper) {
		Rectangle r = new Rectangle(graphArea);
		r.translate(paper.getBounds().x, paper.getBounds().y);
		return r;
	}

	private static GeneralPath polygon(float[][] p, float dx, float dy, int... index) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < index.length; i++) {
			float x = p[index[i]][0];
			if (i == 0)
				path.moveTo(x + dx, p[index[i]][1] + dy);
			else
				path.lineTo(x + dx, p[index[i]][1] + dy);
		}
		path.closePath();
		return path;
	}

	/** The face of a bar from its four corners. */
	public static Shape getNormalBarItemFace(float[][] p) {
		if (p == null)
			return new GeneralPath();
		return polygon(p, 0, 0, 0, 1, 2, 3);
	}

	/** The front face of a bar with depth: its corners moved by the depth. */
	public static Shape getDepthBarFontFace(float[][] p, float depthX, float depthY, boolean horizontal) {
		if (p == null)
			return new GeneralPath();
		return polygon(p, -depthX, depthY, 0, 1, 2, 3);
	}

	private static Shape band(float[][] p, int a, int b, float depthX, float depthY) {
		GeneralPath path = new GeneralPath();
		path.moveTo(p[a][0], p[a][1]);
		path.lineTo(p[b][0], p[b][1]);
		path.lineTo(p[b][0] - depthX, p[b][1] + depthY);
		path.lineTo(p[a][0] - depthX, p[a][1] + depthY);
		path.closePath();
		return path;
	}

	/** The top face (the value end) of a bar with depth. */
	public static Shape getDepthBarTopFace(float[][] p, float depthX, float depthY, boolean horizontal, boolean positive) {
		if (p == null)
			return new GeneralPath();
		if (horizontal)
			return positive ? band(p, 1, 2, depthX, depthY) : band(p, 0, 3, depthX, depthY);
		return positive ? band(p, 3, 2, depthX, depthY) : band(p, 0, 1, depthX, depthY);
	}

	/** The side face of a bar with depth. */
	public static Shape getDepthBarRightFace(float[][] p, float depthX, float depthY, boolean horizontal, boolean positive) {
		if (p == null)
			return new GeneralPath();
		return horizontal ? band(p, 3, 2, depthX, depthY) : band(p, 1, 2, depthX, depthY);
	}

	/** The face of a cylinder bar: its front rectangle with round ends. */
	public static Shape getCylindarItemFaces(float[][] p, double angle, float depthX, float depthY,
			boolean horizontal, boolean top) {
		if (p == null)
			return new GeneralPath();
		return getDepthBarFontFace(p, depthX / 2, depthY / 2, horizontal);
	}

	/** Fills a cylinder face with the pattern shaded from lit to dark across the cylinder. */
	public static void fillCylindarFace(Graphics2D g, boolean horizontal, ChartFillPattern pattern, Shape shape) {
		if (pattern == null || shape == null)
			return;
		if (!(pattern instanceof ChartColorPattern) || ((ChartColorPattern) pattern).getColor() == null) {
			pattern.fill(g, shape);
			return;
		}
		Color c = ((ChartColorPattern) pattern).getPaintColor();
		Rectangle2D b = shape.getBounds2D();
		Paint old = g.getPaint();
		if (horizontal)
			g.setPaint(new GradientPaint(0, (float) b.getY(), ChartGraphicsUtil.highlight(c, 40), 0,
					(float) b.getCenterY(), c, true));
		else
			g.setPaint(new GradientPaint((float) b.getX(), 0, ChartGraphicsUtil.highlight(c, 40),
					(float) b.getCenterX(), 0, c, true));
		g.fill(shape);
		g.setPaint(old);
	}

	/** The fill of the selection rectangle of a zoom: a light, half transparent blue. */
	public static ChartFillPattern getSelectAreaFillColor() {
		ChartColorPattern p = new ChartColorPattern(new Color(0x99CCFF));
		p.setAlpha(0.6f);
		return p;
	}

	public static ChartPenStyle getSelectAreaPen() {
		return new ChartPenStyle(new ChartColorPattern(new Color(0x3366CC)), 1f, 0);
	}

	/** Draws the zoom button: a magnifier in a box, darker when pressed, lighter when hovered. */
	public static void drawZomBut(Graphics2D g, Rectangle r, boolean pressed, boolean hover) {
		if (r == null || r.width <= 0 || r.height <= 0)
			return;
		Color back = pressed ? new Color(0xB0B0B0) : (hover ? new Color(0xF0F0F0) : new Color(0xDDDDDD));
		Color old = g.getColor();
		g.setColor(back);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.darkGray);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		int d = Math.max(4, r.width / 2);
		g.drawOval(r.x + r.width / 5, r.y + r.height / 5, d, d);
		g.drawLine(r.x + r.width / 5 + d, r.y + r.height / 5 + d, r.x + r.width - 3, r.y + r.height - 3);
		g.setColor(old);
	}

	/**
	 * The scroll range snapped to whole categories: the start rounded down and the end rounded
	 * up to a category boundary, as fractions of all categories.
	 */
	public static float[] getScrollInfo(ChartPlatform platform, float[] info) {
		if (info == null)
			return null;
		int n = platform.getDataSetModel() == null ? 0 : platform.getDataSetModel().getCategoryCount();
		if (n <= 0)
			return new float[] {info[0], info[1]};
		float s = (float) Math.floor(Math.max(0, info[0]) * n + 1e-4) / n;
		float e = (float) Math.ceil(Math.min(1, info[1]) * n - 1e-4) / n;
		return new float[] {s, Math.max(s + 1f / n, Math.min(1, e))};
	}

	/**
	 * The scroll range that a selection across the graph area makes, as fractions of all
	 * categories: the part of the shown categories that the selection covers.
	 */
	public static float[] getScrollInfo(Rectangle selection, ChartCoordinatePaper paper, ChartDataSetModel model) {
		Rectangle area = getGraphArea(paper.getGraphArea(), paper);
		float[] shown = paper.getChartPlatform().getScrollbarInfo();
		float s0 = shown == null ? 0 : shown[0], s1 = shown == null ? 1 : shown[1];
		float a = Math.max(0, Math.min(1, (selection.x - area.x) / (float) area.width));
		float b = Math.max(0, Math.min(1, (selection.x + selection.width - area.x) / (float) area.width));
		return new float[] {s0 + a * (s1 - s0), s0 + b * (s1 - s0)};
	}
}
