/*
 * Checks that a record buffer set to cache its pages to a file still gives back all ten records,
 * in order, after clearMem drops its pages from memory.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * The record buffer's pages, kept in memory and in its page file.
 */
public class DbBufferTest {

	@Test
	public void clearMemKeepsTheRecordsOfABufferThatCachesToFile() throws Exception {
		DbRecordModel rm = new DbRecordModel(new DbColDesc[] { new DbColDesc("ID", Types.INTEGER, 10, 0, 1),
				new DbColDesc("NAME", Types.VARCHAR, 20, 0, 1) }, null);
		DbBuffer b = new DbBuffer(true, rm, 0, 0, 2);
		// At three records per page the ten records fill four pages, and the last page holds one
		// record.
		b.setRecPerPage(3);
		b.initFile();
		for (int i = 0; i < 10; i++) {
			Record r = rm.createRecord();
			((DbInteger) r.getCell(0)).set(i);
			((DbChar) r.getCell(1)).set("row" + i);
			b.addRecord(r);
		}
		b.finish();

		b.clearMem();

		assertEquals(10, b.getRecords());
		b.setReadCursor(0);
		Record r = rm.createRecord();
		StringBuilder read = new StringBuilder();
		// nextRecord refills the same record on each call and returns false once the tenth has
		// been read.
		while (b.nextRecord(r, true))
			read.append(r.getCell(0)).append('/').append(r.getCell(1)).append(' ');
		assertEquals("0/row0 1/row1 2/row2 3/row3 4/row4 5/row5 6/row6 7/row7 8/row8 9/row9 ", read.toString());
	}
}
