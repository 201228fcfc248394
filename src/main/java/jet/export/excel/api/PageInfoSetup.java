/*
 * A setup made by ExcelFactory.creatPageInfoSetup is filled through these setters and attached to
 * a sheet with ExcelWorkSheet.setPageInfo.
 */
package jet.export.excel.api;

/**
 * The print setup of a sheet.
 */
public interface PageInfoSetup {

	void setIsLandscape(boolean landscape);

	void setIsPrintGridlines(boolean print);

	void setPrinterHeader(String header);

	void setPrinterFooter(String footer);

	void setPaperSize(PaperSize paperSize);

	void setScale(short scale);

	void setFitWidth(short fitWidth);

	void setFitHeight(short fitHeight);

	void setPageStart(short pageStart);

	void setHeaderMargin(short margin);

	void setFooterMargin(short margin);

	void setIsDraftPrint(boolean draft);

	void setIsNoColor(boolean noColor);

	/**
	 * True prints across the pages first and then down; false prints down first.
	 */
	void setPrintOrder(boolean overThenDown);

	void setPrintCommentFormat(byte format);

	void setPrintErrorFormat(byte format);

	void setPrintDPI(int dpi);
}
