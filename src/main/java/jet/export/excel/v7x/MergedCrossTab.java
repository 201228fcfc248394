package jet.export.excel.v7x;

/**
 * The cells of a crosstab split over several parts, laid out as one block: every part is
 * registered at its own offset in the same layouts.
 */
class MergedCrossTab extends NormalCrossTab {
}
