package jet.bean;

/**
 * The settings of a PostScript export.
 */
public class PSParameter {
	private boolean noMargin = false;

	public void setNoMargin(boolean b) { noMargin = b; }
	public boolean isNoMargin() { return noMargin; }
}
