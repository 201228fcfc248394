package chart;

import chart.graphics.ChartFillPattern;
import chart.properties.ChartNodeProperties;

/**
 * One branch of a conditional chart fill: a value range (by range conditions) or an expression
 * (by expression conditions) and the fill, line and legend text of the items it takes.
 * A start or end value type other than 0 leaves that end of the range open.
 */
public class ChartShowValueSubCondition
{
	private ChartFillPattern fillColor;
	private ChartFillPattern areaFillColor;
	private String legendText;
	private int expressionIndex;
	private boolean isCustomLabel;
	private ChartNodeProperties nodeProperties;
	private float startValue, endValue;
	private int startValueType, endValueType;
	private int lineStyle;
	private float lineWidth;

	public ChartFillPattern getFillColor() { return fillColor; }
	public void setFillColor(ChartFillPattern fillColor) { this.fillColor = fillColor; }
	public void setAreaFillColor(ChartFillPattern areaFillColor) { this.areaFillColor = areaFillColor; }
	public void setLegendText(String legendText) { this.legendText = legendText; }
	public int getExpressionIndex() { return expressionIndex; }
	public void setExpressionIndex(int expressionIndex) { this.expressionIndex = expressionIndex; }
	public void setIsCustomLabel(boolean isCustomLabel) { this.isCustomLabel = isCustomLabel; }
	public void setNodeProperties(ChartNodeProperties nodeProperties) { this.nodeProperties = nodeProperties; }
	public void setLineStyle(int lineStyle) { this.lineStyle = lineStyle; }
	public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
	public void setStartValueType(int t) { startValueType = t; }
	public void setEndValueType(int t) { endValueType = t; }
	public void setStartValue(float v) { startValue = v; }
	public void setEndValue(float v) { endValue = v; }

	/** The lower end of the range; an open end is the lowest float. */
	public float getStartValue()
	{
		return startValueType == 0 ? startValue : -Float.MAX_VALUE;
	}

	/** The upper end of the range; an open end is the highest float. */
	public float getEndValue()
	{
		return endValueType == 0 ? endValue : Float.MAX_VALUE;
	}

	/** Whether the value lies in the range, its ends included. */
	public boolean contains(float value)
	{
		return value >= getStartValue() && value <= getEndValue();
	}
}
