package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF Iteration record (opcode 0x11).
 */
class Iteration extends Biff {

	short value;

	public Iteration() {
		length = 2;
	}

	public final int opcode() {
		return 0x11;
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
