package jet.export.excel.v7x.xlsAffix;

import jet.datastream.DSField;

/**
 * Fields merged into one cell: the first field, which gives the cell its format, and the width
 * of them all.
 */
public class MergeFieldInfor {

	private DSField field;
	private int width;

	public MergeFieldInfor(DSField field) {
		this.field = field;
	}

	public DSField getField() {
		return field;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
