/*
 * Checks that a groupable column buffer made with no rows can store a value at row 3 and a null at
 * row 1, and reads both back.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * The page column of a groupable column, made without rows and growing as rows are stored.
 */
public class DbGroupColumnBufferTest {

	@Test
	public void aColumnMadeWithoutRowsStoresAValueAndANull() {
		DbColDesc desc = new DbColDesc("G", Types.INTEGER, 10, 0, 1);
		desc.setGroupable(true);
		DbGroupColumnBuffer col = new DbGroupColumnBuffer(desc);
		DbInteger v = new DbInteger(desc);
		v.set(7);

		// Row 3 is written first, before any lower row has been stored.
		col.updateValue(3, v);
		col.updateValue(1, null);

		DbInteger read = new DbInteger(desc);
		col.refreshValue(3, read);
		assertEquals(7, read.get());
		assertFalse(col.isNull(3));
		assertTrue(col.isNull(1));
		// Row 1 counts as ready even though its stored value is null.
		assertTrue(col.isReady(1));
	}
}
