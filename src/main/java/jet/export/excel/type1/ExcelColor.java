package jet.export.excel.type1;

import java.awt.Color;

import jet.datastream.DSParagraphText;
import jet.export.excel.api.ExcelFactory;
import jet.export.util.CCUtil;

/**
 * The colors the sheet maker gives cells and borders.
 */
class ExcelColor {

	ExcelColor(ExcelFactory factory) {
	}

	/**
	 * The RGB of a color, without its alpha, so that new Color(rgb) gives it back.
	 */
	static int calculateColor(Color color) {
		return color.getRGB() & 0xFFFFFF;
	}

	/**
	 * {foreground, background, border color} of a paragraph text; a color it does not set is null.
	 */
	Color[] getParaTextColor(DSParagraphText text) {
		return new Color[] { CCUtil.getColorPropertyByName(text, "Foreground"),
				CCUtil.getColorPropertyByName(text, "Background"),
				CCUtil.getColorPropertyByName(text, "BorderColor") };
	}
}
