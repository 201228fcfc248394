/*
 * Writes a report set of three reports: two under the name Sales, with periods 2025 and 2026, and
 * one under Costs, with period Q4. It opens the set with JRSetResultViewer and checks the map from
 * name to periods. It then loads each report's viewer and compares its page count and exported
 * text.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;

/** A report set of the stand-in engine: its reports and periods, and a viewer of each. */
class JRSetResultViewerTest {

	@TempDir
	Path dir;

	/**
	 * Each call makes a new ResultEngine on the same folder; ResultEngine.write below puts all of
	 * them into one set file.
	 */
	private ResultEngine report(String... lines) throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		return engine;
	}

	@Test
	void listsTheReportsAndPeriodsAndShowsEachOne() throws Exception {
		// The second report's trailing page line adds an empty page, which gives it the two pages
		// that pages[1] expects.
		ResultEngine[] reports = { report("page", "label 0 0 200 16 Sales 2025"),
				report("page", "label 0 0 200 16 Sales 2026", "page"), report("page", "label 0 0 200 16 Costs") };
		File set = dir.resolve("set.rst").toFile();
		Files.write(set.toPath(), ResultEngine.write(new String[] { "Sales", "Sales", "Costs" },
				new String[] { "2025", "2026", "Q4" }, reports));
		JRSetResultViewer viewer = new JRSetResultViewer(set.getPath());
		viewer.setTempPath(dir.toString());
		Map info = viewer.getReportInfo();
		// Two distinct names give two entries. Sales maps to a Vector of String arrays, each
		// holding its period first, in the order written.
		assertEquals(2, info.size());
		Vector periods = (Vector) info.get("Sales");
		assertEquals("2025", ((String[]) periods.get(0))[0]);
		assertEquals("2026", ((String[]) periods.get(1))[0]);
		String[] names = { "Sales", "Sales", "Costs" }, ids = { "2025", "2026", "Q4" }, texts = { "Sales 2025", "Sales 2026", "Costs" };
		int[] pages = { 1, 2, 1 };
		for (int i = 0; i < names.length; i++) {
			JRResultViewer report = viewer.getResultViewer(names[i], ids[i]);
			report.setLoadReport("yes");
			assertEquals("OK", report.getStatus());
			assertEquals(pages[i], report.getTotalPageNumber());
			File text = dir.resolve(i + ".txt").toFile();
			report.exportToText(text.getPath(), true);
			assertEquals(texts[i], new String(Files.readAllBytes(text.toPath()), "UTF-8").trim());
		}
		viewer.exit();
	}
}
