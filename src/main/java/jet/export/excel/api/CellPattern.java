package jet.export.excel.api;

/**
 * A cell background drawn as a pattern of a foreground color over a background color.
 */
public interface CellPattern extends CellFill {
}
