package chart;

import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A text drawn in a chart with a text style: axis labels, hints and titles. paint(g, x, y)
 * puts the top left corner of the text's bounds at x, y; paint(g) draws it centred in its bounds.
 */
public class ChartLabelBase extends ChartObject
{
	private String labelText;
	private ChartTextStyle chartTextStyle;

	public ChartLabelBase(String text)
	{
		this.labelText = text;
		this.chartTextStyle = new ChartTextStyle();
	}

	public ChartLabelBase(String text, ChartLabelProperties properties)
	{
		this.labelText = text;
		this.chartTextStyle = properties != null && properties.getTextStyle() != null ? properties.getTextStyle()
				: new ChartTextStyle();
	}

	public Rectangle getBounds() { return bounds; }
	public String getLabelText() { return labelText; }
	public void setLabelText(String labelText) { this.labelText = labelText; }
	public ChartTextStyle getChartTextStyle() { return chartTextStyle; }
	public void setChartTextStyle(ChartTextStyle chartTextStyle) { this.chartTextStyle = chartTextStyle; }

	/** The size of the text as drawn. */
	public Rectangle2D getDimension()
	{
		return chartTextStyle.getDimension(labelText);
	}

	public void paint(Graphics2D g, float x, float y)
	{
		chartTextStyle.drawString(g, labelText, x, y);
	}

	public void paint(Graphics2D g)
	{
		Rectangle2D d = getDimension();
		paint(g, (float) (bounds.x + (bounds.width - d.getWidth()) / 2),
				(float) (bounds.y + (bounds.height - d.getHeight()) / 2));
	}
}
