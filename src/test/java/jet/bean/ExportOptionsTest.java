package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;

/**
 * Export options that a program asks for through the parameter classes alone, run by the viewer
 * on results that the stand-in engine writes.
 */
class ExportOptionsTest {
	@TempDir
	Path dir;

	private JRResultViewer viewer(String... lines) throws Exception {
		ResultEngine engine = new ResultEngine(new File("stubs/engine").getAbsoluteFile());
		for (String line : lines)
			engine.add(line);
		File rst = dir.resolve("r.rst").toFile();
		Files.write(rst.toPath(), engine.write());
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst.getPath());
		viewer.setLoadReport("yes");
		assertEquals("OK", viewer.getStatus());
		return viewer;
	}

	/** The viewer of the stand-in engine's sample result. */
	private JRResultViewer sampleViewer() throws Exception {
		String rst = dir.resolve("sample.rst").toString();
		ResultEngine.main(new String[] { "stubs/engine/sample.txt", rst });
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst);
		viewer.setLoadReport("yes");
		return viewer;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
	}

	/** The .xlsx workbook of the sample: its texts, values, picture and chart. */
	@Test
	void xlsxWorkbookHoldsTheTextsValuesPictureAndChart() throws Exception {
		JRResultViewer viewer = sampleViewer();
		ExcelParameter parameter = new ExcelParameter();
		parameter.setXlsFormat(false);
		String path = dir.resolve("x.xlsx").toString();
		assertTrue(viewer.exportToXls(path, parameter));
		assertEquals(path, viewer.getAllXlsFile().get(0));
		try (ZipFile xlsx = new ZipFile(path)) {
			assertTrue(part(xlsx, "xl/sharedStrings.xml").contains(">Quarterly Sales Report</t>"));
			// the amount 110 points right of its label, as a number
			assertTrue(Pattern.compile("<c r=\"C5\"[^>]*><v>1234.5</v>").matcher(part(xlsx, "xl/worksheets/sheet1.xml")).find());
			String drawing = part(xlsx, "xl/drawings/_rels/drawing1.xml.rels");
			assertTrue(drawing.contains("Target=\"../media/image1.png\"") && drawing.contains("Target=\"../charts/chart1.xml\""));
			assertTrue(part(xlsx, "[Content_Types].xml").contains("drawingml.chart+xml"));
		}
		viewer.exit();
	}

	/** The new Excel layout writes the sample's paragraph runs and the hyperlink object's link. */
	@Test
	void newExcelLayoutWritesTheParagraphAndTheHyperlinkOfTheSample() throws Exception {
		JRResultViewer viewer = sampleViewer();
		ExcelParameter parameter = new ExcelParameter();
		parameter.setNewExcelLayout(true);
		String path = dir.resolve("n.xls").toString();
		assertTrue(viewer.exportToXls(path, parameter));
		try (FileInputStream in = new FileInputStream(path)) {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(1);
			StringBuilder texts = new StringBuilder();
			String link = null;
			for (Row row : sheet)
				for (Cell cell : row) {
					texts.append(cell.toString()).append('|');
					if (cell.getHyperlink() != null)
						link = cell.getHyperlink().getAddress();
				}
			assertTrue(texts.indexOf("Sales by quarter") >= 0, texts.toString());
			assertEquals("https://example.com/quarters", link);
		}
		viewer.exit();
	}

	private static String part(ZipFile zip, String name) throws Exception {
		return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), "UTF-8");
	}

	/** The navigator's texts come from the NLS properties, by their message numbers. */
	@Test
	void htmlNavigatorTakesTheTextsOfTheNlsProperties() throws Exception {
		JRResultViewer viewer = viewer("page", "label 0 0 100 16 One", "page", "label 0 0 100 16 Two");
		Properties texts = new Properties();
		texts.setProperty("4000103", "Weiter");
		texts.setProperty("4000104", "Ende");
		HtmlParameter parameter = new HtmlParameter();
		parameter.setNLSProperties(texts);
		assertTrue(viewer.exportToHtml(dir.resolve("r.html").toString(), parameter));
		String first = read("r_1.html");
		assertTrue(first.contains(">Weiter</a>"), first);
		assertTrue(first.contains(">Ende</a>"), first);
	}

	/** As an HTML table, a crosstab keeps its place below the title. */
	@Test
	void htmlTableCrosstabStandsAtItsPlace() throws Exception {
		JRResultViewer viewer = viewer("page", "label 0 0 300 20 Title", "crosstab 0 30 90 18", "ctrow Region|Q1",
				"ctrow East|100");
		HtmlParameter parameter = new HtmlParameter();
		parameter.setUseHtmlTable(true);
		assertTrue(viewer.exportToHtml(dir.resolve("r.html").toString(), parameter));
		Matcher table = Pattern.compile("<table [^>]*>").matcher(read("r_1.html"));
		assertTrue(table.find());
		// 30 points below the top are 40 pixels
		assertTrue(table.group().contains("left:0px;top:40px;"), table.group());
	}

	/**
	 * A flowing document holds the texts as paragraphs, not in frames; a table ends its cell
	 * settings with it, so the texts after it flow on.
	 */
	@Test
	void flowingRtfWritesTextsAsParagraphsAndKeepsTableCellSettingsToTheTable() throws Exception {
		JRResultViewer viewer = viewer("page", "table 0 0 200 18", "header Region|Orders", "row East|12", "page",
				"label 0 0 100 16 After");
		RtfParameter parameter = new RtfParameter();
		parameter.setExportFlow(true);
		assertTrue(viewer.exportToRtf(dir.resolve("f.rtf").toString(), parameter));
		String rtf = new String(Files.readAllBytes(dir.resolve("f.rtf")), "ISO-8859-1");
		assertTrue(rtf.contains("After}\\par}"));
		// the frames hold the evaluation mark alone
		assertFalse(Pattern.compile("\\\\shptxt [^ ]*\\\\plain [^ ]* (After|East)\\}").matcher(rtf).find(), "text in a frame");
		int depth = 0;
		for (int i = 0; i < rtf.length(); i++) {
			char c = rtf.charAt(i);
			if (c == '{')
				depth++;
			else if (c == '}')
				depth--;
			else if (c == '\\') {
				assertFalse(rtf.startsWith("intbl", i + 1) && depth < 2, "\\intbl outside the table's group at " + i);
				i++;
			}
		}
	}
}
