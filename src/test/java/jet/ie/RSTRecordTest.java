/*
 * Builds a result with one table of a header and three rows. For the second and third rows it
 * checks that each cell's DSDBField cannot save a value of its own, yet returns the record's value
 * with the column's type: a String, an Integer and a BigDecimal. The non-ASCII region name and the
 * negative count check that text and sign survive the trip.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.EngineResult;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSTableObject;

/** A table whose fields hold no values of their own: each row reads its record from the result's buffer. */
class RSTRecordTest {

	@TempDir
	Path dir;

	@Test
	void tableRowsReadTheirRecords() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "table 0 0 300 18 records", "header Region|Orders|Amount",
				"row East|12|1520.75", "row West|30|2210.10", "row Nörd|-7|0.5");
		// The table is the first child of the container that is the first object on page 1.
		DSTableObject table = (DSTableObject) ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren().get(0);
		Object[][] want = { { "West", Integer.valueOf(30), new BigDecimal("2210.10") }, { "Nörd", Integer.valueOf(-7), new BigDecimal("0.5") } };
		for (int r = 0; r < want.length; r++) {
			// The offset of 2 skips the table's first two children, so r = 0 reads the West row.
			Vector cells = ((DSContainer) table.getChildren().get(r + 2)).getChildren();
			for (int c = 0; c < 3; c++) {
				DSDBField f = (DSDBField) ((DSContainer) cells.get(c)).getChildren().get(0);
				assertFalse(f.isCanBeSaveDbValue());
				// BigDecimal.equals also compares scale, so "2210.10" must come back with two
				// decimals and not as 2210.1.
				assertEquals(want[r][c], f.getValue().getObject());
			}
		}
		result.loader.clear();
	}
}
