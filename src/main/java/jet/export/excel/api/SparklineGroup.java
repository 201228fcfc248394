package jet.export.excel.api;

/**
 * A group of sparklines, the small charts drawn inside cells.
 */
public interface SparklineGroup {
}
