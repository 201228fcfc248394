/*
 * Prints a report through java.awt.print.PrinterJob. The static print method reads the first
 * report page's size in points, settles a shared static PageFormat (a saved format, the page
 * dialog's result or the job's default page), builds a viewer and hands the job a
 * JReportPrintBook. It then prints inline or behind a modal PrintSwingDialog. During printing, the
 * Printable method print maps each printer page index to a report page and, when a page is tiled,
 * to one tile of it, moving the viewer client so that tile lands on the sheet. Pages are loaded
 * and painted at 72 dpi, and the Communicator's resolution is restored afterwards.
 */
package jet.export.print;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;

/** JViewer - JDK1.2 printing through java.awt.print.PrinterJob, with or without the print and page dialogs.
*/

public class JReportSwingPrintViewer_JDK12 extends JReportSwingPrintViewer implements java.awt.print.Printable {
    /* indexes into the array returned by getPageSizes, values are in points. */
    private static byte PAGE_X = 0, PAGE_Y = 1, PAGE_WIDTH = 2, PAGE_HEIGHT = 3, PRINTABLE_X = 4, PRINTABLE_Y = 5, PRINTABLE_WIDTH = 6, PRINTABLE_HEIGHT = 7;
        
    /**
     * Set by printReport and used by doPrint to run the job, so it has to be set before doPrint
     * runs; printing also wraps it into the printer Graphics.
     */
    private java.awt.print.PrinterJob printerJob;

    /**
     * Copied from the static print argument. When false, both separateLargePage methods force one
     * column and one row, so each report page goes on one sheet.
     */
    private boolean showPageDialog = false;

    /**
     * Report page (1-based) last loaded by gotoPage; print compares against it so the tiles of one
     * page load it only once. It is 0 until a page is loaded.
     */
    private int currentPage = 0;
    //saves how many columns/rows a large page is cut into.
    private int columnCount = 0, rowCount = 0;

    //PageFormat is static so the last settings are remembered between print calls.
    private static PageFormat pageFormat = null;

    /**
     * Private, so only the static print method creates viewers; it sets showPageDialog right after
     * construction.
     */
    private JReportSwingPrintViewer_JDK12(Communicator comm, float resolu) {
        super(comm, resolu);
    }

    //index is the page index of the "sheet", pageNum is the actual DatastreamPage number.
    private int printPage(java.awt.Graphics graph,PageFormat pageFormat,int index) {
        // Stays -1 until the resolution is read, so the restores below run only once it has really
        // been changed.
        int myRes = -1;
        // Printer indexes are 0-based and report pages 1-based, so index 0 prints report page 1.
        int pageNum = index+1;
        // Past the last report page the job is told the page does not exist, which ends printing.
        if (pageNum > getTotalPageNumber())
            return NO_SUCH_PAGE;
                
        try {
            // Undo/redo recording is off while gotoPage navigates for printing, and is switched
            // back on after it and in the catch.
            doSaveUndoRedoInfo = false;
            currentPage=pageNum;
            gotoPage(currentPage,false);
            doSaveUndoRedoInfo = true;
            //print at 72 dpi, the resolution is restored afterwards.
            myRes = curComm.getResolution();
            curComm.setResolution(72);
            // addChild is called while the resolution is 72, the same 72 units per inch as the
            // printer Graphics.
            addChild();
        }
        catch(jet.JRStopEngineException e) {
            doSaveUndoRedoInfo = true;
            if(myRes != -1)
                curComm.setResolution(myRes);
            return NO_SUCH_PAGE;
        }
        // The printer Graphics is wrapped together with the job before the viewer paints into it.
        paintAll(new com.mirevo.awt.JPrinterGraphics((Graphics2D)graph,printerJob));
        if(myRes != -1)
            curComm.setResolution(myRes);
        return PAGE_EXISTS; 
    }

    /**
     * Stores the job for doPrint before handing over to the inherited printReport; the static
     * print passes its debug flag here as printAsync.
     */
    public Thread printReport(boolean printAsync, PrinterJob printerJob) {
        this.printerJob = printerJob;
        return super.printReport(printAsync);
    }

    /* 
    *   Checks the page size, page margin and paper size set up to figure out how to print the report.
    *   Saves columnCount and rowCount.
    *   Returns the page count.
    */

    int separateLargePage(Communicator comm, PageFormat format) {

        // Without the page dialog nothing is tiled: one sheet per report page.
        if(!showPageDialog) {
            columnCount = 1;
            rowCount = 1;
        }

        // Counts are computed only while both are still 0; afterwards their product is returned
        // directly.
        if(columnCount == 0 && rowCount == 0) {
            double[] pageSizes = getPageSizes(comm);
            java.awt.Rectangle rect = new java.awt.Rectangle((int)pageSizes[PAGE_X],(int)pageSizes[PAGE_Y],(int)pageSizes[PAGE_WIDTH],(int)pageSizes[PAGE_HEIGHT]);
            int PW = roundToInt(format.getWidth());
            int PH = roundToInt(format.getHeight());
            // A page within 4 points of the format's width and height fits one sheet, e.g. 612x792
            // on a 612x792 format gives 1; otherwise the other overload computes the tiling.
            if(java.lang.Math.abs(rect.width - PW) < 4 && java.lang.Math.abs(rect.height - PH) < 4) {
                columnCount = 1;
                rowCount = 1;
                return 1;
            }
            else
                return separateLargePage(format, rect);
        }
        else {
            return columnCount*rowCount;
        }
    }

    //calculate column and row counts.
    //this assumes that the image to be printed is larger than the paper size.
    //otherwise this will return 1

    private int separateLargePage(PageFormat format,java.awt.Rectangle imageRect) {

        // Same forcing as the overload above, so without the page dialog this also yields 1.
        if(!showPageDialog) {
            columnCount = 1;
            rowCount = 1;
        }

        // Runs only on first use; the loops count up from the current values, so both must be 0 on
        // entry.
        if(columnCount == 0 && rowCount == 0) {
            if (JRLog.isTrace(JRLog.I)) {
                JRLog.indent("Printing in JDK1.2");
                JRLog.trace(JRLog.I,5402651,format);
                JRLog.trace(JRLog.I,5402652,format.getPaper());
                JRLog.trace(JRLog.I,5402653,""+format.getOrientation());
                JRLog.trace(JRLog.I,5402654,format.getPaper().getWidth()+"*"+format.getPaper().getHeight()); 
                JRLog.trace(JRLog.I,5402655,format.getPaper().getImageableWidth()+"*"+format.getPaper().getImageableHeight());
                JRLog.trace(JRLog.I,5402656,format.getPaper().getImageableX()+"*"+format.getPaper().getImageableY());
                JRLog.trace(JRLog.I,5402657,imageRect);
            }
            // PX/PY are the imageable offsets and PW/PH the full paper size, in points. imageRect
            // is shrunk in place; print passes the fresh rectangle from getBounds.
            int PX,PY,PW,PH;
            PX = roundToInt(format.getPaper().getImageableX());
            PY = roundToInt(format.getPaper().getImageableY());
            PW = roundToInt(format.getPaper().getWidth());
            PH = roundToInt(format.getPaper().getHeight());
    
            //initialize..
            imageRect.width -= PX;
            // Each column covers PW - PX points after the first PX are taken off, added until the
            // width is used up; e.g. width 1000, PX 0, PW 612: 1000 -> 388 -> -224 gives 2
            // columns.
            while(true) {
                columnCount++;
                imageRect.width -= PW - PX;
                if(imageRect.width <= 0)
                    break;
            }
            // Rows follow the same rule on the height; e.g. height 792, PY 0, PH 792: 792 -> 0
            // gives 1 row, so that page spreads over 2 sheets.
            imageRect.height -= PY;
            while(true) {
                rowCount++;
                imageRect.height -= PH - PY;
                if(imageRect.height <= 0)
                    break;
            }

            if (JRLog.isTrace(JRLog.I)) {
                JRLog.trace(JRLog.I,5402658,columnCount+"*"+rowCount);
                JRLog.deIndent("Printing in JDK1.2");
            }
        }

        // Sheets needed per report page.
        return columnCount*rowCount;
    }

    
    //implementation of Printable
    @Override
    public int print(java.awt.Graphics graph, PageFormat pageFormat, int pageIndex) {
        // The viewer's bounds are the image size that tiling splits over sheets.
        java.awt.Rectangle rect = this.getBounds();
        roundToInt(pageFormat.getWidth());
        roundToInt(pageFormat.getHeight());
        boolean doTrace = JRLog.isTrace(JRLog.I);
        if (doTrace)
            JRLog.indent("print method...");

        // With one sheet per page, printer index and report page line up one to one, so printPage
        // does the work.
        if(columnCount == 1 && rowCount == 1) {
             if(doTrace)
                JRLog.trace(JRLog.I,5402659);
            return printPage(graph, pageFormat, pageIndex);
        }
        //figure out this pageindex of which DatastreamPage in which column/row position!
        int index = separateLargePage(pageFormat,rect);
        // E.g. 2 sheets per page: indexes 0 and 1 print report page 1, indexes 2 and 3 print page
        // 2.
        int curPrintPageNum = (pageIndex)/index+1;//page number,which datastreamPage this index corresponds.

        if(doTrace) {
            JRLog.trace(JRLog.I,5402660,pageIndex+", curPageNum:"+this.getCurrentPageNumber()+", curPrintPageNum:"+curPrintPageNum);
        }

        int result = NO_SUCH_PAGE;
        // Indexes beyond the last page's tiles leave result at NO_SUCH_PAGE, ending the job.
        if (curPrintPageNum <= getTotalPageNumber()) {
            int myRes = -1;
            // A page is loaded only when it changes, so later tiles of the same page reuse it;
            // myRes then stays -1 and the resolution is left alone.
            if (curPrintPageNum != currentPage) {
                try {
                    currentPage=curPrintPageNum;
                    doSaveUndoRedoInfo = false;
                    gotoPage(curPrintPageNum,false);
                    doSaveUndoRedoInfo = true;
                    //print at 72 dpi, the resolution is restored afterwards.
                    myRes = curComm.getResolution();
                    curComm.setResolution(72);
                    addChild();
                }
                catch(jet.JRStopEngineException e) {
                    doSaveUndoRedoInfo = true;
                    if(myRes != -1)
                        curComm.setResolution(myRes);
                    return NO_SUCH_PAGE;
                }
            }
            // pageIndex % index picks the tile; e.g. pageIndex 3 with 2 sheets per page is tile 1.
            // Moving the client to the returned negative offset brings that tile onto the sheet.
            Point location = pagePosition(pageIndex % index,pageFormat,rect);
            viewerClient.setLocation(location.x,location.y);
            if(doTrace)
                JRLog.trace(JRLog.I,5402661,viewerClient.getBounds());
                    
            paintAll(new com.mirevo.awt.JPrinterGraphics((Graphics2D)graph,printerJob));
            result = PAGE_EXISTS;

            // Restored only if this call changed it.
            if(myRes != -1)
                curComm.setResolution(myRes);
        }
        if(doTrace)
            JRLog.deIndent("print method...");
                
        return result; 
    }

    /**
     * Same as the full overload with no job name, so a newly created job is named "JReport".
     */
    public static void print(javax.swing.JFrame frame, Communicator comm, java.awt.print.PrinterJob printerJob, boolean viewConfigPage, java.awt.print.PageFormat savedFormat, boolean inline, JReportPrintListener printListener, boolean debug, boolean showPageDialog) {
        print(frame, comm, printerJob, viewConfigPage, savedFormat, inline, printListener, debug, showPageDialog, null);
    }
    /**
     * Steps run in order: read the page size, pick the job, settle the static pageFormat, build
     * viewer and book, optionally show the print dialog, then print. Nothing prints when the
     * report has no page, or, without a saved format, when the job has no print service.
     */
    public static void print(javax.swing.JFrame frame, Communicator comm, java.awt.print.PrinterJob printerJob, boolean viewConfigPage, java.awt.print.PageFormat savedFormat, boolean inline, JReportPrintListener printListener, boolean debug, boolean showPageDialog, String jobName) {

        java.awt.print.Paper defaultPaper = null;
        java.awt.print.PageFormat resultFormat = null;
        double[] pageSizes = getPageSizes(comm);

        // No report page means nothing to print; getPageSizes has already logged the error.
        if(pageSizes == null)
            return;

        double PW = pageSizes[PAGE_WIDTH];
        double PH = pageSizes[PAGE_HEIGHT];
        double x = pageSizes[PRINTABLE_X];
        double y = pageSizes[PRINTABLE_Y];
        // A page wider than tall selects landscape for the page dialog or the default page.
        boolean landscape = false;
        if(PW > PH)
            landscape = true;

        PrinterJob myPrinterJob = null;
        
        // A job passed in keeps its own name; only a new default job gets jobName, or "JReport"
        // when it is null or empty.
        if(printerJob != null)
            myPrinterJob = printerJob;
        else {
            myPrinterJob = PrinterJob.getPrinterJob();
            if(jobName==null || jobName.length()==0) {
                jobName = "JReport";
            }
            myPrinterJob.setJobName(jobName);//Title
        }
        //remember the previous format to restore it if the print dialog is cancelled
        PageFormat oldFormat = JReportSwingPrintViewer_JDK12.pageFormat;
        // A saved format is used as it is, with no dialog, orientation or paper change.
        if(savedFormat != null) {
            JReportSwingPrintViewer_JDK12.pageFormat = savedFormat;
        }
        else {
            boolean isDefaultPage = false;
            // The first call takes the job's default page; later calls reuse the static format
            // left by the previous print.
            if(pageFormat == null) {
                pageFormat = myPrinterJob.defaultPage();
            }
            pageFormat.getPaper();
            if(showPageDialog) {
                if(landscape)
                    JReportSwingPrintViewer_JDK12.pageFormat.setOrientation(PageFormat.LANDSCAPE);
                else
                    JReportSwingPrintViewer_JDK12.pageFormat.setOrientation(PageFormat.PORTRAIT);
                // The page dialog opens in the report's orientation, and its result supplies the
                // paper size.
                resultFormat = myPrinterJob.pageDialog(JReportSwingPrintViewer_JDK12.pageFormat);
                defaultPaper = resultFormat.getPaper();
            }
            else {
                isDefaultPage = true;
                defaultPaper = JReportSwingPrintViewer_JDK12.pageFormat.getPaper();
            }
            // With no print service an error is logged and nothing is printed.
            if(myPrinterJob.getPrintService() == null) {
                if(JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2402602);
                }
                return;
            }
            // A new Paper replaces the format's paper. Its size is copied from the chosen paper
            // only with the page dialog or on JDK 1.3/1.4; otherwise it keeps the size a new Paper
            // starts with.
            Paper paper = new Paper();
            if(isDefaultPage) {
                if(landscape)
                    JReportSwingPrintViewer_JDK12.pageFormat.setOrientation(PageFormat.LANDSCAPE);
                else
                    JReportSwingPrintViewer_JDK12.pageFormat.setOrientation(PageFormat.PORTRAIT);
            }
            if(showPageDialog || JReportSwingPrinter.isJdk13() || JReportSwingPrinter.isJdk14()) {
                paper.setSize(defaultPaper.getWidth(), defaultPaper.getHeight());
            }
            // On JDK 1.2 to 1.4 the imageable area is the whole sheet; otherwise it starts at the
            // report's printable x/y in points.
            if(JReportSwingPrinter.isJdk12() || JReportSwingPrinter.isJdk13() || JReportSwingPrinter.isJdk14())
                paper.setImageableArea(0.0 , 0.0 , defaultPaper.getWidth() , defaultPaper.getHeight());
            else
                paper.setImageableArea(x, y, defaultPaper.getWidth() -x, defaultPaper.getHeight()-y);
            // With the page dialog its result becomes the shared format; otherwise the shared
            // format is changed in place.
            if(showPageDialog) {
                resultFormat.setPaper(paper);
                JReportSwingPrintViewer_JDK12.pageFormat = resultFormat;
            }
            else {
                JReportSwingPrintViewer_JDK12.pageFormat.setPaper(paper);
            }
        }

        // showPageDialog is set before any page is printed, because the tiling in
        // separateLargePage depends on it.
        JReportSwingPrintViewer_JDK12 viewer = new JReportSwingPrintViewer_JDK12(comm, 1.0f);
        viewer.showPageDialog = showPageDialog;
        myPrinterJob.setPageable(new JReportPrintBook(JReportSwingPrintViewer_JDK12.pageFormat, viewer, comm));

        // Without viewConfigPage the print dialog is skipped and printing goes ahead.
        boolean printNow = true;
        if(viewConfigPage)
            printNow = myPrinterJob.printDialog();
        // When the print dialog is cancelled, the format held before this call is put back,
        // dropping any saved format or page dialog result.
        if(printNow) {
            if(printListener != null) {
                viewer.addPrintListener(printListener);
            }
            if(inline) {
                viewer.printReport(debug, myPrinterJob);
            }
            else {
                // if not inline, print dialog will show the progress.
                PrintSwingDialog dialog = new PrintSwingDialog(frame);
                // The modal dialog listens for start and end, enabling Cancel and closing itself;
                // show blocks this thread until it is disposed.
                viewer.addPrintListener(dialog);
                dialog.setPrintViewer(viewer);
                dialog.setPrintThread(viewer.printReport(debug, myPrinterJob));
                dialog.show();
            }
        }
        else
            JReportSwingPrintViewer_JDK12.pageFormat = oldFormat;
     }

    /**
     * Reads comm's first page and returns its page and printable areas in points, indexed by the
     * PAGE_ and PRINTABLE_ constants (8 values); null when there is no page.
     */
    private static double[] getPageSizes(Communicator comm) {
        double[] sizes = new double[PRINTABLE_HEIGHT+1];

        waitCommunicator(comm);

        CommEnumeration comEnu = new CommEnumeration(comm);
        DSPage inst = null;
        if(comEnu.hasMoreElements())
            inst = (DSPage)comEnu.nextElement();
        if(inst == null) {
            if(JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2402601);
            }
            return null;
        }

        java.awt.Rectangle pageSize = inst.getPageArea();

        java.awt.Rectangle printSize = inst.getPrintableArea();

        // Units go to inches, then to points at 72 per inch; e.g. 8.5 inches becomes 612.
        double SCALE = 72.0*1.0;
        sizes[PAGE_X] = Unit.convertUnitToInch(pageSize.x)*72.0;
        sizes[PAGE_Y] = Unit.convertUnitToInch(pageSize.y)*72.0;
        sizes[PAGE_WIDTH] = Unit.convertUnitToInch(pageSize.width)*SCALE;
        sizes[PAGE_HEIGHT] = Unit.convertUnitToInch(pageSize.height)*SCALE;
        sizes[PRINTABLE_X] = Unit.convertUnitToInch(printSize.x)*SCALE;
        sizes[PRINTABLE_Y] = Unit.convertUnitToInch(printSize.y)*SCALE;
        sizes[PRINTABLE_WIDTH] = Unit.convertUnitToInch(printSize.width)*SCALE;
        sizes[PRINTABLE_HEIGHT] = Unit.convertUnitToInch(printSize.height)*SCALE;

        return sizes;
    }

    private java.awt.Point pagePosition(int index, PageFormat pageFormat, java.awt.Rectangle imageRect) {
        int PX = roundToInt(pageFormat.getPaper().getImageableX());
        int PY = roundToInt(pageFormat.getPaper().getImageableY());
        int wid = roundToInt(pageFormat.getImageableWidth());
        int hei = roundToInt(pageFormat.getImageableHeight());
        // Row is index / columnCount and column is the remainder; the tile shifts left one
        // imageable width per column and up one height per row. E.g. 3 columns, index 4, wid 540,
        // PX 36: row 1, column 1, x = 36 - 540 + 1 = -503.
        int y = PY - (index/columnCount)*hei;
        int x = PX - (index - (index/columnCount)*columnCount)*wid;
        return new java.awt.Point(x+1,y+1);
    }

    @Override
    public void doPrint() {

        // Resolution is forced to 72 for the whole job and restored in finally, even when printing
        // fails.
        int myRes = curComm.getResolution();

        curComm.setResolution(72);
        res = 72;

        try {
            // Runs the job with the book set by the static print; printer errors are logged, not
            // rethrown.
            printerJob.print();
        }
        catch (java.awt.print.PrinterException e) {
            if(JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
        }
        }
        finally {
            curComm.setResolution(myRes);
        }
    }
}
