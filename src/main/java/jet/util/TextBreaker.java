package jet.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;

/**
 * Measures and clips text in a font, in pixels. With high precision the measure is taken from
 * the font's fractional outline metrics, else from the toolkit's integer metrics.
 */
public class TextBreaker {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public static Toolkit getDefaultToolkit() {
		return Toolkit.getDefaultToolkit();
	}

	public static int charsWidth(String s, Font font, boolean highPrecision) {
		if (s == null || s.length() == 0)
			return 0;
		if (highPrecision)
			return (int) Math.ceil(font.getStringBounds(s, FRC).getWidth());
		return metrics(font).stringWidth(s);
	}

	public static double charsHeight(String s, Font font, boolean highPrecision) {
		if (highPrecision)
			return font.getLineMetrics(s == null ? "" : s, FRC).getHeight();
		return metrics(font).getHeight();
	}

	/**
	 * The longest part of s that fits in width: its start for left alignment (0), its middle for
	 * center (1), its end for right (2).
	 */
	public static String clipString(String s, Font font, int align, int width, boolean highPrecision) {
		if (s == null || charsWidth(s, font, highPrecision) <= width)
			return s;
		int from = 0, to = s.length();
		while (to > from && charsWidth(s.substring(from, to), font, highPrecision) > width) {
			if (align == 2)
				from++;
			else if (align == 1 && ((to - from) & 1) == 0)
				from++;
			else
				to--;
		}
		return s.substring(from, to);
	}

	private static FontMetrics metrics(Font font) {
		return getDefaultToolkit().getFontMetrics(font);
	}
}
