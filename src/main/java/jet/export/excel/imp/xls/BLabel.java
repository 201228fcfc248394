/*
 * Writes a cell record that holds a text string, delegating the string's encoding and sizing to a
 * BUnicode with two-byte characters. Text longer than one record body is measured into CONTINUE
 * parts before output.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

public class BLabel extends Blank {

	BUnicode text;

	OutputStream outputStream;

	RandomAccessFile file;

	public BLabel(int row, int column, String text) {
		super(row, column, (short) 0);
		setText(text);
	}

	/**
	 * Row and column are not set here; input fills them from the record stream before decoding the
	 * text.
	 */
	BLabel(InputStream read) {
		text = new BUnicode(read);
	}

	public final int opcode() {
		return 516;
	}

	public int getLength() {
		// Makes getLength safe to call when no text was ever set, by treating it as an empty
		// string.
		if (text == null)
			setText("");
		final int maxLength = 8218;

		length = text.getLength();
		// For long text, measure splits the string with 8218 bytes of room in this record, and the
		// length field is set to 8223 or 8224 depending on the high-byte flag. The method then
		// returns the measured total plus 10.
		if (length > maxLength) {
			int temp = text.measure(null, 10, 8218);
			length = ((text.optionFlags & 0x1) == 1) ? 8223 : 8224;
			return temp + 10;
		}
		// 6 bytes precede the string in the body; for "Hi" that is 7+6 = 13, and the method
		// returns 17.
		length += 6;
		return length + 4;
	}

	public int output(RandomAccessStream oasBuffer) throws IOException {
		super.output(oasBuffer);

		// The streams are lent to the BUnicode only for this call and cleared afterwards, so it
		// holds no reference between writes.
		text.outputStream = outputStream;
		text.file = file;
		int len = 6 + text.output(oasBuffer, this);

		text.outputStream = null;
		text.file = null;

		return len + 4;
	}

	public void input(RandomAccessStream oasBuffer) throws IOException {
		super.input(oasBuffer);
		text.input(oasBuffer, this);
	}

	private void setText(String text) {
		this.text = new BUnicode(text);
		this.text.setHighByte(true);
	}

}
