package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF BLANK record (opcode 0x201): a cell with a format and no value. Its row, column and format
 * index are the first 6 body bytes of every cell record that extends it.
 */
public class Blank extends Biff {

	int row;

	int col;

	short xfIdx;

	public Blank() {
		length = 6;
	}

	public Blank(int row, int col, short xfIdx) {
		this.row = row;
		this.col = col;
		this.xfIdx = xfIdx;
		length = 6;
	}

	public int opcode() {
		return 0x201;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, row);
		writeShort(ras, col);
		writeShort(ras, xfIdx);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		row = readIntWithShortFormat(ras);
		col = readIntWithShortFormat(ras);
		xfIdx = readShort(ras);
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public short getXfIdx() {
		return xfIdx;
	}
}
