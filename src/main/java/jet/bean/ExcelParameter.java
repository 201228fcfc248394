package jet.bean;

/**
 * The settings of an Excel export: the BIFF8 writer or the older one, the word wrap kind, and
 * the export number the caller gives.
 */
public class ExcelParameter {
	private boolean biff8 = false;
	private int param = 0;
	private int wordWrapType = 0;
	private boolean newExcelLayout = false;
	private boolean xlsFormat = true;
	private boolean exportShape = true;
	private boolean shareLabel = false;
	private boolean printGridlines = false;
	private String printPageHeader = null;
	private String printPageFooter = null;

	public void setBiff8(boolean b) { biff8 = b; }
	public boolean isBiff8() { return biff8; }
	public void setParam(int p) { param = p; }
	public void setWordWrapType(int type) { wordWrapType = type; }
	public int getWordWrapType() { return wordWrapType; }

	/** The layout engine of type 1 instead of the BIFF writers. */
	public void setNewExcelLayout(boolean b) { newExcelLayout = b; }
	public boolean isNewExcelLayout() { return newExcelLayout; }
	/** .xls rather than .xlsx. */
	public void setXlsFormat(boolean b) { xlsFormat = b; }
	public boolean isXlsFormat() { return xlsFormat; }
	public void setExportShape(boolean b) { exportShape = b; }
	public boolean isExportShape() { return exportShape; }
	public void setShareLabel(boolean b) { shareLabel = b; }
	public boolean isShareLabel() { return shareLabel; }
	public void setPrintGridlines(boolean b) { printGridlines = b; }
	public boolean isPrintGridlines() { return printGridlines; }
	public void setPrintPageHeader(String header) { printPageHeader = header; }
	public String getPrintPageHeader() { return printPageHeader; }
	public void setPrintPageFooter(String footer) { printPageFooter = footer; }
	public String getPrintPageFooter() { return printPageFooter; }
}
