/*
 * Carries a single short under opcode 51, written after the base header or read back through
 * input.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Unknown extends Biff{

	short value;

	/**
	 * Leaves length at its inherited value; this form is filled by input.
	 */
	public Unknown(){
	}

  public Unknown(short value){
		length = 2;
		this.value = value;
	}

	public final int opcode(){
		return 51;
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
