package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF RefMode record (opcode 0x0f).
 */
class RefMode extends Biff {

	/** 1 is the A1 reference mode */
	short value = 1;

	public RefMode() {
		length = 2;
	}

	public final int opcode() {
		return 0x0f;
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
