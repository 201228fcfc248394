package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF COLINFO record (opcode 0x7d): width (in 1/256 of a character), format and options of the
 * columns firstCol to lastCol, and 2 reserved bytes, 12 bytes.
 */
class ColInfo extends Biff {

	short firstCol;

	short lastCol;

	short width;

	short xfIndex;

	short options;

	public ColInfo() {
		length = 12;
	}

	public ColInfo(short firstCol, short lastCol, short width, short xfIndex, short options) {
		this();
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.width = width;
		this.xfIndex = xfIndex;
		this.options = options;
	}

	public final int opcode() {
		return 0x7d;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, firstCol);
		writeShort(ras, lastCol);
		writeShort(ras, width);
		writeShort(ras, xfIndex);
		writeShort(ras, options);
		writeShort(ras, 0);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		firstCol = readShort(ras);
		lastCol = readShort(ras);
		width = readShort(ras);
		xfIndex = readShort(ras);
		options = readShort(ras);
		readShort(ras);
	}
}
