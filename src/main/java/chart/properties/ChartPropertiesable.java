package chart.properties;

/**
 * Marks the property holders of the chart components.
 */
public interface ChartPropertiesable
{
}
