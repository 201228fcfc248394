package jet.connect;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class DbBufferTest {

	private static final String[][] COLUMNS = { { "Bit", "" + Types.BIT, "true" }, { "Tiny", "" + Types.TINYINT, "-3" },
			{ "Small", "" + Types.SMALLINT, "1234" }, { "Int", "" + Types.INTEGER, "-98765" }, { "Big", "" + Types.BIGINT, "9007199254740993" },
			{ "Real", "" + Types.REAL, "2.5" }, { "Dbl", "" + Types.DOUBLE, "0.1" }, { "Dec", "" + Types.DECIMAL, "-123.45" },
			{ "Chr", "" + Types.VARCHAR, "Zoë" }, { "Day", "" + Types.DATE, "2021-06-30" }, { "Clock", "" + Types.TIME, "07:08:09" },
			{ "At", "" + Types.TIMESTAMP, "2021-06-30 07:08:09.000000123" }, { "Bin", "" + Types.VARBINARY, "cafe" },
			{ "Text", "" + Types.LONGVARCHAR, "a long text" }, { "Blob", "" + Types.LONGVARBINARY, "0102" } };

	/** Records paged out to the buffer's file and read back keep their values; nulls stay null. */
	@Test
	void recordsReadBackFromPagedFile() throws Exception {
		DbColDesc[] d = new DbColDesc[COLUMNS.length];
		for (int i = 0; i < d.length; i++)
			d[i] = new DbColDesc(COLUMNS[i][0], Integer.parseInt(COLUMNS[i][1]), 10, 2, 1);
		DbRecordModel model = new DbRecordModel(d, null);
		DbBuffer buffer = new DbBuffer(true, model, 0, 0, 1);
		buffer.setRecPerPage(2);
		buffer.initFile();
		for (int r = 0; r < 7; r++) {
			Record rec = model.createRecord();
			if (r % 3 != 2)
				for (int i = 0; i < d.length; i++)
					rec.getCell(i).setValue(COLUMNS[i][2]);
			buffer.addRecord(rec);
		}
		buffer.finish();
		assertTrue(buffer.bufFile.length() >= 3L * buffer.getRecordSize() * 2, "pages went to the file");
		buffer.setReadCursor(0);
		for (int r = 0; r < 7; r++) {
			Record rec = model.createRecord();
			assertTrue(buffer.nextRecord(rec, true));
			for (int i = 0; i < d.length; i++) {
				if (r % 3 == 2)
					assertTrue(rec.getCell(i).isNull(), COLUMNS[i][0]);
				else
					assertEquals(COLUMNS[i][2], rec.getCell(i).toString(), COLUMNS[i][0] + " of record " + r);
			}
		}
		assertFalse(buffer.nextRecord(model.createRecord(), true));
	}
}
