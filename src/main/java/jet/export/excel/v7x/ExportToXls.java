/*
 * Exports report pages to a v7-style Excel workbook by walking the same page enumeration twice.
 * While recording is true, every page's object tree is visited only to register each object's
 * horizontal extent with one column layout shared by the whole export and its vertical extent with
 * a per-page row layout, which is queued in pendingRows. Shape bounds are stored by key in the
 * same pass. With recording false, the pages are replayed: each page takes its queued row layout
 * back, object positions are mapped to cell indexes, and cells, images, charts and shapes are
 * written. Row heights and column widths are applied, and a new sheet starts once the row count
 * passes maxRows. offsetStack carries the accumulated container origin down the tree in both
 * passes.
 */
package jet.export.excel.v7x;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.export.ExpException;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.RichTextLabelCell;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.CommuInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.excel.v7x.xlsAffix.ReadyTextCell;
import jet.export.relayout.crosstab.api.DrawingCrosstab;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.image.ImageResource;

/**
 * The per-page row layouts made in the recording pass are consumed in order by the writing pass,
 * so both passes must see the same pages in the same order. Every add method below branches on
 * recording: it either registers coordinates or looks them up and writes.
 */
class ExportToXls extends ExportToXls1
{
  //是否是第一遍执行
  private boolean recording = true;
  //是否是横向布局,需要计算第一页
  private boolean landscape;
  //是否为第一页
  private boolean firstPage = true;
  //页大小在报表中是稳定的
  private boolean pageSizeStable;
  
  //内容部分的底部
  private int contentBottom = 0;
  //脚注部分的头
  private int footerTop = pageHeight;
  
  /**
   * Each container push adds its own x and y to the offset on top, and every push is paired with a
   * pop in the same method. Its bottom element is the page origin pushed in publish, which
   * addShapeToSheet reads through elementAt(0).
   */
  private Stack offsetStack;

  /**
   * Queue of RowLayout objects, one per processed page: put in the recording pass and polled in
   * the writing pass, so each page is written against the rows registered for it.
   */
  private PageRowColQueue pendingRows;
  
  /**
   * Row layout of the page being processed; the recording pass creates a new one per page and the
   * writing pass replaces it with the next polled one.
   */
  private RowLayout rowLayout;
  
  /**
   * Created once per export and never replaced, so every page and every sheet share the same
   * column grid; each new ColumnWidthInfo is seeded from its widths.
   */
  private ColLayout colLayout;
  
  /**
   * Maps shapeKey strings to int arrays {left, right, top, bottom} in page units; filled while
   * recording and read back while writing.
   */
  private Hashtable shapeBounds = new Hashtable();
  
  /**
   * Per-template occurrence counters behind shapeKey; cleared at each page start in both passes so
   * the nth shape of a template on a page gets the same key in both passes.
   */
  private Hashtable templateCounts = new Hashtable();
  
  /**
   * Heights for the current page's rows, rebuilt from the row layout before each page is written;
   * placeField marks word-wrapped rows in it.
   */
  private RowHeightInfo rowHeightInfo;
  
  /**
   * Column widths collected for the sheet being written; applied and replaced each time a sheet is
   * closed.
   */
  private ColumnWidthInfo columnWidthInfo;
  
  /**
   * One Vector per sub-report being recorded, holding that sub-report's DSSection and DSGroup
   * children in visit order; addShapeToSheet resolves attach indexes against the top Vector
   * instead of the page.
   */
  private Stack vectorStack;

  /**
   * Only hands the arguments to the base class; layouts, queues and stacks are created in publish.
   */
  public ExportToXls(Communicator communicator, ExcelParameter parameter)
  {
    super(communicator, parameter);
  }

  @Override
  public void setExcelCache(ColumnFormatCache cache) {
    super.setExcelCache(cache);
    // Every cache handed to this exporter has its columned flag turned off, whatever the base
    // class set.
    cache.setIsColumned(false);
  }

  /**
   * Runs the recording pass and then the writing pass, then writes formulas and report links.
   * free() sits in the finally block, so the row-layout queue and the formula helper are released
   * even when a pass throws.
   */
  @Override
  public void publish() throws ExpException, DocumentException, JRStopEngineException, IOException, OutOfSpaceException
  {
    Runtime.getRuntime();
    showingWaitMessage("Before export to normal excel");
    initial();
    long startTime = 0L;
    boolean trace = JRLog.isTrace(JRLog.I);
    if (trace) {
      startTime = System.currentTimeMillis();
      JRLog.indent("Export to JReport v7 excel");
      JRLog.trace(JRLog.I, 4402301, new Timestamp(startTime));
    }
    if (isErrorLog) {
      JRLog.indent("To JReport v7 excel Error information");
    }
    // A new offset stack is made per call; the (0,0) page origin is pushed once before the
    // recording loop and replaced once before the writing loop.
    this.offsetStack = new Stack();
   
    
    try
    {
      long registerStart = System.currentTimeMillis();
    
      //当前page的序号
      int pageIndex = 0;
      RowColInfoCache rowColInfoCache = new RowColInfoCache();
      // Unlike the row layouts made per page below, this column layout spans the whole export.
      this.colLayout = rowColInfoCache.createColLayout(3800, this.excelParameter.isExportShape());
      
      this.excelFormular.resetCommunicator(this.commu);
      CommEnumeration enumeration = new CommEnumeration(this.commu);
      // Page origin for the recording pass; it stays at the bottom of the stack while containers
      // push and pop above it.
      this.offsetStack.push(new Offset(0, 0));
      
      // commuInfos records, for each communicator met, the page number where its pages begin; the
      // main communicator is entered first.
      commuInfos = new Stack();
      
      this.commuInfos.push(new CommuInfo(this.commu, pageNum));
      
      //预留处理处于表尾部的行引用
      pendingRows = new PageRowColQueue(4,this.excelCache);
      // first pass: record the row and column layout of every page
      while (enumeration.hasMoreElements()) {
        // Counters are cleared before the previous page's shapes are flushed, so their keys count
        // from 0 as they will when that page is written in the second pass.
        templateCounts.clear();
 
        // Shapes collected from the previous page are registered here, before a new row layout
        // replaces that page's layout, with pageNum stepped back so their keys carry the number of
        // the page they came from.
        pageNum -= 1;
        writePageShapes();
        pageNum += 1;
        pageIndex++;
        // Pages before debugContinueV are fetched and discarded; debugBreakV below ends the loop
        // after a given page.
        if (pageIndex < debugContinueV) {
          enumeration.nextElement();
          continue;
        }
        // A new row layout per page, queued at once so the writing pass polls them in this same
        // order.
        this.rowLayout = rowColInfoCache.createRowLayout(1152, this.excelParameter.isExportShape());
        pendingRows.put(this.rowLayout);
        // Gives the engine a chance to stop the export between pages.
        ExportUtil.checkStop(this.commu);
        this.curCom = enumeration.getCurrentCommunicator();
        // Time spent fetching pages accumulates in layoutTime, which the final trace subtracts
        // from the total export time.
        long fetchStart = System.currentTimeMillis();
        DSPage page = (DSPage)enumeration.nextElement();
        long fetchEnd = System.currentTimeMillis();
        this.layoutTime = (this.layoutTime + fetchEnd - fetchStart);
        // The recording pass only reads the page size; landscape and size stability are tracked in
        // the writing pass.
        getPageSize(page);
        // When the page comes from a communicator other than the last recorded one, comNum
        // advances, a CommuInfo starting at this page is pushed and the formula helper is switched
        // to the new communicator.
        if (!this.curCom.equals(((CommuInfo)this.commuInfos.peek()).getCommu()))
        {
          this.comNum += 1;
          this.commuInfos.push(new CommuInfo(this.curCom, pageNum));
          
          this.excelFormular.resetCommunicator(this.curCom);
        }
        this.excelFormular.setCurrentPageNumber(pageNum);
        // Formulas are registered only in this pass, before the page's objects are recorded.
        this.excelFormular.registerFormular(page);
        addPageContent(page);
        pageNum += 1;
        if (pageIndex == debugBreakV) { break;
        }
      }
      // After the loop the last page's shapes are still pending; stepping pageNum back gives them
      // that page's number, the same number pageNum holds when that page's shapes are written in
      // the next loop.
      pageNum -= 1;
      templateCounts.clear();
      writePageShapes();
      pageNum += 1;
      // Replaces the page origin for the writing pass; nothing above it remains because every
      // container push was popped.
      this.offsetStack.pop();
      this.offsetStack.push(new Offset(0, 0));
      long registerEnd = System.currentTimeMillis();
      
      if (trace) {
        JRLog.trace(JRLog.I, "Normal excel registr color times(" + (registerEnd - registerStart) + ")");
      }
      // Page numbering, communicator count and the communicator stack restart so the writing pass
      // rebuilds them exactly as the recording pass did.
      pageNum = 1;
      this.comNum = -1;
      this.commuInfos = new Stack();
      
      this.commuInfos.push(new CommuInfo(this.commu, pageNum));
      
      int outPageIndex = 0;
      // From here every add method looks up and writes instead of registering.
      this.recording = false;
      // Set after each written page; the next iteration then marks that page's row layout reusable
      // before polling the next, so a layout is released only after its page is fully written.
      boolean rowLayoutUsed = false;
      this.excelCache.resetKey();
      this.excelCache.setCurBeginPageNumber(pageNum - 1);
      long pageTime = 0L;
      long layoutStart = System.currentTimeMillis();
      enumeration = new CommEnumeration(this.commu);
      
      this.excelFormular.resetCommunicator(this.commu);
      // hasSum is read after the formula helper has been pointed back at the main communicator.
      this.hasSum = this.excelFormular.hasSummary();
      
      // pageRows is the row count of the last written page; footerRows is the footer row count of
      // the previous page when it stayed on the same sheet, and 0 after a sheet was closed.
      int pageRows = 0;
      int footerRows = 0;
      
      // True at the start of each sheet; with isOneHeaderFooter set, addPageContent writes the
      // page header only while this is true.
      this.isFirstOutPage = true;
      // The first sheet's width table starts from the shared column layout's widths.
      this.columnWidthInfo = new ColumnWidthInfo(this.colLayout.getColWidth());
      // second pass: write the cells using the recorded layouts
      while (enumeration.hasMoreElements()) {
        // The previous page's layout is handed back for reuse only now, after its footer rows have
        // been used to set footerRows.
        if (rowLayoutUsed) {
          this.rowLayout.setCanReuse(true);
          rowLayoutUsed = false;
        }
        templateCounts.clear();
        outPageIndex++;
        if (outPageIndex < debugContinueV) {
          enumeration.nextElement();
          continue;
        }
        // Moves back over the previous page's footer rows, so this page starts where that footer
        // began. Example: a page written from row 100 with 20 rows, 3 of them footer rows, leaves
        // currentSheetRow at 120; the next page starts at 117.
        this.currentSheetRow -= footerRows;
        // Polls in the order the recording pass queued, so this is the layout recorded for the
        // page fetched below.
        this.rowLayout = ((RowLayout)pendingRows.poll());
        // currentSheetRow is 0 only for the first page of a sheet, so later pages on the same
        // sheet are written without their layout's header information.
        if (this.currentSheetRow != 0) {
          this.rowLayout.removeHeaderInfo();
        }
        ExportUtil.checkStop(this.commu);
        this.curCom = enumeration.getCurrentCommunicator();
        if (!this.curCom.equals(((CommuInfo)this.commuInfos.peek()).getCommu()))
        {
          this.comNum += 1;
          this.commuInfos.push(new CommuInfo(this.curCom, pageNum));
          
          this.excelFormular.resetCommunicator(this.curCom);
        }
        long fetchStart = System.currentTimeMillis();
        DSPage page = (DSPage)enumeration.nextElement();
        long fetchEnd = System.currentTimeMillis();
        this.layoutTime = (this.layoutTime + fetchEnd - fetchStart);
        
      
        // Besides reading the page size, this tracks landscape orientation and whether all pages
        // share one size.
        getLandScapeAndPageSize(page);
        long pageStart = System.currentTimeMillis();
        this.excelFormular.setCurrentPageNumber(pageNum);
        // Row heights come from the layout recorded for this page; placeField may mark some rows
        // as word-wrapped before they are applied.
        this.rowHeightInfo = new RowHeightInfo(this.rowLayout.getRowHeight());
        addPageContent(page);
        // Heights are applied from currentSheetRow, before it is advanced below, so they land on
        // this page's rows.
        applyRowHeights(this.worksheet, this.rowHeightInfo.getHeights());
        // The page's own shapes go into its rows now, under the page number they were recorded
        // with.
        writePageShapes();
        long pageEnd = System.currentTimeMillis();
        pageTime += pageEnd - pageStart;
        // endRow is start row plus the page's row count; together with the sheet number it is
        // stored as this page's bookmark.
        pageRows = this.rowLayout.getRowNum();
        int endRow = this.currentSheetRow + pageRows;
        //save page info
        this.bookmarks.put(pageNum, new int[] { getCurrentSheetNum(), 
                    		this.currentSheetRow, endRow });
        //next page
        pageNum += 1;
        this.currentSheetRow += pageRows;
        if (outPageIndex == debugBreakV) { break;
        }
        // Past maxRows the sheet is closed. currentSheetRow goes back to the start of the last
        // page, because queued footers are placed using that page's row layout. Then footers,
        // shapes, column widths and window options are written and the sheet is added to the
        // workbook.
        if (this.currentSheetRow > maxRows) {
          this.currentSheetRow -= pageRows;
          writePageFooters();
          this.pageFooter.clear();
          writePageShapes();
          this.pageShapes.clear();
          // Widths gathered for this sheet are applied, and the next sheet starts again from the
          // shared column layout.
          applyColumnWidths(this.worksheet, this.columnWidthInfo.getWidths());
          this.columnWidthInfo = new ColumnWidthInfo(this.colLayout.getColWidth());
          
          this.worksheet.setWindowsOption(this.windowsOptions);
          this.workbook.addSheet(this.worksheet);
        
          // A null worksheet makes addPageContent open a new sheet on the next page.
          this.worksheet = null;
          this.currentSheetRow = 0;
          footerRows = 0;
          
          this.isFirstOutPage = true;
        } else {
          // Kept so the next page starts on top of this page's footer rows.
          footerRows = this.rowLayout.getFooterRowNum();
        }
        rowLayoutUsed = true;
      }
      // The same closing as above for the last sheet: step back to the last page's start rows,
      // then write the queued footers and shapes.
      this.currentSheetRow -= pageRows;
      pageNum -= 1;
      writePageFooters();
      this.pageFooter.clear();
      writePageShapes();
      this.pageShapes.clear();
      
      // worksheet is null when the last page also closed a sheet, in which case no extra sheet is
      // added.
      if (this.worksheet != null) {
        applyColumnWidths(this.worksheet, this.columnWidthInfo.getWidths());
        this.worksheet.setWindowsOption(this.windowsOptions);
        this.workbook.addSheet(this.worksheet);
      }
      // Formulas are written only after every sheet has been added, so references to any sheet can
      // be resolved.
      writeFormulars();
      long layoutEnd = System.currentTimeMillis();
      
      if (trace) {
        JRLog.trace(JRLog.I, "Normal excel layout times(" + (layoutEnd - layoutStart) + ")");
        JRLog.trace(JRLog.I, "get pages in the second times(" + pageTime + ")");
        ExcelFormularImp formularImp = (ExcelFormularImp)this.excelFormular;
        JRLog.trace(JRLog.I, "tread formular in make table1 in two times(" + formularImp.treadTimes + ")");
        JRLog.trace(JRLog.I, "count c1(" + formularImp.subReportCount + ")c2(" + formularImp.containerCount + ")c3(" + formularImp.tableCellCount + ")c4(" + formularImp.dbFieldCount + ")");
        JRLog.trace(JRLog.I, "Trans times (" + formularImp.transTimes + ")t1(" + formularImp.transTimes1 + ")t2(" + formularImp.transTimes2 + ")");
      }
      addReportLink();
      pageNum += 1;
    } finally {
      // Runs whether or not a pass threw; the trace and log lines below run only on success.
      free();
    } 
    
    if (isErrorLog) {
      JRLog.deIndent("To JReport v7 excel Error information");
    }
   if (trace) {
      long endTime = System.currentTimeMillis();
      JRLog.trace(JRLog.I, 4402302, 
        new Timestamp(endTime));
      // The reported time leaves out page fetching, which layoutTime accumulated in both passes.
      JRLog.trace(JRLog.I, 4402303, Long.valueOf(
        endTime - startTime - this.layoutTime));
      JRLog.trace(JRLog.I, "To String times(" + this.stringTime + ")");
      
      JRLog.deIndent("Export to JReport v7 excel");
    }
    if (JRLog.isAd()) {
      JRLog.print("Successed produce the JReport v7 format excel");
    }
    showingWaitMessage("Afeter export to normal excel");
  }
  
  /**
   * The first call fixes landscape from the first page and assumes a stable page size. Example:
   * first page 1100 wide and 850 high gives landscape true. Later calls reread the size; only when
   * both height and width differ from the previous page is the size marked unstable and landscape
   * cleared. After that the size is just read, and landscape stays false.
   */
  protected final void getLandScapeAndPageSize(DSPage page)
  {
    if (this.firstPage) {
      getPageSize(page);
      if (this.pageWidth > this.pageHeight) {
        this.landscape = true;
      } else
        this.landscape = false;
      this.pageSizeStable = true;
      this.firstPage = false;
    } else if (this.pageSizeStable) {
      int oldHeight = this.pageHeight;
      int oldWidth = this.pageWidth;
      getPageSize(page);
      // A page that differs from the previous one in only one dimension keeps the size marked
      // stable.
      if ((oldHeight != this.pageHeight) && (oldWidth != this.pageWidth)) {
        this.pageSizeStable = false;
        this.landscape = false;
      }
    } else {
      getPageSize(page);
    }
  }

  /**
   * One array slot per page row, applied from currentSheetRow downward. Zero or negative heights
   * and heights from 1000 through 1158 are skipped, so those rows get no explicit height. Example:
   * heights {0, 1100, 2400} at currentSheetRow 40 leave rows 40 and 41 alone and set row 42.
   */
  private void applyRowHeights(ExcelWorkSheet sheet, int[] heights)
    throws DocumentException
  {
    int row = this.currentSheetRow;
    for (int i = 0; i < heights.length; i++) {
      int height = heights[i];
      if ((height > 0) && ((height > 1158) || (height < 1000))) {
        int points = convertUnitToPoint(height);
        // Caps the point value at Short.MAX_VALUE so the cast to short cannot wrap to a negative
        // height.
        if (points > 32767) points = 32767;
        sheet.setRowHeight(row, (short)points);
      }
      row++;
    }
  }

  /**
   * Widths from 480 through 564 are skipped, as are widths that convert to zero points, so those
   * columns keep the sheet's own width. Other widths are converted to points and capped so the
   * cast to short cannot wrap.
   */
  private void applyColumnWidths(ExcelWorkSheet sheet, int[] widths)
  {
    if (sheet == null) return;
    if ((widths == null) || (widths.length == 0)) return;
    for (short s = 0; s < widths.length; s = (short)(s + 1)) {
      int width = widths[s];
      if ((width > 564) || (width < 480)) {
        int points = convertUnitToPoint(width);
        if (points > 32767) points = 32767;
        short shortWidth = (short)points;
        if (shortWidth > 0)
          sheet.setColWidth(s, shortWidth);
      }
    }
  }

  /**
   * Writes the footer sections queued in pageFooter by addPageContent. They go through the body
   * path with areaType -1, so they are placed using the row layout current at the time of the
   * call.
   */
  private void writePageFooters()
    throws JRStopEngineException, DocumentException, IOException
  {
    for (int i = 0; i < this.pageFooter.size(); i++) {
      DSSection section = (DSSection)this.pageFooter.get(i);
      addContainer(section, 0, null, false, (byte)-1);
      // The content-bottom and footer-top bounds are updated here only while writing, the opposite
      // of addPageContent, which updates them only while recording.
      if (this.recording) continue; treatContentTopAndBottom(section);
    }
    // Clearing here keeps a footer from being written twice if the caller's own clear is skipped.
    this.pageFooter.clear();
  }

  /**
   * While recording this registers each pending shape's bounds, and while writing it draws them.
   * The list is emptied afterwards so each collected shape is handled once per pass.
   */
  private void writePageShapes()
    throws DocumentException, IOException
  {
    for (int i = 0; i < this.pageShapes.size(); i++) {
      addShapeToSheet((DSShape)this.pageShapes.get(i));
    }
    this.pageShapes.clear();
  }

  /**
   * Sends each exportable top-level page child to its handler. Page headers and footers depend on
   * isOneHeaderFooter; without it they are ordinary sections. Shapes are only collected here and
   * are handled later by writePageShapes.
   */
  private void addPageContent(DSPage page)
    throws JRStopEngineException, DocumentException, IOException
  {
    List children = page.getChildren();
    if ((children == null) || (children.size() == 0)) return;
    // In the writing pass this drops any footers queued by the previous page, so when a sheet
    // closes only the last page's footers are written.
    this.pageFooter.clear();
    // A worksheet is created lazily on the first written page of each sheet.
    if (!this.recording) {
      if (this.worksheet == null)
        initialNewSheet();
    }
    else {
      // Reset per recorded page so shapes without attach targets use this page's header bottom and
      // footer top.
      this.contentBottom = 0;
      this.footerTop = this.pageHeight;
    }
    for (int i = 0; i < children.size(); i++) {
      JRObjectResult result = getRealObject((JRObjectResult)children.get(i));
      int objectType = result.getObjectType();
      if (!isExport(result)) {
        continue;
      }
      if ((result instanceof DSSection)) {
        int addSection = 0;
        // With isOneHeaderFooter set, a header is written as an ordinary section on the first
        // output page of a sheet. On other pages it is recorded through addHeaderFooter with
        // areaType 0, or skipped while writing.
        if (objectType == DSTemplatible.PAGE_HEADER_PANEL) {
          if (this.isOneHeaderFooter) {
            if (this.isFirstOutPage)
              addSection = 1;
            else if (this.recording) {
              addHeaderFooter((DSSection)result, (byte)0);
            }
            else addSection = 0;
          }
          else
          {
            addSection = 1;
          }
        } else if (objectType == DSTemplatible.PAGE_FOOTER_PANEL) {
          // With isOneHeaderFooter set, footers are recorded with areaType 1 while recording.
          // While writing they are queued in pageFooter and written only when the sheet closes.
          if (this.isOneHeaderFooter) {
            if (this.recording)
              addHeaderFooter((DSSection)result, (byte)1);
            else
              this.pageFooter.add((DSSection)result); 
          } else {
            addSection = 1;
          }
        } else { addSection = 1; }
        // Ordinary sections are recorded with areaType -1; while recording, header and footer
        // panels also widen the content and footer bounds used for shape edges.
        if (addSection != 0) {
          addContainer((DSSection)result, 0, null, false, (byte)-1);
          if (this.recording) treatContentTopAndBottom((DSSection)result);
        }
      } else {
        DSShape shape;
        if ((result instanceof DSShape)) {
          shape = (DSShape)result;
          // Shapes are handled by writePageShapes: at the start of the next page while recording,
          // right after this page's content while writing.
          this.pageShapes.add(shape);
        } else if (objectType == DSTemplatible.REPORT_BODY) {
          // The report body is wrapped in the cache's container begin/end calls, like sub-reports
          // in addObject.
          this.excelCache.handleContainerBegin((DSBody)result);
          addContainer((DSBody)result, 0, null, false, (byte)-1);
          this.excelCache.handleContainerEnd((DSBody)result);
        } else {
          notHandleObject(result);
        }
      } }
    // Any later page on the same sheet is no longer the first output page.
    this.isFirstOutPage = false;
  }

  /**
   * areaType 0 marks header rows and 1 marks footer rows; the value travels down to addRowSpan and
   * addSimpleRowSpan.
   */
  private void addHeaderFooter(DSSection section, byte areaType) throws JRStopEngineException, DocumentException, IOException
  {
    addContainer(section, 0, null, false, areaType);
  }
  
  /**
   * contentBottom can only grow and footerTop only shrink. Example: a header panel at y 0 with
   * height 900 and a footer at y 10000 on a page 11000 high give contentBottom 900 and footerTop
   * 10000.
   */
  protected void treatContentTopAndBottom(DSSection section) {
    int objectType = section.getObjectType();
    if (objectType == DSTemplatible.PAGE_HEADER_PANEL) {
      int bottom = section.getY() + section.getHeight();
      if (bottom > this.contentBottom) this.contentBottom = bottom; 
    }
    else { if (objectType == DSTemplatible.PAGE_FOOTER_PANEL) {
        int top = section.getY();
        if (top < this.footerTop) this.footerTop = top;
      }
    }
  }

  /**
   * While recording, this computes the shape's page bounds from its two attach points, registers
   * the spanned columns and rows, and stores the bounds under shapeKey. While writing, it looks
   * the bounds up again, turns them into a cell range and adds the shape. Both passes call
   * shapeKey once per shape, so shapes must be visited in the same order in both.
   */
  private void addShapeToSheet(DSShape shape) throws DocumentException, IOException
  {
    int objectType = shape.getObjectType();
    String key = shapeKey(shape);
    
    if (this.recording)
    {
      int left;
      int top;
      int right;
      int bottom;
      // The attach coordinates are read as properties; if that lookup throws
      // ArrayIndexOutOfBoundsException, all four start at 0.
      try {
        left = getIntPropertyByName(shape, "TopAttachPosX");
        top = getIntPropertyByName(shape, "TopAttachPosY");
        right = getIntPropertyByName(shape, "BottomAttachPosX");
        bottom = getIntPropertyByName(shape, "BottomAttachPosY");
      }catch(ArrayIndexOutOfBoundsException e){
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
      }

      
      // An index of -1 means that end has no attached object; a fallback edge is chosen for it
      // below.
      int topAttachIndex = shape.getTopAttachIndex();
      int bottomAttachIndex = shape.getBottomAttachIndex();
      
      int topFixed = 0;
      int bottomFixed = 0;
      
      // an unattached end of a shape inside a sub-report sticks to the edge of its header or footer
      if (((topAttachIndex == -1) || (bottomAttachIndex == -1)) && ((shape.getParent() instanceof DSSubReport))) {
        int headerHeight = 0;
        int footerHeight = 0;
        DSSubReport subReport = (DSSubReport)shape.getParent();
        
        // Only sub-reports of type SECTION_OBJECT fix the free ends: top at the total page-header
        // height, bottom at the sub-report height minus the page-footer height. Example: headers
        // 300, footers 200, height 2000 give top 300 and bottom 1800. A fixed end is not passed
        // through absolutePosition, only shifted by the page origin.
        if (subReport.getObjectType() == DSTemplatible.SECTION_OBJECT) {
          List children = subReport.getChildren();
          for (int i = 0; i < children.size(); i++) {
            JRObjectResult child = getRealObject((JRObjectResult)children.get(i));
            int childType = child.getObjectType();
            if ((child instanceof DSSection)) {
              if (childType == DSTemplatible.SECTION_PAGEHADER) {
                headerHeight += ((DSSection)child).getHeight();
              } else if (childType == DSTemplatible.SECTION_PAGEFOOTER) {
                footerHeight += ((DSSection)child).getHeight();
              }
            }
          }
          if (topAttachIndex == -1) {
            top = headerHeight;
            topFixed = 1;
          }
          if (bottomAttachIndex == -1) {
            bottom = subReport.getHeight() - footerHeight;
            bottomFixed = 1;
          }
        }
        
      }
      
      // Inside a sub-report being recorded, attach indexes point into that sub-report's collected
      // sections and groups; otherwise they point into the page's objects, found by climbing
      // parents to the DSPage.
      Vector vector = (this.vectorStack != null) && (!this.vectorStack.empty()) ? (Vector)this.vectorStack.peek() : null;
      JRVisiableResult topResult;
      JRVisiableResult bottomResult;      
      if ((vector == null) || (vector.isEmpty())) {
        if ((topAttachIndex == -1) && (bottomAttachIndex == -1)) {
          topResult = null;
          bottomResult = null;
        }
        else {
          Containable parent = shape.getParent();
          while (!(parent instanceof DSPage)) {
            parent = ((JRObjectResult)parent).getParent();
          }
          topResult = topAttachIndex == -1 ? null : (JRVisiableResult)((DSPage)parent).getObject(topAttachIndex);
          bottomResult = bottomAttachIndex == -1 ? null : (JRVisiableResult)((DSPage)parent).getObject(bottomAttachIndex);
        }
      }
      else {
        topResult = topAttachIndex == -1 ? null : (JRVisiableResult)vector.elementAt(topAttachIndex);
        bottomResult = bottomAttachIndex == -1 ? null : (JRVisiableResult)vector.elementAt(bottomAttachIndex);
      }

      Point position;
      
      if (topFixed == 0) {
        if (topResult != null) {
          // An invisible attach target ends the method before any bounds are stored, so the
          // writing pass finds no key and draws nothing for this shape.
          if (getInvisible(topResult)) return;
          // A section target with a positive startYPos has it subtracted from the attach y before
          // the section's page position is added.
          if (((topResult instanceof DSSection)) && (((DSSection)topResult).getStartYPos() > 0)) {
            top -= ((DSSection)topResult).getStartYPos();
          }
          position = absolutePosition(topResult);
          left += position.x;
          top += position.y;
        } else {
          top = this.contentBottom;
        }
      }
      if (bottomFixed == 0) {
        if (bottomResult != null) {
          if (getInvisible(bottomResult)) return;
          if ((bottomResult instanceof DSSection)) {
            // A line ending within 0.015 inch of its bottom section's height is snapped to that
            // height. Example: section 1.00 inch high, bottom at 0.99 inch gives a difference of
            // 0.01, so bottom becomes the section height. A bottom below the section edge also
            // snaps, since the difference is then negative.
            if ((objectType == DSTemplatible.LINE) && 
              (Unit.convertUnitToInch(bottomResult.getHeight()) - Unit.convertUnitToInch(bottom) <= 0.015D))
            {
              bottom = bottomResult.getHeight();
            }
            if (((DSSection)bottomResult).getStartYPos() > 0) {
              bottom -= ((DSSection)bottomResult).getStartYPos();
            }
          }
          position = absolutePosition(bottomResult);
          right += position.x;
          bottom += position.y;
        } else {
          bottom = this.footerTop;
        }
      }
      
      // The bottom element (the page origin) is used rather than the top, because the positions
      // above are already measured from the page.
      Offset origin = (Offset)this.offsetStack.elementAt(0);
      left += origin.dx;
      top += origin.dy;
      right += origin.dx;
      bottom += origin.dy;
      
      // Layouts take the smaller coordinate first; the stored bounds keep the original order so
      // the writing pass can restore the direction.
      if (right < left) {
        this.colLayout.addShapeObj(right, left);
      } else {
        this.colLayout.addShapeObj(left, right);
      }
      if (bottom < top) {
        this.rowLayout.addShapeObj(bottom, top);
      } else {
        this.rowLayout.addShapeObj(top, bottom);
      }
      // Order {left, right, top, bottom}; the writing pass reads the same indexes.
      int[] bounds = new int[] { left, right, top, bottom };
      
      this.shapeBounds.put(key, bounds);
    }
    else {
      // No stored bounds means the shape was dropped while recording (for example an invisible
      // target), so nothing is drawn.
      int[] bounds = (int[])this.shapeBounds.get(key);
      if(bounds == null)     	 
      {
      	return;
      }
      
      int left = bounds[0];
      int right = bounds[1];
      int top = bounds[2];
      int bottom = bounds[3];
      SpanInfo colSpan;
      // The same smaller-first order as when registering is needed for the layouts to find the
      // span.
      if (right < left) {
        colSpan = this.colLayout.getShapeCol(right, left);
      } else {
        colSpan = this.colLayout.getShapeCol(left, right);
      }
      SpanInfo rowSpan;
      if (bottom < top) {
        rowSpan = this.rowLayout.getShapeRow(bottom, top);
      } else {
        rowSpan = this.rowLayout.getShapeRow(top, bottom);
      }
      // The last column and row are index plus span. Example: a column span with index 3 and span
      // 2 gives columns 3 to 5; a row index of 4 at currentSheetRow 60 gives first row 64.
      int firstCol = colSpan.getIndex();
      int lastCol = firstCol + colSpan.getSpan();
      int firstRow = rowSpan.getIndex() + this.currentSheetRow;
      int lastRow = firstRow + rowSpan.getSpan();
      // Swapping restores the shape's direction. Example: a line with top 900 and bottom 100 gets
      // first row after last row, so it is drawn rising rather than falling.
      if (right < left) {
        int temp = firstCol;
        firstCol = lastCol;
        lastCol = temp;
      }
      if (bottom < top) {
        int temp = firstRow;
        firstRow = lastRow;
        lastRow = temp;
      }
      LocInfo locInfo = this.factory.createLocInfo(firstCol, firstRow, lastCol, lastRow);
      // The spans' leftover amounts become offsets inside the last column and last row.
      locInfo.setRightOffset(colSpan.getExpValue());
      locInfo.setBottomOffset(rowSpan.getExpValue());
      ExcelShapeInfo shapeInfo = getShapeProp(shape, locInfo);
      this.worksheet.addShape(shapeInfo, locInfo);
    }
  }

  // key of a shape on the current page: template, page number and occurrence count of the template
  private String shapeKey(DSShape shape)
  {
    // The key is the template's string form, the page number and the occurrence count. Example:
    // three shapes of one template on page 4 get keys ending in _4_0, _4_1 and _4_2.
    DSTemplatible template = shape.getTemplate();
    Integer count = (Integer)this.templateCounts.get(template);
    // The first occurrence gets 0 and each later one the previous count plus 1.
    if (count == null)
      count = Integer.valueOf(0);
    else {
      count = Integer.valueOf(count.intValue() + 1);
    }
    this.templateCounts.put(template, count);

    return template + "_" + this.pageNum + "_" + count.toString();
  }
  
  /**
   * Adds the x and y of the result and of each ancestor up to, but not including, the DSPage. Each
   * y comes from getY with the parent's startYPos, so every level is measured as getY defines it
   * and not as its raw y.
   */
  private Point absolutePosition(JRVisiableResult result)
  {
    Containable parent = result.getParent();
    int x = result.getX();
    // A parent that is not a visible result contributes a startYPos of 0.
    int y = getY(result, (parent instanceof JRVisiableResult) ? ((JRVisiableResult)parent).getStartYPos() : 0);
    while (!(parent instanceof DSPage)) {
      JRVisiableResult current = (JRVisiableResult)parent;
      parent = ((JRObjectResult)parent).getParent();
      x += current.getX();
      y += getY(current, (parent instanceof JRVisiableResult) ? ((JRVisiableResult)parent).getStartYPos() : 0);
    }
    return new Point(x, y);
  }

  /**
   * An empty container returns before pushing, so no pop is needed. Otherwise the container's
   * origin is pushed, the exportable children are visited from the end of the zOrder list back to
   * the start, and the origin is popped. Children receive this container's startYPos as their
   * parentStartY.
   */
  private void addContainer(DSContainer container, int parentStartY, DSContainer parentContainer, boolean subSummary, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    List children = zOrder(container.getChildren());
    if ((children == null) || (children.size() == 0)) return;
    // The new offset is the parent offset plus this container's x and its y as worked out by getY.
    this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), container.getX(), 
      getY(container, parentStartY)));
    int startY = container.getStartYPos();
    for (int i = children.size() - 1; i >= 0; i--) {
      JRObjectResult result = getRealObject((JRObjectResult)children.get(i));
      if (isExport(result)) {
        addObject(result, startY, parentContainer, subSummary, areaType);
      }
    }
    this.offsetStack.pop();
  }

  /**
   * Direct page children and tables use their own y. Objects with startYPos 0 use y minus the
   * parent's startYPos (y 1500, parent start 1200 gives 300). Other non-sections give 0. Sections
   * under a SECTION_OBJECT, or under a SUB_REPORT when Embedded is set, give y minus the parent's
   * startYPos, floored at 0 (y 800, start 500 gives 300; y 400 gives 0). Any other section gives
   * 0.
   */
  private int getY(JRVisiableResult result, int parentStartY)
  {
    if ((result.getParent() instanceof DSPage)) {
      return result.getY();
    }
    if ((result instanceof DSTable))
    {
      return result.getY();
    }if (result.getStartYPos() == 0)
      return result.getY() - parentStartY;
    if (!(result instanceof DSSection)) return 0;
    int y = 0;
    if (result.getStartYPos() != 0) {
      int sectionY = 0;
      if ((result instanceof DSSection)) {
        JRObjectResult parent = (JRObjectResult)((DSSection)result).getParent();
        // The parent is cast to DSSubReport below only in these two parent types.
        if ((parent.getObjectType() == DSTemplatible.SECTION_OBJECT) || ((parent.getObjectType() == DSTemplatible.SUB_REPORT) && (CCUtil.getBooleanPropertyByName(result, "Embedded"))))
        {
          sectionY = Math.max(0, ((DSSection)result).getY() - ((DSSubReport)parent).getStartYPos());
        }
      }
      int relativeY = sectionY;
      if (relativeY > 0)
        y = relativeY;
      else y = 0;
    }
    return y;
  }

  /**
   * Sends each result to its handler by class and object type. Sub-reports are wrapped in the
   * cache's container begin/end calls. Buttons, filter controls and sliders are drawn through
   * their render under their own pushed offset. Fields whose startLine is -1 are skipped, and
   * anything unrecognised is logged through notHandleObject.
   */
  private void addObject(JRObjectResult result, int parentStartY, DSContainer parentContainer, boolean subSummary, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    int objectType = result.getObjectType();
    if ((result instanceof DSContainer)) {
      // Sections nested anywhere are walked as plain containers with the same sub-summary flag.
      if ((result instanceof DSSection)) {
        addContainer((DSSection)result, parentStartY, parentContainer, subSummary, areaType);
      } else
      switch (objectType) {
      // Sub-reports, floating components and section objects all take the sub-report path.
      case DSTemplatible.SUB_REPORT:
      case DSTemplatible.COMPFLOAT:
      case DSTemplatible.SECTION_OBJECT:
        this.excelCache.handleContainerBegin((DSSubReport)result);
        addSubReport((DSSubReport)result, parentStartY, parentContainer, areaType);
        this.excelCache.handleContainerEnd((DSSubReport)result);
        break;
      case DSTemplatible.CROSS_TAB:
        addCrossTab((DSCrossTab)result, parentStartY, areaType);
        break;
      case DSTemplatible.TEXTOBJECT:
        addContainer((DSSubReport)result, parentStartY, parentContainer, false, areaType);
        break;
      case DSTemplatible.MAP:
        addMap((DSMap)result, parentStartY, areaType);
        break;
      case DSTemplatible.G_MAP:
        addGoogleMap((DSGMap)result, parentStartY, areaType);
        break;
      case DSTemplatible.GEO_MAP:
        addGeoMap((DSGeoMap)result, parentStartY, areaType);
        break;
      case DSTemplatible.PARAGRAPH:
        addParagraph((DSParagraph)result, parentStartY, areaType);
        break;
      case DSTemplatible.NEW_TABLE:
        addTable((DSTableObject)result, parentStartY, parentContainer, areaType);
        break;
      case DSTemplatible.CHARTPLATFORM:
        addChartPlatform((DSChartPlatform)result, parentStartY, areaType);
        break;
      case DSTemplatible.MULTI_VALUE_BOX:
        addMultiValue((DSMultiValueContainer)result, parentStartY, areaType);
        break;
      case DSTemplatible.PARAMETER_FORM:
        addParameterForm((DSParameterForm)result, parentStartY, areaType);
        break;
      default:
        addContainer((DSContainer)result, parentStartY, parentContainer, subSummary, areaType);
      }
    }
    else if ((result instanceof DSPicture)) {
      addPicture((DSPicture)result, parentStartY, objectType, areaType);
    }
    else if ((result instanceof DSField)) {
      if (objectType == DSTemplatible.NAVIGATE_BUTTON) {
        DSNavigateButton button = (DSNavigateButton)result;
        int y = getY(button, parentStartY);
        // On a Stack, add places the element on top just like push, so the pop below removes it.
        this.offsetStack.add(new Offset((Offset)this.offsetStack.peek(), button.getX(), y));
        addRender(button.getRender(), areaType);
        this.offsetStack.pop();
      } else if (((DSField)result).getStartLine() != -1) {
        addField((DSField)result, parentStartY, subSummary, areaType, parentContainer);
      }
    } else if (objectType == DSTemplatible.FILTER_CONTROL) {
      DSFilterControl filterControl = (DSFilterControl)result;
      int y = getY(filterControl, parentStartY);
      this.offsetStack.add(new Offset((Offset)this.offsetStack.peek(), filterControl.getX(), y));
      addRender(filterControl.getRender(), areaType);
      this.offsetStack.pop();
    } else if (objectType == DSTemplatible.SLIDER) {
      DSSlider slider = (DSSlider)result;
      int y = getY(slider, parentStartY);
      this.offsetStack.add(new Offset((Offset)this.offsetStack.peek(), slider.getX(), y));
      addRender(slider.getRender(), areaType);
      this.offsetStack.pop();
    } else if ((result instanceof DSParagraphText)) {
      addText((DSParagraphText)result, parentStartY, areaType);
    }
    else if (objectType == DSTemplatible.UDO) {
      addVisibleResult((JRVisiableResult)result, parentStartY, areaType);
    } else
      notHandleObject(result);
  }

  /**
   * Uses the text's own origin inside the paragraph text plus the current offset, rather than
   * getY. Empty text and zero or negative heights are skipped in both passes, so the passes stay
   * in step.
   */
  private void addText(DSParagraphText paragraphText, int parentStartY, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    String text = paragraphText.getText();
    if ((text == null) || (text.length() <= 0)) return;
    Offset offset = (Offset)this.offsetStack.peek();
    int x = paragraphText.getX() + paragraphText.getTextX() + offset.dx;
    int y = paragraphText.getY() + paragraphText.getTextY() + offset.dy;
    int width = paragraphText.getWidth();
    // Width is capped at 8000 units so one long text does not stretch the column grid;
    // addParagraph uses a 5000 cap instead.
    if (width > 8000) width = 8000;
    int height = paragraphText.getHeight();
    if (height <= 0) return;
    addTextCell(x, y, width, height, text, paragraphText, areaType);
  }

  /**
   * With isOneHeaderFooter set, only the first part of a cross tab is handled. DrawingCrosstab
   * splits it into parts, which are registered into one MergedCrossTab while recording, or written
   * at currentSheetRow from the object fetched with poll while writing. Without it, each cross tab
   * gets its own NormalCrossTab, registered or written whole.
   */
  private void addCrossTab(DSCrossTab crossTab, int parentStartY, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    if (this.isOneHeaderFooter) {
      if (crossTab.isFirstPart()) {
        // The drawing is built with the current offset so its parts carry page coordinates.
        DrawingCrosstab drawing = DrawingCrosstab.getInstance(crossTab, this.excelCache, (byte)0, (Offset)this.offsetStack.peek());
        MergedCrossTab mergedCrossTab;
        if (this.recording) {
          // crossTabNum counts the merged cross tabs recorded across the export.
          this.crossTabNum += 1;
          mergedCrossTab = new MergedCrossTab();
          mergedCrossTab.setRowLayout(this.rowLayout, areaType);
          mergedCrossTab.setColLayout(this.colLayout);
          putToTable(crossTab, mergedCrossTab);
        } else {
          // The same MergedCrossTab stored by putToTable during recording, given the current
          // page's row layout before writing.
          mergedCrossTab = (MergedCrossTab)poll(crossTab);
          mergedCrossTab.setRowLayout(this.rowLayout, areaType);
          mergedCrossTab.setColLayout(this.colLayout);
          if (this.crossTabNum == 1) {
            DSCTField firstBodyField = drawing.getFirstBodyField();
            if (firstBodyField != null) {
              Offset offset = (Offset)this.offsetStack.peek();
              mergedCrossTab.setCurOffset(new Offset(offset, crossTab.getX(), crossTab.getY()));
              SizeInfo dimension = mergedCrossTab.getDimension(firstBodyField);
              int colIndex = dimension.getColIndex();
              if ((dimension.getRowIndx() + this.currentSheetRow < 30) && (colIndex < 20)) {
              }
            }
          }
        }
        while (drawing.hasMorePart()) {
          DSCrossTab part = drawing.nextPart();
          Offset offset = (Offset)this.offsetStack.peek();
          if (this.recording) {
            registerPartCrosstab(part, offset, mergedCrossTab);
          }
          else
          {
            writePartCrosstab(this.worksheet, part, offset, mergedCrossTab, this.currentSheetRow, 0);
          }
        }

        // Recording ends with addFinished; writing ends with clear, releasing the per-cross-tab
        // data.
        if (this.recording) mergedCrossTab.addFinished(); else
          mergedCrossTab.clear();
      }
    } else {
      // The non-merged path uses the current offset as is, without adding the cross tab's own
      // position here.
      Offset offset = (Offset)this.offsetStack.peek();
      NormalCrossTab normalCrossTab;
      if (this.recording) {
        normalCrossTab = new NormalCrossTab();
        normalCrossTab.setRowLayout(this.rowLayout, areaType);
        normalCrossTab.setColLayout(this.colLayout);
        putToTable(crossTab, normalCrossTab);
        registerPartCrosstab(crossTab, offset, normalCrossTab);
        normalCrossTab.addFinished();
      } else {
        normalCrossTab = poll(crossTab);
        normalCrossTab.setRowLayout(this.rowLayout, areaType);
        normalCrossTab.setColLayout(this.colLayout);
        writePartCrosstab(this.worksheet, crossTab, offset, normalCrossTab, this.currentSheetRow, 0);
        normalCrossTab.clear();
      }
    }
  }

  /**
   * Walks a sub-report's children under its own pushed offset. Shapes are deferred until all
   * children are visited, so attach indexes can resolve against the complete section list. While
   * writing, subSummary comes from the formula helper and is refreshed after every exported child.
   * TOCGRP children then feed the group sums.
   */
  private void addSubReport(DSSubReport subReport, int parentStartY, DSContainer parentContainer, byte areaType) throws JRStopEngineException, DocumentException, IOException
  {
    List children = zOrder(subReport.getChildren());
    int size = children.size();
    if (size == 0) return;
    boolean subSummary = false;
    Vector sections = null;
    
    List shapes = new Vector();
    // While recording, a fresh Vector is pushed for this sub-report and popped at the end, so
    // nested sub-reports each see their own list.
    if (!this.recording) {
      subSummary = this.excelFormular.hasSubSummary(subReport);
    } else {
      if (this.vectorStack == null)
        this.vectorStack = new Stack();
      sections = new Vector();
      this.vectorStack.push(sections);
    }this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), subReport.getX(), getY(subReport, parentStartY)));
    int startY = subReport.getStartYPos();
    boolean showHeader = true;
    boolean showFooter = true;
    // In one-header-footer mode a section object shows its page header only on its first part and
    // its page footer only on its last part.
    if ((this.isOneHeaderFooter) && (subReport.getObjectType() == DSTemplatible.SECTION_OBJECT)) {
      showHeader = subReport.isFirstPart();
      showFooter = subReport.isLastPart();
    }
    for (int i = 0; i < size; i++) {
      JRObjectResult child = getRealObject((JRObjectResult)children.get(i));
      int childType = child.getObjectType();
      // Group sums are collected whether or not the group is itself exported.
      if ((subSummary) && (childType == DSTemplatible.TOCGRP)) {
        this.excelFormular.getSubReportSum((DSGroup)child);
      }
      if (isExport(child)) {
        if ((child instanceof DSSection)) {
          boolean show = true;
          if (childType == DSTemplatible.SECTION_PAGEHADER)
            show = showHeader;
          else if (childType == DSTemplatible.SECTION_PAGEFOOTER)
            show = showFooter;
          if (show)
            addContainer((DSSection)child, startY, subReport, subSummary, areaType);
        } else if (childType == DSTemplatible.REPORT_BODY) {
          addContainer((DSBody)child, startY, subReport, false, areaType);
        } else if ((child instanceof DSContainer)) {
          if (childType == DSTemplatible.NEW_TABLE) {
            addTable((DSTableObject)child, startY, subReport, areaType);
          } else
            addContainer((DSContainer)child, startY, subReport, subSummary, areaType);
        } else if ((child instanceof DSShape))
          shapes.add((DSShape)child);
        else {
          addObject(child, startY, subReport, subSummary, areaType);
        }
        if (!this.recording)
          subSummary = this.excelFormular.hasSubSummary(subReport);
      }
      // Sections and groups are added even when not exported, so attach indexes count hidden ones
      // too.
      if ((this.recording) && ((child instanceof DSSection) || (child instanceof DSGroup)))
      {
        sections.add(child);
      }
    }
    if (!this.recording) {
      this.excelFormular.hasSubSummary(parentContainer);
    }
    // Runs before the Vector is popped, so these shapes resolve against this sub-report's
    // sections.
    for (int i = 0; i < shapes.size(); i++) {
      addShapeToSheet((DSShape)shapes.get(i));
    }
    if ((this.recording) && (this.vectorStack != null))
      this.vectorStack.pop();
    this.offsetStack.pop();
  }

  /**
   * Objects with zero or negative width or height are skipped in both passes. While recording, the
   * render takes a complex column and row span. While writing, a Column is built from it, and its
   * field at index 0 is treated as an ImageLink placed over the same span.
   */
  private void addRender(Render render, byte areaType) throws JRStopEngineException, DocumentException, IOException {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = render.getX() + offset.dx;
    int y = render.getY() + offset.dy;
    int width = render.getWidth();
    int height = render.getHeight();
    if ((width <= 0) || (height <= 0)) return;
    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      Column column = new Column(0, render, this.locale, 2, this.imageEngine, false, this.excelCache);
      ImageLink imageLink = (ImageLink)column.getField(0, this.factory);
      if (imageLink != null) {
        LocInfo locInfo = buildLocInfo(x, y, width, height);
       
        HyperLink link = imageLink.getLink();
        if (imageLink.getStyle() != null) writeImageLinkBackgroud(locInfo, this.worksheet, imageLink.getStyle());
        addImageToSheet(this.worksheet, imageLink.img, locInfo, link);
      }
    }
  }

  private Hashtable simpleObjs = new Hashtable();

  /**
   * Empty in this class; callers pass the ImageLink's style and cell range so a subclass can paint
   * a background there.
   */
  protected void writeImageLinkBackgroud(LocInfo locInfo, ExcelWorkSheet sheet, CellStyle style)
    throws DocumentException
  {
  }

  /**
   * areaType 0 registers header rows, 1 footer rows; any other value, such as the -1 used for
   * ordinary content, registers body rows.
   */
  private void addRowSpan(int y, int height, byte areaType)
  {
    switch (areaType) {
    case 0:
      this.rowLayout.addHeaderFooterComplexObj(y, height, true);
      break;
    case 1:
      this.rowLayout.addHeaderFooterComplexObj(y, height, false);
      break;
    default:
      this.rowLayout.addComplexObj(y, height);
    }
  }

  /**
   * Simple objects are later looked up as a single row and column index, while complex ones get an
   * index plus a span; the area split matches addRowSpan.
   */
  private void addSimpleRowSpan(int y, int height, byte areaType) {
    switch (areaType)
    {
    case 0:
      this.rowLayout.addHeaderFooterSimpleObj(y, height, true);
      break;
    case 1:
      this.rowLayout.addHeaderFooterSimpleObj(y, height, false);
      break;
    default:
      this.rowLayout.addSimpleObj(y, height);
    }
  }

  /**
   * Works out a field's box and registers it while recording, or passes it to placeField while
   * writing. Text fields are simple objects and all others complex. The box is clipped to the
   * containing container's size.
   */
  private void addField(DSField field, int parentStartY, boolean subSummary, byte areaType, DSContainer container)
    throws JRStopEngineException, DocumentException, IOException
  {
    boolean inParagraph = false;
    boolean splitLongText = true;
    if (container != null)
      inParagraph = container.getObjectType() == DSTemplatible.PARAGRAPH;
    Offset offset = (Offset)this.offsetStack.peek();
    int width = 0;
    // Inside a paragraph the width is the field width plus 150; elsewhere the Width property is
    // used, falling back to the field width when it is not positive.
    if (inParagraph) {
      width = field.getWidth() + 150;
    }
    else {
      width = getIntPropertyByName(field, "Width");
      if (width <= 0) width = field.getWidth();
    }
    boolean complex = !isTextField(field);
    if (width <= 0) width = field.getWidth();
    int x = field.getX() + offset.dx;
    if (this.recording) {
    }
    int y = getY(field, parentStartY) + offset.dy;
    
    int height = getIntPropertyByName(field, "Height");
    if (height <= 0) height = field.getHeight();
    // With no container given, the field's own parent container is used for clipping. Example: a
    // field 5000 wide in a container 3000 wide is treated as 3000 wide.
    if ((container == null) && ((field.getParent() instanceof DSContainer)))
      container = (DSContainer)field.getParent();
    if (container != null) {
      int containerWidth = container.getWidth();
      int containerHeight = container.getHeight();
      if (containerWidth < width) width = containerWidth;
      if (height > containerHeight) height = containerHeight;
    }
    if (this.recording) {
      if (complex) {
        this.colLayout.addComplexObj(x, width);
        addRowSpan(y, height, areaType);
      }
      else {
        this.colLayout.addSimpleObj(x, width);
        addSimpleRowSpan(y, height, areaType);
      }
    }
    else placeField(field, x, y, width, height, complex, subSummary, splitLongText);
  }

  /**
   * The width hint recorded for a field's column is its width plus 100.
   */
  private int fieldWidth(DSField field)
  {
    return field.getWidth() + 100;
  }

  /**
   * Finds the cell for the field from the layouts and writes its value. Complex fields use row and
   * column spans, simple ones a single index. Cells past maxColNum or maxRowNum are dropped
   * without a message.
   */
  private void placeField(DSField field, int x, int y, int width, int height, boolean complex, boolean subSummary, boolean splitLongText)
    throws JRStopEngineException, DocumentException, IOException
  {
    SpanInfo rowSpan = null;
    SpanInfo colSpan = null;
    int rowIndex;
    int colIndex;
    if (complex) {
      rowSpan = this.rowLayout.getComplexObjIndx(y, height);
      colSpan = this.colLayout.getComplexObjIndx(x, width);
      rowIndex = rowSpan.getIndex();
      colIndex = colSpan.getIndex();
    } else {		
      rowIndex = this.rowLayout.getSimpleObjRowIndx(y, height);
      colIndex = this.colLayout.getSimpleObjColIndx(x, width);
    }
    if (colIndex > this.maxColNum) return;
    // pageRow indexes this page's row-height table, while sheetRow is the absolute row on the
    // sheet.
    int pageRow = rowIndex;
    int sheetRow = rowIndex + this.currentSheetRow;
    if (sheetRow > this.maxRowNum) return;
    Color[] colors = this.excelCache.getFieldColor(field);
  
    // Parameter fields: complex ones show their render's value (empty if null), and list renders
    // mark the row word-wrapped. Simple ones use toString. This branch returns without the
    // sub-summary handling below.
    if (field.getObjectType() == DSTemplatible.PARAMETERFIELD) {
      boolean isList = false;
      String value = null;
      Render render = null;
      if (complex) {
        render = field.getRender();
        value = getRenderValue(render, field);
        isList = render instanceof RenderList;
        if (value == null) value = ""; 
      }
      else{
      	value = field.toString();
      }
 
      if (value != null) {
        boolean wordWrap = false;
        if (isList) {
          this.rowHeightInfo.setIsWordWrap(pageRow);
          wordWrap = true;
        }
      
        
        this.columnWidthInfo.setWidth(colIndex, fieldWidth(field));
        Column column = new Column(colIndex, value, colors, field, this.commu, this.curCom, wordWrap, this.imageEngine, false, this.excelCache);                                                   
 		    addCellObject(column.getField(sheetRow, this.factory), rowSpan, colSpan);                                                    
      }
      return;
    }
    
    String value = "";
    
    boolean writeCell = true;

    // Only simple fields carry a text value; complex fields keep an empty value and are drawn from
    // the field itself with a size.
    if (!(complex)) {
      long toStringStart = System.currentTimeMillis();
      value = this.excelCache.getFieldValue(field);
      long toStringEnd = System.currentTimeMillis();
      this.stringTime += toStringEnd - toStringStart;
      if (value != null) {
        // Each lineBreakPos entry's [0] is used as a start offset and [0]+[1] as an end. Example:
        // entries {0,10}, {10,8}, {18,5} with startLine 1 and endLine 1 give substring(10, 18).
        int[][] lineBreakPos = field.getLineBreakPos();
        if (lineBreakPos != null) {
          value = Painter.adjustString(value);
          // keep only the lines of the value that belong to this part of the field
          if (field.getObjectType() == DSTemplatible.TEXTFIELD) {
            int startLine = field.getStartLine();
            int endLine = field.getEndLine();
            // A negative endLine leaves the whole value in place for text fields.
            if (endLine >= 0) {
              // endLine is clamped to the last entry and to at least 0. Example: endLine 7 with 3
              // entries becomes 2.
              endLine = Math.min(lineBreakPos.length - 1, endLine) < 0 ? 0 : Math.min(lineBreakPos.length - 1, endLine);
              value = value.substring(lineBreakPos[startLine][0], lineBreakPos[endLine][0] + lineBreakPos[endLine][1]);
            }
          }
          else if (splitLongText) {
            if (value.length() > 50) {
              int startLine = field.getStartLine();
              int endLine = field.getEndLine();
              if (endLine < 0) {
                JRLog.error(JRLog.E, 2405109, new Object[] { Integer.valueOf(value.length()), Integer.valueOf(endLine) });
                return;
              }							
              endLine = Math.min(lineBreakPos.length - 1, endLine) < 0 ? 0 : Math.min(lineBreakPos.length - 1, endLine);
              value = value.substring(lineBreakPos[startLine][0], lineBreakPos[endLine][0] + lineBreakPos[endLine][1]);
            }
            else if (field.getStartLine() > 0)
              return;
          }
        }
      }
      
      // Applies to simple fields only.
      this.columnWidthInfo.setWidth(colIndex, fieldWidth(field));
      
      // The cache's word-wrap setting for the field marks its page row as wrapped in the
      // row-height table.
      if (excelCache.getWordWrap(field)) {
        this.rowHeightInfo.setIsWordWrap(pageRow);
      }
      // When the formula helper takes a sub-summary database field outside a cross tab, it returns
      // true and no plain cell is written for it.
      if ((subSummary) && ((field instanceof DSDBField))&&(!(field.getParent() instanceof DSCrossTab)))
      {
        writeCell = !this.excelFormular.treatSubSummary((DSDBField)field, sheetRow, colIndex, getCurrentSheetNum(), getCurSheetName());
      }
    }
    if (writeCell) {

      Column column;
      if (complex) {
        // Complex fields are given their clipped box so their content can be sized to the cell
        // span.
        int[] size = new int[] { width, height };
        column = new Column(colIndex, value, colors, field, this.commu, this.curCom, this.imageEngine, false, this.excelCache, size);
        
        column.setNoBorderColor(true);
      } else {
        column = new Column(colIndex, value, colors, field, this.commu, this.curCom, this.imageEngine, false, this.excelCache);
      }
      addCellObject(column.getField(sheetRow, this.factory), rowSpan, colSpan);
    }
  }
  
  /**
   * ExcelCell results go straight to the sheet. ImageLink results are placed over the given spans,
   * with the leftover amounts converted to points as offsets. Anything else is logged. The span
   * arguments are used only for ImageLink results.
   */
  private void addCellObject(Object obj, SpanInfo rowInfo, SpanInfo colInfo) throws DocumentException{
  	if (obj instanceof ExcelCell) {
      addCellToSheet(this.worksheet, (ExcelCell)obj);
    } else if (obj instanceof ImageLink) {
      ImageLink imageLink = (ImageLink)obj;
      CellStyle style = imageLink.getStyle();
         
      // The cell range is worked out the same way as in buildLocInfo.
      int firstCol = colInfo.getIndex();
      int lastCol = firstCol + colInfo.getSpan();
      int firstRow = rowInfo.getIndex() + this.currentSheetRow;
      int lastRow = firstRow + rowInfo.getSpan();  
      LocInfo locInfo = this.factory.createLocInfo(firstCol, firstRow, lastCol, lastRow);
      locInfo.setRightOffset((int)unitToPoint(colInfo.getExpValue()));
      locInfo.setBottomOffset((int)unitToPoint(rowInfo.getExpValue()));
      if (style != null) writeImageLinkBackgroud(locInfo, this.worksheet, style);
      addImageToSheet(this.worksheet, imageLink.img, locInfo, imageLink.getLink());
    } else {
      JRLog.error(JRLog.E, "Can not known this object:" + obj);
    }
  	
  }

  /**
   * Pictures are complex objects. While writing, media fields are read through getMediaField and
   * other pictures through the image engine; when no image comes back, nothing is written.
   */
  private void addPicture(DSPicture picture, int parentStartY, int objectType, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = picture.getX() + offset.dx;
    int y = getY(picture, parentStartY) + offset.dy;
    int width = picture.getWidth();
    int height = picture.getHeight();

    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      ExcelImageInfo imageInfo = null;
      if (objectType == DSTemplatible.MEDIAFIELD) {
        imageInfo = getMediaField(picture);
      }
      else {
        jet.export.util.ImageInfo imageResource = this.imageEngine.getImage(true, true, picture);
        Image image = imageResource.getImage();
        if (image != null) {
          imageInfo = this.factory.createImageInfo(image);
        }

      }

      // The hyperlink comes from the picture itself and is attached to the placed image.
      if (imageInfo != null) {
        HyperLink link = getLinkInfo(picture);
        
        LocInfo locInfo = buildLocInfo(x, y, width, height);
      
        addImageToSheet(this.worksheet, imageInfo, locInfo, link);
      }
    }
  }

  /**
   * Turns a box in page units into a sheet range using the complex spans registered while
   * recording for the same x, width, y and height. Example: a row span with index 4 and span 3 at
   * currentSheetRow 100 gives rows 104 to 107.
   */
  private LocInfo buildLocInfo(int x, int y, int width, int height)
    throws IOException
  {
    SpanInfo colSpan = this.colLayout.getComplexObjIndx(x, width);
    SpanInfo rowSpan = this.rowLayout.getComplexObjIndx(y, height);
    
    int firstCol = colSpan.getIndex();
    int lastCol = firstCol + colSpan.getSpan();
    int firstRow = rowSpan.getIndex() + this.currentSheetRow;
    int lastRow = firstRow + rowSpan.getSpan();  
    
    LocInfo locInfo = this.factory.createLocInfo(firstCol, firstRow, lastCol, lastRow);
    // The leftover amounts in the last column and row become point offsets, so the image ends
    // inside those cells rather than at their edges.
    locInfo.setRightOffset((int)unitToPoint(colSpan.getExpValue()));
    locInfo.setBottomOffset((int)unitToPoint(rowSpan.getExpValue()));
    return locInfo;
  }

  /**
   * When IsShowTitle is set, the title rectangle, placed relative to the form's origin, is
   * registered as a simple object or written as a styled text cell. The form's children are then
   * walked as an ordinary container with no parent container.
   */
  private void addParameterForm(DSParameterForm form, int parentStartY, byte areaType) throws JRStopEngineException, DocumentException, IOException
  {
    if (getNewBoolean(form, "IsShowTitle")) {
      // This offset is only used to place the title; it is never pushed on the stack.
      Offset offset = new Offset((Offset)this.offsetStack.peek(), form.getX(), getY(form, parentStartY));
      Rectangle titleRec = form.getTitleRec();
      int x = titleRec.x + offset.dx;
      int width = titleRec.width;
      int height = titleRec.height;
      int y = titleRec.y + offset.dy;
      
      if (this.recording) {
        this.colLayout.addSimpleObj(x, width);
        addSimpleRowSpan(y, height, areaType);
      } else {
        Color background = getNewColorProperty(form, "TitleBackground");
        Color foreground = getNewColorProperty(form, "TitleForeground");
        Font titleFont = form.getTitleFont();
        String titleText = getNewStringProperty(form, "TitleText");
        boolean underline = getNewBoolean(form, "TitleUnderline");
        int alignment = getNewIntProperty(form, "TitleHorizontalAlignment");
        // Text, font, colours, underline and horizontal alignment all come from the form's title
        // properties.
        ReadyTextCell cell = new ReadyTextCell(titleText, titleFont, alignment, underline, background, foreground);
        int colIndex = this.colLayout.getSimpleObjColIndx(x, width);
        int sheetRow = this.currentSheetRow + this.rowLayout.getSimpleObjRowIndx(y, height);
        Column column = new Column(colIndex, cell, this.locale, 5, this.imageEngine, false, this.excelCache);
      
        addCellObject(column.getField(sheetRow, this.factory), null, null);
      }
    }
    addContainer(form, parentStartY, null, false, areaType);
  }

  /**
   * Map images are produced only while writing; while recording, only the box is registered as a
   * complex object.
   */
  private void addGoogleMap(DSGMap map, int parentStartY, byte areaType) throws IOException, DocumentException,
    JRStopEngineException
  {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = map.getX() + offset.dx;
    int y = getY(map, parentStartY) + offset.dy;
    int width = map.getWidth();
    int height = map.getHeight();
    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      JReportGoogleMap googleMap = new JReportGoogleMap();
      Image image = googleMap.getMapImage(map);
      HyperLink link = getLinkInfo(map);
      
      addImageAt(x, y, width, height, image, link);
    }
  }

  /**
   * A null image writes nothing, which also leaves the row and column registered while recording
   * empty.
   */
  private void addImageAt(int x, int y, int width, int height, Image image, HyperLink link)
    throws IOException, DocumentException
  {
  
      if (image != null) {
      LocInfo locInfo = buildLocInfo(x, y, width, height);
      addImageToSheet(this.worksheet, image, locInfo, link);
    }
  }

  /**
   * Same pattern as addGoogleMap, using the report map renderer.
   */
  private void addMap(DSMap map, int parentStartY, byte areaType)
    throws IOException, DocumentException, JRStopEngineException
  {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = map.getX() + offset.dx;
    int y = getY(map, parentStartY) + offset.dy;
    int width = map.getWidth();
    int height = map.getHeight();
    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      JReportMap reportMap = new JReportMap();
      Image image = reportMap.getMapImage(map);
      HyperLink link = getLinkInfo(map);
      
      addImageAt(x, y, width, height, image, link);
    }
  }

  /**
   * Same pattern as addGoogleMap, using the geographic map renderer.
   */
  private void addGeoMap(DSGeoMap map, int parentStartY, byte areaType)
    throws IOException, DocumentException, JRStopEngineException
  {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = map.getX() + offset.dx;
    int y = getY(map, parentStartY) + offset.dy;
    int width = map.getWidth();
    int height = map.getHeight();
    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      JReportGoMap geoMap = new JReportGoMap();
      Image image = geoMap.getMapImage(map);
      HyperLink link = getLinkInfo(map);
      
      addImageAt(x, y, width, height, image, link);
    }
  }

  /**
   * Uses the container's raw y rather than getY. List renders are written word-wrapped, drop-down
   * lists are not, and an empty value is skipped in both passes. Other render types are only
   * logged, and only when JRLog.isAd() is on.
   */
  private void addMultiValue(DSMultiValueContainer container, int parentStartY, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    Render render = container.getRender();
    Offset offset = (Offset)this.offsetStack.peek();
    int x = container.getX() + offset.dx;
    int y = container.getY() + offset.dy;
    int width = container.getWidth();
    int height = container.getHeight();
    String value;
    if ((render instanceof RenderList)) {
      value = getRenderValue(render, null);
      if ((value == null) || (value.length() == 0)) return;
      addMultiValueCell(x, y, width, height, container, value, true, areaType);
    } else if ((render instanceof RenderDropDownList)) {
      value = getRenderValue(render, null);
      if ((value == null) || (value.length() == 0)) return;
      addMultiValueCell(x, y, width, height, container, value, false, areaType);
    } else {
      if (!JRLog.isAd()) return;
      JRLog.print("Now can not treat the render type : " + render + " in multivalue when export to excel 2000");
    }
  }

  /**
   * Foreground is always black and background comes from the container's Background property; the
   * third colour slot is left null.
   */
  private void addMultiValueCell(int x, int y, int width, int height, DSMultiValueContainer container, String value, boolean wordWrap, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    if (this.recording) {
      this.colLayout.addSimpleObj(x, width);
      addSimpleRowSpan(y, height, areaType);
    } else {
      Color foreground = Color.black;
      Color background = getColorPropertyByName(container, "Background");
      
      int sheetRow = this.currentSheetRow + this.rowLayout.getSimpleObjRowIndx(y, height);
      int colIndex = this.colLayout.getSimpleObjColIndx(x, width);
      Column column = new Column(colIndex, value, new Color[] { foreground, background, null }, container, this.commu, this.curCom, wordWrap, this.imageEngine, false, this.excelCache);
   
      addCellObject(column.getField(sheetRow, this.factory), null, null);
    }
  }

  /**
   * A paragraph is handled in one of three ways. A single child is exported on its own. If
   * asNotOneObject is true, each text piece becomes its own cell. Otherwise consecutive text
   * pieces and text fields are merged into rich-text cells, and other objects split them into
   * separate runs.
   */
  private void addParagraph(DSParagraph paragraph, int parentStartY, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    List children = paragraph.getChildren();
    if ((children == null) || (children.size() == 0)) return;
    boolean export;
    if (children.size() == 1) {
      JRVisiableResult child = (JRVisiableResult)children.get(0);
      export = true;
      if ((child instanceof DSParagraphText)) {
        // A lone text child is skipped only when it is null or shorter than 2 characters and blank
        // after trim. Example: " " is skipped, while "  " and "A" are exported.
        String text = ((DSParagraphText)child).getText();
        if ((text != null) && 
          (text.length() >= 2 || text.trim().length() != 0)) 
          export = true;
        else
          export = false;
      } else {
        export = this.excelCache.isExport(child);
      }
      if (export) {
        this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), paragraph.getX(), getY(paragraph, parentStartY)));
        addObject(child, paragraph.getStartYPos(), paragraph, false, areaType);
        this.offsetStack.pop();
      }
      return;
    }
    boolean merge = !asNotOneObject(paragraph);
    if (!merge) {
      // When the stack is empty, the paragraph's own position is used as the origin.
      this.offsetStack.push(this.offsetStack.isEmpty() ? new Offset(paragraph.getX(), getY(paragraph, parentStartY)) : new Offset((Offset)this.offsetStack.peek(), paragraph.getX(), getY(paragraph, parentStartY)));
      
      List ordered = zOrder(paragraph.getChildren());
      int size = ordered.size();
      int startY = paragraph.getStartYPos();
      for (int i = 0; i < size; i++) {
        JRObjectResult result = (JRObjectResult)ordered.get(i);
        if (!isExport(result)) {
          continue;
        }
        if ((result instanceof DSParagraphText)) {
          DSParagraphText paragraphText = (DSParagraphText)result;
          String text = paragraphText.getText();
          if ((text == null) || (text.length() <= 0)) continue;
          Offset offset = (Offset)this.offsetStack.peek();
          int x = paragraphText.getX() + paragraphText.getTextX() + offset.dx;
          int y = paragraphText.getY() + paragraphText.getTextY() + offset.dy;
          
          int width = paragraphText.getWidth();
          // Width is capped at 5000 units per text piece here, unlike the 8000 cap used for single
          // texts and merged runs.
          if (width > 5000) width = 5000;
          int height = paragraphText.getHeight();
          addTextCell(x, y, width, height, text, paragraphText, areaType);
        }
        else {
          addObject(result, startY, null, false, areaType);
        }
      }
      this.offsetStack.pop();
    } else {
      // text parts are merged into rich text cells, other objects are written separately
      List ordered = zOrder(paragraph.getChildren());
      int size = ordered.size();
      // objects, containers and positions run in parallel: entry i holds a breaking object, the
      // text run that ended just before it (possibly null), and the y where that run ends.
      List objects = new ArrayList(2);
      List containers = new ArrayList(3);
      List positions = new ArrayList(3);
      ParagraphContainer current = null;
      if (size <= 0) return;
      Offset offset = (Offset)this.offsetStack.peek();
      int x = paragraph.getX() + offset.dx;
      int y = getY(paragraph, parentStartY) + offset.dy;
      int width = paragraph.getWidth();
      ArrayList templates = new ArrayList();
      for (int i = 0; i < size; i++) {
        JRObjectResult result = (JRObjectResult)ordered.get(i);
        if (isExport(result)) {
        	if ((result instanceof DSParagraphText)) {
          	if (current == null) current = new ParagraphContainer(x, y, width);
          	current.addResult((DSParagraphText)result);
        	} else if ((result instanceof DSField)){
            DSField field = (DSField)result;
			      DSTemplatible template = field.getTemplate();
			      // Only the first field of each template is used; later fields with the same
			      // template are skipped entirely.
			      if(templates.contains(template)){
			      	continue;
						}else{
							templates.add(template);
						}
						
            // A field whose position property is 2 always ends the current run and is written on
            // its own, keyed by its y.
            if(CCUtil.getIntPropertyByName(field, "position") == 2){
              objects.add(field);
              containers.add(current);
              current = null;
              positions.add(Integer.valueOf(field.getY()));
            }else{
							// Text fields join the current run; other fields end it.
							if(isTextField(field)){
              	if(current == null) current = new ParagraphContainer(x, y, width);
              	current.addResult(field);
							}else{
                positions.add(Integer.valueOf(field.getY()));
                containers.add(current);
               	current = null;
                objects.add(field);
            	}
            }
        	} else {
          	// A non-field object records -1, so its end position is later taken from getY(result),
          	// which gives 0 for anything other than containers and pictures.
          	positions.add(Integer.valueOf(-1));
          	containers.add(current);
          	current = null;
          	objects.add(result);
        	}
       	}
      }  	
      // Each run's height is the distance from the previous break's y (lastY) to the y of the
      // object that ended it, and its y is shifted down by lastY. Example: a break at 600 then
      // another at 1000 gives runs at y+0 with height 600 and y+600 with height 400.
      int lastY = 0; 
      for(int i=0; i<containers.size(); i++){
      	ParagraphContainer part = (ParagraphContainer)containers.get(i);
      	// A break directly after another break has no run and only advances lastY.
      	if (part == null) {
      	  int endY = ((Integer)positions.get(i)).intValue();
      	  lastY = endY < 0 ? getY((JRObjectResult)objects.get(i)) : endY;
      	  continue;
      	}
    	 	int partX = part.x;    	 	
    	 	int partY = part.y;
    	 	int partW = part.w;
    	 	
    	 	int nextY = ((Integer)positions.get(i)).intValue();
    	 	if(nextY < 0){
    	 	 	nextY = getY((JRObjectResult)objects.get(i));
    	 	}
    	 	int partH = nextY - lastY;
    	 	
    	 	partY = partY + lastY;
    	 	lastY = nextY;
    	 	    	 	
    	 	addParagraphContainer(partX, partY, partW, partH, part, areaType);
    	}
    	// The trailing run is given the full paragraph height, shifted down by the last break's y.
    	if(current != null){
    	 	Offset currentOffset = (Offset)this.offsetStack.peek();
    	 	int partX = current.x;
    	 	int partY = current.y;
    	 	int partW = current.w;
    	 	int partH = paragraph.getHeight();
    	 	partY = partY + lastY;
    	 	
    	 	// Width is capped at 8000 unless the paragraph sits in a table cell, where the cell
    	 	// already bounds it.
    	 	if(partW > 8000 && !(paragraph.getParent() instanceof DSTableCell)){
    	 	  partW = 8000;
    	 	}
    	 	
        addParagraphContainer(partX, partY, partW, partH, current, areaType);
      }
      // Breaking objects are written after the text runs, under the paragraph's own offset, with
      // the paragraph's startYPos as their parentStartY.
      if(objects.size() != 0){
        this.offsetStack.push(offsetStack.isEmpty() ? new Offset(paragraph.getX(), getY(paragraph, parentStartY)) : new Offset((Offset)this.offsetStack.peek(), paragraph.getX(), getY(paragraph, parentStartY)));
	        int startY = paragraph.getStartYPos();
	        for (int i = 0; i < objects.size(); i++) {
	          addObject((JRObjectResult)objects.get(i), startY, null, false, areaType);
	        }
	      this.offsetStack.pop();
      }
    }
  }

  /**
   * A merged run takes one simple row and column. While writing, its pieces are appended in order
   * to one rich-text cell, each with its own font from the cache; fields contribute their toString
   * text.
   */
  private void addParagraphContainer(int x, int y, int width, int height, ParagraphContainer container, byte areaType) throws DocumentException, IOException
  {
    if (this.recording) {
      this.colLayout.addSimpleObj(x, width);
      addSimpleRowSpan(y, height, areaType);
    } else {
      int sheetRow = this.currentSheetRow + this.rowLayout.getSimpleObjRowIndx(y, height);
      int colIndex = this.colLayout.getSimpleObjColIndx(x, width);
      RichTextLabelCell cell = this.factory.createRichLabelCell(sheetRow, colIndex);
      
      CellStyle cs = this.factory.createCellStyle();
      cs.setHAlignment(1);
      
      cs.setVAlignment(65487);
      
      cell.setCellStyle(cs);
      // Results other than paragraph texts and fields are ignored when building the cell.
      List results = container.getResults();
	      for (int i = 0; i < results.size(); i++) {
	        JRVisiableResult result = (JRVisiableResult)results.get(i);
	        if ((result instanceof DSParagraphText)) {
	          DSParagraphText paragraphText = (DSParagraphText)result;
	          ExcelFont excelFont = this.excelCache.getExcelFont(paragraphText);
	          cell.addValue(paragraphText.getText(), excelFont);
	        } else if ((result instanceof DSField)) {
	          DSField field = (DSField)result;
	          ExcelFont excelFont = this.excelCache.getExcelFont(field);
	          cell.addValue(field.toString(), excelFont);
	        }
	      }
      this.worksheet.addCell(cell);
    }
  }
  
  /**
   * One run of text pieces sharing the paragraph's x, its y before shifting, and its width;
   * addParagraph shifts y and sets the height when the run is written.
   */
  class ParagraphContainer
  {
    private List results = new ArrayList();
    int x;
    int y;
    int w;

    ParagraphContainer(int x, int y, int w) {
      this.x = x;
      this.y = y;
      this.w = w;
    }

    void addResult(JRVisiableResult result) {
      this.results.add(result);
    }

    List getResults() {
      return this.results;
    }
  }  

  /**
   * Gives the y of containers and pictures and 0 for anything else; addParagraph uses it as the
   * end position of a breaking object.
   */
  private int getY(JRObjectResult result)
  {
    if ((result instanceof DSContainer))
      return ((DSContainer)result).getY();
    if ((result instanceof DSPicture)) {
      return ((DSPicture)result).getY();
    }
    return 0;
  }

  /**
   * Registers the text as a simple object, or writes it at the single cell found for the same box.
   * The text's Foreground and Background properties give its colours.
   */
  private void addTextCell(int x, int y, int width, int height, String text, DSParagraphText paragraphText, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    if (this.recording) {
      this.colLayout.addSimpleObj(x, width);
      addSimpleRowSpan(y, height, areaType);
    } else {
      Color foreground = getColorPropertyByName(paragraphText, "Foreground");
      Color background = getColorPropertyByName(paragraphText, "Background");
      
      int row = this.rowLayout.getSimpleObjRowIndx(y, height);
      int colIndex = this.colLayout.getSimpleObjColIndx(x, width);
      row = row + this.currentSheetRow;
      Column column = new Column(colIndex, paragraphText.getText(), new Color[] { foreground, background, null }, paragraphText, this.commu, this.curCom, this.imageEngine, false, this.excelCache);
      
      addCellObject(column.getField(row, this.factory), null, null);
    }
  }

  /**
   * Walks the table's visible rows. Offsets are pushed for the table, for each row and for each
   * cell, and popped in reverse. While writing, subSummary is rechecked before every row.
   */
  private void addTable(DSTableObject table, int parentStartY, DSContainer parentContainer, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    // VisibleRowTable yields rows and groups in display order; groups matter only for
    // sub-summaries.
    VisibleRowTable rowTable = VisibleRowTable.getInstance(table, this.excelCache, (byte)1);
    
    this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), table.getX(), 
      getY(table, parentStartY)));
    int startY = table.getStartYPos();
    boolean subSummary = false;
    if (!this.recording)
      subSummary = this.excelFormular.hasSubSummary(table);
    while (rowTable.hasMoreChild()) {
      LogicObj logicObj = rowTable.nextChild();
      if (logicObj.getType() == LogicObj.ROW) {
        if (!this.recording) subSummary = this.excelFormular.hasSubSummary(table);
        LogicRow row = (LogicRow)logicObj;
        this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), row.getX(), row.getY()));
        while (row.hasMoreChild()) {
          TableCellWrap cell = row.nextChild();
          this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), cell.getX(), cell.getY()));
          List children = cell.getChildren();
          int size = children.size();
          int cellWidth = cell.getWidth();
          int cellHeight = cell.getHeight();
          for (int i = 0; i < size; i++) {
            JRObjectResult child = getRealObject((JRObjectResult)children.get(i));
            int childType = child.getObjectType();
            // Fields other than navigation buttons are sized to their cell through addFieldCell;
            // fields with startLine -1 are skipped. Every other child is dispatched with the table
            // as its parent container.
            if (((child instanceof DSField)) && (childType != DSTemplatible.NAVIGATE_BUTTON)) {
              DSField field = (DSField)child;
              if (field.getStartLine() != -1) {
                addFieldCell(field, cellWidth, cellHeight, startY, subSummary, areaType);
              }
            } else {
              addObject(child, startY, table, subSummary, areaType);
            }
          }
          this.offsetStack.pop();
        }
        this.offsetStack.pop();
      } else if ((logicObj.getType() == LogicObj.GROUP) && (subSummary)) { 
          DSGroup group = ((LogicGroup)logicObj).getGroup();
          this.excelFormular.getSubReportSum(group);
     
      }
    }
    this.offsetStack.pop();
    // Called on the parent container after the table is done, whether or not that parent is null.
    this.excelFormular.hasSubSummary(parentContainer);
  }

  /**
   * Sizes a table field against its cell and then registers or writes it like addField, but never
   * splits long text. Complex fields take the field's own size, and their height is clipped to the
   * cell height.
   */
  private void addFieldCell(DSField field, int cellWidth, int cellHeight, int parentStartY, boolean subSummary, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    boolean complex = !isTextField(field);
    if (complex) this.excelCache.getRender(field);
    Offset offset = (Offset)this.offsetStack.peek();
    
    int width = getIntPropertyByName(field, "Width");
    if ((width <= 0) || (complex))
      width = field.getWidth();
    if (width <= 0)
    {
      width = field.getWidth();
    }
    int x = field.getX();
    // A small left indent of up to 120 is absorbed: the field moves to 0 and grows by x. Example:
    // x 100 and width 1800 become x 0 and width 1900.
    if ((x <= 120) && (x > 0)){ 
      width += x;
      x = 0;
    }
    // widen the field to the cell edge when the remaining gap is small
    if (x + width < cellWidth) {
      // A right-hand gap under 120 is absorbed too. Example: width 1900 in a cell 2000 wide grows
      // to 2000, while a gap of 150 is left alone.
      int gap = cellWidth - x - width;
      if (gap < 120) {
        width += gap;
      }
    }
    x += offset.dx;
    
    int height = getIntPropertyByName(field, "Height");
    if ((height <= 0) || (complex)) {
      height = field.getHeight();
      if ((height > cellHeight) && (complex)) {
        height = cellHeight;
      }
    }
    int y = getY(field, parentStartY);
    // A small top indent of up to 120 is absorbed into the height in the same way.
    if ((y > 0) && (y <= 120))
    {
      height += y;
      y = 0;
    }
    y += offset.dy;
    // Recording uses the same simple or complex split as addField, so placeField finds the same
    // entries.
    if (this.recording) {
      if (complex) {
        this.colLayout.addComplexObj(x, width);
        addRowSpan(y, height, areaType);
      }
      else {
        this.colLayout.addSimpleObj(x, width);
        addSimpleRowSpan(y, height, areaType);
      }
    }
    else placeField(field, x, y, width, height, complex, subSummary, false); 
  }

  /**
   * The chart's x comes from its X property rather than getX. While writing, a chart is built from
   * the platform; if building fails, an error image is placed over the same range instead.
   */
  private void addChartPlatform(DSChartPlatform platform, int parentStartY, byte areaType) throws IOException, DocumentException {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = getIntPropertyByName(platform, "X") + offset.dx;
    int y = getY(platform, parentStartY) + offset.dy;
    int width = platform.getWidth();
    int height = platform.getHeight();
    if (this.recording) {
      this.colLayout.addComplexObj(x, width);
      addRowSpan(y, height, areaType);
    } else {
      LocInfo locInfo = buildLocInfo(x, y, width, height);
      ExcelChartWriter chartWriter = new ExcelChartWriter(this.factory.getChartFactory(), this.excelCache);
      chartWriter.createChartInfo(platform);
      if (chartWriter.isError())
        addImageToSheet(this.worksheet, chartWriter.getErrorImage(), locInfo, null);
      else
        this.worksheet.addChart(chartWriter.getChartInfo(), locInfo);
    }
  }

  /**
   * Handles user-defined objects. A hyperlink result without a display image counts as text only:
   * it takes a simple cell with its own foreground and background colours. Everything else is
   * complex and is written as an image when the Column yields an ImageLink.
   */
  private void addVisibleResult(JRVisiableResult result, int parentStartY, byte areaType)
    throws JRStopEngineException, DocumentException, IOException
  {
    Offset offset = (Offset)this.offsetStack.peek();
    int x = result.getX() + offset.dx;
    int y = getY(result, parentStartY) + offset.dy;
    int textOnly = 0;
    int width = result.getWidth();
    int height = result.getHeight();
    // Only JHyperLinkRslt can be text only.
    if ((result instanceof JHyperLinkRslt)) {
      ImageResource imageResource = result.getImgResourceByPropertyName("displayImage");
      if ((imageResource == null) || (imageResource.getImage() == null)) textOnly = 1;
    }
    else {
      textOnly = 0;
    }

    if (this.recording) {
      if (textOnly != 0) {
        this.colLayout.addSimpleObj(x, width);
        addSimpleRowSpan(y, height, areaType);
      } else {
        this.colLayout.addComplexObj(x, width);
        addRowSpan(y, height, areaType);
      }
    } else {
      Color background = null;
      Color foreground = null;
      Color[] colors = new Color[3];
      if (textOnly != 0) {
        foreground = (Color)result.getPropertyByName("foreground").getObject();
        background = (Color)result.getPropertyByName("background").getObject();
      
        colors[0] = foreground;
        colors[1] = background;
      }
      Column column;
      if (textOnly != 0) {
        int colIndex = this.colLayout.getSimpleObjColIndx(x, width);
        column = new Column(colIndex, result.toString(), colors, result, this.commu, this.curCom, this.imageEngine, false, this.excelCache);
      }
      else
      {
        // Non-text results are built at column 0; their real placement comes from buildLocInfo
        // when an ImageLink is returned.
        column = new Column(0, result, this.locale, 2, this.imageEngine, false, this.excelCache);
      }
      int row = this.rowLayout.getSimpleObjRowIndx(y, height);
      Object cellObject = column.getField(row + this.currentSheetRow, this.factory);
      // Image links are placed over the complex span registered while recording; any other cell
      // object goes through addCellObject without spans.
      if ((cellObject instanceof ImageLink)) {
        ImageLink imageLink = (ImageLink)cellObject;
       
        LocInfo locInfo = buildLocInfo(x, y, width, height);
        HyperLink link = imageLink.getLink();
        if (imageLink.getStyle() != null) writeImageLinkBackgroud(locInfo, this.worksheet, imageLink.getStyle());
        addImageToSheet(this.worksheet, imageLink.img, locInfo, link);
      } else {
        addCellObject(cellObject, null, null);
      }
    }
  }

  /**
   * Logs the class and object type of results the exporter does not handle; being protected, it
   * can be overridden.
   */
  protected void notHandleObject(JRObjectResult result)
  {
    JRLog.error(JRLog.E, "Need handle this object(" + result.getClass() + "), its type is (" + result.getObjectType() + ")");
  }

  /**
   * Called from publish's finally block. Null checks skip parts that were never created or already
   * released, and the formula helper is released after the base class.
   */
  @Override
  protected void free()
    throws IOException, DocumentException
  {
    // Clearing the queue drops any row layouts not polled, for example after an early break or an
    // exception.
    if(pendingRows != null){
    	this.pendingRows.clear();
    	this.pendingRows = null;
    }
    super.free();
    if (this.excelFormular != null) {
      this.excelFormular.free();
      this.excelFormular = null;
    }
    // Dropping the stack lets later recording start from an empty list.
    this.vectorStack = null;
  }

  @Override
  protected boolean getIsNotGetColor()
  {
    return false;
  }

}
