package jet.export.excel.api.chart;

public interface DoughnutTypeSeriesInfo extends PieTypeSeriesInfo {

	/**
	 * The size of the hole, in percent of the doughnut.
	 */
	void setPcDonut(short percent);
}
