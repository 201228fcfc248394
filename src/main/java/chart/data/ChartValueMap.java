package chart.data;

/**
 * Maps the raw values of a chart's data to the numbers that it draws, and to text.
 */
public interface ChartValueMap {

	public Number getValue(Object obj);

	public String getValueForString(Object obj);
}
