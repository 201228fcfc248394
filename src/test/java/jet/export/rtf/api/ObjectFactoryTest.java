package jet.export.rtf.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import jet.export.rtf.api.flow.FTable;
import jet.export.util.Cache;

import org.junit.jupiter.api.Test;

class ObjectFactoryTest {

	private static int depth(String rtf) {
		int depth = 0;
		for (int i = 0; i < rtf.length(); i++) {
			char c = rtf.charAt(i);
			if (c == '\\')
				i++;
			else if (c == '{')
				depth++;
			else if (c == '}' && --depth < 0)
				return -1;
		}
		return depth;
	}

	/**
	 * A document of a page of placed objects and a page with a flowing table is one balanced RTF
	 * group whose tables hold the fonts and colors its text uses.
	 */
	@Test
	void writesADocumentOfPages() throws Exception {
		final File dir = Files.createTempDirectory("rtf").toFile();
		final int[] files = { 0 };
		Cache cache = (Cache) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Cache.class },
				(proxy, method, args) -> method.getName().equals("getNextTemporaryFile") ? new File(dir, "t" + files[0]++) : null);
		FlowObjectFactory factory = new FlowObjectFactory(cache, "UTF-8");
		RTFDoc doc = factory.getDoc();

		DocPage page = factory.createPage(new PageInfo(12240, 15840, 1440, 1440, 1440, 1440, Color.white));
		FontInfo font = new FontInfo();
		font.setFontName("Courier New");
		font.setFontSize(12);
		TextField field = factory.creatTextField(0, 0, 3000, 400);
		Paragraph paragraph = factory.createParagraph();
		ParagraphText text = factory.creatParagraphText();
		text.setFont(font);
		text.setForeColor(Color.red);
		text.setValue("total");
		paragraph.addText(text);
		field.setValue(paragraph);
		page.addField(field);
		LineInfo line = new LineInfo();
		line.setColor(Color.blue);
		line.setLineWidth(20);
		page.drawLine(0, 600, 3000, 600, line);
		page.writeImage(0, 800, 300, 1100, new ImageInfo(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), 300, 300));
		doc.addPage(page);

		DocPage second = factory.createPage(new PageInfo(15840, 12240, 720, 720, 720, 720, null));
		FTable table = factory.createTable();
		for (int r = 0; r < 2; r++) {
			TableRow row = factory.createTableRow(300, 2);
			for (int c = 0; c < 2; c++) {
				TableCell cell = factory.createTableCell();
				Paragraph p = factory.createParagraph();
				ParagraphText t = factory.creatParagraphText();
				t.setValue("r" + r + "c" + c);
				p.addText(t);
				cell.addValue(p);
				cell.setBorderInfo(line, line, line, line);
				row.setCell(c, cell, 2000 * (c + 1));
			}
			table.addRow(row);
		}
		second.addFlowObject(table);
		doc.addPage(second);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferedOutputStream out = new BufferedOutputStream(bytes);
		doc.output(out);
		String rtf = bytes.toString("ISO-8859-1");

		assertTrue(rtf.startsWith("{\\rtf1"));
		assertEquals(0, depth(rtf), "every group is closed");
		assertTrue(rtf.contains("{\\f1\\fnil\\fcharset0 Courier New;}"));
		assertTrue(rtf.contains("{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue255;}"));
		assertTrue(rtf.contains("{\\plain\\f1\\fs24\\cf1 total}"));
		assertTrue(rtf.contains("\\pngblip 89504e47"), "the picture is PNG data in hexadecimal");
		assertTrue(rtf.contains("{\\fs2 \\sect}") && rtf.contains("\\lndscpsxn"), "the landscape page starts a section");
		assertEquals(2, rtf.split("\\\\row", -1).length - 1);
		assertTrue(rtf.contains("\\clbrdrl\\brdrs\\brdrw20\\brdrcf2\\clbrdrt"));
		assertTrue(rtf.contains("\\cellx2000") && rtf.contains("\\cellx4000"));
	}
}
