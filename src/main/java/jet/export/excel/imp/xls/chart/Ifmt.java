/*
 * Holds one number-format index short, which output writes after the inherited part and input
 * reads back.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Ifmt extends Biff {

	short formatIndex;

	/**
	 * constructor<br>
	 *
	 */
	public Ifmt() {
		super();
	}

	/**
	 * constructor<br>
	 *
	 * @param formatIndex short
	 */
	public Ifmt(short formatIndex) {
		this();

		this.formatIndex = formatIndex;

		// Only this constructor sets length, to 2 for the single short.
		length = 2;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4174;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, formatIndex);

		// Returns the body length plus 4, so length must match the one short written above.
		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {
		formatIndex = readShort(buffer);
	}
}
