package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.LineStyle;
import jet.export.excel.imp.xls.chart.LineFormat;

/**
 * A line of a drawing or chart: its dash type (the drawing line styles of ImgInfo: 0 solid, 2
 * dot, 6 dash, 7 long dash, 8 dash dot, 9 long dash dot, 10 long dash dot dot), color and width in
 * points. A null color draws no line.
 */
public class BorderInfo implements LineStyle {

	private short type;

	private Color color = Color.black;

	private double weight;

	private double transparency;

	private ColorTable colorTable;

	public BorderInfo(byte type, ColorTable colorTable) {
		this.type = type;
		this.colorTable = colorTable;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setWidth(double width) {
		weight = width;
	}

	public void setTransparency(double transparency) {
		this.transparency = transparency;
	}

	public short getType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * The palette index of the color, -1 without a color.
	 */
	public short getColorIdx() {
		return color == null ? -1 : colorTable.addColor(color);
	}

	public double getWeight() {
		return weight;
	}

	public double getLineWeight() {
		return weight;
	}

	/**
	 * The chart line format of this line; drawTick also sets its tick flag, for axis lines.
	 */
	public LineFormat getFormat(boolean drawTick) {
		LineFormat format;
		if (color == null) {
			format = new LineFormat(0, LineFormat.PATTERN_NONE, LineFormat.WEIGHT_HAIRLINE, (short) 0,
					(short) 0x4d, colorTable);
		}
		else {
			// the width in points is given in twentieths, which the record's weights are mapped from
			format = new LineFormat(color, chartPattern(), (int) (weight * 20), colorTable);
		}
		format.setDrawTick(drawTick);
		return format;
	}

	private byte chartPattern() {
		switch (type) {
			case 1:
			case 2:
			case 3:
				return LineFormat.PATTERN_DOT;
			case 6:
			case 7:
				return LineFormat.PATTERN_DASH;
			case 8:
			case 9:
				return LineFormat.PATTERN_DASH_DOT;
			case 10:
				return LineFormat.PATTERN_DASHDOT_DOT;
			default:
				return LineFormat.PATTERN_SOLID;
		}
	}
}
