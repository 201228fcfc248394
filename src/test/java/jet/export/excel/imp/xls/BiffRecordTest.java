/*
 * Writes single BIFF records into a RandomAccessStream and checks their bytes. The checks cover
 * hyperlinks read back, sheet names cut and cleaned, long strings split over CONTINUE records and
 * formula compiling. The write helper makes each record test also check that output's returned
 * size and getLength agree with the bytes written.
 */
package jet.export.excel.imp.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import util.RandomAccessStream;

class BiffRecordTest {

	/**
	 * Each int is cut to its low byte, so values such as 0xfc can be written as they appear in the
	 * record layout.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	private static byte[] write(Biff record) throws Exception {
		RandomAccessStream ras = new RandomAccessStream();
		int size = record.output(ras);
		byte[] b = ras.close();
		assertEquals(b.length, size, "output returns the bytes written");
		assertEquals(record.getLength(), size, "getLength counts the same bytes");
		return b;
	}

	private static String linkReadBack(String value, int type) throws Exception {
		RandomAccessStream ras = new RandomAccessStream();
		new HLink(0, 0, (short) 0, (short) 0, value, type, null).output(ras);
		// Skips the 4-byte record header, the opcode and the length, so input starts at the body.
		ras.seek(4);
		HLink read = new HLink();
		read.input(ras);
		return new String(read.chars);
	}

	@Test
	void aWorkbookLinkWithAHyphenButNoSheetIsWritten() throws Exception {
		assertEquals("Q1-Q4", linkReadBack("Q1-Q4", 8));
	}

	@Test
	void aFileLinkReadsBackAnAccentedName() throws Exception {
		assertEquals("caf\u00e9.xls", linkReadBack("caf\u00e9.xls", 1));
	}

	@Test
	void sheetNameIsCutAndCleaned() throws Exception {
		BoundSheet sheet = new BoundSheet();
		sheet.setSheetname("a[b]:c*d?e/f\\g-0123456789012345678901234567");
		// Each of [ ] : * ? / \ becomes _, and the name is cut to 31 characters: the 15 characters
		// up to the hyphen plus 16 digits.
		assertEquals("a_b__c_d_e_f_g-0123456789012345", sheet.getSheetname());
		byte[] b = write(sheet);
		// offset, options, a 1-byte count, the flags byte and 31 two-byte chars
		assertEquals(4 + 4 + 2 + 1 + 1 + 62, b.length);
		// Byte 10 is the one-byte count, after the 4-byte header, the 4-byte offset and the 2
		// option bytes.
		assertEquals(31, b[10]);
	}

	@Test
	void longStringsContinueInContinueRecords() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ContinueWriteStream cout = new ContinueWriteStream((short) 0xfc, out);
		// These two ints take 8 bytes of the first record body ahead of the string.
		cout.writeInt(1);
		cout.writeInt(1);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 5000; i++)
			text.append((char) ('a' + i % 26));
		text.append('\u4e2d');
		cout.writeString(text.toString(), 0);
		int total = cout.getTotalSize();
		cout.close();
		byte[] b = out.toByteArray();
		assertEquals(total, b.length);
		// 8213 bytes are left for characters in the first record; 4106 two-byte characters fill
		// 8212 of them, and the odd byte stays unused
		assertArrayEquals(bytes(0xfc, 0, 0x1f, 0x20), new byte[] { b[0], b[1], b[2], b[3] });
		assertEquals(1, b[4 + 8 + 2], "a character above 0xff makes the whole string 16-bit");
		// the rest follows in a CONTINUE record that repeats the flags byte
		int next = 4 + 8223;
		assertEquals(0x3c, b[next]);
		// Little-endian body length of the CONTINUE record.
		int rest = (b[next + 2] & 0xff) | ((b[next + 3] & 0xff) << 8);
		assertEquals(b.length - next - 4, rest);
		assertEquals(1, b[next + 4]);
		// 5001 characters minus the 4106 already written leaves 895 two-byte characters, which
		// with the flags byte gives 1791.
		assertEquals((5001 - 4106) * 2 + 1, rest, "no character is split between records");

		// a label, longer than one record, keeps its length over its CONTINUE records
		text = new StringBuffer();
		for (int i = 0; i < 9000; i++)
			text.append((char) ('a' + i % 26));
		// 9000 characters at two bytes each need a LABEL record and two CONTINUE records.
		BLabel label = new BLabel(1, 2, text.toString());
		int length = label.getLength();
		out = new ByteArrayOutputStream();
		RandomAccessStream buf = new RandomAccessStream();
		// The label writes its records to outputStream, while output's return value is compared
		// with getLength.
		label.outputStream = out;
		assertEquals(length, label.output(buf));
		b = out.toByteArray();
		assertEquals(length, b.length);
		// LABEL, then CONTINUE records; each body starts with the flags byte of 16-bit characters
		int[] opcodes = { 0x204, 0x3c, 0x3c };
		// A LABEL body has 6 bytes of row, column and format, then a 2-byte length, ahead of its
		// flags byte; a CONTINUE body starts with the flags byte.
		int[] flagsAt = { 4 + 6 + 2, 4, 4 };
		int p = 0;
		for (int i = 0; i < opcodes.length; i++) {
			assertEquals(opcodes[i], (b[p] & 0xff) | (b[p + 1] & 0xff) << 8);
			assertEquals(1, b[p + flagsAt[i]]);
			// Steps over the 4-byte header and the little-endian body length to the next record.
			p += 4 + ((b[p + 2] & 0xff) | (b[p + 3] & 0xff) << 8);
		}
		// The three records fill the output exactly.
		assertEquals(b.length, p);
	}

	@Test
	void formulasCompileToTokens() {
		Script script = new Script();
		byte[] tokens = script.compile("=SUM(A1:$B$2)*2", null);
		// Status 0 means the formula compiled without error.
		assertEquals(0, script.status);
		assertArrayEquals(bytes(0x25, 0, 0, 1, 0, 0x00, 0xc0, 0x01, 0x00, 0x42, 1, 4, 0, 0x1e, 2, 0, 0x05), tokens);

		// An unclosed parenthesis gives null, a nonzero status and error text, and an unknown
		// function name also gives null.
		assertNull(script.compile("SUM(A1", null));
		assertTrue(script.status != 0 && script.getErrors().length() > 0);
		assertNull(script.compile("NOSUCH(1)", null));
	}
}
