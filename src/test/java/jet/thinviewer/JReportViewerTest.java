package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class JReportViewerTest {
	@Test
	void coversItsPageWhenNoCallerSizesIt() throws Exception {
		// as the print viewers show their pages: what lies outside the viewer's size is not painted
		TestResult result = new TestResult(1);
		JReportViewer viewer = new JReportViewer(result.dataStream);
		viewer.setUsingThread(false);
		viewer.gotoPage(1, true);
		assertEquals(new Dimension(816, 1056), viewer.getSize());
	}
}
