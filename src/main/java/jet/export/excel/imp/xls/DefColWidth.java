/*
 * Writes and reads the default column width as a 2-byte body, 8 characters unless input replaces
 * it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF DefColWidth record (opcode 0x55).
 */
class DefColWidth extends Biff {

	/** the width in characters */
	short width = 8;

	public DefColWidth() {
		length = 2;
	}

	public final int opcode() {
		return 0x55;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		// Written little-endian by Biff.writeShort, straight after the 4-byte header.
		writeShort(ras, width);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		width = readShort(ras);
	}
}
