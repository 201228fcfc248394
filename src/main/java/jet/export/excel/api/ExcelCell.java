package jet.export.excel.api;

/**
 * A cell of a sheet, at a 0-based row and column, spanning rowSpan rows and colSpan columns.
 */
public interface ExcelCell {

	int getRow();

	int getCol();

	/**
	 * The kind of cell, as each writer numbers it.
	 */
	byte getCellType();

	CellStyle getCellStyle();

	void setCellStyle(CellStyle style);

	void setRowSpan(int rowSpan);

	void setColSpan(int colSpan);

	HyperLink getHyperLink();

	void setHyperLink(HyperLink link);
}
