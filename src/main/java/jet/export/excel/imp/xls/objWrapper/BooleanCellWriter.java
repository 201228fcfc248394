package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.BooleanCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A cell holding a boolean: value 1 for true, and the error flag 0, which marks it as a boolean
 * rather than an error code.
 */
public class BooleanCellWriter extends BlankCellWriter implements BooleanCell {

	private boolean value;

	public BooleanCellWriter(GlobalWorksheet gws, int row, int col) {
		super(gws, row, col, (byte) 4);
	}

	public void setBooleanValue(boolean value) {
		this.value = value;
	}

	public byte getBooleanValue() {
		return (byte) (value ? 1 : 0);
	}

	public byte getErrorValue() {
		return 0;
	}
}
