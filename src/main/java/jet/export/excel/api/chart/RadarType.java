/*
 * Adds a fill flag that can be read back, and category label display, to a one-value type.
 */
package jet.export.excel.api.chart;

public interface RadarType extends Series1VType {

	void setIsFilled(boolean filled);

	boolean getIsFilled();

	void setIsShowCategoryLabel(boolean show);
}
