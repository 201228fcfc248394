package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the body of one record that may outgrow the 8224 bytes a record holds: the first part
 * goes out under the record's opcode, each further part as a CONTINUE record (0x3c). Numbers are
 * never split; a string split between two parts repeats its option flags byte at the start of
 * the next part.
 */
class ContinueWriteStream {

	static final int MAX_BODY = 8224;

	private short opcode;

	private OutputStream out;

	private byte[] body = new byte[MAX_BODY];

	private int pos;

	/** the bytes of the parts already written, their headers included */
	private int written;

	private boolean first = true;

	ContinueWriteStream(short opcode, OutputStream out) {
		this.opcode = opcode;
		this.out = out;
	}

	/**
	 * The size of all that is written so far, the header of the current part included.
	 */
	int getTotalSize() {
		return written + 4 + pos;
	}

	private void ensureRoom(int size) throws IOException {
		if (pos + size > MAX_BODY)
			flush();
	}

	private void flush() throws IOException {
		int code = first ? opcode : 0x3c;
		out.write(code & 0xff);
		out.write((code >> 8) & 0xff);
		out.write(pos & 0xff);
		out.write((pos >> 8) & 0xff);
		out.write(body, 0, pos);
		written += pos + 4;
		pos = 0;
		first = false;
	}

	private void put(int b) {
		body[pos++] = (byte) b;
	}

	void writeShort(short value) throws IOException {
		ensureRoom(2);
		put(value);
		put(value >> 8);
	}

	void writeInt(int value) throws IOException {
		ensureRoom(4);
		put(value);
		put(value >> 8);
		put(value >> 16);
		put(value >> 24);
	}

	/**
	 * Writes a string with a 2-byte character count, its option flags (0x1 for 16-bit characters,
	 * 0x8 when format runs follow) and, with runs, their 2-byte count. Characters above 0xff make
	 * the whole string 16-bit.
	 */
	void writeString(String text, int runCount) throws IOException {
		boolean wide = false;
		for (int i = 0; i < text.length() && !wide; i++)
			wide = text.charAt(i) > 0xff;
		int flags = (wide ? 0x1 : 0) | (runCount > 0 ? 0x8 : 0);
		int charSize = wide ? 2 : 1;
		// the header is not split, and at least one character follows it in the same part
		ensureRoom(3 + (runCount > 0 ? 2 : 0) + (text.length() > 0 ? charSize : 0));
		put(text.length());
		put(text.length() >> 8);
		put(flags);
		if (runCount > 0) {
			put(runCount);
			put(runCount >> 8);
		}
		for (int i = 0; i < text.length(); i++) {
			if (pos + charSize > MAX_BODY) {
				flush();
				put(wide ? 0x1 : 0);
			}
			char c = text.charAt(i);
			put(c);
			if (wide)
				put(c >> 8);
		}
	}

	/**
	 * Writes the last part; a body with nothing in it is written as an empty record.
	 */
	void close() throws IOException {
		if (pos > 0 || first)
			flush();
	}
}
