package jet.export.rtf.api;

import java.awt.Color;

/**
 * A two-color pattern of a line: the fore color over the back color.
 */
public class PatternInfo {

	private Color foreColor;

	private Color backColor;

	public Color getForeColor() {
		return foreColor;
	}

	public Color getBackColor() {
		return backColor;
	}
}
