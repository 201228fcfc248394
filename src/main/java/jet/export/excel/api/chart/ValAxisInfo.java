package jet.export.excel.api.chart;

/**
 * An axis of values.
 */
public interface ValAxisInfo extends AxisInfo {

	void setMinValue(double value);

	void setMaxValue(double value);

	void setMajorTickMarkInterval(double interval);

	void setCatAxisCrossPosition(double value);

	/**
	 * The display unit of the values (hundreds, thousands, ...).
	 */
	void setUnit(byte unit, boolean isManual);
}
