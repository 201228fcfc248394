/*
 * Builds the record from a hyperlink range and a tooltip string, writes it field by field and
 * reads back the same layout.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF HLINKTOOLTIP record (opcode 0x800): the record type again, the cell range of its hyperlink
 * and the tooltip as a zero-terminated UTF-16 string.
 */
class Tip extends Biff {

	int rowFirst;

	int rowLast;

	short colFirst;

	short colLast;

	char[] text = new char[0];

	public Tip() {
	}

	public Tip(int rwF, int rwL, short colF, short colL, String tip) {
		rowFirst = rwF;
		rowLast = rwL;
		colFirst = colF;
		colLast = colL;
		text = tip.toCharArray();
		// The 10 bytes are the repeated type and the four range fields, then 2 per character and 2
		// for the terminator: "Hi" gives 16.
		length = 10 + text.length * 2 + 2;
	}

	public final int opcode() {
		return 0x800;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, opcode());
		writeShort(ras, rowFirst);
		writeShort(ras, rowLast);
		writeShort(ras, colFirst);
		writeShort(ras, colLast);
		for (int i = 0; i < text.length; i++)
			writeShort(ras, text[i]);
		writeShort(ras, 0);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		readShort(ras);
		rowFirst = readIntWithShortFormat(ras);
		rowLast = readIntWithShortFormat(ras);
		colFirst = readShort(ras);
		colLast = readShort(ras);
		// This undoes the constructor's length sum and leaves out the terminator, which is read
		// separately after the loop.
		text = new char[(length - 10) / 2 - 1];
		for (int i = 0; i < text.length; i++)
			text[i] = (char) readShort(ras);
		readShort(ras);
	}
}
