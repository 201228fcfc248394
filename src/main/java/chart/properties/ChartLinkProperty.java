package chart.properties;

/**
 * The link settings of an axis, held by ChartAxisProperties.
 */
public class ChartLinkProperty implements Cloneable {
}
