package jet.export.excel.api.chart;

/**
 * A chart type of a chart (bar, line, pie, ...) and the series drawn in it.
 */
public interface TypeInfo {

	/**
	 * The kind of chart type, as the chart writers number it.
	 */
	byte getType();

	int getSeriesNum();

	/**
	 * True when the series of this type hold one value per point.
	 */
	boolean is1VSeriesChartType();

	/**
	 * True when the series hold two values per point (x and y).
	 */
	boolean is2VSeriesChartType();

	/**
	 * True when the series hold three values per point (x, y and size).
	 */
	boolean is3VSeriesChartType();
}
