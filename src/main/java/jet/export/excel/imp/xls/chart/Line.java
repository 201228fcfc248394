package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart group record holding one flags short; STACKED, F100 and HASSHADOW are independent bits.
 */
public class Line extends Biff {

	public static final short STACKED = 0x0001;
	public static final short F100 = 0x0002;
	public static final short HASSHADOW = 0x0004;

	short lineFlags;

	/**
	 * constructor<br>
	 *
	 */
	public Line() {
		super();

		// One short is 2 bytes; this also applies to Line(short), which chains here.
		length = 2;
	}

	/**
	 * specifies whether the chart group is stacked.<br>
	 *
	 * @param isStacked boolean
	 */
	public void setIsStacked(boolean isStacked) {
		// Only the STACKED bit changes; F100 and HASSHADOW keep their values. The cast is needed
		// because the bit operations yield an int.
		lineFlags = (short)(isStacked ? lineFlags | STACKED : lineFlags & ~STACKED);
	}

	/**
	 * specifies whether the chart group is 100% stacked.<br>
	 *
	 * @param f100 boolean
	 */
	public void setIsF100(boolean f100) {
		lineFlags = (short)(f100 ? lineFlags | F100 : lineFlags & ~F100);
	}

	/**
	 * constructor<br>
	 *
	 * @param lineFlags short
	 */
	public Line(short lineFlags) {
		this();

		// Replaces all flag bits at once, including any set earlier.
		this.lineFlags = lineFlags;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4120;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, lineFlags);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		lineFlags = readShort(buffer);
	}

	/**
	 * checks whether the chart group is stacked.<br>
	 *
	 * @return boolean true if the chart group is stacked
	 */
	public boolean isStacked() {
		return (lineFlags & STACKED) == STACKED;
	}

	/**
	 * if the bit is set the chart is 100% stacked.<br>
	 *
	 * @return boolean true if the chart group is 100% stacked
	 */
	public boolean isF100() {
		return (lineFlags & F100) == F100;
	}

	/**
	 * checks whether to shadow the chart group.<br>
	 *
	 * @return boolean true if the chart group has shadows
	 */
	public boolean isHasShadow() {
		return (lineFlags & HASSHADOW) == HASSHADOW;
	}

	/**
	 * specifies whether to shadow the chart group.<br>
	 *
	 * @param hasShadow boolean true to shadow the chart group
	 */
	public void setHasShadow(boolean hasShadow) {
		lineFlags = (short)(hasShadow ? lineFlags | HASSHADOW : lineFlags & ~HASSHADOW);
	}
}
