package jet.export.excel.api.chart;

/**
 * A series with three values per point: x, y and size.
 */
public interface Series3VInfo extends Series2VInfo {

	void set3VValue(double[] values, boolean[] isNull);

	double[] get3VValue();
}
