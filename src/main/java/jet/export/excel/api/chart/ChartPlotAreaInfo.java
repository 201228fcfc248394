package jet.export.excel.api.chart;

/**
 * The area the chart types are drawn in.
 */
public interface ChartPlotAreaInfo extends RectInfo {

	/**
	 * The place in the chart, as fractions of its width and height.
	 */
	void setPosition(double x, double y, double width, double height);
}
