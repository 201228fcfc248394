package jet.export.excel.v7x.xlsAffix;

import java.awt.Color;
import java.awt.Font;

/**
 * A text cell whose look is already known, such as the title of a parameter form: its text,
 * font, horizontal alignment (0 left, 1 right, 2 center), underline and colors. It is centered
 * vertically.
 */
public class ReadyTextCell {

	private String value;
	private Font font;
	private int halign;
	private boolean underline;
	private Color background;
	private Color foreColor;

	public ReadyTextCell(String value, Font font, int halign, boolean underline, Color background,
			Color foreColor) {
		this.value = value;
		this.font = font;
		this.halign = halign;
		this.underline = underline;
		this.background = background;
		this.foreColor = foreColor;
	}

	public String getValue() {
		return value;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * The size of the font, in points.
	 */
	public double getFontSize() {
		return font.getSize2D();
	}

	public int getHalign() {
		return halign;
	}

	/**
	 * 0, the vertical center.
	 */
	public int getValign() {
		return 0;
	}

	public boolean hasUnderLine() {
		return underline;
	}

	public Color getBackground() {
		return background;
	}

	public Color getForeColor() {
		return foreColor;
	}
}
