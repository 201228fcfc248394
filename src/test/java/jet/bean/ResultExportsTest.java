/*
 * Exports the sample result to text, CSV, HTML, DHTML, PDF, PostScript, RTF, XLS, XLSX and XML and
 * reads each file back. The checks cover positions, escaping, links, bookmarks, chart records and
 * merged cells. Each test starts from the viewer that load opens on stubs/engine/sample.txt;
 * open(lines) exits it and swaps in a viewer of a smaller result, and close exits whichever viewer
 * is current. Positions are checked as arithmetic on the Letter page, at 72 points, 96 HTML pixels
 * or 1440 twips an inch, with half-inch margins.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.chart.AreaRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.ValueRangeRecord;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;

import engine.ResultEngine;

/**
 * The exports of the viewer, run on the result that the stand-in engine writes from
 * stubs/engine/sample.txt: two Letter pages with half-inch margins, an evaluation copy.
 */
class ResultExportsTest {
	@TempDir
	Path dir;

	/**
	 * The viewer of the current test: load sets it, open(lines) replaces it, and close exits it.
	 */
	JRResultViewer viewer;

	/** A viewer of the result that the stand-in engine writes from the input. */
	private JRResultViewer open(String input) throws Exception {
		// The result is named after the input's file name plus .rst, so sample.txt becomes
		// sample.txt.rst in the temp folder.
		String rst = dir.resolve(Path.of(input).getFileName() + ".rst").toString();
		ResultEngine.main(new String[] { input, rst });
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst);
		viewer.setLoadReport("yes");
		return viewer;
	}

	/** A viewer of the result of the given input lines. */
	private JRResultViewer open(String... lines) throws Exception {
		// Exits the viewer being replaced, so only one viewer is open at a time and close exits
		// the new one.
		viewer.exit();
		Path in = dir.resolve("input.txt");
		// Writes each argument as one input line into input.txt, then reads the result of that
		// file.
		Files.write(in, Arrays.asList(lines));
		return viewer = open(in.toString());
	}

	@BeforeEach
	void load() throws Exception {
		viewer = open("stubs/engine/sample.txt");
		assertEquals("OK", viewer.getStatus());
	}

	@AfterEach
	void close() {
		viewer.exit();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
	}

	@Test
	void textPutsTheTextsAndValuesInTheirColumnsAndCsvQuotesAValueHoldingTheDelimiter() throws Exception {
		assertTrue(viewer.exportToText(dir.resolve("s.txt").toString(), true));
		String text = read("s.txt");
		String[] lines = { "Quarterly Sales Report", "Sales portal", "Region                   West",
				"Amount                                 1,234.50", "East                                               12                   1,520.75",
				"Sales by Quarter", "East                                 100                 120                  90", "The end of the report" };
		for (int i = 0; i < lines.length; i++)
			assertTrue(text.contains("\n" + lines[i] + "\n") || text.startsWith(lines[i] + "\n"), lines[i] + " in\n" + text);

		TextParameter csv = new TextParameter();
		csv.setNormalTextFile(false);
		// With ',' as delimiter, a value holding a comma is quoted. The empty field between 7 and
		// 640.00 stays as an empty column.
		csv.setDelimiter(',');
		assertTrue(viewer.exportToText(dir.resolve("s.csv").toString(), csv));
		text = read("s.csv");
		assertTrue(text.contains("\nAmount,\"1,234.50\","), text);
		assertTrue(text.contains("\nNorth,7,,640.00,"), text);
	}

	@Test
	void compressedTextDropsALineOfEmptyValuesAndKeepsTheNextInItsColumns() throws Exception {
		open("page", "field 0 0 100 16 string A=", "field 110 0 100 16 string B=", "label 0 20 100 16 x",
				"label 110 20 100 16 y");
		TextParameter csv = new TextParameter();
		csv.setNormalTextFile(false);
		// The first row holds only the empty values of A and B, so compression drops it and the
		// file starts with the next row, x and y in their columns.
		csv.setCompress(true);
		assertTrue(viewer.exportToText(dir.resolve("c.csv").toString(), csv));
		assertTrue(read("c.csv").startsWith("x,y\n"), read("c.csv"));
	}

	@Test
	void htmlWritesAPageFileEachWithItsTextsInPlaceAndLinksToTheOthers() throws Exception {
		assertTrue(viewer.exportToHtml(dir.resolve("h.html").toString()));
		String first = read("h_1.html");
		// On the first of two pages, the link to h_2 is titled Last.
		assertTrue(first.contains("<a href=\"h_2.html\" title=\"Last\">"), first);
		assertTrue(first.contains("Page 1 of 2"));
		// at 96 pixels an inch: the printable area half an inch in, the field 110 by 70 points
		// into it
		assertTrue(first.contains("left:48px;top:48px;width:720px;height:960px;"), first);
		// 110 points are 146.7 pixels and 70 points are 93.3, giving 147 and 93 within the
		// printable area; the 100 by 16 point field gives 133 by 21.
		assertTrue(Pattern.compile("left:147px;top:93px;width:133px;height:21px;[^>]*>\\s*West\\s*<").matcher(first).find(), first);
		String last = read("h_2.html");
		assertTrue(last.contains("<a href=\"h_1.html\" title=\"Previous\">"));
		// The last page has no Next link.
		assertTrue(!last.contains("title=\"Next\""));
		assertTrue(last.contains("Sales by Quarter"));
	}

	@Test
	void htmlWritesTheMarkupCharactersOfATextAsText() throws Exception {
		open("page", "label 0 0 300 16 R&D <costs>");
		assertTrue(viewer.exportToHtml(dir.resolve("m.html").toString()));
		assertTrue(read("m_1.html").contains("R&amp;D &lt;costs&gt;"), read("m_1.html"));
	}

	@Test
	void dhtmlWritesAFramesetWhoseContentsLinkToTheirPlaces() throws Exception {
		assertTrue(viewer.exportToDhtml(dir.resolve("d.html").toString()));
		String frameset = read("d_1.html");
		// The frameset d_1 puts the contents list d_11 in the index frame and the first page
		// d_12_1 in the content frame.
		assertTrue(frameset.contains("<frame src=\"d_11.html\" name=\"index\""), frameset);
		assertTrue(frameset.contains("<frame src=\"d_12_1.html\" name=\"content\""), frameset);
		String contents = read("d_11.html");
		// the page's 48 pixel margin, and 150 points (200 pixels) below it
		String[] links = { "d_12_1.html#a1_48x48\" target=\"content\" title=\"Quarterly&nbsp;Sales&nbsp;Report\"",
				"d_12_1.html#a1_48x248\" target=\"content\" title=\"Orders&nbsp;by&nbsp;region\"",
				"d_12_2.html#a2_48x48\" target=\"content\" title=\"Sales&nbsp;by&nbsp;Quarter\"" };
		for (int i = 0; i < links.length; i++)
			assertTrue(contents.contains(links[i]), contents);
		// The contents link must hit an anchor that exists in the page file.
		assertTrue(read("d_12_1.html").contains("name=\"a1_48x248\""));
		assertTrue(read("d_12_2.html").contains("Sales by Quarter"));
	}

	/** A result file holds no engine to answer drill-downs: asked for, they give no link and no page. */
	@Test
	void drillDownOfAResultFileWritesTheReportWithNoDrillDownLink() throws Exception {
		// The flags ask for drill-down, yet the first page links to no drill-down file.
		assertTrue(viewer.exportToHtml(dir.resolve("h.html").toString(), false, true, false, true, true, true, JRResultViewer.IE, true));
		assertTrue(read("h_2.html").contains("The end of the report"));
		assertTrue(!read("h_1.html").contains("h_West_0.html"));
		String path = dir.resolve("p.pdf").toString();
		assertTrue(viewer.exportToPdf(path, false, false, 20, false, true, true));
		// The single annotation on page 1 is the report's own web link, checked in the next test.
		assertEquals(1, new PdfReader(path).getPageN(1).getAsArray(PdfName.ANNOTS).size());
	}

	/** As the example exports a result file: with the bookmarks of the table of contents. */
	@Test
	void pdfHasThePagesTextsBookmarksAndHyperlinkOfTheReport() throws Exception {
		String path = dir.resolve("p.pdf").toString();
		assertTrue(viewer.exportToPdf(path, false, false, 20, false, true, false));
		PdfReader reader = new PdfReader(path);
		assertEquals(2, reader.getNumberOfPages());
		// 8.5 by 11 inches in points
		assertEquals(612, Math.round(reader.getPageSize(1).getWidth()));
		assertEquals(792, Math.round(reader.getPageSize(1).getHeight()));
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		assertTrue(content.contains("Evaluation Copy"));
		// half-inch margins: 36 points from the left, the baseline one ascent below the top margin
		// of the 792 point page; the field 110 points further right, 70 points lower
		Matcher title = Pattern.compile("1 0 0 1 36 (\\d+) Tm\n\\(Quarterly Sales Report\\)Tj").matcher(content);
		assertTrue(title.find(), content);
		int baseline = Integer.parseInt(title.group(1));
		// The top margin is at 792 - 36 = 756; one ascent of the text below it puts the baseline
		// between 736 and 756.
		assertTrue(baseline < 756 && baseline > 736, content);
		// 36 + 110 = 146 points from the left, and 70 points below the title's baseline.
		assertTrue(content.contains("1 0 0 1 146 " + (baseline - 70) + " Tm\n(West)Tj"), content);
		assertTrue(new String(reader.getPageContent(2), "ISO-8859-1").contains("(Sales by Quarter)Tj"));

		PdfArray links = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
		assertEquals(1, links.size());
		PdfDictionary action = links.getAsDict(0).getAsDict(PdfName.A);
		assertEquals(PdfName.URI, action.getAsName(PdfName.S));
		assertEquals("https://example.com/sales", action.getAsString(PdfName.URI).toString());
		links = reader.getPageN(2).getAsArray(PdfName.ANNOTS);
		assertEquals(1, links.size());
		assertEquals("https://example.com/quarters", links.getAsDict(0).getAsDict(PdfName.A).getAsString(PdfName.URI).toString());

		// The three bookmarks are the Kids of the first top-level bookmark.
		List marks = (List) ((Map) SimpleBookmark.getBookmark(reader).get(0)).get("Kids");
		String[] titles = { "Quarterly Sales Report", "Orders by region", "Sales by Quarter" };
		// the page, then the left and top of the place in the printable area
		String[] places = { "1 XYZ 36 756 0", "1 XYZ 36 606 0", "2 XYZ 36 756 0" };
		assertEquals(titles.length, marks.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((Map) marks.get(i)).get("Title"));
			assertEquals(places[i], ((Map) marks.get(i)).get("Page"));
		}
	}

	@Test
	void pdfWithAPasswordIsEncrypted() throws Exception {
		String path = dir.resolve("s.pdf").toString();
		assertTrue(viewer.exportToPdf(path, false, false, 20, true, false, false, "secret"));
		// Opening the file needs the same password given to the export.
		PdfReader reader = new PdfReader(path, "secret".getBytes("ISO-8859-1"));
		assertTrue(reader.isEncrypted());
		assertEquals(2, reader.getNumberOfPages());
	}

	@Test
	void pdfDrawsAShapeInsideTheMarginsLikeTheTexts() throws Exception {
		open("page", "box 10 20 100 20 #336699");
		String path = dir.resolve("b.pdf").toString();
		assertTrue(viewer.exportToPdf(path, false, false, 20, false, false, false));
		// half an inch (36 points) in from the left and from the top of the Letter page
		String content = new String(new PdfReader(path).getPageContent(1), "ISO-8859-1");
		// The box's left edge is 36 + 10 = 46. Its bottom edge is 36 + 20 + 20 = 76 points below
		// the top, which is 716 from the bottom of the 792 point page.
		assertTrue(content.contains("46 716 100 20 re"), content);
	}

	/** The position of the first picture that the PostScript file of the result draws. */
	private int[] firstPicture(String name, boolean noMargin) throws Exception {
		// Exports to PostScript and checks the header, page count and title, then returns the
		// translation of the first concat matrix, whose -1 flips y.
		assertTrue(viewer.exportToPS(dir.resolve(name).toString(), noMargin));
		String ps = read(name);
		assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
		assertTrue(ps.contains("%%Pages: 2"));
		assertTrue(ps.contains("(Quarterly Sales Report)"));
		// each page defines the font it uses again, so that it stands alone
		assertEquals(2, ps.split("/Helvetica /Helvetica-L1 reencode", -1).length - 1);
		Matcher m = Pattern.compile("\\[1 0 0 -1 (\\d+) (\\d+)\\] concat").matcher(ps);
		assertTrue(m.find());
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	@Test
	void postScriptHasAPageEachAndWithoutMarginMovesThePageToTheCorner() throws Exception {
		int[] margin = firstPicture("m.ps", false);
		int[] none = firstPicture("n.ps", true);
		// the half-inch margin: 36 points left, and up
		assertEquals(margin[0] - 36, none[0]);
		assertEquals(margin[1] + 36, none[1]);

		// the text is PostScript text in Latin-1, its parentheses escaped
		open("page", "label 0 0 300 16 Total (USD) \u00e9");
		assertTrue(viewer.exportToPS(dir.resolve("t.ps").toString()));
		// 0xE9 is 233, which is 351 in octal, written \351; the parentheses get backslashes so
		// they do not close the string.
		assertTrue(new String(Files.readAllBytes(dir.resolve("t.ps")), "ISO-8859-1").contains("(Total \\(USD\\) \\351)"));
	}

	@Test
	void rtfHasASectionAPageWithItsTextsAndTheChartOnWhite() throws Exception {
		assertTrue(viewer.exportToRtf(dir.resolve("r.rtf").toString()));
		String rtf = new String(Files.readAllBytes(dir.resolve("r.rtf")), "ISO-8859-1");
		assertTrue(rtf.startsWith("{\\rtf1"));
		// 8.5 by 11 inches with half-inch margins, in twips
		assertTrue(rtf.contains("\\paperw12240\\paperh15840\\margl720\\margr720\\margt720\\margb720"));
		// Exactly one section break, between the two pages.
		assertEquals(1, rtf.split("\\{\\\\fs2 \\\\sect\\}", -1).length - 1, "the second page starts a section");
		assertTrue(rtf.contains(" Quarterly Sales Report}") && rtf.contains(" Sales by Quarter}"));
		assertTrue(rtf.contains("Evaluation Copy"));
		// the chart's picture comes first, as PNG data in hex
		Matcher m = Pattern.compile("\\\\pngblip\\s*([0-9a-f\\s]+)").matcher(rtf);
		assertTrue(m.find());
		// Strips the line breaks from the hex dump and turns each pair of hex digits into one byte
		// of the PNG.
		String hex = m.group(1).replaceAll("\\s", "");
		byte[] png = new byte[hex.length() / 2];
		for (int i = 0; i < png.length; i++)
			png[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// getRGB gives opaque white as 0xffffffff, so the chart's background is white, not
		// transparent.
		assertEquals(0xffffffff, ImageIO.read(new ByteArrayInputStream(png)).getRGB(0, 0));

		// RTF's own characters escaped, others by their code
		open("page", "label 0 0 300 16 a\\b{c}\u00e9\u4e2d");
		assertTrue(viewer.exportToRtf(dir.resolve("t.rtf").toString()));
		rtf = new String(Files.readAllBytes(dir.resolve("t.rtf")), "ISO-8859-1");
		assertTrue(rtf.contains(" a\\'5cb\\'7bc\\'7d\\'e9\\uc2\\u20013\\'4e\\'2d}"), rtf);
	}

	private HSSFSheet xls(String name) throws Exception {
		String path = dir.resolve(name).toString();
		assertTrue(viewer.exportToXls(path));
		// The export lists its files, and the one file it wrote comes first.
		assertEquals(path, viewer.getAllXlsFile().get(0));
		try (FileInputStream in = new FileInputStream(path)) {
			// HSSFWorkbook reads the whole stream in its constructor, so the sheet stays usable
			// after the stream closes.
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	@Test
	void xlsPutsEachTextInTheCellOfItsPlace() throws Exception {
		HSSFSheet sheet = xls("s.xls");
		assertEquals("Quarterly Sales Report", sheet.getRow(0).getCell(0).getStringCellValue());
		// Row 3 is the fourth row; the label's value lands two columns right, in column C.
		assertEquals("Region", sheet.getRow(3).getCell(0).getStringCellValue());
		assertEquals("West", sheet.getRow(3).getCell(2).getStringCellValue());
		assertEquals(1234.5, sheet.getRow(4).getCell(2).getNumericCellValue());
		// The amount is a number cell aligned right, not text.
		assertEquals(CellStyle.ALIGN_RIGHT, sheet.getRow(4).getCell(2).getCellStyle().getAlignment());
		assertEquals("Sales by Quarter", sheet.getRow(16).getCell(0).getStringCellValue());
	}

	/** The BIFF8 writer puts the texts of every kind of object in cells, a paragraph's too. */
	@Test
	void biff8XlsHoldsTheTextsOfTheReport() throws Exception {
		ExcelParameter biff8 = new ExcelParameter();
		biff8.setBiff8(true);
		String path = dir.resolve("b8.xls").toString();
		assertTrue(viewer.exportToXls(path, biff8));
		StringBuilder texts = new StringBuilder();
		try (FileInputStream in = new FileInputStream(path)) {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// Walks every row and cell by index, skipping missing rows and cells, and joins the
			// texts with '|'.
			for (int r = 0; r <= sheet.getLastRowNum(); r++)
				for (int c = 0; sheet.getRow(r) != null && c < sheet.getRow(r).getLastCellNum(); c++)
					if (sheet.getRow(r).getCell(c) != null)
						texts.append(sheet.getRow(r).getCell(c).toString()).append('|');
		}
		assertTrue(texts.indexOf("Quarterly Sales Report|") >= 0, texts.toString());
		assertTrue(texts.indexOf("Sales by quarter are the sums") >= 0, texts.toString());
	}

	/** The tooltip record that follows a hyperlink covers the hyperlink's cells and holds the whole tooltip. */
	@Test
	void xlsTooltipOfAHyperlinkCoversItsCells() throws Exception {
		String xls = dir.resolve("l.xls").toString();
		assertTrue(viewer.exportToXls(xls));
		List links = new ArrayList();
		for (Object r : RecordFactory.createRecords(new POIFSFileSystem(new FileInputStream(xls)).createDocumentInputStream("Workbook")))
			if (r instanceof HyperlinkRecord) {
				HyperlinkRecord link = (HyperlinkRecord) r;
				links.add(link.getFirstRow() + " " + link.getLastRow() + " " + link.getFirstColumn() + " " + link.getLastColumn() + " " + link.getAddress());
			} else if (((Record) r).getSid() == 0x800) {
				byte[] b = ((Record) r).serialize();
				// Skips the 4-byte record header; the body repeats the record id, then holds first
				// row, last row, first column and last column as little-endian shorts.
				ByteBuffer tip = ByteBuffer.wrap(b, 4, b.length - 4).order(ByteOrder.LITTLE_ENDIAN);
				assertEquals(0x800, tip.getShort());
				links.add(tip.getShort() + " " + tip.getShort() + " " + tip.getShort() + " " + tip.getShort() + " "
						+ new String(b, 14, b.length - 16, "UTF-16LE"));
			}
		// Row 27 and column 7 count from zero; the tooltip must cover the same cell as its link
		// and hold the whole URL.
		assertEquals(Arrays.asList("27 27 7 7 https://example.com/quarters", "27 27 7 7 https://example.com/quarters"), links);
	}

	/** A box on each page: the sheet of both pages holds both, each placed from its own page. */
	@Test
	void xlsWritesTheShapesOfEveryPageOfASheet() throws Exception {
		open("page", "label 0 0 100 16 One", "box 0 20 100 20", "page", "label 0 0 100 16 Two", "box 0 20 100 20");
		List shapes = xls("b.xls").getDrawingPatriarch().getChildren();
		assertEquals(2, shapes.size());
		int first = ((HSSFClientAnchor) ((HSSFShape) shapes.get(0)).getAnchor()).getRow1();
		int second = ((HSSFClientAnchor) ((HSSFShape) shapes.get(1)).getAnchor()).getRow1();
		// The box of page 2 is placed from its own page, more than one row below the first rather
		// than on top of it.
		assertTrue(second > first + 1);
	}

	@Test
	void xmlHoldsThePagesTextsAndValidatesAgainstTheSchemaWrittenWithIt() throws Exception {
		// the whole report, and its data only
		for (String name : new String[] { "r", "d" }) {
			// r holds the whole report and d only its data; each export writes a schema beside the
			// XML, and the XML must validate against it.
			assertTrue(viewer.exportToXML(dir.resolve(name + ".xml").toString(), name.equals("d")));
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(dir.resolve(name + ".xsd").toFile())
					.newValidator().validate(new StreamSource(dir.resolve(name + ".xml").toFile()));
		}
		String xml = read("r.xml");
		assertTrue(xml.contains(" TotalPage=\"2\""));
		// Text before the second page's element belongs to page 1, text after it to page 2.
		int second = xml.indexOf("<Page id=\"2\">");
		assertTrue(xml.indexOf(">Quarterly Sales Report<") > 0 && xml.indexOf(">Quarterly Sales Report<") < second);
		assertTrue(xml.indexOf(">Sales by Quarter<") > second);
		assertTrue(read("d.xml").contains(">1,234.50<"));
		// the objects that follow a chart (a field) and a rotator (a hyperlink) on their page
		assertTrue(xml.contains("The end of the report") && xml.contains("All quarters"), xml);
	}

	@Test
	void excelChartsStackBenchesSidewaysAndSetClusteredBarsApart() throws Exception {
		open("page", "chart 0 0 200 150 Stacked Bench 2-D | A | B", "bar East=1|2", "bar West=3|4",
				"chart 0 200 200 150 Clustered Bar 2-D | A | B", "bar East=1|2", "bar West=3|4");
		// .xls: of each chart, horizontal, stacked, stacked to 100%, and the overlap of its bars
		// (negative in BIFF)
		String xls = dir.resolve("b.xls").toString();
		assertTrue(viewer.exportToXls(xls));
		List bars = new ArrayList();
		for (Object r : RecordFactory.createRecords(new POIFSFileSystem(new FileInputStream(xls)).createDocumentInputStream("Workbook")))
			if (((Record) r).getSid() == BarRecord.sid) {
				// The serialized record is parsed again through a RecordInputStream, after
				// nextRecord moves to it, so that BarRecord's flags can be read.
				RecordInputStream record = new RecordInputStream(new ByteArrayInputStream(((Record) r).serialize()));
				record.nextRecord();
				BarRecord bar = new BarRecord(record);
				bars.add(bar.isHorizontal() + " " + bar.isStacked() + " " + bar.isDisplayAsPercentage() + " " + bar.getBarSpace());
			}
		Collections.sort(bars);
		// After sorting, the clustered chart is vertical with no overlap, and the stacked bench is
		// horizontal and stacked with an overlap of -100.
		assertEquals(Arrays.asList("false false false 0", "true true false -100"), bars);
		ExcelParameter xlsx = new ExcelParameter();
		xlsx.setXlsFormat(false);
		assertTrue(viewer.exportToXls(dir.resolve("b.xlsx").toString(), xlsx));
		List charts = new ArrayList();
		ZipFile zip = new ZipFile(dir.resolve("b.xlsx").toFile());
		for (ZipEntry e : Collections.list(zip.entries()))
			if (e.getName().startsWith("xl/charts/chart")) {
				String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
				Matcher m = Pattern.compile("barDir val=\"(\\w+)\"/><c:grouping val=\"(\\w+)\"").matcher(xml);
				assertTrue(m.find(), xml);
				charts.add(m.group(1) + " " + m.group(2) + (xml.contains("<c:overlap val=\"100\"/>") ? " overlapped" : ""));
			}
		zip.close();
		Collections.sort(charts);
		// In .xlsx the bench becomes a stacked bar with 100 overlap, and the clustered bar becomes
		// a clustered column.
		assertEquals(Arrays.asList("bar stacked overlapped", "col clustered"), charts);
	}

	@Test
	void excelChartsStackAreasAndLinesAndRunAHundredPercentAxisToOne() throws Exception {
		open("page", "chart 0 0 200 150 Stacked Area 2-D | A | B", "bar East=1|2", "bar West=3|4",
				"chart 0 200 200 150 100% Stacked Area 2-D | A | B", "bar East=1|2", "bar West=3|4",
				"chart 0 400 200 150 100% Stacked Line 2-D | A | B", "bar East=1|2", "bar West=3|4");
		// .xls: of each area chart, stacked and stacked to 100%, and the top of its value axis,
		// whose record comes first
		String xls = dir.resolve("a.xls").toString();
		assertTrue(viewer.exportToXls(xls));
		List areas = new ArrayList();
		// A ValueRange record precedes its chart's AreaRecord, so max holds that chart's axis top
		// when the area is read.
		double max = 0;
		for (Object r : RecordFactory.createRecords(new POIFSFileSystem(new FileInputStream(xls)).createDocumentInputStream("Workbook"))) {
			short sid = ((Record) r).getSid();
			if (sid != ValueRangeRecord.sid && sid != AreaRecord.sid)
				continue;
			RecordInputStream record = new RecordInputStream(new ByteArrayInputStream(((Record) r).serialize()));
			record.nextRecord();
			if (sid == ValueRangeRecord.sid)
				max = new ValueRangeRecord(record).getMaximumAxisValue();
			else {
				AreaRecord area = new AreaRecord(record);
				areas.add(area.isStacked() + " " + area.isDisplayAsPercentage() + (area.isDisplayAsPercentage() ? " " + max : ""));
			}
		}
		Collections.sort(areas);
		// The line chart writes no AreaRecord, so two entries remain: the stacked area, and the
		// 100% area with its axis up to 1.0.
		assertEquals(Arrays.asList("true false", "true true 1.0"), areas);
		// .xlsx (areas are pictures there): the line chart stacked to 100%, its axis up to 1
		ExcelParameter xlsx = new ExcelParameter();
		xlsx.setXlsFormat(false);
		assertTrue(viewer.exportToXls(dir.resolve("a.xlsx").toString(), xlsx));
		ZipFile zip = new ZipFile(dir.resolve("a.xlsx").toFile());
		String line = "";
		for (ZipEntry e : Collections.list(zip.entries()))
			if (e.getName().startsWith("xl/charts/chart"))
				line += new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
		zip.close();
		assertTrue(line.contains("<c:lineChart><c:grouping val=\"percentStacked\"/>") && line.contains("<c:max val=\"1.0\"/>"), line);
	}

	/** A stock chart has no series field: its series is named as the legend names such a series. */
	@Test
	void excelExportsAHighLowCloseChartWithItsSeriesNamedAsTheLegendNamesThem() throws Exception {
		open("page", "chart 0 0 200 150 High-Low-Close 2-D", "bar Q1=120,90,110", "bar Q2=130,100,105");
		assertTrue(viewer.exportToXls(dir.resolve("s.xls").toString())); // a picture: .xls takes no stock chart
		ExcelParameter xlsx = new ExcelParameter();
		xlsx.setXlsFormat(false);
		assertTrue(viewer.exportToXls(dir.resolve("s.xlsx").toString(), xlsx));
		try (ZipFile zip = new ZipFile(dir.resolve("s.xlsx").toFile())) {
			String xml = new String(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")).readAllBytes(), "UTF-8");
			// high, low and close, each a series of the one stock
			assertEquals(3, xml.split("<c:tx><c:v>Series1</c:v></c:tx>", -1).length - 1, xml);
			assertTrue(xml.contains("<c:stockChart>"), xml);
		}
	}

	/** No value of the sheet lies under another cell's merge: the crosstab's header row stays above its first row. */
	@Test
	void xlsMergesNoCellOverAValue() throws Exception {
		assertNoValueUnderAMerge(xls("m.xls"));
	}

	/** Below a chart as wide as itself, each cell of a crosstab keeps to its own columns. */
	@Test
	void xlsMergesNoCellOfACrosstabBelowAChartOverAValue() throws Exception {
		// The 400 point chart is as wide as the crosstab's columns, and the crosstab sits 10
		// points below it.
		open("page", "chart 0 0 400 100", "bar A=1", "crosstab 0 110 90 18", "ctrow Region|Q1|Q2|Q3", "ctrow East|100|120|90");
		assertNoValueUnderAMerge(xls("c.xls"));
	}

	private static void assertNoValueUnderAMerge(HSSFSheet sheet) {
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress m = sheet.getMergedRegion(i);
			for (int r = m.getFirstRow(); r <= m.getLastRow(); r++)
				for (int c = m.getFirstColumn(); c <= m.getLastColumn(); c++)
					if ((r > m.getFirstRow() || c > m.getFirstColumn()) && sheet.getRow(r) != null && sheet.getRow(r).getCell(c) != null)
						assertEquals("", sheet.getRow(r).getCell(c).toString(), m.formatAsString() + " hides a value");
		}
	}
}
