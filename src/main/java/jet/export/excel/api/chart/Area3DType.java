/*
 * The 3-D area chart type, made by ChartFactory.createArea3DType, with a subtype.
 */
package jet.export.excel.api.chart;

public interface Area3DType extends Series1VType, Type3DInfo {

	void setSubType(byte subType);
}
