package jet.bean;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.defaultimpl.DefaultResourceStore;
import com.mirevo.util.JRLog;

import guitools.DefaultButton;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import jet.Env;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.xml.ExportToXML;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.swingviewer.JReportSwingRunner;
import jet.thinviewer.ClickActionListener;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.JetRptDrillDown;
import jet.util.AwtTreeIterater;
import jet.util.FontSets;
import jet.util.RandomInputable;

/**
 * The <code>JRResultViewer</code> is a JavaBean viewer component, from which
 * users can save and print report, view report files, export html ,pdf ,text
 * files, set log info ,etc.
 */
public class JRResultViewer extends JPanel implements AdjustmentListener,
		JReportPrintListener, Externalizable, ActionListener, JetRptDrillDown {
	private JPanel navigationPanel = null;
	/**
	 * Log levels for setShowInfoLevel.
	 */
	public static final int vOff = 0;
	public static final int vDebug = 5;
	public static final int vError = 2;
	/**
	 * Values returned by getPageOrientation, which returns -1 while the orientation is still
	 * unknown.
	 */
	public static final int LANDSCAPE = 0;
	public static final int PORTRAIT = 1;
	/**
	 * Values for the browserType argument of the HTML and DHTML exports.
	 */
	public static final int IE = 0;
	public static final int NETSCAPE = 1;
	private String reportName = "";
	/**
	 * "no" means the report is not loaded on assignment. See setLoadReport.
	 */
	private String loadState = "no";
	private boolean showButton = false;
	private boolean statusChanged = false;
	private String status = "No report load";
	/**
	 * When set, the next getPrintStatus call resets the print status to "No report load".
	 */
	private boolean printStatusPending = false;
	private String printStatus = "No print job";
	/**
	 * exit() waits for this thread before freeing the communicator.
	 */
	private Thread loadThread = null;
	private int imageType = 0;

	// if the report is larger than the JRResultViewer, then this would be
	// active
	private JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);

	private DefaultButton firstPageButton;
	private DefaultButton prevPageButton;
	private DefaultButton nextPageButton;
	private DefaultButton lastPageButton;

	private JReportRunnerViewerHolder viewerHolder = null;
	private Communicator communicator = null;
	/**
	 * Holds a communicator passed to setCommunicator until runReport takes it over.
	 */
	private Communicator pendingCommunicator = null;
	/**
	 * Static, so one hidden frame is shared by all viewers and serves as the parent for print
	 * dialogs. It is created on the first print.
	 */
	private static JFrame printFrame = null;

	private Vector htmlFiles;
	private Vector xlsFiles;
	private Vector rtfFiles;
	private Vector xmlFiles;

	private Vector clickListeners = null;
	/**
	 * The window whose cards show the detail pages that drilling down in the viewer opens; created
	 * on the first one.
	 */
	private JReportSwingRunner drillDownRunner = null;

	private RandomInputable randomInput = null;
	private RSTLoadControler loadControler = null;

	private int pageOrientation = -1;
	private InputStream inputStream;
	private boolean dhtmlExport = false;
	private boolean scrollbarsShown = true;
	private DiskStore diskStore;

	/**
	 * The scrollbars start with maximum 0, so they have no range until showReport sets one.
	 * COMPONENT_EVENT_MASK makes processEvent receive resize events even when no component
	 * listener is registered.
	 */
	public JRResultViewer() {
		setSize(100, 150);
		setLayout(new BorderLayout());
		add(horizontalBar, BorderLayout.SOUTH);
		add(verticalBar, BorderLayout.EAST);
		horizontalBar.setMaximum(0);
		verticalBar.setMaximum(0);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Creates a <code>JRResultViewer</code> instance.
	 * 
	 * @param flag
	 *            controls whether to show navigation button bar.
	 */
	public JRResultViewer(boolean flag) {
		this();
		if (flag) {
			navigationPanel = createNavigationPanel();
			add(navigationPanel, BorderLayout.NORTH);
		}
	}

	/**
	 * Sets the communicator directly, so runReport shows it through its last branch without going
	 * through staging.
	 */
	JRResultViewer(boolean flag, Communicator communicator) {
		this(flag);
		this.communicator = communicator;
	}

	/**
	 * Uses absolute layout. The buttons are 30 by 20 and placed 35 pixels apart, at x = 10, 45, 80
	 * and 115. They start disabled until a report is shown. The action commands must match the
	 * strings tested in actionPerformed.
	 */
	private JPanel createNavigationPanel() {
		navigationPanel = new ButtonJPanel();
		navigationPanel.setSize(200, 40);
		navigationPanel.setLayout(null);
		this.firstPageButton = new DefaultButton("|<");
		this.firstPageButton.setBounds(10, 5, 30, 20);
		this.firstPageButton.setActionCommand("first page");
		this.firstPageButton.setLabelAlignment(1);
		this.firstPageButton.addActionListener(this);
		this.firstPageButton.setEnabled(false);
		navigationPanel.add(this.firstPageButton);
		this.prevPageButton = new DefaultButton("<<");
		this.prevPageButton.setBounds(45, 5, 30, 20);
		this.prevPageButton.setActionCommand("prev page");
		this.prevPageButton.addActionListener(this);
		this.prevPageButton.setEnabled(false);
		this.prevPageButton.setLabelAlignment(4);
		navigationPanel.add(this.prevPageButton);
		this.nextPageButton = new DefaultButton(">>");
		this.nextPageButton.setBounds(80, 5, 30, 20);
		this.nextPageButton.setActionCommand("next page");
		this.nextPageButton.addActionListener(this);
		this.nextPageButton.setEnabled(false);
		this.nextPageButton.setLabelAlignment(4);
		navigationPanel.add(this.nextPageButton);
		this.lastPageButton = new DefaultButton(">|");
		this.lastPageButton.setBounds(115, 5, 30, 20);
		this.lastPageButton.setActionCommand("last page");
		this.lastPageButton.addActionListener(this);
		this.lastPageButton.setEnabled(false);
		this.lastPageButton.setLabelAlignment(4);
		navigationPanel.add(this.lastPageButton);

		return navigationPanel;
	}

	/**
	 * Uses the passed <code>RandomInputable</code> object as input.
	 * 
	 * @param ri
	 *            report result input
	 */
	public void setRandomInput(RandomInputable ri) {
		randomInput = ri;
	}

	/**
	 * Uses the passed <code>InputStream</code> object as input.
	 * 
	 * @param inputStream
	 *            input stream
	 * @param isDHTML
	 *            whether the inputstream is DHTML type.
	 */
	public void setInputStream(InputStream inputStream, boolean isDHTML) {
		this.inputStream = inputStream;
		dhtmlExport = isDHTML;
	}

	/**
	 * Sets the <code>ClickActionListener</code> to this model. <code>
	 * ClickActionListener</code>
	 * will be responsible for processing click action.
	 * 
	 * @param listener
	 *            new listener
	 */
	public void addClickActionListener(ClickActionListener listener) {
		// Created lazily, with room for three listeners.
		if (null == clickListeners) {
			clickListeners = new Vector(3);
		}
		clickListeners.addElement(listener);
	}

	/**
	 * Specifies a directory as temporary directory, the jrPreviewer actually
	 * store files in this directory.
	 * 
	 * @param path
	 *            path name of the temporary directory
	 */
	public void setTempPath(String path) {
		// A missing trailing separator is added, so "/tmp" becomes "/tmp/". The path is stored in
		// ReportEnv, so it applies to every viewer. A null path throws.
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		ReportEnv.setTemporaryPath(path);
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402901, ReportEnv.getTemporaryPath());
		}
	}

	/**
	 * Returns the path of the temporary directory.
	 * 
	 * @return the path of the temporary directory.
	 */
	public String getTempPath() {
		return ReportEnv.getTemporaryPath();
	}

	/**
	 * Returns the name of the rst report file which is being shown.
	 * 
	 * @return report result name.
	 */
	public String getReportName() {
		return this.reportName;
	}

	/**
	 * Sets the rst report file name.
	 * 
	 * @param name
	 *            report result name.
	 */
	public void setReportName(String name) {
		this.reportName = name;
	}

	/**
	 * Gets the report page orientation. The orientation is one of
	 * JRResultViewer.LANDSCAPE, JRResultViewer.PORTRAIT, or -1 if it has not
	 * been determined.
	 * 
	 * @return page orientation
	 */
	public int getPageOrientation() {
		// The orientation is recomputed from page 1 of data stream 0 on every call. A square page
		// counts as portrait. If reading fails, the last known value is returned, which is -1
		// before any success.
		if (null != this.communicator) {
			try {
				Rectangle rect = getPageRectangle((DataStream) this.communicator
						.getDataStream(0));
				if (rect.width > rect.height) {
					this.pageOrientation = JRResultViewer.LANDSCAPE;
				} else {
					this.pageOrientation = JRResultViewer.PORTRAIT;
				}
			} catch (Exception ex) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, 2402901);
				}
			}
		}
		return this.pageOrientation;
	}

	/**
	 * Returns a new Rectangle, so callers may change its width and height freely.
	 */
	private Rectangle getPageRectangle(DataStream dataStream) throws Exception {
		Rectangle pageArea = dataStream.getPage(1).getPageArea();

		return new Rectangle(pageArea.x, pageArea.y, pageArea.width,
				pageArea.height);
	}

	/**
	 * Allows using an external communicator.
	 * 
	 * @param external
	 *            <code>Communicator</code> instance.
	 */
	public void setCommunicator(Communicator external) {
		// The communicator is only staged here. The next runReport frees the current report and
		// shows this one.
		pendingCommunicator = external;
	}

	/**
	 * Determines if navigation buttons bar should be shown.
	 * 
	 * @return returns true if Navigation Buttons will be shown.
	 */
	public boolean isShowButton() {
		return this.showButton;
	}

	/**
	 * Makes the navigation buttons show or don't show.
	 * 
	 * @param show
	 *            whether navigation buttons are shown.
	 */
	public void setShowButton(boolean show) {
		this.showButton = show;
		if (show) {
			if (navigationPanel == null) {
				navigationPanel = createNavigationPanel();
				add(navigationPanel, BorderLayout.NORTH);
				if (viewerHolder != null)
					updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
			}
		} else {
			if (navigationPanel != null) {
				remove(navigationPanel);
			}
			navigationPanel = null;
		}
		doLayout();
	}

	public String getLoadReport() {
		return this.loadState;
	}

	/**
	 * Decides if there should be a immediate loading of the report.
	 */
	public void setLoadReport(String newValue) {
		// Any value other than "no", compared without case, loads the report at once. That value
		// is kept only if the load ends with status "OK". A null value throws.
		if (newValue.equalsIgnoreCase("no")) {
			this.loadState = newValue;
		} else {
			runReport();
			if ((this.status != null) && this.status.equals("OK")) {
				this.loadState = newValue;
			}
		}
	}

	/**
	 * Prints start event callback.
	 * 
	 */
	public void printStart() {
		// Disables this component while a job runs. printEnd enables it again.
		setEnabled(false);
		this.printStatus = "Busy";
	}

	/**
	 * Prints end event callback.
	 * 
	 */
	public void printEnd() {
		setEnabled(true);
		this.printStatus = "Ok";
	}

	/**
	 * Prints report with the default settings.
	 */
	public void printReport() {
		// Defaults: no printer or setup, pages auto-aligned and fitted by height, and no print
		// dialog.
		printReport(null, null, true, false, false);
	}

	/**
	 * Prints report.
	 * 
	 * @param printer
	 *            printer name
	 * @param parameterSetup
	 *            String Format( StartX=10 StartY=10 PageFrom=1 PageTo=1000
	 *            ScaleWidth=100 ScaleHeight=100 )
	 * @param autoAlignPage
	 *            If the page size of the report is larger than the page size of
	 *            the printer, rescale the page to fit the printer
	 * @param isWidthFit
	 *            If autoAlignPage is true, specify rescaling the page by width
	 * @param showPrintDialog
	 *            when true,display printing dialog,otherwise not displaying
	 *            printing dialog.
	 */
	public void printReport(Object printer, Object parameterSetup,
			boolean autoAlignPage, boolean isWidthFit, boolean showPrintDialog) {
		printReport(printer, parameterSetup, autoAlignPage, isWidthFit,
				showPrintDialog, false);
	}

	/**
	 * Prints report.
	 * 
	 * @param printer
	 *            printer name
	 * @param parameterSetup
	 *            String Format( StartX=10 StartY=10 PageFrom=1 PageTo=1000
	 *            ScaleWidth=100 ScaleHeight=100 )
	 * @param autoAlignPage
	 *            If the page size of the report is larger than the page size of
	 *            the printer, rescale the page to fit the printer
	 * @param isWidthFit
	 *            If autoAlignPage is true, specify rescaling the page by width
	 * @param showPrintDialog
	 *            when true,display printing dialog,otherwise not displaying
	 *            printing dialog
	 * @param showPrinterChoice
	 *            whether to use awt print dialog.
	 */
	public void printReport(Object printer, Object parameterSetup,
			boolean autoAlignPage, boolean isWidthFit, boolean showPrintDialog,
			boolean showPrinterChoice) {
		printReport(printer, parameterSetup, autoAlignPage, isWidthFit,
				showPrintDialog, showPrinterChoice, null);
	}

	/**
	 * Prints report.
	 * 
	 * @param printer
	 *            printer name
	 * @param parameterSetup
	 *            String Format( StartX=10 StartY=10 PageFrom=1 PageTo=1000
	 *            ScaleWidth=100 ScaleHeight=100 )
	 * @param autoAlignPage
	 *            If the page size of the report is larger than the page size of
	 *            the printer, rescale the page to fit the printer
	 * @param isWidthFit
	 *            If autoAlignPage is true, specify rescaling the page by width
	 * @param showPrintDialog
	 *            when true,display printing dialog,otherwise not displaying
	 *            printing dialog.
	 * @param showPrinterChoice
	 *            whether to use awt print dialog.
	 * @param printerName
	 *            printer name.
	 */
	public void printReport(Object printer, Object parameterSetup,
			boolean autoAlignPage, boolean isWidthFit, boolean showPrintDialog,
			boolean showPrinterChoice, String printerName) {
		printReport(printer, parameterSetup, autoAlignPage, isWidthFit,
				showPrintDialog, showPrinterChoice, printerName, null);

	}

	/**
	 * Prints report.
	 * 
	 * @param printer
	 *            printer name
	 * @param parameterSetup
	 *            String Format( StartX=10 StartY=10 PageFrom=1 PageTo=1000
	 *            ScaleWidth=100 ScaleHeight=100 )
	 * @param autoAlignPage
	 *            If the page size of the report is larger than the page size of
	 *            the printer, rescale the page to fit the printer
	 * @param isWidthFit
	 *            If autoAlignPage is true, specify rescaling the page by width
	 * @param showPrintDialog
	 *            when true,display printing dialog,otherwise not displaying
	 *            printing dialog.
	 * @param showPrinterChoice
	 *            whether to use awt print dialog.
	 * @param printerName
	 *            printer name.
	 * @param jobName
	 *            name of the print job.
	 */
	public void printReport(Object printer, Object parameterSetup,
			boolean autoAlignPage, boolean isWidthFit, boolean showPrintDialog,
			boolean showPrinterChoice, String printerName, String jobName) {
		// Printing does nothing while no report is loaded. Progress is reported through the
		// printStart and printEnd callbacks of this viewer; an exception from the print call is
		// logged, enables the viewer again and sets the print status to "error".
		if (communicator != null) {
			if (printFrame == null) {
				printFrame = new JFrame();
			}
			printStatusPending = false;
			try {
				JReportSwingPrinter.printInSameProcess(printFrame, communicator, printer, autoAlignPage, parameterSetup,
						isWidthFit, this, showPrintDialog, false, showPrinterChoice,
						jobName, printerName, createAuxInfo());
			} catch (Exception e) {
				setEnabled(true);
				this.printStatus = "error";
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, e);
				}
			}
			if (printFrame == null) {
				printFrame.dispose();
				printFrame = null;
			}
		}
	}

	/**
	 * Prints report.
	 * 
	 * @param printer
	 *            printer name
	 * @param autoAlignPage
	 *            If the page size of the report is larger than the page size of
	 *            the printer, rescale the page to fit the printer
	 * @param parameterSetup
	 *            String Format( StartX=10 StartY=10 PageFrom=1 PageTo=1000
	 *            ScaleWidth=100 ScaleHeight=100 )
	 * @param isWidthFit
	 *            If autoAlignPage is true,if true,specify rescaling the page by
	 *            width; otherwise rescale the page by height.
	 * @param pl
	 *            print listener
	 * @param colorType
	 *            printer color type
	 * @param printerName
	 *            printer name.
	 * @param attrName
	 *            print attribute name.
	 * @param attrValue
	 *            print attribute value
	 * @throws NoSuchPrintAttributeException
	 */
	public void printReport(Object printer, boolean autoAlignPage,
			Object parameterSetup, boolean isWidthFit,
			JReportPrintListener pl, int colorType, String printerName,
			Vector attrName, String attrValue) throws NoSuchPrintAttributeException {
		// A width-fit print sets the status to "printing" first. If the print classes cannot be
		// loaded, printing falls back to the JDK 1.2 print viewer.
		if (communicator != null) {
			if (printFrame == null) {
				printFrame = new JFrame();
			}
			printStatusPending = false;
			if (isWidthFit) {
				setPrintStatus();
			}
			try {
				JReportSwingPrinter.printInSameProcess(printFrame,
						this.communicator, printer, autoAlignPage,
						parameterSetup, isWidthFit, pl, colorType, false, true,
						printerName, attrName, attrValue, createAuxInfo());
			} catch (NoClassDefFoundError ex) {
				JReportSwingPrintViewer_JDK12.print(printFrame,
						this.communicator, null, true, null, isWidthFit,
						null, false, true, printerName);
			} catch (JRStopEngineException jre) {
			}
		}
	}

	/**
	 * Prints report.
	 * 
	 * @param autoAlignPage
	 * @param isWidthFit
	 * @param pl
	 * @param printerName
	 * @param attrName
	 * @param attrValue
	 * @param jobName
	 * @throws NoSuchPrintAttributeException
	 */
	public void printReportJDK14(boolean autoAlignPage, boolean isWidthFit,
			JReportPrintListener pl, String printerName, Vector attrName,
			Vector attrValue, String jobName)
			throws NoSuchPrintAttributeException {
		if (communicator != null) {
			// Without a screen there is no frame, and printing that shows no dialog goes on.
			if (printFrame == null && !java.awt.GraphicsEnvironment.isHeadless()) {
				printFrame = new JFrame();
			}
			printStatusPending = false;
			if (isWidthFit) {
				setPrintStatus();
			}
			try {
				JReportSwingPrinter.printJDK14(printFrame, this.communicator,
						autoAlignPage, isWidthFit, pl, false, printerName,
						attrName, attrValue, jobName, createAuxInfo());
			} catch (NoClassDefFoundError ex) {
				JReportSwingPrintViewer_JDK12.print(printFrame,
						this.communicator, null, true, null, isWidthFit,
						null, false, true, printerName);
			}
		}
	}

	/**
	 * Gets all printers name available at the environment.
	 * 
	 * @return the printer names, empty before Java 1.4.
	 */
	public static Vector getAllPrinters() {
		// Before Java 1.4 the printer list is not queried, and the result is an empty vector.
		Vector printersName = new Vector();
		if (isJava14OrLater()) {
			String[] printers = JReportSwingPrintViewer_JDK14
					.getAvailablePrinter();
			for (int i = 0; i < printers.length; i++) {
				printersName.add(printers[i]);
			}
		}
		return printersName;
	}

	/**
	 * Plain string comparison. "1.8.0_181" is greater than "1.4.0" at the third character, and
	 * "1.3.1" is smaller. Text before "version" is cut first, so a value containing that word is
	 * compared from there.
	 */
	private static boolean isJava14OrLater() {
		String version = System.getProperty("java.version");
		int verIndex = version.indexOf("version");
		if (verIndex != -1) {
			// Get rid of irrelevant information before 'version'.
			version = version.substring(verIndex);
		}
		if (version.compareTo("1.4.0") >= 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Gets print status information, for example 'Busy', 'Ok', 'printing'.
	 * 
	 * @return print status.
	 */
	public String getPrintStatus() {
		// Print status is read-once as well: any status other than "Busy" is returned once, and
		// the following call reports "No report load". "Busy" stays until printEnd runs.
		if (this.printStatusPending) {
			this.printStatus = "No report load";
			this.printStatusPending = false;
		}
		if (!this.printStatus.equals("Busy")) {
			this.printStatusPending = true;
		}
		return this.printStatus;
	}

	/**
	 * Sets print status as printing.
	 * 
	 */
	public void setPrintStatus() {
		this.printStatus = "printing";
	}

	/**
	 * The scroll values are negated because the holder takes the offset of the content. Scrolling
	 * right by 200 pixels places the page at x = -200.
	 */
	public void adjustmentValueChanged(AdjustmentEvent event) {
		viewerHolder.scrolls(-horizontalBar.getValue(), -verticalBar.getValue());
		viewerHolder.getViewer().repaint();
	}

	/**
	 * The superclass runs first so normal listeners still get the event. The scrollbars are
	 * refitted only on a resize, and only once a report has been shown.
	 */
	protected void processEvent(AWTEvent event) {
		super.processEvent(event);
		if ((event.getID() != ComponentEvent.COMPONENT_RESIZED)
				|| (null == viewerHolder)) {
			return;
		}
		Dimension d = getSize();
		// The value moves back first, so that the new visible amount fits before the end of the range.
		horizontalBar.setValue(Math.min(horizontalBar.getValue(), horizontalBar.getMaximum() - d.width));
		horizontalBar.setVisibleAmount(d.width);
		verticalBar.setValue(Math.min(verticalBar.getValue(), verticalBar.getMaximum() - d.height));
		verticalBar.setVisibleAmount(d.height);
		// One arrow step is a tenth of the visible size. For example, an 800 pixel wide panel
		// scrolls 80 pixels per click.
		horizontalBar.setUnitIncrement(d.width / 10);
		verticalBar.setUnitIncrement(d.height / 10);
		viewerHolder.scrolls(-horizontalBar.getValue(), -verticalBar.getValue());
	}

	/**
	 * A zero minimum lets containers shrink the viewer. The preferred size is the current size, so
	 * the layout keeps whatever setSize gave.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	/**
	 * Saves all of this object's state to the given ObjectOutput. It is not
	 * necessary to assist the output in handling the format in which the data
	 * is written.
	 * 
	 * @param out
	 *            the object output stream.
	 * @throws IOException
	 *             if there is an I/O error.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Field order is width, height, reportName, loadState. readExternal must read them back in
		// exactly this order.
		out.writeInt(this.getSize().width);
		out.writeInt(this.getSize().height);
		out.writeObject(this.reportName);
		out.writeObject(this.loadState);
	}

	/**
	 * Restores this object's state from the given ObjectInput.
	 * 
	 * @param in
	 *            the object input stream
	 * @throws IOException
	 *             if there is an I/O error.
	 * @throws ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Java evaluates arguments left to right, so the first int read is the width and the
		// second is the height.
		this.setSize(in.readInt(), in.readInt());
		this.reportName = ((String) in.readObject());
		// Restoring goes through setLoadReport. Any saved value other than "no" therefore runs the
		// report during deserialization.
		this.setLoadReport((String) in.readObject());
	}

	/**
	 * Runs report. Use in the method setLoadReport(String s).
	 * 
	 */
	public void runReport() {
		// Sources are tried in a fixed order: a newly staged communicator, then the input stream,
		// then the random input, then the report file named by reportName, then the communicator
		// already held. Status ends as "OK" or as the exception's message, which may be null.
		if (JRLog.isTrace(JRLog.O)) {
			long time = System.currentTimeMillis();
			JRLog.trace(JRLog.O, 4402901, new Timestamp(time));
		}
		statusChanged = false;
		this.status = "Busy";
		// A staged communicator is taken only when it differs from the current one. The current
		// report is freed first, so the old communicator is cleared before the new one is shown.
		if ((pendingCommunicator != null)
				&& (pendingCommunicator != communicator)) {
			exit();
			communicator = pendingCommunicator;
			try {
				showReport(communicator);
				this.status = "OK";
				repaint();
			} catch (Exception ex) {
				this.status = ex.getMessage();
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
			}
		} else if (inputStream != null) {
			try {
				loadFromStream(inputStream);
				this.status = "OK";
			} catch (Exception ex) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
				this.status = ex.getMessage();
				if (JRLog.isTrace(JRLog.I)) {
					JRLog.trace(JRLog.I, 5402902);
				}
			}
		} else if (randomInput != null) {
			try {
				loadFromRandomInput(randomInput);
				this.status = "OK";
			} catch (Exception ex) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
				this.status = ex.getMessage();
				if (JRLog.isTrace(JRLog.I)) {
					JRLog.trace(JRLog.I, 5402903);
				}
			}
		} else if ((reportName != null) && (reportName.length() != 0)) {
			// A missing file returns before exit(), so the report already shown stays loaded and
			// only the status changes.
			if (!(new File(reportName)).exists()) {
				this.status = ("Cannot open the report result file \""
						+ reportName + "\"!");
				return;
			}
			try {
				exit();
				if (JRLog.isTrace(JRLog.I)) {
					JRLog.trace(JRLog.I, 5402904);
				}
				// Kept in a field so exit() can clear this loader when the next report replaces
				// it.
				loadControler = new RSTLoadControler(reportName,
						createAuxInfo());
				this.communicator = openCommunicator(loadControler);
				showReport(this.communicator);
				this.status = "OK";
			} catch (Exception ex) {
				this.status = ex.getMessage();
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
			}
			repaint();
		} else if (this.communicator != null) {
			try {
				showReport(this.communicator);
				this.status = "OK";
			} catch (Exception ex) {
				this.status = ex.getMessage();
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
			}
			repaint();
		} else {
			this.status = "Communicator is null";
		}
	}

	/**
	 * Success is signalled by the absence of an exception. runReport does not use the returned
	 * flag.
	 */
	private boolean loadFromRandomInput(RandomInputable input) throws Exception {
		status = "Busy";
		boolean loadOk = false;
		statusChanged = false;
		exit();
		RSTLoadControler RLoadControler = new RSTLoadControler(input, createAuxInfo());
		loadControler = RLoadControler;
		communicator = openCommunicator(RLoadControler);
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402905);
		}
		showReport(communicator);
		return loadOk;
	}

	/**
	 * Only the first key the map's iterator yields is examined, because every path through the
	 * loop ends in a break. With "noReportSet", or with an empty list of names, no name is passed.
	 * Otherwise the first element of the first name entry is used. A VersionException is logged
	 * and null is returned.
	 */
	private Communicator openCommunicator(RSTLoadControler rstLoader) {
		try {
			rstLoader.openFile();
			Map reports = rstLoader.getReportInfos();
			Iterator it = reports.keySet().iterator();
			String reportType = null;
			String bname = null;
			while (it.hasNext()) {
				reportType = (String) it.next();
				if (reportType.equals("noReportSet")) {
					bname = null;
					break;
				}
				Vector names = (Vector) reports.get(reportType);
				if ((names != null) && (names.size() > 0)) {
					String[] temStrs = (String[]) names.get(0);
					bname = temStrs[0];
					break;
				}
				break;
			}
			return rstLoader.getCommunicator(reportType, bname);
		} catch (VersionException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2402902, e);
			}
		}
		return null;
	}

	private boolean loadFromStream(InputStream stream) throws Exception {
		status = "Busy";
		boolean loadOk = false;
		statusChanged = false;
		exit();
		RSTLoadControler RLoadControler = new RSTLoadControler(stream,
				dhtmlExport, createAuxInfo());
		loadControler = RLoadControler;
		communicator = openCommunicator(RLoadControler);
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402905);
		}
		showReport(communicator);
		return loadOk;
	}

	/**
	 * Rebuilds the viewer for data stream 0. Any previous holder is removed before the new one is
	 * added at CENTER, so only one holder is ever in the layout.
	 */
	private void showReport(Communicator communicator) throws Exception {
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402906);
		}
		DataStream dataStream = (DataStream) communicator.getDataStream(0);
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402907);
		}
		JReportViewer viewer = new JReportViewer(dataStream);
		// Click listeners are copied into each new viewer here. A listener added later reaches
		// only viewers created by a later showReport.
		if (null != clickListeners) {
			for (int i = 0; i < clickListeners.size(); i++) {
				viewer.addClickActionListener((ClickActionListener) clickListeners
						.elementAt(i));
			}
		}
		// The page area is in report units and is converted to pixels before it sizes the holder
		// and the scrollbar ranges.
		Rectangle rect = getPageRectangle(dataStream);
		Rectangle size = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		size.width = Unit.convertUnitToPixel(size.width);
		size.height = Unit.convertUnitToPixel(size.height);
		if (viewerHolder != null) {
			remove(viewerHolder);
		}
		viewerHolder = new JReportRunnerViewerHolder();
		viewerHolder.setBounds(0, 0, size.width, size.height);
		viewerHolder.addViewer(viewer);
		viewer.setUsingThread(false);
		viewer.setDrillDownImplement(this);
		add(viewerHolder, BorderLayout.CENTER);
		// Layout runs before getSize so the scrollbar ranges use the laid-out size of this panel.
		doLayout();
		Dimension d = getSize();
		horizontalBar.setBlockIncrement(d.width);
		verticalBar.setBlockIncrement(d.height);
		// Value 0, visible amount equal to the panel, range 0 to the page size. For an 800 pixel
		// wide page in a 600 pixel wide panel, the thumb can move 200 pixels.
		horizontalBar.setValues(0, d.width, 0, size.width);
		verticalBar.setValues(0, d.height, 0, size.height);
		horizontalBar.setUnitIncrement(d.width / 10);
		verticalBar.setUnitIncrement(d.height / 10);
		horizontalBar.addAdjustmentListener(this);
		verticalBar.addAdjustmentListener(this);
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, 5402908);
		}
		viewer.firstViewReport(0, 0, size.width, size.height);
		updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
		this.status = "OK";
	}

	/**
	 * Shows a detail page that a drill-down in the viewer opens (a chart category or a group that
	 * goes to detail, when the communicator gives its page) on a card of the drill-down window.
	 */
	public void addDrillDownCard(DSPage page, String tableID, String parameters, DataStream stream) {
		if (drillDownRunner == null)
			drillDownRunner = new JReportSwingRunner(tableID + ":" + parameters, false);
		drillDownRunner.addDrillDownCard(page, tableID, parameters, stream);
	}

	/**
	 * An empty reportName gives an empty base name, so the default export names become ".html",
	 * ".pdf" and ".xls".
	 */
	private String getBaseFileName() {
		String retString = new File(this.reportName).getName();
		if ((!retString.equals("")) && (this.reportName.endsWith(retString))) {
			// The dot index is taken before Env.delXMLExt runs, and the cut is made at that index.
			int li = retString.lastIndexOf(".");
			if (li != -1) {
				retString = Env.delXMLExt(retString);
				retString = retString.substring(0, li);
			}
		}
		return retString;
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param htmlFile
	 *            the output file name.
	 */
	public boolean exportToHtml(String htmlFile) {
		return exportToHtml(htmlFile, false, true, false, true, true, true, JRResultViewer.IE);
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param htmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 */
	public boolean exportToHtml(String htmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize, int browserType) {
		return exportToHtml(htmlFile, isAppletChart, isMultiFile, unusedFlag,
				isHyperlink, isPageNo, isAbsoluteFontSize, browserType, false);
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param htmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 */
	public boolean exportToHtml(String htmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize,
			int browserType, boolean isIncludeDrillDownFile) {
		if (this.communicator != null) {
			if (htmlFile.equals("")) {
				htmlFile = getBaseFileName() + ".html";
			}
			return exportHtmlWithParams(this.communicator, htmlFile,
					isAppletChart, isMultiFile, unusedFlag, isHyperlink,
					isPageNo, isAbsoluteFontSize, browserType,
					isIncludeDrillDownFile, false, -1);
		}
		this.status = "communicator is null";
		return false;
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param rstinName
	 * @param export_html_name
	 * @param isAppletChart
	 * @param isMulFiles
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isBeLink
	 * @param isBePageNo
	 * @param isBeAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 * @param isBeNoMargin
	 */
	public boolean exportToHtml(String rstinName, String export_html_name,
			boolean isAppletChart, boolean isMulFiles, boolean unusedFlag,
			boolean isBeLink, boolean isBePageNo,
			boolean isBeAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isBeNoMargin) {
		return exportToHtml(rstinName, export_html_name, isAppletChart,
				isMulFiles, unusedFlag, isBeLink, isBePageNo,
				isBeAbsoluteFontSize, browserType, isIncludeDrillDownFile,
				isBeNoMargin, -1);
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param rstinName
	 * @param export_html_name
	 * @param isAppletChart
	 * @param isMulFiles
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isBeLink
	 * @param isBePageNo
	 * @param isBeAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 * @param isBeNoMargin
	 * @param resolution
	 */
	public boolean exportToHtml(String rstinName, String export_html_name,
			boolean isAppletChart, boolean isMulFiles, boolean unusedFlag,
			boolean isBeLink, boolean isBePageNo,
			boolean isBeAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isBeNoMargin,
			int resolution) {
		// Exports a different result file through its own communicator. The report shown in this
		// viewer is left untouched, and the temporary communicator is freed after the export.
		try {
			RSTLoadControler rstctl = new RSTLoadControler(rstinName,
					createAuxInfo());
			Communicator incommunicator = openCommunicator(rstctl);
			boolean exportOk = exportHtmlWithParams(incommunicator,
					export_html_name, isAppletChart, isMulFiles, unusedFlag,
					isBeLink, isBePageNo, isBeAbsoluteFontSize,
					browserType, isIncludeDrillDownFile, isBeNoMargin,
					resolution);
			if (incommunicator != null) {
				incommunicator.clearMem();
			}
			rstctl.clear();
			if (exportOk) {
				this.status = "Export OK";
			}
			return exportOk;
		} catch (IOException | VersionException ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		this.status = "can not get communicator from rst file";
		return false;
	}

	/**
	 * Sets the image type of html.
	 * 
	 * @param type
	 */
	public void setHtmlImageType(int type) {
		this.imageType = type;
	}

	/**
	 * Exports contents to html.
	 * 
	 * @param htmlFile
	 *            the output file name.
	 * @param parameter
	 *            HtmlParameter object
	 */
	public boolean exportToHtml(String htmlFile, HtmlParameter parameter) {
		if (this.communicator != null) {
			return exportHtmlFile(this.communicator, htmlFile, parameter);
		}
		this.status = "communicator is null";
		return false;
	}

	/**
	 * Each call builds a new ExportAuxInfo, but all of them share the one disk store of this
	 * viewer.
	 */
	private ExportAuxInfo createAuxInfo() {
		return new ExportAuxInfo(getDiskStore());
	}

	/**
	 * Created once, on first use. The temporary path is read only at that moment, so a later
	 * setTempPath does not move an existing store. An empty or unset path falls back to
	 * java.io.tmpdir.
	 */
	private DiskStore getDiskStore() {
		if (null == diskStore) {
			String tmpDirName = getTempPath();
			if ((tmpDirName == null) || (tmpDirName.length() == 0)) {
				tmpDirName = System.getProperty("java.io.tmpdir");
			}
			File tmpDir = new File(tmpDirName);
			diskStore = new DefaultResourceStore(tmpDir).getDiskStore();
		}
		return diskStore;
	}

	/**
	 * Replaces the lazily created store. This has an effect only for aux infos created after the
	 * call.
	 */
	void setDiskStore(DiskStore disk) {
		diskStore = disk;
	}

	private boolean exportHtmlFile(Communicator incommunicator,
			String htmlFile, HtmlParameter hparam) {
		boolean exportOk = false;
		try {
			if (htmlFile.equals("")) {
				htmlFile = getBaseFileName() + ".html";
			}
			// exportName and outpath are used only for the trace message below.
			String exportName = new File(htmlFile).getName();
			String outpath = getParentPath(htmlFile);
			if (JRLog.isTrace(JRLog.I)) {
				JRLog.trace(JRLog.I, 5402910, new Object[] { outpath, exportName });
			}
			List htmlFiles = ExportEngine.exportToHtmlFile(incommunicator,
					htmlFile, hparam, null, createAuxInfo());
			// Each HTML or DHTML export replaces this field, so getAllHtmlFile reflects only the
			// most recent export.
			this.htmlFiles = new Vector(htmlFiles);
			this.status = "Export ok!";
			this.statusChanged = false;
			exportOk = true;
		} catch (Exception ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	private boolean exportHtmlWithParams(Communicator incommunicator,
			String htmlFile, boolean isAppletChart, boolean isMultiFile,
			boolean unusedFlag, boolean isHyperlink, boolean isPageNo,
			boolean isAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isNoMargin,
			int resolution) {
		// The image type comes from setHtmlImageType and applies to every later HTML export.
		HtmlParameter hparam = new HtmlParameter();
		hparam.setIsExportAppletChart(isAppletChart);
		hparam.setIsExportToMultiFiles(isMultiFile);
		hparam.setIsIncludeDrillDownFile(isIncludeDrillDownFile);
		hparam.setIsNoMargin(isNoMargin);
		hparam.setExportImageType(imageType);
		hparam.setHasHyperlink(isHyperlink);
		hparam.setHasPageNumber(isPageNo);
		hparam.setIsAbsoluteFontSize(isAbsoluteFontSize);
		hparam.setBrowserType(browserType);
		hparam.setResolution(resolution);
		return exportHtmlFile(incommunicator, htmlFile, hparam);
	}

	/**
	 * Gets all html files generated by calling one of method exportToHtml().
	 * 
	 * @return All the html files generated are returned in a Vector.
	 */
	public Vector getAllHtmlFile() {
		return this.htmlFiles;
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param rstinName
	 * @param export_dhtml_name
	 * @param isAppletChart
	 * @param isMulFiles
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isBeLink
	 * @param isBePageNo
	 * @param isBeAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 * @param isBeNoMargin
	 */
	public boolean exportToDhtml(String rstinName, String export_dhtml_name,
			boolean isAppletChart, boolean isMulFiles, boolean unusedFlag,
			boolean isBeLink, boolean isBePageNo,
			boolean isBeAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isBeNoMargin) {
		try {
			RSTLoadControler rstctl = new RSTLoadControler(rstinName,
					createAuxInfo());
			Communicator incommunicator = openCommunicator(rstctl);
			boolean exportOk = exportDhtmlFile(incommunicator,
					export_dhtml_name, isAppletChart, isMulFiles, unusedFlag,
					isBeLink, isBePageNo, isBeAbsoluteFontSize,
					browserType, isIncludeDrillDownFile, isBeNoMargin, -1);
			if (incommunicator != null) {
				incommunicator.clearMem();
			}
			rstctl.clear();
			return exportOk;
		} catch (IOException | VersionException ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return false;
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param dhtmlFile
	 *            the output file name.
	 */
	public boolean exportToDhtml(String dhtmlFile) {
		return exportToDhtml(dhtmlFile, false, true, false, true, true, true,
				IE);
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param dhtmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 */
	public boolean exportToDhtml(String dhtmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize, int browserType) {
		return exportToDhtml(dhtmlFile, isAppletChart, isMultiFile,
				unusedFlag, isHyperlink, isPageNo, isAbsoluteFontSize,
				browserType, false);
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param dhtmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 */
	public boolean exportToDhtml(String dhtmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile) {
		return exportToDhtml(dhtmlFile, isAppletChart, isMultiFile,
				unusedFlag, isHyperlink, isPageNo, isAbsoluteFontSize,
				browserType, isIncludeDrillDownFile, false);
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param dhtmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 * @param isNoMargin
	 */
	public boolean exportToDhtml(String dhtmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isNoMargin) {
		return exportToDhtml(dhtmlFile, isAppletChart, isMultiFile,
				unusedFlag, isHyperlink, isPageNo, isAbsoluteFontSize,
				browserType, isIncludeDrillDownFile, isNoMargin, -1);
	}

	/**
	 * Exports contents to dhtml.
	 * 
	 * @param dhtmlFile
	 * @param isAppletChart
	 * @param isMultiFile
	 * @param unusedFlag
	 *            not used by the export.
	 * @param isHyperlink
	 * @param isPageNo
	 * @param isAbsoluteFontSize
	 * @param browserType
	 * @param isIncludeDrillDownFile
	 * @param isNoMargin
	 * @param resolution
	 */
	public boolean exportToDhtml(String dhtmlFile, boolean isAppletChart,
			boolean isMultiFile, boolean unusedFlag, boolean isHyperlink,
			boolean isPageNo, boolean isAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isNoMargin, int resolution) {
		boolean exportOk = false;
		if (this.communicator != null) {
			exportOk = exportDhtmlFile(this.communicator, dhtmlFile,
					isAppletChart, isMultiFile, unusedFlag, isHyperlink,
					isPageNo, isAbsoluteFontSize, browserType,
					isIncludeDrillDownFile, isNoMargin, resolution);
		} else {
			this.status = "communicator is null";
		}
		return exportOk;
	}

	private boolean exportDhtmlFile(Communicator incommunicator,
			String dhtmlFile, boolean isAppletChart, boolean isMultiFile,
			boolean unusedFlag, boolean isHyperlink, boolean isPageNo,
			boolean isAbsoluteFontSize, int browserType,
			boolean isIncludeDrillDownFile, boolean isNoMargin, int resolution) {
		boolean exportOk = false;
		try {
			// Unlike HTML export, an empty DHTML name becomes the base name with no extension
			// added.
			if (dhtmlFile.equals("")) {
				dhtmlFile = getBaseFileName();
			}
			this.statusChanged = false;
			String exportName = new File(dhtmlFile).getName();
			String outpath = getParentPath(dhtmlFile);
			if (JRLog.isTrace(JRLog.I)) {
				JRLog.trace(JRLog.I, 5402910, new Object[] { outpath, exportName });
			}

			HtmlParameter hparam = new HtmlParameter();
			hparam.setIsExportAppletChart(isAppletChart);
			hparam.setIsExportToMultiFiles(isMultiFile);
			hparam.setIsIncludeDrillDownFile(isIncludeDrillDownFile);
			hparam.setIsNoMargin(isNoMargin);
			hparam.setExportImageType(imageType);
			hparam.setHasHyperlink(isHyperlink);
			hparam.setHasPageNumber(isPageNo);
			hparam.setIsAbsoluteFontSize(isAbsoluteFontSize);
			hparam.setBrowserType(browserType);
			hparam.setResolution(resolution);
			hparam.setDhtml(true);

			// The title is the report file name without its last ".cls" (or, failing that, ".rpt")
			// and without any directory part. For example, "a.cls.rst" becomes "a".
			String shortReportName = new File(this.reportName).getName();
			if (shortReportName.lastIndexOf(".cls") != -1) {
				shortReportName = shortReportName
						.substring(0, shortReportName.lastIndexOf(".cls"));
			} else if (shortReportName.lastIndexOf(".rpt") != -1) {
				shortReportName = shortReportName
						.substring(0, shortReportName.lastIndexOf(".rpt"));
			}
			if (shortReportName.lastIndexOf(File.separatorChar) != -1) {
				shortReportName = shortReportName.substring(
						shortReportName.lastIndexOf(File.separatorChar) + 1,
						shortReportName.length());
			}
			hparam.setTitle(shortReportName);
			List dhtmlFiles = ExportEngine.exportToHtmlFile(incommunicator,
					dhtmlFile, hparam, null, createAuxInfo());
			htmlFiles = new Vector(dhtmlFiles);
			this.status = "OK";
			exportOk = true;
		} catch (Exception ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * For "out/report.html" this gives "out". A bare "report.html" has no parent, so the working
	 * directory from user.dir is returned.
	 */
	private String getParentPath(String path) {
		File f = new File(path);
		String temPath = "";
		if (path.endsWith(f.getName())) {
			temPath = f.getParent();
		} else {
			temPath = f.getParent() + File.separator + f.getName();
		}
		if (null != temPath) {
			return temPath;
		}
		return System.getProperty("user.dir");
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 */
	public boolean exportToPdf(String pdfInfo) {
		return exportToPdf(pdfInfo, false);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin) {
		return exportToPdf(pdfInfo, isNoMargin, false);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 * @param isSimPrintMode
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin,
			boolean isSimPrintMode) {
		return exportToPdf(pdfInfo, isNoMargin, isSimPrintMode, true);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 * @param isSimPrintMode
	 * @param isCompress
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin,
			boolean isSimPrintMode, boolean isCompress) {
		// Compression maps to an image compress ratio of 20. Without compression the ratio is -1.
		return exportToPdf(pdfInfo, isNoMargin, isSimPrintMode,
				isCompress ? 20 : -1, false);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 * @param isSimPrintMode
	 * @param imageCompressRatio
	 * @param isEncrypted
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin,
			boolean isSimPrintMode, int imageCompressRatio, boolean isEncrypted) {
		return exportToPdf(pdfInfo, isNoMargin, isSimPrintMode,
				imageCompressRatio, isEncrypted, false, false);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 * @param isSimPrintMode
	 * @param imageCompressRatio
	 * @param isEncrypted
	 * @param isToc
	 *            whether include table of content.
	 * @param isDrill
	 *            whether include drilldown file
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin,
			boolean isSimPrintMode, int imageCompressRatio, boolean isEncrypted,
			boolean isToc, boolean isDrill) {
		return exportToPdf(pdfInfo, isNoMargin, isSimPrintMode,
				imageCompressRatio, isEncrypted, isToc, isDrill, null);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param isNoMargin
	 * @param isSimPrintMode
	 * @param imageCompressRatio
	 * @param isEncrypted
	 * @param isToc
	 *            whether include table of content.
	 * @param isDrill
	 *            whether include drilldown file
	 * @param pdfpassword
	 *            password of pdf.
	 */
	public boolean exportToPdf(String pdfInfo, boolean isNoMargin,
			boolean isSimPrintMode, int imageCompressRatio, boolean isEncrypted,
			boolean isToc, boolean isDrill, String pdfpassword) {
		PDFParameter pparam = new PDFParameter();
		pparam.setNoMargin(isNoMargin);
		pparam.setIsSimPrintMode(isSimPrintMode);
		pparam.setImageCompressRatio(imageCompressRatio);
		pparam.setToc(isToc);
		pparam.setDrill(isDrill);
		// The password is set only when one is given, so otherwise PDFParameter keeps its own
		// default.
		if (pdfpassword != null) {
			pparam.setPassword(pdfpassword);
		}
		return exportToPdf(pdfInfo, pparam);
	}

	/**
	 * Exports contents to pdf.
	 * 
	 * @param pdfInfo
	 * @param pp
	 *            PDFParameter object
	 */
	public boolean exportToPdf(String pdfInfo, PDFParameter pp) {
		if (communicator != null) {
			return exportPdfFile(communicator, pdfInfo, pp);
		}
		this.status = "communicator is null";
		return false;
	}

	private boolean exportPdfFile(Communicator incommunicator, String pdfFile,
			PDFParameter pp) {
		boolean exportOk = false;
		try {
			if (pdfFile.equals("")) {
				pdfFile = getBaseFileName() + ".pdf";
			}
			ExportEngine.exportToPDFFile(incommunicator, pdfFile,
					pp, null, createAuxInfo());
			this.status = "Export ok!";
			this.statusChanged = false;
			exportOk = true;
		} catch (ExpException ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		} catch (Exception ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param widthScale
	 * @param heightScale
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			int widthScale, int heightScale) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param widthScale
	 * @param heightScale
	 * @param isCompress
	 * @param txtPixel
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			int widthScale, int heightScale, boolean isCompress, int txtPixel) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		tparam.setCompress(isCompress);
		tparam.setResolution(txtPixel);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		tparam.setDelimiter(delimiterChar);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 * @param isCompress
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar, boolean isCompress) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		tparam.setDelimiter(delimiterChar);
		tparam.setCompress(isCompress);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 * @param isCompress
	 * @param strconst
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar, boolean isCompress,
			boolean strconst) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		tparam.setDelimiter(delimiterChar);
		tparam.setCompress(isCompress);
		tparam.setUseQuoteMark(strconst);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * Export contents to plain text.
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param widthScale
	 * @param heightScale
	 * @param isCompress
	 * @param txtPixel
	 * @param strconst
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			int widthScale, int heightScale, boolean isCompress, int txtPixel,
			boolean strconst) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		tparam.setCompress(isCompress);
		tparam.setResolution(txtPixel);
		tparam.setUseQuoteMark(strconst);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 * @param widthScale
	 * @param heightScale
	 * @param isCompress
	 * @param txtPixel
	 * @param strconst
	 * @param isBeHeadFoot
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar, int widthScale,
			int heightScale, boolean isCompress, int txtPixel,
			boolean strconst, boolean isBeHeadFoot) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		tparam.setDelimiter(delimiterChar);
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		tparam.setCompress(isCompress);
		tparam.setResolution(txtPixel);
		tparam.setUseQuoteMark(strconst);
		tparam.setHasHeadFoot(isBeHeadFoot);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 * @param widthScale
	 * @param heightScale
	 * @param isCompress
	 * @param txtPixel
	 * @param strconst
	 * @param isBeHeadFoot
	 * @param isWinLine
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar, int widthScale,
			int heightScale, boolean isCompress, int txtPixel,
			boolean strconst, boolean isBeHeadFoot, boolean isWinLine) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		tparam.setDelimiter(delimiterChar);
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		tparam.setCompress(isCompress);
		tparam.setResolution(txtPixel);
		tparam.setUseQuoteMark(strconst);
		tparam.setHasHeadFoot(isBeHeadFoot);
		tparam.setForWinExport(isWinLine);
		return exportToText(txtinfo, tparam);
	}

	/**
	 * 
	 * @param txtinfo
	 * @param isNormalText
	 * @param isRepeatSpaces
	 * @param delimiterChar
	 * @param widthScale
	 * @param heightScale
	 * @param isCompress
	 * @param txtPixel
	 * @param strconst
	 * @param isBeHeadFoot
	 * @param isWinLine
	 * @param isCSV
	 *            whether it is CSV file.
	 */
	public boolean exportToText(String txtinfo, boolean isNormalText,
			boolean isRepeatSpaces, char delimiterChar, int widthScale,
			int heightScale, boolean isCompress, int txtPixel,
			boolean strconst, boolean isBeHeadFoot, boolean isWinLine,
			boolean isCSV) {
		TextParameter tparam = new TextParameter();
		tparam.setNormalTextFile(isNormalText);
		tparam.setRepeat(isRepeatSpaces);
		// For CSV no delimiter is set, so TextParameter's own default delimiter applies.
		if (!isCSV) {
			tparam.setDelimiter(delimiterChar);
		}
		tparam.setUDCHWidth(widthScale);
		tparam.setUDCHHeight(heightScale);
		tparam.setCompress(isCompress);
		tparam.setResolution(txtPixel);
		tparam.setUseQuoteMark(strconst);
		tparam.setHasHeadFoot(isBeHeadFoot);
		tparam.setForWinExport(isWinLine);
		return exportToText(txtinfo, tparam);
	}

	private boolean exportTextFile(Communicator incommunicator, String txtinfo,
			TextParameter tp) {
		boolean exportOk = false;
		try {
			// An empty name becomes the base name with no extension. A null name throws here and
			// is reported as "error".
			if (txtinfo.length() == 0) {
				txtinfo = getBaseFileName();
			}
			ExportEngine.exportToTextFile(incommunicator, txtinfo, tp, null, createAuxInfo());
			this.status = "Export ok!";
			this.statusChanged = false;
			exportOk = true;
		} catch (ExpException ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		} catch (Exception ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Exports contents.
	 * 
	 * @param txtinfo
	 * @param tp
	 *            TextParameter object
	 */
	public boolean exportToText(String txtinfo, TextParameter tp) {
		if (communicator != null) {
			return exportTextFile(communicator, txtinfo, tp);
		}
		this.status = "communicator is null";
		return false;
	}

	/**
	 * Exports contents.
	 * 
	 * @param psinfo
	 */
	public boolean exportToPS(String psinfo) {
		return exportToPS(psinfo, false);
	}

	/**
	 * Exports contents.
	 * 
	 * @param psinfo
	 * @param isNoMargin
	 */
	public boolean exportToPS(String psinfo, boolean isNoMargin) {
		PSParameter psParam = new PSParameter();
		psParam.setNoMargin(isNoMargin);
		return exportToPS(psinfo, psParam);
	}

	/**
	 * Exports contents.
	 * 
	 * @param psinfo
	 * @param np
	 *            PSParameter object
	 */
	public boolean exportToPS(String psinfo, PSParameter np) {
		if (communicator != null) {
			return exportPsFile(communicator, psinfo, np);
		}
		this.status = "communicator is null";
		return false;
	}

	private boolean exportPsFile(Communicator incommunicator, String psinfo,
			PSParameter np) {
		boolean exportOk = false;
		try {
			// Only null is replaced by the base name here. An empty string is passed to the export
			// as it is.
			if (psinfo == null) {
				psinfo = getBaseFileName();
			}
			this.statusChanged = false;
			ExportEngine.exportToPsFile(incommunicator, psinfo, np,null, createAuxInfo());
			exportOk = true;
			this.status = "OK";
		} catch (ExpException ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		} catch (Exception ex) {
			this.status = "error";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Exports contents.
	 * 
	 * @param rtfinfo
	 */
	public boolean exportToRtf(String rtfinfo) {
		return exportToRtf(rtfinfo, false);
	}

	/**
	 * Exports contents.
	 * 
	 * @param rtfinfo
	 * @param isNoMargin
	 */
	public boolean exportToRtf(String rtfinfo, boolean isNoMargin) {
		RtfParameter rp = new RtfParameter();
		rp.setNoMargin(isNoMargin);

		return exportRtfFile(this.communicator, rtfinfo, rp);
	}

	/**
	 * Exports contents.
	 * 
	 * @param rtfinfo
	 * @param rp
	 *            RtfParameter object
	 */
	public boolean exportToRtf(String rtfinfo, RtfParameter rp) {
		if (this.communicator != null) {
			return exportRtfFile(this.communicator, rtfinfo, rp);
		}
		this.status = "communicator is null";
		return false;
	}

	private boolean exportRtfFile(Communicator incommunicator, String rtfinfo,
			RtfParameter rp) {
		boolean exportOk = false;
		try {
			this.statusChanged = false;
			// A null name is replaced by the base name. An empty string is passed on unchanged.
			if (rtfinfo == null) {
				rtfinfo = getBaseFileName();
			}
			String exportName = new File(rtfinfo).getName();
			String outpath = getParentPath(rtfinfo);
			if (JRLog.isTrace(JRLog.I)) {
				JRLog.trace(JRLog.I, 5402909, new Object[] { outpath, exportName });
			}
			List rtfFiles = ExportEngine.exportToRtfFile(incommunicator, rtfinfo,
					rp, null, createAuxInfo());
			this.rtfFiles = new Vector(rtfFiles);
			this.status = "OK";
			exportOk = true;
		} catch (ExpException ex) {
			this.status = "Error!";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		} catch (Exception ex) {
			this.status = "Error!";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Gets the names of the Rtf files exported by this model.
	 * 
	 * @return exported files names.
	 */
	public Vector getAllRtfFile() {
		return this.rtfFiles;
	}

	public boolean exportToXls(String xlsinfo) {
		return exportToXls(xlsinfo, 0);
	}

	public boolean exportToXls(String xlsinfo, int wordwrap) {
		return exportToXls(xlsinfo, wordwrap, false);
	}

	public boolean exportToXls(String xlsinfo, int wordwrap, boolean biff8) {
		return exportToXls(xlsinfo, wordwrap, biff8, 0);
	}

	/**
	 * Exports contents as a Excel file.
	 * 
	 * @param xlsinfo
	 * @param wordwrap
	 * @param biff8
	 * @param excelExportNo
	 * @return whether the export succeeded.
	 */
	public boolean exportToXls(String xlsinfo, int wordwrap, boolean biff8,
			int excelExportNo) {
		ExcelParameter xp = new ExcelParameter();
		xp.setBiff8(biff8);
		xp.setParam(excelExportNo);
		xp.setWordWrapType(wordwrap);
		return exportToXls(xlsinfo, xp);
	}

	/**
	 * Exports contents as a Excel file.
	 * 
	 * @param xlsinfo
	 * @param xp
	 *            excelparameter
	 * @return whether the export succeeded.
	 */
	public boolean exportToXls(String xlsinfo, ExcelParameter xp) {
		if (this.communicator != null) {
			return exportXlsFile(this.communicator, xlsinfo, xp);
		}
		this.status = "communicator is null";
		return false;
	}

	private boolean exportXlsFile(Communicator incommunicator, String xlsinfo,
			ExcelParameter xp) {
		boolean exportOk = false;
		try {
			// An empty name becomes the base name plus ".xls" (".xlsx").
			if (xlsinfo.length() == 0) {
				xlsinfo = getBaseFileName() + (xp.isXlsFormat() ? ".xls" : ".xlsx");
			}
			this.statusChanged = false;
			String exportName = new File(xlsinfo).getName();
			String outpath = getParentPath(xlsinfo);
			if (JRLog.isTrace(JRLog.I)) {
				JRLog.trace(JRLog.I, 5402911, new Object[] { outpath, exportName });
			}
			List xlsFiles = ExportEngine.exportToExcelFile(incommunicator, xlsinfo,
					xp, null, createAuxInfo());
			this.xlsFiles = new Vector(xlsFiles);
			this.status = "OK";
			exportOk = true;
		} catch (ExpException ex) {
			this.status = "Error!";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		} catch (Exception ex) {
			this.status = "Error!";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Gets the names of the xls files exported by this model.
	 * 
	 * @return exported files names.
	 */
	public Vector getAllXlsFile() {
		return this.xlsFiles;
	}

	public boolean exportToXML(String xmlinfo, boolean onlyData,
			String schemaFile) {
		// Without a communicator this returns false and, unlike the other exports, leaves the
		// status unchanged.
		if (this.communicator != null) {
			if (xmlinfo.equals("")) {
				xmlinfo = getBaseFileName() + ".xml";
			}
			return exportXmlFile(this.communicator, xmlinfo, onlyData,
					schemaFile);
		}
		return false;
	}

	/**
	 * Exports contents to xml.
	 * 
	 * @param xmlinfo
	 * @param onlyData
	 */
	public boolean exportToXML(String xmlinfo, boolean onlyData) {
		return exportToXML(xmlinfo, onlyData, (String) null);
	}

	/**
	 * Exports contents to xml.
	 * 
	 * @param xmlinfo
	 * @param onlyData
	 *            not used; the value is taken from buildSchema.
	 * @param buildSchema
	 *            passed on as the only-data flag.
	 */
	public boolean exportToXML(String xmlinfo, boolean onlyData,
			boolean buildSchema) {
		return exportToXML(xmlinfo, buildSchema);
	}

	private boolean exportXmlFile(final Communicator incommunicator,
			final String xmlinfo, final boolean onlyData,
			final String schemaFile) {
		boolean exportOk = false;
		try {
			this.statusChanged = false;
			XmlParameter xp = new XmlParameter();
			xp.setOnlyData(onlyData);
			xp.setSchemaFile(schemaFile);
			xp.setXmlFileName(xmlinfo);

			this.xmlFiles = ExportToXML
					.export(incommunicator, xp, createAuxInfo());
			if (JRLog.isTrace(JRLog.O)) {
				JRLog.trace(JRLog.E, 5402912, this.xmlFiles);
			}
			if (!this.xmlFiles.isEmpty()) {
				exportOk = true;
			} else {
				exportOk = false;
			}
			this.status = "OK";
		} catch (Exception ex) {
			this.status = "Error!";
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
		return exportOk;
	}

	/**
	 * Gets all xml file names.
	 * 
	 * @return exported files names.
	 */
	public Vector getAllXMLFile() {
		return xmlFiles;
	}

	/**
	 * Closes report. Free associated resources.
	 * 
	 */
	public void exit() {
		// Any loading thread is joined before the communicator is freed, so the data is not
		// cleared while it is still being read. All exceptions are logged and not rethrown.
		try {
			if (this.communicator != null) {
				if (this.loadThread != null) {
					try {
						this.loadThread.join();
					} catch (InterruptedException ex) {
						if (JRLog.isError(JRLog.E)) {
							JRLog.error(JRLog.E, ex);
						}
					}
				}

				FontSets.unloadAllFonts();
				this.communicator.clearMem();
				this.communicator = null;

				AwtTreeIterater.clearAwtTree(this.viewerHolder);
				remove(this.viewerHolder);
				if (viewerHolder != null) {
					viewerHolder.clearMem();
				}
				this.viewerHolder = null;
			}

			// The loader is cleared even when no communicator is held. The field itself keeps its
			// reference.
			if (this.loadControler != null) {
				this.loadControler.clear();
			}
		} catch (Exception ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
		}
	}

	/**
	 * Gets the current status of the model.
	 * 
	 * @return jrPreviewer status
	 */
	public String getStatus() {
		// Status is read-once: after any status other than the exact string "No Report Load" has
		// been returned, the next call reports "No report load". A null status is returned once as
		// an empty string and then reset the same way.
		if (this.statusChanged) {
			this.status = "No report load";
			this.statusChanged = false;
		}
		if (this.status == null) {
			if (JRLog.isTrace(JRLog.I)) {
				JRLog.trace(JRLog.I, 5402913);
			}
			this.status = "";
			this.statusChanged = true;
		} else if (!this.status.equals("No Report Load")) {
			this.statusChanged = true;
		}
		return this.status;
	}

	/**
	 * Gets page number of current page, the first page is one.
	 * 
	 * @return the page number to be seen.
	 */
	public int getCurrentPageNumber() {
		// Returns -1 while no report is shown. The page navigation methods below likewise return
		// -1 or "No report load" in that case.
		if (viewerHolder != null) {
			return viewerHolder.getCurrentPageNumber();
		}
		return -1;
	}

	/**
	 * Gets the total page number of the report being viewed.
	 * 
	 * @return the total page number
	 */
	public int getTotalPageNumber() {
		if (viewerHolder != null) {
			return viewerHolder.getTotalPageNumber();
		}
		return -1;
	}

	/**
	 * Gets the desired page, and displays the page in the view panel.
	 * 
	 * @return current page number
	 */
	public int gotoPage(int pageNum) {
		if (viewerHolder != null) {
			try {
				// Button states are refreshed after every move, so they match the page actually
				// reached.
				int currentPageNum = viewerHolder.toPage(pageNum);
				updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
				return currentPageNum;
			} catch (JRStopEngineException e) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Gets the first page, and displays the page in the view panel.
	 * 
	 * @return status information
	 */
	public String firstPage() {
		if (viewerHolder != null) {
			try {
				String firstPageInfo = viewerHolder.firstPage();
				updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
				return firstPageInfo;
			} catch (JRStopEngineException e) {
				return "Be stoped!";
			}
		}
		return "No report load";
	}

	/**
	 * Gets the previous page, and displays the page in the view panel.
	 * 
	 * @return status information
	 */
	public String prevPage() {
		if (viewerHolder != null) {
			try {
				String prevPageInfo = viewerHolder.prevPage();
				updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
				return prevPageInfo;
			} catch (JRStopEngineException e) {
				return "Be stoped!";
			}
		}
		return "No report load";
	}

	/**
	 * Gets the next page, and displays the page in the view panel.
	 * 
	 */
	public String nextPage() {
		if (viewerHolder != null) {
			try {
				String nextPageInfo = viewerHolder.nextPage();
				updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
				return nextPageInfo;
			} catch (JRStopEngineException e) {
				return "Be stoped!";
			}
		}
		return "No report load";
	}

	/**
	 * Gets the last page, and displays the page in the view panel.
	 * 
	 * @return status information
	 */
	public String lastPage() {
		if (viewerHolder != null) {
			try {
				String message = viewerHolder.lastPage();
				updatePageButtons(getCurrentPageNumber(), getTotalPageNumber());
				return message;
			} catch (JRStopEngineException e) {
				return "Be stoped!";
			}
		}
		return "No report load";
	}

	/**
	 * Sets log information level.
	 * 
	 * @param info
	 *            log layer level (most details ~ none)
	 * @see #vOff
	 * @see #vDebug
	 * @see #vError
	 */
	public void setShowInfoLevel(int info) {
		// Sets the global logger level, which uses the same scale as vOff, vError and vDebug.
		JRLogger.setDebugLevel(info);
	}

	/**
	 * Sets log file information.
	 * 
	 * @param logFile
	 * @return the result of configuring the log.
	 */
	public boolean setLogFile(String logFile) {
		return JRLoggingUtil.configLog(logFile);
	}

	public void closeLog() {

	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// These strings must match the action commands set in createNavigationPanel.
		if (actionCommand.equals("first page")) {
			firstPage();
		} else if (actionCommand.equals("last page")) {
			lastPage();
		} else if (actionCommand.equals("next page")) {
			nextPage();
		} else if (actionCommand.equals("prev page")) {
			prevPage();
		}
	}

	/**
	 * Saves report as the rst file format.
	 * 
	 * @return status information.
	 */
	public String saveAs() {
		// Walks up the parents to the nearest Frame, which the AWT FileDialog needs as its owner.
		// Without one, no dialog is shown and "No report load" is returned.
		Container parent;
		String msg = "No report load";
		for (parent = this.getParent(); parent != null
				&& !(parent instanceof Frame); parent = parent.getParent()) {
		}
		if (parent != null) {
			FileDialog fileDialog = new FileDialog((Frame) parent, "Save As...",
					FileDialog.SAVE);

			fileDialog.setFile("*.rst");

			fileDialog.setVisible(true);
			String fileName = fileDialog.getFile();
			String fileDir = fileDialog.getDirectory();
			// the dialog was cancelled
			if (fileName == null) {
				return msg;
			}

			FileInputStream fipStream = null;
			FileOutputStream fopStream = null;

			try {
				// The copy reads the file named by reportName, so a report loaded from a stream or
				// from random input has nothing to copy here.
				fipStream = new FileInputStream(this.reportName);
				fopStream = new FileOutputStream(fileDir + fileName);

				// The buffer is the smaller of the available byte count and this cap. A 500 KB
				// file gets a 500 KB buffer, and larger files are copied in chunks of the capped
				// size. An empty file gives a zero-length buffer, so read returns 0 and the loop
				// writes nothing.
				final long BUF_SIZE = 2062336;
				long readSize = (fipStream.available() < BUF_SIZE) ? fipStream
						.available() : BUF_SIZE;
				byte[] buf = new byte[(int) readSize];

				int len = fipStream.read(buf);
				while (len > 0) {
					fopStream.write(buf, 0, len);
					len = fipStream.read(buf);
				}
				// Streams are nulled after closing so the finally block does not close them again.
				// That block only closes what an exception left open.
				fipStream.close();
				fipStream = null;
				fopStream.close();
				fopStream = null;
				msg = "OK";
			} catch (FileNotFoundException e) {
				msg = "Error: can not open file " + reportName;
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, e);
				}
			} catch (IOException e) {
				msg = "Error: can not save file " + fileDir + fileName;
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, e);
				}
			} finally {
				if (fipStream != null) {
					try {
						fipStream.close();
					} catch (IOException e) {
						msg = "Error: can not save file " + fileDir + fileName;
						if (JRLog.isError(JRLog.E)) {
							JRLog.error(JRLog.E, e);
						}
					}
					fipStream = null;
				}
				if (fopStream != null) {
					try {
						fopStream.close();
					} catch (IOException e) {
						msg = "Error: can not save file " + fileDir + fileName;
						if (JRLog.isError(JRLog.E)) {
							JRLog.error(JRLog.E, e);
						}
					}
					fopStream = null;
				}
			}
		}
		return msg;
	}

	/**
	 * Does nothing if the navigation bar was never created. A single page disables all four
	 * buttons. The first page disables only back navigation, and the last page disables only
	 * forward navigation.
	 */
	private void updatePageButtons(int currentPageNo, int totalPageNo) {
		if (this.firstPageButton == null) {
			return;
		}
		if (totalPageNo == 1) {
			this.firstPageButton.setEnabled(false);
			this.prevPageButton.setEnabled(false);
			this.nextPageButton.setEnabled(false);
			this.lastPageButton.setEnabled(false);
		} else {
			if (currentPageNo == 1) {
				this.firstPageButton.setEnabled(false);
				this.prevPageButton.setEnabled(false);
				this.nextPageButton.setEnabled(true);
				this.lastPageButton.setEnabled(true);
			} else if (currentPageNo == totalPageNo) {
				this.firstPageButton.setEnabled(true);
				this.prevPageButton.setEnabled(true);
				this.nextPageButton.setEnabled(false);
				this.lastPageButton.setEnabled(false);
			} else {
				this.firstPageButton.setEnabled(true);
				this.prevPageButton.setEnabled(true);
				this.nextPageButton.setEnabled(true);
				this.lastPageButton.setEnabled(true);
			}
		}
	}

	/**
	 * Zooms the page.
	 * 
	 * @param scale
	 *            zoom scale
	 */
	public void zoom(int scale) {
		// The resolution is scaled by percent. If Unit.getResolution() returned 96, a scale of 150
		// would give 144, and a scale of 100 keeps it unchanged.
		if (communicator != null) {
			int resolution = (int) (Unit.getResolution() * (scale / 100d));
			int oldResolution = communicator.getResolution();
			communicator.setResolution(resolution);

			JReportViewer viewer = viewerHolder.getViewer();
			viewer.setUsingThread(false);
			viewer.setDataStream(null);
			viewer.reload();

			try {
				DataStream ds = (DataStream) communicator.getDataStream(0);
				Rectangle rect = null;
				try {
					rect = getPageRectangle(ds);
				} catch (Exception e) {
					// When the page area cannot be read, a fixed 597 by 842 unit rectangle is used
					// as the page size.
					rect = new Rectangle(0, 0, 597, 842);
				}
				rect.width = Unit.convertUnitToPixel(rect.width, resolution);
				rect.height = Unit.convertUnitToPixel(rect.height, resolution);
				viewer.setSize(rect.width, rect.height);
				horizontalBar.setMaximum(rect.width);
				horizontalBar.setValue(horizontalBar.getValue() * resolution / oldResolution);

				verticalBar.setMaximum(rect.height);
				verticalBar.setValue(verticalBar.getValue() * resolution / oldResolution);
			} catch (JRStopEngineException exp) {
			}
		}
	}

	/**
	 * BorderLayout gives a NORTH component its preferred height and stretches its width, so the
	 * button bar is 30 pixels tall at any width.
	 */
	class ButtonJPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		public Dimension getPreferredSize() {
			return new Dimension(0, 30);
		}
	}

	/**
	 * Checks whether the stream starts with the zip signature "PK".
	 * 
	 * @param is
	 *            the stream to check; two bytes are read from it.
	 * @return true if the stream starts with "PK".
	 */
	public boolean isZipStream(InputStream is) {
		try {
			// The bytes 80 and 75 are the "PK" signature. The second byte is read only if the
			// first matches, so one or two bytes are consumed, and the caller must reopen or reset
			// the stream to read it from the start.
			if ((is == null) || ((is.read() != 80) || (is.read() != 75))) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Shows or hides the scrollbars.
	 * 
	 * @param show
	 */
	public void setScrollbars(boolean show) {
		// The scrollbars go back to SOUTH and EAST only if they were detached, so repeated calls
		// do not add them twice.
		this.scrollbarsShown = show;
		if (show) {
			if (this.horizontalBar.getParent() == null) {
				add(this.horizontalBar, BorderLayout.SOUTH);
				add(this.verticalBar, BorderLayout.EAST);
			}
		} else if (this.horizontalBar.getParent() != null) {
			remove(this.horizontalBar);
			remove(this.verticalBar);
		}
	}

	public boolean hasScrollbars() {
		return scrollbarsShown;
	}

	public boolean getScrollbars(){
		return scrollbarsShown;
	}
	
	/**
	 * Sets Home Path.
	 * 
	 * @param path
	 *            home path
	 */
	public void setHomePath(String path) {
		// Stored in a static field of ReportEnv, so every viewer shares it.
		ReportEnv.homePath = path;
	}

}
