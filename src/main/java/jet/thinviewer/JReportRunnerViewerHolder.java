package jet.thinviewer;

import java.awt.Container;

import jet.JRStopEngineException;

/**
 * The component that holds a page viewer and scrolls it: scrolls moves the viewer to the given
 * offset. Page moves go to the viewer.
 */
public class JReportRunnerViewerHolder extends Container {
	private static final long serialVersionUID = 1L;

	private JReportViewer viewer;

	public JReportRunnerViewerHolder() {
		setLayout(null);
	}

	public void addViewer(JReportViewer viewer) {
		if (this.viewer != null)
			remove(this.viewer);
		this.viewer = viewer;
		add(viewer);
	}

	public JReportViewer getViewer() {
		return viewer;
	}

	/** Moves the viewer to (x, y); negative values scroll it left and up. */
	public void scrolls(int x, int y) {
		if (viewer != null) {
			viewer.setLocation(x, y);
			repaint();
		}
	}

	public int getCurrentPageNumber() {
		return viewer.getCurrentPageNumber();
	}

	public int getTotalPageNumber() {
		return viewer.getTotalPageNumber();
	}

	public boolean reportEnd() {
		return viewer.reportEnd();
	}

	public int toPage(int pageNum) throws JRStopEngineException {
		return viewer.toPage(pageNum);
	}

	public String firstPage() throws JRStopEngineException {
		return viewer.firstPage();
	}

	public String prevPage() throws JRStopEngineException {
		return viewer.prevPage();
	}

	public String nextPage() throws JRStopEngineException {
		return viewer.nextPage();
	}

	public String lastPage() throws JRStopEngineException {
		return viewer.lastPage();
	}

	public void clearMem() {
		if (viewer != null) {
			viewer.clearMem();
			remove(viewer);
			viewer = null;
		}
	}
}
