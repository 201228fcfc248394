package chart;

import chart.properties.ChartComponentProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A part of a chart that is laid out and painted: a paper, the legend, a label or a graph.
 * init() prepares it from its data and properties, locate() places it in its bounds, and
 * paint() draws it in the coordinates of its container. The components of a platform place
 * themselves by their bounds.
 */
public abstract class ChartObject
{
	protected Rectangle bounds = new Rectangle();

	public void setBounds(Rectangle bounds)
	{
		this.bounds = bounds == null ? new Rectangle() : new Rectangle(bounds);
	}

	public void init()
	{
	}

	public void locate()
	{
	}

	public abstract void paint(Graphics2D g);

	/** Fills the rectangle with the background of the properties and draws their border round it, each where set. */
	protected static void paintFrame(Graphics2D g, ChartComponentProperties properties, Rectangle r)
	{
		if (properties.getBackground() != null)
			properties.getBackground().fill(g, r);
		if (properties.getBorder() != null)
			properties.getBorder().draw(g, r);
	}
}
