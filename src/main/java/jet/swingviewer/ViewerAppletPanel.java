/*
 * Displays a report page by page inside a Swing panel, with an optional toolbar for paging, export
 * and print. runReport must be called first: it takes the first data stream of a Communicator,
 * builds a JReportViewer inside a JReportRunnerViewerHolder, sizes the scroll bars to the page
 * area and adds them to a content panel placed by ViewerLayout. Until then the paging methods
 * return -1 or "No report load". Scroll bar changes and resizes scroll the holder to the negated
 * bar values. Export runs on a separate thread (run) using the options of a SwingExportDialog,
 * while printing and drill-down are handed to library classes.
 */
package jet.swingviewer;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import guitools.UIResource;
import guitools.toolkit.JDebug;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import jet.JRStopEngineException;
import jet.JViewResource;
import jet.client.api.misc.ExportingDlg;
import jet.client.api.misc.JReportClientRunner;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.ExportAuxInfo;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.JetRptDrillDown;

public class ViewerAppletPanel extends JPanel
    implements AdjustmentListener, ActionListener, JetRptDrillDown, Runnable, JReportPrintListener
{
    /**
     * Places children by field reference, not by constraint: the strings passed to add in
     * runReport are ignored because addLayoutComponent does nothing. A scroll bar is shown only
     * when the viewer plus a margin on each side does not fit, and showing one bar shrinks the
     * room left for the other.
     */
    class ViewerLayout
        implements LayoutManager
    {

        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        /**
         * Reports the container's current size, so the content panel never asks its parent for
         * more room than it already has.
         */
        public Dimension preferredLayoutSize(Container contanier)
        {
            return contanier.getSize();
        }

        public Dimension minimumLayoutSize(Container container)
        {
            return preferredLayoutSize(container);
        }

        public void layoutContainer(Container container)
        {
            // Before runReport has created the viewer there is nothing to place.
            if (viewer == null)
                return;
            Dimension containerSize = container.getSize();
            Dimension viewerSize = viewer.getSize();
            int hbarHeight = horizontalScrollBar.getPreferredSize().height;
            int vbarWidth = verticalScrollBar.getPreferredSize().width;
            // Example with margins 5, viewer 800x300 and container 600x400: width 600 < 810 shows
            // the horizontal bar, and height 400 is at least 300+10+bar height (say 16, total
            // 326), so the vertical bar stays hidden and its width counts as 0.
            if (containerSize.width >= viewerSize.width + 2 * horizontalMargin && containerSize.height >= viewerSize.height + 2 * verticalMargin)
            {
                horizontalScrollBar.setVisible(false);
                verticalScrollBar.setVisible(false);
                vbarWidth = 0;
                hbarHeight = 0;
            } else
            {
                if (containerSize.width < viewerSize.width + 2 * horizontalMargin)
                {
                    if (!horizontalScrollBar.isVisible())
                        horizontalScrollBar.setVisible(true);
                    if (containerSize.height >= viewerSize.height + 2 * verticalMargin + hbarHeight)
                    {
                        vbarWidth = 0;
                        verticalScrollBar.setVisible(false);
                    } else
                    {
                        if (!verticalScrollBar.isVisible())
                            verticalScrollBar.setVisible(true);
                    }
                }
                // Checked after the width case, so a vertical bar made visible here can in turn
                // force the horizontal bar on when the remaining width is too small.
                if (containerSize.height < viewerSize.height + 2 * verticalMargin)
                {
                    if (!verticalScrollBar.isVisible())
                        verticalScrollBar.setVisible(true);
                    if (containerSize.width >= viewerSize.width + 2 * horizontalMargin + vbarWidth)
                    {
                        hbarHeight = 0;
                        horizontalScrollBar.setVisible(false);
                    } else
                    {
                        if (!horizontalScrollBar.isVisible())
                            horizontalScrollBar.setVisible(true);
                    }
                }
            }
            // The visible scroll bars take their width and height out of the container; the holder
            // gets the rest.
            int visibleWidth = containerSize.width - vbarWidth;
            int visibleHeigth = containerSize.height - hbarHeight;
            viewerHolder.setBounds(0, 0, visibleWidth, visibleHeigth);
            if (verticalScrollBar.isVisible())
            {
                // Clamps the value to the new scrollable range so growing the container never
                // leaves the view scrolled past the page end; e.g. page height 1000 plus margins
                // 10, no horizontal bar, container 400 gives at most 610.
                int value = Math.min(verticalScrollBar.getValue(), (viewerSize.height + 2 * verticalMargin + hbarHeight) - containerSize.height);
                verticalScrollBar.setBounds(visibleWidth, 0, vbarWidth, visibleHeigth);
                verticalScrollBar.setValue(value);
                verticalScrollBar.setMaximum(viewerSize.height + 2 * verticalMargin);
                verticalScrollBar.setVisibleAmount(visibleHeigth);
                verticalScrollBar.setBlockIncrement(visibleHeigth);
                verticalScrollBar.setUnitIncrement(visibleHeigth / 10);
            }
            if (horizontalScrollBar.isVisible())
            {
                // Same clamp for the width: in the 800x300 example, 800+10+0-600 allows at most
                // 210.
                int value = Math.min(horizontalScrollBar.getValue(), (viewerSize.width + 2 * horizontalMargin + vbarWidth) - containerSize.width);
                horizontalScrollBar.setBounds(0, visibleHeigth, visibleWidth, hbarHeight);
                horizontalScrollBar.setValue(value);
                horizontalScrollBar.setMaximum(viewerSize.width + 2 * horizontalMargin);
                horizontalScrollBar.setVisibleAmount(visibleWidth);
                horizontalScrollBar.setBlockIncrement(visibleWidth);
                horizontalScrollBar.setUnitIncrement(visibleWidth / 10);
            }
            // The holder is moved only when its offset differs from the negated scroll bar values.
            Point viewerLocation = viewer.getLocation();
            // Reads the viewer's position but moves the holder; both checks share one Point, so an
            // x change is kept when y also changes.
            if (viewerLocation.x != -horizontalScrollBar.getValue())
            {
                viewerLocation.x = -horizontalScrollBar.getValue();
                viewerHolder.setLocation(viewerLocation);
            }
            if (viewerLocation.y != -verticalScrollBar.getValue())
            {
                viewerLocation.y = -verticalScrollBar.getValue();
                viewerHolder.setLocation(viewerLocation);
            }
        }

        ViewerLayout()
        {
        }
    }

    /**
     * Asks for 30 pixels of height and no width, so the north slot of BorderLayout fixes the
     * toolbar height while its width follows the panel.
     */
    class ButtonPanel extends JPanel
    {

        public Dimension getPreferredSize()
        {
            return new Dimension(0, 30);
        }

        ButtonPanel()
        {
            new JPanel();
        }
    }


    /**
     * Returns -1 until runReport has created the holder.
     */
    public int getCurrentPageNumber()
    {
        if(viewerHolder != null)
            return viewerHolder.getCurrentPageNumber();
        else
            return -1;
    }

    /**
     * The label shows "cur of total" and adds "+" while the report is unfinished, since more pages
     * may follow. Example cur 5, total 5, finished: first and previous enabled, next and last
     * disabled.
     */
    private void updatePageControls(int cur, int total)
    {
        // Returns at once when the panel was built without a toolbar.
        if(firstButton == null)
            return;
        if(viewerHolder.reportEnd())
        {
            pageLabel.setText(cur + " of " + total);
            if(cur == 1)
            {
                firstButton.setEnabled(false);
                previousButton.setEnabled(false);
                if(total == 1)
                {
                    nextButton.setEnabled(false);
                    lastButton.setEnabled(false);
                } else
                {
                    nextButton.setEnabled(true);
                    lastButton.setEnabled(true);
                }
            } else
            if(cur == total)
            {
                firstButton.setEnabled(true);
                previousButton.setEnabled(true);
                nextButton.setEnabled(false);
                lastButton.setEnabled(false);
            } else
            {
                firstButton.setEnabled(true);
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                lastButton.setEnabled(true);
            }
        } else
        {
            // While pages are still being produced, next and last stay enabled even on the last
            // known page.
            pageLabel.setText(cur + " of " + total + "+");
            if(cur == 1)
            {
                firstButton.setEnabled(false);
                previousButton.setEnabled(false);
            } else
            {
                firstButton.setEnabled(true);
                previousButton.setEnabled(true);
            }
            nextButton.setEnabled(true);
            lastButton.setEnabled(true);
        }
    }

    /**
     * The file dialog needs an owning Frame. Outside any Frame nothing is shown and "No report
     * load" is returned. The file named by reportName is copied one byte at a time.
     */
    public String saveAs()
    {
        String rt = "No report load";
        Container f;
        // Walks up the parents to the nearest Frame, ending at null when the panel is not inside
        // one.
        for(f = getParent(); f != null && !(f instanceof Frame); f = f.getParent());
        if(f != null)
        {
            FileDialog dia = new FileDialog((Frame)f, "Save As...", FileDialog.SAVE);
            // Suggests a report file name pattern in the dialog.
            dia.setFile("*.rst");
            dia.show();
            String file = dia.getFile();
            String dir = dia.getDirectory();
            // the dialog was cancelled
            if(file == null)
                return rt;
            FileInputStream in = null;
            FileOutputStream out = null;
            try
            {
                in = new FileInputStream(reportName);
                // The target path is the chosen directory followed by the chosen file name.
                out = new FileOutputStream(dir + file);
                int c;
                while((c = in.read()) != -1) 
                    out.write(c);
                in.close();
                out.close();
                rt = "OK";
            }
            catch(FileNotFoundException e)
            {
                // FileOutputStream also throws FileNotFoundException, so an unopenable target ends
                // here too, with a message naming only the source.
                rt = "Error: can not open file " + reportName;
                JDebug.WARNING(e);
            }
            catch(IOException e)
            {
                rt = "Error: can not save file " + dir + file;
                JDebug.WARNING(e);
            }
            finally
            {
                // Close errors are ignored, each in its own try, so the second stream is still
                // closed when closing the first fails.
                try
                {
                    if(in != null)
                        in.close();
                }
                catch(IOException e)
                {
                }
                try
                {
                    if(out != null)
                        out.close();
                }
                catch(IOException e)
                {
                }
            }
        }
        return rt;
    }

    /**
     * Lets normal event processing run first, then on a resize refits the scroll bars and scrolls
     * the holder to their values; nothing happens before runReport.
     */
    protected void processEvent(AWTEvent e)
    {
        super.processEvent(e);
        if(e.getID() == ComponentEvent.COMPONENT_RESIZED && viewerHolder != null)
        {
            ViewerTools.adjustScrollBars(this, horizontalScrollBar, verticalScrollBar);
            viewerHolder.scrolls(-horizontalScrollBar.getValue(), -verticalScrollBar.getValue());
        }
    }

    /**
     * Any change to either bar scrolls the holder to both negated values, so x and y stay in step;
     * the listeners exist only after runReport.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        viewerHolder.scrolls(-horizontalScrollBar.getValue(), -verticalScrollBar.getValue());
    }

    /**
     * Both scroll bars start with maximum 0 until runReport sets the page size.
     */
    public ViewerAppletPanel()
    {
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        pageLabel = null;
        viewerHolder = null;
        dataCommunicator = null;
        reportName = "Output";
        cancelId = "";
        communicator = null;
        exportDialog = null;
        exportList = null;
        printFrame = null;
        // Initial size before any parent layout; the content panel fills the centre and, with
        // buttons, the toolbar sits at the north.
        setSize(100, 150);
        setLayout(new BorderLayout());
        contentPanel = new JPanel();
        contentPanel.setLayout(new ViewerLayout());
        add(contentPanel, BorderLayout.CENTER);
        horizontalScrollBar.setMaximum(0);
        verticalScrollBar.setMaximum(0);
        // lets processEvent see resize events
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    }

    /**
     * Builds the toolbar only when asked; without it firstButton stays null and updatePageControls
     * does nothing.
     */
    public ViewerAppletPanel(boolean addButton)
    {
        this();
        if(addButton)
            buildToolbar();
    }

    /**
     * Creates one runner on first use, titled from the first tableID and parameters, and hands
     * every later card to that same runner, which keeps the communicator current at its creation.
     */
    public void addDrillDownCard(DSPage dspage, String tableID, String parameters, DataStream stream)
    {
        if(drillDownRunner == null)
        {
            drillDownRunner = new JReportSwingRunner(tableID + ":" + parameters, false);
            drillDownRunner.communicator = dataCommunicator;
        }
        drillDownRunner.addDrillDownCard(dspage, tableID, parameters, stream);
    }


    /**
     * All buttons start disabled: runReport enables export and print, and updatePageControls sets
     * the paging buttons. Each action command is a string actionPerformed dispatches on.
     */
    private void buildToolbar()
    {
        ButtonPanel panel = new ButtonPanel();
        panel.setSize(200, 30);
        panel.setLayout(new FlowLayout());
        panel.setFont(UIResource.getFont("Control Font"));
        firstButton = new JRButton("|<");
        firstButton.setActionCommand("first page");
        firstButton.addActionListener(this);
        firstButton.setEnabled(false);
        panel.add(firstButton);
        previousButton = new JRButton("<<");
        previousButton.setActionCommand("prev page");
        previousButton.addActionListener(this);
        previousButton.setEnabled(false);
        panel.add(previousButton);
        nextButton = new JRButton(">>");
        nextButton.setActionCommand("next page");
        nextButton.addActionListener(this);
        nextButton.setEnabled(false);
        panel.add(nextButton);
        lastButton = new JRButton(">|");
        lastButton.setActionCommand("last page");
        lastButton.addActionListener(this);
        lastButton.setEnabled(false);
        panel.add(lastButton);
        pageLabel = new JLabel("1 of 1+");
        pageLabel.setPreferredSize(new Dimension(200, 20));
        panel.add(pageLabel);
        exportButton = new JRButton("Export");
        exportButton.setActionCommand("export");
        exportButton.addActionListener(this);
        exportButton.setEnabled(false);
        panel.add(exportButton);
        printButton = new JRButton("Print");
        printButton.setActionCommand("print");
        printButton.addActionListener(this);
        printButton.setEnabled(false);
        panel.add(printButton);
        add(panel, BorderLayout.NORTH);
    }

    /**
     * Returns the holder's page index, or -1 when no report is loaded or the engine stops.
     */
    public int gotoPage(int pageno)
    {
        int pindex = -1;
        if(viewerHolder != null)
            try
            {
                pindex = viewerHolder.toPage(pageno);
                updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            }
            catch(JRStopEngineException ex)
            {
                JDebug.WARNING(ex);
                pindex = -1;
            }
        return pindex;
    }

    /**
     * The paging methods share one pattern: the holder's message on success, "No report load"
     * otherwise, and the toolbar refreshed after each move.
     */
    public String firstPage()
    {
        String msg = "No report load";
        if(viewerHolder != null)
            try
            {
                msg = viewerHolder.firstPage();
                updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            }
            catch(JRStopEngineException ex)
            {
                JDebug.WARNING(ex);
                msg = "No report load";
            }
        return msg;
    }

    public String nextPage()
    {
        String msg = "No report load";
        if(viewerHolder != null)
            try
            {
                msg = viewerHolder.nextPage();
                updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            }
            catch(JRStopEngineException ex)
            {
                JDebug.WARNING(ex);
                msg = "No report load";
            }
        return msg;
    }

    /**
     * Dispatches on the action commands set in buildToolbar.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();
        if(cmd.equals("first page"))
            firstPage();
        else
        if(cmd.equals("last page"))
            lastPage();
        else
        if(cmd.equals("next page"))
            nextPage();
        else
        if(cmd.equals("prev page"))
            prevPage();
        else
        if(cmd.equals("export"))
        {
            // Export needs a loaded report. The wait cursor is restored as soon as doExport
            // returns, while the export goes on in the thread it starts.
            if(dataCommunicator != null)
            {
                exportDialog = new SwingExportDialog(ownerFrame, true);
                if(exportDialog.isOk())
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    doExport();
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } else
        if(cmd.equals("print") && dataCommunicator != null)
        {
            Container f;
            // Printing needs a JFrame owner; when the panel has none, one frame is created on the
            // first print and reused after.
            for(f = getParent(); f != null && !(f instanceof JFrame); f = f.getParent());
            if(f == null)
            {
                if(printFrame == null)
                    printFrame = new JFrame();
                f = printFrame;
            }
            try
            {
                // Export helper data is kept in a disk store under the system temporary directory.
                DiskStore ds = (new DefaultResourceStore(new File(System.getProperty("java.io.tmpdir")))).getDiskStore();
                ExportAuxInfo aux = new ExportAuxInfo(ds);
                JReportSwingPrinter.printInSameProcess((JFrame)f, dataCommunicator, null, true, null, true, null, 2, false, false, JViewResource.getMessage("TV_PRINT_TITLE"), null, null, aux);
            }
            catch(NoSuchPrintAttributeException ex)
            {
                javax.swing.JOptionPane.showMessageDialog(this, JViewResource.getMessage("TV_PRINTERATTRIBUTEERROR") + ex.getMessage(), JViewResource.getMessage("TV_ERROR"), JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
            catch(JRStopEngineException ex)
            {
                javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), JViewResource.getMessage("TV_ERROR"), JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
    }

    public String lastPage()
    {
        String msg = "No report load";
        if(viewerHolder != null)
            try
            {
                msg = viewerHolder.lastPage();
                updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            }
            catch(JRStopEngineException ex)
            {
                JDebug.WARNING(ex);
                msg = "No report load";
            }
        return msg;
    }

    /**
     * Table-of-contents cards are accepted and ignored.
     */
    public void addTableContentsCard(DSPage dspage, String s, String s1, DataStream datastream)
    {
    }

    public void removeAllDrillDownCard()
    {
        if(drillDownRunner != null)
            drillDownRunner.removeAllDrillDownCard();
    }

    /**
     * Any exception during setup is only logged; the panel is repainted in every case, possibly
     * with nothing loaded.
     */
    public void runReport(Communicator inputCommunicator)
    {
        try
        {
            dataCommunicator = inputCommunicator;
            JDebug.OUTMSG("Trace info", getClass().getName(), "Getting data stream.", 1);
            // Only the first data stream is shown.
            DataStream sd = (DataStream)dataCommunicator.getDataStream(0);
            JDebug.OUTMSG("Trace info", getClass().getName(), "Starting new the viewer.", 1);
            viewer = new JReportViewer(sd);
            viewer.setIsApplet(true);
            viewer.setDrillDownImplement(this);
            Rectangle rect = sd.getPageArea();
            // The page area is in report units; the holder and the scroll ranges need pixels.
            rect.width = Unit.convertUnitToPixel(rect.width);
            rect.height = Unit.convertUnitToPixel(rect.height);
            viewerHolder = new JReportRunnerViewerHolder();
            viewerHolder.setBounds(0, 0, rect.width, rect.height);
            viewerHolder.addViewer(viewer);
            viewer.setUsingThread(false);
            Color color = dataCommunicator.getHeaderInfo(0).background;
            if(color != null)
            {
                setBackground(color);
                viewerHolder.setBackground(color);
            }
            // Lays out the children before the scroll extents are taken from the panel size.
            doLayout();
            Dimension dimension = getSize();
            horizontalScrollBar.setBlockIncrement(dimension.width);
            verticalScrollBar.setBlockIncrement(dimension.height);
            // setValues takes value, visible amount, minimum and maximum: position 0, a
            // panel-sized view of a page-sized range.
            horizontalScrollBar.setValues(0, dimension.width, 0, rect.width);
            verticalScrollBar.setValues(0, dimension.height, 0, rect.height);
            horizontalScrollBar.setUnitIncrement(dimension.width / 10);
            verticalScrollBar.setUnitIncrement(dimension.height / 10);
            // Listeners are attached only now, so scrolling cannot reach the holder before it
            // exists.
            horizontalScrollBar.addAdjustmentListener(this);
            verticalScrollBar.addAdjustmentListener(this);
            JDebug.OUTMSG("Trace info", getClass().getName(), "Formatting the first page.", 1);
            // Formats the first page at full page size before the page controls read the page
            // numbers.
            viewer.firstViewReport(0, 0, rect.width, rect.height);
            updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            // the toolbar only exists when the panel was built with buttons
            if(exportButton != null)
            {
                exportButton.setEnabled(true);
                printButton.setEnabled(true);
            }
            // Components are added last; ViewerLayout ignores these constraint names and places
            // them by field.
            contentPanel.add(horizontalScrollBar, "South");
            contentPanel.add(verticalScrollBar, "East");
            contentPanel.add(viewerHolder, "Center");
            contentPanel.validate();
        }
        catch(Exception e)
        {
            JDebug.WARNING(e);
        }
        repaint();
    }

    public String prevPage()
    {
        String msg = "No report load";
        if(viewerHolder != null)
            try
            {
                msg = viewerHolder.prevPage();
                updatePageControls(getCurrentPageNumber(), getTotalPageNumber());
            }
            catch(JRStopEngineException ex)
            {
                JDebug.WARNING(ex);
                msg = "No report load";
            }
        return msg;
    }

    public int getTotalPageNumber()
    {
        if(viewerHolder != null)
            return viewerHolder.getTotalPageNumber();
        else
            return -1;
    }

    /**
     * Runs on the thread started by doExport. Builds the export files from the export dialog's
     * options, takes the failure message before the list goes to the progress dialog's download
     * and is removed, and shows any failure or exception in a message box.
     */
    public void run()
    {
        try
        {
            if(exportDialog != null && communicator != null)
            {
                exportList = JReportClientRunner.getExportList(cancelId, dataCommunicator, exportDialog.getRstFileName(), exportDialog.getHtmlFileName(), exportDialog.getPdfFileName(), exportDialog.getTextFileName(), exportDialog.getXlsFileName(), exportDialog.getPsFileName(), exportDialog.getRtfFileName(), exportDialog.getXMLFileName(), exportDialog.isNormalText(), exportDialog.doRepeat(), new String("" + exportDialog.getDelimiter()), !exportDialog.isSingleFile(), exportDialog.isChartApplet(), exportDialog.isShowHyperlink(), exportDialog.isShowPageNumber(), false, !exportDialog.getAbsolute(), exportDialog.getBrowser(), exportDialog.isDrilldown(), exportDialog.isHtmlNoMargin(), exportDialog.isDhtml(), exportDialog.getCharWidth(), exportDialog.getCharHeight(), exportDialog.isPdfNoMargin(), exportDialog.isPsNoMargin(), exportDialog.isRtfNoMargin(), exportDialog.isPdfSimPrintMode(), exportDialog.isPdfCompressImage(), exportDialog.isDataOnly(), exportDialog.isQuoteMark(), exportDialog.hasHeadFoot(), exportDialog.isGifTrans(), exportDialog.bTxtCompress(), false, exportDialog.isXlsWordWrap(), exportDialog.getXSFileName(), exportDialog.isExcel2000(), exportDialog.isTocPdf(), exportDialog.isDrilldownPdf(), exportDialog.getHtmlResolution(), exportDialog.forWindows(), exportDialog.getOverflow(), exportDialog.hasShapes(), false, false, 
                exportDialog.getPdfPassword(), false, false, false, null, -1, -1, false, false, -1, null, null, null, null, null, exportDialog.getHtmlChartFormat(), exportDialog.isExcelLayout(), exportDialog.isExcelAdvanced(), exportDialog.printPageHeader(), exportDialog.printPageFooter(), exportDialog.printGridlines(), exportDialog.getExcelVersion());
                String msg = JReportClientRunner.getExportFailedMsg(exportList);
                communicator.download(exportList);
                JReportClientRunner.removeExportList(exportList);
                if(msg != null)
                    JOptionPane.showMessageDialog(this, msg, "Export error", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Export error", JOptionPane.INFORMATION_MESSAGE);
        }
        // The progress dialog is disposed on success and on error alike.
        communicator.dispose();
    }

    public void printEnd()
    {
    }

    /**
     * The id becomes the first argument of the export list request in run.
     */
    void setCancelId(String s)
    {
        cancelId = s;
    }

    public void printStart()
    {
    }

    /**
     * Opens the progress dialog, then runs run on a new thread; if the thread cannot start, the
     * dialog's cancelId flag is set and the error shown.
     */
    public synchronized void doExport()
    {
        communicator = new ExportingDlg(ownerFrame, "Exporting");
        communicator.show();
        try
        {
            (new Thread(this)).start();
        }
        catch(Exception e)
        {
            communicator.cancelId = true;
            JOptionPane.showMessageDialog(this, e.toString(), "Export error", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private JScrollBar horizontalScrollBar;
    private JScrollBar verticalScrollBar;
    private JRButton firstButton;
    private JRButton previousButton;
    private JRButton nextButton;
    private JRButton lastButton;
    private JRButton exportButton;
    private JRButton printButton;
    private JLabel pageLabel;
    private JReportRunnerViewerHolder viewerHolder;
    private Communicator dataCommunicator;
    /**
     * Path of the file saveAs copies; defaults to "Output".
     */
    public String reportName;
    String cancelId;
    /**
     * Progress dialog of the current export; replaced by each doExport and read by run.
     */
    ExportingDlg communicator;
    SwingExportDialog exportDialog;
    Vector exportList;
    private JFrame printFrame;
    /**
     * Space kept on each side of the page before a scroll bar is needed.
     */
    int horizontalMargin = 5;
    int verticalMargin = 5;
    /**
     * Static, so every instance shares it as owner of the export and progress dialogs.
     */
    static JFrame ownerFrame = new JFrame();
    private JReportViewer viewer;
    private JPanel contentPanel;
    /**
     * Created lazily by addDrillDownCard.
     */
    private JReportSwingRunner drillDownRunner;



}
