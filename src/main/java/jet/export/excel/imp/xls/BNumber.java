package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF NUMBER record (opcode 0x203): a cell holding an 8-byte IEEE double after the cell fields.
 */
public class BNumber extends Blank {

	double value;

	public BNumber() {
		length = 14;
	}

	public BNumber(int row, int col, short xfIdx) {
		super(row, col, xfIdx);
		length = 14;
	}

	public final int opcode() {
		return 0x203;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeLong(ras, Double.doubleToLongBits(value));
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		super.input(ras);
		value = Double.longBitsToDouble(readLong(ras));
	}

	public void setValue(double value) {
		this.value = value;
	}
}
