package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.JRInterruptedException;
import jet.util.MessageDigestMaker;
import jet.util.RAFile;

/**
 * <p>
 * <strong>HtmlExporter</strong> is a utility exporter class for exportion of the
 * binary document to the html format.
 * </p>
 */
public class HtmlExporter extends AbstractExporter {
	protected ExportAuxInfo auxinfo;
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
	private final int noColor = -1;
	protected final int ONE_PIXEL = 1;
	/** Names of the result files. */
	protected List _rstFileList = new ArrayList();
	/**
	 * Specified the actual name of the generated html file, without directory
	 * path.
	 */
	protected String _filename;
	protected String _exportFileNameHeader;
	/** Directory the interim result files are created in. */
	protected String _exportPath;
	/** Maps object ids to their styles. */
	protected Map _idToStyleTable = new HashMap();

	protected Map _styleTable = new HashMap();
	protected Map _imgPool = new HashMap();
	/** Export parameters */
	protected HtmlParameter _params;
	protected int _resolution = -1;
	/**
	 * html file export encoding format
	 */
	protected String _encoding = "UTF-8";
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	/** Count of the pages processed so far */
	protected int _currentProcessPageCount = 0;
	/** The current number of page */
	protected int _pageNum = 0;
	protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
	private String cachedText = "";
	private int elementCount = 0;
	protected CommEnumeration _ce;
	protected Map pageNumToPipeIndexMap = new HashMap();
	HtmlDrillPageExporter drillPageExporter = null;
	HashMap pageInfoMap = new HashMap();
	/** Stream the html body is exported to. */
	private OutputStream htmlOutput;
	File tempFile;
	Map alignments = new HashMap();
	BufferedWriter writer;
	ImageEngine imageEngine;
	HtmlExportCache exportCache;
	String firstLabel = JResource.getMessage("HTML_FIRST");
	String prevLabel = JResource.getMessage("HTML_PREV");
	String nextLabel = JResource.getMessage("HTML_NEXT");
	String lastLabel = JResource.getMessage("HTML_LAST");
	String backLabel = JResource.getMessage("HTML_BACK");
	String skipLabel = JResource.getMessage("HTML_SKIP");
	String refreshLabel = JResource.getMessage("HTML_REFRESH");
	String pageNumberMessage = JResource.getMessage("HTML_PAGENUMBERMSG");
	String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
	String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
	private int currentPageWidth = 0;
	private String htmlSuffix = ".html";
	protected boolean needChartJar = false;

	public List exportcommsHtmlBodyToStream(OutputStream out,
			OutputStream cssOut, String exportPath) throws ExpException,
			IOException, JRStopEngineException {
		if (JRLog.isTrace(4)){
			JRLog.indent("HTML Exporter");
			JRLog.trace(4,4400001, "Export html body and CSS to streams with group comunicators");
		}
		htmlOutput = out;
		_exportPath = exportPath;
		// CSS is collected in _cssBuffer while the pages export and is written to cssOut only
		// after the body has been flushed.
		_cssBuffer = getBorderProperties();
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		// The useExtenalCSSValue flag sends CSS to cssOut instead of embedding it in the html
		// body.
		_params.setUseExtenalCSSValue(true);//the CSS goes to its own stream
		init(true);
		writer = new BufferedWriter(new OutputStreamWriter(out));		
		DSPage page = null;
		int totalStyleKey = 0;
		if (JRLog.isTrace(4)){
			JRLog.indent("build html file.");
			JRLog.trace(4,4400011);
			JRLog.indent("building status:");			
		}
		try {	
			// The page counter is not reset between communicators, so the export page range
			// applies to all their pages taken as one sequence.
			for (int commNum=0;commNum<_commus.length;commNum++)
			{

 				_commu = _commus[commNum];
			_ce = new CommEnumeration(_commu);		
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				page = (DSPage) _ce.nextElement();
				// The counter advances before the range and null checks, so skipped and null pages
				// still count toward the page range.
				_currentProcessPageCount ++;
				if (!isInExportPageRange(_currentProcessPageCount))
					continue;
				if (page == null)
				{
					if (JRLog.isTrace(4)){
						JRLog.trace(4,4400103,  new Integer(_currentProcessPageCount));
					}
					continue;
				}
				totalStyleKey =  exportPage(page, totalStyleKey);
				
			}
		}	

		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(2)) 
				JRLog.error(2,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(1)) 
				JRLog.error(1,"HTML export fault:", e);
		} finally {
			clear();
		}
		writer.flush();
		if (cssOut != null)
			cssOut.write(_cssBuffer.toString().getBytes());
		if (JRLog.isTrace(4)){			
			JRLog.deIndent("building status:");
			JRLog.indent("Result info:");	
			JRLog.trace(4,4400003,  new Integer(_rstFileList.size()));
			JRLog.trace(4,4400002,  _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4,4400004);	
			JRLog.deIndent("HTML Exporter");
		}
		try {
			checkResultFileList();
		} catch (OutOfSpaceException ose) {
			throw new ExpException(ose);
		}
		return _rstFileList;
	}

	/**
	 * Left empty: this exporter writes through the methods below, which take separate body and CSS
	 * streams.
	 */
	@Override
	public void exportToStream(OutputStream outputStream) {
	}

	public List exportHtmlBodyToStream(OutputStream out,
			OutputStream cssOut, String exportPath) throws ExpException,
			IOException, JRStopEngineException {
		if (JRLog.isTrace(4)){
			JRLog.indent("HTML Exporter");
			JRLog.trace(4,4400001, "Export html body and CSS to streams");
		}
		htmlOutput = out;
		_exportPath = exportPath;
		_cssBuffer = getBorderProperties();
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);//the CSS goes to its own stream
		init(true);
		writer = new BufferedWriter(new OutputStreamWriter(out));		
		DSPage page = null;
		int totalStyleKey = 0;
		if (JRLog.isTrace(4)){
			JRLog.indent("build html file.");
			JRLog.trace(4,4400011);
			JRLog.indent("building status:");			
		}
		try {		
			_ce = new CommEnumeration(_commu);		
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				page = (DSPage) _ce.nextElement();
				_currentProcessPageCount ++;
				if (!isInExportPageRange(_currentProcessPageCount))
					continue;
				if (page == null)
				{
					if (JRLog.isTrace(4)){
						JRLog.trace(4,4400103,  new Integer(_currentProcessPageCount));
					}
					continue;
				}
				totalStyleKey =  exportPage(page, totalStyleKey);
				
			}
		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(2)) 
				JRLog.error(2,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(1)) 
				JRLog.error(1,"HTML export fault:", e);
		} finally {
			clear();
		}
		writer.flush();
		if (cssOut != null)
			cssOut.write(_cssBuffer.toString().getBytes());
		if (JRLog.isTrace(4)){			
			JRLog.deIndent("building status:");
			JRLog.indent("Result info:");	
			JRLog.trace(4,4400003,  new Integer(_rstFileList.size()));
			JRLog.trace(4,4400002,  _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4,4400004);	
			JRLog.deIndent("HTML Exporter");
		}
		try {
			checkResultFileList();
		} catch (OutOfSpaceException ose) {
			throw new ExpException(ose);
		}
		return _rstFileList;
	}

//For Interim Exporing/////////////////////////////////////////////////////////////////////////////////////////////
	/** Maximum length of one interim file */
	private long blockLimit = 2147483648l;
	/**
	 * temporary file block objects
	 */
	private RAFile interimRandomFile;
	private File interimFile;
	private PJFDataOutput interimOutput;
	/** information for setting the ir file */
	private Hashtable metaInfo = new Hashtable();
	/** Page level security table of the current communicator */
	private Hashtable plsTable = new Hashtable();
	/** Page sizes keyed by page number */
	private Hashtable pageRectangles = new Hashtable();
	private static boolean stopFlag = false;
	/** Offsets of the pages and of the index tables */
	private Hashtable blockOffsets = new Hashtable();
	/** Position of the interim file count and index offset in the header */
	private long cacheRenderOffset = 0l;
	/** Number of interim files */
	private int initFlag = 1;
	/** Temporary file extension*/
	private String tempSuffix = ".tmp";
	/**
	 * Creates interimResult_<tempNum>.tmp under _exportPath, registers it with the disk store and
	 * adds its path to the result list. If opening the random access file fails, the error is only
	 * logged.
	 */
	private void createInterimFile(int tempNum) throws OutOfSpaceException, IOException{
		String tempPath =  _exportPath
				+ File.separatorChar + "interimResult_" + tempNum +
				tempSuffix;
		File storeFile = auxinfo.getDiskStore().createFile(tempPath);
		interimFile = new File(tempPath);
		try {
			interimRandomFile = new RAFile(interimFile,"rw");
		} catch (IOException ieo){
			if (JRLog.isError(2)) 
				JRLog.error(2, ieo);
		}
		interimOutput = new PJFDataOutput(new FileBlockOutputStream(interimRandomFile));
		auxinfo.getDiskStore().fileUpdated(storeFile);	
		_rstFileList.add(tempPath);	
	}
	/** Creates the first interim file and writes its header. */
	private void initInterimStream() throws IOException, OutOfSpaceException{
		// These entries are stored in the interim file by writeAlignments as string pairs. The
		// booleans are stored as "true" or "false".
		metaInfo.put("encoding",_encoding);
		metaInfo.put("isMultifile",new Boolean(_params.IsExportToMultiFiles()).toString());
		metaInfo.put("isSection508",new Boolean(_params.isSect508Html()).toString());
		createInterimFile(initFlag);
		writer = new BufferedWriter(new OutputStreamWriter(interimOutput,_encoding));
		interimOutput.seek(0l);
		interimOutput.writeLong(133120l);
		interimOutput.writeBoolean(stopFlag);		
		// Remembers where the file count and index position sit, so writeBlockIndex can seek back
		// and rewrite them.
		cacheRenderOffset = interimOutput.getPosition();
		// Both values written here are later replaced in writeBlockIndex. The long is overwritten
		// with the real index position.
		interimOutput.writeInt(initFlag);
		interimOutput.writeLong(1000l);
		if (JRLog.isTrace(6)) {
			JRLog.indent("begin pls prepare : ");
			JRLog.trace(6, 4400111, new Long(133120l));
			JRLog.trace(6, 4400112, new Boolean(stopFlag));			
			JRLog.trace(6, 4400113, new Long(cacheRenderOffset));
		}
	}
	/** Position after the interim file header */
	private long pageListOffset = 0l;

	public List exportToPlsReslut(String filename) throws ExpException, IOException, OutOfSpaceException{
		if (JRLog.isTrace(4)){
			JRLog.indent("HTML Exporter for Page level security");
			JRLog.trace(4,4400110, "Export to interim result");
		}
		_filename = filename;
		init(true);
		initInterimStream();
		// Position right after the header, where the page data begins.
		pageListOffset = interimOutput.getPosition();
		if (_params.isIncludeDrillDownFile())
			prepareDrillDownPages();
		if (JRLog.isTrace(6))
			JRLog.trace(6, 4400114, new Boolean(_params.getisPlsExporter()));
		
		try {
			exportBodyToIR();
			
		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(2)) 
				JRLog.error(2,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(1)) 
				JRLog.error(1,"HTML export fault:", e);
		} finally {
			// Runs even after an IOException, so the interim file and its streams are always
			// closed before the result list is checked.
			clear();
			interimRandomFile.close();
			interimOutput.close();
			writer.close();
		}
		checkResultFileList();
		return _rstFileList;
	}
	/** Whether the page has the size of the previous page */
	private boolean sameSizeAsLast = false;
	/** Page height of the previous page*/
	private int lastPageHeight = 0;
	/**The last page width of the page*/
	private int lastPageWidth = 0;
	private Hashtable blockPageCounts = new Hashtable();
	private long maxBlockLength = 0;
	private int copyCount = 0;
	public Communicator[] _commus;

	public synchronized List exportBodyToIR() throws IOException, ExpException,
			OutOfSpaceException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, 4400115);
		_cssBuffer = getBorderProperties();
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		_params.setisPlsExporter(true);	
		DSPage page = null;
		// Locks the stream object that is current on entry. A rollover replaces interimOutput
		// inside this block.
		synchronized (interimOutput) {
			try {				
				blockPageCounts.put("idx_0",new Integer(initFlag));
				for (int commNum=0;commNum<_commus.length;commNum++)
				{
 					_commu = _commus[commNum];
				
 					_ce = new CommEnumeration(_commu,_params.getisPlsExporter());
					Hashtable newPlsTable;
					if (_commu.getPageACL() != null)
					{	
						newPlsTable = _commu.getPageACL().getPLSTable();
					}
					else
					{
						newPlsTable = null;
					}
					// Replaces the table for each communicator, so the table written by
					// writeBlockIndex is the last communicator's.
					setPlsTable(newPlsTable,_currentProcessPageCount,_commu);
					if (JRLog.isTrace(6)) 
						JRLog.trace(6, 4400116, new Integer(plsTable.size()));
				while (_ce.hasMoreElements()) {

					ExportUtil.checkStop(_commu);
					page = (DSPage) _ce.nextElement();
					// The counter advances before the null check, so a null page still uses a page
					// number and gets a pg_ offset entry.
					_currentProcessPageCount ++;
					// Start position of this page in the current interim file. After
					// exportPageContent, the difference from this position gives the page's
					// length.
					long lastBlock = interimOutput.getPosition();
					if (JRLog.isTrace(6)) {		
						JRLog.trace(6,4400117, new Integer(_currentProcessPageCount));
						JRLog.trace(6,4400118, new Long(lastBlock));
					}					
					// The check assumes the next page is no longer than the largest page so far
					// (maxBlockLength). If it fits, the page's start offset is recorded. Otherwise
					// writing continues in a new interim file, where the page starts at offset 0.
					if ((lastBlock + maxBlockLength) <= blockLimit) {
						blockOffsets.put("pg_"+ _currentProcessPageCount,new Long(
	 									lastBlock));
					} else {
						// the page may not fit: continue in a new interim file
						interimRandomFile.close();
						interimOutput.close();
						initFlag ++;
						createInterimFile(initFlag);

						writer = new BufferedWriter(new OutputStreamWriter(interimOutput,_encoding));
						if (JRLog.isTrace(6)) 
							JRLog.trace(6,4400119, new Integer(initFlag));
						// idx_0 always holds the current number of interim files.
						blockPageCounts.put("idx_0",new Integer(initFlag));
						// Records how many pages the previous file holds. For example, if page 51
						// is the first page that does not fit in file 1, initFlag becomes 2 and
						// idx_1 = 50.
						blockPageCounts.put("idx_" + (initFlag -1),new Integer(_currentProcessPageCount - 1));
						blockOffsets.put("pg_"+ _currentProcessPageCount,new Long(0l));
					}					
					if (page == null)
					{
						if (JRLog.isTrace(4)){
							JRLog.trace(4,4400120, new Integer(_currentProcessPageCount));
						}
						continue;
					}
					ExportUtil.checkStop(_commu);
					_pageNum = page.getPageNum();
					Rectangle pageRectangle = page.getPageArea();
					Rectangle area = new Rectangle(
							convertUnitToPixel((int) pageRectangle.getX()),
							convertUnitToPixel((int) pageRectangle.getY()),
							convertUnitToPixel((int) pageRectangle.getWidth()),
							convertUnitToPixel((int) pageRectangle.getHeight()));
					int pageWidth = (int) area.getWidth();
					currentPageWidth = pageWidth;
					int pageHeight = (int) area.getHeight();
					ExpRect rectangle = new ExpRect(0, navigatorBarHeight,
							pageWidth, pageHeight);
					rectangle.setBgColor(_commu.getHeaderInfo(0).background);

					writeNewlineIndent();
					writeFrameStart("pageFrame", rectangle,
							"position:absolute;", null, null, false);
					String mainContentTag = "mainContent" + _currentProcessPageCount;
					if (_params.isSect508Html() && _params.hasHyperlink()) {
						indent();
						write("<a id=\"" + mainContentTag + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
						outdent();
					}
	
					// The stored size is updated only when the pixel size differs from the
					// previous page. Page sizes are added to pageRectangles only while
					// sameSizeAsLast is false.
					if ((lastPageHeight == pageHeight)
							&& (lastPageWidth == pageWidth))
						sameSizeAsLast = true;
					else {	
						lastPageHeight = pageHeight;
						lastPageWidth = pageWidth;
						
					}
					//if the page size differs from the last page
					if (!sameSizeAsLast) {
						Integer key = new Integer(_pageNum);
						pageRectangles.put(key, area);
						sameSizeAsLast = false;
					}
					
					exportPageContent(page);	
					long thisBlockLength =  interimOutput.getPosition() - lastBlock;
					// Keeps the largest page length seen so far. The limit check for the next page
					// uses it.
					if (maxBlockLength < thisBlockLength) 
						maxBlockLength = thisBlockLength;
					exportDrillPages();
					writer.flush();
				}
			}

		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(2)) 
				JRLog.error(2,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(1)) 
				JRLog.error(1,"HTML export fault:", e);
		} finally {
			clear();
		}
		// Adds an end marker one past the last page, so the length of page N is pg_(N+1) - pg_N.
		// The marker is a position in the last interim file.
		blockOffsets.put("pg_"+ (_currentProcessPageCount + 1),new Long(
				interimOutput.getPosition()));
		blockOffsets.put("total",new Long(_currentProcessPageCount));	
		// The last file's entry holds the total page count, which closes the per-file ranges
		// written at each rollover.
		blockPageCounts.put("idx_"+ initFlag,new Integer(_currentProcessPageCount));
		getBottomBorder();
		writer.flush();
		writeBlockIndex();
		
		if (JRLog.isTrace(6)){
			JRLog.indent("return result :");
			JRLog.trace(4,4400130, new Integer(_rstFileList.size()));
			JRLog.trace(4,4400131);
			JRLog.deIndent("HTML Exporter");
		}
		}
		
		return _rstFileList;
	}
	/**
	 * Sets the page level security table.
	 */
	private void setPlsTable(Hashtable newPlsTable, int currentProcessPageCount, Communicator commu) {
		plsTable = newPlsTable;
		}
	/**
	 * Writes the index tables and the block offsets, then updates the header
	 * of the first interim file.
	 * @throws OutOfSpaceException 
	 */
	private void writeBlockIndex() throws IOException, OutOfSpaceException{
		// This local name hides the field, which is why the next line reads this.plsTable.
		long plsTable = interimOutput.getPosition();
		writeIntArrayMap(interimOutput, this.plsTable);
		long alignPos = interimOutput.getPosition();
		writeAlignments(interimOutput, metaInfo);
		long pageinfoPos = interimOutput.getPosition();
		writePageRectangles(interimOutput, pageRectangles);
		long blockStat = interimOutput.getPosition();
		writeShadowWidths(interimOutput, blockPageCounts);
		long blockIndex = interimOutput.getPosition();
		if (JRLog.isTrace(6)){
			JRLog.trace(6, 4400121,new Long(plsTable));
			JRLog.trace(6, 4400122,new Long(alignPos));
			JRLog.trace(6, 4400123,new Long(pageinfoPos));
			JRLog.trace(6, 4400124,new Long(blockStat));
			JRLog.trace(6, 4400125,new Long(blockIndex));
		}
		// These four positions are taken before writeBlockOffsets runs. That way the offset table
		// records where every earlier table starts, and only the offset table's own position
		// (blockIndex) goes in the header.
		blockOffsets.put("idx_at", new Long(plsTable));
		blockOffsets.put("idx_hp", new Long(alignPos));
		blockOffsets.put("idx_pi", new Long(pageinfoPos));
		blockOffsets.put("idx_idx", new Long(blockStat));
		writeBlockOffsets(interimOutput, blockOffsets);
		//the header lives in the first interim file
		if (initFlag > 1)
			createInterimFile(1);
		// Overwrites the header values that initInterimStream wrote as placeholders: the file
		// count and the position of the block offset table.
		interimOutput.seek(cacheRenderOffset);
		interimOutput.writeInt(initFlag);
		interimOutput.writeLong(blockIndex);
		interimOutput.flush();
	}
	/**
	 * Write the block page counts.
	 */
	private void writeShadowWidths(PJFDataOutput out, Hashtable shadowWidths) throws IOException{
		Enumeration keys = shadowWidths.keys();
		if (JRLog.isTrace(6)) 
			JRLog.trace(6,4400126, new Integer(shadowWidths.size()));
		interimOutput.writeInt(shadowWidths.size());
		while (keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			int value = ((Integer) shadowWidths.get(key)).intValue();
			interimOutput.writeUTF(key);
			interimOutput.writeInt(value);
		}
	}
	/**
	 * Write the intarray map .
	 */
	private void writeIntArrayMap(PJFDataOutput out, Hashtable map) throws IOException{
		out.writeInt(map.size());
		if (JRLog.isTrace(6)) 
			JRLog.trace(6,4400127, new Integer(metaInfo.size()));
		Enumeration keys = map.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			out.writeUTF(key);
			int[] values = (int[]) map.get(key);
			out.writeInt(values.length);
			for (int i = 0; i < values.length; i ++){
				out.writeInt(values[i]);
			}
		}
	}
	/**Write hashtable alignments to output stream.
	 * 
	 * */
	private void writeAlignments(PJFDataOutput out, Hashtable alignments) throws IOException{
		Enumeration keys = alignments.keys();
		out.writeInt(alignments.size());
		if (JRLog.isTrace(6)) 
			JRLog.trace(6,4400128, new Integer(alignments.size()));
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) alignments.get(key);
			out.writeUTF(key);
			out.writeUTF(value);
		}
	}
	/**
	 * Format: an int count, then page number, width and height as ints for each entry.
	 */
	private void writePageRectangles(PJFDataOutput out, Hashtable pageRect) throws IOException{
		out.writeInt(pageRect.size());
		if (JRLog.isTrace(6)) 
			JRLog.trace(6,4400129, new Integer(pageRect.size()));
		Enumeration keys = pageRect.keys();
		while (keys.hasMoreElements()) {
			Integer key = (Integer) keys.nextElement();
			out.writeInt(key);
			Rectangle rect = (Rectangle) pageRect.get(key);
			out.writeInt(rect.width);
			out.writeInt(rect.height);
		}
	}
	/**
	 * Write hashtable blockOffsets to output stream.
	 * 
	 * */
	private void writeBlockOffsets(PJFDataOutput out, Hashtable offsets) throws IOException{
		Enumeration keys = offsets.keys();
		out.writeInt(offsets.size());
		if (JRLog.isTrace(6)) 
			JRLog.trace(6,4400132, new Integer(offsets.size()));
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			long value = ((Long) offsets.get(key)).longValue();
			out.writeUTF(key);
			out.writeLong(value);
			if (JRLog.isTrace(6)) {
				JRLog.indent("\n blockName : " + key);
				JRLog.indent(" : " + value);
			}
					

		}		
	}
//end
	/**
	 * CSS of the exported document.
	 */
	protected StringBuffer _cssBuffer;
	
	public String _commid = "";
	private static String idLetters[] = { "a", "b", "c", "d", "e", "f", "g",
			"h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
			"u", "v", "w", "x", "y", "z", "aa", "bb", "cc" };
}
