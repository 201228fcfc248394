package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class DropBar extends Biff {

	/**
	 * Starts at 150 until setGap or input() replaces it.
	 */
	short gap = 150;

	/**
	 * constructor<br>
	 *
	 */
	public DropBar() {
		super();

		// The payload is the single gap short, 2 bytes; keep it in step with output().
		length = 2;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4157;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, gap);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		gap = readShort(buffer);
	}

	/**
	 * gets the gap size between drop bars and a category.<br>
	 *
	 * @return short gap size
	 */
	public short getGap() {
		return gap;
	}

	/**
	 * sets the gap size between drop bars and a category.<br>
	 *
	 * @param gap short gap size
	 */
	public void setGap(short gap) {
		this.gap = gap;
	}
}
