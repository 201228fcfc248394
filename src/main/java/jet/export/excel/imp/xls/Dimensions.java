/*
 * Models the record with opcode 0x0200 that holds a sheet's used range. output writes the first
 * row and last row plus one as ints, then the first column and last column plus one as shorts,
 * then a zero short. input reads the same layout back and undoes the plus-one. Bounds stay -1
 * until set, and setDefaults turns an unset first row or first column into 0.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Dimensions extends Biff {

    int firstRow = -1;
    int lastRow = -1;
    int firstCol = -1;
    int lastCol = -1;

    public Dimensions() {
	// 14 body bytes: two 4-byte ints and three 2-byte shorts.
	length = 14;
    }


    public Dimensions(int firstRow, int lastRow, short firstCol, short lastCol) {
	this.firstRow = firstRow;
	this.lastRow = lastRow;
	this.firstCol = firstCol;
	this.lastCol = lastCol;
	length = 14;
    }

    @Override
    public final int opcode() {
	return 0x0200;
    }

    @Override
    public int output(RandomAccessStream aStream) throws IOException {
	super.output(aStream);

	writeInt(aStream, firstRow);
	writeInt(aStream, lastRow + 1);

	writeShort(aStream,(short) firstCol);
	writeShort(aStream,(short) (lastCol + 1));
	writeShort(aStream, (short)0);

	// Returns 14 + 4 = 18.
	return length + 4;
    }

    @Override
    public void input(RandomAccessStream aStream) throws IOException {
	firstRow = readInt(aStream);
	lastRow = readInt(aStream) - 1;
	firstCol = readShort(aStream);
	lastCol = readShort(aStream) - 1;

	readShort(aStream);
    }

    void setDefaults() {
	if (firstRow == -1)
	    firstRow = 0;
	if (firstCol == -1)
	    firstCol = 0;
    }
}
