/*
 * Builds results that hold user-defined rotators and hyperlinks and checks three things: a page
 * reads them back as JRotatorResult and JHyperLinkRslt, the HTML export writes the link as an
 * anchor and the rotator as a picture, and a wrapped hyperlink draws each line lower than the one
 * before.
 */
package jet.udos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.EngineResult;
import jet.bean.JRResultViewer;
import jet.datastream.DSContainer;
import jet.datastream.DSField;

/** User-defined objects of a result: read back as their own classes, and written by the HTML export. */
class UserDefinedObjectsTest {

	@TempDir
	Path dir;

	@Test
	void rotatorsAndHyperlinksAreReadAndExported() throws Exception {
		// The three objects go into the page's one section in input order: a rotator turned 30
		// degrees, a hyperlink, and a label below them.
		EngineResult result = new EngineResult(dir, "page", "rotator 0 0 150 100 30 Turned",
				"hyperlink 200 0 200 20 https://example.com/u A link", "label 0 120 100 16 after");
		Vector objects = ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren();
		assertEquals(JRotatorResult.class, objects.get(0).getClass());
		assertEquals("Turned", ((JRotatorResult) objects.get(0)).getPropertyByName("DisplayValue").getObject());
		assertEquals("A link", ((JHyperLinkRslt) objects.get(1)).getDisplayValue());
		// the objects after them stay in place
		assertEquals("after", ((DSField) objects.get(2)).getText());
		result.loader.clear();
		JRResultViewer viewer = new JRResultViewer(false);
		// This time the viewer loads r.rst by name rather than through the communicator.
		viewer.setReportName(dir.resolve("r.rst").toString());
		viewer.setLoadReport("yes");
		assertTrue(viewer.exportToHtml(dir.resolve("h.html").toString()));
		viewer.exit();
		// The export named h.html writes page one to h_1.html.
		String html = new String(Files.readAllBytes(dir.resolve("h_1.html")), "UTF-8");
		assertTrue(html.contains("<a href=\"https://example.com/u\""), html);
		// the rotator drawn by its render, as a picture
		assertTrue(html.matches("(?s).*<img[^>]*src=\"h_1_[0-9a-f]*\\.png\".*"), html);
	}

	@Test
	void wrappedHyperlinkLinesThatDoNotFitAreNotDrawnOverTheFirst() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "hyperlink 0 0 60 24 https://example.com/u one two three four five six seven eight nine ten");
		JHyperLinkRslt link = (JHyperLinkRslt) ((DSContainer) result.communicator.getPage(1).getObject(0)).getChildren().get(0);
		link.getPropertyByName("wordWrap").setObject(Boolean.TRUE);
		String html = link.toHTML();
		// each line drawn below the one before
		Matcher m = Pattern.compile("top: (-?\\d+)px\">").matcher(html);
		// top starts at the smallest int, so the first match always passes; after each check top
		// takes that match's value, so every later top must be greater.
		for (int top = Integer.MIN_VALUE; m.find(); top = Integer.parseInt(m.group(1)))
			assertTrue(Integer.parseInt(m.group(1)) > top, html);
		result.loader.clear();
	}
}
