package chart.properties;

/**
 * A rectangle drawn in a chart, such as the icon of a legend item: its size in pixels.
 */
public class ChartRectangleProperties implements Cloneable {
    private int iconWidth = 10;
    private int iconHeight = 10;

    public int getIconWidth() { return iconWidth; }
    public int getIconHeight() { return iconHeight; }
}
