/*
 * The 3-D bar chart type, made by ChartFactory.createBarColumn3DType, with a subtype.
 */
package jet.export.excel.api.chart;

public interface BarColumn3DType extends Series1VType, Type3DInfo {

	void setSubType(byte subType);
}
