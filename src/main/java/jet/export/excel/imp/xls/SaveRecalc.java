/*
 * Reads and writes a BIFF record, opcode 0x005f, whose whole 2-byte payload is the recalcMode
 * short.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/* package */ class SaveRecalc extends Biff {

	public SaveRecalc() {
		length = 2;
	}

	public final int opcode() {
		return 0x005f;
	}

	public int output( RandomAccessStream s ) throws IOException {
		super.output( s );
		writeShort( s, recalcMode );
		return length + 4;
	}

	public void input( RandomAccessStream s ) throws IOException {
		recalcMode = readShort( s );
	}

	short recalcMode;

}
