/*
 * Writes a record of one short, and input reads the same short back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Vcenter extends Biff{

	short value;

  public Vcenter(){
		// The payload is always one short, so its length is 2.
		length = 2;
	}

	public final int opcode(){
		return 132;
	}

	public int output(RandomAccessStream out) throws IOException{
		super.output(out);
		writeShort(out, value);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException{
		value = readShort(in);
	}
}
