/*
 * Builds the RTF text of one table row from cells set by column index, each with the right edge it
 * ends at. getContents first writes the row padding and height, then the definition of each
 * present cell, then the contents of the same cells, and ends with the row mark. The gaps and
 * flags can be set in any order, but only before getContents.
 */
package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.TableCell;
import jet.export.rtf.api.writer.TableRowWriter;

/**
 * A row of a table: the row definition (gaps, height and the definitions of its cells), then the
 * contents of its cells and the row mark.
 */
public class RtfTableRow implements TableRowWriter {

	private int rowHeight;

	private RtfTableCell[] cells;

	private int[] rights;

	private int topGap;

	private int bottomGap;

	private int leftGap;

	private int rightGap;

	private boolean firstRow;

	private boolean lastRow;

	private GlobalDoc doc;

	public RtfTableRow(int rowHeight, int columnCount, GlobalDoc doc) {
		this.rowHeight = rowHeight;
		this.doc = doc;
		cells = new RtfTableCell[columnCount];
		// The rights array runs parallel to cells and has the same length, so setCell with an
		// index outside 0 to columnCount - 1 throws ArrayIndexOutOfBoundsException.
		rights = new int[columnCount];
	}

	public void setCell(int index, TableCell cell, int right) {
		// The cast means any TableCell that is not an RtfTableCell throws ClassCastException here.
		cells[index] = (RtfTableCell) cell;
		rights[index] = right;
	}

	public void setTopGap(int gap) {
		topGap = gap;
	}

	public void setBottomGap(int gap) {
		bottomGap = gap;
	}

	public void setLeftRightGap(int left, int right) {
		leftGap = left;
		rightGap = right;
	}

	public void setIsFirstRow(boolean first) {
		firstRow = first;
	}

	public void setIsLastRow(boolean last) {
		lastRow = last;
	}

	/**
	 * Columns without a cell are left out of the row.
	 */
	public String getContents() {
		StringBuffer sb = new StringBuffer(256);
		// The gap between cells is half the sum of the side gaps, using integer division: left 100
		// and right 51 give 151 / 2 = 75.
		sb.append("\\trowd\\trgaph").append((leftGap + rightGap) / 2).append("\\trleft0");
		// A height of zero or less writes no \trrh at all.
		if (rowHeight > 0)
			sb.append("\\trrh").append(rowHeight);
		sb.append("\\trpaddl").append(leftGap).append("\\trpaddr").append(rightGap);
		sb.append("\\trpaddt").append(topGap).append("\\trpaddb").append(bottomGap);
		// The unit value 3 marks each of the four paddings above as measured in twips.
		sb.append("\\trpaddfl3\\trpaddfr3\\trpaddft3\\trpaddfb3");
		if (lastRow)
			sb.append("\\lastrow");
		// Both loops skip the same null columns, so the nth definition stays paired with the nth
		// contents.
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null)
				sb.append(cells[i].getDefinition(rights[i]));
		}
		sb.append('\n');
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null)
				sb.append(cells[i].getContents());
		}
		sb.append("\\pard\\plain\\intbl\\row\n");
		return sb.toString();
	}
}
