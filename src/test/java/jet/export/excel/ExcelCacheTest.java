/*
 * Builds a ColumnFormatCache over a disk store in a JUnit temp folder. Through it, the test checks
 * the column letters and the sheet-link strings that the cache derives.
 */
package jet.export.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;

import jet.export.ExportAuxInfo;
import jet.export.excel.v7x.ColumnFormatCache;

class ExcelCacheTest {

	@TempDir
	File temp;

	private ExcelCache cache() {
		return new ColumnFormatCache(false, new ExportAuxInfo(new DiskStore(temp)), false);
	}

	/** The references of the links between sheets: column letters, and quoted sheet names where needed. */
	@Test
	void linksNameColumnsByLettersAndQuoteSheetNamesThatNeedIt() {
		ExcelCache c = cache();
		// Numbering is zero-based: 25 is Z and 26 is AA; 701 = 26 + 26*26 - 1 is the last
		// two-letter column, ZZ, and 702 begins three letters.
		assertEquals("Z", c.numToStr(25));
		assertEquals("AA", c.numToStr(26));
		assertEquals("ZZ", c.numToStr(701));
		assertEquals("AAA", c.numToStr(702));
		// Row 4 and column 2 become C5, with the zero-based row shown plus one.
		assertEquals("Detail!C5", c.getLinkString("Detail", 4, 2));
		assertEquals("'Sales 2024'!A1", c.getLinkString("Sales 2024", 0));
		// A quote inside a sheet name is doubled within the quoted name.
		assertEquals("'O''Neil'!B2", c.getLinkString("O'Neil", 1, 1));
	}
}
