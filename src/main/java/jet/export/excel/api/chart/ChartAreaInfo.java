package jet.export.excel.api.chart;

/**
 * The area of the whole chart.
 */
public interface ChartAreaInfo extends RectInfo {

	void setIsRoundCorner(boolean round);
}
