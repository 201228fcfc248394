package jet.export.excel.api.chart;

/**
 * A series with two values per point: the x values are the values, the y values the second
 * ones.
 */
public interface Series2VInfo extends SeriesInfo {

	void set2VValue(double[] values, boolean[] isNull);

	double[] get2DValue();
}
