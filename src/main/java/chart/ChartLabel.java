package chart;

import chart.properties.ChartLabelProperties;

import java.awt.Graphics2D;

/**
 * A title of a chart, or the text of a legend item: a label with its properties (text, style,
 * background and border) and its title type.
 */
public class ChartLabel extends ChartLabelBase
{
	private ChartLabelProperties properties;
	private int titleType;

	public ChartLabel(ChartLabelProperties properties)
	{
		super(properties == null ? "" : properties.getText(), properties);
		this.properties = properties == null ? new ChartLabelProperties() : properties;
	}

	public ChartLabel(String text, ChartLabelProperties properties)
	{
		super(text, properties);
		this.properties = properties == null ? new ChartLabelProperties() : properties;
	}

	public void setTitleType(int titleType) { this.titleType = titleType; }

	public String getText()
	{
		return getLabelText();
	}

	public void paint(Graphics2D g)
	{
		paintFrame(g, properties, bounds);
		super.paint(g);
	}
}
