package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;

import org.junit.jupiter.api.Test;

/**
 * Sorting a run of detail sections by a column reorders their record indexes by the records'
 * values, and each record's fields move with it.
 */
public class DataStreamSortTest {

	/** A proxy of type c whose calls go to h; unhandled calls answer the type's default. */
	static Object proxy(Class c, java.util.function.BiFunction<String, Object[], Object> h) {
		return Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, (p, m, a) -> {
			Object r = h.apply(m.getName(), a);
			if (r == null && m.getReturnType() == boolean.class)
				return Boolean.FALSE;
			if (r == null && m.getReturnType() == int.class)
				return Integer.valueOf(0);
			return r;
		});
	}

	@Test
	public void sortsSectionsAndMovesTheirFields() throws Exception {
		final DbValue[] cells = new DbValue[3];
		String[] values = { "30", "10", "20" };
		for (int i = 0; i < 3; i++) {
			cells[i] = DbValue.makeDbValue(DbValue.INTEGER_DESC);
			cells[i].setValue(values[i]);
		}
		final JDbBufferCursor[] cursor = new JDbBufferCursor[1];
		cursor[0] = (JDbBufferCursor) proxy(JDbBufferCursor.class, (name, a) -> {
			if (!name.equals("createRecord"))
				return null;
			final int[] row = new int[1];
			return proxy(JRecord.class, (n, args) -> {
				if (n.equals("setRecordIndex"))
					row[0] = ((Integer) args[0]).intValue();
				else if (n.equals("getRecordIndex"))
					return Integer.valueOf(row[0]);
				else if (n.equals("getCell"))
					return cells[row[0]];
				else if (n.equals("getDependCursor"))
					return cursor[0];
				return null;
			});
		});
		Communicator comm = (Communicator) proxy(Communicator.class, (name, a) -> name.equals("getPageNum") ? Integer.valueOf(1) : null);
		DataStream ds = new DataStream(comm);
		ds.setCursor(cursor[0]);

		DSPage page = new DSPage(ds, 1);
		DSTemplate sectionTemplate = DSTemplate.makeTemplate(519, false);
		DSTemplate fieldTemplate = DSTemplate.makeTemplate(258, false);
		DSSection[] sections = new DSSection[3];
		DSDBField[] fields = new DSDBField[3];
		for (int i = 0; i < 3; i++) {
			sections[i] = new DSSection();
			sections[i].setTemplate(sectionTemplate);
			sections[i].setDataStream(ds);
			sections[i].setRecordIndex(i);
			fields[i] = new DSDBField();
			fields[i].setTemplate(fieldTemplate);
			sections[i].add(fields[i]);
			page.add(sections[i]);
		}

		ds.sort(sections[1], cells[0], true);

		// ascending: 10 (record 1), 20 (record 2), 30 (record 0)
		int[] expected = { 1, 2, 0 };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], sections[i].getRecordIndex());
			assertSame(fields[expected[i]], sections[i].getChildren().elementAt(0));
		}

		ds.sort(sections[0], cells[0], false);
		assertEquals(0, sections[0].getRecordIndex());
		assertEquals(1, sections[2].getRecordIndex());
	}
}
