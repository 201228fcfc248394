/*
 * Collects the chart objects of a report page for Excel export, building either a ChartInfo or an
 * error image for each chart and storing it under a position key. register walks the page's
 * objects, resolving references and dropping non-exported types, then descends through sections,
 * bodies, tables, subreports and other containers, calling group begin/end hooks as it meets group
 * markers. Each getKey call advances a per-position counter, and readyWrite resets the counters,
 * so addChart calls made in the same order as registration regenerate the same keys. addChart
 * wraps each matched entry in an XlsChart and queues it, and getCurPageChartInfo hands the queue
 * over and empties it. Most protected methods are empty hooks for subclasses handling dynamic
 * charts, fields and groups.
 */
package jet.export.excel.chart;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.Chart;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.VisibleRowTable;

public class NmChart implements Chart {
	/**
	 * Maps each base key (template index, x, y, sub index) to the last occurrence number handed
	 * out for it; cleared only by readyWrite.
	 */
	private Hashtable keyCounts = new Hashtable();

	/**
	 * Group name and optional sp text, both upper-cased on construction; a null argument leaves
	 * its field null.
	 */
	class GroupInfo {
		private String name;
		private String sp;

		GroupInfo(String name, String sp) {
			if (name != null) {
				this.name = name.toUpperCase();
			}
			if (sp != null) {
				this.sp = sp.toUpperCase();
			}
		}

		public String getName() {
			return name;
		}

		public String getSp() {
			return sp;
		}
	}

	/**
	 * Key to error Image for charts the writer could not build; supportChart maps keys to the
	 * built ChartInfo, and addChart casts its lookups to these two types.
	 */
	protected Hashtable notSupportChart = new Hashtable();
	protected Hashtable supportChart = new Hashtable();
	protected Communicator commu;
	protected GroupInfo curGroup;
	protected GroupInfo nullGroup;
	/**
	 * Log level used for the missing-chart message; isError is computed once from it when the
	 * class is loaded.
	 */
	protected static int logError = 2;
	protected static boolean isError = JRLog.isError(logError);

	/**
	 * Binding details a subclass supplies through getDyInfo for a chart that must be drawn
	 * dynamically; names are stored upper-cased.
	 */
	class DynamicChartInfo {
		String seriesName;
		String categoryName;
		String bindKey;
		boolean detail = true;
		String y1SeriesValue[];
		String y2SeriesValue[];
		List y1;
		List y2;
		DSTemplatible templatible;
		private boolean catSpFun;
		private boolean serSpFun;

		@Override
		public String toString() {
			return "Ser(" + seriesName + ")Cat(" + categoryName + ")bind(" + bindKey + ")isDetail(" + detail + ")templatible(" + templatible + ")";
		}

		public boolean needDynamic() {
			return true;
		}

		public boolean hasCatSpFun() {
			return catSpFun;
		}

		public boolean hasSerSpFun() {
			return serSpFun;
		}

		public void setChartTemplatible(DSTemplatible dsTemplate) {
			this.templatible = dsTemplate;
		}

		public void setBindKey(String bindkey) {
			this.bindKey = bindkey;
		}

		/**
		 * For name "region" and sp "sum", seriesName becomes "REGION SUM" and serSpFun is set; a
		 * null or empty sp leaves the flag unchanged.
		 */
		public void setSeriesName(String name, String sp) {
			if (name != null) {
				seriesName = name.toUpperCase();
			} else {
				seriesName = null;
			}
			if (sp != null && sp.length() != 0) {
				seriesName += " " + sp.toUpperCase();
				serSpFun = true;
			}
		}

		public void setCategory(String name, String sp) {
			if (name != null) {
				categoryName = name.toUpperCase();
			} else {
				categoryName = null;
			}
			if (sp != null && sp.length() != 0) {
				categoryName += " " + sp.toUpperCase();
				catSpFun = true;
			}
		}

		/**
		 * Supplying Y values marks the chart as not bound to detail data; setY2 does the same.
		 */
		public void setY1(List y1) {
			this.detail = false;
			this.y1 = y1;
		}

		public void setY2(List y2) {
			this.detail = false;
			this.y2 = y2;
		}

		public void setY1SeriesValue(String[] seriesValue) {
			this.y1SeriesValue = seriesValue;
		}

		public void setY2SeriesValue(String[] seriesValue) {
			this.y2SeriesValue = seriesValue;
		}
	}

	public void addField(DSField field, String value, int variableType, int countType, DSTemplatible template, DSGroup group, int subIndex) {
	}

	public void handleGroup(DSGroup gp, DSTemplatible sectTable) {
	}

	public void setCommunicator(Communicator communicator) {
		commu = communicator;
	}

	/**
	 * Calls getKey, so this lookup also advances the occurrence counter and must fit into the same
	 * call sequence as register and addChart.
	 */
	public Object getChartInfo(DSChartPlatform platform, int subIndex) {
		String key = getKey(platform, subIndex);
		if (notSupportChart.containsKey(key)) {
			return notSupportChart.get(key);
		} else {
			return supportChart.get(key);
		}
	}

	public NmChart(ExcelCache c) {
		excelCache = c;
	}

	/**
	 * Restarting the counters lets the later addChart calls produce the occurrence numbers that
	 * registration produced.
	 */
	public void readyWrite() {
		keyCounts.clear();
	}

	private int tableIndex;

	/**
	 * The table index is kept in a field because chart keys in dispatchObject and addPlatform use
	 * it rather than the sub index passed down the tree.
	 */
	public void register(DSPage curPage, int tableIndex) throws DocumentException {
		this.tableIndex = tableIndex;
		for (int i = 0, n = curPage.size(); i < n; i++) {
			JRObjectResult processing = curPage.getObject(i);
			processing = getCurPageChartInfo(processing);
			if (getDSObjectType(processing)) {
				int dataType = processing.getObjectType();
				// Sections pass sub index -1, while a report body passes the sub index of its data
				// stream.
				if (processing instanceof DSSection) {
					processChildren((DSSection) processing, -1);
				} else if (dataType == DSTemplatible.REPORT_BODY) {
					// handle page;
					DSBody debug = (DSBody) processing;
					processChildren((DSBody) processing, debug.getDataStream().getSubIndex());
				}
			}
		}
	}

	private void processChildren(DSContainer section, int subIndex) throws DocumentException {
		// Each child is resolved through references and filtered by getDSObjectType before
		// dispatch.
		List children = children(section.getChildren());
		for (int i = 0, n = children.size(); i < n; i++) {
			JRObjectResult obj = (JRObjectResult) children.get(i);
			obj = getCurPageChartInfo(obj);
			if (getDSObjectType(obj)) {
				int objType = obj.getObjectType();
				dispatchObject(obj, objType, subIndex);
			}
		}
	}

	private List children(List children) {
		return children;
	}

	/**
	 * Only containers are acted on; any other object passed here is ignored. Text objects, maps
	 * and G_MAP containers are skipped, and unlisted container types are searched recursively.
	 */
	private void dispatchObject(JRObjectResult obj, int objType, int subIndex) throws DocumentException {
		if (obj instanceof DSContainer) {
			switch (objType) {
				case DSTemplatible.CROSS_TAB: {
					searchCrossTab((DSCrossTab) obj);
				}
					break;
				case DSTemplatible.NEW_TABLE: {
					searchNewTable((DSTableObject) obj);
				}
					break;
				case DSTemplatible.SECTION_OBJECT: {
					searchSectionObj((DSSubReport) obj);
					// Once any subreport or generic container is reported as split by the cache,
					// beSplit answers true; nothing shown resets the flag.
					if (excelCache.isSplit(obj)) {
						split = true;
					}
				}
					break;
				case DSTemplatible.TEXTOBJECT:
					break;
				case DSTemplatible.CHARTPLATFORM: {
					DSChartPlatform platform = ((DSChartPlatform) obj);
					// The key is built before the writer runs, so a chart consumes its occurrence
					// number whether or not it can be converted.
					String key = getKey(platform, tableIndex);
					ExcelChartWriter writer = new ExcelChartWriter(chartFactory, excelCache);
					writer.createChartInfo((DSChartPlatform) obj);
					if (writer.isError()) {
						notSupportChart.put(key, writer.getErrorImage());
					} else {
						// Dynamic handling is asked for only when the chart converted; a null from
						// getDyInfo, as in this class, means nothing more is done.
						DynamicChartInfo info = getDyInfo(platform, subIndex, platform.getTemplateIndex());
						supportChart.put(key, writer.getChartInfo());
						if (info != null) {
							addToNeedHandleTable(key, writer.getChartInfo(), info, getChartData(platform));
						}
					}
				}
					break;
				case DSTemplatible.MAP:
					break;
				case DSTemplatible.G_MAP:
					break;

				default:
					processChildren((DSContainer) obj, subIndex);
					// can be split
					if (excelCache.isSplit((DSContainer) obj)) {
						split = true;
					}
			}
		}
	}

	protected void addToNeedHandleTable(String key, ChartInfo chartInfo, DynamicChartInfo info, ChartDataInfo cdi) {}

	protected void searchCrossTab(DSCrossTab obj) {
		// process by subClass;
	}

	/**
	 * With template index 3, x 10, y 20 and sub index 0, the first call returns "3*10*20*0_0" and
	 * the next "3*10*20*0_1", so two charts at the same place stay distinct.
	 */
	protected String getKey(DSChartPlatform platform, int subIndex) {
		// templateIndex * x * y * subIndex, followed by an occurrence count
		String key = platform.getTemplateIndex() + "*" + platform.getX() + "*" + platform.getY() + "*" + subIndex;
		String result;
		if (keyCounts.get(key) == null) {
			keyCounts.put(key, 0);
			result = key + '_' + 0;
		} else {
			int count = ((Integer) keyCounts.get(key)).intValue();
			count++;
			keyCounts.put(key, count);
			result = key + '_' + count;
		}
		return result;
	}

	protected DynamicChartInfo getDyInfo(DSChartPlatform platform, int subIdx, int subTemplatIndex) {
		return null;
	}

	protected ChartDataInfo getChartData(DSChartPlatform platform) {
		return null;
	}

	/**
	 * Applies the table template through handleSceneOb before walking its visible rows; a table
	 * with no children is skipped entirely.
	 */
	protected void searchNewTable(DSTableObject nt) throws DocumentException {
		int subIdx = nt.getSubIdx();
		if (nt.getChildren().size() == 0) {
			return;
		}
		getChartData(nt);
		VisibleRowTable rt = VisibleRowTable.getInstance(nt, excelCache, (byte) 1);
		while (rt.hasMoreChild()) {
			LogicObj child = rt.nextChild();
			if (child.getType() == LogicObj.GROUP) {
				DSGroup gp = ((LogicGroup) child).getGroup();
				// Both checks here test for TOCGRP, so a group always takes the begin branch
				// unless a subclass overrides isGpBegin or isGpEnd.
				if (isGpBegin(gp.getObjectType(), gp)) {
					putToGroups(gp);
				} else if (isGpEnd(gp.getObjectType(), gp)) {
					popGroups();
				}
				continue;
			}
			LogicRow row = (LogicRow) child;
			// The first listed row type goes to the current group without rendering, the next two
			// go to nullGroup with rendering, and all others go to the current group with
			// rendering.
			switch (row.getDSObjectType()) {
				case 16777217:
					addToNeedHandleTable(row, subIdx);
					break;
				case 16777220:
				case 16777221:
					addToReadyWriter(row, subIdx);
					break;
				default:
					addToCurGroup(row, subIdx);
			}
		}
	}

	private void addToCurGroup(LogicRow row, int subIdx) throws DocumentException {
		appendRow(row, curGroup, true, subIdx);
	}

	private void addToNeedHandleTable(LogicRow row, int subIdx) throws DocumentException {
		appendRow(row, curGroup, false, subIdx);
	}

	private void addToReadyWriter(LogicRow row, int subIdx) throws DocumentException {
		appendRow(row, nullGroup, true, subIdx);
	}

	/**
	 * Walks every cell of the row; fields go to the field hook, charts to addPlatform with the
	 * given group and render flag, and other objects back to dispatchObject.
	 */
	private void appendRow(LogicRow lrow, GroupInfo gInfo, boolean needRender, int subIdx) throws DocumentException {
		while (lrow.hasMoreChild()) {
			List children = lrow.nextChild().getChildren();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult obj = (JRObjectResult) children.get(i);
				if (!getDSObjectType(obj)) {
					continue;
				}
				int type = obj.getObjectType();
				if (obj instanceof DSField) {
					addToCurGroup((DSField) obj, gInfo, subIdx);
				} else if (type == DSTemplatible.CHARTPLATFORM) {
					addPlatform((DSChartPlatform) obj, needRender, gInfo, subIdx);
				} else {
					dispatchObject(obj, type, subIdx);
				}
			}
		}
	}

	/**
	 * Children are reordered by toResultArray first; a null result means the subreport is empty
	 * and nothing is done.
	 */
	protected void searchSectionObj(DSSubReport lis) throws DocumentException {
		JRObjectResult lis2[] = toResultArray(lis.getChildren());
		int c = 0;
		if (lis2 != null) {
			c = lis2.length;
		}
		if (c == 0) {
			return;
		}
		int subIdx = lis.getSubIdx();
		for (int i = 0; i < c; i++) {
			// The subreport template is applied again for every child, before that child is
			// examined.
			applyTemplate(lis);
			JRObjectResult col = lis2[i];
			int type = col.getObjectType();
			// Group markers are handled before the export filter, so a group still opens or closes
			// even when getDSObjectType would reject it.
			if (isGroupType(type)) {
				if (isGpBegin(type, col)) {
					putToGroups((DSGroup) col);
				} else if (isGpEnd(type, col)) {
					popGroups();
				}
				continue;
			} else if (!getDSObjectType(col)) {
				continue;
			} else if (!(col instanceof DSSection)) {
				continue;
			}
			switch (type) {
				// Detail panels join the current group without rendering; headers and footers join
				// nullGroup with rendering; any other section joins the current group with
				// rendering.
				case DSTemplatible.DETAIL_PANEL:
					curGroupSection((DSSection) col, subIdx);
					break;
				case DSTemplatible.SECTION_HEADER:
				case DSTemplatible.SECTION_FOOTER:
				case DSTemplatible.SECTION_PAGEHADER:
				case DSTemplatible.SECTION_PAGEFOOTER: {
					addSectionToReady(((DSSection) col), subIdx);
				}
					break;
				default: {
					errorSection(((DSSection) col), subIdx);
				}
			}
		}
	}

	private void appendSection(DSSection section, GroupInfo gInfo, boolean needRender, int subIdx) throws DocumentException {
		// Ordering fields and charts first means the field hooks see a section's values before any
		// nested container is searched.
		List children = orderChildren(section.getChildren());
		for (int j = 0; j < children.size(); j++) {
			JRObjectResult obj = getCurPageChartInfo((JRObjectResult) children.get(j));
			if (!getDSObjectType(obj)) {
				continue;
			}
			int type = obj.getObjectType();
			if (obj instanceof DSField) {
				addToCurGroup((DSField) obj, gInfo, subIdx);
			} else if (type == DSTemplatible.CHARTPLATFORM) {
				addPlatform((DSChartPlatform) obj, needRender, gInfo, subIdx);
			} else {
				dispatchObject(obj, type, subIdx);
			}
		}
	}

	// fields and chart platforms first, all other objects after them
	private List orderChildren(List list) {
		// For children [text, field, chart, box] the result is [field, chart, text, box]; the
		// relative order inside each part is kept.
		List result = new Vector(list.size());
		List list2 = new Vector();
		for(int i = 0; i < list.size(); i++){
			JRObjectResult obj = getCurPageChartInfo((JRObjectResult) list.get(i));
			int type = obj.getObjectType();
			if(obj instanceof DSField || type == DSTemplatible.CHARTPLATFORM){
				result.add(obj);
			}else{
				list2.add(obj);
			}
		}
		result.addAll(list2);
        return result;
    }

	/**
	 * The chart is always stored under its key; needRender only decides whether dynamic info is
	 * requested and passed on with the group.
	 */
	private void addPlatform(DSChartPlatform platform, boolean needRender, GroupInfo gInfo, int subIdx) throws DocumentException {
		String key = getKey(platform, tableIndex);
		ExcelChartWriter writer = writeChart(platform);
		if (writer.isError()) {
			notSupportChart.put(key, writer.getErrorImage());
		} else {
			supportChart.put(key, writer.getChartInfo());
			if (needRender) {
				DynamicChartInfo info = getDyInfo(platform, subIdx, platform.getTemplateIndex());
				if (info != null) {
					addToCurGroup(key, writer.getChartInfo(), info, gInfo, getChartData(platform));
				}
			}
		}
	}

	private void addSectionToReady(DSSection section, int subIdx) throws DocumentException {
		appendSection(section, nullGroup, true, subIdx);
	}

	/**
	 * add a chart which needs to consider how to draw.
	 */
	protected void addToCurGroup(String chartKey, ChartInfo info, DynamicChartInfo dyInfo, GroupInfo gInfo, ChartDataInfo cData) {}

	private ExcelChartWriter writeChart(DSChartPlatform platform) throws DocumentException {
		ExcelChartWriter writer = new ExcelChartWriter(chartFactory, excelCache);
		writer.createChartInfo(platform);
		return writer;
	}

	protected void addToCurGroup(DSField field, GroupInfo gInfo, int subIdx) {}

	private void curGroupSection(DSSection section, int subIdx) throws DocumentException {
		appendSection(section, curGroup, false, subIdx);
	}

	private void errorSection(DSSection section, int subIdx) throws DocumentException {
		appendSection(section, curGroup, true, subIdx);
	}

	protected void popGroups() {}

	protected void putToGroups(DSGroup gp) {}

	/**
	 * Resolves the children into an array; sections of type 2564 are moved,
	 * in reverse order, to the position of the first of them.
	 * 
	 * @param children
	 * @return the resolved children, or null if there are none
	 */
	private JRObjectResult[] toResultArray(List children) {
		int size = children.size();
		if (size == 0) {
			return null;
		}
		JRObjectResult result[] = new JRObjectResult[size];
		boolean synchron = false;
		if (synchron) {
			for (int i = 0; i < size; i++) {
				result[i] = getCurPageChartInfo((JRObjectResult) children.get(i));
			}
		} else {
			// Non-footers fill result from the front while footers collect separately, and head
			// records where the first footer sat among the non-footers.
			List footer = new Vector();
			int head = -1;
			int pos = 0;
			for (int i = 0; i < size; i++) {
				JRObjectResult obj = getCurPageChartInfo((JRObjectResult) children.get(i));
				if (obj.getObjectType() == DSTemplatible.SECTION_PAGEFOOTER) {
					if (head == -1) {
						head = pos;
					}
					footer.add(obj);
				} else {
					result[pos++] = obj;
				}
			}
			if (head != -1) {
				// For children [H, F1, D, F2, X] the loop leaves [H, D, X] with head 1; the copy
				// shifts D and X to slots 3 and 4, and the loop below writes F2 and F1 into slots
				// 1 and 2, giving [H, F2, F1, D, X].
				System.arraycopy(result, head, result, head + footer.size(), pos - head);
			}
			// The footers fill exactly the gap opened by the shift, since result has one slot per
			// child.
			for (int i = 0, n = footer.size(); i < n; i++) {
				result[head] = (JRObjectResult) footer.get(n - i - 1);
				head++;
			}
		}
		return result;
	}

	private void applyTemplate(DSSubReport sectionRT) {
		handleSceneOb(templateOf(sectionRT));
	}

	private void getChartData(DSTableObject nt) {
		handleSceneOb(templateOf(nt));
	}

	protected void handleSceneOb(DSTemplatible templatible) {}

	private DSTemplatible templateOf(DSSubReport sectionRT) {
		return sectionRT.getTemplate();
	}

	private DSTemplatible templateOf(DSTableObject nt) {
		return nt.getTemplate();
	}

	private boolean split = false;
	protected ExcelCache excelCache;
	private ChartFactory chartFactory;
	protected List readyWriter;

	public boolean hasDynamicChart() {
		return false;
	}

	public boolean hasChartBindTo(JRObjectResult obj) {
		return false;
	}

	/**
	 * Follows a chain of references to the object they point at, but stops at a reference whose
	 * target is a chart platform and returns that reference itself.
	 */
	private JRObjectResult getCurPageChartInfo(JRObjectResult obj) {
		int type = obj.getObjectType();
		while (type == DSTemplatible.REFERENCE) {
			if (((DSReference) obj).getRefData() instanceof DSChartPlatform) {
				break;
			}
			obj = ((DSReference) obj).getRefData();
			type = obj.getObjectType();
		}
		return obj;
	}

	/**
	 * True only when the cache exports the object and its type is not a shape, line, box, map,
	 * picture, media field or interactive control.
	 */
	private boolean getDSObjectType(JRObjectResult obj) {
		boolean result = excelCache.isExport(obj);
		if (result) {
			int type = obj.getObjectType();
			switch (type) {
				case DSTemplatible.ARCSHAPE:
				case DSTemplatible.OVALSHAPE:
				case DSTemplatible.ROUNDBOXSHAPE:
				case DSTemplatible.LINE:
				case DSTemplatible.BOX:
				case DSTemplatible.MAP:
				case DSTemplatible.PICTURE:
				case DSTemplatible.MEDIAFIELD:
				case DSTemplatible.FILTER_CONTROL:
				case DSTemplatible.NAVIGATE_BUTTON:
				case DSTemplatible.SLIDER:
				case DSTemplatible.PARAMETER_FORM:
				case DSTemplatible.NAVIGATE_CONTROL:
				case DSTemplatible.G_MAP:
					result = false;
					break;
			}
		}
		return result;
	}

	protected boolean isGpBegin(int gType, JRObjectResult gp) {
		return isGroupType(gType);
	}

	private boolean isGroupType(int gType) {
		return gType == DSTemplatible.TOCGRP;
	}

	protected boolean isGpEnd(int gType, JRObjectResult gp) {
		return isGroupType(gType);
	}

	/**
	 * Holds either a converted chart or an error image for one sheet; isImage tells the reader
	 * which getter carries the content.
	 */
	private class XlsChart implements ExcelChartInfo {
		private short sheetNum;
		private ChartInfo chartInfo;
		private boolean isImage = false;
		private Image image;;
		private LocInfo locInfo;

		XlsChart(short sheetNum, ChartInfo ci, LocInfo locInfo) {
			this.sheetNum = sheetNum;
			this.locInfo = locInfo;
			chartInfo = ci;
		}

		XlsChart(short sheetNum, Image image, LocInfo locInfo) {
			this.sheetNum = sheetNum;
			this.locInfo = locInfo;
			this.image = image;
			this.isImage = true;
		}

		public short getSheetNum() {
			return sheetNum;
		}

		public boolean isImage() {
			return isImage;
		}

		public ChartInfo getChartInfo() {
			return chartInfo;
		}

		public Image getImage() {
			return image;
		}

		public LocInfo getLocInfo() {
			return locInfo;
		}
	}

	/**
	 * The key must match the one produced at registration, which holds only when tIndex equals
	 * that table index and calls repeat in the same order after readyWrite.
	 */
	public void addChart(DSChartPlatform platform, LocInfo locInfo, short sheetNum, String sheetName, int tIndex, int sheetIndex) {
		String key = getKey(platform, tIndex);
		if (notSupportChart.containsKey(key)) {
			addToReadyWriter(new XlsChart(sheetNum, (Image) notSupportChart.get(key), locInfo));
		} else if (supportChart.containsKey(key)) {
			addToReadyWriter(new XlsChart(sheetNum, (ChartInfo) supportChart.get(key), locInfo));
		} else {
			JRLog.error(logError, "This is chart(" + platform + ") is missing");
		}

	}

	/**
	 * Null charts are ignored, and the queue list is created on the first add.
	 */
	protected void addToReadyWriter(ExcelChartInfo chart) {
		if (chart != null) {
			if (readyWriter == null) {
				readyWriter = new ArrayList();
			}
			readyWriter.add(chart);
		}
	}

	/**
	 * Returns a copy of the queued charts and drops the queue, so a second call returns null until
	 * more charts are added.
	 */
	public List getCurPageChartInfo() {
		if (readyWriter != null) {// transport ChartInfo to Charts;
			List tmp = new ArrayList(readyWriter.size());
			for (int i = 0; i < readyWriter.size(); i++) {
				tmp.add(readyWriter.get(i));
			}
			readyWriter = null;
			return tmp;
		} else {
			return null;
		}
	}

	/**
	 * Shares the draining behavior above, so it returns only what was queued since the last
	 * retrieval.
	 */
	public List getAllChartInfo() {
		return getCurPageChartInfo();
	}

	public boolean beSplit() {
		return split;
	}

	/**
	 * Must be set before register, because each ExcelChartWriter created there receives this
	 * factory.
	 */
	public void setChartFactory(ChartFactory ef) {
		this.chartFactory = ef;
	}
}
