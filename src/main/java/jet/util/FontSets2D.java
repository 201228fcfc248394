package jet.util;

import java.awt.GraphicsEnvironment;

/**
 * The font families of the system, through the graphics environment.
 */
public class FontSets2D {
	public static String[] getAllFonts() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}
}
