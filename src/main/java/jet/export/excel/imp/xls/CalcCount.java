package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF CalcCount record (opcode 0x0c).
 */
class CalcCount extends Biff {

	/** the iteration count */
	short value = 100;

	public CalcCount() {
		length = 2;
	}

	public final int opcode() {
		return 0x0c;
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
