/*
 * Paints a chart component's background. It fills the area with the pattern, then draws a border
 * over it with a ChartPenStyle built from the border colour and width. Style 2 rounds both the
 * fill and the border with 8-pixel corner arcs.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The background of a chart component: a fill and a border. Border styles: 0 none, 1 plain,
 * 2 round corners.
 */
public class ChartBackground
{
	private ChartFillPattern pattern;
	private ChartColorPattern borderColor = new ChartColorPattern(Color.black);
	/**
	 * Defaults to 0, so a new background draws no border until a style is set.
	 */
	private int borderStyle;
	private float borderWidth = 1f;

	public ChartBackground()
	{
		pattern = new ChartColorPattern(Color.white);
	}

	public ChartBackground(ChartFillPattern pattern)
	{
		this.pattern = pattern;
	}

	public void setPattern(ChartFillPattern pattern) { this.pattern = pattern; }
	public void setBorderColor(ChartColorPattern borderColor) { this.borderColor = borderColor; }
	public void setBorderStyle(int borderStyle) { this.borderStyle = borderStyle; }

	public void paintBackground(Graphics2D g, Rectangle r)
	{
		if (r == null)
			return;
		// One shape serves both the fill and the border, so with style 2 the border follows the
		// same rounded corners that the fill has.
		java.awt.Shape s = borderStyle == 2
				? new RoundRectangle2D.Float(r.x, r.y, r.width, r.height, 8, 8)
				: (java.awt.Shape) new Rectangle2D.Float(r.x, r.y, r.width, r.height);
		if (pattern != null)
			pattern.fill(g, s);
		// The border is drawn after the fill so that it lies on top of the fill's edge.
		if (borderStyle != 0 && borderColor != null)
		{
			ChartPenStyle pen = new ChartPenStyle(borderColor);
			pen.setPenWidth(borderWidth);
			pen.draw(g, s);
		}
	}
}
