package jet.export.excel.v7x;

/**
 * The row heights of a page. A row with wrapped text gets no fixed height, so the spreadsheet
 * program fits it to the text.
 */
class RowHeightInfo {

	private int[] heights;

	RowHeightInfo(int[] heights) {
		this.heights = heights == null ? new int[0] : heights.clone();
	}

	/**
	 * Leaves the row's height to the spreadsheet program; 0 is skipped when heights are applied.
	 */
	void setIsWordWrap(int row) {
		if (row >= 0 && row < heights.length)
			heights[row] = 0;
	}

	int[] getHeights() {
		return heights;
	}
}
