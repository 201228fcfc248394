package jet.udo.chart;

/**
 * The data of one chart as a user-defined chart reads it.
 */
public interface SingleChartDataset {
}
