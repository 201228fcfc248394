package jet.datastream;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Splitting a field's text over the lines of a paragraph.
 */
class ParagraphTools {

	/**
	 * The number of leading characters of text that fit in width when drawn in font (both in the
	 * same unit), at least one while text is not empty.
	 */
	static int splitDrityData(String text, int width, Font font) {
		FontRenderContext frc = new FontRenderContext(null, false, true);
		int n = 0;
		while (n < text.length()
				&& font.getStringBounds(text, 0, n + 1, frc).getWidth() <= width)
			n++;
		return text.length() > 0 ? Math.max(n, 1) : 0;
	}
}
