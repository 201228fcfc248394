package jet.export.rtf;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;

/**
 * A cell of a crosstab laid out as a grid: its row and column, the width of its first column and
 * the height of its first row, the rows and columns it spans beyond its own, whether it heads a
 * merge, and the field and grid cell it shows (the field is null for a background cell).
 */
public class CTCell {

	public int row;

	public int col;

	public int width;

	public int height;

	public int _rowSpan;

	public int _colSpan;

	public boolean _isMergeHead;

	public boolean _isMergeRowHead;

	public DSCTField field;

	public CTGridInfo info;

	public CTCell(int row, int col, int width, int height, CTGridInfo info) {
		this(row, col, width, height, 0, 0, null, info);
	}

	public CTCell(int row, int col, int width, int height, int rowSpan, int colSpan, DSCTField field,
			CTGridInfo info) {
		this.row = row;
		this.col = col;
		this.width = width;
		this.height = height;
		_rowSpan = rowSpan;
		_colSpan = colSpan;
		this.field = field;
		this.info = info;
	}
}
