package chart.properties;

/**
 * The message (title) settings of an axis, held by ChartAxisProperties.
 */
public class ChartMessageProperties implements Cloneable {
}
