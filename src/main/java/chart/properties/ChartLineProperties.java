package chart.properties;

/**
 * A line of a chart: its colour as a fill pattern string, its style (a dash pattern of
 * ChartPenStyle) and its thickness.
 */
public class ChartLineProperties implements Cloneable {
    private String lineStringColor = "cFF000000000";
    private int lineStyle;
    private float thickness = 1f;

    public String getLineStringColor() { return lineStringColor; }
    public void setLineStringColor(String s) { lineStringColor = s; }
    public int getLineStyle() { return lineStyle; }
    public void setLineStyle(int lineStyle) { this.lineStyle = lineStyle; }
    public float getThickness() { return thickness; }
    public void setThickness(float thickness) { this.thickness = thickness; }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
