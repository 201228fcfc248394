/*
 * Category axis settings, made by ChartFactory.createCategoryAxis and given to a chart with
 * ChartInfo.setXAxisInfo.
 */
package jet.export.excel.api.chart;

/**
 * An axis of categories.
 */
public interface CatAxisInfo extends AxisInfo {

	void setIsYAxisOnTickMark(boolean onTickMark);

	void setLabelInterval(int interval);

	void setTickMarkInterval(int interval);
}
