/*
 * Three independent flags carried as a FontInfo's effect, each false until its setter is called.
 */
package jet.export.rtf.api;

/**
 * The effects of a font: strike through, superscript, subscript.
 */
public class FontEffectInfo {

	private boolean strike;

	private boolean supScript;

	private boolean subScript;

	public void setStrike(boolean strike) {
		this.strike = strike;
	}

	public boolean isStrike() {
		return strike;
	}

	public void setSupScript(boolean supScript) {
		this.supScript = supScript;
	}

	public boolean isSupScript() {
		return supScript;
	}

	public void setSubScript(boolean subScript) {
		this.subScript = subScript;
	}

	public boolean isSubScript() {
		return subScript;
	}
}
