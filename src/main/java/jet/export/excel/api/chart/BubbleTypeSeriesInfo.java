/*
 * A bubble chart series; the 3-D look is set for each point by its index.
 */
package jet.export.excel.api.chart;

public interface BubbleTypeSeriesInfo extends Series3VInfo {

	void setIs3DBubble(int pointIndex, boolean is3D);
}
