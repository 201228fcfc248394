package jet.bean;

/**
 * The settings of an RTF export.
 */
public class RtfParameter {
	private boolean noMargin = false;
	private boolean exportFlow = false;

	public void setNoMargin(boolean b) { noMargin = b; }
	public boolean isNoMargin() { return noMargin; }
	/** Exports the pages as one flowing document instead of page by page. */
	public void setExportFlow(boolean b) { exportFlow = b; }
	public boolean isExportFlow() { return exportFlow; }
}
