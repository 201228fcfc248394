package chart.properties;

import chart.graphics.ChartTextStyle;

import java.awt.Color;

/**
 * A legend label that shows a colour gradient over a value range (heat maps): the colours at
 * its ends, the values they stand for, its text and icon size.
 */
public class ChartGradientLabelProperty implements Cloneable {
    private Color startColor, endColor, zeroUseColor;
    private double startValue, endValue;
    private String label;
    private ChartTextStyle labelStyle, titleStyle;
    private int iconWidth, iconHeight;
    private boolean mapZeroToWhite;

    public Color getStartColor() { return startColor; }
    public void setStartColor(Color c) { startColor = c; }
    public Color getEndColor() { return endColor; }
    public void setEndColor(Color c) { endColor = c; }
    public void setZeroUseColor(Color c) { zeroUseColor = c; }
    public void setStartValue(double v) { startValue = v; }
    public void setEndValue(double v) { endValue = v; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public void setLabelStyle(ChartTextStyle s) { labelStyle = s; }
    public void setTitleStyle(ChartTextStyle s) { titleStyle = s; }
    public void setIconWidth(int w) { iconWidth = w; }
    public void setIconHeight(int h) { iconHeight = h; }
    public void setMapZeroToWhite(boolean b) { mapZeroToWhite = b; }
}
