package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import engine.ResultEngine;

/**
 * The exports of the viewer, run on the result that the stand-in engine writes from
 * stubs/engine/sample.txt.
 */
class ResultExportsTest {
	@TempDir
	Path dir;

	JRResultViewer viewer;

	/** A viewer of the result that the stand-in engine writes from the input. */
	private JRResultViewer open(String input) throws Exception {
		String rst = dir.resolve(Path.of(input).getFileName() + ".rst").toString();
		ResultEngine.main(new String[] { input, rst });
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst);
		viewer.setLoadReport("yes");
		return viewer;
	}

	@BeforeEach
	void load() throws Exception {
		viewer = open("stubs/engine/sample.txt");
	}

	@AfterEach
	void close() {
		viewer.exit();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
	}

	@Test
	void dhtmlWritesAFramesetWithItsTableOfContents() throws Exception {
		assertTrue(viewer.exportToDhtml(dir.resolve("d.html").toString()));
		String frameset = read("d_1.html");
		assertTrue(frameset.contains("<frame src=\"d_11.html\" name=\"index\""), frameset);
		assertTrue(read("d_11.html").contains("target=\"content\""));
	}

	/** The position of the first picture that the PostScript file of the result draws. */
	private int[] firstPicture(String name, boolean noMargin) throws Exception {
		assertTrue(viewer.exportToPS(dir.resolve(name).toString(), noMargin));
		Matcher m = Pattern.compile("\\[1 0 0 -1 (\\d+) (\\d+)\\] concat").matcher(read(name));
		assertTrue(m.find());
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	@Test
	void postScriptWithoutMarginMovesThePageToTheCorner() throws Exception {
		int[] margin = firstPicture("m.ps", false);
		int[] none = firstPicture("n.ps", true);
		// the half-inch margin: 36 points left, and up
		assertEquals(margin[0] - 36, none[0]);
		assertEquals(margin[1] + 36, none[1]);
	}

	@Test
	void pdfCarriesTheReportsHyperlinkAndNoOtherLink() throws Exception {
		String path = dir.resolve("p.pdf").toString();
		assertTrue(viewer.exportToPdf(path));
		PdfReader reader = new PdfReader(path);
		PdfArray links = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
		assertEquals(1, links.size());
		PdfDictionary action = links.getAsDict(0).getAsDict(PdfName.A);
		assertEquals(PdfName.URI, action.getAsName(PdfName.S));
		assertEquals("https://example.com/sales", action.getAsString(PdfName.URI).toString());
		assertNull(reader.getPageN(2).getAsArray(PdfName.ANNOTS));
	}

	@Test
	void rtfDrawsTheChartOnWhite() throws Exception {
		assertTrue(viewer.exportToRtf(dir.resolve("r.rtf").toString()));
		// the chart's picture comes first, as PNG data in hex
		Matcher m = Pattern.compile("\\\\pngblip\\s*([0-9a-f\\s]+)").matcher(read("r.rtf"));
		assertTrue(m.find());
		String hex = m.group(1).replaceAll("\\s", "");
		byte[] png = new byte[hex.length() / 2];
		for (int i = 0; i < png.length; i++)
			png[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		assertEquals(0xffffffff, ImageIO.read(new ByteArrayInputStream(png)).getRGB(0, 0));
	}

	@Test
	void xmlValidatesAgainstTheSchemaWrittenWithIt() throws Exception {
		// the whole report, and its data only
		for (String name : new String[] { "r", "d" }) {
			assertTrue(viewer.exportToXML(dir.resolve(name + ".xml").toString(), name.equals("d")));
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(dir.resolve(name + ".xsd").toFile())
					.newValidator().validate(new StreamSource(dir.resolve(name + ".xml").toFile()));
		}
	}

	@Test
	void excelChartsStackBenchesSidewaysAndSetClusteredBarsApart() throws Exception {
		Path in = dir.resolve("bars.txt");
		Files.write(in, Arrays.asList("page", "chart 0 0 200 150 Stacked Bench 2-D | A | B", "bar East=1|2", "bar West=3|4",
				"chart 0 200 200 150 Clustered Bar 2-D | A | B", "bar East=1|2", "bar West=3|4"));
		viewer.exit();
		viewer = open(in.toString());
		// .xls: of each chart, horizontal, stacked, stacked to 100%, and the overlap of its bars
		// (negative in BIFF)
		String xls = dir.resolve("b.xls").toString();
		assertTrue(viewer.exportToXls(xls));
		List bars = new ArrayList();
		for (Object r : RecordFactory.createRecords(new POIFSFileSystem(new FileInputStream(xls)).createDocumentInputStream("Workbook")))
			if (((Record) r).getSid() == BarRecord.sid) {
				RecordInputStream record = new RecordInputStream(new ByteArrayInputStream(((Record) r).serialize()));
				record.nextRecord();
				BarRecord bar = new BarRecord(record);
				bars.add(bar.isHorizontal() + " " + bar.isStacked() + " " + bar.isDisplayAsPercentage() + " " + bar.getBarSpace());
			}
		Collections.sort(bars);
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
		assertEquals(Arrays.asList("bar stacked overlapped", "col clustered"), charts);
	}
}
