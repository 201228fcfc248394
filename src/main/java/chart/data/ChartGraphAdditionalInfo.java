package chart.data;

/**
 * Extra information handed to a chart for one of its items (DSChartPlatform.setChartLink).
 */
public class ChartGraphAdditionalInfo {
}
