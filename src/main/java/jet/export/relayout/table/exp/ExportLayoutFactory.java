/*
 * Gives the Excel export its table layout, an ExcelTableLayout built from the formula, odd flag
 * and cache passed in.
 */
package jet.export.relayout.table.exp;

import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.reLayout.ExcelTableLayout;

/**
 * Makes the table layouts of the exports.
 */
public class ExportLayoutFactory
{
	public static ExcelTable getInstance(ExcelFormular formular, boolean isOdd, ExcelCache cache)
	{
		return new ExcelTableLayout(formular, isOdd, cache);
	}
}
