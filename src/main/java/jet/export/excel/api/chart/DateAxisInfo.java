package jet.export.excel.api.chart;

/**
 * An axis of dates, counted in days, months or years.
 */
public interface DateAxisInfo extends AxisInfo {

	void setBaseUnit(byte unit);

	void setMajor(int value, byte unit);

	void setMinor(int value, byte unit);

	void setMinimum(double value);

	void setMaximum(double value);
}
