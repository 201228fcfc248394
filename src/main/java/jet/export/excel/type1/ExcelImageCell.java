package jet.export.excel.type1;

/**
 * An image, chart or shape laid over cells: from a start column and row to an end column and
 * row, each with an offset into that cell.
 */
public class ExcelImageCell extends ExcelCell {

	private int startColOffset;
	private int endCol;
	private int endColOffset;
	private int startRowOffset;
	private int endRow;
	private int endRowOffset;

	public ExcelImageCell(int startCol, int startColOffset, int endCol, int endColOffset, int startRow,
			int startRowOffset, int endRow, int endRowOffset, Object object, ParentInfo parentInfo) {
		super(startRow, startCol, endRow - startRow + 1, endCol - startCol + 1, object, parentInfo);
		this.startColOffset = startColOffset;
		this.endCol = endCol;
		this.endColOffset = endColOffset;
		this.startRowOffset = startRowOffset;
		this.endRow = endRow;
		this.endRowOffset = endRowOffset;
	}

	public int getStartCol() {
		return col;
	}

	public int getStartColOffset() {
		return startColOffset;
	}

	public int getEndCol() {
		return endCol;
	}

	public int getEndColOffset() {
		return endColOffset;
	}

	public int getStartRow() {
		return row;
	}

	public int getStartRowOffset() {
		return startRowOffset;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getEndRowOffset() {
		return endRowOffset;
	}

	/**
	 * Image cells sort after plain cells and keep their order among themselves.
	 */
	@Override
	public int compareTo(Object o) {
		return o instanceof ExcelImageCell ? 0 : 1;
	}
}
