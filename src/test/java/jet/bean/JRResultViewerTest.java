/*
 * Drives JRResultViewer as an embedding program would: loading a missing file, paging and zooming
 * a TestResult, and keeping the scroll position across zoom and resize. It also places page
 * fields, routes a link click, copies the result through Save As, sets page buttons and filters
 * log output by level. Helpers find the horizontal scrollbar, the page viewer inside a
 * JReportRunnerViewerHolder and the field components, so several checks depend on that component
 * tree. Swing work started by a resize runs on the event thread, and an empty invokeAndWait
 * flushes it before scrollbar values are read.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledIf;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.util.JRLog;

import engine.ResultEngine;
import guitools.DefaultButton;
import guitools.toolkit.Unit;
import jet.dataengine.util.DSLog;
import jet.thinviewer.ClickActionListener;
import jet.thinviewer.JReportField;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.TestResult;

class JRResultViewerTest {
	@TempDir
	Path dir;

	@Test
	void reportsAMissingResultFileInItsStatusOnce() {
		JRResultViewer viewer = new JRResultViewer(true);
		String name = new File(dir.toFile(), "missing.rst").getPath();
		viewer.setReportName(name);
		viewer.setLoadReport("yes");
		// Setting loadReport to yes on a missing file leaves it at no.
		assertEquals("no", viewer.getLoadReport());
		// Only the first getStatus hands out the error text. The next call reports the plain
		// no-report state, and paging answers with that text while the current page is -1.
		assertEquals("Cannot open the report result file \"" + name + "\"!", viewer.getStatus());
		assertEquals("No report load", viewer.getStatus());
		assertEquals(-1, viewer.getCurrentPageNumber());
		assertEquals("No report load", viewer.nextPage());
	}

	/**
	 * Searches only the viewer's direct children and returns the first horizontal bar, or null if
	 * there is none.
	 */
	private static JScrollBar horizontalBar(JRResultViewer viewer) {
		for (Component c : viewer.getComponents())
			if (c instanceof JScrollBar && ((JScrollBar) c).getOrientation() == JScrollBar.HORIZONTAL)
				return (JScrollBar) c;
		return null;
	}

	/**
	 * The page viewer sits inside a JReportRunnerViewerHolder among the viewer's direct children;
	 * the result is null when none is there.
	 */
	private static JReportViewer pageViewer(JRResultViewer viewer) {
		for (Component c : viewer.getComponents())
			if (c instanceof JReportRunnerViewerHolder)
				return ((JReportRunnerViewerHolder) c).getViewer();
		return null;
	}

	@Test
	void pagesAndZoomsAResult() throws Exception {
		TestResult result = new TestResult(3);
		int base = Unit.getResolution();
		// Starting the result at the screen resolution lets the zoom's effect be read as a
		// multiple of it, 2 * base after zooming to 200.
		result.resolution = base;
		JRResultViewer viewer = new JRResultViewer(true, result.comm);
		viewer.setSize(600, 400);
		viewer.runReport();
		// the resize event refits the scrollbars on the event thread: done before they are moved here
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("OK", viewer.getStatus());
		assertEquals(3, viewer.getTotalPageNumber());
		viewer.nextPage();
		viewer.lastPage();
		assertEquals(3, viewer.getCurrentPageNumber());
		// gotoPage returns the page it moved to.
		assertEquals(2, viewer.gotoPage(2));

		horizontalBar(viewer).setValue(100);
		viewer.zoom(200);
		// the page scrolled 100 pixels keeps its place: 200 pixels at twice the size
		assertEquals(200, horizontalBar(viewer).getValue());
		assertEquals(2 * base, result.resolution);
		// an 8.5 by 11 inch page at twice the screen resolution
		assertEquals(new Dimension(17 * base, 22 * base), pageViewer(viewer).getSize());
		assertEquals(2, viewer.getCurrentPageNumber());
		viewer.zoom(100);
		// At 100 the width is 8.5 inches of pixels, written 17 * base / 2, so with an odd base the
		// integer division drops the half pixel; the height is 11 * base.
		assertEquals(new Dimension(17 * base / 2, 11 * base), pageViewer(viewer).getSize());
	}

	@Test
	void aWiderViewerScrolledToThePageEndShowsTheWholeWidth() throws Exception {
		JRResultViewer viewer = new JRResultViewer(true, new TestResult(1).comm);
		viewer.setSize(600, 400);
		viewer.runReport();
		// the first resize is refitted on the event thread before the bar is moved here
		SwingUtilities.invokeAndWait(() -> {
		});
		JScrollBar bar = horizontalBar(viewer);
		// setValue clamps to the maximum minus the visible amount, so this scrolls to the page's
		// right end.
		bar.setValue(bar.getMaximum());
		viewer.setSize(700, 400);
		SwingUtilities.invokeAndWait(() -> {
		});
		// the page's right edge stays at the viewer's: the value moves back, the thumb takes the new width
		assertEquals(700, bar.getVisibleAmount());
		assertEquals(bar.getMaximum() - 700, bar.getValue());
	}

	/** The fields of the shown page, at their bounds in the page viewer. */
	private static List<Component> fields(Container c, List<Component> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JReportField)
				found.add(child);
			if (child instanceof Container)
				fields((Container) child, found);
		}
		return found;
	}

	/** Points in pixels: 80 report units a point. */
	private static int px(int points) {
		// For example, 36 points are 2880 units, which Unit turns into pixels at the screen's
		// resolution. Callers convert each part on its own, so a sum rounds part by part.
		return Unit.convertUnitToPixel(points * 80, Unit.getResolution());
	}

	private static Rectangle placed(Component field, JRResultViewer viewer) {
		// Converts the field's bounds from its parent's coordinates into the page viewer's, so the
		// field's nesting depth does not change the result.
		return SwingUtilities.convertRectangle(field.getParent(), field.getBounds(), pageViewer(viewer));
	}

	@Test
	void showsThePageObjectsWhereTheResultPutsThemAndAClickedLinkReachesTheClickListeners() throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		String[] lines = { "page", "label 36 18 180 18 Name", "link 36 40 180 18 http://localhost/detail.html Detail" };
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		File rst = new File(dir.toFile(), "r.rst");
		Files.write(rst.toPath(), engine.write());
		JRResultViewer viewer = new JRResultViewer(false);
		final List<String> clicked = new ArrayList<String>();
		viewer.addClickActionListener(new ClickActionListener() {
			public void clickAction(String url) {
				clicked.add(url);
			}
		});
		viewer.setSize(600, 400);
		viewer.setReportName(rst.getPath());
		viewer.setLoadReport("yes");
		List<Component> fields = fields(pageViewer(viewer), new ArrayList<Component>());
		assertEquals(2, fields.size());
		// on the printable area half an inch (36 points) in, at the screen's resolution
		assertEquals(new Rectangle(px(36) + px(36), px(36) + px(18), px(180), px(18)), placed(fields.get(0), viewer));
		assertEquals(new Rectangle(px(36) + px(36), px(36) + px(40), px(180), px(18)), placed(fields.get(1), viewer));
		Component link = fields.get(1);
		// One MOUSE_CLICKED at (5, 5) inside the link, with click count 1, must reach each
		// ClickActionListener with the link's URL.
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		assertEquals(Arrays.asList("http://localhost/detail.html"), clicked);
		viewer.exit();
	}

	/**
	 * The result file is copied, byte for byte, to the file chosen in the save dialog, which a
	 * person would fill in; without a screen there is no dialog to show.
	 */
	@Test
	@DisabledIf("java.awt.GraphicsEnvironment#isHeadless")
	void saveAsCopiesTheResultToTheFileChosen() throws Exception {
		Path rst = dir.resolve("sample.rst");
		ResultEngine.main(new String[] { "stubs/engine/sample.txt", rst.toString() });
		Frame frame = new Frame();
		JRResultViewer viewer = new JRResultViewer(false);
		frame.add(viewer);
		viewer.setReportName(rst.toString());
		viewer.setLoadReport("yes");
		// Plays the person at the dialog. Every 100 ms, up to 300 times (about 30 seconds), it
		// fills any showing FileDialog with the temp folder plus a trailing separator and
		// copy.rst, then hides the dialog, which lets saveAs return.
		Thread person = new Thread(() -> {
			// until the dialog has gone, bounded in time
			for (int i = 0; i < 300 && !Thread.interrupted(); i++) {
				for (Window w : Window.getWindows())
					if (w instanceof FileDialog && w.isShowing()) {
						((FileDialog) w).setDirectory(dir.toString() + File.separator);
						((FileDialog) w).setFile("copy.rst");
						w.setVisible(false);
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		person.start();
		assertEquals("OK", viewer.saveAs());
		// Stops the polling once saveAs has returned: an interrupt during sleep returns at once,
		// and one between passes ends the loop at its next check.
		person.interrupt();
		// The copy must match the result byte for byte.
		assertArrayEquals(Files.readAllBytes(rst), Files.readAllBytes(dir.resolve("copy.rst")));
		viewer.exit();
		frame.dispose();
	}

	@Test
	void pageButtonsShownLaterFollowTheShownPage() {
		JRResultViewer viewer = new JRResultViewer(false, new TestResult(3).comm);
		viewer.setSize(600, 400);
		viewer.runReport();
		// The buttons are turned on after the report has run on page 1, so first page starts
		// disabled and next page enabled.
		viewer.setShowButton(true);
		assertFalse(button(viewer, "first page").isEnabled());
		assertTrue(button(viewer, "next page").isEnabled());
	}

	private static DefaultButton button(JRResultViewer viewer, String command) {
		// Looks one level into each direct child, casting every child to Container, and matches a
		// DefaultButton by its action command.
		for (Component c : viewer.getComponents())
			for (Component b : ((Container) c).getComponents())
				if (b instanceof DefaultButton && command.equals(((DefaultButton) b).getActionCommand()))
					return (DefaultButton) b;
		return null;
	}

	@Test
	void showsOnlyTheMessagesOfTheLevelSet() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JRLog.setOutput(new PrintStream(out, true));
		try {
			// setShowInfoLevel(vError) sets the shared JRLog level, so the debug and info calls
			// below print nothing and only the error line appears.
			new JRResultViewer().setShowInfoLevel(JRResultViewer.vError);
			DSLog.getDSLog("test").debug("begin");
			// an information message with no text in the bundle: no WARN line about its key either
			DSLog.getDSLog("test").info(1020);
			JRLog.error(2, 2407104);
			assertEquals("[ERROR]2407104\n", out.toString());
		} finally {
			// JRLog's output and level are static, so both are put back here or they would carry
			// into later tests.
			JRLog.setOutput(System.out);
			JRLog.setLevel(JRLog.ALL);
		}
	}
}
