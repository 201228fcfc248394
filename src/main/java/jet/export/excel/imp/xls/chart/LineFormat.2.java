package jet.export.excel.imp.xls.chart;

import java.awt.Color;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

/**
 * Line format record: an RGB int, then pattern, weight, flags and color index shorts.
 */
public class LineFormat extends Biff {

	public static final short AUTOFORMAT = 0x0001;
	public static final short DRAWTICK = 0x0004;

	public static final short PATTERN_SOLID = 0x0000;
	public static final short PATTERN_DASH = 0x0001;
	public static final short PATTERN_DOT = 0x0002;
	public static final short PATTERN_DASH_DOT = 0x0003;
	public static final short PATTERN_DASHDOT_DOT = 0x0004;
	public static final short PATTERN_NONE = 0x0005;
	public static final short PATTERN_DARKGRAYPATTERN = 0x0006;
	public static final short PATTERN_MEDIUMGRAYPATTERN = 0x0007;
	public static final short PATTERN_LIGHTGRAYPATTERN = 0x0008;

	/**
	 * 0xFFFF as a short is -1.
	 */
	public static final short WEIGHT_HAIRLINE	= (short) 0xFFFF;
	public static final short WEIGHT_NARROW		= 0x0000;
	public static final short WEIGHT_MEDIUM		= 0x0001;
	public static final short WEIGHT_WIDE		= 0x0002;

	int colorRgb;

	short pattern;
	short weight;
	short flags;
	short colorIndex;

	private ColorTable colorTable;

	/**
	 * constructor<br>
	 *
	 */
	public LineFormat(ColorTable colorTable) {
		super();

		// One int and four shorts make 4 + 8 = 12 bytes. Every constructor chains here.
		length = 12;

		this.colorTable = colorTable;
	}

	/**
	 * @param i
	 */
	public void setColorIndex(short i) {
		colorIndex = i;
	}

	/**
	 * @param i
	 */
	public void setColorRgb(int i) {
		colorRgb = i;
	}

	/**
	 * constructor<br>
	 *
	 * @param colorRgb int
	 * @param pattern short
	 * @param weight short
	 * @param flags short
	 * @param colorIndex short
	 */
	public LineFormat(int colorRgb,
                      short pattern,
                      short weight,
                      short flags,
                      short colorIndex,
                      ColorTable colorTable) {
		this(colorTable);

		this.colorRgb = colorRgb;
		this.pattern = pattern;
		this.weight = weight;
		this.flags = flags;
		this.colorIndex = colorIndex;
	}

	public LineFormat(Color lineColor,
                      byte pattern,
                      int width,
                      ColorTable colorTable) {

		this(colorTable);
		colorRgb = colorTable.getColorRGB(lineColor);
		// A negative byte widens to a negative short.
		this.pattern = (short)pattern;
		colorIndex = colorTable.addColor(lineColor);
		// Width maps to weight: below 10 gives hairline, 10 to 19 narrow, 20 to 35 medium, above
		// 35 wide. For example 15 gives NARROW, 35 MEDIUM and 36 WIDE.
		weight = width < 20 ? width < 10 ? WEIGHT_HAIRLINE : WEIGHT_NARROW : width > 35 ? WEIGHT_WIDE : WEIGHT_MEDIUM;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4103;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		// These adjustments change the stored fields, not only the bytes written.
		if (colorTable.needUpdateIndex()) {
			// Only non-negative indices are remapped; negative ones are written as they are.
			if (colorIndex >= 0)
				colorIndex = colorTable.updateColorIndex(colorIndex);
		}
		// -1 is never written; it becomes 0.
		if (colorRgb == -1)
			colorRgb = 0;

		writeInt(buffer, colorRgb);
		writeShort(buffer, pattern);
		writeShort(buffer, weight);
		writeShort(buffer, flags);
		writeShort(buffer, colorIndex);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		colorRgb = readInt(buffer);
		pattern = readShort(buffer);
		weight = readShort(buffer);
		flags = readShort(buffer);
		colorIndex = readShort(buffer);
	}

	/**
	 * set The line pattern.<br>
	 *
	 * @param pattern short
	 */
	public void setPattern(short pattern) {
		this.pattern = pattern;
	}

	/**
	 * get The line pattern.<br>
	 *
	 * @return short
	 */
	public short getPattern() {
		return pattern;
	}

	/**
	 * set The line weight.<br>
	 *
	 * @param weight short
	 */
	public void setWeight(short weight) {
		this.weight = weight;
	}

	/**
	 * get The line weight.<br>
	 *
	 * @return short
	 */
	public short getWeight() {
		return weight;
	}

	/**
	 * checks whether Microsoft Excel automatically chooses a line color.<br>
	 *
	 * @return boolean
	 */
	public boolean isAutoFormat() {
		return (flags & AUTOFORMAT) == AUTOFORMAT;
	}

	/**
	 * checks whether Microsoft Excel draws tick marks for the axis.<br>
	 *
	 * @return boolean
	 */
	public boolean isDrawTick() {
		return (flags & DRAWTICK) == DRAWTICK;
	}

	/**
	 * @param draw whether to draw tick marks.
	 */
	public void setDrawTick(boolean draw) {
		flags = (short)(draw ? flags | DRAWTICK : flags & ~DRAWTICK);
	}

	public void setAutoColor(boolean auto) {
		// Bit 0x0008 has no named constant; it is separate from AUTOFORMAT (0x0001) and DRAWTICK
		// (0x0004).
		flags = (short)(auto ? flags | 0x0008 : flags & ~0x0008);
	}
}
