/*
 * Encodes a hyperlink record: a cell range of first/last row and column, then a link body made of
 * a fixed prefix, a type-specific block, a 32-bit text length and the link text. HL_URL stores
 * UTF-16 text with its length in characters. HL_FILE stores UTF-16 text with its length in bytes.
 * HL_FILE2 stores one byte per character plus a fixed trailer. The constructors precompute chars,
 * textLength and length together, and writeLinkBody relies on all three agreeing with type. An
 * optional Tip for the same range is kept and returned by getTip.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class HLink extends Biff{

	public HLink(int rwF, int rwL, short colF, short colL, String m, int type, String tip) {
		this(rwF, rwL, colF, colL, m, type);
		// A tip is created only for non-null, non-empty text; otherwise getTip returns null.
		if (tip != null && tip.length() != 0)
			this.tip = new Tip(rwF, rwL, colF, colL, tip);
	}

	Tip getTip() {
		return tip;
	}

	public HLink() {
	}

	private HLink(int rwF, int rwL, short colF, short colL, String m, int type) {
		rowFirst = rwF;
		rowLast = rwL;
		colFirst = colF;
		colLast = colL;
		// Only URL values get sheet-name quoting; file paths are kept as given.
		if (type == HL_URL)
			linkValue = quoteSheetName(m);
		else
			linkValue = m;
		chars = new char[linkValue.length()];
		linkValue.getChars(0, chars.length, chars, 0);
		this.type = type;
		switch (type) {
		case HL_URL:
			// For URLs, textLength counts UTF-16 characters including the terminator. For example,
			// "a-b!A1" becomes "'a-b'!A1" (8 chars), so textLength is 9 and length = 12 + 18 + 20
			// + 4 = 54. The 12 covers the four range shorts and the length int, 20 the prefix and
			// 4 the flags block.
			textLength = 1 + chars.length;
			length = 12 + 2 * textLength + monikerPrefix.length + urlFlags.length;
			break;
		case HL_FILE:
			// For HL_FILE, textLength is already a byte count: two bytes per char plus a two-byte
			// terminator, so 5 chars give 12.
			textLength = 2 * (chars.length + 1);
			length = 12 + textLength + monikerPrefix.length
			    + fileMonikerBytes.length;
			break;
		case HL_FILE2:
			// HL_FILE2 uses one byte per character plus a terminating zero, so 5 chars give
			// textLength 6.
			textLength = 1 + chars.length;
			length = 12 + textLength + monikerPrefix.length
			    + fileLinkPrefix.length + fileLinkSuffix.length;
			break;
		}

	}

	public HLink(String m, int type) {
		if (type == HL_URL)
			linkValue = quoteSheetName(m);
		else
			linkValue = m;
		chars = new char[linkValue.length()];
		linkValue.getChars(0, chars.length, chars, 0);
		this.type = type;
		switch (type) {
		case HL_URL:
			textLength = 1 + chars.length;
			// With no cell range, only the 4-byte text length precedes the body, so length is 8
			// less than the range constructor gives for the same value.
			length = 4 + 2 * textLength + monikerPrefix.length + urlFlags.length;
			break;
		case HL_FILE:
			textLength = 2 * (chars.length + 1);
			length = 4 + textLength + monikerPrefix.length
			    + fileMonikerBytes.length;
			break;
		case HL_FILE2:
			textLength = 1 + chars.length;
			length = 4 + textLength + monikerPrefix.length
			    + fileLinkPrefix.length + fileLinkSuffix.length;
			break;
		}
	}

	public int opcode() {
		return 0x01B8;
	}

	public int output(RandomAccessStream ras) throws IOException {
		super.output(ras);
		writeShort(ras, rowFirst);
		writeShort(ras, rowLast);
		writeShort(ras, colFirst);
		writeShort(ras, colLast);
		writeLinkBody(ras);
		return length + 4;
	}

	int writeLinkBody(RandomAccessStream ras) throws IOException{
		ras.writeByteArray(monikerPrefix);
		// The default buffer size fits HL_FILE (textLength in bytes) and HL_FILE2. The URL case
		// replaces it with twice textLength because that count is in characters.
		byte[] values = new byte[textLength];
		switch (type) {
		case HL_FILE:
			ras.writeByteArray(fileMonikerBytes);
			break;
		case HL_FILE2:
			ras.writeByteArray(fileLinkPrefix);
			break;
		case HL_URL:
			ras.writeByteArray(urlFlags);
			values = new byte[2 * textLength];
			break;
		}
		writeInt(ras, textLength);
		if (type == HL_FILE2) {
			for (int i = 0; i < chars.length; i++)
				values[i] = (byte) chars[i];
			values[values.length - 1] = 0;
			ras.writeByteArray(values);
			ras.writeByteArray(fileLinkSuffix);
		} else {
			int p = 0;
			// Writes little-endian UTF-16, low byte then high byte, so 'é' (0x00E9) is written as
			// E9 00. The loop fills all but the last two slots, which become the zero terminator.
			for (int i = 0; i < chars.length; i++) {
				values[p++] = (byte) chars[i];
				values[p++] = (byte) (chars[i] >> 8);
			}
			values[p++] = 0;
			values[p++] = 0;
			ras.writeByteArray(values);
		}
		return length +4;
	}

	public void input(RandomAccessStream ras) throws IOException {
		rowFirst = readIntWithShortFormat(ras);
		rowLast = readIntWithShortFormat(ras);
		colFirst = readShort(ras);
		colLast = readShort(ras);
		readLinkBody(ras);
	}

	void readLinkBody(RandomAccessStream ras) throws IOException{
		ras.skip(monikerPrefix.length);
		// The type is read from the first byte after the prefix, and the rest of that type's block
		// is skipped by its array length minus that byte.
		type = ras.readByte();
		switch (type) {
		case HL_FILE:
			ras.skip(fileMonikerBytes.length - 1);
			break;
		case HL_FILE2:
			ras.skip(fileLinkPrefix.length - 1);
			break;
		case HL_URL:
			ras.skip(urlFlags.length - 1);
			break;
		}
		textLength = readInt(ras);
		int minLength = type == HL_FILE ? 2 : 1;
		// HL_FILE needs at least its two terminator bytes and the others at least one. Capping URL
		// lengths at Integer.MAX_VALUE / 2 keeps 2 * textLength below from overflowing.
		if (textLength < minLength || (type == HL_URL && textLength > Integer.MAX_VALUE / 2))
			throw new IOException("Invalid hyperlink text length: " + textLength);
		byte[] values = null;
		if (type == HL_FILE2) {
			values = ras.readByteArray(textLength);
			// The final byte is the terminator and is dropped, so textLength 6 gives 5 chars.
			chars = new char[textLength - 1];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (values[i] & 0xFF);
			}
			ras.skip(fileLinkSuffix.length);
		} else {
			if (type == HL_FILE) {
				values = ras.readByteArray(textLength);
				// A byte count of 12 gives 12 / 2 - 1 = 5 chars, dropping the two-byte terminator.
				chars = new char[textLength / 2 - 1];
			} else if (type == HL_URL) {
				values = ras.readByteArray(2 * textLength);
				chars = new char[textLength - 1];
			}
			for (int i = 0; i < chars.length; i++) {
				// Rebuilds each char from a low byte and a high byte; masking both prevents sign
				// extension of bytes at 0x80 or above.
				short ch = (short) (values[2 * i] & 0xFF);
				ch += (short) (values[2 * i+1] <<8& 0xFF00);
				chars[i] = (char)ch;
			}

		}
	}

	public int getRowF() {
		return rowFirst;
	}

	public int getRowL() {
		return rowLast;
	}

	public short getColF() {
		return colFirst;
	}

	public short getColL() {
		return colLast;
	}

	public int getType() {
		return type;
	}

        public void setType(int type){
            this.type = type;
        }

	public String getValue() {
		return linkValue;
	}

        public void setValue(String path) {
            linkValue = path;
        }

	/**
	 * Wraps the part before the first '!' in single quotes when the value contains '-', e.g.
	 * "a-b!A1" becomes "'a-b'!A1". A value without '!' is kept as it is.
	 */
	private String quoteSheetName(String value) {
		// A value that already starts with a quote is returned unchanged, so quoting is never
		// applied twice. A value without '-' is also untouched, even if it contains '!'.
		if (value == null)
			return null;
		if (value.startsWith("'"))
			return value;
		if (value.indexOf('-') >= 0 && value.indexOf('!') >= 0) {
			String name = value.substring(0, value.indexOf('!'));
			String value2 = value.substring( value.indexOf('!'));
			StringBuffer sb = new StringBuffer();
			sb.append("'").append(name).append("'");
			sb.append(value2);
			return sb.toString();
		}
		return value;
	}


	private final static int HL_URL = 8;
	private final static int HL_FILE = 3;
	private final static int HL_FILE2 = 1;

	/**
	 * These fixed byte blocks are written verbatim, and their sizes feed the length sums in the
	 * constructors, so resizing any array changes every computed length.
	 */
	final static byte[] monikerPrefix = new byte[] {(byte)0xD0, (byte)0xC9, (byte)0xEA,
			(byte)0x79, (byte)0xF9, (byte)0xBA, (byte)0xCE, (byte)0x11,
			(byte)0x8C, (byte)0x82, (byte)0x00, (byte)0xAA, (byte)0x00,
			(byte)0x4B, (byte)0xA9, (byte)0x0B,
			(byte)0x02, (byte)0x00, (byte)0x00, (byte)0x00, };
	byte[] fileMonikerBytes = new byte[] { (byte)0x03, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0xE0, (byte)0xC9, (byte)0xEA, (byte)0x79,
			(byte)0xF9, (byte)0xBA, (byte)0xCE, (byte)0x11, (byte)0x8C,
			(byte)0x82, (byte)0x00, (byte)0xAA, (byte)0x00, (byte)0x4B, (byte)0xA9,
			(byte)0x0B,
	};
	byte[] urlFlags = new byte[] { (byte)0x08, (byte)0x00, (byte)0x00,
			(byte)0x00 };

	byte[] fileLinkPrefix = new byte[] {(byte)0x01, (byte)0x00, (byte)0x00,(byte)0x00, (byte)0x03, (byte)0x03, (byte)0x00, (byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0xC0,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x00,
			(byte)0x46,
			(byte)0x01,
			(byte)0x00,};

	byte[] fileLinkSuffix = new byte[] {
			(byte)0xFF, (byte)0xFF, (byte)0xAD, (byte)0xDE,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
	};

	int rowFirst, rowLast;
	short colFirst, colLast;
	int textLength;
	char[] chars;
	private String linkValue;
	int type;
	private Tip tip;
}
