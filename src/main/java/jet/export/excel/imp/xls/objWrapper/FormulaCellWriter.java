/*
 * Holds a BIFF formula cell of cell type 3: the formula text as it was given, and a cached double
 * that stays 0.0 until setValue is called.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.FormulaCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A cell holding a formula and its value as last calculated.
 */
public class FormulaCellWriter extends BlankCellWriter implements FormulaCell {

	private String formula;

	private double value;

	public FormulaCellWriter(GlobalWorksheet gws, int row, int col, String formula) {
		super(gws, row, col, (byte) 3);
		this.formula = formula;
	}

	public String getFormulaStr() {
		return formula;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
