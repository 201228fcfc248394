/*
 * Prints one or more report results through the JDK 1.4 print services. print_JDK14 waits for each
 * communicator, builds one viewer, turns the custom attributes into a request set with
 * toAttributes, picks a printer by name, and may show the page and print dialogs. It then stores
 * the job and attribute set on the viewer and starts printing, either inline or under a progress
 * dialog. doPrint runs the job with the stored attributes, and the job calls print back once per
 * page index. Both paths switch the current communicator to 72 dpi and restore its resolution
 * afterwards.
 */
package jet.export.print;

import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.JobPriority;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.RequestingUserName;

import jet.JRStopEngineException;
import jet.bean.CustomJobName;
import jet.bean.CustomJobPriority;
import jet.bean.CustomMedia;
import jet.bean.CustomMediaCopies;
import jet.bean.CustomMediaMargin;
import jet.bean.CustomMediaPaper;
import jet.bean.CustomMediaTray;
import jet.bean.CustomPageRanges;
import jet.bean.CustomToFile;
import jet.bean.CustomUserName;
import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;

/**
 * Printing through the print services of JDK 1.4: the custom print attributes of jet.bean become
 * the request's attributes, and the report's pages, of one or more results, are printed one
 * page to a sheet at 72 dpi.
 */
public class JReportSwingPrintViewer_JDK14 extends JReportSwingPrintViewer implements Printable {
	private static final long serialVersionUID = 1L;

	/** Whether the page dialog is shown before printing. */
	private static boolean pagination = false;

	/**
	 * Set by print_JDK14 only after every dialog was accepted; doPrint runs this job with
	 * attributes, and print wraps its graphics with it.
	 */
	private PrinterJob printerJob;
	private PrintRequestAttributeSet attributes;

	private JReportSwingPrintViewer_JDK14(Communicator comm) {
		super(comm, 1.0f);
	}

	/**
	 * Static, so the choice holds for every later print_JDK14 call in this JVM.
	 */
	public static void setPagination(boolean showPageDialog) {
		pagination = showPageDialog;
	}

	/** The names of the printers this machine can print to. */
	public static String[] getAvailablePrinter() {
		// Null flavor and null attributes put no constraint on the lookup, so every print service
		// found is listed.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++)
			names[i] = services[i].getName();
		return names;
	}

	/**
	 * Single-result form: wraps comm in a one-element array and passes no auxiliary info.
	 */
	public static void print_JDK14(javax.swing.JFrame frame, Communicator comm, boolean showDialog, boolean inline,
			JReportPrintListener printListener, boolean debug, String jobName, Vector filters, Vector printAtts,
			String usageId) throws NoSuchPrintAttributeException {
		print_JDK14(frame, new Communicator[] { comm }, showDialog, inline, printListener, debug, jobName, filters,
				printAtts, usageId, null);
	}

	/**
	 * Prints the results, one after the other. jobName names the printer, and a name that no
	 * printer has is reported; usageId names the job. Of the attributes, only those whose category
	 * filters names are taken when filters is not empty. With inline, printing runs on this
	 * thread's caller and waits when debug is set; otherwise a dialog shows its progress.
	 */
	public static void print_JDK14(javax.swing.JFrame frame, Communicator[] comms, boolean showDialog,
			boolean inline, JReportPrintListener printListener, boolean debug, String jobName, Vector filters,
			Vector printAtts, String usageId, ExportAuxInfo exportAuxInfo) throws NoSuchPrintAttributeException {
		// Nothing to print: returns without an error or a callback.
		if (comms == null || comms.length == 0)
			return;
		for (int i = 0; i < comms.length; i++)
			waitCommunicator(comms[i]);
		JReportSwingPrintViewer_JDK14 viewer = new JReportSwingPrintViewer_JDK14(comms[0]);
		// A single result leaves the viewer on comms[0] alone.
		if (comms.length > 1)
			viewer.setComms(comms);
		PrinterJob job = PrinterJob.getPrinterJob();
		// Attributes are checked before a printer is chosen, so a bad attribute throws before any
		// dialog appears.
		PrintRequestAttributeSet attrs = toAttributes(filters, printAtts);
		// A null or empty name keeps the default service that getPrinterJob gave; a name matching
		// no service's getName exactly throws.
		if (jobName != null && jobName.length() > 0) {
			PrintService service = findService(jobName);
			if (service == null)
				throw new NoSuchPrintAttributeException("no such printer: " + jobName);
			try {
				job.setPrintService(service);
			} catch (PrinterException e) {
				throw new NoSuchPrintAttributeException(e);
			}
		}
		if (usageId != null && usageId.length() > 0)
			job.setJobName(usageId);
		// With no default printer and none named, an error is logged and the call returns quietly.
		if (job.getPrintService() == null) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2402602);
			return;
		}
		// The format is derived from attrs, so a paper or margin attribute shapes the imageable
		// area that print draws into.
		PageFormat format = job.getPageFormat(attrs);
		if (pagination) {
			// A cancelled page dialog returns null and stops the print.
			format = job.pageDialog(attrs);
			if (format == null)
				return;
		}
		job.setPrintable(viewer, format);
		// printDialog returns false on cancel; the attributes the user edits there are the ones
		// stored for doPrint.
		if (showDialog && !job.printDialog(attrs))
			return;
		// Stored only after the dialogs, so a cancelled request never leaves a job on the viewer.
		viewer.printerJob = job;
		viewer.attributes = attrs;
		if (printListener != null)
			viewer.addPrintListener(printListener);
		if (inline) {
			viewer.printReport(debug);
		} else {
			PrintSwingDialog dialog = new PrintSwingDialog(frame);
			viewer.addPrintListener(dialog);
			dialog.setPrintViewer(viewer);
			// printReport(false) returns the thread the dialog tracks; the dialog is also
			// registered as a print listener.
			dialog.setPrintThread(viewer.printReport(false));
			dialog.show();
		}
	}

	private static PrintService findService(String name) {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++)
			if (services[i].getName().equals(name))
				return services[i];
		return null;
	}

	/** The request attributes of the custom print attributes. */
	static PrintRequestAttributeSet toAttributes(Vector filters, Vector printAtts)
			throws NoSuchPrintAttributeException {
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		if (printAtts == null)
			return set;
		// Paper and margin are held, not added at once: a later one replaces an earlier one, and
		// the margin needs the final paper size.
		MediaSizeName paper = null;
		CustomMediaMargin margin = null;
		for (int i = 0; i < printAtts.size(); i++) {
			Object o = printAtts.elementAt(i);
			// A foreign object throws rather than being skipped.
			if (!(o instanceof CustomMedia))
				throw new NoSuchPrintAttributeException("not a print attribute: " + o);
			CustomMedia m = (CustomMedia) o;
			// Example: with filters holding only the paper category, a copies attribute is
			// skipped.
			if (filters != null && !filters.isEmpty() && !filters.contains(m.getAttributeCategory()))
				continue;
			try {
				if (m instanceof CustomJobName)
					set.add(new JobName(((CustomJobName) m).getJobName(), null));
				else if (m instanceof CustomMediaCopies)
					set.add(new Copies(((CustomMediaCopies) m).getCopies()));
				else if (m instanceof CustomJobPriority)
					set.add(new JobPriority(((CustomJobPriority) m).getPriority()));
				else if (m instanceof CustomUserName)
					set.add(new RequestingUserName(((CustomUserName) m).getuserName(), null));
				else if (m instanceof CustomPageRanges)
					set.add(new PageRanges(((CustomPageRanges) m).getPageRanges()));
				else if (m instanceof CustomToFile)
					set.add(new Destination(((CustomToFile) m).getFileURI()));
				else if (m instanceof CustomMediaTray)
					set.add(tray(((CustomMediaTray) m).getName()));
				else if (m instanceof CustomMediaPaper)
					paper = ((CustomMediaPaper) m).getMediaSizeName();
				else if (m instanceof CustomMediaMargin)
					margin = (CustomMediaMargin) m;
			} catch (RuntimeException e) {
				// Rejected values, such as a copy count the Copies constructor refuses, surface as
				// this exception.
				throw new NoSuchPrintAttributeException(e);
			}
		}
		if (paper != null)
			set.add(paper);
		if (margin != null) {
			// A margin with no paper is measured against ISO A4.
			MediaSize size = MediaSize.getMediaSizeForName(paper != null ? paper : MediaSizeName.ISO_A4);
			set.add(margin.getPrintableArea(size));
		}
		return set;
	}

	private static MediaTray tray(String name) throws NoSuchPrintAttributeException {
		// Matched by the tray's string, ignoring case: "Manual" finds MediaTray.MANUAL; an unknown
		// name throws.
		MediaTray[] trays = { MediaTray.TOP, MediaTray.MIDDLE, MediaTray.BOTTOM, MediaTray.ENVELOPE,
				MediaTray.MANUAL, MediaTray.LARGE_CAPACITY, MediaTray.MAIN, MediaTray.SIDE };
		for (int i = 0; i < trays.length; i++)
			if (trays[i].toString().equalsIgnoreCase(name))
				return trays[i];
		throw new NoSuchPrintAttributeException("no such tray: " + name);
	}

	/** Prints page pageIndex + 1 of all the results, at 72 dpi on the sheet's imageable area. */
	public int print(Graphics graph, PageFormat pageFormat, int pageIndex) {
		// The job's index counts from 0 and viewer pages from 1: with 5 pages, index 5 asks for
		// page 6, gets NO_SUCH_PAGE, and the job ends.
		int pageNum = pageIndex + 1;
		int total = isMultiComms ? getTotalPageNumber(true) : getTotalPageNumber();
		if (pageNum > total)
			return NO_SUCH_PAGE;
		// Read early so the stop path can restore it; read again after gotoPage, which may move
		// curComm to another result.
		int myRes = curComm.getResolution();
		try {
			// Turned off only for the page move and back on afterwards, on both paths.
			doSaveUndoRedoInfo = false;
			if (isMultiComms)
				gotoPage(pageNum, false, false);
			else
				gotoPage(pageNum, false);
			doSaveUndoRedoInfo = true;
			myRes = curComm.getResolution();
			// Set before addChild so components are laid out at 72 dpi, matching the printer
			// graphics' 1/72-inch units.
			curComm.setResolution(72);
			addChild();
		} catch (JRStopEngineException e) {
			doSaveUndoRedoInfo = true;
			curComm.setResolution(myRes);
			return NO_SUCH_PAGE;
		}
		// A copy, so translate leaves the job's graphics untouched; it is disposed in finally.
		Graphics2D g = (Graphics2D) graph.create();
		try {
			g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			paintAll(new com.mirevo.awt.JPrinterGraphics(g, printerJob));
		} finally {
			g.dispose();
			curComm.setResolution(myRes);
		}
		return PAGE_EXISTS;
	}

	protected void doPrint() {
		int myRes = curComm.getResolution();
		// Holds 72 dpi for the whole job and restores it even if printing fails; a
		// PrinterException is logged, not thrown.
		curComm.setResolution(72);
		res = 72;
		try {
			printerJob.print(attributes);
		} catch (PrinterException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		} finally {
			curComm.setResolution(myRes);
		}
	}
}
