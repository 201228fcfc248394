/*
 * Encodes a character array as a binary string: a count of one or two bytes, an option-flag byte,
 * then one byte per character or two little-endian bytes when flag bit 0x1 is set. For strings too
 * long for one record, measure fills partLengths, partCount and firstPartInRecord. output then
 * writes the parts in order, putting a CONTINUE header before each part that starts a new record,
 * and after each part flushes the buffer to outputStream or file and seeks back to 0. input
 * reverses the encoding, pulling further CONTINUE bodies from the stored InputStream when the data
 * exceeds the room left in the current record.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

public class BUnicode implements DataConstants {

	/**
	 * True selects a one-byte character count, false a two-byte count.
	 */
	boolean byteCount;

	/**
	 * Bit 0x1 selects two bytes per character; bits 0x4 and 0x8 are set and tested by the ExtSt
	 * and RichSt accessors.
	 */
	byte optionFlags;

	char[] chars;

	// true when the first part is written into the current record without a CONTINUE header
	boolean firstPartInRecord;

	// [0] first part, [1] last part, [2] each middle part
	int[] partLengths;

	int partCount;

	int length;

	OutputStream outputStream;

	RandomAccessFile file;

	/**
	 * Source of CONTINUE bodies during input; it is cleared when input finishes.
	 */
	private InputStream read;

	public BUnicode(boolean byteCount) {
		this.byteCount = byteCount;
	}

	public BUnicode(String string) {
		fillChars(string);
	}

	void fillChars(String string) {
		chars = new char[string.length()];
		string.getChars(0, chars.length, chars, 0);

	}

	public BUnicode(String string, boolean byteCount) {
		this(string);
		this.byteCount = byteCount;
	}

	public BUnicode(char[] chars) {
		this.chars = chars;
	}

	public BUnicode(char[] chars, boolean byteCount) {
		this.chars = chars;
		this.byteCount = byteCount;
	}

	public BUnicode(InputStream read) {
		this.read = read;
	}

	public void setHighByte(boolean set) {
		optionFlags = (byte) (set ? (optionFlags | 0x1)
			: (optionFlags & ~0x1));
	}

	public boolean hasHighByte() {
		return ((optionFlags & 0x1) == 0x1);
	}

	public void setExtSt(boolean set) {
		optionFlags = (byte) (set ? (optionFlags | 0x4)
			: (optionFlags & ~0x4));
	}

	public boolean hasExtSt() {
		return ((optionFlags & 0x4) == 0x4);
	}

	public void setRichSt(boolean set) {
		optionFlags = (byte) (set ? (optionFlags | 0x8)
			: (optionFlags & ~0x8));
	}

	public boolean hasRichSt() {
		return ((optionFlags & 0x8) == 0x8);
	}

	public int getLength() {
		// Includes the flag byte and the count: 3 two-byte characters give 6+1+1 = 8 bytes with
		// byteCount, or 6+2+1 = 9 without.
		return byteCount ? (((optionFlags & 0x1) == 0x1) ? chars.length * 2
		 : chars.length) + 2
		 : ((((optionFlags & 0x1) == 0x1) ? chars.length * 2
		 : chars.length) + 2 + 1);
	}

	public int output(RandomAccessStream outputstream, Biff biff)
		throws IOException {
		int total = 0;
		int i = 1;
		// Without a prior measure call, the whole string is written in one piece with no CONTINUE
		// header and no flush.
		if (partLengths == null) {
			total = writeCharCount(outputstream, biff, chars.length);
			total += writeChars(outputstream, 0,
				(((optionFlags & 0x1) == 0x1) ? chars.length * 2
				 : chars.length));

		}
		else {
			// partLengths[0] includes the flag byte, so index is the number of data bytes in the
			// first part and where the next part begins.
			int index = partLengths[0] - 1;
			if (firstPartInRecord) {
				total = writeCharCount(outputstream, biff, chars.length);
				total += writeChars(outputstream, 0, index);
				if (outputStream != null)
					outputstream.write(outputstream.getPointer(), outputStream);
				else
					outputstream.write(outputstream.getPointer(), file);
				outputstream.seek(0);
			}
			else {
				// The header size covers the first part plus its count bytes, unless a nonzero
				// length field is set for a single-part string.
				int t = (length == 0 || partCount != 1) ? partLengths[0]
					+ (byteCount ? 1 : 2) : length;
				total = writeContinueHeader(outputstream, biff, t);
				total += writeCharCount(outputstream, biff, chars.length);
				total += writeChars(outputstream, 0, index);
				if (outputStream != null)
					outputstream.write(outputstream.getPointer(), outputStream);
				else
					outputstream.write(outputstream.getPointer(), file);
				outputstream.seek(0);
			}
			if (partCount > 1) {
				// Each middle part writes its own flag byte, so it advances index by
				// partLengths[2]-1 data bytes.
				for (; i <= partCount - 2; i++) {
					total += writeContinueHeader(outputstream, biff, partLengths[2]);
					total += writeChars(outputstream, index, index
						+ partLengths[2] - 1);
					if (outputStream != null)
						outputstream.write(outputstream.getPointer(), outputStream);
					else
						outputstream.write(outputstream.getPointer(), file);
					outputstream.seek(0);
					index += partLengths[2] - 1;
				}
				total += writeContinueHeader(outputstream, biff,
					(length == 0) ? partLengths[1] : length);
				total += writeChars(outputstream, index, index + partLengths[1] - 1);
				if (outputStream != null)
					outputstream.write(outputstream.getPointer(), outputStream);
				else
					outputstream.write(outputstream.getPointer(), file);
				outputstream.seek(0);
			}
		}
		return total;
	}

	int writeCharCount(RandomAccessStream outputstream, Biff biff, int l)
		throws IOException {

		if (byteCount) {
			// Counts above 255 (or 32767 for the short form) wrap in the cast.
			outputstream.writeByte((byte) l);
			return 1;
		}
		biff.writeShort(outputstream, (short) l);
		return 2;
	}

	// writes the header of a CONTINUE record
	int writeContinueHeader(RandomAccessStream outputstream, Biff biff, int l)
		throws IOException {
		biff.writeShort(outputstream, (short) 0x3c);
		biff.writeShort(outputstream, (short) l);
		return 4;
	}

	int writeChars(RandomAccessStream outputstream, int begin, int end)
		throws IOException {

		int j = 0;
		// Each part starts with its own copy of the flag byte.
		outputstream.writeByte(optionFlags);
		byte[] bytes = new byte[end - begin];
		if ((optionFlags & 0x1) == 0x1) {
			// begin and end are byte offsets, so they are halved to get character indexes; a
			// character 0x4E2D is written as 0x2D and then 0x4E.
			for (int i = begin / 2; i < end / 2; i++) {
				bytes[j++] = (byte) chars[i];
				bytes[j++] = (byte) (chars[i] >> 8);
			}
		}
		else {
			for (int i = begin; i < end; i++) {
				bytes[j++] = (byte) (chars[i] & 0x00ff);
			}
		}

		outputstream.writeByteArray(bytes);

		// The +1 counts the flag byte written first.
		return end - begin + 1;
	}

	public void input(RandomAccessStream inputStream, Biff biff)
	throws IOException {
		int n = 0;
		short l;

		if (byteCount)
			l = (short) (inputStream.readByte() & 0xff);
		else
			l = biff.readShort(inputStream);

		optionFlags = inputStream.readByte();

		chars = new char[l];

		int i = ((optionFlags & 0x1) == 0x1) ? l * 2
			: l;

		// Room left for character data in the current record body after the bytes already read
		// and, for a two-byte count, one more byte.
		int msoLimit = ContinueWriteStream.MAX_BODY
			- inputStream.getPointer()
			- (byteCount ? 0 : 1);

		if (i > msoLimit) {
			n += readChars(inputStream, 0, msoLimit);
			while (n < i) {

				inputStream.seek(0);

				// Loads the 4-byte CONTINUE header plus the part's flag byte; the size read next
				// minus 1 is the number of data bytes in that part.
				inputStream.read(5, read);

				biff.readShort(inputStream);

				int length = biff.readShort(inputStream) - 1;

				// The part's own flag byte is skipped, so every part is decoded with the first
				// part's flag.
				inputStream.readByte();

				inputStream.seek(0);

				inputStream.read(length, read);

				// n counts bytes, so in two-byte mode it is halved to get the next character slot.
				n += readChars(inputStream, ((optionFlags & 0x1) == 0x1) ? n / 2
					: n, length);
			}

		}
		else {
			readChars(inputStream, 0, i);
		}

		read = null;

	}

	int readChars(RandomAccessStream oas, int start, int l) throws IOException {

		byte[] b = new byte[l];
		byte[] a = oas.readByteArray(l);

		if ((optionFlags & 0x1) == 0x1) {
			// Each character is rebuilt from a low byte and then a high byte.
			for (int j = 0; j < l / 2; j++) {
				chars[start] = (char) (a[j * 2] & 0x00ff);
				chars[start++] += (char) ((a[j * 2 + 1] & 0x00ff) << 8);
			}
		}
		else {
			for (int j = 0; j < l; j++) {
				chars[start++] = (char) (a[j] & 0x00ff);
			}
		}
		return l;
	}

	// splits the string into parts that fit into CONTINUE records and returns the total size
	int measure(BUnicode record, int length, int maxlength) {
		// Resets length so that output uses the part sizes computed here unless a caller sets
		// length later.
		this.length = 0;
		int totalLength = getLength();
		partLengths = new int[3];
		int t = ContinueWriteStream.MAX_BODY - (((optionFlags & 0x1) == 0x1) ? 2 : 1);
		// If the current record has no room for the count and the flag byte, the string starts in
		// a new CONTINUE record; otherwise its first part fills the maxlength bytes left here.
		if (maxlength < (byteCount ? 1 : 2) + 1) {
			firstPartInRecord = false;
			if (totalLength <= ContinueWriteStream.MAX_BODY) {
				partLengths[0] = totalLength
					- (byteCount ? 1 : 2);
				partLengths[1] = 0;
				partCount = 1;
			}
			else {
				partLengths[0] = ContinueWriteStream.MAX_BODY - (byteCount ? 1 : 2) - ((
					(optionFlags & 0x1) == 0x1) ? 1 : 0);
				int temp = totalLength - (partLengths[0] + (byteCount ? 1 : 2));
				// The part count is the remaining bytes divided by t, rounded up, plus one for the
				// first part; the last part takes what is left plus its flag byte.
				partCount = temp / t + (temp % t == 0 ? 0 : 1) + 1;
				partLengths[2] = ContinueWriteStream.MAX_BODY - (
					((optionFlags & 0x1) == 0x1) ? 1 : 0);
				temp = temp - (partLengths[2] - 1) * (partCount - 2);
				partLengths[1] = temp + 1;
			}
			if (record != null) {
				record.length = length - 4;
			}
		}
		else {
			firstPartInRecord = true;
			// When any flag is set, the first part is cut by one byte if needed to keep its data
			// even. For BLabel's 8218 bytes with a two-byte count, 8216 becomes 8215, which is
			// 8214 data bytes or 4107 characters.
			if (optionFlags == 0) {
				partLengths[0] = maxlength - (byteCount ? 1 : 2);
			}
			else
				partLengths[0] = maxlength - (byteCount ? 1 : 2)
					- (((maxlength - (byteCount ? 1 : 2) + 1) % 2 == 0) ? 0
						: 1);
			int temp = totalLength - partLengths[0] - (byteCount ? 1 : 2);
			partCount = temp / t + (temp % t == 0 ? 0 : 1) + 1;
			partLengths[2] = ContinueWriteStream.MAX_BODY - (
				(optionFlags & 0x1) == 0x1 ? 1 : 0);
			temp = temp - (partLengths[2] - 1) * (partCount - 2);
			partLengths[1] = temp + 1;

			if (record != null) {
				record.length = length - 4 + partLengths[0] +
					(byteCount ? 1 : 2);
			}
		}

		// The total is the first part and count, plus 4 for its header when it starts a new
		// record, plus the last part and its header if present, plus each middle part and its
		// header.
		int total = partLengths[0]
			+ (firstPartInRecord ? byteCount ? 1 : 2 : (byteCount ? 1 : 2) + 4)
			+ partLengths[1]
			+ (partLengths[1] == 0 ? 0 : 4) +
			(partLengths[2] + 4) * (partCount > 1 ? partCount - 2 : 0);

		return total;

	}

	public String toString() {
		return new String(chars);
	}

	public boolean equal(BUnicode unicode) {
		// Different lengths return false at once; otherwise the characters are compared one by one
		// until the first mismatch.
		boolean depend = (chars.length == unicode.chars.length);
		if (depend) {
			boolean equal = true;
			int length = chars.length;
			for (int i = 0; i < length; i++)
				if (chars[i] != unicode.chars[i]) {
					equal = false;
					break;
				}
			return equal;
		}
		return depend;
	}

}
