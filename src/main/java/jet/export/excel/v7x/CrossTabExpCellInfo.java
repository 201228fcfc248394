package jet.export.excel.v7x;

import guitools.toolkit.Offset;

import java.io.IOException;

import jet.datastream.DSCTField;

/**
 * Places the fields of a crosstab in the rows and columns of a layout: the fields are registered
 * first, at the offset of their crosstab part; once the layout is done, getDimension gives the
 * cells of each field. The layouts are either the page's own (setRowLayout, setColLayout) or
 * ones of the crosstab alone (setRowInfo, setColInfo).
 */
abstract class CrossTabExpCellInfo {

	private RowLayout rowLayout;
	private ColLayout colLayout;
	/**
	 * HEADER (0) or FOOTER (1) puts the rows into the page header or footer; any other value
	 * into the body.
	 */
	private byte areaType = -1;
	private Offset curOffset = new Offset(0, 0);

	public void setRowLayout(RowLayout layout, byte areaType) {
		this.rowLayout = layout;
		this.areaType = areaType;
	}

	public void setColLayout(ColLayout layout) {
		this.colLayout = layout;
	}

	public void setRowInfo(PageRowColInfo info, byte areaType) {
		setRowLayout(info, areaType);
	}

	public void setColInfo(PageRowColInfo info) {
		setColLayout(info);
	}

	public void setCurOffset(Offset offset) {
		this.curOffset = offset;
	}

	/**
	 * Adds the field's rows and columns, at the current offset, to the layouts, as those of a
	 * cell that may be merged: a cell taller than a row or wider than a column keeps to the rows
	 * and columns it starts, so it is not merged over the next cell.
	 */
	public void register(DSCTField field) {
		int x = curOffset.dx + field.getX();
		int y = curOffset.dy + field.getY();
		if (areaType == 0 || areaType == 1) {
			rowLayout.addHeaderFooterMayMergedObj(y, field.getHeight(), areaType == 0);
		} else {
			rowLayout.addMayMergedObj(y, field.getHeight());
		}
		colLayout.addMayMergedObj(x, field.getWidth());
	}

	/**
	 * The cells of a registered field at the current offset.
	 */
	public SizeInfo getDimension(DSCTField field) throws IOException {
		int x = curOffset.dx + field.getX();
		int y = curOffset.dy + field.getY();
		SpanInfo rows = rowLayout.getMayMergedObjIndx(y, field.getHeight());
		SpanInfo cols = colLayout.getMayMergedObjIndx(x, field.getWidth());
		return new SizeInfo(rows.getIndex(), cols.getIndex(), Math.max(1, rows.getSpan()),
				Math.max(1, cols.getSpan()));
	}

	/**
	 * Called when every field is registered.
	 */
	public void addFinished() {
	}

	public int getRowNumber() throws IOException {
		return rowLayout.getRowNum();
	}

	public int getColNumber() throws IOException {
		return colLayout.getColNum();
	}

	/**
	 * Forgets the offset of the last part; the layouts stay with their owners.
	 */
	public void clear() {
		curOffset = new Offset(0, 0);
	}
}
