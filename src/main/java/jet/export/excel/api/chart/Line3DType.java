/*
 * Combines Series1VType's one-value-per-point series with Type3DInfo's 3-D view settings.
 */
package jet.export.excel.api.chart;

public interface Line3DType extends Series1VType, Type3DInfo {
}
