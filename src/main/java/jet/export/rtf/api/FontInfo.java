/*
 * One text run's font as mutable properties. A new instance is 10-point Arial, neither bold nor
 * italic, with no effect or underline, so callers set only what differs.
 */
package jet.export.rtf.api;

/**
 * The font of a text run: name, size in points, bold, italic, effects and underline.
 */
public class FontInfo {

	private String fontName = "Arial";

	private int fontSize = 10;

	private boolean bold;

	private boolean italic;

	/**
	 * Null means the run has no effects; no default object is created.
	 */
	private FontEffectInfo effect;

	/**
	 * Null means no underline; UnderLineInfo.getUnderLineInfo builds one from a report style.
	 */
	private UnderLineInfo underLine;

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return bold;
	}

	public void setItaliac(boolean italic) {
		this.italic = italic;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setEffect(FontEffectInfo effect) {
		this.effect = effect;
	}

	public FontEffectInfo getEffect() {
		return effect;
	}

	public void setUnderLine(UnderLineInfo underLine) {
		this.underLine = underLine;
	}

	public UnderLineInfo getUnderLine() {
		return underLine;
	}
}
