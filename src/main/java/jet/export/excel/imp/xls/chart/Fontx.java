/*
 * Wraps one font index short: output writes it after the inherited part and returns length plus 4,
 * and input reads it back.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Fontx extends Biff {

	short fontIndex;


	/**
	 * constructor<br>
	 *
	 */
	public Fontx() {
		super();

	}

	/**
	 * constructor<br>
	 *
	 * @param fontIndex short
	 */
	public Fontx(short fontIndex) {
		this();
		this.fontIndex = fontIndex;

		// The 2-byte body holds only fontIndex; the no-argument constructor does not set length
		// here.
		length = 2;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4134;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, fontIndex);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		fontIndex = readShort(buffer);
	}

}
