/*
 * The 2-D bar chart type; ChartFactory.createBarColumnType(true) gives horizontal bars.
 */
package jet.export.excel.api.chart;

public interface BarColumnType extends Series1VType {

	void setSubType(byte subType);
}
