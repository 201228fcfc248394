package jet.export.excel.api.chart;

public interface BarColumn3DTypeSeriesInfo extends Series1VInfo {

	/**
	 * The shape of the bars: box, cylinder, cone or pyramid.
	 */
	void setShape(byte shape);
}
