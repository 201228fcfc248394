/*
 * Holds one line-kind code for a chart record and moves it between the object and a
 * RandomAccessStream. output writes the inherited part first and then the code as one short, and
 * input reads that short back. The constants are the kinds it may take, from DROPLINE 0 to
 * LEADERLINE 3.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ChartLine extends Biff {

	public static final short DROPLINE = 0;
	public static final short HILOLINE = 1;
	public static final short SERIESLINE = 2;
	public static final short LEADERLINE = 3;

	short lineType;


	/**
	 * constructor<br>
	 *
	 */
	public ChartLine() {
		super();

		// The body is the single short that output writes, so length stays 2 for every instance,
		// whichever constructor runs.
		length = 2;
	}

	/**
	 * constructor<br>
	 *
	 * @param lineType short
	 */
	public ChartLine(short lineType) {
		this();

		this.lineType = lineType;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4124;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, lineType);

		// Reports length plus 4, so length must always match the bytes written above: here, 2 for
		// the one short.
		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {
		lineType = readShort(buffer);
	}

	/**
	 * get Line Type.<br>
	 *
	 * @return short
	 */
	public short getId() {
		// Despite the accessor name, this returns lineType, the same value that output serializes
		// and input fills.
		return lineType;
	}

	/**
	 * set Line Type.<br>
	 *
	 * @param lineType short
	 */
	public void setId(short lineType) {
		this.lineType = lineType;
	}
}
