/*
 * Writes a record holding one short, which is 0 unless package code sets it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class UseSelfs extends Biff{

	short value;

  public UseSelfs(){
		length = 2;
	}

	public final int opcode(){
		return 352;
	}

	public int output(RandomAccessStream out) throws IOException{
		super.output(out);
		writeShort(out, value);
		return length + 4;
	}
}
