package jet.datastream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.security.PageACL;
import jet.util.JFieldValueNLSManager;
import jet.util.nls.INLSMap;

/**
 * What the viewer and the exporters ask of a report result: its data streams, pages, header
 * info, linked results and the NLS and export-time information stored with it. Page numbers start
 * at 1; data stream 0 is the main report, the others belong to subreports.
 */
public interface Communicator {

	public DSDataStreamable getDataStream(int subIdx) throws JRStopEngineException;

	/**
	 * The data stream of a branch of the report that parent belongs to.
	 */
	public DSDataStreamable getDataStream(DSDataStreamable parent, int branchIdx) throws JRStopEngineException;

	/**
	 * Index of the data stream that the subreport template reads, -1 when it reads its parent's.
	 */
	public int getSubIdx(DSTemplatible template);

	public DSPage getPage(int pageNum) throws JRStopEngineException;

	/**
	 * The page that drilling down on the group of a section shows.
	 */
	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex,
			int branchIdx, DSSection section) throws JRStopEngineException;

	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex,
			int branchIdx, int objectType, String linkName, String linkValue, DSSection section)
			throws JRStopEngineException;

	/**
	 * Number of pages built so far.
	 */
	public int getPageNum();

	public int getPhysicalTotalPageNum();

	/**
	 * Total page number of a report whose index is given; the main report is 0.
	 */
	public int getTotalPageNumber(int rptIdx);

	public ReportHeaderInfo getHeaderInfo(int idx);

	public int getResolution();

	public void setResolution(int resolution);

	public Locale getLocale();

	public TimeZone getTimeZone();

	public String getEncoding();

	public int getFromEncoding();

	public int getToEncoding();

	public boolean isHighPrecision();

	public boolean isEngineFinished();

	public boolean isFinish();

	/**
	 * Blocks until the engine has built every page.
	 */
	public void waitFinished();

	public void clearMem();

	public DSTOC getDSTOC();

	public ExportTimeInfo getExportTimeInfo();

	public ImgInfo getImgInfoInMainRpt();

	/**
	 * The linked result of a link's communicator index, null when there is none.
	 */
	public Communicator getLinkedComm(int linkComm);

	public Vector getLinkComms();

	public int getLinkedPage(int linkCondition);

	public String getLinkedInfo(int linkCondition);

	public PageACL getPageACL();

	public JFieldValueNLSManager getFieldNLSManager();

	public JFieldValueNLSManager getFiledNlsManager(int rptIdx);

	public JFieldValueNLSManager getCatalogNlsManager(int rptIdx);

	public String getCatalogNlsPrefix(String key);

	public INLSMap getINLSMap(int rptIdx);

	public Hashtable getINLSMaps();

	public Hashtable getFldSummaryInfo(int pageIdx, short templateIdx);

	public Hashtable getparamsSting();

	public List getListRunTimeInfo(int subIdx, String instName);

	public boolean totalRecordsNull();

	public int getTotalRecordsOfQuery(int queryID, boolean isPreRun);

	public boolean chartInDirtyPages(int idx);

	public void makeChartDataset(int subIdx, DSChartDataset dataset);

	public InputStream getRecordBlock(int recordIndex, int bufferIndex) throws IOException;

	public InputStream getBlob(int bufferIndex, int column, long length) throws IOException;

	public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager();

	public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager);
}
