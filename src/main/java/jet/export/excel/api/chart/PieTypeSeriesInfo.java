/*
 * Adds a per-point explode percent and percent display to a one-value series, with -1 meaning all
 * points.
 */
package jet.export.excel.api.chart;

public interface PieTypeSeriesInfo extends Series1VInfo {

	void setExplodedPercent(int pointIndex, short percent);

	void setIsShowPercent(int pointIndex, boolean show);
}
