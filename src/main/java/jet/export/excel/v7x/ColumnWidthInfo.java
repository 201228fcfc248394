package jet.export.excel.v7x;

/**
 * The column widths of a sheet: those of the layout, widened where a field needs more room.
 */
class ColumnWidthInfo {

	private int[] widths;

	ColumnWidthInfo(int[] widths) {
		this.widths = widths == null ? new int[0] : widths.clone();
	}

	/**
	 * Makes the column at least width wide; a column out of the layout is left alone.
	 */
	void setWidth(int col, int width) {
		if (col >= 0 && col < widths.length && widths[col] < width)
			widths[col] = width;
	}

	int[] getWidths() {
		return widths;
	}
}
