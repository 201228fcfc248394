package jet.export.excel.v7x;

/**
 * How many rows and columns an object took on the sheet, or where it ends.
 */
class OutInfo {

	private int row;
	private int col;

	OutInfo() {
	}

	int getRow() {
		return row;
	}

	void setRow(int row) {
		this.row = row;
	}

	int getCol() {
		return col;
	}

	void setCol(int col) {
		this.col = col;
	}
}
