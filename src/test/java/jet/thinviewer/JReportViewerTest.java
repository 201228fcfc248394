package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class JReportViewerTest {
	@Test
	void keepsPagesWithinTheResultAndWalksBackThroughThem() throws Exception {
		TestResult result = new TestResult(3);
		JReportViewer viewer = new JReportViewer(result.dataStream);
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		assertEquals(1, viewer.getCurrentPageNumber());
		assertEquals(3, viewer.getTotalPageNumber());
		viewer.prevPage();
		assertEquals(1, viewer.getCurrentPageNumber());
		viewer.lastPage();
		viewer.nextPage();
		assertEquals(3, viewer.getCurrentPageNumber());
		assertEquals(2, viewer.toPage(2));
		assertEquals(3, viewer.toPage(99));
		assertEquals(1, viewer.toPage(-5));
		viewer.undo();
		assertEquals(3, viewer.getCurrentPageNumber());
		viewer.undo();
		assertEquals(2, viewer.getCurrentPageNumber());
		viewer.redo();
		assertEquals(3, viewer.getCurrentPageNumber());
		// the page's objects lie on its printable area, at the result's resolution
		assertEquals(new Rectangle(48, 48, 720, 960), viewer.viewerClient.getBounds());
		assertEquals(2, result.dataStream.getPage(2).getPageNum());
	}
}
