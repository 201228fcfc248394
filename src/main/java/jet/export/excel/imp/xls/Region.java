/*
 * Holds an inclusive rectangle of cells, tests whether a cell lies in it, counts its cells, and
 * reads or writes the four bounds as 2-byte values through a Biff record's short helpers.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Region {

	private int rowFirst; // note that these are ints, not shorts
	private int rowLast;
	short colFirst;
	short colLast;

	public Region() {
	}

	public Region( int rowFirst, short colFirst, int rowLast, short colLast ) {
		this.rowFirst = rowFirst;
		this.rowLast = rowLast;
		this.colFirst = colFirst;
		this.colLast = colLast;
	}

	public boolean contains(final int rowIndex, final short colIndex) {
		return (rowFirst <= rowIndex) && (rowLast >= rowIndex) && (colFirst <= colIndex) && (colLast >= colIndex);
	}

	/**
	 * Both ends are inclusive, so rows 2..4 and columns 1..3 give (1 + 4 - 2) * (1 + 3 - 1) = 3 *
	 * 3 = 9 cells.
	 */
	public int getArea() {
		return (1 + rowLast - rowFirst) * (1 + colLast - colFirst);
	}

	/**
	 * Eight bytes, one for each half of the four 2-byte bounds that write emits.
	 */
	protected int getLength() {
		return 8;
	}

	void write( RandomAccessStream s, Biff rec ) throws IOException {
		rec.writeShort( s, rowFirst );
		rec.writeShort( s, rowLast );
		rec.writeShort( s, colFirst );
		rec.writeShort( s, colLast );
	} // Region::write

	/**
	 * Fills this instance's fields and also returns a new Region with the same bounds, so a caller
	 * may use either one.
	 */
	Region read( RandomAccessStream s, Biff rec ) throws IOException {
		rowFirst = rec.readIntWithShortFormat( s );
		rowLast  = rec.readIntWithShortFormat( s );
		colFirst = rec.readShort( s );
		colLast  = rec.readShort( s );
		return new Region( rowFirst, colFirst, rowLast, colLast );
	} // Region::read

}
