/*
 * Stores one text-type short for a chart record: output writes it after the inherited part, and
 * input reads it back. The constants 0 to 2 are the values it is meant to hold.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class DefaultText extends Biff {

	public static final short SHOWLABELS = 0;
	public static final short VALANDPERCENT = 1;
	public static final short TEXT = 2;

	short textType;


	/**
	 * constructor<br>
	 *
	 */
	public DefaultText() {
		super();
	}

	/**
	 * constructor<br>
	 *
	 * @param textType short
	 */
	public DefaultText(short textType) {
		this();

		this.textType = textType;

		// Only this constructor fixes length at 2, the size of the single short that output
		// writes.
		length = 2;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4132;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, textType);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		// Reads exactly the one short that output writes.
		textType = readShort(buffer);
	}

}
