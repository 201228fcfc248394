package jet.export.excel.api.chart;

/**
 * A pie with a second pie or bar that shows a part of the first one.
 */
public interface PieComboType extends Series1VType {
}
