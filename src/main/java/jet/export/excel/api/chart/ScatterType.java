/*
 * A chart type of two-value series, with a sub-type byte that can be both set and read.
 */
package jet.export.excel.api.chart;

public interface ScatterType extends Series2VType {

	void setSubType(byte subType);

	byte getSubType();
}
