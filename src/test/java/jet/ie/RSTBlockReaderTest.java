/*
 * Appends one hand-built subreport to a result file, then checks that RSTBlockReader counts two
 * reports and gives the subreport the same group tool as report 0. The test finds the main
 * report's block through the offset stored after the "4main4Main" marker. It reads that block's
 * header to learn its length, then copies the header and 120 entry bytes. The appended bytes
 * follow the order the reader takes them: header, parallel info, subreport count and offset,
 * entries, then the subreport's header, entries, and a record declaration with no columns that
 * ends in group model 0.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;
import jet.ie.io.PJFDataInput;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.nls.INLSMap;

class RSTBlockReaderTest {

	@TempDir
	Path dir;

	/**
	 * The stand-in engine's block with one subreport added after it: the subreport has the main
	 * report's header, pages and data, and its record declaration takes report 0's group model.
	 */
	@Test
	void lastSubreportSharesTheGroupsOfTheReportItNames() throws Exception {
		byte[] b = new ResultEngine(dir.toFile()).write();
		// The marker is 10 bytes long, so the long right after it is the block's offset.
		// ISO-8859-1 maps each byte to one char, so indexOf returns a byte position.
		int block = (int) ByteBuffer.wrap(b).getLong(new String(b, StandardCharsets.ISO_8859_1).indexOf("4main4Main") + 10);
		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(b, block + 8, b.length));
		in.setVersion(PJFAux.VERSION);
		RSTReadTool.readBlockHeader(in, false);
		// The stream's length is clipped to the end of b, so available() counts the bytes left in
		// b. Subtracting that count from b.length gives the header's end position.
		int headerEnd = b.length - in.available();
		byte[] header = Arrays.copyOfRange(b, block + 8, headerEnd);
		byte[] entries = Arrays.copyOfRange(b, headerEnd + 8, headerEnd + 128); // after parallel info and subreport count
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(b);
		long main = b.length;
		// This is the subreport block's offset, past the main header, two ints, one long and the
		// entries. With a header of h bytes it is main + h + 136.
		long sub = main + header.length + 4 + 4 + 8 + entries.length;
		out.write(header);
		out.writeInt(0); // parallel info: none
		out.writeInt(1);
		out.writeLong(sub);
		out.write(entries);
		out.write(header);
		out.writeInt(0);
		// Position 16 in the copied entries holds an offset that the reader follows. It is pointed
		// past the second header, its parallel-info int and the entries, which is where the record
		// declaration starts.
		ByteBuffer.wrap(entries).putLong(16, sub + header.length + 4 + entries.length); // its record declaration follows
		out.write(entries);
		out.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }); // no columns
		out.writeInt(0); // the group model of report 0
		File file = dir.resolve("sub.rst").toFile();
		Files.write(file.toPath(), bytes.toByteArray());

		RAFile source = new RAFile(file, "r");
		PJFDataInput data = new PJFDataInput(new RAFInputStream(source));
		data.setVersion(PJFAux.VERSION);
		// The reader starts at the appended block, after all of the original file's bytes.
		source.seek(main);
		RSTBlockReader reader = new RSTBlockReader(source, data, PJFAux.VERSION, false, "k", new Hashtable(), false,
				new JFieldValueNLSManager[0], new INLSMap[0]);
		assertEquals(2, reader.getReportCount());
		assertNotNull(reader.getGroupTool(0));
		// assertSame requires the very same object for both reports, not merely an equal copy.
		assertSame(reader.getGroupTool(0), reader.getGroupTool(1));
		reader.close();
	}
}
