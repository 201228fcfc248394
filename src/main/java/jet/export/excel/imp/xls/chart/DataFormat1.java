/*
 * Carries four shorts for a chart record (source type, category index, value index, flags) and
 * serializes them in that fixed order. output writes the inherited part and then the four values,
 * and input reads them back in the same order. isAutoFormat tests the low flag bit.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class DataFormat1 extends Biff {

	public static final short ENTIRESERIES = -1;
	public static final short AUTOFORMAT = 0x01;

	short sourceType;
	short categoryIndex;
	short valueIndex;
	short flags;

	/**
	 * constructor<br>
	 *
	 */
	public DataFormat1() {
		super();
	}

	/**
	 * constructor<br>
	 *
	 * @param sourceType short
	 * @param categoryIndex short
	 * @param valueIndex short
	 * @param flags short
	 */
	public DataFormat1(short sourceType,
                       short categoryIndex,
                       short valueIndex,
                       short flags) {

		this();

		this.sourceType = sourceType;
		this.categoryIndex = categoryIndex;
		this.valueIndex = valueIndex;
		this.flags = flags;

		// Four shorts of 2 bytes each give the 8-byte body that output writes; adding or removing
		// a field means changing this count.
		length = 8;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4102;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, sourceType);
		writeShort(buffer, categoryIndex);
		writeShort(buffer, valueIndex);
		writeShort(buffer, flags);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		// The read order must mirror the write order in output, or the four fields end up holding
		// each other's values.
		sourceType = readShort(buffer);
		categoryIndex = readShort(buffer);
		valueIndex = readShort(buffer);
		flags = readShort(buffer);
	}

	public boolean isAutoFormat() {
		// Tests bit 0x01 only: flags 0x0003 gives true, and 0x0002 gives false.
		return (flags & AUTOFORMAT) == AUTOFORMAT;
	}
}
