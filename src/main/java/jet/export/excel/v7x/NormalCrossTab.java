package jet.export.excel.v7x;

/**
 * The cells of a crosstab that is laid out as it stands on its page.
 */
class NormalCrossTab extends CrossTabExpCellInfo {
}
