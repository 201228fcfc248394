package chart.data;

/**
 * What one data set of a chart is: its chart type (see ChartTypeInfo), the Y axis it belongs to
 * (0 the first, 1 the second) and how its value range is found (0 from its values).
 */
public class ChartDataSetInfo {

	int chartType;
	int axisInfo;
	int rangeType;

	public ChartDataSetInfo(int chartType) {
		this.chartType = chartType;
	}

	public int getChartType() {
		return chartType;
	}

	public int getAxisInfo() {
		return axisInfo;
	}

	public void setAxisInfo(int axisInfo) {
		this.axisInfo = axisInfo;
	}
}
