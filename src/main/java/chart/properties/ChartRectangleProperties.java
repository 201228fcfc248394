package chart.properties;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

/**
 * A rectangle drawn in a chart, such as the icon of a legend item: its size, fill and border.
 */
public class ChartRectangleProperties implements Cloneable
{
    private int iconWidth = 10;
    private int iconHeight = 10;
    private ChartFillPattern fill;
    private ChartPenStyle border;

    public int getIconWidth() { return iconWidth; }
    public void setIconWidth(int w) { iconWidth = w; }
    public int getIconHeight() { return iconHeight; }
    public void setIconHeight(int h) { iconHeight = h; }
    public ChartFillPattern getFill() { return fill; }
    public void setFill(ChartFillPattern fill) { this.fill = fill; }
    public ChartPenStyle getBorder() { return border; }
    public void setBorder(ChartPenStyle border) { this.border = border; }
}
