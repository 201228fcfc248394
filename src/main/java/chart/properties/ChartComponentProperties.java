/*
 * Holds the margins, background fill and border pen that chart components share; subclasses add
 * their own fields. The margins have setters, while the background and border are only read here
 * and start null.
 */
package chart.properties;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

/**
 * The properties that every chart component has: its margins, its background and its border.
 */
public class ChartComponentProperties implements Cloneable, ChartPropertiesable {
    protected float leftMargin;
    protected float rightMargin;
    protected float topMargin;
    protected float bottomMargin;
    protected ChartFillPattern background;
    protected ChartPenStyle border;

    public float getLeftMargin() { return leftMargin; }
    public void setLeftMargin(float margin) { leftMargin = margin; }
    public float getRightMargin() { return rightMargin; }
    public void setRightMargin(float margin) { rightMargin = margin; }
    public float getTopMargin() { return topMargin; }
    public void setTopMargin(float margin) { topMargin = margin; }
    public float getBottomMargin() { return bottomMargin; }
    public void setBottomMargin(float margin) { bottomMargin = margin; }
    public ChartFillPattern getBackground() { return background; }
    public ChartPenStyle getBorder() { return border; }

    /**
     * The copy is shallow: the copy and the original share the same background and border objects,
     * so changing one of them shows in both.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
