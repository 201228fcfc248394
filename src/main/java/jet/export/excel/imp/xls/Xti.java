/*
 * Holds one three-short reference (supBook, first sheet, last sheet) and writes it through a
 * Biff's short writer.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Xti {
	short supBook;
	short firstSheet;
	short lastSheet;

	public Xti() {
	}

	public Xti(short supBook, short firstSheet, short lastSheet) {
		this.supBook = supBook;
		this.firstSheet = firstSheet;
		this.lastSheet = lastSheet;
	}

	/**
	 * Six bytes, matching the three shorts that writeTo emits.
	 */
	protected int getLength() {
		return 6;
	}

	void writeTo(RandomAccessStream out, Biff biff)
			throws IOException {
		biff.writeShort(out, supBook);
		biff.writeShort(out, firstSheet);
		biff.writeShort(out, lastSheet);
	}
}
