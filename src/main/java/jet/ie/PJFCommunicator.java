package jet.ie;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.Communicator;
import jet.datastream.DSChartDataset;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSSubStream;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.ImgInfo;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.security.PageACL;
import jet.util.JFieldValueNLSManager;
import jet.util.nls.INLSMap;

/**
 * The communicator over one report of a result file: its pages, data streams, header and the
 * NLS and export information stored with it, all read through an RSTBlockReader. A result file
 * is finished: no engine runs behind it.
 */
public class PJFCommunicator implements Communicator {

	private final RSTBlockReader reader;

	private final Hashtable dataStreams = new Hashtable();

	private final Hashtable headerInfos = new Hashtable();

	private Hashtable nlsManagerMap = new Hashtable();

	private int resolution = Unit.getResolution();

	private DirtyFieldInParagraphManager dirtyFieldManager;

	public PJFCommunicator(RSTBlockReader reader) {
		this.reader = reader;
	}

	/** The field value NLS managers, keyed by their base folder ("FVNLS" before 262912). */
	public void setfFieldNlsManagerMap(Hashtable map) {
		this.nlsManagerMap = map == null ? new Hashtable() : map;
	}

	public synchronized DSDataStreamable getDataStream(int subIdx) {
		if (subIdx < 0 || subIdx >= reader.getReportCount())
			subIdx = 0;
		Integer key = Integer.valueOf(subIdx);
		DSSubStream ds = (DSSubStream) dataStreams.get(key);
		if (ds != null)
			return ds;
		ds = subIdx == 0 ? new DataStream(this) : new DSSubStream(this, subIdx);
		Hashtable tmpls = reader.getTemplates(subIdx);
		Vector templates = new Vector();
		if (tmpls != null) {
			templates.setSize(tmpls.size());
			for (Enumeration e = tmpls.keys(); e.hasMoreElements();) {
				Short k = (Short) e.nextElement();
				if (k.shortValue() >= templates.size())
					templates.setSize(k.shortValue() + 1);
				templates.setElementAt(tmpls.get(k), k.shortValue());
			}
		}
		ds.setTemplates(templates);
		JDbBufferCursor cursor = reader.getDBBuffer(subIdx);
		try {
			// A report that shares another's groups gets them here; its own are attached as read.
			GroupReader groups = reader.getGroupTool(subIdx);
			if (groups != null && cursor != null && cursor.getRecordModel() != null
					&& cursor.getRecordModel().getGroupable() == null)
				cursor.getRecordModel().setGroupable(groups);
		} catch (VersionException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
		ds.setCursor(cursor);
		ds.setNlsManager(getFiledNlsManager(subIdx));
		dataStreams.put(key, ds);
		return ds;
	}

	/** The branches of a report follow it: branch i of report r is report r + i. */
	public DSDataStreamable getDataStream(DSDataStreamable parent, int branchIdx) {
		int base = parent == null ? 0 : parent.getSubIndex();
		return getDataStream(base + Math.max(branchIdx, 0));
	}

	/** The index of the report that a subreport template reads, by its instance name. */
	public int getSubIdx(DSTemplatible template) {
		try {
			Object name = template.getPropertyByName(reader.getVersionNumber() >= 262145 ? "RunTimeInstName" : "Report").getObject();
			Integer idx = name == null ? null : (Integer) reader.getSubNameIndex().get(name.toString().toLowerCase());
			return idx == null ? -1 : idx.intValue();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Page pageNum, counted over this report's pages and then those of its linked reports in
	 * order.
	 */
	public DSPage getPage(int pageNum) throws JRStopEngineException {
		int own = getPageNum();
		if (pageNum < 1)
			return null;
		if (pageNum <= own) {
			try {
				return reader.readDSPage((DataStream) getDataStream(0), pageNum);
			} catch (VersionException e) {
				// A page that cannot be read is logged and missing.
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, e);
				return null;
			}
		}
		int rest = pageNum - own;
		for (int i = 0; i < reader.getLinkReortCount(); i++) {
			PJFCommunicator link = (PJFCommunicator) getLinkedComm(i);
			if (link == null)
				break;
			int n = link.getPhysicalTotalPageNum();
			if (rest <= n)
				return link.getPage(rest);
			rest -= n;
		}
		return null;
	}

	/** A result file holds no engine to drill down with. */
	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex, int branchIdx, jet.datastream.DSSection section) {
		return null;
	}

	/** A result file holds no engine to drill down with. */
	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex, int branchIdx, int objectType, String linkName, String linkValue, jet.datastream.DSSection section) {
		return null;
	}

	public int getPageNum() {
		return reader.getPageDecl().pageCount;
	}

	public int getPhysicalTotalPageNum() {
		try {
			return reader.getPhysicalTotalPageNum();
		} catch (VersionException e) {
			return getPageNum();
		}
	}

	public int getTotalPageNumber(int rptIdx) {
		return getPageNum();
	}

	public synchronized ReportHeaderInfo getHeaderInfo(int idx) {
		Integer key = Integer.valueOf(idx);
		ReportHeaderInfo info = (ReportHeaderInfo) headerInfos.get(key);
		if (info != null)
			return info;
		RSTBlockHeader h;
		try {
			h = reader.getRSTBlockHeader(idx < reader.getReportCount() && idx >= 0 ? idx : 0);
		} catch (VersionException e) {
			h = new RSTBlockHeader(); // a header that can't be read is an evaluation copy's
			h.attrs[0] = 1;
		}
		info = new ReportHeaderInfo(h);
		PageDecl p = reader.getPageDecl();
		info.timeOfBuilt = h.endTime;
		info.timeOfDataFetch = h.startTime;
		info.background = h.transparent ? null : new Color(h.background, true);
		info.paperArea = new java.awt.Rectangle(0, 0, p.width, p.height);
		info.printableArea = new java.awt.Rectangle(p.leftmargin, p.topmargin, p.width - p.leftmargin - p.rightmargin, p.height - p.topmargin - p.bottommargin);
		info.pjfVersion = reader.getVersionNumber();
		info.embFonts = h.embFonts == null ? "" : h.embFonts;
		info.excelBufSize = h.excelBufSize;
		info.rowsPerSheet = h.rowsPerSheet;
		info.excelSheetName = h.excelSheetName;
		info.noPageBreakForExcel = h.isExcelNoPageBreak;
		info.preDefinedCol = h.bPreDefineCo;
		info.colWidths = parseInts(h.colWidthList);
		headerInfos.put(key, info);
		return info;
	}

	private static int[] parseInts(String list) {
		if (list == null || list.trim().length() == 0)
			return null;
		StringTokenizer st = new StringTokenizer(list, ",; ");
		int[] r = new int[st.countTokens()];
		for (int i = 0; i < r.length; i++) {
			try {
				r[i] = Integer.parseInt(st.nextToken().trim());
			} catch (NumberFormatException e) {
				r[i] = 0;
			}
		}
		return r;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public Locale getLocale() {
		return reader.getLocale();
	}

	public TimeZone getTimeZone() {
		return reader.getTimezone();
	}

	public String getEncoding() {
		return reader.getEncoding();
	}

	public int getFromEncoding() {
		return reader.getFromEncoding();
	}

	public int getToEncoding() {
		return reader.getToEncoding();
	}

	public boolean isHighPrecision() {
		return reader.isHighPrecision();
	}

	public boolean isEngineFinished() {
		return true;
	}

	public boolean isFinish() {
		return true;
	}

	public void waitFinished() {
	}

	public void clearMem() {
		for (Enumeration e = dataStreams.elements(); e.hasMoreElements();)
			((DSSubStream) e.nextElement()).clearMem();
		dataStreams.clear();
	}

	public DSTOC getDSTOC() {
		return reader.getDSTOC();
	}

	public ExportTimeInfo getExportTimeInfo() {
		return reader.getExportTimeInfo();
	}

	/** The images of a result file are those it registered under its reader's scope. */
	public ImgInfo getImgInfoInMainRpt() {
		try {
			return new ImgInfo(false, null, reader.getRegisteredImageResourcesID());
		} catch (Exception e) {
			return null;
		}
	}

	public Communicator getLinkedComm(int linkComm) {
		if (linkComm < 0 || linkComm >= reader.getLinkReortCount())
			return null;
		try {
			return reader.getLinkCommunicator(linkComm);
		} catch (VersionException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
			return null;
		}
	}

	public Vector getLinkComms() {
		Vector v = new Vector();
		for (int i = 0; i < reader.getLinkReortCount(); i++) {
			Communicator c = getLinkedComm(i);
			if (c != null)
				v.addElement(c);
		}
		return v;
	}

	/** The first page of the linked report linkCondition, counted over all pages. */
	public int getLinkedPage(int linkCondition) {
		int page = getPageNum() + 1;
		for (int i = 0; i < linkCondition && i < reader.getLinkReortCount(); i++) {
			PJFCommunicator link = (PJFCommunicator) getLinkedComm(i);
			if (link != null)
				page += link.getPhysicalTotalPageNum();
		}
		return page;
	}

	public String getLinkedInfo(int linkCondition) {
		String[] targets = reader.getLinkedTargets();
		if (targets == null || linkCondition < 0 || linkCondition >= targets.length)
			return null;
		return targets[linkCondition];
	}

	/** A result file carries no page access list. */
	public PageACL getPageACL() {
		return null;
	}

	public JFieldValueNLSManager getFieldNLSManager() {
		JFieldValueNLSManager m = (JFieldValueNLSManager) nlsManagerMap.get("FVNLS");
		if (m == null && !nlsManagerMap.isEmpty())
			m = getFiledNlsManager(0);
		return m;
	}

	/** The field value NLS manager of report rptIdx, found by its report path. */
	public JFieldValueNLSManager getFiledNlsManager(int rptIdx) {
		if (nlsManagerMap.isEmpty())
			return null;
		Hashtable paths = reader.getIdx2rptPath();
		if (paths != null) {
			Object path = paths.get(Integer.valueOf(rptIdx));
			if (path != null) {
				Object m = nlsManagerMap.get(path);
				if (m != null)
					return (JFieldValueNLSManager) m;
			}
		}
		Object m = nlsManagerMap.get("FVNLS");
		if (m == null && nlsManagerMap.size() == 1)
			m = nlsManagerMap.elements().nextElement();
		return (JFieldValueNLSManager) m;
	}

	public JFieldValueNLSManager getCatalogNlsManager(int rptIdx) {
		Hashtable paths = reader.getSubIdx2catNlsPath();
		if (paths == null)
			return null;
		Object path = paths.get(Integer.valueOf(rptIdx));
		return path == null ? null : (JFieldValueNLSManager) nlsManagerMap.get(path);
	}

	public String getCatalogNlsPrefix(String key) {
		Hashtable t = reader.getCatalogNlsPrefixTab();
		return t == null || key == null ? null : (String) t.get(key);
	}

	public INLSMap getINLSMap(int rptIdx) {
		Hashtable t = reader.getINLSMaps();
		return t == null ? null : (INLSMap) t.get(Integer.valueOf(rptIdx));
	}

	public Hashtable getINLSMaps() {
		return reader.getINLSMaps();
	}

	/** The summary information of a field, keyed by page index and then template index. */
	public Hashtable getFldSummaryInfo(int pageIdx, short templateIdx) {
		Hashtable t = reader.getFldSummaryInfoTable();
		if (t == null)
			return null;
		Object o = t.get(Integer.valueOf(pageIdx));
		if (o instanceof Hashtable)
			o = ((Hashtable) o).get(Short.valueOf(templateIdx));
		return o instanceof Hashtable ? (Hashtable) o : null;
	}

	public Hashtable getparamsSting() {
		return reader.getParamsSting();
	}

	public List getListRunTimeInfo(int subIdx, String instName) {
		return null;
	}

	public boolean totalRecordsNull() {
		return true;
	}

	public int getTotalRecordsOfQuery(int queryID, boolean isPreRun) {
		return -1;
	}

	public boolean chartInDirtyPages(int idx) {
		return false;
	}

	/** Chart datasets are stored with the pages of a result file. */
	public void makeChartDataset(int subIdx, DSChartDataset dataset) {
	}

	/** The records of a result file are read in place, never fetched as blocks. */
	public InputStream getRecordBlock(int recordIndex, int bufferIndex) throws IOException {
		throw new IOException("A result file has no record blocks to fetch.");
	}

	public InputStream getBlob(int bufferIndex, int column, long length) throws IOException {
		throw new IOException("A result file has no blobs to fetch.");
	}

	public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
		return dirtyFieldManager;
	}

	public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager) {
		this.dirtyFieldManager = manager;
	}

	public void close() {
		clearMem();
		reader.close();
	}
}
