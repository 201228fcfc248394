/*
 * Adds no members to a one-value series and only gives it a type of its own.
 */
package jet.export.excel.api.chart;

public interface SurfaceTypeSeriesInfo extends Series1VInfo {
}
