package jet.util;

import java.awt.Color;

/**
 * Colors as text: eight hex digits, alpha, red, green and blue.
 */
public class MiscTools {
	public static String mapColorToString(Color c) {
		return String.format("%08X", c.getRGB());
	}

	public static Color mapStringToColor(String s) {
		return new Color((int) Long.parseLong(s.trim(), 16), s.trim().length() > 6);
	}
}
