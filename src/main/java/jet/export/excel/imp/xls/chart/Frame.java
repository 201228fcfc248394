/*
 * Holds a border type and an option-flag word for a chart frame record, writing both shorts after
 * the inherited part and reading them back in the same order. The flag constants are bit masks,
 * which isAutoSize and isAutoPosition test against optionFlags.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Frame extends Biff {

	public static final short REGULARBORDER = 0x0000;
	/**
	 * The border values are whole codes stored in borderType as they are. AUTOSIZE and
	 * AUTOPOSITION below are single bits inside optionFlags.
	 */
	public static final short SHADOWBORDER = 0x0004;

	public static final short AUTOSIZE = 0x0001;
	public static final short AUTOPOSITION = 0x0002;

	short borderType;
	short optionFlags;

	/**
	 * constructor<br>
	 *
	 */
	public Frame() {
		super();
	}

	/**
	 * constructor<br>
	 *
	 * @param borderType short
	 * @param optionFlags short
	 */
	public Frame(short borderType,
			short optionFlags) {
		this();
		this.borderType = borderType;
		this.optionFlags = optionFlags;
		// Two shorts make a 4-byte body.
		length = 4;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4146;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, borderType);
		writeShort(buffer, optionFlags);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		borderType = readShort(buffer);
		optionFlags = readShort(buffer);
	}

	public boolean isAutoSize() {
		// Bit test: optionFlags 0x0003 makes both isAutoSize and isAutoPosition true, while 0x0002
		// makes only isAutoPosition true.
		return (optionFlags & AUTOSIZE) == AUTOSIZE;
	}

	public boolean isAutoPosition() {
		return (optionFlags & AUTOPOSITION) == AUTOPOSITION;
	}
}
