/*
 * A numeric cell, from ExcelFactory.createNumberCell; its value can be read back.
 */
package jet.export.excel.api;

public interface NumberCell extends ExcelCell {

	void setValue(double value);

	double getValue();
}
