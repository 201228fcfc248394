package jet.export.excel.v7x;

/**
 * Makes the row and column layouts of an export; a layout of a page whose shapes are exported
 * keeps the blocks that place them.
 */
class RowColInfoCache {

	ColLayout createColLayout(int pageSize, boolean exportShape) {
		return new PageRowColInfo(pageSize, exportShape);
	}

	RowLayout createRowLayout(int pageSize, boolean exportShape) {
		return new PageRowColInfo(pageSize, exportShape);
	}
}
