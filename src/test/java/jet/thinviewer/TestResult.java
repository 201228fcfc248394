/*
 * Gives the viewer tests a Communicator built as a dynamic proxy whose invoke answers by method
 * name: page counts, resolution, the data stream, the header, pages and finished flags. Every
 * other method gets false, zero or null according to its return type. The DataStream subclass
 * builds each page on demand with fresh copies of the paper and printable rectangles, then calls
 * fill, which subclasses override to place objects. Resolution is the only mutable state, and
 * setResolution changes it.
 */
package jet.thinviewer;

import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.datastream.ReportHeaderInfo;

/**
 * A finished result of empty Letter pages (8.5 by 11 inches, half-inch margins) for the viewer
 * tests: a Communicator that answers what the viewer asks, and its data stream.
 */
public class TestResult implements InvocationHandler {
	/**
	 * At 5760 units per inch, a page of 8.5 by 11 inches measures 48960 by 63360.
	 */
	public static final Rectangle PAGE = new Rectangle(0, 0, 48960, 63360);
	/**
	 * Half an inch is 2880 units, so the printable width is 48960 - 2 × 2880 = 43200.
	 */
	public static final Rectangle PRINTABLE = new Rectangle(2880, 2880, 43200, 57600);

	public final Communicator comm;
	public final DataStream dataStream;
	/**
	 * At 96 dots per inch a page shows as 8.5 × 96 by 11 × 96, which is 816 by 1056 pixels.
	 */
	public int resolution = 96;
	private final int pages;
	public final ReportHeaderInfo header = new ReportHeaderInfo();

	public TestResult(int pages) {
		this.pages = pages;
		header.paperArea = PAGE;
		header.printableArea = PRINTABLE;
		// The handler is this object, so every call on comm lands in invoke.
		comm = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Communicator.class }, this);
		dataStream = new DataStream(comm) {
			public DSPage getPage(int pageNum) {
				DSPage page = new DSPage(this, pageNum);
				// Each page gets its own rectangles, so a page that changes its areas leaves the
				// shared constants untouched.
				page.setPageArea(new Rectangle(PAGE));
				page.setPrintableArea(new Rectangle(PRINTABLE));
				fill(page);
				return page;
			}
		};
	}

	/** Puts a page's objects on it; the pages of this result are empty. */
	protected void fill(DSPage page) {
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String name = m.getName();
		if (name.equals("getPageNum") || name.equals("getPhysicalTotalPageNum"))
			return Integer.valueOf(pages);
		if (name.equals("getResolution"))
			return Integer.valueOf(resolution);
		if (name.equals("setResolution")) {
			resolution = ((Integer) args[0]).intValue();
			return null;
		}
		if (name.equals("getDataStream"))
			return dataStream;
		if (name.equals("getHeaderInfo"))
			return header;
		// Going through the data stream means that fill also runs for pages requested through the
		// communicator.
		if (name.equals("getPage"))
			return dataStream.getPage(((Integer) args[0]).intValue());
		if (name.equals("isEngineFinished") || name.equals("isFinish"))
			return Boolean.TRUE;
		// Primitive return types need non-null answers, because a proxy throws
		// NullPointerException when it unboxes a null returned for them.
		Class r = m.getReturnType();
		if (r == boolean.class)
			return Boolean.FALSE;
		if (r == int.class)
			return Integer.valueOf(0);
		if (r == short.class)
			return Short.valueOf((short) 0);
		if (r == long.class)
			return Long.valueOf(0);
		// Any other reference type, including String and arrays, gets null.
		return null;
	}
}
