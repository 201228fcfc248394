/*
 * A series of a 2-D bar chart, made by ChartFactory.createBarColTypeSeries from a name.
 */
package jet.export.excel.api.chart;

public interface BarColumnTypeSeriesInfo extends Series1VInfo {
}
