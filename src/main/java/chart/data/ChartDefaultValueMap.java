/*
 * Converts raw cell objects to Numbers: null becomes 0 only when nullToZero is set, Strings are
 * parsed as doubles, and anything else is cast to Number.
 */
package chart.data;

public class ChartDefaultValueMap implements ChartValueMap {

	boolean nullToZero = false;

	public ChartDefaultValueMap() {

	}

	public ChartDefaultValueMap(boolean convertNullToZero) {
		this.nullToZero = convertNullToZero;
	}

	@Override
	public Number getValue(Object obj) {
		if (obj == null && nullToZero) {
			return (new Double(0));
		}
		if (obj instanceof String)
			return new Double((String) obj);
		else
			return ((Number) obj);
	}

	public void setNullToZero(boolean nullToZero) {
		this.nullToZero = nullToZero;
	}

	public boolean isNullToZero() {
		return nullToZero;
	}

	@Override
	public String getValueForString(Object obj) {
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue() ? "true" : "false";
		// A null obj throws NullPointerException here.
		return obj.toString();
	}
}
