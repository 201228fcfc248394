package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * The font of a chart text. It remembers its color for the chart records that write the color
 * itself, and it is never shared with the fonts of cells.
 */
public class ChartFont extends BFont {

	private Color color;

	public ChartFont(ColorTable colorTable) {
		super(colorTable);
	}

	public void setFontColor(Color color) {
		super.setFontColor(color);
		this.color = color;
	}

	/**
	 * The color set last, null when none was set.
	 */
	public Color getColor() {
		return color;
	}

	boolean isRich() {
		return true;
	}
}
