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

	@Test
	void zoomScrollsBackToTheTopWhenThePageFits() {
		DesignerViewerPane pane = new DesignerViewerPane(new TestResult(1).comm, false);
		pane.setSize(600, 400);
		pane.doLayout();
		pane.verticalScrollBar.setValue(300);
		assertEquals(300, pane.viewPort.getViewPosition().y);
		pane.setSize(1000, 1200);
		pane.doLayout();
		pane.setZoom(100);
		assertEquals(0, pane.viewPort.getViewPosition().y);
	}
}
