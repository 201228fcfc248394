package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Opcode 2132, the start of a future object (StartObject): its body, starting with the repeated opcode, is copied through unchanged.
 */
public class Unknown7 extends Biff {

	byte[] data = new byte[0];

	public Unknown7() {
	}

	public Unknown7(byte[] data) {
		this.data = data;
		length = data.length;
	}

	public final int opcode() {
		return 2132;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		ras.writeByteArray(data);
		return length + 4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		data = ras.readByteArray(length);
	}
}
