package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF Date1904 record (opcode 0x22).
 */
class Date1904 extends Biff {

	short value;

	public Date1904() {
		length = 2;
	}

	public final int opcode() {
		return 0x22;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, value);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		value = readShort(ras);
	}
}
