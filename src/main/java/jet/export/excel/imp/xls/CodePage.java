/*
 * Holds the workbook's text code page as a 2-byte body. The value must be given to the
 * constructor, since there is no default.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF CODEPAGE record (opcode 0x42); 1200 is UTF-16.
 */
class CodePage extends Biff {

	short codePage;

	public CodePage(short codePage) {
		this.codePage = codePage;
		length = 2;
	}

	public final int opcode() {
		return 0x42;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, codePage);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		// Replaces the value given to the constructor.
		codePage = readShort(ras);
	}
}
