package jet.bean;

/**
 * The settings of an Excel export: the BIFF8 writer or the older one, the word wrap kind, and
 * the export number the caller gives.
 */
public class ExcelParameter {
	private boolean biff8 = false;
	private int param = 0;
	private int wordWrapType = 0;

	public void setBiff8(boolean b) { biff8 = b; }
	public boolean isBiff8() { return biff8; }
	public void setParam(int p) { param = p; }
	public void setWordWrapType(int type) { wordWrapType = type; }
	public int getWordWrapType() { return wordWrapType; }

	/** The layout engine of type 1 instead of the BIFF writers. */
	public boolean isNewExcelLayout() { return false; }
	/** .xls rather than .xlsx. */
	public boolean isXlsFormat() { return true; }
	public boolean isExportShape() { return true; }
	public boolean isShareLabel() { return false; }
	public boolean isPrintGridlines() { return false; }
	public String getPrintPageHeader() { return null; }
	public String getPrintPageFooter() { return null; }
}
