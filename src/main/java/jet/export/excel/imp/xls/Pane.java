package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF PANE record (opcode 0x41) of frozen panes: the split column and row counts, the first
 * visible row and column of the lower right pane and the active pane, 10 bytes.
 */
class Pane extends Biff {

	short splitCol;

	short splitRow;

	short topRow;

	short leftCol;

	short activePane;

	public Pane() {
		length = 10;
	}

	/**
	 * The active pane is 0 (lower right) when both rows and columns are frozen, 2 (lower left)
	 * with rows only, 1 (upper right) with columns only, 3 otherwise.
	 */
	public Pane(int topRow, int leftCol, int splitRow, int splitCol) {
		this();
		this.topRow = (short) topRow;
		this.leftCol = (short) leftCol;
		this.splitRow = (short) splitRow;
		this.splitCol = (short) splitCol;
		if (splitRow > 0 && splitCol > 0)
			activePane = 0;
		else if (splitRow > 0)
			activePane = 2;
		else if (splitCol > 0)
			activePane = 1;
		else
			activePane = 3;
	}

	public final int opcode() {
		return 0x41;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, splitCol);
		writeShort(ras, splitRow);
		writeShort(ras, topRow);
		writeShort(ras, leftCol);
		writeShort(ras, activePane);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		splitCol = readShort(ras);
		splitRow = readShort(ras);
		topRow = readShort(ras);
		leftCol = readShort(ras);
		activePane = readShort(ras);
	}
}
