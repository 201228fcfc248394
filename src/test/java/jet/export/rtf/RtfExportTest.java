package jet.export.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import jet.bean.RtfParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngineForViewer;
import jet.thinviewer.TestResult;

class RtfExportTest {

	@TempDir
	Path dir;

	private static <T extends JRVisiableResult> T place(T result, int type, int x, int width) {
		result.setTemplate(new DSTemplate(type));
		result.setX(x);
		result.setY(0);
		result.setWidth(width);
		result.setHeight(2880);
		return result;
	}

	/** Two pages whose header holds the text "Name", of an evaluation copy. */
	private static Communicator result() {
		final TestResult test = new TestResult(2);
		final DataStream ds = new DataStream(test.comm) {
			public DSPage getPage(int n) {
				DSPage page = new DSPage(this, n);
				page.setPageArea(new Rectangle(TestResult.PAGE));
				page.setPrintableArea(new Rectangle(TestResult.PRINTABLE));
				DSSection header = place(new DSSection(), 516, 0, 43200);
				header.setDataStream(this);
				DSParagraph paragraph = place(new DSParagraph(), 262178, 0, 14400);
				DSParagraphText text = place(new DSParagraphText(), 524291, 0, 14400);
				text.setText("Name");
				paragraph.add(text);
				text.setParent(paragraph);
				header.add(paragraph);
				paragraph.setParent(header);
				page.add(header);
				header.setParent(page);
				return page;
			}
		};
		return (Communicator) Proxy.newProxyInstance(RtfExportTest.class.getClassLoader(), new Class[] { Communicator.class },
				(proxy, m, args) -> {
					if (m.getName().equals("getEncoding"))
						return "UTF-8";
					if (m.getName().equals("getLocale"))
						return Locale.US;
					if (m.getName().equals("getTimeZone"))
						return TimeZone.getTimeZone("UTC");
					if (m.getName().equals("getDataStream"))
						return ds;
					if (m.getName().equals("getPage"))
						return ds.getPage(((Integer) args[0]).intValue());
					return m.invoke(test.comm, args);
				});
	}

	private String export(Communicator result, String name) throws Exception {
		return export(result, name, new RtfParameter());
	}

	private String export(Communicator result, String name, RtfParameter parameter) throws Exception {
		String path = new File(dir.toFile(), name).getPath();
		List files = ExportEngineForViewer.exportToRtfFile(result, path, parameter, null,
				new ExportAuxInfo(new DefaultResourceStore(dir.toFile()).getDiskStore()));
		return new String(Files.readAllBytes(new File((String) files.get(0)).toPath()), "ISO-8859-1");
	}

	/**
	 * Each page is a section of the Letter size with its margins, holding its text and the
	 * evaluation mark; the document is one closed group.
	 */
	@Test
	void writesEachPageAsASectionWithItsTexts() throws Exception {
		String rtf = export(result(), "r.rtf");
		assertTrue(rtf.startsWith("{\\rtf1"));
		assertTrue(rtf.trim().endsWith("}"));
		// 8.5 by 11 inches with half-inch margins, in twips
		assertTrue(rtf.contains("\\paperw12240\\paperh15840\\margl720\\margr720\\margt720\\margb720"), rtf);
		assertEquals(1, rtf.split("\\{\\\\fs2 \\\\sect\\}", -1).length - 1, "the second page starts a section");
		assertEquals(2, rtf.split(" Name\\}", -1).length - 1, rtf);
		assertTrue(rtf.contains("Evaluation Copy"));
	}

	/**
	 * A flowing document holds the texts as paragraphs in the text of each page, not in frames.
	 */
	@Test
	void flowingDocumentWritesTheTextsAsParagraphs() throws Exception {
		String rtf = export(result(), "f.rtf", new RtfParameter() {
			public boolean isExportFlow() {
				return true;
			}
		});
		assertEquals(2, rtf.split("\\{\\\\pard\\\\plain \\\\fs24\\{\\\\plain\\\\f1 Name\\}\\\\par\\}", -1).length - 1, rtf);
		// the frames hold the evaluation mark alone
		assertTrue(!java.util.regex.Pattern.compile("\\\\shptxt [^ ]*\\\\plain [^ ]* Name\\}").matcher(rtf).find(),
				"no text is placed in a frame");
	}
}
