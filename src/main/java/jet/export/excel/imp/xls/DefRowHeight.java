package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF DefRowHeight record (opcode 0x225).
 */
class DefRowHeight extends Biff {

	/** written first: the option flags of rows without a Row record */
	short defaultHeight;

	/** written second: the height of those rows in twips */
	short outlineLevel = 0xff;

	public DefRowHeight() {
		length = 4;
	}

	public final int opcode() {
		return 0x225;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, defaultHeight);
		writeShort(ras, outlineLevel);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		defaultHeight = readShort(ras);
		outlineLevel = readShort(ras);
	}
}
