package jet.swingviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

import jet.thinviewer.TestResult;

/**
 * The designer's one-page pane: the page at the zoom asked for, scrolled by the pane's own bars.
 */
class DesignerViewerPaneTest {

	@Test
	void buildsForAResultWithNoPages() {
		DesignerViewerPane pane = new DesignerViewerPane(new TestResult(0).comm, false);
		assertEquals(new Dimension(6, 6), pane.viewPort.getSize());
	}
}
