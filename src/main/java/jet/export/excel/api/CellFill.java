package jet.export.excel.api;

/**
 * The background of a cell.
 */
public interface CellFill {
}
