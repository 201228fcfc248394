package chart.properties;

/**
 * The properties of a value axis: those of every axis (its range is set by the minimum and
 * maximum strings or the unit properties) and whether values show in percent of their category.
 */
public class ChartNumericAxisProperties extends ChartAxisProperties
{
    private boolean isShowPercent;

    public ChartNumericAxisProperties()
    {
        showGrid = true;
    }

    public boolean getIsShowPercent() { return isShowPercent; }
}
