package chart.properties;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;

/**
 * The wall (or floor) behind the graphs: its fill, the fill of its alternate bands and its border.
 */
public class ChartWallProperties implements Cloneable {
    private ChartFillPattern pattern1 = new ChartColorPattern(Color.white);
    private ChartFillPattern pattern2 = null;
    private ChartPenStyle border = new ChartPenStyle(new ChartColorPattern(Color.gray));

    public ChartFillPattern getPattern1() { return pattern1; }
    public ChartFillPattern getPattern2() { return pattern2; }
    public ChartPenStyle getBorder() { return border; }
}
