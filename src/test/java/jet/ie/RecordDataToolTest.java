/*
 * Round-trips DbValues through RecordDataTool.writeDbValue and readDbValue for each common SQL
 * type, for nulls, and for arrays of ints and strings. roundTrip writes a marker int after the
 * value and reads it back once the value is read. A reader that consumes too few or too many bytes
 * therefore fails on that marker. The scalar test also rebuilds each value from its text and
 * requires it to equal the original.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import com.mirevo.datatypes.MirevoArrayBaseObject;

class RecordDataToolTest {

	private static DbValue roundTrip(DbValue v) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		RecordDataTool.writeDbValue(v, out);
		out.writeInt(4711); // what follows must stay in place
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		// The value that is read into gets the written value's column description, so both sides
		// agree on the type.
		DbValue back = DbValue.makeDbValue(v.getColDesc());
		RecordDataTool.readDbValue(back, in, PJFAux.VERSION);
		assertEquals(4711, in.readInt());
		return back;
	}

	@Test
	void valuesReadBackAsWritten() throws Exception {
		Object[][] cases = { { Types.BIT, "true" }, { Types.TINYINT, "-7" }, { Types.SMALLINT, "300" }, { Types.INTEGER, "-70000" },
				{ Types.BIGINT, "9000000000" }, { Types.REAL, "1.5" }, { Types.FLOAT, "0.1" }, { Types.DOUBLE, "-2.25E10" },
				{ Types.DECIMAL, "-12345.67" }, { Types.VARCHAR, "Grüße" }, { Types.LONGVARCHAR, "" }, { Types.DATE, "2020-01-31" },
				{ Types.TIME, "23:59:58" }, { Types.TIMESTAMP, "1999-12-31 23:59:59.123456789" }, { Types.VARBINARY, "0a0b" },
				{ Types.LONGVARBINARY, "ff00" } };
		for (Object[] c : cases) {
			DbColDesc d = new DbColDesc("c", (Integer) c[0], 8, 2, 1);
			DbValue v = DbValue.makeDbValue(d);
			v.setValue((String) c[1]);
			DbValue back = roundTrip(v);
			assertEquals(v, back, "type " + c[0]);
			assertEquals(c[1], back.toString(), "type " + c[0]);
			DbValue text = DbValue.makeDbValue(d); // pages carry values as their text
			text.setValue(back.toString());
			assertEquals(v, text, "text of type " + c[0]);
			// A value made from the description and never set is null. Writing and reading it must
			// keep it null for every type in the table.
			DbValue none = DbValue.makeDbValue(d);
			assertTrue(roundTrip(none).isNull(), "null of type " + c[0]);
		}
	}

	@Test
	void arraysReadBackAsWritten() throws Exception {
		DbColDesc d = new DbColDesc("a", Types.INTEGER, 0, 0, 1);
		d.setArray(true);
		DbArray a = (DbArray) DbValue.makeDbValue(d);
		// 40000 is beyond a short's range, so a two-byte element encoding would not bring it back.
		a.set(new MirevoArrayBaseObject(Types.INTEGER, new int[] { 3, -1, 40000 }));
		assertEquals("3,-1,40000", roundTrip(a).toString());

		DbColDesc s = new DbColDesc("s", Types.VARCHAR, 0, 0, 1);
		s.setArray(true);
		DbArray b = (DbArray) DbValue.makeDbValue(s);
		// The middle null must come back as null, not as an empty string, and must keep its place.
		b.set(new MirevoArrayBaseObject(Types.VARCHAR, new String[] { "x", null, "z" }));
		assertArrayEquals(new String[] { "x", null, "z" }, (String[]) ((DbArray) roundTrip(b)).getValue());
	}
}
