package jet.export.excel.type1;

/**
 * Where an image edge pair falls on the rows or the columns of a sheet: the cell each edge lies
 * in and its offset into that cell, in report units.
 */
public class ImageLocInfo {

	private int startCell;
	private int startOffset;
	private int endCell;
	private int endOffset;

	ImageLocInfo(int startCell, int startOffset, int endCell, int endOffset) {
		this.startCell = startCell;
		this.startOffset = startOffset;
		this.endCell = endCell;
		this.endOffset = endOffset;
	}

	public int getStartCell() {
		return startCell;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndCell() {
		return endCell;
	}

	public int getEndOffset() {
		return endOffset;
	}
}
