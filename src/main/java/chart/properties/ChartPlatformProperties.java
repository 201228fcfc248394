package chart.properties;

/**
 * The whole chart: its background and border (ChartComponentProperties), whether it shows its
 * legend and whether it paints anti-aliased.
 */
public class ChartPlatformProperties extends ChartComponentProperties {
    private boolean showLegend = true;
    private boolean antiAliasing = true;

    public boolean isShowLegend() { return showLegend; }
    public void setShowLegend(boolean showLegend) { this.showLegend = showLegend; }
    public boolean isAntiAliasing() { return antiAliasing; }
}
