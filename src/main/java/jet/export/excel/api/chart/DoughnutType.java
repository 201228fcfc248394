/*
 * The doughnut chart type, made by ChartFactory.createDoughnutType; it adds nothing to
 * Series1VType.
 */
package jet.export.excel.api.chart;

public interface DoughnutType extends Series1VType {
}
