/*
 * The 2-D area chart type, made by ChartFactory.createAreaType, with a subtype.
 */
package jet.export.excel.api.chart;

public interface AreaType extends Series1VType {

	void setSubType(byte subType);
}
