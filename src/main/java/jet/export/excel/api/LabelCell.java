/*
 * A cell of plain text, made by ExcelFactory.createLabelCell at a row and column.
 */
package jet.export.excel.api;

public interface LabelCell extends ExcelCell {

	void setValue(String value);
}
