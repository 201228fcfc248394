package jet.export.rtf.imp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import jet.export.rtf.api.FontEffectInfo;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.UnderLineInfo;

import org.junit.jupiter.api.Test;

class RtfWriterTest {

	@Test
	void documentTablesHoldWhatThePagesRefer() throws Exception {
		GlobalDocWriter doc = new GlobalDocWriter("UTF-8");
		assertEquals(1, doc.getColorIndex(Color.red), "color 0 of the table is the automatic color");
		assertEquals(2, doc.getColorIndex(Color.blue));
		assertEquals(1, doc.getColorIndex(new Color(255, 0, 0, 128)), "the alpha does not make another color");
		assertEquals(0, doc.getFontId("Arial"));
		assertEquals(1, doc.getFontId("Courier New"));
		assertEquals(1, doc.getFontId("Courier New"));
		doc.setAuthor("A {b}");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferedOutputStream out = new BufferedOutputStream(bytes);
		doc.write(out);
		out.flush();
		String rtf = bytes.toString("ISO-8859-1");
		assertTrue(rtf.startsWith("{\\rtf1\\ansi"));
		assertTrue(rtf.contains("{\\fonttbl{\\f0\\fnil\\fcharset0 Arial;}{\\f1\\fnil\\fcharset0 Courier New;}}"));
		assertTrue(rtf.contains("{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue255;}"));
		assertTrue(rtf.contains("{\\author A \\'7bb\\'7d}"), rtf);
	}

	@Test
	void textRunCarriesItsFontAndEscapedText() {
		GlobalDocWriter doc = new GlobalDocWriter("UTF-8");
		RtfParagraphText text = new RtfParagraphText(doc);
		assertTrue(text.canBeReuse());
		FontInfo font = new FontInfo();
		font.setFontName("Times New Roman");
		font.setFontSize(11);
		font.setBold(true);
		FontEffectInfo effect = new FontEffectInfo();
		effect.setSubScript(true);
		font.setEffect(effect);
		font.setUnderLine(UnderLineInfo.getUnderLineInfo((byte) 2, Color.green));
		text.setFont(font);
		text.setForeColor(Color.blue);
		text.setValue("a\\b{c}\u00e9\u4e2d\n");
		assertEquals("{\\plain\\f1\\fs22\\b\\sub\\uldb\\ulc1\\cf2 a\\'5cb\\'7bc\\'7d\\'e9\\uc2\\u20013\\'4e\\'2d \\par }",
				text.getContents());

		text.clear();
		assertTrue(text.canBeReuse());
		assertEquals("{\\plain }", text.getContents());
	}
}
