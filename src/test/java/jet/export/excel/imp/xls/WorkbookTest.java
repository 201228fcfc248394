/*
 * Builds .xls workbooks in two ways and reads each back with Apache POI's HSSFWorkbook. One way
 * uses the BIFF writer classes directly, with a proxy Cache and a SheetCache; the other goes
 * through XlsFactory over a ColumnFormatCache. Each workbook is written into a byte array. The
 * checks cover text, numbers, number formats, formulas, merged regions and fill colors.
 */
package jet.export.excel.imp.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import com.mirevo.resstore.DiskStore;

import jet.export.ExportAuxInfo;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LabelCell;
import jet.export.excel.imp.xls.objWrapper.FormulaCellWriter;
import jet.export.excel.imp.xls.objWrapper.LabelCellWriter;
import jet.export.excel.imp.xls.objWrapper.NumberCellWriter;
import jet.export.excel.v7x.ColumnFormatCache;
import jet.export.util.Cache;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class WorkbookTest {

	/**
	 * Three sheets, filled in turns while only two stay in memory, come back from another BIFF
	 * reader with their texts, numbers, format, formula and merged cells; an empty text comes back
	 * as an empty cell.
	 */
	@Test
	void writesAWorkbookThatReadsBack() throws Exception {
		final File dir = Files.createTempDirectory("xls").toFile();
		// The counter lives in an array so the lambda can advance it; each getNextTemporaryFile
		// call gets a new file, t0, t1 and so on, in dir.
		final int[] files = { 0 };
		// Only getNextTemporaryFile is answered; boolean methods get false, because null cannot
		// stand for a primitive boolean, and the rest get null.
		Cache cache = (Cache) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Cache.class },
				(proxy, method, args) -> method.getName().equals("getNextTemporaryFile")
						? new File(dir, "t" + files[0]++) : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
		SheetCache sheetCache = new SheetCache(2, cache);
		Workbook book = new Workbook(sheetCache, cache);
		GlobalWorksheet global = book.getGlobalWorksheet();
		Worksheet[] sheets = new Worksheet[3];
		// Each sheet gets a SheetListener over the shared SheetCache, is counted with
		// addOneSheetToBook, then is registered with the cache and the book, in that order.
		for (int s = 0; s < sheets.length; s++) {
			sheets[s] = new Worksheet(global);
			sheets[s].setListener(new SheetListener(sheetCache));
			sheets[s].setSheetName("S" + s);
			sheetCache.addOneSheetToBook();
			sheetCache.addSheet(sheets[s]);
			book.addSheet(sheets[s]);
		}
		// Rows sit in the outer loop and sheets in the inner one, so each row moves through all
		// three sheets in turn instead of filling one sheet at a time.
		for (int r = 0; r < 50; r++) {
			for (int s = 0; s < sheets.length; s++) {
				LabelCellWriter label = new LabelCellWriter(global, r, 0, false);
				label.setValue("s" + s + "r" + r);
				sheets[s].addCell(label);
				NumberCellWriter number = new NumberCellWriter(global, r, 1);
				// The value is the row plus a tenth of the sheet number, so row 49 on sheet 2
				// holds 49.2, as checked below.
				number.setValue(r + s / 10.0);
				sheets[s].addCell(number);
			}
		}
		// An Xf with format "0.00" on a number cell comes back from POI as that data format
		// string.
		Xf style = new Xf(global);
		style.setFormat("0.00");
		NumberCellWriter number = new NumberCellWriter(global, 50, 1);
		number.setValue(3.14159);
		number.setCellStyle(style);
		sheets[2].addCell(number);
		FormulaCellWriter formula = new FormulaCellWriter(global, 51, 1, "SUM(B1:B3)");
		sheets[2].addCell(formula);
		LabelCellWriter merged = new LabelCellWriter(global, 52, 0, false);
		merged.setValue("merged");
		// A span of three columns becomes the sheet's single merged region.
		merged.setColSpan(3);
		sheets[2].addCell(merged);
		LabelCellWriter empty = new LabelCellWriter(global, 53, 0, false);
		empty.setValue("");
		sheets[2].addCell(empty);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes the whole workbook, all three sheets included, into the byte array POI reads.
		book.output(out);

		HSSFWorkbook read = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(3, read.getNumberOfSheets());
		HSSFSheet sheet = read.getSheet("S2");
		assertEquals("s2r49", sheet.getRow(49).getCell(0).getStringCellValue());
		assertEquals(49.2, sheet.getRow(49).getCell(1).getNumericCellValue(), 1e-9);
		assertEquals("0.00", sheet.getRow(50).getCell(1).getCellStyle().getDataFormatString());
		assertEquals("SUM(B1:B3)", sheet.getRow(51).getCell(1).getCellFormula());
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals("", sheet.getRow(53).getCell(0).getStringCellValue());
		// Sheet S0's first cell is checked as well as the last sheet's cells.
		assertEquals("s0r0", read.getSheet("S0").getRow(0).getCell(0).getStringCellValue());
	}

	/**
	 * A solid fill shows the back color its callers give, and a style with no color at all leaves
	 * the cell unfilled rather than black.
	 */
	@Test
	void solidFillsShowTheBackColorAndNoColorLeavesTheCellUnfilled() throws Exception {
		File dir = Files.createTempDirectory("xls").toFile();
		XlsFactory factory = new XlsFactory(new ColumnFormatCache(false, new ExportAuxInfo(new DiskStore(dir)), false), 2);
		ExcelWorkSheet sheet = factory.createSheet("S");
		factory.getWorkBook().addSheet(sheet);
		// Row 0 gets no back color at all and row 1 gets red.
		Color[] backs = { null, Color.RED };
		for (int r = 0; r < backs.length; r++) {
			LabelCell cell = factory.createLabelCell(r, 0);
			cell.setValue("v");
			CellStyle style = factory.createCellStyle();
			// Each style gets pattern 1 with a null foreground and the row's back color.
			style.setFill(factory.createCellPattern(1, null, backs[r]));
			cell.setCellStyle(style);
			sheet.addCell(cell);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		factory.getWorkBook().output(out);

		HSSFSheet read = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		// With no color given, the cell reads back with fill pattern 0, no fill.
		assertEquals(0, read.getRow(0).getCell(0).getCellStyle().getFillPattern());
		HSSFCellStyle red = read.getRow(1).getCell(0).getCellStyle();
		assertEquals(1, red.getFillPattern());
		// POI's hex string gives each channel as a 16-bit value, so FFFF:0:0 is red; for a solid
		// fill Excel shows the foreground color, so the back color given above must land in that
		// slot.
		assertEquals("FFFF:0:0", red.getFillForegroundColorColor().getHexString());
	}

	/** A formula keeps its reference to a sheet whose quoted name holds a space. */
	@Test
	void aFormulaReferencesASheetWhoseNameHoldsASpace() throws Exception {
		XlsFactory factory = new XlsFactory(new ColumnFormatCache(false,
				new ExportAuxInfo(new DiskStore(Files.createTempDirectory("xls").toFile())), false), 2);
		ExcelWorkSheet sheet = factory.createSheet("Sales 2024");
		factory.getWorkBook().addSheet(sheet);
		// The formula refers to its own sheet through the quoted name that holds a space.
		sheet.addCell(factory.createFormulaCell(0, 0, "SUM('Sales 2024'!B1:B3)"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		factory.getWorkBook().output(out);

		HSSFSheet read = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		// POI reads the formula back with the quotes still around the sheet name.
		assertEquals("SUM('Sales 2024'!B1:B3)", read.getRow(0).getCell(0).getCellFormula());
	}
}
