package jet.export.excel.api;

/**
 * A cell with no value, written for its style or to fill a merged range.
 */
public interface BlankCell extends ExcelCell {
}
