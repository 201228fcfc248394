/*
 * Writes a record made of a short index followed by the raw data bytes; its length is fixed at
 * construction as 2 plus the data length.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class SupBook extends Biff{

	short index;
	byte[] data;

  public SupBook(short index, byte[] data){
		this.index = index;
		this.data = data;
		this.length = 2 + data.length;
	}

	public final int opcode(){
		return 430;
	}

	public int output(RandomAccessStream out) throws IOException{
		super.output(out);
		writeShort(out, index);
		out.writeByteArray(data);

		return length + 4;
	}

	/**
	 * Reads nothing; the fields keep their constructor values.
	 */
	public void input(RandomAccessStream in) throws IOException{
		return;
	}
}
