package jet.export.excel.v7x;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.JRResultViewer;
import jet.datastream.Communicator;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;

/**
 * The viewer exports a one-page result of labels in a detail section to .xls, which is read back:
 * each label lies in the cell its position gives.
 */
class NormalXlsTest implements InvocationHandler {

	@TempDir
	File dir;

	private final ReportHeaderInfo header = new ReportHeaderInfo();
	private DataStream stream;
	private short templates;
	private int pages = 1;

	private static PropertyValue value(int type, Object v) {
		PropertyValue p = new PropertyValue(type);
		p.setObject(v);
		return p;
	}

	private <T extends JRObjectResult> T make(T obj, int type, int x, int y, int w, int h, String text) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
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
		obj.setTemplate(t);
		obj.setTemplateIndex(templates++);
		JRVisiableResult v = (JRVisiableResult) obj;
		v.setX(x);
		v.setY(y);
		v.setWidth(w);
		v.setHeight(h);
		return obj;
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
		String name = m.getName();
		if (name.equals("getPageNum") || name.equals("getPhysicalTotalPageNum"))
			return Integer.valueOf(pages);
		if (name.equals("getDataStream"))
			return stream;
		if (name.equals("getHeaderInfo"))
			return header;
		if (name.equals("getPage"))
			return stream.getPage(((Integer) args[0]).intValue());
		if (name.equals("isFinish") || name.equals("isEngineFinished"))
			return Boolean.TRUE;
		if (name.equals("getLocale"))
			return Locale.US;
		Class r = m.getReturnType();
		if (r == boolean.class)
			return Boolean.FALSE;
		if (r == int.class)
			return Integer.valueOf(0);
		if (r == short.class)
			return Short.valueOf((short) 0);
		return null;
	}

	@Test
	void labelsGoToTheCellsOfTheirPlaces() throws Exception {
		header.paperArea = new Rectangle(0, 0, 48960, 63360);
		header.printableArea = new Rectangle(2880, 2880, 43200, 57600);
		Communicator comm = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Communicator.class }, this);
		stream = new DataStream(comm) {
			public DSPage getPage(int n) {
				DSPage page = new DSPage(this, n);
				page.setPageArea(new Rectangle(header.paperArea));
				page.setPrintableArea(new Rectangle(header.printableArea));
				DSSection detail = make(new DSSection(), 519, 0, 0, 43200, 3000, null);
				detail.add(make(new DSLabel(), 265, 0, 0, 4000, 500, "Name"));
				detail.add(make(new DSLabel(), 265, 4000, 0, 4000, 500, "Amount"));
				detail.add(make(new DSLabel(), 265, 0, 500, 4000, 500, "Apples"));
				detail.add(make(new DSLabel(), 265, 4000, 500, 4000, 500, "12"));
				page.add(detail);
				return page;
			}
		};

		JRResultViewer viewer = new JRResultViewer(true);
		viewer.setCommunicator(comm);
		viewer.runReport();
		String file = new File(dir, "report.xls").getPath();
		assertTrue(viewer.exportToXls(file));
		assertEquals(file, viewer.getAllXlsFile().get(0));

		FileInputStream in = new FileInputStream(file);
		HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		in.close();
		assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Amount", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Apples", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("12", sheet.getRow(1).getCell(1).getStringCellValue());
	}

	/**
	 * Each page of a two-page result has a box straight on it: the sheet holding both pages holds
	 * both boxes, each placed from the page it was laid out on.
	 */
	@Test
	void shapesOfEveryPageOfASheetAreWritten() throws Exception {
		pages = 2;
		header.paperArea = new Rectangle(0, 0, 48960, 63360);
		header.printableArea = new Rectangle(2880, 2880, 43200, 57600);
		Communicator comm = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Communicator.class }, this);
		final DSTemplate box = DSTemplate.makeTemplate(23, false);
		box.addProperty("BorderColor", value(2, Color.BLUE));
		box.addProperty("Invisible", value(1, Boolean.FALSE));
		for (String name : new String[] { "TopAttachPosX", "TopAttachPosY", "BorderWidth", "BorderStyle" })
			box.addProperty(name, value(3, Integer.valueOf(0)));
		box.addProperty("BottomAttachPosX", value(3, Integer.valueOf(8000)));
		box.addProperty("BottomAttachPosY", value(3, Integer.valueOf(1000)));
		stream = new DataStream(comm) {
			public DSPage getPage(int n) {
				DSPage page = new DSPage(this, n);
				page.setPageArea(new Rectangle(header.paperArea));
				page.setPrintableArea(new Rectangle(header.printableArea));
				DSSection detail = make(new DSSection(), 519, 0, 0, 43200, 3000, null);
				detail.add(make(new DSLabel(), 265, 0, 0, 4000, 500, "Page " + n));
				page.add(detail);
				detail.setParent(page);
				DSShape shape = new DSShape();
				shape.setTemplate(box);
				shape.setTopAttachIndex(0);
				shape.setBottomAttachIndex(0);
				page.add(shape);
				shape.setParent(page);
				return page;
			}
		};

		JRResultViewer viewer = new JRResultViewer(true);
		viewer.setCommunicator(comm);
		viewer.runReport();
		String file = new File(dir, "shapes.xls").getPath();
		assertTrue(viewer.exportToXls(file));

		FileInputStream in = new FileInputStream(file);
		HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		in.close();
		List shapes = sheet.getDrawingPatriarch().getChildren();
		assertEquals(2, shapes.size());
		int first = ((HSSFClientAnchor) ((HSSFShape) shapes.get(0)).getAnchor()).getRow1();
		int second = ((HSSFClientAnchor) ((HSSFShape) shapes.get(1)).getAnchor()).getRow1();
		assertEquals(0, first);
		assertTrue(second > first);
	}

	private <T extends JRObjectResult> T at(T obj, int row, int col) {
		((DSTemplate) obj.getTemplate()).addProperty("RowIndex", value(3, Integer.valueOf(row)));
		((DSTemplate) obj.getTemplate()).addProperty("ColumnIndex", value(3, Integer.valueOf(col)));
		return obj;
	}

	/**
	 * A result on predefined columns is written in the columned format: each label goes to the
	 * cell its row and column index name, whatever its position.
	 */
	@Test
	void labelsOfPredefinedColumnsGoToTheirIndexedCells() throws Exception {
		header.paperArea = new Rectangle(0, 0, 48960, 63360);
		header.printableArea = new Rectangle(2880, 2880, 43200, 57600);
		header.preDefinedCol = true;
		header.colWidths = new int[] { 4000, 4000 };
		Communicator comm = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Communicator.class }, this);
		stream = new DataStream(comm) {
			public DSPage getPage(int n) {
				DSPage page = new DSPage(this, n);
				page.setPageArea(new Rectangle(header.paperArea));
				page.setPrintableArea(new Rectangle(header.printableArea));
				DSSection detail = make(new DSSection(), 519, 0, 0, 43200, 3000, null);
				((DSTemplate) detail.getTemplate()).addProperty("RowNumber", value(3, Integer.valueOf(2)));
				((DSTemplate) detail.getTemplate()).addProperty("ColumnNumber", value(3, Integer.valueOf(2)));
				detail.add(at(make(new DSLabel(), 265, 0, 0, 4000, 500, "Name"), 1, 2));
				detail.add(at(make(new DSLabel(), 265, 4000, 0, 4000, 500, "Apples"), 2, 1));
				page.add(detail);
				return page;
			}
		};

		JRResultViewer viewer = new JRResultViewer(true);
		viewer.setCommunicator(comm);
		viewer.runReport();
		String file = new File(dir, "columned.xls").getPath();
		assertTrue(viewer.exportToXls(file));

		FileInputStream in = new FileInputStream(file);
		HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		in.close();
		assertEquals("Name", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Apples", sheet.getRow(1).getCell(0).getStringCellValue());
	}
}
