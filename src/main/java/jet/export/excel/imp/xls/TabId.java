package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF TABID record (opcode 0x13d): one 2-byte id for each sheet, in sheet order.
 */
class TabId extends Biff {

	short[] tabIndex = new short[0];

	public final int opcode() {
		return 0x13d;
	}

	void setTabIndex(short[] tabIndex) {
		this.tabIndex = tabIndex;
		length = tabIndex.length * 2;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShortArray(ras, tabIndex);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		short[] ids = new short[length / 2];
		for (int i = 0; i < ids.length; i++)
			ids[i] = readShort(ras);
		setTabIndex(ids);
	}
}
