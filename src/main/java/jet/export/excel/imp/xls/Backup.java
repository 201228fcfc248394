/*
 * Writes a fixed two-byte record body holding flag; input reads nothing.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Backup extends Biff {

	short flag;

	public Backup() {
		length = 2;
	}

	public final int opcode() {
		return 64;
	}

	public int output(RandomAccessStream oasBuffer) throws IOException {
		super.output(oasBuffer);
		writeShort(oasBuffer, flag);

		return length + 4; // include the opcode & record
		// size
	}

	public void input(RandomAccessStream oasBuffer) throws IOException {
	}
}
