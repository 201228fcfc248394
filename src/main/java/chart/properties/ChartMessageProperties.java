package chart.properties;

import chart.graphics.ChartTextStyle;

/**
 * A message shown by an axis (its title) and its text style.
 */
public class ChartMessageProperties implements Cloneable
{
    private String message;
    private ChartTextStyle textStyle = new ChartTextStyle();

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public ChartTextStyle getTextStyle() { return textStyle; }
    public void setTextStyle(ChartTextStyle textStyle) { this.textStyle = textStyle; }
}
