/*
 * Places report containers on separately named Excel sheets, keyed by each container's sheet name
 * and an occurrence count. addLogicSplit registers one LogicSplit per name and count in a
 * caller-owned table and records its key in splitKeys. processSplit later rebuilds the same key,
 * sets up that split's sheet maker the first time it is used, and feeds it the row.
 * handleSplitColTemplate and closeSplitSheet walk the registered keys in the order they were
 * added. sheetCounters and templateCellKeys keep occurrence state across calls until they are
 * cleared. recordLinks stores a link and a render value for the container last passed to
 * processSplit.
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
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.PageInfoSetup;
import jet.export.util.ImageEngine;
import jet.util.EngineErrorListener;
import jet.util.Propertiable;

public class SplitManager {

	/**
	 * Lookup keys of every split created by addLogicSplit, in creation order; a key is only added
	 * when its split is new, so there are no duplicates.
	 */
	private ArrayList splitKeys;
	/**
	 * Last position key seen for each template, read and replaced by isNewOccurrence.
	 */
	private Hashtable templateCellKeys;
	/**
	 * Occurrence count per upper-cased sheet name, stored as Integer.
	 */
	private Hashtable sheetCounters;
	private ReportFormatCache formatCache;
	private Communicator communicator;
	private CommEnumeration commEnumeration;
	private int commIndex;

	private ExcelWorkBook workbook;
	private final Locale locale;
	private final int pageLimit;
	private final float scale;
	private ImageEngine imageEngine;
	private ExcelFactory excelFactory;
	private int maxRowNumber;
	private final String paperSize;
	private final String pageLayout;
	private final boolean usePrintableArea;
	private final boolean byName;
	private boolean logicSplitEnabled = false;

	/**
	 * Filled by recordLinks and emptied one entry at a time by removeLink and removeRenderValue.
	 */
	private Hashtable linkByContainer;
	private DSContainer currentContainer;
	private Hashtable renderValueByContainer;
	private Hashtable templateParams;
	private EngineErrorListener[] errorListeners;
	private Hashtable reportLinks;

	public SplitManager(ReportFormatCache formatCache, Locale locale,
			int pageLimit, float scale, String paperSize, String pageLayout, boolean usePrintableArea, boolean byName, Hashtable templateParams) {

		this.formatCache = formatCache;
		this.locale = locale;
		this.pageLimit = pageLimit;
		this.scale = scale;
		this.paperSize = paperSize;
		this.pageLayout = pageLayout;
		this.usePrintableArea = usePrintableArea;
		this.byName = byName;
		this.splitKeys = new ArrayList();
		this.templateCellKeys = new Hashtable();
		this.sheetCounters = new Hashtable();
		this.templateParams = templateParams;

		linkByContainer = new Hashtable();
		renderValueByContainer = new Hashtable();
	}

	public void setReportLinks(Hashtable reportLinks) {

		this.reportLinks = reportLinks;
	}

	public void setErrorListeners(EngineErrorListener[] errorListeners) {

		this.errorListeners = errorListeners;
	}

	private void setCurrentContainer(DSContainer currentContainer) {

		this.currentContainer = currentContainer;
	}

	/**
	 * Stores the link and the render value, such as "Sheet1_5" for name Sheet1 and startRow 5,
	 * against the container set by processSplit.
	 */
	void recordLinks(String name, int startCol, int endCol, int startRow) {

		if (currentContainer != null) {
			String link = formatCache.getLinkString(name, endCol, startCol);
			linkByContainer.put(currentContainer, link);
			renderValueByContainer.put(currentContainer, name + "_" + startRow);
		}
		// Clearing here means only the first call after processSplit is recorded for that
		// container.
		this.currentContainer = null;
	}

	public void setMaxRowNumber(int maxRowNumber) {

		this.maxRowNumber = maxRowNumber;
	}

	public void setExcelFactory(ExcelFactory excelFactory) {

		this.excelFactory = excelFactory;
	}

	public void setImageEngine(ImageEngine imageEngine) {

		this.imageEngine = imageEngine;
	}

	public void setWorkbook(ExcelWorkBook workbook) {

		this.workbook = workbook;
	}

	public void setCommunicator(Communicator communicator) {

		this.communicator = communicator;
	}

	public void setCommEnumeration(CommEnumeration commEnumeration) {

		this.commEnumeration = commEnumeration;
	}

	public void setCommIndex(int commIndex) {

		this.commIndex = commIndex;
	}

	public void clearSplitCounter() {

		sheetCounters.clear();
	}
	/**
	 * Clears templateCellKeys, so the next container of every template counts as a new occurrence.
	 */
	public void clearSplitHasNextCounter() {

		templateCellKeys.clear();
	}

	/**
	 * Every key in splitKeys must be present in logicSplits, or the lookup yields null and
	 * calculateCol throws.
	 */
	public void handleSplitColTemplate(Hashtable logicSplits) throws DocumentException {

		int count = this.splitKeys.size();
		for (int i = 0; i < count; i++) {
			String key = (String) this.splitKeys.get(i);
			LogicSplit split = (LogicSplit) logicSplits.get(key);
			split.calculateCol();
		}
	}

	/**
	 * Adds up the values that closeWorkSheet returns for each registered split, in key order.
	 */
	public int closeSplitSheet(Hashtable logicSplits) throws DocumentException {

		int count = this.splitKeys.size();
		int result = 0;
		for (int i = 0; i < count; i++) {
			String key = (String) this.splitKeys.get(i);
			LogicSplit split = (LogicSplit) logicSplits.get(key);
			result += split.closeWorkSheet();
		}
		return result;
	}

	/**
	 * Uses the SheetName property and falls back to Name_ when it is empty; both properties must
	 * exist and hold non-null values.
	 */
	private String getSheetName(DSContainer container) {

		String hyperlink = container
				.getPropertyByName("SheetName")
				.getObject().toString();

		if ((hyperlink.equals("")) || (hyperlink == null)) {
			hyperlink = container
					.getPropertyByName("Name_").getObject()
					.toString();
		}
		return hyperlink;
	}

	/**
	 * True when the template has no recorded position yet or the position key is zero, otherwise
	 * false; in both cases the current key is stored for the template. For a DSSubReport the
	 * vertical coordinate comes from getStartLocation.
	 */
	private boolean isNewOccurrence(DSContainer container) {

		int x = container.getStartXPos();
		int y = container.getStartYPos();
		if (container instanceof DSSubReport) {
			y = ((DSSubReport) container).getStartLocation();
		}
		long tempK = ExcelToolkit.createKey(y, x);
		if ((!this.templateCellKeys.containsKey(container.getTemplate())) || (tempK == 0L)) {
			this.templateCellKeys.put(container.getTemplate(), new Long(tempK));
			return true;
		}
		this.templateCellKeys.put(container.getTemplate(), new Long(tempK));
		return false;
	}

	/**
	 * Bumps the sheet counter on a new occurrence and then returns it, creating it at 1 if it is
	 * absent. For example, with SALES at 2 a new occurrence returns 3 and a repeat returns 2.
	 */
	private int countOccurrence(DSContainer container) {

		String key = getSheetName(container).toUpperCase();
		int count = 0;
		if (isNewOccurrence(container)) {
			if (this.sheetCounters.containsKey(key)) {
				count = Integer.parseInt(this.sheetCounters.get(key)
						.toString());
				count++;
				this.sheetCounters.put(key, new Integer(count));
			}
			else {
				this.sheetCounters.put(key, new Integer(1));
			}
		}
		if (this.sheetCounters.containsKey(key)) {
			count = Integer.parseInt(this.sheetCounters.get(key).toString());
		}
		else {
			this.sheetCounters.put(key, new Integer(1));
			count = 1;
		}
		return count;
	}

	/**
	 * Uses the printable area of page 1, so the communicator must be set first.
	 */
	private LogicSplit createLogicSplit(ExcelFomular fomular,
			EngineErrorListener[] errorListeners) throws JRStopEngineException {

		Rectangle area = this.communicator.getPage(1).getPrintableArea();
		return new LogicSplit(this.communicator, this.commIndex, this.workbook,
				this.locale, area, this.pageLimit, this.scale, this, fomular,
				this.formatCache, this.imageEngine, errorListeners);
	}

	public boolean getIsLogicSplit() {

		return this.logicSplitEnabled;
	}

	public void setIsLogicSplit(boolean isLogicSplit) {

		this.logicSplitEnabled = isLogicSplit;
	}

	/**
	 * Counts occurrences in the same way as countOccurrence, so processSplit can rebuild the exact
	 * key under which the split is stored here.
	 */
	public void addLogicSplit(DSContainer container, ExcelFomular fomular,
			Hashtable logicSplits, EngineErrorListener[] errorListeners)
			throws JRStopEngineException, IOException, DocumentException {

		String sheetName = getSheetName(container).toUpperCase();
		if (isNewOccurrence(container)) {
			if (this.sheetCounters.containsKey(sheetName)) {
				int event = Integer.parseInt(this.sheetCounters.get(sheetName).toString());
				event++;
				this.sheetCounters.put(sheetName, new Integer(event));
			}
			else {
				this.sheetCounters.put(sheetName, new Integer(1));
			}
		}
		if (!this.sheetCounters.containsKey(sheetName)) {
			this.sheetCounters.put(sheetName, new Integer(1));
		}
		int event = Integer.parseInt(this.sheetCounters.get(sheetName).toString());
		String lookUpKey = buildSplitKey(sheetName, event);
		LogicSplit split = (LogicSplit) logicSplits.get(lookUpKey);
		if (split == null) {
			split = createLogicSplit(fomular, errorListeners);
			logicSplits.put(lookUpKey, split);
			this.splitKeys.add(lookUpKey);
		}
		split.addToColTemplate(container, logicSplits);
	}

	/**
	 * Adds the length of each part, so SALES with 2 becomes "SALES_5_2_1".
	 */
	private static String buildSplitKey(String ssName, int number) {

		return ssName + "_" + ssName.length() + "_" + number + "_" + String.valueOf(number).length();
	}

	/**
	 * Only reaches a split that addLogicSplit stored under the same upper-cased name and count; if
	 * there is none, it returns without doing anything.
	 */
	public void processSplit(DSContainer container, int row, ParentInfo parent,
			Hashtable logicSplits) throws IOException, JRStopEngineException,
			DocumentException {

		int event = countOccurrence(container);

		setCurrentContainer(container);

		String key = getSheetName(container);
		String lookUpKey = buildSplitKey(key.toUpperCase(), event);

		LogicSplit split = (LogicSplit) logicSplits.get(lookUpKey);
		if(split == null)
			return;

		// The sheet maker is set up once per split, on the first row that reaches it.
		if (!split.getRowProcessingStarted()) {
			Propertiable pageLimitProp = container.getPropertyByName("Postfix");
			int pageLimitPos = 0;
			if (pageLimitProp != null) {
				pageLimitPos = ((Number) pageLimitProp.getObject()).intValue();
			}
			// A Postfix value of 0, or a missing property, gives 2; any other value gives 1. The
			// property's value must be a Number.
			boolean pageLimitToLeft = (pageLimitPos == 0);
			int pageLimit = 1;
			if (pageLimitToLeft) {
				pageLimit = 2;
			}
			// Orientation is taken from the printable area of page 1.
			PageInfoSetup pageSetup = ExportToXlsType1.createPageSetup(
					ExportToXlsType1.isLandScape(this.communicator.getPage(1).getPrintableArea()),
					this.excelFactory, this.usePrintableArea,
					this.paperSize, this.pageLayout);

			// Receives the sheet name in its original case, although the lookup key uses upper
			// case.
			split.initSheetMaker(this.commEnumeration, this.errorListeners,
					this.reportLinks, this.templateParams, key, pageLimit, this.excelFactory,
					this.maxRowNumber, pageSetup, this.byName);

			split.setRowProcessingStarted();
		}
		split.prepareCurrentRowTemplate(container, row, parent);
		split.searchCurrentFormular(container, row, logicSplits);
		split.addCurrentCells();
	}

	/**
	 * Returns the stored link and removes it, or returns null when the container has none.
	 */
	public String removeLink(DSContainer container) {
		if (linkByContainer.containsKey(container))
			return linkByContainer.remove(container).toString();
		return null;
	}

	public String removeRenderValue(DSContainer container) {
		if (renderValueByContainer.containsKey(container))
			return renderValueByContainer.remove(container).toString();
		return null;
	}
}
