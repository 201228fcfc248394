package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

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

	@BeforeEach
	void load() throws Exception {
		String rst = dir.resolve("sample.rst").toString();
		ResultEngine.main(new String[] { "stubs/engine/sample.txt", rst });
		viewer = new JRResultViewer(false);
		viewer.setReportName(rst);
		viewer.setLoadReport("yes");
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
	void xmlOfTheDataValidatesAgainstTheSchemaWrittenWithIt() throws Exception {
		assertTrue(viewer.exportToXML(dir.resolve("d.xml").toString(), true));
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(dir.resolve("d.xsd").toFile())
				.newValidator().validate(new StreamSource(dir.resolve("d.xml").toFile()));
	}
}
