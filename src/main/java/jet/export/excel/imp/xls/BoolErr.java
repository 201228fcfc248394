/*
 * A cell record that follows Blank's 6 row, column and format bytes with one value byte and one
 * error flag byte.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF BOOLERR record (opcode 0x205): a boolean (errorFlag 0) or an error code (errorFlag 1).
 */
class BoolErr extends Blank {

	byte value;

	byte errorFlag;

	public BoolErr() {
		// Sets the length after Blank's constructor has set 6, so the two extra bytes are counted.
		length = 8;
	}

	public BoolErr(int row, int col, short xfIdx) {
		super(row, col, xfIdx);
		length = 8;
	}

	public final int opcode() {
		return 0x205;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		ras.writeByte(value);
		ras.writeByte(errorFlag);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		// Unlike Blank.input, this reads Blank's 6 cell bytes before the value and the flag, in
		// the same order output wrote them.
		super.input(ras);
		value = ras.readByte();
		errorFlag = ras.readByte();
	}
}
