/*
 * Writes and reads a BookBool record whose 2-byte body is the single field saveLinkValues, which
 * starts at 0.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF BookBool record (opcode 0xda).
 */
class BookBool extends Biff {

	short saveLinkValues;

	public BookBool() {
		length = 2;
	}

	public final int opcode() {
		return 0xda;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		// Written little-endian right after the header, so output reports 6 bytes.
		writeShort(ras, saveLinkValues);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		saveLinkValues = readShort(ras);
	}
}
