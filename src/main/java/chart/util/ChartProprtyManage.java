package chart.util;

import jet.datastream.DSChartPlatform;
import jet.util.Propertiable;

/**
 * Reads properties of a chart result that may be missing.
 */
public class ChartProprtyManage {
	/** The value of the named property, or null when the chart has no such property. */
	public static Object getStringPropertyByName(DSChartPlatform platform, String name) {
		Propertiable p = platform.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}
}
