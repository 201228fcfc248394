package jet.export.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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

	@Test
	void cellReferencesNameColumnsByLetters() {
		ExcelCache c = cache();
		assertEquals("A", c.numToStr(0));
		assertEquals("Z", c.numToStr(25));
		assertEquals("AA", c.numToStr(26));
		assertEquals("ZZ", c.numToStr(701));
		assertEquals("AAA", c.numToStr(702));
	}

	@Test
	void linksQuoteSheetNamesThatNeedIt() {
		ExcelCache c = cache();
		assertEquals("Detail!C5", c.getLinkString("Detail", 4, 2));
		assertEquals("'Sales 2024'!A1", c.getLinkString("Sales 2024", 0));
		assertEquals("'O''Neil'!B2", c.getLinkString("O'Neil", 1, 1));
	}

	@Test
	void summariesWithoutAnExcelFunctionGetNone() {
		ExcelCache c = cache();
		assertEquals("AVERAGE", c.getExcelFunction("Avg"));
		assertEquals("DEVSQ2", c.getExcelFunction("StdDev"));
		assertNull(c.getExcelFunction("DistinctCount"));
	}
}
