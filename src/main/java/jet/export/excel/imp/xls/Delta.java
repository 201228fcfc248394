package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF Delta record (opcode 0x10).
 */
class Delta extends Biff {

	/** the maximum change of an iteration */
	double value = 0.001;

	public Delta() {
		length = 8;
	}

	public final int opcode() {
		return 0x10;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeLong(ras, Double.doubleToLongBits(value));
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		value = Double.longBitsToDouble(readLong(ras));
	}
}
