/*
 * Adds smoothing and point markers to a one-value series; a pointIndex of -1 means the whole
 * series.
 */
package jet.export.excel.api.chart;

public interface LineTypeSeriesInfo extends Series1VInfo {

	void setIsSmoothed(boolean smoothed);

	void setLineMarkInfo(int pointIndex, MarkInfo mark);
}
