/*
 * Adds per-point markers to a series holding two values per point; -1 means all points.
 */
package jet.export.excel.api.chart;

public interface ScatterTypeSeriesInfo extends Series2VInfo {

	void setLineMarkInfo(int pointIndex, MarkInfo mark);
}
