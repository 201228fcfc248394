package jet.bean;

/**
 * The settings of an RTF export.
 */
public class RtfParameter {
	private boolean noMargin = false;

	public void setNoMargin(boolean b) { noMargin = b; }
	public boolean isNoMargin() { return noMargin; }
	/** Exports the pages as one flowing document instead of page by page. */
	public boolean isExportFlow() { return false; }
}
