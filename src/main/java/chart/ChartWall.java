/*
 * Paints a chart wall from points that callers set beforehand: draw closes the wall's points into
 * one polygon, fills it with the pattern and outlines it with the pen, each only when set.
 * boundFill turns each band's points into its own closed polygon and fills it with the same
 * pattern.
 */
package chart;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartWallProperties;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The wall behind the graphs of a chart: a quadrilateral filled with one pattern and outlined,
 * and bands (boundFill) filled with another.
 */
public class ChartWall
{
	private ChartWallProperties properties;
	private Point2D.Float[] point;
	private Point2D.Float[][] boundFillPoint;
	private ChartFillPattern pattern;
	private ChartPenStyle pen;

	public ChartWall(ChartWallProperties properties)
	{
		this.properties = properties;
	}

	public ChartWallProperties getProperties() { return properties; }
	public void setPoint(Point2D.Float[] point) { this.point = point; }
	public void setBoundFillPoint(Point2D.Float[][] boundFillPoint) { this.boundFillPoint = boundFillPoint; }
	public void setPattern(ChartFillPattern pattern) { this.pattern = pattern; }
	public void setPen(ChartPenStyle pen) { this.pen = pen; }

	/**
	 * Joins the points in order and closes back to the first; at least one point is needed, since
	 * p[0] is read without a check.
	 */
	private static GeneralPath path(Point2D.Float[] p)
	{
		GeneralPath path = new GeneralPath();
		path.moveTo(p[0].x, p[0].y);
		for (int i = 1; i < p.length; i++)
			path.lineTo(p[i].x, p[i].y);
		path.closePath();
		return path;
	}

	/** Fills and outlines the wall. */
	public void draw(Graphics2D g)
	{
		// An unset or empty point array draws nothing.
		if (point == null || point.length == 0)
			return;
		GeneralPath path = path(point);
		// Filling before outlining keeps the pen line on top of the fill.
		if (pattern != null)
			pattern.fill(g, path);
		if (pen != null)
			pen.draw(g, path);
	}

	/** Fills the bands. */
	public void boundFill(Graphics2D g)
	{
		if (boundFillPoint == null || pattern == null)
			return;
		// A band whose array is null, empty or starts with null is skipped, so one bad band does
		// not stop the rest.
		for (int i = 0; i < boundFillPoint.length; i++)
			if (boundFillPoint[i] != null && boundFillPoint[i].length > 0 && boundFillPoint[i][0] != null)
				pattern.fill(g, path(boundFillPoint[i]));
	}
}
