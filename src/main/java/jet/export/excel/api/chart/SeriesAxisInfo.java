package jet.export.excel.api.chart;

/**
 * The depth axis of a 3-D chart, along its series.
 */
public interface SeriesAxisInfo extends AxisInfo {

	void setLabelInterval(int interval);
}
