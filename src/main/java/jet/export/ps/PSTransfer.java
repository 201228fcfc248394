/*
 * Exports a report to PostScript by painting each page of the viewer into a PSPrinter. publish
 * switches the communicator to 72 units per inch and waits for it to finish. It then sizes the
 * page and the printable area from bounds gathered across all pages. Finally it visits each page
 * in turn, painting it into the printer and clearing the viewer before the next one. setPrinter
 * must be called first. publishBackground, reached through doing, calls addNotify and sets a font
 * before publishing.
 */
package jet.export.ps;

import com.mirevo.awt.ps.PSPrinter;
import com.mirevo.util.JRLog;

import guitools.toolkit.DoingObject;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.bean.PSParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.util.ExportUtil;
import jet.thinviewer.JReportViewer;

/**
 * This class records the steps of painting an REngine, and saves as
 * PostScript file.
 * 
 **/

public class PSTransfer extends JReportViewer implements DoingObject {
	/**
	 * Fixed at 72, the same as pointsPerInch, so dividing a pixel size by pointsPerInch gives
	 * inches, e.g. 612 / 72.0 = 8.5.
	 */
	private int resolution;
	/**
	 * When true, the printable area is placed at the page origin instead of at its computed
	 * offset.
	 */
	boolean noMargin;

	public PSTransfer(Communicator comm, PSParameter parameter) {
		super(comm);

		resolution = 72;
		noMargin = parameter.isNoMargin();
	}

	Rectangle pageRect;
	PSPrinter printer;

	public void setPrinter(PSPrinter printer) {
		this.printer = printer;
	}

	public Graphics getGraphics() {
		return super.getGraphics();
	}

	/**
	* Transfer to PostScript file.
	*/
	public void publish() throws IOException, JRStopEngineException {
		long startTime = System.currentTimeMillis();
		boolean ifTrace = JRLog.isTrace(JRLog.O);

		if (ifTrace) {
			JRLog.indent("Export to PS, build comm:" + mainComm + " to PS file");
		}

		setIsForPS(true);

		// The communicator's resolution is saved here and restored after all pages are written.
		int old = mainComm.getResolution();

		mainComm.setResolution(resolution);

		res = resolution;

		// Waits for the communicator to finish before reading its data stream and enumerating its
		// pages.
		mainComm.waitFinished();

		add(viewerClient);

		dataStream = (DataStream) mainComm.getDataStream(0);

		Rectangle rs[] = computeBounds(mainComm);

		pageRect = rs[0];

		pageRect.width = Unit.convertUnitToPixel(pageRect.width, resolution);
		pageRect.height = Unit.convertUnitToPixel(pageRect.height, resolution);

		setBounds(0, 0, pageRect.width, pageRect.height);

		int pageHeight = pageRect.height;
		int pageWidth = pageRect.width;

		// pointsPerInch is a double, so fractional page sizes in inches are preserved.
		printer.setPageSize(pageWidth / pointsPerInch, pageHeight / pointsPerInch);
		printer.setClip(0, 0, pageRect.width, pageRect.height);

		Rectangle printRect = rs[1];

		if (noMargin) { //no margin
			printRect.x = Unit.convertUnitToPixel(0, resolution);
			printRect.y = Unit.convertUnitToPixel(0, resolution);
		} else {
			printRect.x = Unit.convertUnitToPixel(printRect.x, resolution);
			printRect.y = Unit.convertUnitToPixel(printRect.y, resolution);
		}

		printRect.width = Unit.convertUnitToPixel(printRect.width, resolution);
		printRect.height = Unit.convertUnitToPixel(printRect.height, resolution);

		viewerClient.setBounds(printRect);

		// i is the 1-based page number passed to gotoPage, while j only counts iterations.
		int i = 1;
		int n = getTotalPageNumber();
		for (int j = 0; j < n; j++) {
			ExportUtil.checkStop(curComm);

			printer.startPage();
			// Undo/redo recording is switched off just for the navigation and then restored.
			doSaveUndoRedoInfo = false;
			gotoPage(i, false);
			doSaveUndoRedoInfo = true;
			// curComm is set to the export resolution per page and restored afterwards.
			int oldResolution = curComm.getResolution();

			curComm.setResolution(resolution);
			addChild();
			try {
				paint(printer);
			} finally {
				// The finally block disposes the printer's page graphics even if painting throws,
				// before reset prepares the next page.
				printer.dispose();
			}
			printer.reset();
			i++;
			curComm.setResolution(oldResolution);
			// Removes the children added by addChild so each page starts from an empty client.
			viewerClient.removeAll();
		}

		mainComm.setResolution(old);
		if (ifTrace) {
			long current = System.currentTimeMillis();
			JRLog.trace(JRLog.O,
					"Export to PS, build comm:" + mainComm + " ELAPSED:" + (current - startTime));
			JRLog.deIndent("Export to PS, build comm:" + mainComm + " to PS file");
		}

	}

	private double pointsPerInch = 72.0;

	public Component getContent() {
		return this;
	}

	public void doing() throws Exception {
		publishBackground();
	}

	public void cancel() {
	}

	public boolean isShowing() {
		return true;
	}

	/**
	 * Used by thread.
	 */

	public void publishBackground() throws IOException, JRStopEngineException {
		addNotify();
		setFont(new Font("Default", Font.PLAIN, 12));

		publish();
	}

	/**
	 * Fetch the (x,y) position of page from each page in dataStreams,
	 * each of the return Rectangle instance is the pageRectangle and
	 * the printRectangle.
	 */
	private Rectangle[] computeBounds(Communicator ds) {
		// Widths and heights are maxima and x/y are minima, each taken independently, so the
		// result may match no single page. For example, pages (0,0,600,800) and (10,5,610,790)
		// give (0,0,610,800). With no pages, x and y stay at Integer.MAX_VALUE and the size stays
		// 0.
		Rectangle[] valueToReturn = new Rectangle[2];
		int width = 0, width2 = 0, minX = Integer.MAX_VALUE, minX2 = Integer.MAX_VALUE, minY = Integer.MAX_VALUE,
				minY2 = Integer.MAX_VALUE, height = 0, height2 = 0;
		CommEnumeration en = new CommEnumeration(ds);

		DSPage page = null;
		Rectangle rect;

		while (en.hasMoreElements()) {
			page = (DSPage) en.nextElement();
			rect = page.getPageArea();

			if (rect.width > width) {
				width = rect.width;
			}
			if (rect.height > height) {
				height = rect.height;
			}
			if (rect.x < minX) {
				minX = rect.x;
			}
			if (rect.y < minY) {
				minY = rect.y;
			}

			rect = page.getPrintableArea();

			if (rect.width > width2) {
				width2 = rect.width;
			}
			if (rect.height > height2) {
				height2 = rect.height;
			}

			if (rect.x < minX2) {
				minX2 = rect.x;
			}

			if (rect.y < minY2) {
				minY2 = rect.y;
			}

		}

		valueToReturn[0] = new Rectangle(minX, minY, width, height);
		valueToReturn[1] = new Rectangle(minX2, minY2, width2, height2);

		return valueToReturn;

	}

}
