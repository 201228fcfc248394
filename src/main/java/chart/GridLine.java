package chart;

import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * One grid line of a chart, from location[0] to location[1], drawn with the grid pen.
 */
public class GridLine
{
	private ChartPenStyle penStyle = new ChartPenStyle();
	private float[][] location;

	public void setPenStyle(ChartPenStyle penStyle)
	{
		this.penStyle = penStyle;
	}

	public void setLocation(float[][] location)
	{
		this.location = location;
	}

	public void draw(Graphics2D g)
	{
		if (penStyle == null || location == null || location.length < 2)
			return;
		penStyle.draw(g, new Line2D.Float(location[0][0], location[0][1], location[1][0], location[1][1]));
	}
}
