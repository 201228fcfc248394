package jet.export.rtf.api;

import java.awt.Color;

/**
 * A line or border: color (null for no line), width, style (0 none, 1 single, 2 double, 3 to 5
 * the compound lines), dash type (6 dash, 7 long dash, 8 dash dot, 9 dot, 10 dash dot dot, 11 to
 * 13 the long variants) and arrow heads (14 none, 15 to 18 the kinds). The export reuses a line
 * once a writer has taken it and called reset.
 */
public class LineInfo {

	/** EMUs in a twip */
	private static final int EMU_PER_TWIP = 635;

	private Color lineColor;

	private int twipWidth;

	private byte lineStyle = 1;

	private byte lineDash;

	private int beginArrowStyle = 14;

	private int endArrowStyle = 14;

	private PatternInfo pattern;

	private boolean canBeReuse = false;

	public void setColor(Color color) {
		lineColor = color;
		canBeReuse = false;
	}

	public Color getLineColor() {
		return lineColor;
	}

	/**
	 * The width in twips.
	 */
	public void setLineWidth(int width) {
		twipWidth = width;
		canBeReuse = false;
	}

	/**
	 * The width in EMUs, as drawing shapes take it.
	 */
	public int getLineWidth() {
		return twipWidth * EMU_PER_TWIP;
	}

	public int getTwipLineWidth() {
		return twipWidth;
	}

	public void setLineStyle(byte style) {
		lineStyle = style;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setDashed(byte dash) {
		lineDash = dash;
	}

	public int getLineDash() {
		return lineDash;
	}

	public int getBeginArrowStyle() {
		return beginArrowStyle;
	}

	public int getEndArrowStyle() {
		return endArrowStyle;
	}

	public PatternInfo getPattern() {
		return pattern;
	}

	/**
	 * True when nothing is drawn: no color, no width or style 0.
	 */
	public boolean isNoLine() {
		return lineColor == null || twipWidth <= 0 || lineStyle == 0;
	}

	public boolean equal(LineInfo other) {
		if (other == this)
			return true;
		return twipWidth == other.twipWidth && lineStyle == other.lineStyle && lineDash == other.lineDash
				&& (lineColor == null ? other.lineColor == null : lineColor.equals(other.lineColor));
	}

	/**
	 * Marks the line as written, so the export may fill it again.
	 */
	public void reset() {
		canBeReuse = true;
	}

	public boolean canBeReuse() {
		return canBeReuse;
	}
}
