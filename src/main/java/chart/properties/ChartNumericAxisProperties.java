package chart.properties;

/**
 * The properties of a value axis: its range (automatic, or from the minimum and maximum strings),
 * its step, a logarithmic scale and whether values show in percent of their category.
 */
public class ChartNumericAxisProperties extends ChartAxisProperties
{
    private boolean isShowPercent;
    private boolean logScale;
    private boolean autoStep = true;
    private double step;

    public ChartNumericAxisProperties()
    {
        showGrid = true;
    }

    public boolean getIsShowPercent() { return isShowPercent; }
    public void setIsShowPercent(boolean isShowPercent) { this.isShowPercent = isShowPercent; }
    public boolean isLogScale() { return logScale; }
    public void setLogScale(boolean logScale) { this.logScale = logScale; }
    public boolean isAutoStep() { return autoStep; }
    public void setAutoStep(boolean autoStep) { this.autoStep = autoStep; }
    public double getStep() { return step; }
    public void setStep(double step) { this.step = step; }
}
