/*
 * Builds a one-page result in code through a TestResult subclass: a detail section holding two
 * labels whose templates carry a row and a column index. The header is marked as using predefined
 * columns, and a JRResultViewer runs the result and exports it to .xls. The sheet is then read
 * back with POI. The make helper gives every object the same set of style properties, plus its own
 * text, indexes and bounds.
 */
package jet.export.excel.v7x;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.JRResultViewer;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.PropertyValue;
import jet.thinviewer.TestResult;

/**
 * A result on predefined columns, which the stand-in engine does not write, exported to .xls by
 * the viewer and read back.
 */
class NormalXlsTest {

	@TempDir
	File dir;

	/**
	 * Wraps one value in a PropertyValue of the given type number.
	 */
	private static PropertyValue value(int type, Object v) {
		PropertyValue p = new PropertyValue(type);
		p.setObject(v);
		return p;
	}

	/**
	 * Every object is placed at y 0 and is 500 high, so only the indexes and the x positions tell
	 * the objects apart.
	 */
	private static <T extends JRObjectResult> T make(T obj, int type, int x, int w, String text, int row, int col) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		// Sections pass null and get no Text property.
		if (text != null)
			t.addProperty("Text", value(6, text));
		t.addProperty("Foreground", value(2, Color.BLACK));
		t.addProperty("Background", value(2, Color.WHITE));
		t.addProperty("BorderColor", value(2, Color.BLACK));
		for (String name : new String[] { "TopLine", "LeftLine", "BottomLine", "RightLine", "BorderWidth",
				"HorizontalAlignment", "VerticalAlignment", "PatternStyle" })
			t.addProperty(name, value(4, Integer.valueOf(0)));
		for (String name : new String[] { "Bold", "Italic", "Underline", "StrikeOut", "WordWrap", "Invisible" })
			t.addProperty(name, value(1, Boolean.FALSE));
		t.addProperty("ExportToXLS", value(1, Boolean.TRUE));
		t.addProperty("FontFace", value(6, "Arial"));
		t.addProperty("FontSize", value(4, Integer.valueOf(10)));
		// The row and column arguments become the RowIndex and ColumnIndex properties.
		t.addProperty("RowIndex", value(3, Integer.valueOf(row)));
		t.addProperty("ColumnIndex", value(3, Integer.valueOf(col)));
		obj.setTemplate(t);
		// The object passed in must also be a JRVisiableResult, or this cast throws.
		JRVisiableResult v = (JRVisiableResult) obj;
		v.setX(x);
		v.setY(0);
		v.setWidth(w);
		v.setHeight(500);
		return obj;
	}

	/** Each label goes to the cell its row and column index name, whatever its position. */
	@Test
	void labelsOfPredefinedColumnsGoToTheirIndexedCells() throws Exception {
		TestResult result = new TestResult(1) {
			protected void fill(DSPage page) {
				// The section spans the whole width, 43200, with indexes 2 and 2.
				DSSection detail = make(new DSSection(), 519, 0, 43200, null, 2, 2);
				// "Name" lies at x 0 but names row 1 and column 2; "Apples" lies to its right but
				// names row 2 and column 1.
				detail.add(make(new DSLabel(), 265, 0, 4000, "Name", 1, 2));
				detail.add(make(new DSLabel(), 265, 4000, 4000, "Apples", 2, 1));
				page.add(detail);
			}
		};
		// Turns on predefined columns, with two widths that match the two labels' widths of 4000.
		result.header.preDefinedCol = true;
		result.header.colWidths = new int[] { 4000, 4000 };
		JRResultViewer viewer = new JRResultViewer(true);
		viewer.setCommunicator(result.comm);
		// The report is run before the export; exportToXls returns true once the file is written.
		viewer.runReport();
		String file = new File(dir, "columned.xls").getPath();
		assertTrue(viewer.exportToXls(file));

		FileInputStream in = new FileInputStream(file);
		HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		in.close();
		// Indexes count from one: "Name" at row 1 and column 2 lands in POI's row 0 and cell 1,
		// and "Apples" at row 2 and column 1 lands in row 1 and cell 0, though its x lies to the
		// right.
		assertEquals("Name", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Apples", sheet.getRow(1).getCell(0).getStringCellValue());
	}
}
