package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF CalcMode record (opcode 0x0d).
 */
class CalcMode extends Biff {

	/** 1 calculates automatically */
	short value = 1;

	public CalcMode() {
		length = 2;
	}

	public final int opcode() {
		return 0x0d;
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
