/*
 * Adds per-point markers to a one-value series; a pointIndex of -1 sets the marker for the whole
 * series.
 */
package jet.export.excel.api.chart;

public interface RadarTypeSeriesInfo extends Series1VInfo {

	void setLineMarkInfo(int pointIndex, MarkInfo mark);
}
