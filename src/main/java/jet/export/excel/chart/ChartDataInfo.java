package jet.export.excel.chart;

/**
 * The data a dynamic chart is drawn from; a chart registry that keeps charts apart by their data
 * hands one to addToNeedHandleTable and addToCurGroup.
 */
public class ChartDataInfo {
}
