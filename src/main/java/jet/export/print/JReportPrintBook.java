package jet.export.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import jet.datastream.Communicator;

/**
 * The pages of a print job: every report page, each cut into as many sheets as the viewer
 * needs for it, all in one page format and printed by the viewer.
 */
public class JReportPrintBook implements Pageable {
	private final PageFormat format;
	private final JReportSwingPrintViewer_JDK12 viewer;
	private final Communicator comm;

	public JReportPrintBook(PageFormat format, JReportSwingPrintViewer_JDK12 viewer, Communicator comm) {
		this.format = format;
		this.viewer = viewer;
		this.comm = comm;
	}

	public int getNumberOfPages() {
		return viewer.getTotalPageNumber() * viewer.separateLargePage(comm, format);
	}

	public PageFormat getPageFormat(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= getNumberOfPages())
			throw new IndexOutOfBoundsException("page " + pageIndex);
		return format;
	}

	public Printable getPrintable(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= getNumberOfPages())
			throw new IndexOutOfBoundsException("page " + pageIndex);
		return viewer;
	}
}
