/*
 * Lays out report containers for a split Excel export. The column grid is built once:
 * addToColTemplate is called for each container, then calculateCol fixes the widths and templates.
 * initSheetMaker opens a sheet with those widths, and each container then goes through
 * prepareCurrentRowTemplate, searchCurrentFormular and addCurrentCells, which build its row
 * template, resolve formulas and write cells at the current row offset. closeWorkSheet finishes
 * the sheet and adds each sheet created meanwhile to the workbook.
 */
package jet.export.excel.type1;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import jet.JRStopEngineException;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.PageInfoSetup;
import jet.export.util.ImageEngine;
import jet.export.util.LongKeyHashtable;
import jet.util.EngineErrorListener;

public class LogicSplit 
{
	private Communicator communicator;
	private int containerIndex;
	private Locale locale;
	private int    wrapFlag;
	private float  scale;
	private SplitManager splitManager;
	private ExcelRowTemplateMaker rowTemplateMaker;

	private ExcelSheetMaker sheetMaker;

	private ExcelFomular formular;
	
	private String currentSheetName;
	
	/**
	 * Set by calculateCol; it also sizes cellFlags, so it has to exist before
	 * prepareCurrentRowTemplate.
	 */
	private int[]          columnWidths;
    private Hashtable      printableObjects;
    private LongKeyHashtable       rowHeights;
    private Hashtable      rowImageTemplate;
	private LongKeyHashtable       rowTemplate;
	private int[]          subIdx;
	private ArrayList      printableList;
	private ArrayList      pendingCells;
	private byte[][]         cellFlags;
	/**
	 * First sheet row of the current container.
	 */
	private int            rowOffset;
	/**
	 * Rows laid out since numbering last restarted; becomes the next rowOffset.
	 */
	private int            containerCount;
	/**
	 * Counts calls to recordLinks, one for each prepared container.
	 */
	private int            splitObjectCount = 0;
	
	public static final int COLTEMPLATEMAKER = 1;
	public static final int ROWTEMPLATEMAKER = 2;
	public static final int FORMULARMAKER    = 3;
	public static final int CELLADD          = 4;
	public static final int CLOSESHEET       = 5;
	
	private ReportFormatCache formatCache;
	private ImageEngine imageEngine;
	private ExcelColTemplateMaker colTemplateMaker;
	private Rectangle bounds;
	private ExcelWorkBook workBook;
	/**
	 * Only set and reported here; nothing in this class clears it.
	 */
	private boolean rowProcessingStarted = false;
	
	public LogicSplit(Communicator communicator, int containerIndex, 
			          ExcelWorkBook workBook,	Locale locale, Rectangle bounds,
			          int    wrapFlag, float  scale, SplitManager splitManager,
			          ExcelFomular formular, ReportFormatCache formatCache, 
			          ImageEngine imageEngine, EngineErrorListener[] listeners)
	{
		this.formatCache = formatCache;
		this.imageEngine = imageEngine;
		this.communicator = communicator;
		this.containerIndex = containerIndex;
		this.locale = locale;
		this.wrapFlag = wrapFlag;
		this.scale = scale;
		this.rowOffset = 0;
		containerCount = 0;
		this.splitManager = splitManager;
		this.formular = formular;
		// The row maker is reused for every container and cleared between them; the column maker
		// shares splitManager and formular with this object.
		rowTemplateMaker = new ExcelRowTemplateMaker(this.scale,this.formatCache, imageEngine);

		rowImageTemplate = new Hashtable();
		rowTemplate = new LongKeyHashtable();
		printableList = new ArrayList();
		this.bounds = bounds;
		colTemplateMaker = new ExcelColTemplateMaker(scale, this.formatCache, imageEngine, splitManager, this.formular);
		colTemplateMaker.setErrorListeners(listeners);
		this.workBook = workBook;
	}


    public boolean getRowProcessingStarted()
    {
    	return rowProcessingStarted;
    }
    
    public void setRowProcessingStarted()
    {
    	rowProcessingStarted = true;
    }
    
    public void initSheetMaker(CommEnumeration reportElementObjects, EngineErrorListener[] listeners, Hashtable subReportLinks, 
    		                   Hashtable hyperLinks, String sheetNameKeyWords, int headerFooterTag, 
    		                   ExcelFactory excelFactory, 
    		                   int maxRow, PageInfoSetup pageSetup, boolean subFlag) throws DocumentException
    {
    	// columnWidths is passed on here, so calculateCol has to run first; the sheet name is read
    	// only after open().
    	sheetMaker = new SplitSheetMaker(reportElementObjects, communicator, 
    			                         containerIndex, excelFactory,
    			                         formatCache, imageEngine, subFlag, hyperLinks, headerFooterTag);
    	sheetMaker.setErrorListeners(listeners);
    	sheetMaker.setReportLinks(subReportLinks);
    	sheetMaker.setSplitManager(splitManager);
    	sheetMaker.setPageSetup(pageSetup);
    	sheetMaker.setMaxRow(maxRow);
    	sheetMaker.setColumnWidths(columnWidths);
		sheetMaker.setLocale(locale);				
		sheetMaker.wordWrap(wrapFlag);
		sheetMaker.setSheetNameKeyWords(sheetNameKeyWords);
    	
		sheetMaker.open();
		currentSheetName = sheetMaker.getCurrentSheetName();
    }
    
    public int closeWorkSheet() throws DocumentException
    {
    	// Returns the count from SplitSheetMaker.close, which includes the buffered sheets.
    	int maxRow = sheetMaker.close();
    	return maxRow;
    }
	
	public void addToColTemplate(DSContainer container, Hashtable links) throws IOException, DocumentException
	{		
		colTemplateMaker.searchLogicSplitObject(container, bounds, links);
	}
	
	public void calculateCol() throws DocumentException
	{
		// The column maker is dropped afterwards, so addToColTemplate cannot be called again.
		colTemplateMaker.calculate();
        this.columnWidths = colTemplateMaker.getColumnWidths();
        this.printableObjects = colTemplateMaker.getTemplate();
        this.rowHeights = colTemplateMaker.getImageTemplate();
        colTemplateMaker = null;
	}
	
	public void prepareCurrentRowTemplate(DSContainer container, int index, ParentInfo parentInfo) throws DocumentException, JRStopEngineException   
	{
        // 生成当前的rowTemplate
        clearSubIdx();
		rowTemplateMaker.clear();
        if (rowsAdded) {
        	rowOffset = 0;
            containerCount = 0;
        } else {
        	rowOffset = containerCount;
        }
        // The link is recorded with the offset before this container's rows are counted.
        splitManager.recordLinks(currentSheetName, 0, rowOffset, splitObjectCount);
        splitObjectCount++;
        formatCache.handleContainerBegin(container);
        rowTemplateMaker.collectContainer(container, index, bounds, 0, parentInfo);
        formatCache.handleContainerEnd(container);
		rowTemplateMaker.adjustYPositions();
		rowTemplateMaker.splitDSShapes();

        // calculate returns this container's row count, which sets the offset for the next
        // container when no restart happens.
        containerCount += rowTemplateMaker.calculate();
		rowImageTemplate = rowTemplateMaker.getRowTemplate();
		rowTemplate = rowTemplateMaker.getRowImageTemplate();
		printableList = rowTemplateMaker.getPrintableObjects();
		subIdx = rowTemplateMaker.getRowHeights();
		sheetMaker.setRowHeight(subIdx, rowOffset);
		// One flag byte per row and column of this container, passed to both createCell and
		// addCells.
		this.cellFlags = new byte[subIdx.length][columnWidths.length];
		this.pendingCells = ExportToXlsType1.createCell(this.printableObjects, this.rowImageTemplate, this.rowHeights, this.rowTemplate, this.printableList, this.rowOffset, this.cellFlags);
	}
	
	public void searchCurrentFormular(DSContainer container, int index, Hashtable links) throws IOException, JRStopEngineException, DocumentException
	{
		// Only table and subreport containers carry a sub index; others pass -1.
		int subIdx1 = -1;
		if (container instanceof DSTableObject)
	    {
	    	subIdx1 = ((DSTableObject)container).getSubIdx();
	    }
		else if (container instanceof DSSubReport)
		{
			subIdx1 = ((DSSubReport)container).getSubIdx();
		}
		// The shared formula finder is pointed at this sheet only for the search and set back to
		// its previous name afterwards.
		String origSheetName = formular.getCurrentSheetName();
		formular.setCurrentSheetName(currentSheetName);
		formular.searchContainer(container, index,
                this.printableObjects,
                this.rowImageTemplate,
                printableList,
                rowOffset, true, subIdx1, links);
		formular.setCurrentSheetName(origSheetName);
	}
	
	/**
	 * Starts true, so the first container begins at row 0.
	 */
	private boolean rowsAdded = true;
	
	public void addCurrentCells() throws IOException, JRStopEngineException, DocumentException
	{
		// A true result also takes up the sheet maker's current sheet name and makes the next
		// container restart at row 0.
		rowsAdded = sheetMaker.addCells(pendingCells, rowOffset, cellFlags, true, formular);
		if (rowsAdded)
			currentSheetName = sheetMaker.getCurrentSheetName();
		// Per-container data is released, so each container has to be prepared again before its
		// cells are added.
		pendingCells = null;
		cellFlags = null;
		clearSubIdx();
		rowTemplateMaker.clear();
	}
	
	private void clearSubIdx(){
		subIdx = null;
	}
	
	/**
	 * Sheet maker that holds finished sheets back instead of adding them to the workbook at once.
	 */
	class SplitSheetMaker extends ExcelSheetMaker
	{
		private ArrayList sheets = new ArrayList();
		
		public SplitSheetMaker(CommEnumeration reportElementObjects,
				Communicator communicator, int reportIndex,
				ExcelFactory excelFactory, ReportFormatCache formatCache,
				ImageEngine imageEngine, boolean hasSubReport,
				Hashtable hyperLinkMap, int headerFooterTag)
		{
			super(excelFactory, reportElementObjects, communicator, reportIndex, formatCache, imageEngine, hasSubReport, hyperLinkMap, headerFooterTag);
		}
		
		protected void addToBook(ExcelWorkSheet sheet) throws DocumentException
		{
			// Sheets are kept in the order received and reach the workbook only in close().
			sheets.add(sheet);
		}
		
		public int close() throws DocumentException
		{
			int count = 0;
			// The base close runs first so that any sheet it hands over is included; the result
			// adds the number of buffered sheets to the base count.
			count += super.close();
			for (int i = 0; i < sheets.size(); i++)
			{
				workBook.addSheet((ExcelWorkSheet)sheets.get(i));
			}
			count += sheets.size();
			return count;			
		}
	}
}
