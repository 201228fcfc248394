package jet.export.pdf;

import com.mirevo.awt.JFont;

import java.awt.Font;

import jet.util.FontSets;

/**
 * A font of the PDF export: the AWT font of a face, style and size, and the name of the font
 * file it is drawn with. A style the face has no file of is simulated (isNeedChangeStyle).
 */
class PDFFont {
	private static final String[] STYLE_SUFFIX = { "", " Bold", " Italic", " Bold Italic" };

	private Font awtFont;
	private String basedName;
	private String actureName;
	private int style;
	private float size;
	private boolean needChangeStyle;

	PDFFont(String name, int style, float size) {
		this.style = style & (Font.BOLD | Font.ITALIC);
		this.size = size;
		this.awtFont = FontSets.getFont(name, this.style, size);
		if (awtFont == null)
			awtFont = new Font(name, this.style, Math.round(size)).deriveFont(size);
		String base = FontSets.getBaseName(awtFont);
		basedName = base != null ? base : name;
		String styled = basedName + STYLE_SUFFIX[this.style];
		if (this.style != Font.PLAIN && FontSets.getFontPath(styled) == null
				&& FontSets.getFontPath(basedName) != null) {
			// only the plain face has a file: the style is drawn by the PDF writer
			actureName = basedName;
			needChangeStyle = true;
		} else
			actureName = this.style == Font.PLAIN ? basedName : styled;
	}

	Font getAwtFont() {
		return awtFont;
	}

	float getSize() {
		return size;
	}

	/** The face name, without style. */
	String getBasedName() {
		return basedName;
	}

	/** The name of the font the text is drawn with. */
	String getActureName() {
		return actureName;
	}

	/** Whether the font comes from a font file of the user, to be embedded. */
	boolean isJFont() {
		return awtFont instanceof JFont;
	}

	boolean isNeedChangeStyle() {
		return needChangeStyle;
	}

	/** The style (bold 1, italic 2) the PDF writer simulates. */
	int getTrueStyle() {
		return style;
	}
}
