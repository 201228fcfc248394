/*
 * Writes a one-column record declaration with DataOutputStream, in the exact field order
 * readRecordDecl expects. It then reads the declaration back from a stream that has no version set
 * and checks the column's name, its int width and the record count.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class RSTReadToolTest {

	/** A declaration from a plain stream, with no version: its widths are ints, as in the newest layout. */
	@Test
	void readsRecordDeclWithoutVersion() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(Types.VARCHAR);
		out.writeUTF("Region");
		// The width is written as a four-byte int; the precision assertion reads this 20 back.
		// Writing it as a short would shift every later field.
		out.writeInt(20);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeUTF("UTF-8");
		out.writeBoolean(false);
		out.writeShort(10);
		out.writeInt(4096);
		// The final int is read as the record count.
		out.writeInt(3);
		RecordDecl decl = RSTReadTool.readRecordDecl(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("Region", decl.colDescs[0].getColName());
		assertEquals(20, decl.colDescs[0].getPrecision());
		assertEquals(3, decl.recCount);
	}
}
