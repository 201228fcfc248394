package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;

import engine.ResultEngine;

/** The table of contents of a result: the DHTML contents frame and the PDF bookmarks. */
class TableOfContentsTest {

	@TempDir
	Path dir;

	@Test
	void contentsEntriesLinkToTheirPlacesInDhtmlAndPdf() throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		String[] lines = { "page", "contents 0 Sales", "label 0 0 200 16 Sales", "contents 100 Costs", "page",
				"contents 0 Notes" };
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		Path rst = dir.resolve("r.rst");
		Files.write(rst, engine.write());
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst.toString());
		viewer.setLoadReport("yes");
		assertTrue(viewer.exportToDhtml(dir.resolve("d.html").toString()));
		String contents = new String(Files.readAllBytes(dir.resolve("d_11.html")), "UTF-8");
		// the page's 48 pixel margin, and 100 points (133 pixels at 96 a inch) below it
		String[] links = { "d_12_1.html#a1_48x48\" target=\"content\" title=\"Sales\"",
				"d_12_1.html#a1_48x181\" target=\"content\" title=\"Costs\"", "d_12_2.html#a2_48x48\" target=\"content\" title=\"Notes\"" };
		for (int i = 0; i < links.length; i++)
			assertTrue(contents.contains(links[i]), contents);
		assertTrue(new String(Files.readAllBytes(dir.resolve("d_12_1.html")), "UTF-8").contains("name=\"a1_48x181\""));
		assertTrue(viewer.exportToPdf(dir.resolve("r.pdf").toString(), false, false, 20, false, true, false));
		viewer.exit();
		List marks = (List) ((Map) SimpleBookmark.getBookmark(new PdfReader(dir.resolve("r.pdf").toString())).get(0)).get("Kids");
		String[] titles = { "Sales", "Costs", "Notes" };
		// the page, then the left and top of the printable area: a half inch margin of a letter page
		String[] places = { "1 XYZ 36 756 0", "1 XYZ 36 656 0", "2 XYZ 36 756 0" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((Map) marks.get(i)).get("Title"));
			assertEquals(places[i], ((Map) marks.get(i)).get("Page"));
		}
	}
}
