/*
 * A cell holding a true or false value, set by setBooleanValue.
 */
package jet.export.excel.api;

public interface BooleanCell extends ExcelCell {

	void setBooleanValue(boolean value);
}
