package jet.export.excel.v7x;

/**
 * The cells a crosstab field takes: its first row and column and how many of each it spans.
 */
class SizeInfo {

	private int rowIndex;
	private int colIndex;
	private int rowSpan;
	private int colSpan;

	SizeInfo(int rowIndex, int colIndex, int rowSpan, int colSpan) {
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
	}

	public int getRowIndx() {
		return rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}
}
