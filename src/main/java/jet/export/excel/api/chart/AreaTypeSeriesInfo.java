/*
 * A series of an area chart, made by ChartFactory.createAreaTypeSeries from its name.
 */
package jet.export.excel.api.chart;

public interface AreaTypeSeriesInfo extends Series1VInfo {
}
