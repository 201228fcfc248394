package chart.properties;

import chart.graphics.ChartTextStyle;

/**
 * A text label of a chart (a title, or the label style of the legend items): its text, text
 * style, title type (0 none, 1 the chart title, 2 the X axis title, 3 the Y axis title, 4 the
 * second Y axis title, 5 the Z axis title) and the icon drawn before it.
 */
public class ChartLabelProperties extends ChartComponentProperties {
    private String text = "";
    private ChartTextStyle textStyle = new ChartTextStyle();
    private int titleType;
    private ChartRectangleProperties icon = new ChartRectangleProperties();

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public ChartTextStyle getTextStyle() { return textStyle; }
    public void setTextStyle(ChartTextStyle textStyle) { this.textStyle = textStyle; }
    public int getTitleType() { return titleType; }
    public ChartRectangleProperties getIcon() { return icon; }
}
