package jet.export.relayout.table.exp;

import jet.JRStopEngineException;
import jet.datastream.DSTableObject;
import jet.export.excel.reLayout.ExcelInfo;

/**
 * The table layout of the Excel export: tables are registered first and laid out into grids of
 * cells.
 */
public interface ExcelTable
{
	public void register(DSTableObject table);

	/** The cells of the table in the rows and columns of the sheet. */
	public Object[][] getTableObject(DSTableObject table, ExcelInfo info) throws JRStopEngineException;
}
