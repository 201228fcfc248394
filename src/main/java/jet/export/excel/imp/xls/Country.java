/*
 * Writes and reads a Country record with two 2-byte country codes, both 1 until they are set or
 * read.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF Country record (opcode 0x8c).
 */
class Country extends Biff {

	short defaultCountry = 1;

	short currentCountry = 1;

	public Country() {
		length = 4;
	}

	public final int opcode() {
		return 0x8c;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		// The default code is written before the current code, and input reads them back in that
		// same order.
		writeShort(ras, defaultCountry);
		writeShort(ras, currentCountry);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		defaultCountry = readShort(ras);
		currentCountry = readShort(ras);
	}
}
