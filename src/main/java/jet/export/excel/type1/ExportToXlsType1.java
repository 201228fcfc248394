/*
 * Exports the pages of one or more report communicators into a single Excel workbook, in either
 * the older binary format or the XML format. exportToFile and exportToStream pass this object to
 * the inherited writers as the Output, and its write runs exportAllReports. exportAllReports
 * builds the shared format cache, factory and workbook, calls writeSheets once per communicator,
 * and emits the workbook after the last one. writeSheets reads every page twice: the first pass
 * registers charts and builds the column template, and the second builds row templates, finds
 * formulas, creates cells and adds them to sheets. Page numbers, indent level and link positions
 * carry across these calls through instance fields.
 */
package jet.export.excel.type1;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChart;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.PageInfoSetup;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.LongKeyHashtable;
import jet.export.util.URLEncoder;
import jet.util.EngineErrorListener;
import jet.util.TreeIterater;

/**
 * Acts as its own AbstractExporter.Output, so the inherited file and stream writers can call back
 * into write.
 */
public class ExportToXlsType1 extends AbstractExporter implements AbstractExporter.Output {

	/**
	 * Word wrap type
	 */
	private final int wordWrapType;

	/**
	 * export shape.
	 */
	private final boolean exportShape;
	private final boolean shareLabel;

	/**
	 * 1.0 when small gaps are merged, which is the default, and 0.0 when the
	 * jreport.excel.MergeSmallGaps property is "false". It is handed to the column and row
	 * template makers and to the split manager.
	 */
	private final float gapFactor;

	private final String pageHeader;
	private final String pageFooter;
	private final boolean printGridlines;

	/**
	 * Set from the print-gridlines option in the constructor and passed to the split manager and
	 * the sheet maker.
	 */
	private final boolean append;

	/**
	 * Recreated for each pass in writeSheets because the first pass consumes it; the second one is
	 * also shared with the split manager.
	 */
	private CommEnumeration pageEnumeration;

	/**
	 * Created once per export in exportAllReports, reinitialised between communicators, and
	 * cleared in its finally block.
	 */
	private ReportFormatCache formatCache;

	private ImageEngine imageEngine;

	/**
	 * Running page counter. Each pass restarts it from savedPageNum, so both passes give a page
	 * the same number.
	 */
	private int pageNum;

	/**
	 * Row limit for the binary format; it becomes maxRows and so caps the rows per sheet.
	 */
	public static final int MAX_ROWNUMBER_XLS = 65000;

	public static final int MAX_ROWNUMBER_XLSX = 1048000;

	/**
	 * Cell state values for the per-page cellHoldFlag grid; createCell marks the top-left cell of
	 * each text cell with HOLD_CELL.
	 */
	public static final byte EMPTY_CELL   = 0;
	public static final byte HOLD_CELL   = 1;
	public static final byte PROCESSED_CELL   = 2;
	/**
	 * Rows per sheet for the current communicator, taken from its header and clamped to maxRows in
	 * writeSheets.
	 */
	private int maxRowsPerSheet;

    public static final byte FILE_FORMAT_XLS 	= 1;
    public static final byte FILE_FORMAT_XLSX 	= 2;


	/**
	 * Excel document file format
	 */
	private byte fileFormat 	= FILE_FORMAT_XLSX;

	/**
	 * Created in exportAllReports for the chosen format and shared by every communicator, so all
	 * reports land in one workbook; it is freed and nulled when the export ends.
	 */
	private ExcelFactory excelFactory;
	private ExcelWorkBook workBook;

	/**
	 * Maps a sheet name to a Vector of pending link entries. It is handed to the split manager and
	 * the sheet maker during writeSheets and drained by writeReportLinks.
	 */
	private Hashtable reportLinks;
	/**
	 * Index into _commuList of the communicator being exported; it also prefixes the link keys.
	 */
	private int communicatorIndex;


	/**
	 * is merge small gaps or not. default yes
	 */
	private static boolean mergeSmallGaps = true;

	/**
	 * Page number per log, default is 100
	 */
	private static int pageNumLogInterval = 100;
	static {

		// Only the exact string "false" turns gap merging off; any other value keeps it on.
		String val = System.getProperty("jreport.excel.MergeSmallGaps");
		if (val != null && val.equals("false")) {
			mergeSmallGaps = false;
		}

		val = System.getProperty("jreport.excel.PageNumLogInterval");
		if (val != null && val.length() > 0) {
			try {
				// A value that fails to parse leaves the default of 100 in place. The clamp below
				// then keeps the interval at least 1, so the modulo in writeSheets never divides
				// by zero.
				pageNumLogInterval = Integer.parseInt(val);
			} catch (Exception e) {
				if(JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E, "Failed to parse PageNumLogInterval.");
					JRLog.error(JRLog.E, e);
				}
			}
			if(pageNumLogInterval<1){
				pageNumLogInterval = 1;
			}
		}

	}

	/**
	 * Set through setAuxiliaryInfo before export, then passed to the format cache and to
	 * writeFile.
	 */
	private ExportAuxInfo auxInfo;

	/**
	 * Page setup information shared with the split manager and the sheet maker.
	 */
	private Hashtable pageSetups;

	public ExportToXlsType1(Communicator[] commuList, ExcelParameter paramObj) throws ExpException{
		_commuList = commuList;

       wordWrapType = paramObj.getWordWrapType();
       exportShape = paramObj.isExportShape();

       imageEngine = new ImageEngine();

		shareLabel = paramObj.isShareLabel();

		gapFactor = mergeSmallGaps ? 1.0f : 0.0f;

		pageHeader = paramObj.getPrintPageHeader();
		pageFooter = paramObj.getPrintPageFooter();

		printGridlines = paramObj.isPrintGridlines();
		append = printGridlines;


		// Any request other than the binary format selects the XML format, so the field's default
		// is always overwritten here.
		fileFormat = paramObj.isXlsFormat() ? FILE_FORMAT_XLS : FILE_FORMAT_XLSX;

		pageSetups = new Hashtable();
	}



	/**
	 * Export all the pages to one Excel file.
	 *
	 * @param fileName
	 *            the output file name.
	 */
	@Override
	public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
        // Appends the extension only when it is missing: "report" becomes "report.xlsx", while
        // "a.xls" in the XML format becomes "a.xls.xlsx".
        if(fileFormat == FILE_FORMAT_XLS){
            if (!fileName.endsWith(".xls")) {
                fileName += ".xls";
            }
        }else if(fileFormat == FILE_FORMAT_XLSX){
            if (!fileName.endsWith(".xlsx")) {
                fileName += ".xlsx";
            }
        }

        return writeFile(fileName, auxInfo, this);
	}


	/**
	 * Export all the pages to an output stream.
	 *
	 * @param stream
	 *            OutputStream.
	 */
	@Override
	public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
		writeStream(stream, this);
	}

	/**
	 * Writes all the reports, for exportToFile and exportToStream.
	 */
	@Override
	public void write(BufferedOutputStream out) throws IOException, ExpException, JRStopEngineException,
			DocumentException, OutOfSpaceException {
		exportAllReports(out);
	}

	private void writeSheets(BufferedOutputStream outStream) throws IOException,
			ExpException, DocumentException, JRStopEngineException {

		// A null communicator slot produces no sheets; exportAllReports still moves on to the next
		// one.
		if (_commu == null) {
			return;
		}

		Locale locale = _commu.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}

		// Fresh for each communicator, since writeReportLinks clears it after resolving this
		// communicator's links.
		reportLinks = new Hashtable();
		SplitManager splitManager = new SplitManager(formatCache, locale,
                wordWrapType, gapFactor, pageHeader, pageFooter, printGridlines, append, pageSetups);
		ExcelSheetMaker sheetMaker = null;
		long t1 = 0, t2 = 0, t2_sum = 0, t3 = 0, t11 = 0, t4 = 0, t4_sum = 0, t5 = 0, t6 = 0, t7 = 0, t8 = 0, t9 = 0;
		ExcelFomular fomular = null;

		Hashtable colTemplates = new Hashtable();
		try {
			fomular = new ExcelFomular(splitManager, formatCache, locale, formulaBatchSize);
			fomular.setCommunicator(_commu);
			fomular.setErrorListeners(listeners);

			pageEnumeration = new CommEnumeration(_commu);
			// A header value below zero or above the format limit falls back to maxRows; for
			// example, 100000 in the binary format becomes 65000.
			this.maxRowsPerSheet = _commu.getHeaderInfo(0).getRowsPerSheet();
			if (maxRowsPerSheet < 0 || maxRowsPerSheet > maxRows) {
				this.maxRowsPerSheet = maxRows;
			}

			splitManager.setCommunicator(_commu);
			splitManager.setCommIndex(this.communicatorIndex);
			splitManager.setWorkbook(workBook);
			splitManager.setImageEngine(imageEngine);
			splitManager.setExcelFactory(excelFactory);
			splitManager.setMaxRowNumber(maxRowsPerSheet);
			splitManager.setErrorListeners(this.listeners);
			splitManager.setReportLinks(reportLinks);

			// Handle the charts
			ExcelChart chart = new ExcelChart(_commu, excelFactory.getChartFactory(), formatCache);

			long t12 = 0, t13 = 0, t14 = 0;
			long tb = 0, te = 0, tm = 0;
			boolean bIsLandScape = false;

            if(JRLog.isTrace(JRLog.I)){
            	JRLog.trace(JRLog.I, 5405003);
            }


			long startTime = 0, endTime = 0;
			startTime = System.currentTimeMillis();

			// Numbering continues from the previous communicator, so the third page of a second
			// report that follows a five-page one is page 8.
			pageNum = this.savedPageNum;
			fomular.setPageNum(pageNum);

			ExcelColTemplateMaker colTemplateMaker = new ExcelColTemplateMaker(
					gapFactor, formatCache, imageEngine, splitManager, fomular);
			colTemplateMaker.setErrorListeners(this.listeners);

			// First pass: register charts and build the column template
			while (pageEnumeration.hasMoreElements()) {

				try{
					// A stop request drops the references to the helpers and is rethrown as
					// ExpException.
					ExportUtil.checkStop(_commu);
				} catch (JRStopEngineException sex) {
					//dispose
					chart = null;
					sheetMaker = null;
					fomular = null;

					throw new ExpException(sex);
				}

				pageNum++;
		           if (pageNum % pageNumLogInterval == 0) {
		        	   if(JRLog.isTrace(JRLog.T)){
		        		   JRLog.trace(JRLog.T, "Match Layout first pass: "+pageNum);
		        	   }
		        }
				fomular.setPageNum(pageNum);

				tb = System.currentTimeMillis();
				DSPage xtrPage = (DSPage) pageEnumeration.nextElement();
		             te = System.currentTimeMillis();
		             tm = te - tb;
		           t11 = t11 + tm;

		           tb = System.currentTimeMillis();
                   // Register the page
                   chart.register(xtrPage, pageNum);
		           te = System.currentTimeMillis();
		           tm = te - tb;
		           t12 = t12 + tm;

		           tb = System.currentTimeMillis();
		           colTemplateMaker.makeTemplate(xtrPage, colTemplates);
		           te = System.currentTimeMillis();
		           tm = te - tb;
		           t14 = t14 + tm;
		           // One wide page is enough to make the shared page setup landscape for the whole
		           // communicator.
		           bIsLandScape = bIsLandScape
                   	|| isLandScape(xtrPage.getPageArea());
			}

			splitManager.clearSplitHasNextCounter();

			tb = System.currentTimeMillis();
			chart.registerEnd();

			te = System.currentTimeMillis();
			tm = te - tb;
			t12 = t12 + tm;

               splitManager.clearSplitCounter();

			// Handle the column template
			tb = System.currentTimeMillis();
			// The column template must cover every page before widths and cell positions can be
			// read, which is why cells are written only in the second pass.
			colTemplateMaker.calculate();
			endTime = System.currentTimeMillis();

			splitManager.handleSplitColTemplate(colTemplates);
			te = System.currentTimeMillis();
			t13 = te - tb;

		     if(JRLog.isTrace(JRLog.T)){
		         JRLog.trace(JRLog.T, "The first dynamic chart registering time is "+ t12 +" ms.");
		         JRLog.trace(JRLog.T, "The column template making time is "+ t14 +" ms.");
		         JRLog.trace(JRLog.T, "The column template calculating time is "+ t13  +" ms.");
		     }

			// Prepare the column width information
			Hashtable colTemplate = colTemplateMaker.getTemplate();
			LongKeyHashtable imageColTemplate = colTemplateMaker
					.getImageTemplate();
			int[] columnWidth = colTemplateMaker.getColumnWidths();

			// The first enumeration is exhausted, so a new one restarts at the first page for the
			// second pass.
			pageEnumeration = new CommEnumeration(_commu);
			splitManager.setCommEnumeration(this.pageEnumeration);

			String sheetNameKeywords = this._commu.getHeaderInfo(0).getExcelSheetName();

			sheetMaker = new ExcelSheetMaker(excelFactory, pageEnumeration,
					_commu, communicatorIndex, formatCache, imageEngine, append,
					pageSetups, 1);
			sheetMaker.setColumnWidths(columnWidth);
			sheetMaker.setLocale(locale);
			// One page setup applies to the sheets of this communicator; it is landscape if any
			// page was wide.
			sheetMaker.setPageSetup(createPageSetup(bIsLandScape, excelFactory, printGridlines, pageHeader, pageFooter));

			sheetMaker.wordWrap(wordWrapType);

			sheetMaker.setSheetNameKeyWords(sheetNameKeywords);

			sheetMaker.open();

			sheetMaker.setMaxRow(this.maxRowsPerSheet);

			sheetMaker.setErrorListeners(this.listeners);
			sheetMaker.setSplitManager(splitManager);
			sheetMaker.setReportLinks(reportLinks);

			this.indentLevel++;
			ExcelRowTemplateMaker rowTemplateMaker = new ExcelRowTemplateMaker(
					gapFactor, formatCache, imageEngine);

			boolean hasNewSheet = false;

			if 	(JRLog.isTrace(JRLog.I)){
              JRLog.trace(JRLog.I, 5405010, new Object[]{new Long(endTime
                      - startTime)});
              JRLog.trace(JRLog.I, 5405004);
          }


			// Format keys and cached images from the first pass are dropped before the second pass
			// registers its own.
			formatCache.resetKey();
			imageEngine.clear();

			// Reset so that second-pass page numbers match the ones the charts were registered
			// with in the first pass.
			pageNum = this.savedPageNum;
			fomular.setPageNum(pageNum);
			fomular.reset();

			Hashtable linkHashtable = new Hashtable();

			byte[][] cellHoldFlag = null;

			t1 = 0;
			t2 = 0;
			t4 = 0;
			int row = 0;
			int pageCount = 0;

			// When charts split, the chart object is dropped and no per-page chart registering
			// happens. Otherwise charts are registered page by page, and any still pending are
			// added after the loop.
			boolean hasSplit = chart.hasSplit();

			ExcelChartRegister chartReg = null;
			if(!hasSplit){
				chartReg = new ExcelChartRegister(chart, formatCache);
			}else{
				chart = null;
			}

			// Second pass: build the row template and write the cells
			while (pageEnumeration.hasMoreElements()) {

				try{
					ExportUtil.checkStop(_commu);
				} catch (JRStopEngineException sex) {
					//dispose
					chart = null;
					sheetMaker = null;
					fomular = null;

					throw new ExpException(sex);
				}

				pageNum++;
		           if (pageNum % pageNumLogInterval == 0) {
		        	   if(JRLog.isTrace(JRLog.T)){
		        		   JRLog.trace(JRLog.T, "Match Layout second pass: "+pageNum);
		        	   }
		        }
				fomular.setPageNum(pageNum);

				tb = System.currentTimeMillis();

				DSPage page = (DSPage) pageEnumeration.nextElement();

				te = System.currentTimeMillis();

				tm = te - tb;
				t11 = t11 + tm;

				tb = System.currentTimeMillis();

				rowTemplateMaker.makeTemplate(page);

				te = System.currentTimeMillis();
				tm = te - tb;
				t1 = t1 + tm;

				tb = System.currentTimeMillis();

				int lastRow = rowTemplateMaker.calculate();

				te = System.currentTimeMillis();
				tm = te - tb;
				t2 = t2 + tm;

				int rowTmp = 0;
				// hasNewSheet comes from the previous page's addCells. After a new sheet, rows
				// restart at 0 and indentLevel advances.
				if (hasNewSheet) {
					rowTmp = 0;
					row = 0;
					indentLevel++;
				} else {
					rowTmp = row;
				}

				// rowTmp is where this page starts in the current sheet. With pages of 10 and 12
				// rows on one sheet, the first starts at 0 and the second at 10, leaving row at
				// 22.
				row += lastRow;

				Hashtable rowTemplate = rowTemplateMaker.getRowTemplate();
				LongKeyHashtable imageRowTemplate = rowTemplateMaker
						.getRowImageTemplate();
				int[] rowHeight = rowTemplateMaker.getRowHeights();

				// A fresh grid for each page, indexed by page-relative row and by column across
				// the whole column template.
				cellHoldFlag = new byte[rowHeight.length][columnWidth.length];

				ArrayList printableObjs = rowTemplateMaker
						.getPrintableObjects();

				tb = System.currentTimeMillis();

				fomular.newSumsPerPg();
				// The formula searcher works under the sheet maker's current sheet name for this
				// page, then gets its own name back.
				String currSheetCell = fomular.getCurrentSheetName();
				fomular.setCurrentSheetName(sheetMaker.getCurrentSheetName());
				fomular.searchFormula(page, colTemplate, rowTemplate,
						printableObjs, rowTmp, colTemplates);
				fomular.setCurrentSheetName(currSheetCell);

				te = System.currentTimeMillis();

				tm = te - tb;
				t4 = t4 + tm;

				tb = System.currentTimeMillis();

				ArrayList cells = createCell(colTemplate, rowTemplate,
						imageColTemplate, imageRowTemplate, printableObjs,
						rowTmp, cellHoldFlag);

				te = System.currentTimeMillis();
				t7 = t7 + (te - tb);

				List lastCharts = null;

				// Records where this page's first cell landed, keyed by communicator and page
				// index, so that links to the page can be resolved later.
				if (cells != null && cells.size() > 0) {
					int rw = ((ExcelCell) cells.get(0)).row;
					putLinkedReport(this.communicatorIndex, pageCount, sheetMaker.getCurrentSheetName(), rw,
							linkHashtable);
				}

				sheetMaker.setRowHeight( rowHeight, rowTmp);

				if (chartReg != null){

					// Handle the dynamic charts
					tb = System.currentTimeMillis();
					chartReg.registerDynamicChart(page, colTemplate,
							rowTemplate, imageColTemplate, imageRowTemplate, printableObjs,
							rowTmp, this.indentLevel, pageNum, sheetMaker);
					lastCharts = chartReg.getCurChart();

					te = System.currentTimeMillis();
					t9 = te - tb;
					t2_sum = t2_sum + t9;
				}

				// lastCharts stays null when charts split or when no dynamic chart was registered
				// for this page.
				sheetMaker.setCharts(lastCharts);

				tb = System.currentTimeMillis();
				// Add cells
				hasNewSheet = sheetMaker.addCells(cells, rowTmp, cellHoldFlag, hasSplit, fomular);
				te = System.currentTimeMillis();
				t3 = t3 + (te - tb);

				pageCount++;

			}

			splitManager.clearSplitHasNextCounter();

			// Reached only without split charts; the charts still pending after the last page are
			// placed here.
			if(chart != null){

	    	    tb = System.currentTimeMillis();

			    List lastDynaCharts = chart.getLastChartInfo();
			    sheetMaker.setCharts(lastDynaCharts);
			    if(lastDynaCharts != null){
				    sheetMaker.addPendingCharts();
			    }

			    te = System.currentTimeMillis();
				t2_sum = t2_sum + (te - tb);
			}

			rowTemplateMaker.clear();
			rowTemplateMaker = null;

			imageEngine.clear();

			// Saved so the next communicator continues the page numbering.
			this.savedPageNum = pageNum;

			int ret0 = sheetMaker.close();
			if(ret0 == 0){
				this.indentLevel--;
			}

			int ret = splitManager.closeSplitSheet(colTemplates);
			this.indentLevel += ret;

			if(JRLog.isTrace(JRLog.I)){
				JRLog.trace(JRLog.I, 5405005);
			}

			tb = System.currentTimeMillis();
			// Links are written only after every page, so linkHashtable holds the positions of all
			// target pages, including pages that come after the linking page.
			writeReportLinks(linkHashtable);
			te = System.currentTimeMillis();
			t6 = te - tb;

			// Make the formula records
			tb = System.currentTimeMillis();

			// Formula records are built last, once every sheet of this communicator exists.
			fomular.makeFormularRecord(sheetMaker, excelFactory, linkHashtable);

			te = System.currentTimeMillis();
			t5 = te - tb;

		} finally {

			if (sheetMaker != null) {
				sheetMaker = null;
			}
			// Runs even on failure, so formula state and the column templates are released.
			if (fomular != null) {
				fomular.clear();
			}

			if (colTemplates != null) {
				colTemplates.clear();
				colTemplates = null;
			}

		}

		if(JRLog.isTrace(JRLog.T)){
			JRLog.trace(JRLog.T, "The row template making time is "+ t1 +" ms.");
			JRLog.trace(JRLog.T, "The row template calculating time is "+ t2 +" ms.");
			JRLog.trace(JRLog.T, "The formula searching time is "+ t4 +" ms.");
			JRLog.trace(JRLog.T, "The creating cells time is "+ t7 +" ms.");
			JRLog.trace(JRLog.T, "The second dynamic chart registering time is "+ t2_sum +" ms.");
			JRLog.trace(JRLog.T, "The writing report links time is "+ t6 +" ms.");
			JRLog.trace(JRLog.T, "The making formula records time is "+ t5 +" ms.");
		}


		if(JRLog.isTrace(JRLog.I)){
		     JRLog.trace(JRLog.I, 5405006, new Object[] {Long.toString(t11)});
		     JRLog.trace(JRLog.I, 5405011, new Object[]{new Long(t3)});
		}
	}


	private void exportAllReports(BufferedOutputStream outStream) throws IOException,
			ExpException, JRStopEngineException, DocumentException,
			OutOfSpaceException {
		// One format cache serves every communicator; the flag tells it whether the binary format
		// is in use.
		formatCache = new ReportFormatCache(exportShape, auxInfo, fileFormat == FILE_FORMAT_XLS, wordWrapType);
		this.communicatorIndex = 0;

		setCurrentCommunicator();

		long startTime = 0, endTime = 0;

		JRLog.indent("Export to Excel File.");

		logSettings();

		startTime = System.currentTimeMillis();
		if(JRLog.isTrace(JRLog.I)){
			JRLog.trace(JRLog.I, 5405001, new Object[]{new Time(startTime)});
		}

		waitCommunicator();

		if(JRLog.isTrace(JRLog.I)){
			endTime = System.currentTimeMillis();
			JRLog.trace(JRLog.I, 5405002, new Time(endTime));
		}

		if (fileFormat == FILE_FORMAT_XLS) {
			// Get the excel buffer size
			int bufSize = _commu.getHeaderInfo(0)
					.getExcelBufSize();

			excelFactory = ExcelFactory.createXlsFactory(formatCache, bufSize);
			workBook = excelFactory.getWorkBook();

			maxRows = MAX_ROWNUMBER_XLS;
		}else if (fileFormat == FILE_FORMAT_XLSX) {
			excelFactory = ExcelFactory.createXlsxFactory(formatCache, null);
			workBook = excelFactory.getWorkBook();

			maxRows = MAX_ROWNUMBER_XLSX;
			// The formula batch size rises from the default 30 to 255 for the XML format. It is
			// read when ExcelFomular is built in writeSheets.
			formulaBatchSize = 255;
		}

		long zt1 = 0, zt2 = 0;
		try {
			// All communicators write into the same workbook, which goes to the stream only after
			// the last one.
			while (true) {
				writeSheets(outStream);

				if (this.communicatorIndex + 1 >= _commuList.length) {
					zt1 = System.currentTimeMillis();
					workBook.output(outStream);
					zt2 = System.currentTimeMillis();
					break;
				} else {
					this.communicatorIndex++;

					setCurrentCommunicator();

					formatCache.reInitial();

					// A null communicator is not waited on; writeSheets then returns without
					// making sheets for it.
					if(_commu!=null){
						waitCommunicator();
					}
				}
			}
		} finally {
			// The workbook and the cache are released even when writing fails, so every export
			// starts over in exportAllReports.
			if(workBook != null){
				workBook.free();
				workBook = null;
			}
			excelFactory = null;
			if(formatCache != null){
				formatCache.clear();
				formatCache = null;
			}
		}

		if(JRLog.isTrace(JRLog.T)){
			JRLog.trace(JRLog.T, "The outputing to stream time is "+ (zt2-zt1) +" ms.");
		}


		endTime = System.currentTimeMillis();
		if(JRLog.isTrace(JRLog.I)){
			JRLog.trace(JRLog.I, 5405007, new Object[]{new Time(endTime)});
			JRLog.trace(JRLog.I, 5405009, new Object[]{new Long(endTime
                    - startTime)});
        }

		JRLog.deIndent("Export to Excel File.");
	}



	public static PageInfoSetup createPageSetup(boolean isLandscap, ExcelFactory factory, boolean printGridlines,  String pageHeader, String pageFooter){
		// Header and footer are set only when non-empty; gridlines and orientation are always set.
		PageInfoSetup pageInfo = factory.creatPageInfoSetup();
		pageInfo.setIsPrintGridlines(printGridlines);

		if (pageHeader != null && pageHeader.length() != 0) {
			pageInfo.setPrinterHeader(pageHeader);
		}
		if (pageFooter != null && pageFooter.length() != 0) {
			pageInfo.setPrinterFooter(pageFooter);
		}

		pageInfo.setIsLandscape(isLandscap);

		return pageInfo;
	}

	private void setCurrentCommunicator() {
		this._commu = this._commuList[this.communicatorIndex];

		// Each communicator gets the listener row at its own index, or none when the matrix is
		// missing or too short.
		if (listenerList != null && communicatorIndex < listenerList.length) {
            listeners = listenerList[communicatorIndex];
        } else {
            listeners = null;
        }
	}

	private static void putLinkedReport(int communicatorIndex, int index, String sheetName, int row, Hashtable linkHashtable) {
		Object[] posInfo = new Object[2];
		posInfo[0] = sheetName;
		posInfo[1] = Integer.valueOf(row);

		// Keys look like "1_4" for the fifth page of the second communicator. getLink builds the
		// same shape, so addCellsToSheet can match them.
		String key = communicatorIndex +"_"+index;
		linkHashtable.put(key, posInfo);
	}

	public static Object[] getLinkedReportPosition(Hashtable linkHashtable, String key) {
		return (Object[])linkHashtable.get(key);
	}

	private void writeReportLinks(Hashtable linkHashtable) throws IOException,
			DocumentException {

		// Sheets missing from the workbook, or with no pending entries, are skipped, and the whole
		// map is cleared afterwards.
		Enumeration enums = this.reportLinks.keys();
		while (enums.hasMoreElements()) {
			String sheetName = (String) enums.nextElement();

			Vector cellInfoList = (Vector) this.reportLinks.get(sheetName);
			if(cellInfoList== null || cellInfoList.size() == 0){
				continue;
			}

			ExcelWorkSheet xlsSheet = workBook.getSheet(sheetName);

			if(xlsSheet==null) continue;

			addCellsToSheet(xlsSheet, cellInfoList, linkHashtable);

		}

		reportLinks.clear();
	}

	private void addCellsToSheet(ExcelWorkSheet xlsSheet, Vector cellInfoList,
			Hashtable linkHashtable) throws DocumentException {

		int size = cellInfoList.size();
		for (int i = 0; i < size; i++) {
			// Each entry holds the link key, then either image info with its location or a cell.
			Object[] cellInfo = (Object[]) cellInfoList.get(i);
			String url = null;

			Object[] posInfo = getLinkedReportPosition(linkHashtable,
					(String) cellInfo[0]);
			if (posInfo != null) {
				String shName = (String) posInfo[0];
				int r = ((Integer) posInfo[1]).intValue();
				// A key that matches no recorded page leaves the item without a hyperlink, but the
				// item is still added to the sheet.
				url = formatCache.getLinkString(shName, r);
			}

			if (cellInfo[1] instanceof ExcelImageInfo) {
				if (url != null) {
					// Type code 8 is the same one getLink gives to targets inside this export.
					HyperLink linki = excelFactory.createHyperLink(url, null,
							8);

					((ExcelImageInfo) cellInfo[1]).setLink(linki);
				}

				xlsSheet.addImage((ExcelImageInfo) cellInfo[1],
						(LocInfo) cellInfo[2]);

			} else if (cellInfo[1] instanceof jet.export.excel.api.ExcelCell) {
				if (url != null) {
					HyperLink link = excelFactory.createHyperLink(url, null,
							8);
					((jet.export.excel.api.ExcelCell) cellInfo[1]).setHyperLink(link);
				}

				xlsSheet.addCell((jet.export.excel.api.ExcelCell) cellInfo[1]);
			}

		}
	}


	public static ArrayList createCell(Hashtable colTemplate,
			Hashtable rowTemplate, LongKeyHashtable imageColTemplate,
			LongKeyHashtable imageRowTemplate, ArrayList printableObjs, int rowTmp, byte[][] cellHoldFlag) {

		ArrayList cells = new ArrayList();
		int size = printableObjs.size();

		int endRow = 0;
		int endCol = 0;

		for (int i = 0; i < size; i++) {
			Object[] objInfo = (Object[]) printableObjs.get(i);
			Object element = objInfo[0];
			long[] key = (long[]) objInfo[1];
			ParentInfo parent = (ParentInfo) objInfo[3];

			// Graphic elements are anchored with offsets from the image templates; everything else
			// becomes a cell spanning template rows and columns.
			if (element instanceof DSPicture ||
					element instanceof DSChartPlatform ||
					element instanceof DSShape ||
	        	   	element instanceof RenderImageButton ||
	        	   	element instanceof RenderImage ||
	        	   	element instanceof DSMap ||
	                element instanceof DSGMap ||
	                element instanceof DSGeoMap ||
	                element instanceof RenderRank ||
	                element instanceof RenderCheckBox) {

				long imageRowKey = key[0];
				long imageColKey = key[1];
				ImageLocInfo imageColLoc = (ImageLocInfo) imageColTemplate.get(imageColKey);
				ImageLocInfo imageRowLoc = (ImageLocInfo) imageRowTemplate.get(imageRowKey);

				// An element absent from either image template is logged and left out.
				if (imageColLoc == null || imageRowLoc == null) {
					JRLog.error(JRLog.E, 2405110, element.toString());

					continue;
				}

				// The row anchors in the template are page-relative, so rowTmp moves them to the
				// page's place in the sheet; columns need no shift.
				ExcelImageCell imageCell = new ExcelImageCell(
                		   imageColLoc.getStartCell(), imageColLoc.getStartOffset(),
                		   imageColLoc.getEndCell(), imageColLoc.getEndOffset(),
                		   imageRowLoc.getStartCell() + rowTmp, imageRowLoc.getStartOffset(),
                		   imageRowLoc.getEndCell() + rowTmp, imageRowLoc.getEndOffset(), element, parent);

				cells.add(imageCell);

			} else {

				// flag stays 1 only when both the column and the row lookups succeed; either miss
				// drops the element without a log entry.
				int flag = 1;
				int startCol = 0;
				int startRow = rowTmp;
				if (true) {
					long colKey = key[1];

					Long cols = ExcelLayoutManager.getFromTemplate(
							colTemplate, colKey);
					if (cols != null) {
						// The template value packs the start and end index into one Long, which
						// the two factor helpers read back.
						startCol = ExcelToolkit.getFactor1FromKey(cols);
						endCol = ExcelToolkit.getFactor2FromKey(cols);

						flag = flag & 1;
					} else {
						flag = flag & 0;
					}

				}

				if (true) {
					long rowKey = key[0];
					Long rows = ExcelLayoutManager.getFromTemplate(
							rowTemplate, rowKey);

					if (rows != null) {
						flag = flag & 1;

						startRow = startRow
								+ ExcelToolkit.getFactor1FromKey(rows);
						endRow = ExcelToolkit.getFactor2FromKey(rows);

					} else {
						flag = flag & 0;
					}
				}

				if (flag != 0) {
					ExcelCell cell = new ExcelCell(startRow, startCol, endRow,
							endCol, element, parent);

					cells.add(cell);

					// Marks the cell's top-left corner, in page-relative rows, as held.
					cellHoldFlag[(startRow-rowTmp)][startCol] = HOLD_CELL;

				}

			}

		}

		return cells;
	}

	private void logSettings() {
		if(JRLog.isTrace(JRLog.T)){

			Object[] messageParam1 = {"wordWrapType", Integer.toString(this.wordWrapType)};
			Object[] messageParam2 = {"exportShape", Boolean.toString(this.exportShape)};
			Object[] messageParam3 = {"shareLabel", Boolean.toString(this.shareLabel)};
			Object[] messageParam4 = {"isNewExcelLayout", "true"};
			Object[] messageParam5 = {"isBiff8", "false"};

			JRLog.trace(JRLog.T, 5405008, messageParam4);
			JRLog.trace(JRLog.T, 5405008, messageParam5);
			JRLog.trace(JRLog.T, 5405008, messageParam3);
			JRLog.trace(JRLog.T, 5405008, messageParam2);
			JRLog.trace(JRLog.T, 5405008, messageParam1);

		}
	}

	public static boolean isLandScape(Rectangle rect) {
		// Only a page strictly wider than tall counts as landscape; a square page counts as
		// portrait.
		if (rect.width > rect.height) {
			return true;
		}

		return false;
	}

	@Override
	public void setListeners(EngineErrorListener[][] elList) {
		// Only to initialize the listeners here.
		listenerList = elList;

	}

	/**
	 * Returns the linked page offset by the pages of the communicators that
	 * precede the linked one, minus one; -1 if there is no linked communicator.
	 */
	private static int getLinkedPageIndex(Communicator comm, JRVisiableResult rst, Communicator rootComm)
    	throws JRStopEngineException{
    	// With the target at page 2 of its report, and 5 and 3 pages in the reports visited before
    	// it, linkPos becomes 10 and 9 is returned.
    	int retIndex = -1;

        if(rst.getLinkComm() == -1 ){
        	return retIndex;
        }

        int linkPos = -1;

        //find the first linkedPageIndex
        Communicator linkedComm = comm.getLinkedComm(rst.getLinkComm());
        if (linkedComm != null) {
        	linkPos = linkedComm.getLinkedPage(rst.getLinkCondition());
        	if(linkPos >= 0){// negative -> cannot find

	        	// Compute the page index in the report server side
	            TreeIterater treeIter = new TreeIterater(new CommNode(rootComm), false);


	            Communicator currentComm, linkedCommunicator;

	            CommNode currentNode;
	            linkedCommunicator = comm.getLinkedComm(rst.getLinkComm());
	            // The pages of every communicator visited before the linked one, in tree order
	            // from the root, are added to the local page number.
	            while ((currentNode = (CommNode) treeIter.next()) != null) {
	                currentComm = currentNode.getComm();

	                if (currentComm == linkedCommunicator) {
	                    break;
	                }

	                int pages = currentComm.getPageNum();
	                linkPos += pages;

	            }

            }

            // Also reached when the page is not found, so a negative linkPos gives a result below
            // -1; callers test for a non-negative value.
            retIndex += linkPos;

        }

        return retIndex;

    }

	public static LinkInfo getLink(JRVisiableResult rst, final CommEnumeration commEnum,
    		final Communicator _commu, int communicatorIndex) throws JRStopEngineException {

        Communicator currCommu = commEnum.getCurrentCommunicator();
        // Find the hyper link of the element
        int pos = -1;
        LinkInfo linkURL = null;
        String url = null;

        if (currCommu != null) {
        	pos = getLinkedPageIndex(currCommu, rst, _commu);
        }


        // A non-negative index means the target lies in this export. The key takes the same form
        // as in putLinkedReport, with type 8.
        if (pos >= 0) {
            // The target is in the current report
            linkURL = new LinkInfo(communicatorIndex +"_"+pos, (byte) 8);
        } else {
            // The link is defined in the design to link to an external report
            if (rst.getLinkComm() == -1) {

                // Get the link in the report server side
                url = currCommu == null ? null : currCommu.getLinkedInfo(rst.getLinkCondition());

                // The external link is URL-encoded with the system encoding and given type 3. An
                // encoding failure is logged and the result stays null.
                if (url != null) {
                    try {
						url = URLEncoder.encode(url, URLEncoder.getSystemURLEncoding());
                        linkURL = new LinkInfo(url, (byte) 3);

                    } catch (UnsupportedEncodingException e) {
                        if (JRLog.isError(JRLog.E)) {
                            JRLog.error(JRLog.E, e);
                        }
                    }
                }
            }
        }

        // A link to another communicator whose page cannot be found returns null.
        return linkURL;
    }


	@Override
	public void setAuxiliaryInfo(ExportAuxInfo aux){
		this.auxInfo = aux;
	}

	public static Vector sort(Vector elm, final boolean multiCommu, ExcelCache fc, int communicatorIndex){
		// Non-containers keep their order and come first, followed by all containers.
		Vector elements = new Vector(elm.size());
		Vector containers = new Vector();

		for(int i=0; i<elm.size(); i++){
			Object element = elm.get(i);
			if((element instanceof DSContainer) == false){
				elements.add(element);

				continue;
			}

			DSContainer container = (DSContainer)element;

			// With several communicators, split subreports are ordered among themselves by Y, then
			// by X. One at Y 20 goes before one at Y 50, and equal positions keep their arrival
			// order.
			if(multiCommu && container instanceof DSSubReport){
				if(fc.isSplit(container)){
					boolean inserted = false;

					for(int m=0; m<containers.size(); m++){
						DSContainer curSubReport = (DSContainer)containers.get(m);
						if((curSubReport instanceof DSSubReport) == false){
							continue;
						}

						if(!fc.isSplit(curSubReport)){
							continue;
						}

						int factorY = ExcelToolkit.getY(container, communicatorIndex);

						int factorYOfCur = ExcelToolkit.getY(curSubReport, communicatorIndex);
						if(factorY < factorYOfCur){
							containers.insertElementAt(container, m);
							inserted = true;
							break;

						}else if(factorY == factorYOfCur){
							if(container.getX() < curSubReport.getX()){
								containers.insertElementAt(container, m);
								inserted = true;
								break;
							}
						}
					}

					if(inserted == false){
						// A split subreport that sorts after all earlier ones goes to the end,
						// behind any unsplit containers already added.
						containers.add(container);
					}

					continue;
				}
			}

			containers.add(container);
		}

		elements.addAll(containers);
		containers = null;

		return elements;
	}


		/**
		 * Row limit of the chosen format, set in exportAllReports before any writeSheets call.
		 */
		private int maxRows = 0;
		int formulaBatchSize = 30;

		/**
		 * Carries the page counter from one communicator to the next.
		 */
		int savedPageNum  = 0;
		/**
		 * Adjusted as sheets open and close, and passed to the dynamic chart register.
		 */
		short indentLevel = 0;



}
