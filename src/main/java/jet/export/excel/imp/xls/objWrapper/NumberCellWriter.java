/*
 * Holds a BIFF number cell of cell type 1, whose double stays 0.0 until setValue is called, for
 * the worksheet to read through getValue.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.NumberCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A cell holding a number.
 */
public class NumberCellWriter extends BlankCellWriter implements NumberCell {

	private double value;

	public NumberCellWriter(GlobalWorksheet gws, int row, int col) {
		super(gws, row, col, (byte) 1);
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
