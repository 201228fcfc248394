package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BIFF8 BOF record (opcode 0x809): version 0x600, the substream type (5 globals, 16 sheet, 32
 * chart), build, year, file history flags and the lowest BIFF version, 16 bytes.
 */
class Bof extends Biff {

	short version = 0x600;

	short type;

	short build;

	short year = 1996;

	int history;

	int lowestVersion = 0x106;

	public Bof() {
		length = 16;
	}

	public Bof(short type, short build, int history) {
		this();
		this.type = type;
		this.build = build;
		this.history = history;
	}

	public final int opcode() {
		return 0x809;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, version);
		writeShort(ras, type);
		writeShort(ras, build);
		writeShort(ras, year);
		writeInt(ras, history);
		writeInt(ras, lowestVersion);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		version = readShort(ras);
		type = readShort(ras);
		build = readShort(ras);
		year = readShort(ras);
		history = readInt(ras);
		lowestVersion = readInt(ras);
	}
}
