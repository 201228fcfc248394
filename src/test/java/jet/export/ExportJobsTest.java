package jet.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.datastream.PropertyValue;
import jet.export.xml.ExportToXML;
import jet.thinviewer.TestResult;

/**
 * The exports of a result of empty Letter pages, run as the viewer runs them.
 */
class ExportJobsTest
{
	@TempDir
	Path dir;

	/** The result of TestResult, in UTF-8 and English. */
	private static Communicator result(final TestResult test)
	{
		return result(test, null);
	}

	/** The result of TestResult, in UTF-8 and English; its pages come from ds when given. */
	private static Communicator result(final TestResult test, final DataStream ds)
	{
		return (Communicator) Proxy.newProxyInstance(ExportJobsTest.class.getClassLoader(),
				new Class[] { Communicator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
					{
						if (m.getName().equals("getEncoding"))
							return "UTF-8";
						if (m.getName().equals("getLocale"))
							return Locale.US;
						if (m.getName().equals("getTimeZone"))
							return TimeZone.getTimeZone("UTC");
						if (ds != null && m.getName().equals("getDataStream"))
							return ds;
						if (ds != null && m.getName().equals("getPage"))
							return ds.getPage(((Integer) args[0]).intValue());
						return m.invoke(test.comm, args);
					}
				});
	}

	private ExportAuxInfo auxInfo()
	{
		return new ExportAuxInfo(new DefaultResourceStore(dir.toFile()).getDiskStore());
	}

	@Test
	void pdfHasAPageOfThePaperSizeForEachPage() throws Exception
	{
		TestResult test = new TestResult(2);
		String path = new File(dir.toFile(), "r.pdf").getPath();
		List files = ExportEngineForViewer.exportToPDFFile(result(test), path, new PDFParameter(), null, auxInfo());
		PdfReader reader = new PdfReader((String) files.get(0));
		assertEquals(2, reader.getNumberOfPages());
		Rectangle size = reader.getPageSize(1);
		// 8.5 by 11 inches in points
		assertEquals(612, Math.round(size.getWidth()));
		assertEquals(792, Math.round(size.getHeight()));
		// a result that no header was read for is an evaluation copy
		assertTrue(new String(reader.getPageContent(1), "ISO-8859-1").contains("Evaluation Copy"));
	}

	@Test
	void postScriptHasAPageForEachPage() throws Exception
	{
		TestResult test = new TestResult(3);
		String path = new File(dir.toFile(), "r.ps").getPath();
		ExportEngineForViewer.exportToPsFile(result(test), path, new PSParameter(), null, auxInfo());
		String ps = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
		assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
		assertTrue(ps.contains("%%Pages: 3"));
	}

	@Test
	void htmlWritesAFileForEachPageLinkedToTheOthers() throws Exception
	{
		HtmlParameter parameter = new HtmlParameter();
		parameter.setIsExportToMultiFiles(true);
		String path = new File(dir.toFile(), "r.html").getPath();
		List files = ExportEngineForViewer.exportToHtmlFile(result(new TestResult(2)), path, parameter, null, auxInfo());
		assertTrue(files.contains(new File(dir.toFile(), "r_2.html").getPath()));
		String first = new String(Files.readAllBytes(new File(dir.toFile(), "r_1.html").toPath()), "UTF-8");
		assertTrue(first.contains("<a href=\"r_2.html\" title=\"Last\">"));
		assertTrue(first.contains("Page 1 of 2"));
		String last = new String(Files.readAllBytes(new File(dir.toFile(), "r_2.html").toPath()), "UTF-8");
		// the last page links back, and nowhere further
		assertTrue(last.contains("<a href=\"r_1.html\" title=\"Previous\">"));
		assertTrue(!last.contains("title=\"Next\""));
	}

	@Test
	void xmlWritesTheReportAndItsSchema() throws Exception
	{
		XmlParameter parameter = new XmlParameter();
		parameter.setXmlFileName(new File(dir.toFile(), "x").getPath());
		ExportToXML.export(result(new TestResult(2)), parameter, null, auxInfo());
		String xml = new String(Files.readAllBytes(new File(dir.toFile(), "x.xml").toPath()), "UTF-8");
		assertTrue(xml.contains("<Report TotalPage=\"2\""));
		assertTrue(xml.contains("xsi:noNamespaceSchemaLocation=\"x.xsd\""));
		String xsd = new String(Files.readAllBytes(new File(dir.toFile(), "x.xsd").toPath()), "UTF-8");
		assertTrue(xsd.contains("<xs:attribute name=\"TotalPage\" type=\"xs:unsignedInt\" use=\"required\"/>"));
	}

	private static <T extends JRVisiableResult> T place(T result, int type, int x, int width)
	{
		result.setTemplate(new DSTemplate(type));
		property(result, "EnableHyperlinkOnHTML", 1, Boolean.FALSE);
		property(result, "RecordLocation", 5, Integer.valueOf(0));
		result.setX(x);
		result.setY(0);
		result.setWidth(width);
		result.setHeight(2880);
		return result;
	}

	private static void property(JRVisiableResult result, String name, int type, Object value)
	{
		PropertyValue property = new PropertyValue(type);
		property.setObject(value);
		((DSTemplate) result.getTemplate()).addProperty(name, property);
	}

	/**
	 * A one-page result whose page header holds two texts side by side, "Name" at the left edge
	 * and "Price, EUR" 2.5 inches to the right.
	 */
	private static Communicator textResult()
	{
		TestResult test = new TestResult(1);
		DataStream ds = new DataStream(test.comm) {
			public DSPage getPage(int n)
			{
				DSPage page = new DSPage(this, n);
				page.setPageArea(new java.awt.Rectangle(TestResult.PAGE));
				page.setPrintableArea(new java.awt.Rectangle(TestResult.PRINTABLE));
				DSSection header = place(new DSSection(), 516, 0, 43200);
				header.setDataStream(this);
				String[] texts = { "Name", "Price, EUR" };
				for (int i = 0; i < texts.length; i++)
				{
					DSParagraph paragraph = place(new DSParagraph(), 262178, i * 14400, 14400);
					DSParagraphText text = place(new DSParagraphText(), 524291, 0, 14400);
					text.setText(texts[i]);
					// black 10 point Helvetica (800 units)
					property(text, "Foreground", 2, java.awt.Color.black);
					property(text, "FontSize", 4, Integer.valueOf(800));
					property(text, "FontFace", 6, "Helvetica");
					paragraph.add(text);
					text.setParent(paragraph);
					header.add(paragraph);
					paragraph.setParent(header);
				}
				page.add(header);
				header.setParent(page);
				return page;
			}
		};
		return result(test, ds);
	}

	@Test
	void textPutsEachTextInTheColumnOfItsPosition() throws Exception
	{
		TextParameter parameter = new TextParameter();
		parameter.setHasHeadFoot(true);
		String path = new File(dir.toFile(), "r.txt").getPath();
		ExportEngineForViewer.exportToTextFile(textResult(), path, parameter, null, auxInfo());
		String text = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		// the narrowest character cell is 24 pixels at 96 dpi, so 2.5 inches is column 10
		assertTrue(text.startsWith("Name      Price, EUR"), text);
	}

	@Test
	void csvPartsTheTextsByTheDelimiterAndQuotesAValueHoldingIt() throws Exception
	{
		TextParameter parameter = new TextParameter();
		parameter.setNormalTextFile(false);
		parameter.setHasHeadFoot(true);
		parameter.setDelimiter(',');
		String path = new File(dir.toFile(), "c.csv").getPath();
		ExportEngineForViewer.exportToTextFile(textResult(), path, parameter, null, auxInfo());
		String csv = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		assertEquals("Name,\"Price, EUR\"", csv.trim());
	}

	@Test
	void pdfDrawsEachTextAtItsPositionInsideTheMargins() throws Exception
	{
		String path = new File(dir.toFile(), "t.pdf").getPath();
		List files = ExportEngineForViewer.exportToPDFFile(textResult(), path, new PDFParameter(), null, auxInfo());
		String content = new String(new PdfReader((String) files.get(0)).getPageContent(1), "ISO-8859-1");
		// half-inch margins: 36 points from the left, the baseline one ascent below the top margin
		// of the 792 point page; the second text 2.5 inches further right on the same baseline
		java.util.regex.Matcher name = java.util.regex.Pattern.compile("1 0 0 1 36 (\\d+) Tm\n\\(Name\\)Tj").matcher(content);
		assertTrue(name.find(), content);
		int baseline = Integer.parseInt(name.group(1));
		assertTrue(baseline < 756 && baseline > 736, content);
		assertTrue(content.contains("1 0 0 1 216 " + baseline + " Tm\n(Price, EUR)Tj"), content);
	}

	@Test
	void pdfWithDrillDownNamesItsSectionsAfterTheFileWritten() throws Exception
	{
		PDFParameter parameter = new PDFParameter();
		parameter.setDrill(true);
		String path = new File(dir.toFile(), "d.pdf").getPath();
		List files = ExportEngineForViewer.exportToPDFFile(textResult(), path, parameter, null, auxInfo());
		assertEquals(1, new PdfReader((String) files.get(0)).getNumberOfPages());
	}

	@Test
	void pdfWithAPasswordIsEncrypted() throws Exception
	{
		PDFParameter parameter = new PDFParameter();
		parameter.setPassword("secret");
		String path = new File(dir.toFile(), "s.pdf").getPath();
		List files = ExportEngineForViewer.exportToPDFFile(result(new TestResult(1)), path, parameter, null, auxInfo());
		PdfReader reader = new PdfReader((String) files.get(0), "secret".getBytes("ISO-8859-1"));
		assertTrue(reader.isEncrypted());
		assertEquals(1, reader.getNumberOfPages());
	}

	@Test
	void htmlPlacesEachTextAtItsPositionInThePrintableArea() throws Exception
	{
		HtmlParameter parameter = new HtmlParameter();
		parameter.setIsExportToMultiFiles(false);
		String path = new File(dir.toFile(), "t.html").getPath();
		ExportEngineForViewer.exportToHtmlFile(textResult(), path, parameter, null, auxInfo());
		String html = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		// at 96 pixels an inch: the printable area half an inch in, the second text 2.5 inches
		// right of the first
		assertTrue(html.contains("left:48px;top:48px;width:720px;height:960px;"), html);
		int name = html.indexOf(">Name</div>");
		int price = html.indexOf(">Price,&nbsp;EUR</div>");
		assertTrue(name > 0 && price > name, html);
		assertTrue(html.lastIndexOf("left:0px;top:0px;width:240px;height:48px;", name) > 0, html);
		assertTrue(html.lastIndexOf("left:240px;top:0px;width:240px;height:48px;", price) > name, html);
	}

	@Test
	void xmlHoldsTheTextsOfEachPageInTheirOrder() throws Exception
	{
		XmlParameter parameter = new XmlParameter();
		parameter.setXmlFileName(new File(dir.toFile(), "t").getPath());
		ExportToXML.export(textResult(), parameter, null, auxInfo());
		String xml = new String(Files.readAllBytes(new File(dir.toFile(), "t.xml").toPath()), "UTF-8");
		int page = xml.indexOf("<Page id=\"1\">");
		int name = xml.indexOf("Name", page);
		int price = xml.indexOf("Price, EUR", page);
		assertTrue(page > 0 && name > page && price > name && xml.indexOf("</Page>") > price, xml);
	}
}
