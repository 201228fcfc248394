package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import engine.ResultEngine;

/** The HTML and PDF exports' drill-down pages, from a live engine's communicator that answers drill-downs. */
class DrillDownTest {

	@TempDir
	Path dir;

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
	}

	/** A viewer of a group and a chart that drill down to the detail page of West. */
	private JRResultViewer open() throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		String[] lines = { "page", "table 0 0 300 18 records", "header Region|Orders", "row East|12", "row West|30",
				"group 0 60 100 16 Region=West", "chart 300 0 200 150", "bar East=12", "bar West=30", "detail West",
				"label 0 0 300 16 The orders of West" };
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setCommunicator(engine.open(dir.resolve("r.rst").toFile()));
		viewer.setLoadReport("yes");
		return viewer;
	}

	@Test
	void groupsAndChartsLinkToTheirDetailPages() throws Exception {
		JRResultViewer viewer = open();
		assertTrue(viewer.exportToHtml(dir.resolve("d.html").toString(), false, true, false, true, true, true, JRResultViewer.IE, true));
		viewer.exit();
		String page = read("d_1.html");
		// the group's link and the chart's West bar, each to the detail page the engine gave
		assertTrue(page.contains("href=\"d_West_0.html\""), page);
		assertTrue(page.contains("href=\"null_West.html\""), page);
		assertTrue(read("d_West_0.html").contains("The orders of West"));
		assertTrue(read("null_West.html").contains("The orders of West"));
	}

	@Test
	void aPdfGroupLinksToItsDetailFileBesideIt() throws Exception {
		JRResultViewer viewer = open();
		String path = dir.resolve("d.pdf").toString();
		assertTrue(viewer.exportToPdf(path, false, false, 20, false, true, true));
		viewer.exit();
		PdfDictionary action = new PdfReader(path).getPageN(1).getAsArray(PdfName.ANNOTS).getAsDict(0).getAsDict(PdfName.A);
		assertEquals(PdfName.GOTOR, action.getAsName(PdfName.S));
		assertEquals("d_West.pdf", action.getAsString(PdfName.F).toString());
		assertEquals(1, new PdfReader(dir.resolve("d_West.pdf").toString()).getNumberOfPages());
	}
}
