package jet.export.excel.imp.xlsx.chart;

/**
 * A chart type that can share a plot area with others; bars may lie horizontally.
 */
public interface CombineChartType extends ChartType
{

    boolean isHorizontal();
}
