package jet.export.excel.api;

/**
 * A cell holding a formula; the value is the result shown until the formula is recalculated.
 */
public interface FormulaCell extends ExcelCell {

	void setValue(double value);
}
