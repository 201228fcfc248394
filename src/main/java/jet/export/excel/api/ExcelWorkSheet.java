package jet.export.excel.api;

import jet.export.excel.api.chart.ChartInfo;

/**
 * A sheet of a workbook: its cells, column widths, row heights, images, shapes and charts.
 */
public interface ExcelWorkSheet {

	String getSheetName();

	void addCell(ExcelCell cell) throws DocumentException;

	/**
	 * The width of a 0-based column.
	 */
	void setColWidth(short col, double width);

	/**
	 * The height of a 0-based row.
	 */
	void setRowHeight(int row, double height) throws DocumentException;

	void addImage(ExcelImageInfo image, LocInfo loc) throws DocumentException;

	void addShape(ExcelShapeInfo shape, LocInfo loc) throws DocumentException;

	void addChart(ChartInfo chart, LocInfo loc) throws DocumentException;

	void setPageInfo(PageInfoSetup setup);

	void setWindowsOption(WindowsOptions options);
}
