/*
 * Writes a record with one short lock flag, which is 0 unless package code sets it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class WindowProtect extends Biff{

	short lockWindow;

  public WindowProtect(){
		length = 2;
	}

	public final int opcode(){
		return 25;
	}

	public int output(RandomAccessStream out) throws IOException{
		super.output(out);
		writeShort(out, lockWindow);
		return length + 4;
	}
}
