/*
 * Adds a sub-type byte to a chart type whose series hold one value per point.
 */
package jet.export.excel.api.chart;

public interface LineType extends Series1VType {

	void setSubType(byte subType);
}
