/*
 * Prints report pages through an AWT PrintJob, one sheet per page or tiled across several sheets
 * when the page size differs from the paper. The static print method reads the range and
 * resolution from a settings dialog or takes defaults, reuses the caller's job or opens a new one
 * with orientation taken from a page's proportions, and then starts the viewer inline or under a
 * progress dialog that listens for start and end. printReport copies these settings into fields
 * before the base class starts the thread whose run calls doPrint. doPrint moves to each page at
 * the chosen resolution, rebuilds the components and paints them. It ends the job only if this
 * class created it, and restores the communicator's resolution on every exit.
 */
package jet.export.print;

import com.mirevo.awt.JGraphics;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.JFrame;

import jet.JDesgResource;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;

class JReportSwingPrintViewer_JDK11 extends JReportSwingPrintViewer implements
		JReportPrintListener {
	
	public static final int UNKNOWN_NUMBER_OF_PAGES = -1;
	
	/**
	 * Positions of width and height in the array returned by pageSizeInches.
	 */
	private static byte WIDTH_INDEX = 0;
	private static byte HEIGHT_INDEX = 1;
	private PrintJob printJob;
	private boolean printAll;
	private int fromPage;
	private int toPage;
	private int dpi;
	/**
	 * True only when print created the job, so a caller's job is never ended here.
	 */
	private boolean ownsJob;
	private boolean tilePages;


	/**
	 * Read once at construction; tracing changes later do not affect this viewer.
	 */
	private boolean traceEnabled = JRLog.isTrace(JRLog.I);

	private JReportSwingPrintViewer_JDK11(Communicator comm, float zoom) {
		super(comm, zoom);
	}

	/**
	 * Draws the whole component on one sheet, clipped to its bounds. With an AWT PrintJob,
	 * disposing the graphics sends that page.
	 */
	private void paintFullPage(PrintJob job, Rectangle bounds)
	{
		Graphics g = JGraphics.createGraphics(job.getGraphics());
		try {
			g.setClip(0, 0, bounds.width, bounds.height);
			paintAll(g);
		} finally {
			g.dispose();
		}
	}

	// Prints the selected pages; a page that doesn't fit on the paper may be
	// tiled across several sheets.
	@Override
	protected void doPrint() {

		// The communicator's resolution before printing; every return path restores it.
		int savedResolution = this.curComm.getResolution();
		this.curComm.setResolution(dpi);
		this.res=this.dpi;
		// With printAll the start page is 1, so the default fromPage of 0 from print is never
		// used.
		int pageNumber = printAll ? 1 : fromPage;
		while (true)
		{
			// Past the known pages, the loop keeps checking until the engine reports the end. It
			// then breaks, because the page count can grow while the report is still generating.
			if (pageNumber > getTotalPageNumber()) {
				// Keep checking until the report engine has finished.
				if (!reportEnd()) {
					continue;
				}
			} else {
				doSaveUndoRedoInfo = false;
				try {
					gotoPage(pageNumber, false);
				} catch (JRStopEngineException e) { 
					// A stopped engine or a cancel ends the job (if owned) and restores the
					// resolution before returning.
					doSaveUndoRedoInfo = true;
					if (ownsJob)
						printJob.end();
					this.curComm.setResolution(savedResolution);
					return;
				}
				doSaveUndoRedoInfo = true;
				// Keeps the resolution as left by gotoPage so it can be set back before the next
				// page.
				int res = this.curComm.getResolution();
				this.curComm.setResolution(dpi);
				try {
					addChild();
				} catch (JRStopEngineException e) {
					if (ownsJob)
						printJob.end();
					this.curComm.setResolution(savedResolution);
					return;
				}
				Rectangle printRectangle = getBounds();

				if (traceEnabled)
			    {
			      JRLog.indent("Print in JDK1.1");
			    }

				paintPage(JReportSwingPrintViewer_JDK11.this.printJob,
						  printRectangle, tilePages);

				if (traceEnabled)
			    {
			      JRLog.deIndent("Print in JDK1.1");
			    }

				// Without printAll, the last page printed is toPage. With printAll, printing goes
				// on until the pages run out and the engine has finished.
				if (printAll || (pageNumber < toPage)) {
					pageNumber++;
					this.curComm.setResolution(res);
					continue;
				}
			}
			break;
		}
		if (ownsJob)
			printJob.end();
		this.curComm.setResolution(savedResolution);
	}

	public Thread printReport(boolean waitUntilDone, PrintJob job,
			boolean printAll, int startPage, int endPage, int dpi,
			boolean ownsJob, boolean tilePages) {
		this.printJob = job;
		this.printAll = printAll;
		this.fromPage = startPage;
		this.toPage = endPage;
		this.dpi = dpi;
		this.ownsJob = ownsJob;
		this.tilePages = tilePages;
		return super.printReport(waitUntilDone);
	}

	/**
	 * Tiles when asked and either side differs from the paper by 4 or more units, stepping one
	 * paper size across and then down. Each tile draws the component shifted by (-x, -y). For
	 * bounds 1200x800 on 600x500 paper, x takes 0 and 600 and y takes 0 and 500, giving four
	 * sheets. A component smaller than the paper by 4 or more also takes this path but fills one
	 * sheet.
	 */
	private void paintPage(PrintJob job,
			Rectangle bounds, boolean tilePages) {
		Dimension pageDim = job.getPageDimension();

		if (traceEnabled)
	    {
		      JRLog.trace(JRLog.I, 
		    		  	  5402601, "" + bounds + 
		    		  	  ", print page:" + pageDim + ", print resoluation:" + job.getPageResolution());
		}
		
		if (tilePages
				&& ((Math.abs(bounds.width - pageDim.width) >= 4) || (Math.abs(bounds.height
						- pageDim.height) >= 4)))
		{
			
			if (traceEnabled)
		    {
			      JRLog.trace(JRLog.I, 5402603);
			}
			
			int j = 0;
			do 
			{
				int y = j * pageDim.height;
				int i = 0;
				do 
				{
					int x = i * pageDim.width;
					// Each getGraphics call starts a new sheet, which is sent when g is disposed
					// in the finally block.
					Graphics g = job.getGraphics();
					try 
					{
						if (traceEnabled)
					    {
						      JRLog.trace(JRLog.I, 
						    		  	  5402604, "" + (-x) + "*" + (-y));
						}

						Graphics gImpl = JGraphics.createGraphics(g.create(-x, -y,
								bounds.width, bounds.height));
						try {
							paintAll(gImpl);
						} finally {
							gImpl.dispose();
						}
					} finally {
						g.dispose();
					}
					// A row ends once this tile reaches the right edge, and tiling ends once a row
					// reaches the bottom edge.
					if (x + pageDim.width >= bounds.width)
						break;
					i++;
				} while (true);
				if (y + pageDim.height >= bounds.height)
					return;
				j++;
			} while (true);
		}
		
		if (traceEnabled)
	    {
		      JRLog.trace(JRLog.I, 5402602);
		}
		
		paintFullPage(job, bounds);
	}

	/**
	 * Prints with no dialog when showDialog is false, using all pages at the first listed
	 * resolution. Cancelling the settings dialog prints nothing. A null job, whether declined by
	 * the user or not created, also prints nothing.
	 */
	public static void print(JFrame frame, Communicator comm,
			PrintJob job, boolean inline,
			boolean showDialog, boolean waitUntilDone,
			boolean tilePages, String jobName, String printerName)
			throws JRStopEngineException
	{
		// Stays -1 while the engine is still running; the dialog receives this to show that the
		// page count is not yet known.
		int totalPageNumber = UNKNOWN_NUMBER_OF_PAGES;
		if (comm.isEngineFinished()) {
			totalPageNumber = comm.getPhysicalTotalPageNum();
		}
		// Default values used when the settings dialog is not shown
		boolean chkPrintAll = true;
		int fromPage = 0;
		int toPage = 9999;
		int dpi = PrintSwingSettingDialog.dpiValues[0];

		boolean proceed = true;

		if (showDialog) {
			PrintSwingSettingDialog settingDialog = new PrintSwingSettingDialog(
					frame, comm.getResolution(), totalPageNumber);
			if (settingDialog.isOKClick()) {
				chkPrintAll = settingDialog.isPrintAll();
				fromPage = settingDialog.getFromPage();
				toPage = settingDialog.getToPage();
				dpi = settingDialog.getDPI();

			} else {
				proceed = false;
			}
		}
		if (proceed) {
			Properties printProperties = new Properties();
			JobAttributes jobAttributes = null;
			PageAttributes pageAttributes = null;
			PrintJob printJob = null;
			boolean ownsJob = false;
			if (job != null) {
				printJob = job;
			} else {
				if ((jobName == null) || (jobName.length() == 0)) {
					jobName = JDesgResource.getLabel("JReport");
				}
				// The attribute-based job is used when supported or requested. It takes its
				// orientation from the proportions of the first page printed, landscape only when
				// the page is strictly wider than it is tall.
				if (JReportSwingPrinter.supportsPrintAttributes()
						|| JReportSwingPrinter.usePrintAttributes()) {
					jobAttributes = new JobAttributes();
					pageAttributes = new PageAttributes();
					// Get the dimensions of the page first
					double[] dimensions = pageSizeInches(comm, dpi, fromPage,
							chkPrintAll);

					if (dimensions[WIDTH_INDEX] > dimensions[HEIGHT_INDEX]) {
						pageAttributes
								.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
					} else {
						pageAttributes
								.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
					}
					// A named printer, or a null frame, suppresses the native print dialog.
					if ((printerName != null) && (printerName.length() != 0)) {
				       jobAttributes.setDialog(JobAttributes.DialogType.NONE);
				       jobAttributes.setPrinter(printerName);
				       printJob = Toolkit.getDefaultToolkit().getPrintJob(frame,jobName, jobAttributes, pageAttributes);
				    } else {
				       if (frame == null) {
				          jobAttributes.setDialog(JobAttributes.DialogType.NONE);
				       }
				       printJob = Toolkit.getDefaultToolkit().getPrintJob(frame, jobName, jobAttributes,pageAttributes);
				    }
				} else {
					printJob = Toolkit.getDefaultToolkit().getPrintJob(
							frame, jobName, printProperties);
				}
				// Only a job created here is ended by doPrint.
				ownsJob = true;
			}

			if (printJob != null) {
				JReportSwingPrintViewer_JDK11 viewer = new JReportSwingPrintViewer_JDK11(
						comm, 1.0F);

				// Inline printing has no progress dialog; otherwise the dialog listens for start
				// and end and holds the printing thread.
				if (inline) {
					viewer.printReport(waitUntilDone, printJob,
							chkPrintAll, fromPage, toPage, dpi, ownsJob,
							tilePages);
				} else {
					PrintSwingDialog progressDialog = new PrintSwingDialog(
							frame);
					viewer.addPrintListener(progressDialog);
					progressDialog.setPrintThread(viewer
							.printReport(waitUntilDone, printJob, chkPrintAll,
									fromPage, toPage, dpi, ownsJob,
									tilePages));
					progressDialog.show();
				}

			}
		}

	}

	/**
	 * Waits for the communicator to finish so the page count is final. It reads fromPage when that
	 * is within 1 to the page count, or page 1 otherwise, with a count of 0 taken as 1. Each side
	 * is the page area converted to inches and multiplied by dpi, and print compares only the two
	 * values.
	 */
	private static double[] pageSizeInches(Communicator comm, int dpi,
			int fromPage, boolean chkPrintAll) throws JRStopEngineException {
		double[] dimensions = new double[2];
		waitCommunicator(comm);

		int pn = chkPrintAll ? 1 : fromPage;
		DSPage page = null;
		int physicalTotalPageNum = comm.getPhysicalTotalPageNum();
		physicalTotalPageNum = (physicalTotalPageNum == 0) ? 1
				: physicalTotalPageNum;
		// Get the page from the communicator.
		if (pn >= 1 && pn <= physicalTotalPageNum) {
			page = comm.getPage(pn);
		} else {
			page = comm.getPage(1);
		}

		Rectangle rect = page.getPageArea();
		dimensions[WIDTH_INDEX] = Unit.convertUnitToInch(rect.width) * dpi * 1.0;
		dimensions[HEIGHT_INDEX] = Unit.convertUnitToInch(rect.height) * dpi * 1.0;
		return dimensions;
	}

}
