package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportField;

/**
 * Drilling down in the bean viewer: a double click on a chart's category or on a group header
 * hands the detail page that the communicator gives to the viewer's drill-down cards.
 */
class ViewerDrillDownTest {

	@TempDir
	Path dir;

	/** The viewer of the result, which keeps the cards it is handed {tableID, parameters, page text}. */
	private static JRResultViewer viewer(final List cards) {
		return new JRResultViewer(false) {
			public void addDrillDownCard(DSPage page, String tableID, String parameters, DataStream stream) {
				cards.add(tableID + "|" + parameters + "|" + ((DSField) ((DSContainer) page.getObject(0)).getChildren().get(0)).getText());
			}
		};
	}

	/** Double clicks on every field, and along the bottom row of every chart's bars. */
	private static void doubleClickAll(Component c) {
		if (c instanceof JReportField)
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		if (c instanceof JReportChartPlatform) {
			c.paint(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			for (int x = 0; x < c.getWidth(); x += 2) {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, c.getHeight() * 3 / 4, 0, false));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, c.getHeight() * 3 / 4, 2, false));
			}
		}
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getComponentCount(); i++)
				doubleClickAll(((Container) c).getComponent(i));
	}

	@Test
	void chartCategoriesAndGroupsDrillToTheEnginesDetailPages() throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		String[] lines = { "page", "table 0 0 300 18 records", "header Region|Orders", "row East|12", "row West|30",
				"group 0 60 100 16 Region=West", "chart 300 0 200 200 Clustered Bar 2-D | 2025 | 2026", "bar East=12|14",
				"bar West=30|28", "detail West", "label 0 0 300 16 The orders of West" };
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		File rst = dir.resolve("r.rst").toFile();
		List cards = new ArrayList();
		JRResultViewer live = viewer(cards);
		live.setCommunicator(engine.open(rst));
		live.setLoadReport("yes");
		doubleClickAll(live);
		live.exit();
		// the West bars of both series, then the group header: the category is the value drilled
		// on, the series names the card's table
		assertEquals("[2025|West|The orders of West, 2026|West|The orders of West, 2|West|The orders of West]",
				new ArrayList(new LinkedHashSet(cards)).toString());

		// a plain result file holds no engine: no detail pages, and nothing happens
		Files.write(rst.toPath(), engine.write());
		cards.clear();
		JRResultViewer plain = viewer(cards);
		plain.setReportName(rst.getPath());
		plain.setLoadReport("yes");
		assertEquals("OK", plain.getStatus());
		doubleClickAll(plain);
		plain.exit();
		assertTrue(cards.isEmpty(), cards.toString());
	}
}
