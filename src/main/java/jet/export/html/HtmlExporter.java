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
import chart.data.ChartDataSetModel;
import com.mirevo.util.loader.DynamicClassManager;
import guitools.PainterConstants;
import guitools.toolkit.Unit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Vector;
import jet.Env;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommNode;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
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
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FontInfo;
import jet.export.util.ImageInfo;
import jet.export.util.URLEncoder;
import jet.naming.PropertyNames;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.CharBinaryFormat;
import jet.util.FontSets;
import jet.util.PictureFileFormatDetector;
import jet.util.TreeIterater;

/**
 * <p>
 * <strong>HtmlExporter</strong> is a utility exporter class for exportion of the
 * binary document to the html format.
 * </p>
 * Export Communicator instance to html file.
 * Export the report as HTML pages
 *  Export DSSJS inner Page to HTML.
 * 导出HTML的exporter。
 */

public class HtmlExporter extends AbstractExporter {
	protected ExportAuxInfo auxinfo;
	/**
	 * 导航栏的高度
	 * Height of the navigation bar
	 */
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
	private final int noColor = -1;
	protected final int ONE_PIXEL = 1;
	/** 已保存的图片文件路径列表 */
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
	/** 样式名到样式表的映射 */
	/** Maps object ids to their styles. */
	protected Map _idToStyleTable = new HashMap();

	protected Map _styleTable = new HashMap();
	/** 图象映射表 */
	protected Map _imgPool = new HashMap();
	/** 导出参数 */
	/**exporter 参数*/
	/** Export parameters */
	protected HtmlParameter _params;
	/**屏幕分辨率*/
	protected int _resolution = -1;
	/**
	 * html file export encoding format
	 */
	protected String _encoding = "UTF-8";
	/** List of DrillDownPage */
	/**存放当前页所有钻透的page*/
	// * Stores all the drill-down pages of the current page
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	/** 当前处理的页码 */
	/** Count of the pages processed so far */
	protected int _currentProcessPageCount = 0;
	/** 当前页码*/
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
		if (JRLog.isTrace(JRLog.O)){
			JRLog.indent("HTML Exporter");
			JRLog.trace(JRLog.O,4400001, "Export html body and CSS to streams with group comunicators");
		}
		htmlOutput = out;
		_exportPath = exportPath;
		// CSS is collected in _cssBuffer while the pages export and is written to cssOut only
		// after the body has been flushed.
		_cssBuffer = createBaseCss();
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
		if (JRLog.isTrace(JRLog.O)){
			JRLog.indent("build html file.");
			JRLog.trace(JRLog.O,4400011);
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
					if (JRLog.isTrace(JRLog.O)){
						JRLog.trace(JRLog.O,4400103,  new Integer(_currentProcessPageCount));
					}
					continue;
				}
				totalStyleKey =  exportPage(page, totalStyleKey);
				
			}
		}	

		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.F)) 
				JRLog.error(JRLog.F,"HTML export fault:", e);
		} finally {
			clear();
		}
		writer.flush();
		if (cssOut != null)
			cssOut.write(_cssBuffer.toString().getBytes());
		if (JRLog.isTrace(JRLog.O)){			
			JRLog.deIndent("building status:");
			JRLog.indent("Result info:");	
			JRLog.trace(JRLog.O,4400003,  new Integer(_rstFileList.size()));
			JRLog.trace(JRLog.O,4400002,  _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(JRLog.O,4400004);	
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
		if (JRLog.isTrace(JRLog.O)){
			JRLog.indent("HTML Exporter");
			JRLog.trace(JRLog.O,4400001, "Export html body and CSS to streams");
		}
		htmlOutput = out;
		_exportPath = exportPath;
		_cssBuffer = createBaseCss();
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);//the CSS goes to its own stream
		init(true);
		writer = new BufferedWriter(new OutputStreamWriter(out));		
		DSPage page = null;
		int totalStyleKey = 0;
		if (JRLog.isTrace(JRLog.O)){
			JRLog.indent("build html file.");
			JRLog.trace(JRLog.O,4400011);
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
					if (JRLog.isTrace(JRLog.O)){
						JRLog.trace(JRLog.O,4400103,  new Integer(_currentProcessPageCount));
					}
					continue;
				}
				totalStyleKey =  exportPage(page, totalStyleKey);
				
			}
		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.F)) 
				JRLog.error(JRLog.F,"HTML export fault:", e);
		} finally {
			clear();
		}
		writer.flush();
		if (cssOut != null)
			cssOut.write(_cssBuffer.toString().getBytes());
		if (JRLog.isTrace(JRLog.O)){			
			JRLog.deIndent("building status:");
			JRLog.indent("Result info:");	
			JRLog.trace(JRLog.O,4400003,  new Integer(_rstFileList.size()));
			JRLog.trace(JRLog.O,4400002,  _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(JRLog.O,4400004);	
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
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E, ieo);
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
		if (JRLog.isTrace(JRLog.T)) {
			JRLog.indent("begin pls prepare : ");
			JRLog.trace(JRLog.T, 4400111, new Long(133120l));
			JRLog.trace(JRLog.T, 4400112, new Boolean(stopFlag));			
			JRLog.trace(JRLog.T, 4400113, new Long(cacheRenderOffset));
		}
	}
	/** Position after the interim file header */
	private long pageListOffset = 0l;

	public List exportToPlsReslut(String filename) throws ExpException, IOException, OutOfSpaceException{
		if (JRLog.isTrace(JRLog.O)){
			JRLog.indent("HTML Exporter for Page level security");
			JRLog.trace(JRLog.O,4400110, "Export to interim result");
		}
		_filename = filename;
		init(true);
		initInterimStream();
		// Position right after the header, where the page data begins.
		pageListOffset = interimOutput.getPosition();
		if (_params.isIncludeDrillDownFile())
			createDrillDownExporter();
		if (JRLog.isTrace(JRLog.T))
			JRLog.trace(JRLog.T, 4400114, new Boolean(_params.getisPlsExporter()));
		
		try {
			exportBodyToIR();
			
		} catch (IOException ioex) {
			treatIOException(ioex, _filename, true);
		} catch (JRInterruptedException jrie) {
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.F)) 
				JRLog.error(JRLog.F,"HTML export fault:", e);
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
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T, 4400115);
		_cssBuffer = createBaseCss();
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
					if (JRLog.isTrace(JRLog.T)) 
						JRLog.trace(JRLog.T, 4400116, new Integer(plsTable.size()));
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
					if (JRLog.isTrace(JRLog.T)) {		
						JRLog.trace(JRLog.T,4400117, new Integer(_currentProcessPageCount));
						JRLog.trace(JRLog.T,4400118, new Long(lastBlock));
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
						if (JRLog.isTrace(JRLog.T)) 
							JRLog.trace(JRLog.T,4400119, new Integer(initFlag));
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
						if (JRLog.isTrace(JRLog.O)){
							JRLog.trace(JRLog.O,4400120, new Integer(_currentProcessPageCount));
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
					writeDivStart("pageFrame", rectangle,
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
					sameSizeAsLast = false;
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
					
					exportPage(page);	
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
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,"html JRInterruptedException", jrie);
			throw jrie;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.F)) 
				JRLog.error(JRLog.F,"HTML export fault:", e);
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
		writeTocPage();
		writer.flush();
		writeBlockIndex();
		
		if (JRLog.isTrace(JRLog.T)){
			JRLog.indent("return result :");
			JRLog.trace(JRLog.O,4400130, new Integer(_rstFileList.size()));
			JRLog.trace(JRLog.O,4400131);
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
		if (JRLog.isTrace(JRLog.T)){
			JRLog.trace(JRLog.T, 4400121,new Long(plsTable));
			JRLog.trace(JRLog.T, 4400122,new Long(alignPos));
			JRLog.trace(JRLog.T, 4400123,new Long(pageinfoPos));
			JRLog.trace(JRLog.T, 4400124,new Long(blockStat));
			JRLog.trace(JRLog.T, 4400125,new Long(blockIndex));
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
		if (initFlag > 1) {
			writer.close();
			interimRandomFile.close();
			createInterimFile(1);
			_rstFileList.remove(_rstFileList.size() - 1);
		}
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
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T,4400126, new Integer(shadowWidths.size()));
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
		out.writeInt(map == null ? 0 : map.size());
		if (map == null)
			return;
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T,4400127, new Integer(metaInfo.size()));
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
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T,4400128, new Integer(alignments.size()));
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
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T,4400129, new Integer(pageRect.size()));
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
		if (JRLog.isTrace(JRLog.T)) 
			JRLog.trace(JRLog.T,4400132, new Integer(offsets.size()));
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			long value = ((Long) offsets.get(key)).longValue();
			out.writeUTF(key);
			out.writeLong(value);
			if (JRLog.isTrace(JRLog.T)) {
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
    private int pageIndex = 0; //$NON-NLS-1$
	
	protected void initParameters(boolean bSetFontManager) throws ExpException
	{
		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.indent("Init parameters"); //$NON-NLS-1$
		}
		
		/**
		 * get total page number
		 */
		for ( int i = 0; i < _commus.length; i++ )
		{
			if ( _commus[i] != null )
			{
				_commu = _commus[i];
			if (bSetFontManager)
			{
				waitCommunicator();
			}
				totalPageCount += _commu.getPhysicalTotalPageNum();
			}
		}
		
		if (_params == null)
		{
			// no parameter.
			if (JRLog.isError(JRLog.E))
			{
				JRLog.error (2, 2400023);
			}
			throw new ExpException(131083);
		}
		
		// The path, extension and file name header are only taken from _filename when no output
		// stream is set.
		if(outputStream == null)
		{
			checkFilePathExist(_filename);
			File ff = new File(_filename);
			_exportPath = ff.getAbsoluteFile().getParent();

			// With no dot the whole name is compared. For example, "report" keeps ".html", and
			// "a.HTM" gives ".HTM", which switches the extension to ".htm".
			int lastDotIdx = _filename.lastIndexOf('.') == -1 ? 0 : _filename
					.lastIndexOf('.');

			int fileNameLength = _filename.length();
			String fileEx = _filename
					.substring(lastDotIdx, fileNameLength);

			if (fileEx.equalsIgnoreCase(".htm")) //$NON-NLS-1$
			{
				fileExtension = ".htm"; //$NON-NLS-1$
			}

			_exportFileNameHeader = HtmlUtil
					.getHtmlFileNameHeader(ff);
		}

		/**
		 * resolution
		 */
		savedResolution=_commus[0].getResolution();
		_resolution = _params.getResolution();
				
		// A resolution of zero or less in the parameters means the communicator's own resolution
		// is used.
		if (_resolution <= 0)
		{
			_resolution = _commus[0].getResolution();
		}
		_commus[0].setResolution(_resolution);

		exportCache = new HtmlExportCache(this.auxinfo,"html") ;
		/**
		 * encoding
		 */
		_encoding = _commus[0].getEncoding();
		// The "utf8" alias is normalized before the encoding is used for the page writer.
		if (_encoding.equalsIgnoreCase("utf8")) { //$NON-NLS-1$
			_encoding = "UTF-8"; //$NON-NLS-1$
		}
		Properties prop = _params.getNLSProperties();
		if(prop != null){
			applyNlsProperties(prop);
		}
		// With neither hyperlinks nor page numbers, the bar shrinks to a single pixel.
		if(! (_params.hasHyperlink() || _params.hasPageNumber()))
		{
			navigatorBarHeight = 1;
		}

		/**
		 * print parameters
		 */
		if (JRLog.isTrace(JRLog.I))
		{
			JRLog.indent("Parameters list"); //$NON-NLS-1$
			JRLog.trace (5, 5400001, _commu);
			JRLog.trace (5, 5400002, new Integer(_params.getResolution()));
			JRLog.trace (5, 5400026, new Integer(_resolution));
			JRLog.trace (5, 5400005, new Boolean(_params.IsExportToMultiFiles()));
			JRLog.trace (5, 5400006, new Boolean(_params.hasHyperlink()));
			JRLog.trace (5, 5400007, new Boolean(_params.hasPageNumber()));
			JRLog.trace (5, 5400008, new Boolean(_params.isEmbededCSS()));
			JRLog.trace (5, 5400009, new Boolean(_params.isDhtml()));
			JRLog.trace (5, 5400010, new Boolean(_params.isNoMargin()));
			JRLog.trace (5, 5400011, new Boolean(_params.isExportAppletChart()));
			JRLog.trace (5, 5400012, new Boolean(_params.isIncludeDrillDownFile()));
			JRLog.trace (5, 5400013, new Boolean(_params.isForHtmlMail()));
			JRLog.trace (5, 5400018, new Integer(_params.getExportImageType()));
			JRLog.trace (5, 5400019, _encoding);
			JRLog.trace (5, 5400014, _filename);
			JRLog.trace (5, 5400015, _exportPath);
			JRLog.trace (5, 5400016, _exportFileNameHeader);
			JRLog.trace (5, 5400017, new Boolean(_params.isUseExtenalCSSValue()));
			JRLog.trace (5, 5400020, new Integer(_params.getOverflowType()));
			JRLog.trace (5, 5400021, _params.getURI());
			JRLog.trace (5, 5400022, _params.getUrl());
			JRLog.trace (5, 5400023, _params.getLastPageURL());
			JRLog.trace (5, 5400024, new Boolean(_params.isUseHtmlTable()));
			JRLog.trace (5, 5400025, new Boolean(_params.isUseScope()));
			JRLog.trace (5, 5400027, _params.getTitle());
			JRLog.trace (5, 5400028, new Integer(_params.getBrowserType()));
			JRLog.trace (5, 5400029, new Boolean(_params.isAbsoluteFontSize()));
			JRLog.trace (5, 5400030, "nls properties="+prop);
			JRLog.trace (5, 5400030, "isSect508Html="+_params.isSect508Html());
		}
	}

	private int savedResolution;
	
	HtmlDrillPageExporter drillDownExporter = null;
	
	private OutputStream outputStream;

	private String fileExtension = ".html";

	private int fileSequence = 1;
	private String tempExtension = ".tmp";
	private long totalLength = 0L;

	private static String[] fileKeys = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", 
		"m",
		"n",
		"o",
		"p",
		"q",
		"r",
		"s",
		"t",
		"u",
		"v",
		"w",
		"x",
		"y",
		"z",
		"aa",
		"bb",
		"cc"};

	private Hashtable srcHrefMap = new Hashtable();

    private Hashtable resultFileTable = new Hashtable();

    private Hashtable linkTable = new Hashtable();
    
	/**
	 * Constructor
	 * 
	 * @param commu
	 *            Communicator
	 * @param properties
	 *            the parameters setting for html exporting.
	 */
	public HtmlExporter(Communicator commu, HtmlParameter properties)
	{
		_commu = commu;
		_params = properties;
		
		// A single communicator is wrapped in a one-element array, so both constructors share the
		// same loops.
		Communicator[] cs = new Communicator[1];
		cs[0] = commu;
		_commus = cs;
	}
	
	/**
	 * Constructor
	 * @param commus
	 *            Communicator[]
	 * @param properties
	 *            the parameters setting for html exporting.
	 */
	public HtmlExporter(Communicator[] commus, HtmlParameter properties)
	{
		_commus = commus;
		// The array must have at least one element.
		_commu = _commus[0];
		_params = properties;
	}
	
	/**
	 * Export file and return the path
	 * 
	 * @param filename
	 *            file name which will be generated.
	 * @return an <code>List</code> instance containing the path of the html file
	 * 
	 * @exception ExpException
	 *                if there is a IO exception.
	 */
	@Override
	public List exportToFile(String filename) throws ExpException, JRStopEngineException
	{
		long begtime = System.currentTimeMillis();
		
		/**
		 * begin of html building
		 */
		if (JRLog.isTrace(JRLog.O)) 
		{
			JRLog.trace (4, "Begin to export: "); //$NON-NLS-1$
			JRLog.trace (4, "filename : " + filename); //$NON-NLS-1$
		}
		_filename = filename;

		initParameters(true);

		// In DHTML mode the TOC file is written before any page files.
		if(_params.isDhtml())
		{
			try
			{
				writeTocFile();
			}
			catch (IOException e)
			{
				throw new ExpException(e);
			}
			catch (OutOfSpaceException e)
			{
				throw new ExpException(e);
			}
		}

		try
		{

			// Next, build pages file.
			buildHtmlFile();

			checkResultFileList();
		}
		catch (IOException e)
		{
			throw new ExpException(e);
		}
		catch (OutOfSpaceException e)
		{
			throw new ExpException(e);
		}

		// output result file name list in trace.
		long endtime = System.currentTimeMillis();

		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.indent("Result info:"); //$NON-NLS-1$
			JRLog.trace (4, 4400003, new Integer(_rstFileList.size()));
			JRLog.trace (4, 4400002, _rstFileList);
			JRLog.deIndent("Result info:"); //$NON-NLS-1$
			JRLog.trace (4, 4400004);
			JRLog.trace (4, "Export to html Elapsed :" + (endtime - begtime) + " ms");//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
		
		return _rstFileList;
	}
	
	
	protected void comInit(boolean bSetFontManager, int comCount) throws ExpException
	{
		if (bSetFontManager)
		{
			waitCommunicator();
		}
				
		// fileKeys has 29 entries, so more than 29 communicators throws
		// ArrayIndexOutOfBoundsException here.
		this.currentFileKey = fileKeys[comCount];
		// For example, the third communicator gets "_2".
		_commid = "_" + comCount;
		
		// A new cache and new style tables are made for each communicator, so styles from one
		// communicator are not reused by the next. The drill exporter created later picks up these
		// new maps.
		this.exportCache = new HtmlExportCache(this.auxinfo,"html") ;
		imageEngine = new ImageEngine();
		imageEngine.setResolusion(_resolution);
		int removedDivCount = 0;
		this.userLinks = new HashMap();
		
		this._idToStyleTable = new HashMap();
		this._styleTable = new HashMap();
	}

	String currentFileKey = "c";
	HashMap userLinks = new HashMap();
	
	int encodeStep = 0;
	
	/**
	 * step2.build pages/file
	 * 
	 * @exception ExpException
	 * @throws IOException 
	 * @throws OutOfSpaceException 
	 */
	private void buildHtmlFile() throws ExpException, IOException, OutOfSpaceException
	{
		String fileName = this._exportFileNameHeader + "_html";
		tempFile = this.auxinfo.getDiskStore().createTempFile("this._exportFileNameHeadertemp", null);

		if (JRLog.isTrace(JRLog.T))
		{
			JRLog.trace(JRLog.T,"temp file created,fileName = : "+ fileName);
			JRLog.trace(JRLog.T,"tempFile = : "+ tempFile.getPath());
		}

		_cssBuffer = createBaseCss();
		
		// This must come after initParameters, because the writer uses the encoding resolved
		// there.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));

		// comPageCount holds the physical pages of the communicators already processed.
		comPageCount = 0;
		for ( int i = 0; i < _commus.length; i++ )
		{
			_commu = _commus[i];
			
			comInit(true, i);
			try
			{
				this.pageHeight = buildWithCommunicators();
			} 
			catch ( FileNotFoundException e )
			{
				throw new ExpException(e);
			} 
			catch ( JRInterruptedException jie )
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
				}
				throw jie;
			}
			catch ( Exception e )
			{
				throw new ExpException(e);
			}
			comPageCount += _commu.getPhysicalTotalPageNum();
		}
		
		try
		{
			// In single-file mode the file is written once, after all communicators, using the
			// total page count and the accumulated height. Multi-file mode writes each page inside
			// exportPages.
			if (!_params.IsExportToMultiFiles())
			{
				writeHtmlFile(false, this._currentProcessPageCount ,pageHeight);
			}

			if (_params.IsExportToMultiFiles()&& 
					!_params.isEmbededCSS() ) 
			{
				writeCssFile();
			}


			this.auxinfo.getDiskStore().fileUpdated(tempFile);
			
			writer.close();

		} 
		catch ( IOException ie )
		{
			throw new ExpException(ie);
		}
		finally
		{
			if (JRLog.isTrace(JRLog.O)) {
				JRLog.trace (4, tempFile + "is deleted"); //$NON-NLS-1$
			}	
			// The temp file is removed whether or not writing succeeded.
			this.auxinfo.getDiskStore().delete(tempFile);
		}
		
	
	}

	protected int pageHeight = 0;
	
	/**
	 * use communicator array build multi html page
	 * 
	 * @throws ExpException
	 */
	private int buildWithCommunicators()
			throws ExpException, Exception, FileNotFoundException
	{
		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.indent("build html with multi-comunicator file."); //$NON-NLS-1$
			JRLog.indent("building status:"); //$NON-NLS-1$
		}
		if (_params.isIncludeDrillDownFile())
		{
			createDrillDownExporter();
		}
		try
		{
			// An interruption is rethrown as is; any other exception is logged and rethrown as an
			// ExpException. The finally block restores the resolution and
			// empties the cache after every communicator.
			this.pageHeight = exportPages();
		}
		catch (JRInterruptedException jie)
		{
			if (JRLog.isError(JRLog.E))
			{
				JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
			}
			throw jie;
		}
		catch (Exception e)
		{
			if (JRLog.isError(JRLog.F))
			{
				JRLog.error (1, "HTML export fault:", e); //$NON-NLS-1$
			}
			throw new ExpException(e);
		}
		finally
		{
			clear();
		}

		return this.pageHeight;
	}
	
	
	//for multi page element total page counter, start from 1
	protected int comPageCount = 0;

	/**
	 * Exports the pages of the current communicator and returns the accumulated height.
	 */
	private int exportPages() throws ExpException, JRStopEngineException, IOException, OutOfSpaceException
	{
		DSPage pageinloop;
		// The height starts from the height already reached by earlier communicators, so in
		// single-file output every communicator's pages are stacked below the previous ones.
		int _totalHeight = pageHeight;
		
		try
		{
			_ce = new CommEnumeration(_commu);
			while (_ce.hasMoreElements())
			{
				pageinloop = (DSPage) _ce.nextElement();
				// The counter is never reset between communicators, so the page range is tested
				// against one 1-based index across the whole set. Skipped and null pages still use
				// up a number.
				_currentProcessPageCount++;
				if (!this.isInExportPageRange(_currentProcessPageCount) ) continue;
			
				if (pageinloop ==null)
				{
					if (JRLog.isTrace(JRLog.O))
					{
						JRLog.trace (4, 4400103, new Integer(_currentProcessPageCount));
					}
					continue;
				}
				
				ExportUtil.checkStop(_commu);
				_totalHeight = exportPage(pageinloop, _totalHeight);
				
				if (_params.IsExportToMultiFiles())
				{
					
					writeHtmlFile(true, this._currentProcessPageCount,_totalHeight);
				}
				exportDrillPages();
			}
		} 
		catch (IOException ie)
		{
			treatIOException(ie, _filename, true);
		}
		catch (JRStopEngineException re)
		{
			// On a stop request the writer is closed and the temp file removed before the
			// exception is passed on.
			writer.close();
			tempFile.delete();
			throw re;
		}
		
		
		return _totalHeight ;
	}
	
	private void writeCommunicatorToc(Writer out,int cnt) throws IOException, OutOfSpaceException
	{
		DSTOC toc = _commu.getDSTOC();
		if(toc != null)
		{
			this.writeTocNode(toc.getTOCNode(), out, "t" + cnt, toc);	
		}
	}
	
	private int createdFileCount=0;
	
	
	private void writeTocFile() throws IOException, ExpException, OutOfSpaceException
	{
		this.flush();
		String tocFileName = get();
		File tocFile = this.auxinfo.getDiskStore().createFile(tocFileName);
		Writer out = openFileWriter(tocFileName);
		
		try
		{
		encodeStep = 1;
		
		// The first communicator's TOC supplies the text style and the background. A null TOC
		// leaves out the bgcolor attribute.
		DSTOC toc = _commus[0].getDSTOC();
		String[] textedStyle = getTextStyle(toc);
		
		out.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		out.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		out.write(fillRect());
		out.write("\n<style type=\"text/css\">");
		out.write("\n\tdiv{position:relative;left:5px;width:100%;}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		out.write("\n\t.tocNode{" + textedStyle[0] + "}\n");
		out.write("</style>");
		
		// The fold script is left out for Section 508 output. The onclick handler below is gated
		// the same way, so it never refers to a missing function.
		if(! _params.isSect508Html())
		{
			out.write("\n<script type=\"text/javascript\">");
			out.write("\n\tfunction fold(obj){");
			out.write("\n\t\t if(obj.style.display==\"none\"){");
			out.write("\n\t\t obj.style.display=\"block\";");
			out.write("\n\t\t }else {");
			out.write("\n\t\t obj.style.display=\"none\"");
			out.write("\n\t\t }");
			out.write("\n\t }");
			out.write("\n</script>");
		}
		out.write("\n<title>JReport "+ this._exportFileNameHeader +" TOC tree</title>");
		out.write("\n</head>"); //$NON-NLS-1$
		out.write("\n<body style=\"margin:0;\" "); //$NON-NLS-1$
		
		String bg = null;
		if(toc!=null)
    	{
    		bg = HtmlUtil.getColorString(getColorProperty(toc, "Background"));
    	}
		if(bg!=null)
		{
			out.write("bgcolor=\"#" + bg + "\"");
		}
		
		out.write(">");
		
		String[] dynStyle = {"a","b"};
			out.write("\n\t<div style=\"" + dynStyle[0] + "\">");
		{
			String itemText = "ReportSet";
			String name = HtmlUtil.HTMLEncode(itemText);
			
			// The root entry links to page 1 at offset 0,0.
			String pageLink = getTocNodeLink(1, convertUnitToPixel(0), convertUnitToPixel(0));
			int expandable = 1;
			
			
			{
				out.write("\n\t<div class=\"tocNode\" "); //$NON-NLS-1$
				String style = "font-size:" + 12 + "px";
				out.write("style=\"" + style + "\"");
				out.write(">"); //$NON-NLS-1$
				String imgPath = getTocImageName(4);
				// The root node is "t0"; communicators follow as "t1", "t2", and so on, because
				// cnt is i + 1.
				String cmu = "t0";
				out.write("<img src=\"" +imgPath + "\"");

				if(expandable>0  && ! _params.isSect508Html())
				{
					out.write(" onclick=\"fold("+ cmu +");return false;\"");
				}
				out.write(" alt=\"" + name + "\" />");

				out.write("<a href=\"" + pageLink + "\" target=\"content\" title=\""
						+ name + "\">" + name + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				for ( int i = 0; i < _commus.length; i++ )
				{
					_commu = _commus[i];
					try
					{
						// An IOException for one communicator is only logged, and the others are
						// still written. createdFileCount only grows when the write succeeded.
						writeCommunicatorToc(out,i + 1);
						createdFileCount += _commu.getPhysicalTotalPageNum();
					}
					catch ( IOException e )
					{
						if (JRLog.isTrace(JRLog.E)) {
							JRLog.error (2, e);
						}
					}
				}
				
				
				out.write("\n</div>");
			}


			
			
			out.write("\n\t</div>");
		}
		
		out.write("\n</body>\n</html>"); //$NON-NLS-1$
		}
		finally
		{
			// The store is told about the file and the writer is closed even when writing fails.
			this.auxinfo.getDiskStore().fileUpdated(tocFile);
			out.close();
		}

	}
	
	@Override
	public void setAuxiliaryInfo( ExportAuxInfo auxinfo )
	{
		this.auxinfo = auxinfo;
	}
	
	public List exportToFile(String filename, int splitType) throws ExpException,
			OutOfSpaceException, IOException
	{

		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.trace (4, 4400001, "Export to files"); //$NON-NLS-1$
		}
		_filename = filename; // html file name

		init(true);

		if (_params.isIncludeDrillDownFile())
		{
			createDrillDownExporter();
		}

		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.indent("build html file."); //$NON-NLS-1$
			JRLog.trace (4, 4400011);
			JRLog.indent("building status:"); //$NON-NLS-1$
		}
		try
		{
			exportAllPages();
		}
		catch (JRInterruptedException jie)
		{
			if (JRLog.isError(JRLog.E))
			{
				JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
			}
			throw jie;
		}
		catch (Exception e)
		{
			if (JRLog.isError(JRLog.F))
			{
				JRLog.error (1, "HTML export fault:", e); //$NON-NLS-1$
			}
		}
		finally {
			clear();
		}

		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.deIndent("building status:"); //$NON-NLS-1$
			JRLog.trace (4, 4400012);
			JRLog.deIndent("build html file."); //$NON-NLS-1$
		}

		// output result file name list in trace.
		if (JRLog.isTrace(JRLog.O))
		{
			JRLog.indent("Result info:"); //$NON-NLS-1$
			JRLog.trace(JRLog.O,4400003, new Integer(_rstFileList.size()));
			JRLog.trace(JRLog.O,4400002, _rstFileList);
			JRLog.deIndent("Result info:"); //$NON-NLS-1$
			JRLog.trace(JRLog.O,4400004);
			JRLog.deIndent("HTML Exporter"); //$NON-NLS-1$
		}
		
		checkResultFileList();
		return _rstFileList;
	}
	
	
	
	/**
	 * Build drill down exporter.
	 * @throws ExpException
	 */
	private void createDrillDownExporter() throws ExpException
	{
		// Fields are shared by reference, so the drill exporter adds to the same result list,
		// image pool and style maps. It must be created after comInit and after _cssBuffer is
		// assigned; if those fields are replaced later, it keeps the old objects.
		drillDownExporter = new HtmlDrillPageExporter (this._commu, _params,this._filename);
		
		// share variable.
		drillDownExporter._rstFileList = _rstFileList;
		drillDownExporter._imgPool = _imgPool;
		drillDownExporter._cssBuffer = _cssBuffer;
		drillDownExporter._styleTable = _styleTable;
		drillDownExporter.userLinks = userLinks;
		drillDownExporter._idToStyleTable = _idToStyleTable;
		drillDownExporter.exportCache = this.exportCache;
		drillDownExporter.auxinfo = this.auxinfo;
	}


	/**
	 * clear fields in html exporter.
	 */
	public void clear()
	{
		// This restores the resolution on the current communicator. exportCache must already
		// exist, so initParameters has to run first.
		_commu.setResolution(savedResolution);
		imageEngine = null;
		exportCache.clear();
	}

	/* cleared after each exported page */
	HashMap perPageMap = new HashMap();

	private OutputStream exportStream;

	String firstButtonText = JResource.getMessage("HTML_FIRST");

	String prevButtonText = JResource.getMessage("HTML_PREV");

	String nextButtonText = JResource.getMessage("HTML_NEXT");

	String lastButtonText = JResource.getMessage("HTML_LAST");

	String backButtonText = JResource.getMessage("HTML_BACK");

	String skipButtonText = JResource.getMessage("HTML_SKIP");

	String refreshButtonText = JResource.getMessage("HTML_REFRESH");

	private int pageWidth = 0;

	private Hashtable pathTable = new Hashtable();

	private long pixelValue = 0;

	private int totalPageCount = 0;

	protected int idIndex = 0;

	boolean tocAnchorsEnabled = false;

	private boolean processedFlag = false;

	int objectCount = 0;

	boolean firstPass = true;

	HashMap objectNameMap = new HashMap();

	Map linkMap = new HashMap();

	Map anchorMap = new HashMap();

	Map bookmarkMap = new HashMap();

	int pageObjectCount = 0;
	private int commResolution;

    /** A drill-down page belonging to the current page. */
    /**
     * Target page of a drill-down link, the name used to build its URL, the page number holding
     * the link, and the file name used as the anchor name.
     */
    class DrillDownPage {
        DSPage drillDownPage;
        String name;
        int pageNum;
        String fileName;

        DrillDownPage(DSPage drillDownPage, String name, int pageNum, String fileName) {
            this.drillDownPage = drillDownPage;
            this.name = name;
            this.pageNum = pageNum;
            this.fileName = fileName;
        }
    }

	protected void init(boolean waitForComm) throws ExpException {
		if (JRLog.isTrace(JRLog.O)) {
			JRLog.indent("Init parameters");
			JRLog.trace(JRLog.O, 4400101);
		}

		if (waitForComm) {
			waitCommunicator();
		}
		// Parameters are required. The check runs after waiting for the communicator and before
		// any file or resolution setup.
		if (_params == null) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2400023);
			}
			throw new ExpException(131083);
		}
		totalPageCount = _commu.getPhysicalTotalPageNum();

		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, "get totalpagenumber " + totalPageCount);
		}
		// Path, extension and file-name header are derived only when exporting to a file, not to a
		// supplied stream.
		if (exportStream == null && htmlOutput == null) {
			checkFilePathExist(_filename);
			File file = new File(_filename);
			_exportPath = file.getAbsoluteFile().getParent();
			int length = _filename.length();
			// This takes the text from the last '.' to the end, or the whole name when there is no
			// dot, and compares it case-insensitively. "Report.HTM" gives ".htm", while
			// "report.html" and "report" keep the default ".html".
			if (_filename.substring(_filename.lastIndexOf('.') == -1 ? 0 : _filename.lastIndexOf('.'), length).equalsIgnoreCase(".htm")) {
				fileExtension = ".htm";
			}
			_exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file);
		}

		commResolution = _commu.getResolution();
		savedResolution = commResolution;
		_resolution = _params.getResolution();
		// A parameter resolution of zero or less falls back to the communicator's value. The
		// chosen value is then pushed back to the communicator, and the original is kept in
		// commResolution.
		if (_resolution <= 0)
			_resolution = _commu.getResolution();

		_commu.setResolution(_resolution);

		_encoding = _commu.getEncoding();
		// "utf8" is mapped to the Java charset name "UTF-8" because the value is passed to
		// OutputStreamWriter and getBytes.
		if (_encoding.equalsIgnoreCase("utf8")) {
			_encoding = "UTF-8";
		}
		_cssBuffer= createBaseCss();

		Properties nlsProperties = _params.getNLSProperties();
		if (nlsProperties != null) {
			applyNlsProperties(nlsProperties);
		}
		// With neither hyperlinks nor page numbers, the navigator collapses to 1 px. Every page
		// offset below depends on this height.
		if (!_params.hasHyperlink() && !_params.hasPageNumber()) {
			navigatorBarHeight = 1;
		}
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.indent("Parameters list");
			JRLog.trace(JRLog.I, 5400001, _commu);
			JRLog.trace(JRLog.I, 5400002, new Integer(_params.getResolution()));
			JRLog.trace(JRLog.I, 5400026, new Integer(_resolution));

			JRLog.trace(JRLog.I, 5400005, new Boolean(_params.IsExportToMultiFiles()));
			JRLog.trace(JRLog.I, 5400006, new Boolean(_params.hasHyperlink()));
			JRLog.trace(JRLog.I, 5400007, new Boolean(_params.hasPageNumber()));
			JRLog.trace(JRLog.I, 5400008, new Boolean(_params.isEmbededCSS()));
			JRLog.trace(JRLog.I, 5400009, new Boolean(_params.isDhtml()));
			JRLog.trace(JRLog.I, 5400010, new Boolean(_params.isNoMargin()));
			JRLog.trace(JRLog.I, 5400011, new Boolean(_params.isExportAppletChart()));
			JRLog.trace(JRLog.I, 5400012, new Boolean(_params.isIncludeDrillDownFile()));
			JRLog.trace(JRLog.I, 5400013, new Boolean(_params.isForHtmlMail()));
			JRLog.trace(JRLog.I, 5400018, new Integer(_params.getExportImageType()));

			JRLog.trace(JRLog.I, 5400019, _encoding);

			JRLog.trace(JRLog.I, 5400014, _filename);
			JRLog.trace(JRLog.I, 5400015, _exportPath);
			JRLog.trace(JRLog.I, 5400016, _exportFileNameHeader);

			JRLog.trace(JRLog.I, 5400017, new Boolean(_params.isUseExtenalCSSValue()));
			JRLog.trace(JRLog.I, 5400020, new Integer(_params.getOverflowType()));
			JRLog.trace(JRLog.I, 5400021, _params.getURI());
			JRLog.trace(JRLog.I, 5400022, _params.getUrl());
			JRLog.trace(JRLog.I, 5400023, _params.getLastPageURL());
			JRLog.trace(JRLog.I, 5400024, new Boolean(_params.isUseHtmlTable()));
			JRLog.trace(JRLog.I, 5400025, new Boolean(_params.isUseScope()));

			JRLog.trace(JRLog.I, 5400027, _params.getTitle());
			JRLog.trace(JRLog.I, 5400028, new Integer(_params.getBrowserType()));
			JRLog.trace(JRLog.I, 5400029, new Boolean(_params.isAbsoluteFontSize()));

			JRLog.trace(JRLog.I, 5400030, "nls properties=" + nlsProperties);
			JRLog.trace(JRLog.I, 5400030, "isSect508Html=" + _params.isSect508Html());
			JRLog.deIndent("Parameters list");
		}

		if (JRLog.isTrace(JRLog.O)) {
			JRLog.trace(JRLog.O, 4400102);
		}

		if (auxinfo != null) {
			exportCache = new HtmlExportCache(auxinfo, "html");
		}
		imageEngine = new ImageEngine();
		imageEngine.setResolusion(_resolution);
	}

	protected void checkResultFileList() throws OutOfSpaceException, IOException {
		// A chart jar needed by drill-down output also counts. The jar path is added to the result
		// file list like the HTML files.
		if (drillDownExporter != null && drillDownExporter.hasChartJar()) {
			needChartJar = true;
		}
		if (needChartJar) {
			String chartJarPath = _exportPath + File.separatorChar + "chart.jar";
			File file = auxinfo.getDiskStore().createFile(chartJarPath);
			_rstFileList.add(chartJarPath);
			auxinfo.getDiskStore().fileUpdated(file);
		}
	}

	boolean hasChartJar() {
		return needChartJar;
	}

	/* Overrides the navigator texts with the given NLS properties. */
	void applyNlsProperties(Properties properties) {
		// A missing key keeps the default text. The skip link text has no key here, so it cannot
		// be overridden this way.
		String firstText = (String) properties.get("4000101");
		if (firstText != null) {
			firstButtonText = firstText;
		}
		String prevText = (String) properties.get("4000102");
		if (prevText != null) {
			prevButtonText = prevText;
		}
		String nextText = (String) properties.get("4000103");
		if (nextText != null) {
			nextButtonText = nextText;
		}
		String lastText = (String) properties.get("4000104");
		if (lastText != null) {
			lastButtonText = lastText;
		}
		String backText = (String) properties.get("4000105");
		if (backText != null) {
			backButtonText = backText;
		}
		String refreshText = (String) properties.get("4000106");
		if (refreshText != null) {
			refreshButtonText = refreshText;
		}
		String pageNumText = (String) properties.get("4000107");
		if (pageNumText != null) {
			pageNumberMessage = pageNumText;
		}
	}

	/**
	 * Exports all pages through a temporary file into the HTML file(s).
	 */
	private void exportAllPages() throws ExpException, JRStopEngineException, OutOfSpaceException, IOException {
		int offset = 0;

		tempFile = auxinfo.getDiskStore().createTempFile(_exportFileNameHeader + "_html", null);
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
			if (_params.isDhtml()) {
				buildAnchorFileMap();
			}
			_ce = new CommEnumeration(_commu);
			while (_ce.hasMoreElements()) {
				DSPage page = (DSPage) _ce.nextElement();
				// The counter increases before the range test and the null test, so skipped and
				// missing pages still use up a page number. That keeps page numbers, anchors and
				// file names aligned with the physical page order.
				_currentProcessPageCount++;
				if (!isInExportPageRange(_currentProcessPageCount)) {
					continue;
				}
				if (page == null) {
					if (JRLog.isTrace(JRLog.O)) {
						JRLog.trace(JRLog.O, 4400103, new Integer(_currentProcessPageCount));
					}
					continue;
				}
				ExportUtil.checkStop(_commu);

				/* Draw one page. */
				offset = exportPage(page, offset);

				// In multi-file mode each page is flushed into its own file at once. Drill-down
				// pages are exported only after the owning page's file is written.
				if (_params.IsExportToMultiFiles()) {
					writeHtmlFile(true, _currentProcessPageCount, offset);
				}
				exportDrillPages();
			}
			// In single-file mode one file is written after the loop, named from the last
			// processed page count. Its root div height is the accumulated offset.
			if (!_params.IsExportToMultiFiles()) {
				writeHtmlFile(false, _currentProcessPageCount, offset);
			}
			if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
				writeCssFile();
			}

			auxinfo.getDiskStore().fileUpdated(tempFile);
			writer.close();
		} catch (IOException e) {
			treatIOException(e, _filename, true);
			return;
		} finally {
			// The temp file is deleted on every path, including after an IOException has been
			// handled.
			auxinfo.getDiskStore().delete(tempFile);
		}
	}

	protected String writeHtmlFile(boolean multiFile, int pageNum, int totalHeight) throws IOException, OutOfSpaceException {
		String filePath;
		String cssFileName;
		String alt;
		filePath = getHtmlFileName(pageNum);
		cssFileName = _exportFileNameHeader + ".css";
		alt = getAlt(pageNum);
		if (multiFile && !_params.isEmbededCSS()) { /*
													 * Multi-files-export: 1css
													 * file + multi-html file
													 */
			writeHtmlFile(filePath, cssFileName, null, alt, totalHeight);
		} else { /* Single-file-export */
			writeHtmlFile(filePath, null, _cssBuffer, alt, totalHeight);
		}

		// With embedded CSS, each written file carries only the styles collected since the
		// previous file. The buffer and style maps are therefore reset here, and the border styles
		// are re-seeded.
		if (_params.isEmbededCSS()) {
			_cssBuffer = createBaseCss();
			_styleTable = new HashMap(); // This will clear out existing
											// entries.
			_idToStyleTable = new HashMap(); // This will clear out
												// existing entries.
		}

		return getPageFileName(pageNum);
	}

	protected void writeHtmlFile(String outputPath, String cssFileName, StringBuffer cssBuffer, String alt, int totalHeight) throws IOException, OutOfSpaceException {
		// Closing the writer flushes buffered page markup into the temp file before it is copied.
		// Any later write needs the writer reopened at the end of this method.
		writer.close();
		File file = auxinfo.getDiskStore().createFile(outputPath);

		BufferedOutputStream os = getOutputStream(outputPath);
		BufferedInputStream tempIn = new BufferedInputStream(new FileInputStream(tempFile));

		if (!_params.isOnlyExportHtmlBody()) {
			os.write(buildHtmlHeader(alt, _encoding, cssFileName, cssBuffer).toString().getBytes(_encoding));
			os.flush();
		}
		// The root div is relatively positioned so the absolutely placed page divs stack inside
		// it. Width is fixed only for body-only output, which has no html or body wrapper.
		String rootDiv = "<div style=\"position:relative;top:0;left:0;height:" + totalHeight + "px;";
		if (_params.isOnlyExportHtmlBody()) {
			rootDiv += "width:" + pageWidth + "px;";
		}
		os.write((rootDiv + "\">\n").getBytes(_encoding));

		HtmlUtil.copySrc2Dex(tempIn, os);

		os.write("</div>".getBytes(_encoding));
		if (!_params.isOnlyExportHtmlBody())
			os.write("\n</body>\n</html>".getBytes(_encoding));

		this.auxinfo.getDiskStore().fileUpdated(file);

		tempIn.close();
		os.close();
		// Opening a new FileOutputStream truncates the temp file, so the next output file starts
		// from an empty body and holds only the pages written after this point.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
	}

	protected BufferedOutputStream getOutputStream(String outputPath) throws IOException {
		// write a new file
		_rstFileList.add(outputPath);
		return new BufferedOutputStream(new FileOutputStream(outputPath));
	}

	StringBuffer buildHtmlHeader(String _alt, String encoding, String cssFileName, StringBuffer cssContent) {
		StringBuffer htmlHeader = new StringBuffer(256);
		htmlHeader.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 " + "Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-" + "transitional.dtd\">");
		htmlHeader.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		htmlHeader.append(fillRect());
		htmlHeader.append("\n\t<title>").append(_alt).append("</title>");
		if (cssFileName != null) {
			htmlHeader.append("\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssFileName).append("\" />");
		}
		if (cssContent != null) {
			// The embedded CSS is wrapped in an HTML comment inside the style element.
			htmlHeader.append("\n<style type=\"text/css\">\n<!--\n");
			htmlHeader.append(cssContent);
			htmlHeader.append("-->\n</style>");
		}

		htmlHeader.append("\n</head>\n<body>\n");
		return htmlHeader;
	}

	protected int exportPage(DSPage page, int offset) throws IOException, JRStopEngineException, OutOfSpaceException {

		// The page number is offset by comPageCount.
		_pageNum = comPageCount + page.getPageNum();

		int idx = _currentProcessPageCount;
		Rectangle prec = page.getPageArea();
		Rectangle rect = new Rectangle(convertUnitToPixel((int) prec.getX()), convertUnitToPixel((int) prec.getY()), convertUnitToPixel((int) prec.getWidth()), convertUnitToPixel((int) prec.getHeight()));

		int width = (int) rect.getWidth();
		pageWidth = width;
		int height = (int) rect.getHeight();

		pageObjectCount = 0;

		beginPage(offset, width, height);

		exportPage(page);

		// The offset moves past the top navigator before the TOC anchors are placed, so an anchor
		// lands at its node's y plus this offset. For example, with offset 0 and a 20 px bar, a
		// node at y=100 gets top 120.
		offset += navigatorBarHeight;
		int printX = (int) getPagePrintArea(page).getX();
		int rectX = (int) rect.getX();

		endPage(printX, idx, rectX, width, height);
		int pageHeight = height + navigatorBarHeight;

		if (_params.isDhtml() || tocAnchorsEnabled) {
			drawTocAnchors(_currentProcessPageCount, offset);
		}
		// html+index , write the page to new file
		// or html, write the page to old file
		if (!_params.IsExportToMultiFiles()) {
			// In single-file mode the next page starts below this one and its bottom navigator
			// slot. With the numbers above and an 800 px page, the offset becomes 20 + 800 + 20 =
			// 840. In multi-file mode each file restarts at 0.
			offset += pageHeight;
		} else { // new file
			offset = 0;
		}

		getAppletProperties(_currentProcessPageCount);
		// Per-page state is cleared only after the page and its after-export hook are done.
		perPageMap.clear();

		return offset;
	}

	protected void exportDrillPages() throws ExpException, IOException, JRStopEngineException, OutOfSpaceException {
		int size = _drillDownPagesOfCurrentPage.size();
		// idIndex is handed to the drill exporter and taken back after each drill page, so
		// generated ids stay unique across the main and drill-down output.
		for (int i = 0; i < size; i++) {
			ExportUtil.checkStop(_commu);
			drillDownExporter.idIndex = this.idIndex;
			exportDrillPage(i);
			this.idIndex = drillDownExporter.idIndex;
		}
		_drillDownPagesOfCurrentPage.clear();
	}

	protected void exportDrillPage(int i) throws ExpException, IOException, JRStopEngineException, OutOfSpaceException {
		drillDownExporter.exportDrillPage((DrillDownPage) _drillDownPagesOfCurrentPage.get(i), _pageNum);
	}

	/*
	 * Opens the page div, draws the top navigator and the page frame.
	 */
	private void beginPage(int offset, int width, int height) throws IOException {
		indent();
		write("<div style=\"position:absolute;overflow:visible;width:100%; top:" + offset + "px; \">");
		drawPageNavigator(width, _currentProcessPageCount, 0);
		// The page frame starts below the top navigator bar, so the bottom navigator is placed at
		// height plus bar height.
		ExpRect prec = new ExpRect(0, navigatorBarHeight, width, height);
		prec.setBgColor(_commu.getHeaderInfo(0).background);
		writeNewlineIndent();
		writeDivStart("pageFrame", prec, "position:absolute;", null, null, false);
		String mainContentName = "mainContent" + _currentProcessPageCount;
		if (this._params.isSect508Html() && _params.hasHyperlink()) {
			indent();
			// This anchor is the target of the skip link written in drawPageNavigator as
			// "#mainContent" plus the page number.
			write("<a id=\"" + mainContentName + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
			outdent();
		}
	}

	/*
	 * Draws the page footer and the bottom navigator, then closes the page div.
	 */
	private void endPage(int printX, int idx, int rectX, int width, int height) throws JRStopEngineException, IOException {
		writeNewlineIndent();
		outdent();
		writeNewlineIndent();
		drawContainerFooter();
		writeNewlineIndent();
		write("<br />");
		writeNewlineIndent();
		// In single-file mode the bottom navigator is drawn only under the last page, when the
		// processed count equals the physical total. In multi-file mode every file gets one.
		if (_params.IsExportToMultiFiles() || idx == totalPageCount) {
			writeNewlineIndent();
			drawPageNavigator(width, idx, height + navigatorBarHeight);
		}

		if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
			getAnchorNameOfPage(rectX, printX);
		}
		outdent();
		writeNewlineIndent();
		write("</div>");
	}

	protected void drawPageNavigator(int width, int pageNum, int offset) throws IOException {
		int h = navigatorBarHeight;
		indent();
		write("<div style=\"position:absolute;width:" + width + "px;top:" + offset + "px;height:" + h + "px;\">");
		indent();
		write("<a name=\"" + getAnchorNameOfPage(pageNum) + "\">&nbsp</a>");

		if (_params.hasHyperlink()) {
			writeNewlineIndent();
			write("<div class=\"" + HtmlConstant.hyperlinkID + " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + width + "px;\"> ");
			indent();

			if (this._params.isSect508Html()) {
				write("<a href=\"#mainContent" + pageNum + "\" accesskey=\"s\" title=\"" + this.skipButtonText + "\">" + this.skipButtonText + "</a>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			drawNavigatorButton(pageNum, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			outdent();
			writeNewlineIndent();
			endDiv();
		}
		if (_params.hasPageNumber()) {
			writeNewlineIndent();
			drawPageNumber(pageNum, width);
		}
		outdent();
		writeNewlineIndent();
		endDiv(); // navigator.
	}

	protected void drawPageNumber(int pageNum, int width) throws IOException {
		write("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;" + "width:" + width + "px;\"> ");
		write(getPageNumberMessage(pageNum, totalPageCount));
		endDiv();
	}

	public String getPageNumberMessage(int pageNum, int totalCount) {
		String pageNumberMessageTemp = pageNumberMessage;
		String pageCount = "@CurrentPageNumber;";
		String totalPageCount = "@TotalPageNumber;";
		if (pageNumberMessageTemp != null && !pageNumberMessageTemp.equals("")) {
			int pageIdx = pageNumberMessageTemp.indexOf(pageCount);
			// Only the first occurrence of each placeholder is replaced. For example, "Page
			// @CurrentPageNumber; of @TotalPageNumber;" with page 3 of 10 gives "Page 3 of 10".
			// The local totalPageCount hides the field, hence this.totalPageCount.
			if (pageIdx != -1)
				pageNumberMessageTemp = pageNumberMessageTemp.substring(0, pageIdx) + pageNum + pageNumberMessageTemp.substring(pageIdx + pageCount.length());

			int totalCountIdx = pageNumberMessageTemp.indexOf(totalPageCount);
			if (totalCountIdx != -1)
				pageNumberMessageTemp = pageNumberMessageTemp.substring(0, totalCountIdx) + this.totalPageCount + pageNumberMessageTemp.substring(totalCountIdx + totalPageCount.length());
		} else {
			// An empty or null message falls back to a fixed form, for example
			// "&nbsp;3&nbsp;of&nbsp;10".
			pageNumberMessageTemp = "&nbsp;" + pageNum + "&nbsp;of&nbsp;" + totalCount;
		}
		return pageNumberMessageTemp;
	}

	/**
	 * Draw navigator buttons.
	 */
	protected void drawNavigatorButton(int pageNum, String space) throws IOException {
		// A single-page report gets no buttons. The first page shows only next and last, and the
		// last page shows only first and prior.
		if (totalPageCount != 1) {
			if (pageNum == 1) { /* first page */
				drawNextButton(pageNum);
				write(space);
				drawLastButton();
			} else if (pageNum == totalPageCount) { /* end page */
				drawFirstButton();
				write(space);
				drawPriorButton(pageNum);
			} else {
				drawFirstButton();
				write(space);
				drawPriorButton(pageNum);
				write(space);
				drawNextButton(pageNum);
				write(space);
				drawLastButton();
			}
		}
	}

	/* Writes an anchor for each TOC node on the given page. */
	private void drawTocAnchors(int idx, int offset) throws IOException {
		DSTOC toc = _commu.getDSTOC();
		if (toc != null) {
			List anchorList = getAppletChartHtmlCodes(toc.getTOCNode(), idx);
			int size = anchorList.size();
			for (int i = 0; i < size; i++) {
				TOCNode node = (TOCNode) anchorList.get(i);
				int x = convertUnitToPixel(node.getX());
				int y = convertUnitToPixel(node.getY());
				String filename = getTocAnchorName(idx, x, y);
				int oft = y + offset;
				writeNewlineIndent();
				write("<div class=\"anchor\" style=\"position:absolute;" + "left:" + x + "px; " + "top:" + oft + "px;" + "width:1px;height:1px;\">" + "<a name=\"" + filename + "\">&nbsp</a>" + "</div>");
			}
		}
	} 
    
    Map anchorFileNames = new HashMap();
    
    String pageNumberMsg = JResource.getMessage("HTML_PAGENUMBERMSG");
    
	private long containsCount = 0;
	
	private long convertUnitToPixelCount = 0;

	private int pageOffset = 0;

    boolean exportFlag = false;

    int encodeCounter = 0;
	
	/*
	 * Writes the table of contents page.
	 */
    private void writeTocPage() throws IOException, OutOfSpaceException {
        flush();

        String folderPage = get();

        File folderPageFile = auxinfo.getDiskStore().createFile(folderPage);
        Writer outFile = openFileWriter(folderPage);

        try {
            encodeCounter = 0;

            DSTOC toc = _commu.getDSTOC();

            String[] pStyle = getTextStyle(toc);

            outFile.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
                    + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
            outFile.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");

            outFile.write(fillRect());

            // style
            outFile.write("\n<style type=\"text/css\">");
            
            outFile.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
            outFile.write("\n\t.tocNode{" + pStyle[0] + "}\n");
            outFile.write("</style>");

            if (!_params.isSect508Html()) {
                // javascript
                outFile.write("\n<script type=\"text/javascript\">");
                outFile.write("\n\tfunction fold(obj){");
                outFile.write("\n\t\t if(obj.style.display==\"none\"){");
                outFile.write("\n\t\t obj.style.display=\"block\";");
                outFile.write("\n\t\t }else {");
                outFile.write("\n\t\t obj.style.display=\"none\"");
                outFile.write("\n\t\t }");
                outFile.write("\n\t }");
                outFile.write("\n</script>");
            }

            outFile.write("\n<title>JReport " + _exportFileNameHeader
                    + " TOC tree</title>");
            outFile.write("\n</head>");
            outFile.write("\n<body style=\"margin:0;\" ");

            String bgColor = null;

            if (toc != null) {
                bgColor = HtmlUtil
                        .getColorString(getColorProperty(toc, "Background"));
            }

            // bgcolor is written only when a TOC exists and its background converts to a color
            // string.
            if (bgColor != null) {
                outFile.write("bgcolor=\"#" + bgColor + "\"");
            }

            outFile.write(">");

            String[] iForms = { "a", "b" };

            outFile.write("\n\t<div style=\"" + iForms[0] + "\">");

            if (toc != null)
                writeTocNode(toc.getTOCNode(), outFile, rootNodeId, toc); //create toc folders tree recursive

            outFile.write("\n\t</div>");

            outFile.write("\n</body>\n</html>");
        } finally {
            // Runs even if writing fails, so the disk store is told of the file and the writer is
            // closed.
            auxinfo.getDiskStore().fileUpdated(folderPageFile);
            outFile.close();
        }
    }
    private String rootNodeId = "t0";
    
    /**
     * Writes one TOC node and its children recursively; a null node writes nothing. imgid is the
     * path of the node, "t0", "t0_0", "t0_1_2", and it serves both as the child div id and as the
     * fold() argument.
     */
    private void writeTocNode(TOCNode node, Writer outFile, String imgid, DSTOC toc) throws IOException,
            OutOfSpaceException {
        if (node != null) {
            String encodedName = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());

            // get page export path
        	int n = node.getPage();
        	// TOC page numbers are shifted by pageOffset before links are built.
        	n = pageOffset + n;
            int x = convertUnitToPixel(node.getX());
            int y = convertUnitToPixel(node.getY());

            int nodeCount = node.getNodeCount();

            String exportPath = getTocNodeLink(n, x, y);
            
            // Keeps the anchor name for each node anchor. For example, page 3, x 12, y 40 gives
            // "a3_12x40", and the link is the page file name plus "#a3_12x40".
            anchorFileNames.put(node.getAnchor(), getTocAnchorName(n, x, y));

            // <div class="tocNode">
            outFile.write("\n\t<div class=\"tocNode\" ");
           
            // Only the root takes the TOC font size; children use 1em and so inherit it.
            if (imgid.equalsIgnoreCase(rootNodeId)) {
                String fSize = fileUpdated(getIntProperty(toc, "FontSize"));
                outFile.write("style=\"" + "font-size:" + fSize + "\"");
            } else {
                outFile.write("style=\"" + "font-size:1em;\"");
            }

            outFile.write(">");

            // <img
            String imgName = getTocImageName(node.getObjType());

            outFile.write("<img src=\"" + imgName + "\"");

            // Fold on click only when the node has children and Section 508 output is off, which
            // also leaves out the script.
            if (nodeCount > 0 && !_params.isSect508Html())
                outFile.write(" onclick=\"fold(" + imgid
                        + ");return false;\"");
            outFile.write(" alt=\"" + encodedName + "\" />");

            // <a
            outFile.write("<a href=\"" + exportPath
                    + "\" target=\"content\" title=\"" + encodedName + "\">"
                    + encodedName + "</a>");

            // child items
            if (nodeCount > 0) {
                outFile.write("<div id=\"" + imgid + "\">");

                for (int i = 0; i < nodeCount; i++) {
                    writeTocNode((TOCNode) node.getNode(i), outFile, imgid + "_"
                            + i, toc);
                }

                outFile.write("</div>");
            }

            outFile.write("</div>");
        }
    }


    Map imageFileNames = new HashMap();
    
    /**
     * The file name is cached per type. The first lookup of a type copies the image from resources
     * into the export path and records it in _rstFileList, so a file shared by several types is
     * copied once per type. Unknown types fall back to label.gif and are logged at trace level 2.
     */
    private String getTocImageName(int type) throws IOException,
			OutOfSpaceException {
		String fileName;

		fileName = (String) imageFileNames.get(new Integer(type));
		if (fileName == null) {
			switch (type) {
			case DSTemplatible.REPORT_BODY:
				fileName = "reportbody13.gif";
				break;

			case DSTemplatible.SECTION:
				fileName = "section13.gif";

				break;

			case DSTemplatible.PARAGRAPH:
				fileName = "detailinfo13.gif";

				break;

			case DSTemplatible.TABLE:
			case DSTemplatible.NEW_TABLE:
				fileName = "table13.gif";

				break;

			case DSTemplatible.TABULAR_CELL:
				fileName = "tabularcell13.gif";

				break;

			case DSTemplatible.TABULAR:

				fileName = "tabular13.gif";

				break;


			case DSTemplatible.CROSS_TAB:
				fileName = "crosstab13.gif";

				break;

			case DSTemplatible.MAP:
				fileName = "map_13.gif";

				break;

			case DSTemplatible.SUB_REPORT:
				fileName = "subreport13.gif";

				break;

			case DSTemplatible.TEXT_BOX:
				fileName = "textbox13.gif";

				break;

			case DSTemplatible.TEXTFIELD:
				fileName = "textfiled13.gif";

				break;

			case DSTemplatible.PICTURE:
				fileName = "image13.gif";

				break;

			case DSTemplatible.TOCGRP:
				fileName = "group13.gif";

				break;

			case DSTemplatible.SECTION_OBJECT:

				fileName = "sectionobject13.gif";

				break;

			case DSTemplatible.DBFIELD:

			case DSTemplatible.MAPLABEL:

			case DSTemplatible.MAPDBFIELD:

			case DSTemplatible.TABLE_ROW:
				fileName = "label.gif";

				break;

			case DSTemplatible.SYSTEMFIELD:
				fileName = "specialfields13.gif";

				break;

			default:

				fileName = "label.gif";

				if (JRLog.isTrace(JRLog.E)) {

                    JRLog.error(JRLog.E, 2400101,
                            new Integer(type));

				}
			}
			imageFileNames.put(new Integer(type), fileName);

			String imgName = "resource/images/" + fileName;
			String exportPath=_exportPath + File.separatorChar + fileName;
			
			File imgFile = auxinfo.getDiskStore()
					.createFile(exportPath);
            
            HtmlUtil.copyResourceToFile(imgName,
					exportPath);
            
            auxinfo.getDiskStore().fileUpdated(imgFile);
			
			_rstFileList.add(_exportPath + File.separatorChar
					+ fileName);
		}

		return fileName;
	}
    private String getTocNodeLink(int page, int x, int y) {
        String htmlPath = getPageFileName(page);
        String anchor = getTocAnchorName(page, x, y);

        return htmlPath + "#" + anchor;
    }
    private String getTocAnchorName(int page, int x, int y) {
        return "a" + page + "_" + x + "x" + y;
    }
	void exportPage(DSPage page) throws IOException, JRStopEngineException,
			OutOfSpaceException {
		ExpRect rect = new ExpRect(getPagePrintArea(page));
        // Only negative sizes are skipped; a zero-size page is still exported.
        if (isInvisibleRectSize(rect))
            return;
		rect.setBgColor(_commu.getHeaderInfo(0).background);

		indent();
		beginDiv(getStyleID(page), rect, null, null, null, false);
		exportElementList(sortElements(page.getChildren()));
		writeNewlineIndent();
		drawContainerFooter();
		outdent();
	}

	protected boolean isInvisibleRectSize(ExpRect rect) {
        if (rect.getHeight() < 0 || rect.getWidth() < 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public Rectangle getPagePrintArea(DSPage page) {
		int x = 0, y = 0, width = 0, height = 0;
		// No-margin mode uses the whole page area, otherwise the printable area. Values are cut to
		// int before conversion to pixels.
		if (_params.isNoMargin()) {
			x = (int) page.getPageArea().getX();
			y = (int) page.getPageArea().getY();
			width = (int) page.getPageArea().getWidth();
			height = (int) page.getPageArea().getHeight();
		} else {
			x = (int) page.getPrintableArea().getX();
			y = (int) page.getPrintableArea().getY();
			width = (int) page.getPrintableArea().getWidth();
			height = (int) page.getPrintableArea().getHeight();
		}
        return new Rectangle(convertUnitToPixel(x), convertUnitToPixel(y),
                convertUnitToPixel(width), convertUnitToPixel(height));
	}

    String styleIdPrefix = "c";
    /**
     * A page gets an ID from its pixel height and width, e.g. a page converting to 1100x850 gets
     * "page1100x850". A non-empty ExternalCSSClassValue is returned as is and never cached.
     * Otherwise each template gets "c" plus a counter in first-seen order, so results that share a
     * template share a class.
     */
    protected String getStyleID(Object obj) {
		String styleID;
		if (obj instanceof DSPage) {
            styleID = "page" + convertUnitToPixel((int) ((DSPage) obj).getPageArea().getHeight()) + "x" +
             convertUnitToPixel((int) ((DSPage) obj).getPageArea().getWidth());
		} else if (obj instanceof JRObjectResult) {
			String externalCssValue = getStringPropertyByName(
					(JRObjectResult) obj, "ExternalCSSClassValue");			
			if (externalCssValue != null 	&& !externalCssValue.equals(""))
				return externalCssValue;		
			
			DSTemplatible tmpl = ((JRObjectResult) obj).getTemplate();	
			styleID =  (String) templateStyleIds.get(tmpl);
			if(styleID == null){
                styleID = styleIdPrefix + (idIndex++);
				templateStyleIds.put(tmpl, styleID);
			}	
		} else if (obj instanceof RectCell) {
			DSTemplatible tmpl = ((RectCell) obj).getDSTableCell().getTemplate();
			styleID =  (String) templateStyleIds.get(tmpl);
			if(styleID == null){
                styleID = styleIdPrefix + (idIndex++);
				templateStyleIds.put(tmpl, styleID);
			}
		} else {
            // Unknown object kinds share one fallback ID and are logged at trace level 2.
            styleID = "DefaultStyleID";
            if (JRLog.isTrace(JRLog.E)) {

                JRLog.error(JRLog.E, 2400102,
                        obj);
            }
		}
		return styleID;
	}
    HashMap templateStyleIds = new HashMap();

    void beginDiv(String styleID, ExpRect rect, String style, String voffset,
                 String hoffset, boolean isOverflowVisible) throws IOException {
		writeDivStart(styleID, rect, style, voffset, hoffset, isOverflowVisible);
	}

	/**
	 * Opens an absolutely positioned div whose width and height exclude the borders. Overflow is
	 * hidden only when a style ID is given and isOverflowVisible is false. With inline CSS on, the
	 * class rules are repeated in the style attribute; otherwise the caller's style string is
	 * used.
	 */
	void writeDivStart(String styleID, ExpRect rect, String style, String voffset,
                 String hoffset, boolean isOverflowVisible) throws IOException {
		write("<div ");
		String inlineCssValue = "";
        if (styleID != null) {
            inlineCssValue = writeRectCSS(styleID, rect, voffset);
            write(" class=\"" + styleID + "\"");
        }
		if (hoffset != null)
			write(hoffset);
		write(" style=\"position:absolute;");

        if (isOverflowVisible || (styleID == null)) {
            write(" overflow:visible;");
        } else {
            write(" overflow:hidden;");
        }
        int w = rect.getWidth(), h = rect.getHeight();

        // Each side whose style differs from ExpLineStyle.borderStyle[0] takes its line width off
        // the box. For example, a 100x40 rect with a 2px left and a 1px right border, and no top
        // or bottom border, is written as width:97px;height:40px.
        int borderwidth = rect.getLeftBorder().getLineWidth();
        w = rect.getWidth();

        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            w -= borderwidth;
        borderwidth = rect.getRightBorder().getLineWidth();

        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            w -= borderwidth;
        h = rect.getHeight();

        borderwidth = rect.getTopBorder().getLineWidth();

        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            h -= borderwidth;
        borderwidth = rect.getBottomBorder().getLineWidth();

        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            h -= borderwidth;

         writePositionStyle(rect);
        
		// Thick borders on a small rect can drive a size below zero, so it is clamped to 0.
		w = w > 0 ? w : 0;
		h = h > 0 ? h : 0;
		write("width:" + w + "px;height:" + h + "px;");
        if (_params.isWriteCSSInline())
            write(inlineCssValue);
        else if (style != null)
            write(style);
        
        write("\" >");
	}
	
	/**
	 * The CSS for a style ID is built and appended only the first time that ID is seen. Later
	 * calls return the cached text even when rect or value differ. An empty rule is not appended,
	 * but it is still cached.
	 */
	protected String writeRectCSS(String styleID, ExpRect rect,String value)  {
		String style ;
		if (!this._idToStyleTable.containsKey(styleID)) {
			StringBuffer cssb = new StringBuffer();
			if( value != null )
				cssb.append(value);
			if( rect != null ){
				String bgColor = HtmlUtil.getHtmlBgColorTags(rect.getBgColor());
				cssb.append(bgColor);				
				StringBuffer borderStyle = getBorderStyle(rect);
				cssb.append(borderStyle);
			}
			if ( cssb.length() > 0)
				appendCss("\t." + styleID + "{" + cssb.toString() + "}\n");
			style = cssb.toString();
			_idToStyleTable.put(styleID, style);
		} else {
			style = (String) _idToStyleTable.get(styleID);
		}
		return style;
	}
	
	StringBuffer borderProperty(String p, ExpLineStyle es) {
		StringBuffer borderCss = new StringBuffer();

		// Gives an empty buffer for a null style, zero width, no color, or a style equal to
		// borderStyle[0].
		if (es != null && es.getLineWidth() > 0 && es.getColor() != null
				&& !es.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
			borderCss.append(p).append(":");
			borderCss.append(fillColor(es));
		}

		return borderCss;
	}
    
    protected StringBuffer getBorderStyle(ExpRect rect) {
        StringBuffer cssText = new StringBuffer();
        // When any of these flags is set, no border CSS is written at all.
        if (rect.isChangeby_rightBorder() || rect.isChangeby_bottomBorder() ||
                rect.isChangeby_leftBorder() || rect.isChangeby_topBorder()) {
            // changed borders are left out
        } else {
            cssText.append(borderProperty("border-top", rect.getTopBorder()))
                    .append(borderProperty("border-bottom",
                            rect.getBottomBorder()))
                    .append(borderProperty("border-left",
                            rect.getLeftBorder()))
                    .append(borderProperty("border-right",
                            rect.getRightBorder()));
        }
        return cssText;
    }
    
    /**
     * Returns a new list and leaves the input untouched. Order: type-22 shapes, other shapes, then
     * non-shape, non-table elements in reverse of their input order, and tables last.
     */
    protected List sortElements(Vector list) {
        List secList = new ArrayList();
		List shapeList = new ArrayList();
		List tableList = new ArrayList();
		List borderList = new ArrayList();
        int size = list.size();
        Object obj;
		for (int i = 0; i < size; i++) {
            obj = list.get(i);

            if (obj instanceof DSShape) {
                if (((JRObjectResult) obj).getObjectType() != DSTemplatible.LINE)
                    shapeList.add(obj);
                else
					borderList.add(obj);
            } else if (obj instanceof DSTable) {
            	tableList.add(obj);
            } else {
                secList.add(obj);
            }
		}
		List resultlist = new ArrayList();

        resultlist.addAll(borderList);
        resultlist.addAll(shapeList);
		for (int i = secList.size() - 1; i >= 0; i--) {
			resultlist.add(secList.get(i));
		}
		resultlist.addAll(tableList);
		return resultlist;
	}
	
	/**
	 * When true, sections get their shadow and header through the general path, and their children
	 * are not exported. When false, sections are written without a style ID and their children are
	 * exported in reverse order.
	 */
	boolean groupValueExported = false;
	
	/**
     * Exports the elements, through the external CSS path when that is set.
	 * @param list
	 */
    void exportElementList(List list) throws IOException,
            JRStopEngineException, OutOfSpaceException {
        if (_params.isUseExtenalCSSValue()) {
            exportElementsExternal(list);
        } else {
			exportElementsEmbedded(list);
		}
	}
    
    boolean debugInfoEnabled = false;
    private int debugCount = 0;

    protected void writeDebugInfo(JRObjectResult jro) throws IOException {
        writeDebugInfo(jro, "");
    }

    private void writeDebugInfo(JRObjectResult jro, String s) throws IOException {
        // Writes nothing unless debugInfoEnabled. A tag gets "==" appended. An IOException from
        // the comment write is logged, not thrown, but newLine may still throw.
        if (debugInfoEnabled) {
            if (s != null && !s.equals(""))
                s = s + "==";

            try {
                write("<!--" + s + jro.getClass() + " templ name:"
                        + jro.getTemplate().getInstName() + "  template id:"
                        + jro.getTemplateIndex() + "-->");
            } catch (IOException e) {
                JRLog.error(JRLog.E, e);
            }
            writeNewlineIndent();
        }
    }
    
    /**
     * Walks the list backwards, so removing a shape at i does not shift entries not yet visited.
     * Shapes are removed from the caller's list, while sections and tables stay in it and are
     * exported again by the exportElement loop. Because of the backward walk, table ends up as the
     * first DSTable in list order.
     */
    private void exportElementsExternal(List list) throws IOException, JRStopEngineException,
            OutOfSpaceException {
		List sectionlist = new ArrayList();
		List shapeList = new ArrayList();
		DSTable table = null;

		int index = list.size();
		int i = index;

		while (--i >= 0) {
			Object temp = list.get(i);

			if (temp instanceof DSSection) {
				sectionlist.add(temp);

				continue;
			}

			if (temp instanceof DSShape) {
				shapeList.add(temp);
				list.remove(i);

				continue;
			}
            if (temp instanceof DSTable) {
                table = (DSTable) temp;
            }
		}
        // groupValueExported is true only while sections are written, and again while they are
        // closed.
        groupValueExported = true;
        
        int len = sectionlist.size();
		for (int j = 0; j < len; j++) {
			
		    if (!exportCache.isExport((DSSection) sectionlist.get(j))) {
		        writeDebugInfo((DSSection) sectionlist.get(j));
		        exportSection((DSSection) sectionlist.get(j));
		    } 
		}
        
        groupValueExported = false;

		len = shapeList.size();
		for (int i1 = 0; i1 < len; i1++) {
			if (!exportCache.isExport((DSShape) shapeList.get(i1))) {
			    writeDebugInfo((DSShape) shapeList.get(i1));
			    exportShape((DSShape) shapeList.get(i1));
			}
		}
			
		i = list.size();

		while (--i >= 0) {
			Object temp = list.get(i);
            exportElement(resolveReference((JRObjectResult) temp));
		}

        // Sections are closed here only when the list held a table.
        if (table != null) {
        	groupValueExported = true;
        	len = sectionlist.size();
        	
    		for (int i1 = 0; i1< len; i1++) {
    			
    		    if (!exportCache.isExport((JRObjectResult) sectionlist.get(i1))) {
    		        
                    writeObjectBorder(resolveReference((JRObjectResult) sectionlist.get(i1)));
	    		} 
    		}
        	groupValueExported = false;
		}
	}
    /**
     * Same backward collection as the external path, except the table is also removed, so it is
     * written only through beginContainer/exportTable. Order: open table, open sections, table
     * body, open type-23 shapes, remaining elements, close sections, close table, close those
     * shapes, then type-22 shapes last.
     */
    private void exportElementsEmbedded(List list) throws IOException, JRStopEngineException,
            OutOfSpaceException {
		List sectionlist = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;

		int index = list.size();
		int i = index;

		while (--i >= 0) {
			Object temp = list.get(i);

			if (temp instanceof DSSection) {
				sectionlist.add(temp);

				continue;
			}

			if (temp instanceof DSShape) {
				shapeList.add(temp);
				list.remove(i);

				continue;
			}
            if (temp instanceof DSTable) {
                table = (DSTable) temp;
                list.remove(i);
            }
        }

		if (table != null) {
			this.indent();
                writeObjectBackground(resolveReference(table));
			outdent();
			
		}

        groupValueExported = true;
		i = sectionlist.size();

		for (int j = 0; j < i; j++) {
            writeObjectBackground(resolveReference((JRObjectResult) sectionlist.get(j)));
		}
        if (table != null) {
            exportTable(table);
        }
		i = shapeList.size();

		for (int i1 = 0; i1 < i; i1++) {
            DSShape shape = (DSShape) shapeList.get(i1);
            // Unlike the external path, begin/endShape run only when exportCache.isExport returns
            // true.
            if (shape.getObjectType() == DSTemplatible.BOX && exportCache.isExport(shape)) {
                writeShapeBackground((DSShape) resolveReference((JRObjectResult) shapeList.get(i1)));
			}
		}
        groupValueExported = false;
		i = list.size();

		while (--i >= 0) {
			Object temp = list.get(i);
            exportElement(resolveReference((JRObjectResult) temp));
		}

		i = sectionlist.size();

		for (int j = 0; j < i; j++) {
            writeObjectBorder(resolveReference((JRObjectResult) sectionlist.get(j)));
		}

		if (table != null) {
            writeObjectBorder(resolveReference(table));
        }

		i = shapeList.size();

		for (int i1 = 0; i1 < i; i1++) {
            DSShape shape = (DSShape) shapeList.get(i1);
            if (shape.getObjectType() == DSTemplatible.BOX && exportCache.isExport(shape)) {
                writeShapeBorderStyle((DSShape) resolveReference((JRObjectResult) shapeList.get(i1)));
			}
		}

		i = shapeList.size();
		for (int i1 = 0; i1 < i; i1++) {
			if (((DSShape) shapeList.get(i1)).getObjectType() == DSTemplatible.LINE) {
                exportElement(resolveReference((JRObjectResult) shapeList.get(i1)));
			}
		}		
	}

	  private int sectionAnchorCount = 0;

	  private String htmlExtension = ".html";

	  /**
	   * This is 2^31, one more than Integer.MAX_VALUE, which is why the field is a long.
	   */
	  private long backgroundLimit = 2147483648L;

	  private RAFile randomAccessFile;
	  private File cacheFile;
	  private PJFDataOutput dataOutput;
	  private Hashtable drillDownTable = new Hashtable();

	  private Hashtable filePathTable = new Hashtable();

	  /**
	   * Static, so the flag is shared by every exporter instance in the JVM.
	   */
	  private static boolean stopRequested = false;
	  private Hashtable clearTable = new Hashtable();

	  private long renderCacheSize = 0L;
	  private long containsSize = 0L;

	  private boolean hasContent = false;

	  private int inchCount = 0;

	  private int pixelCount = 0;

	  private int dexCount = 0;
	  private static String[] pageSuffixes = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "aa", "bb", "cc" };

	  private int fileCount = 0;

	  String filePrefix = "c";
	  HashMap userLinkMap = new HashMap();
	  // nesting depth of groups, tracked from the group start/end flags
	  private int groupDepth = 0;
	  boolean footerFlag = false;

	  Map expandableHeaderMap = new HashMap();
	  int navigationHrefIndex = -1;
	  boolean navigatorButtonEnabled = true;
	  HashMap nextButtonMap = new HashMap();
	  HashMap objectShadowMap = new HashMap();

	  Map pageNavigatorMap = new HashMap();

	  Map pageNumberMap = new HashMap();

	  HashMap elementMap = new HashMap();

	  private void writeShapeBorderStyle(DSShape shape)
	    throws IOException
	  {
	    int k = shape.getObjectType();
	    // Types 22 and 23 pass this check, but only type 23 writes anything below.
	    if (k != DSTemplatible.LINE && k != DSTemplatible.BOX) {
	      return;
	    }
	    String styleRes = "";

	    Rectangle rect = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
	    if (rect == null) {
	      return;
	    }
	    String styleID = getStyleID(shape);

	    int x = convertUnitToPixel((int)rect.getX());
	    int y = convertUnitToPixel((int)rect.getY());
	    int width = convertUnitToPixel((int)rect.getWidth());
	    int height = convertUnitToPixel((int)rect.getHeight());
	    // A negative width means the region extends left of its origin, so x = 100 with width =
	    // -40 becomes x = 60 with width = 40; the height is flipped the same way.
	    if (width < 0) {
	      x += width;
	      width = Math.abs(width);
	    }
	    if (height < 0) {
	      y += height;
	      height = Math.abs(height);
	    }

	    ExpRect expRect = new ExpRect(x, y, width, height);
	    // The first time a style id is seen the full border goes onto the rect; after that the
	    // class carries the border and only properties driven by a formula go inline.
	    boolean isNewStyle = !_idToStyleTable.containsKey(styleID);
	    if (k == DSTemplatible.BOX) {
	      if (isInvisibleRectSize(expRect)) return;

	      if (isNewStyle) {
	        Color color = getColorProperty(shape, "BorderColor");
	        int styleIndex = getIntProperty(shape, "BorderStyle");
	        expRect.setBorderStyle(
	          convertUnitToPixel(getIntProperty(shape, "BorderWidth")), 
	          color, 
	          styleIndex);
	      }
	      else {
	        if (CCUtil.isChangeByFormularProperty(shape, "BorderWidth")) {
	          styleRes = 
	            "border-width:" + 
	            convertUnitToPixel(
	            getIntProperty(shape, "BorderWidth")) + "px;";
	        }

	        if (CCUtil.isChangeByFormularProperty(shape, "BorderColor"))
	        {
	          styleRes = "border-color:#" + 
	            getColorProperty(shape, 
	            "BorderColor") + 
	            ";";
	        }

	        if (CCUtil.isChangeByFormularProperty(shape, "BorderStyle"))
	        {
	          // The BorderStyle value is used directly as an index into ExpLineStyle.borderStyle,
	          // so it must lie within that array.
	          styleRes = "border-style:" + 
	            ExpLineStyle.borderStyle[
	            getIntProperty(shape, "BorderStyle")] + ";";
	        }
	      }
	      indent();
	      writeDebugInfo(shape);
	      // The "sbd" suffix keeps this div's id apart from the background div ("bg") of the same
	      // shape.
	      writeDivStart(styleID + "sbd", expRect, styleRes, null, null, false);

	      endDiv();
	      outdent();
	    }
	  }

	  private void writeShapeBackground(DSShape shape) throws IOException {
	    int k = shape.getObjectType();
	    if (k != DSTemplatible.LINE && k != DSTemplatible.BOX) {
	      return;
	    }
	    String styleRes = "";

	    Rectangle rect = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
	    if (rect == null) {
	      return;
	    }
	    String styleID = getStyleID(shape);

	    int x = convertUnitToPixel((int)rect.getX());
	    int y = convertUnitToPixel((int)rect.getY());
	    int width = convertUnitToPixel((int)rect.getWidth());
	    int height = convertUnitToPixel((int)rect.getHeight());
	    if (width < 0) {
	      x += width;
	      width = Math.abs(width);
	    }
	    if (height < 0) {
	      y += height;
	      height = Math.abs(height);
	    }

	    ExpRect expRect = new ExpRect(x, y, width, height);
	    boolean isNewStyle = !_idToStyleTable.containsKey(styleID);

	    if (k == DSTemplatible.BOX) {
	      if (isInvisibleRectSize(expRect)) return;

	      if (isNewStyle) {
	        expRect.setBgColor(getColorProperty(shape, 
	          "Background"));
	      }
	      else if (CCUtil.isChangeByFormularProperty(shape, "Background"))
	      {
	        styleRes = 
	          HtmlUtil.getHtmlBgColorTags(getColorProperty(
	          shape, 
	          "Background"));
	      }

	      indent();
	      writeDebugInfo(shape, "bd");

	      writeDivStart(styleID + "bg", expRect, styleRes, null, null, false);

	      endDiv();

	      outdent();
	    }
	  }

	  private void exportTable(DSTable table) throws IOException, JRStopEngineException, OutOfSpaceException {
	    ExpRect expRect = new ExpRect();

	    // The background and border flags, which the background and border writers switch on one
	    // at a time, are both off for the table's own div.
	    String styleRes = setRect(table, expRect, false, false);
	    writeDivStart("table", expRect, styleRes, null, null, false);

	    exportElementList(table.getChildren());
	    endDiv();
	  }

	  private void writeObjectBorder(JRObjectResult result) throws IOException {
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect((JRVisiableResult)result, expRect, false, true);
	    // The border div is skipped when the rect is too small to see, or when no side is visible
	    // and no inline style would apply.
	    if (!isInvisibleRectSize(expRect) && (!hasNoVisibleBorder(expRect) || styleRes != null && !styleRes.equals(""))) {
	      indent();
	      writeDebugInfo(result, "bd");
	      writeDivStart(getStyleID(result) + "bd", expRect, styleRes, null, null, false);
	      endDiv();
	      outdent();
	      return;
	    }
	  }

	  void writeObjectBackground(JRObjectResult result) throws IOException {
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect((JRVisiableResult)result, expRect, true, false);
	    // The background div is skipped when the rect is too small to see, or when there is
	    // neither a background color nor an inline style.
	    if (!isInvisibleRectSize(expRect) && (expRect.getBgColor() != null || styleRes != null && !styleRes.equals(""))) {
	      indent();
	      writeDebugInfo(result, "bg");
	      writeDivStart(getStyleID(result) + "bg", expRect, styleRes, null, null, false);
	      endDiv();
	      outdent();
	      return;
	    }
	  }

	  // true when none of the four borders would be drawn
	  private boolean hasNoVisibleBorder(ExpRect rect) {
	    if (isLineInvisible(rect.getTopBorder()) && isLineInvisible(rect.getRightBorder()) && isLineInvisible(rect.getLeftBorder())
	      && isLineInvisible(rect.getBottomBorder())) {
	      return true;
	    }
	    return false;
	  }

	  private boolean isLineInvisible(ExpLineStyle style) {
	    // A side counts as invisible when it uses the first border style, has no color, or has
	    // zero width; any one of these is enough.
	    if (style.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
	      return true;
	    }
	    if (style.getColor() == null) {
	      return true;
	    }
	    if (style.getLineWidth() == 0) {
	      return true;
	    }
	    return false;
	  }

	  protected void exportElement(JRObjectResult result) throws IOException, JRStopEngineException, OutOfSpaceException {
	    if (result instanceof DSGroup) {
	      int flag = ((DSGroup)result).getFlag();
	      // Groups produce no markup; a flag of -1 opens a group and 1 closes it, and any other
	      // flag leaves the depth unchanged.
	      if (flag == -1) {
	        groupDepth++;
	      } else if (flag == 1) {
	        groupDepth--;
	      }
	      return;
	    }
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    indent();
	    writeDebugInfo(result);
	    // The chain is checked top to bottom and the first matching type wins, so moving a branch
	    // changes which exporter handles an object whose class matches more than one test.
	    if (result instanceof DSNavigateButton) {
	      exportNavigateButton((DSNavigateButton)result);
	    } else if (result instanceof DSFilterControl) {
	      exportFilterControl((DSFilterControl)result);
	    } else if (result instanceof DSField) {
	      exportField((DSField)result);
	    } else if (!(result instanceof DSParameterForm) && !(result instanceof DSNavigateControl)) {
	      if (result instanceof DSSection) {
	        exportSection((DSSection)result);
	      } else if (result instanceof DSPicture) {
	        int objectType = result.getObjectType();
	        // Only picture types 128 and 129 are written; a picture with any other type produces
	        // no output beyond the debug info.
	        if (objectType == DSTemplatible.PICTURE) {
	          drawObjectShadow((DSPicture)result);
	        } else if (objectType == DSTemplatible.MEDIAFIELD) {
	          exportPictureRect((DSPicture)result);
	        }
	      } else if (result instanceof DSColumn) {
	        drawPageNavigator((DSColumn)result);
	      } else if (result.getObjectType() == DSTemplatible.UDO) {
	        drawPageNumber((JRVisiableResult)result);
	      } else if (result instanceof DSBarcode) {
	        exportBarcode((DSBarcode)result);
	      } else if (result instanceof DSTableCell) {
	        exportTableCell((DSTableCell)result);
	      } else if (result instanceof DSTableRow) {
	        exportTableRow((DSTableRow)result);
	      } else if (result instanceof DSTextBox) {
	        exportTextBox((DSTextBox)result);
	      } else if (result instanceof DSMultiValueContainer) {
	        exportMultiValueContainer((DSMultiValueContainer)result);
	      } else if (result instanceof DSChartPlatform) {
	        exportChart((DSChartPlatform)result);
	      } else if (result instanceof DSTabularCell) {
	        exportTabularCell((DSTabularCell)result);
	      } else if (result instanceof DSParagraphText) {
	        exportParagraphText((DSParagraphText)result);
	      } else if (result instanceof DSTextObj) {
	        drawNavigatorButton((DSTextObj)result);
	      } else if (result instanceof DSCrossTab) {
	        drawCrossTabButtons((DSCrossTab)result);
	      } else if (result instanceof DSTable) {
	        drawNavigationHrefTag((DSTable)result);
	      } else if (result instanceof DSBody) {
	        exportBody((DSBody)result);
	      } else if (result instanceof DSTabular) {
	        exportTabular((DSTabular)result);
	      } else if (result instanceof DSParagraph) {
	        exportParagraph((DSParagraph)result);
	      } else if (result instanceof DSTableObject) {
	        // An interruption is logged and rethrown so a stop request still ends the export,
	        // while any other failure in one table object is logged and swallowed so the rest of
	        // the page is still written.
	        try {
	          exportTableObject((DSTableObject)result);
	        } catch (JRInterruptedException e) {
	          if (JRLog.isError(JRLog.E)) {
	            JRLog.error(JRLog.E, "html JRInterruptedException", e);
	          }
	          throw e;
	        } catch (Exception e) {
	          if (JRLog.isError(JRLog.E)) {
	            JRLog.error(JRLog.E, e);
	          }
	        }
	      } else if (result instanceof DSSubReport) {
	        drawNextButton((DSSubReport)result);
	      } else if (result instanceof DSShape) {
	        exportShape((DSShape)result);
	      } else if (result instanceof DSMap) {
	        exportMap((DSMap)result);
	      } else if (result instanceof DSGeoMap) {
	        exportGeoMap((DSGeoMap)result);
	      }
	    } else {
	      exportContainer((DSContainer)result);
	    }
	    // Sliders and GMaps get this extra output after whatever branch above handled them, not
	    // instead of it.
	    if (result instanceof DSSlider) {
	      exportSlider((DSSlider)result);
	    } else if (result instanceof DSGMap) {
	      exportGoogleMap((DSGMap)result);
	    }
	    outdent();
	  }

	  private void exportTableRow(DSTableRow row) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(row);
	  }

	  // follows reference objects to the referenced data; for charts reached through a reference,
	  // remembers the start position of the reference's parent
	  JRObjectResult resolveReference(JRObjectResult element) {
	    JRObjectResult real_ele = element;
	    int objectType = real_ele.getObjectType();
	    boolean isParent = false;
	    int u = 0;
	    // The start Y taken here is from the parent of the first reference in the chain, and that
	    // parent must be a JRVisiableResult.
	    if (objectType == DSTemplatible.REFERENCE) {
	      JRVisiableResult parent = (JRVisiableResult)real_ele.getParent();
	      u = parent.getStartYPos();
	      isParent = true;
	    }
	    // References can point to further references, so the chain is followed until a
	    // non-reference object is reached.
	    while (objectType == DSTemplatible.REFERENCE) {
	      real_ele = ((DSReference)real_ele).getRefData();
	      objectType = real_ele.getObjectType();
	    }

	    if (((real_ele instanceof DSChartPlatform)) && (isParent)) {
	      String key = pageKey(real_ele);
	      String velem = String.valueOf(u);
	      // The start Y is stored as a string under the page key, so a later chart with the same
	      // template on the same page replaces it.
	      this.chartStartYMap.put(key, velem);
	    }
	    return real_ele;
	  }

	  private String pageKey(JRObjectResult ele) {
	    // A page key joins the page number and the template index, so page 3 with template index 7
	    // gives "3-7".
	    return this._pageNum + "-" + ele.getTemplateIndex();
	  }
	  Map chartStartYMap = new HashMap();

	  protected void drawContainerFooter() throws IOException {
	    endDiv();
	  }

	  void exportBarcode(DSBarcode barcode) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    int width = convertUnitToPixel(barcode.getWidth());
	    int height = convertUnitToPixel(barcode.getHeight());
	    Rectangle rect = getPixelBounds(barcode);
	    JReportBarcode bc = new JReportBarcode();
	    bc.setBounds(rect);
	    bc.setProperty(barcode);
	    // BufferedImage rejects a zero or negative size, so a barcode under one pixel in either
	    // direction is skipped.
	    if ((width >= 1) && (height >= 1)) {
	      // TYPE_INT_RGB has no alpha, so the white fill below is
	      // what keeps the background from staying black.
	      BufferedImage bufImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	      Graphics g = bufImg.getGraphics();
	      g.setColor(Color.WHITE);
	      // The fill and the ImageInfo size come from the pixel bounds, while the image itself is
	      // sized from the barcode width and height.
	      g.fillRect(0, 0, rect.width, rect.height);
	      bc.paint(g);
	      ImageInfo ii = new ImageInfo();
	      ii.setWidth(rect.width);
	      ii.setHeight(rect.height);
	      ii.setType(0);
	      elementAt(barcode, bufImg, ii);
	    }
	  }

	  private void exportPicture(DSPicture picture, ExpRect expRect, String styleRes)
	    throws IOException, OutOfSpaceException
	  {
	    // Treated as empty so the string concatenation below cannot produce the text "null".
	    if (styleRes == null) {
	      styleRes = "";
	    }

	    String otherRes = "";
	    // Returns before the shadow or any div is written, so an invisible picture leaves no
	    // markup at all.
	    if (isInvisibleRectSize(expRect)) {
	      return;
	    }
	    drawObjectShadow((JRVisiableResult)picture);

	    boolean overFlowHidden = false;
	    // Overflow type 0 clips the picture to its div.
	    if (this._params.getOverflowType() == 0) {
	      overFlowHidden = true;
	    }
	    String attrRes = getObjectAttributes(picture);
	    String Html_styleRes = styleRes + 
	      nullToEmpty(CCUtil.getStringPropertyByName(picture, "Html_style"));
	    writeDivStart(getStyleID(picture), expRect, Html_styleRes, otherRes, attrRes, overFlowHidden);
	    indent();

	    DbBinary binary = (DbBinary)picture.getRecord().getCell(
	      CCUtil.getStringPropertyByName(picture, "ColumnName"));
	    Image pic = null;

	    Toolkit kit = Toolkit.getDefaultToolkit();
	    if (!binary.isNull()) {
	      byte[] pictureData = binary.get();
	      Integer mediaType = (Integer)picture.getPropertyByName("MediaType").getObject();
	      int type = mediaType.intValue();
	      if ((pictureData != null) && (pictureData.length > 0)) {
	        if (type == 2) {
	          // Media type 2 means the format is detected from the bytes themselves.
	          type = PictureFileFormatDetector.getPictureFileType(pictureData);
	        }
	        // Types 0 and 4 go straight to the Toolkit, type 1 is read as a BMP, and any other
	        // type leaves pic null so only the empty div is written.
	        if ((type == 4) || (type == 0))
	          pic = kit.createImage(pictureData);
	        else if (type == 1) {
	          BitmapReader br = BitmapReader.loadFromBMP(new DataInputStream(
	            new ByteArrayInputStream(pictureData)));
	          if (br != null) {
	            pic = kit.createImage(br.getMemImgSrc());
	          }
	        }
	      }

	      // The Longdesc attribute is added only when the cell holds data.
	      if (this._params.isSect508Html()) {
	        attrRes = attrRes + getHtmlAttribute(picture, "Longdesc");
	      }
	      String style = Html_styleRes + 
	        nullToEmpty(CCUtil.getStringPropertyByName(picture, "Html_style"));

	      if (pic != null) {
	        exportMapArea(pic, 0, 0, expRect.getWidth(), expRect.getHeight(), type, null, attrRes, null, style);
	      }
	    }

	    // Always closes the div opened by startDiv above, even when no image was produced.
	    endDiv();
	  }

	  private void exportPictureRect(DSPicture picture) throws IOException, OutOfSpaceException {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(picture, expRect, true, true);
	    exportPicture(picture, expRect, styleRes);
	  }

	  void exportTextBox(DSTextBox box) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(box);
	  }

	  private void exportMultiValueContainer(DSMultiValueContainer multiVC) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(multiVC);
	  }

	  private void exportBody(DSBody body) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(body);
	  }

	  private void exportTabularCell(DSTabularCell tabularCell) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(tabularCell);
	  }

	  private void exportTabular(DSTabular tabular) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(tabular);
	  }

	  private void exportParagraphText(DSParagraphText pText) throws IOException {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(pText, expRect, true, true);
	    fillPattern(pText, expRect, styleRes);
	  }

	  private void exportParagraph(DSParagraph paragraph) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(paragraph);
	  }

	  private void exportTableCell(DSTableCell cell) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(cell);
	  }
	  private int deleteState = -1;

	  private int disposeState = 1;

	  private int borderState = 2;

	  public void exportDSTableCellWithHtmlTable(DSTableCell tableCell, boolean isTH, String styleres, boolean isHorizontalTable)
	    throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(tableCell, expRect, true, true);
	    String styleID = getStyleID(tableCell);
	    // When the cell is not exported through the cache, its CSS rule is written here so the
	    // class attribute below still resolves.
	    if (!this.exportCache.isExport(tableCell)) {
	      writeRectCSS(styleID, expRect, styleres);
	    }
	    indent();
	    if (isTH)
	      write("<th ");
	    else {
	      write("<td ");
	    }
	    String canspanStr = "colspan";
	    // For a horizontal table the span runs down rows, so the column-span value is written as
	    // rowspan.
	    if (isHorizontalTable) {
	      canspanStr = "rowspan";
	    }

	    write(canspanStr + "=\"" + tableCell.getColSpan() + "\" ");
	    write(" class=\"" + styleID + "\"");
	    writeSizeStyle(expRect);
	    if (styleRes != null) {
	      write(styleRes);
	    }
	    // writeStyleAttribute leaves the style attribute open so styleRes can be appended, and
	    // this quote closes it.
	    write("\" ");

	    writeTableCellAttributes(tableCell);
	    write(">");

	    indent();
	    write("<div ");
	    writeSizeStyle(expRect);
	    // The relative position at zero offset makes this div the reference box for positioned
	    // children, and the trailing quote closes the style attribute left open above.
	    write("position:relative;left:0px;top:0px; \" >");
	    exportElementList(tableCell.getChildren());
	    writeNewlineIndent();
	    outdent();
	    write("</div>");

	    writeNewlineIndent();

	    if (isTH)
	      write("</th>");
	    else {
	      write("</td>");
	    }
	    outdent();
	  }

	  private void writePageBounds(ExpRect rect) throws IOException {
	    writeSizeStyle(rect);
	    writePositionStyle(rect);
	  }
    
    // TOC anchor -> file name of the page holding it
    Map anchorFileMap = new HashMap();

    //temp save the bg color
    private long savedBgColor = 0x80000000L;

    private long savedLong = 0;

    private boolean tempFlag = false;

    //for unit from 1/20 to pixel
    private int unitToPixel = 0;

    //for unit from pixel to 1/20
    private int pixelToUnit = 0;
    private Hashtable tempTable = new Hashtable();

    private long cachedLong = 0;
    
    private int tempIndex = 0;

    private static String[] letterNames = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","aa","bb","cc"};

    private int tempCounter = 0;

    private String tableId = "t0";

    String idPrefix = "c";

    private int headingLevel = 0;

    Map indentMap = new HashMap();

    HashMap shadowMap = new HashMap();

    private ArrayList resultList = new ArrayList();
    /**
     * write the overflow, width and height style of the rect, without its borders
     * @param rect
     * @throws IOException
     */
    private void writeSizeStyle(ExpRect rect) throws IOException {
        
        // Inner size is the rect minus every border whose style is not borderStyle[0], clamped at
        // 0. A 100x40 rect with 2px left and right borders and no top or bottom border gives
        // width:96px;height:40px.
        write(" style=\"overflow:hidden;");
        int lineWidth=rect.getLeftBorder().getLineWidth();int width=rect.getWidth();

        if( !rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            width -=  lineWidth;
        }

        lineWidth=rect.getRightBorder().getLineWidth();
        if( !rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            width -=  lineWidth;
        }

        int height=rect.getHeight();
        lineWidth=rect.getTopBorder().getLineWidth();
        if( !rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            height -=  lineWidth;
        }

        lineWidth=rect.getBottomBorder().getLineWidth();
        if( !rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            height -=  lineWidth;
        }

        // Borders wider than the rect would give a negative size, so the size is clamped to zero.
        width = width > 0 ? width : 0;
        height = height > 0 ? height : 0;
        write("width:" + width + "px;" + "height:" + height + "px;");
    }
    /**
     * opens the style attribute with the overflow, size and position of the rect
     */
    private void writeRectStyle(ExpRect rect) throws IOException {
        writeSizeStyle(rect);
        writePositionStyle(rect);
    }
    /**
     * write the left and top position of the rect
     * @param rect
     * @throws IOException
     */
    private void writePositionStyle(ExpRect rect) throws IOException {
        int x = rect.getX();
        int y = rect.getY();

        write(" left:" + x + "px;" + "top:" + y + "px;");
    }
    boolean anchorFilesBuilt = false;

    /**
     * exports a label of a map area as a rect area
     * @param obj
     * @param buffer
     * @param area
     * @throws JRStopEngineException
     * @throws IOException
     */
    protected void exportMapAreaLabel(JRVisiableResult obj, StringBuffer buffer, DSArea area)throws JRStopEngineException,
            IOException {
        buffer.append("<area ");
        createMapLink(area, buffer);
        String alt = escapeAttribute(area.getAlt());
        if(alt != null && !alt.equalsIgnoreCase("")) {
            buffer.append(" title=\"").append(alt).append("\"");
            buffer.append(" alt=\"").append(alt).append("\"");
        }
        buffer.append(exportExpandableTableElements(obj));

        buffer.append(" shape=\"").append("rect");
        String coords="";
        Rectangle bounds = getPixelBounds(obj);
        // Rect coords are left,top,right,bottom in pixels. Bounds x=10, y=20, w=30, h=40 give
        // "10,20,40,60".
        coords = bounds.x + ","
                + bounds.y + ","
                + (bounds.x + bounds.width) + ","
                + (bounds.y + bounds.height);

        buffer.append("\"");

        buffer.append(" coords=\"").append(coords).append("\"");
        buffer.append("/>");

    }

    String[] areaShapes = {"default", "rect", "circle", "poly"};

    /**
     * exports a map area according to its shape type
     * @param area
     * @param buffer
     * @throws JRStopEngineException
     * @throws IOException
     */
    protected void exportMapArea(DSArea area, StringBuffer buffer)throws JRStopEngineException, IOException {

        // Shape type indexes areaShapes, so 1 is rect, 2 is circle and 3 is poly. Case 4 is a
        // group of polygons written as several poly areas, and any other type writes nothing.
        int shape=area.getShapeType();
        String alt = escapeAttribute(area.getAlt());
        String coords="";
        Rectangle bounds = getPixelBounds(area);
        switch(shape) {
            case 1:
                {
                    buffer.append("<area ");

                    createMapLink(area, buffer);
                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(exportExpandableTableElements(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }
                    coords = bounds.x + ","
                            + bounds.y + ","
                            + (bounds.x + bounds.width) + ","
                            + (bounds.y + bounds.height);

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 2:
                {
                    buffer.append("<area ");

                    createMapLink(area, buffer);

                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(exportExpandableTableElements(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }
                    // A circle is centred in its bounds with radius half the width, so a
                    // non-square bound keeps only its width. Bounds x=10, y=20, w=30, h=40 give
                    // "25,40,15".
                    coords = (bounds.x + (bounds.width / 2)) + ","
                            + (bounds.y + (bounds.height / 2)) + ","
                            + (bounds.width / 2);

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 3:
                {
                    buffer.append("<area ");
                    createMapLink(area, buffer);
                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(exportExpandableTableElements(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }

                    // Polygon points are in report units relative to the area, so each one is
                    // converted to pixels and offset by the area's pixel origin.
                    int[][] polygon = area.getPolygon();
                    for(int k=0; k < polygon.length; k++) {
                        coords = coords
                                + (bounds.x + this.convertUnitToPixel(polygon[k][0])) + ","
                                + (bounds.y + this.convertUnitToPixel(polygon[k][1])) + ",";
                    }
                    // The first point is repeated to close the outline. This also ends the string
                    // without a trailing comma, and it needs at least one point, since polygon[0]
                    // is read.
                    coords = coords
                            + (bounds.x + this.convertUnitToPixel(polygon[0][0])) + ","
                            + (bounds.y + this.convertUnitToPixel(polygon[0][1]));

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 4:
                {
                    // All points are converted once here. Each group part below is then a slice of
                    // these arrays.
                    int [][] polygon = area.getPolygon();
                    final int arrayLength = polygon.length;

                    int [] xPointArray = new int [arrayLength];
                    int [] yPointArray = new int [arrayLength];

                    for(int i=0;i<arrayLength;i++) {
                        xPointArray[i] = convertUnitToPixel(polygon[i][0]);
                        yPointArray[i] = convertUnitToPixel(polygon[i][1]);
                    }
                    
                    java.awt.Polygon cachePolygon = null;
                    int cachePolyAreaXpos = 0;
                    int [] groupPoints = area.getGroupPoints();
                    int [] coordParts = area.getCoordParts();
                    int areaLength = 0;
                    int groupAreaLength = coordParts.length;
                    // one poly area for each part of the group
                    for(int j=0;j<groupAreaLength;j++) {

                        // coordParts[j] is the offset of part j's first point in the flat arrays,
                        // and groupPoints[j] is its point count. Every part gets the same link,
                        // alt text and attributes.
                        int cachePolyXpos = coordParts[j];
                        int polyPointsNum = groupPoints[j];
                        int [] cacheXArray = new int[polyPointsNum];
                        int [] cacheYArray = new int[polyPointsNum];
                        System.arraycopy(xPointArray, cachePolyXpos, cacheXArray, 0, polyPointsNum);
                        System.arraycopy(yPointArray, cachePolyXpos, cacheYArray, 0, polyPointsNum);
                        buffer.append("<area ");
                        createMapLink(area, buffer);
                        if(alt != null && !alt.equalsIgnoreCase("")) {
                            buffer.append(" title=\"").append(alt).append("\"");
                            buffer.append(" alt=\"").append(alt).append("\"");
                        }
                        buffer.append(exportExpandableTableElements(area));
                        if(shape == 4) {
                            buffer.append(" shape=\"").append(areaShapes[3]);
                        } else {
                            buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                        }
                        coords = "";
                        for(int i2=0;i2<polyPointsNum;i2++) {
                            coords = coords
                                    + (bounds.x + cacheXArray[i2]) + ","
                                    + (bounds.y + cacheYArray[i2]) + ",";
                        }
                        buffer.append("\"");

                        buffer.append(" coords=\"").append(coords).append("\"");
                        buffer.append("/>");

                    }


                }
                break;
        }
    }

    /**
     * Escapes the characters that could end or break a quoted attribute value. Null gives null, so
     * callers must check for null before using the result.
     */
    public static String escapeAttribute(String s) {
        if(s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    protected boolean createMapLink(JRVisiableResult obj, StringBuffer buffer)throws JRStopEngineException,
            IOException {
    	// Hyperlinks are on unless the object sets EnableHyperlinkOnHTML. Heat map group rects
    	// never read this property.
    	boolean z = true;
    	if(!(obj instanceof  DSChartHeatMapGroupRect)){
			if(obj.getPropertyByName("EnableHyperlinkOnHTML")!=null)
				z = (Boolean)obj.getPropertyByName("EnableHyperlinkOnHTML").getObject();
		}
    	boolean isAdded = false;
		if(z){
	    	int commNum = -1;
	    	if(_ce != null){
	    		// -1 means the object links to no page of the current report.
	    		commNum = getBgColor(_ce.getCurrentCommunicator(), obj);
	    	}

	        if(commNum != -1) {
	            // A single-file export jumps to an in-document anchor. A multi-file export uses
	            // getAnchor, which can point into another page file.
	            if(!_params.IsExportToMultiFiles()){
	                buffer.append(" href=\"#" + getAnchorNameOfPage(commNum) + "\"");
	            } else {
					buffer.append(" href=\"" + getAnchor(commNum) + "\"");
	            }
				isAdded = true;
	        } else if(obj.getLinkComm() == -1) {
	            String info = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(obj.getLinkCondition());
	            if(info != null) {
	                try {
	                    // If the encoding is not supported, listeners are told and the unencoded
	                    // info is still written as the href.
	                    info = URLEncoder.encode(info, URLEncoder.getSystemURLEncoding());
	                } catch(UnsupportedEncodingException ex) {
	                    if(listeners != null)
	                        for(int i=0;i<listeners.length;i++)
	                            listeners[i].noteError(Thread.currentThread(), ex, 1, "");
	                }
	                buffer.append(" href=\"" + info +
	                        "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(obj, "LinkURLTargetFrame")] +
	                        "\"");
					isAdded = true;
	            }
	        }
		}

        // True only when an href attribute was appended to the buffer.
        return isAdded;
    }

    /**
     * export geo map
     */
    private void exportGeoMap(DSGeoMap geoMap)throws JRStopEngineException,
            IOException, OutOfSpaceException {
        Image img = new JReportGoMap().getMapImage(geoMap);
        if(img == null){
            return;
        }
        // Outside DHTML, the TOC anchor to page file map is built once, on the first map exported.
        // It is then reused for every later map.
        if(!_params.isDhtml() && !anchorFilesBuilt) {
            buildAnchorFileMap();
            anchorFilesBuilt = true;
        }

        ImageInfo info = new ImageInfo();
        info.setImage(img);

        elementAt(geoMap, img, info);

        //draw map Area begin..........
        StringBuffer m = new StringBuffer();

        // The map name and id come from this object's hashCode, so each map object gets its own
        // map element. This one has no areas.
        m.append("<map name=\"").append("map" + geoMap.hashCode());
        m.append("\" id=\"").append("map" + geoMap.hashCode()).append("\">");

        m.append("</map>");
        writeBuffer(m);
    }

    void exportGoogleMap(DSGMap gMap)throws IOException, JRStopEngineException, OutOfSpaceException {
        Image img = new JReportGoogleMap().getMapImage(gMap);
        
        if(img == null){
            return;
        }
        if (!_params.isDhtml() && !anchorFilesBuilt) {
            buildAnchorFileMap();
            anchorFilesBuilt = true;
        }
        ImageInfo info = new ImageInfo();
        info.setImage(img);

        elementAt(gMap, img, info);
        
        StringBuffer m = new StringBuffer();
        m.append("<map name=\"").append("map" + gMap.hashCode());
        m.append("\" id=\"").append("map" + gMap.hashCode()).append("\">");
        m.append("</map>");
        writeBuffer(m);
    }
    
    void exportMap(DSMap gmap)throws IOException, JRStopEngineException, OutOfSpaceException {
    	
      Image img = new JReportMap().getMapImage(gmap);
      
      // Children are read before the null image check, but they are used only after it.
      Vector children = gmap.getChildren();
      
      if(img == null){
          return;
      }
      if(!_params.isDhtml() && !anchorFilesBuilt) {
          buildAnchorFileMap();
          anchorFilesBuilt = true;
      }
      
      
      ImageInfo info = new ImageInfo();
      info.setImage(img);

      elementAt(gmap, img, info);

      //draw map Area begin..........
      StringBuffer m = new StringBuffer();
      m.append("<map name=\"").append("map" + gmap.hashCode());
      m.append("\" id=\"").append("map" + gmap.hashCode()).append("\">");
      
      
      for (int i = 0; i < children.size(); i++) {
          JRObjectResult cobj = (JRObjectResult) children.elementAt(i);
          int childType = cobj.getObjectType();
          // Only children of object type 41 become areas. Other children are skipped.
          if(childType == DSTemplatible.AREA){
              DSArea childArea =(DSArea)cobj;
              if(!hasBooleanProperty(childArea,"Invisible"))
                  exportMapArea(childArea, m);
              // Labels are checked for visibility on their own, so a hidden area can still export
              // its labels as rect areas.
              List childrenLabel = childArea.getChildren();
              for(int j = 0;j<childrenLabel.size();j++){
                  JRVisiableResult obj = (JRVisiableResult) childrenLabel.get(j);
                  if(!hasBooleanProperty(obj,"Invisible"))
                    exportMapAreaLabel(obj, m, childArea);
              }
          }
      }
      
      m.append("</map>");
      writeBuffer(m);
    }
    
    private void buildAnchorFileMap() {
        addAnchorFiles(_commu.getDSTOC().getTOCNode());
    }

	/**
	 * Walks the TOC depth-first from this node. Each anchor maps to the file of the page holding
	 * it at its pixel position, and a later duplicate anchor overwrites an earlier one.
	 */
	private void addAnchorFiles(TOCNode toc) {
		if(toc == null)
			return;
		int pageNumber = toc.getPage();
		int x = convertUnitToPixel(toc.getX());
		int y = convertUnitToPixel(toc.getY());
		int subItemCount = toc.getNodeCount();
		anchorFileMap.put(toc.getAnchor(), this.getPageFileName(pageNumber));

		if(subItemCount > 0) {
		    for(int k=0; k< subItemCount; k++) {
		    	addAnchorFiles((TOCNode) toc.getNode(k));
		    }
		}
	}

    void exportNavigateButton(DSNavigateButton button)throws IOException,
            JRStopEngineException, OutOfSpaceException {
        Render render = button.getRender();

        // Nothing is written for an invisible button or one the export cache excludes.
        if(isInvisibleObj(button)) {
            return;
        }
        if(!exportCache.isExport(button)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(button, rect, true, true);

        exportRenderedObject(button, render, rect, styStr, 0, 0);
    }
    void exportFilterControl(DSFilterControl filterControl)throws IOException, JRStopEngineException, OutOfSpaceException {
        Render render = filterControl.getRender();
        
        if(isInvisibleObj(filterControl)) {
            return;
        }
        if(!exportCache.isExport(filterControl)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(filterControl, rect, true, true);

        exportRenderedObject(filterControl, render, rect, styStr, 0, 0);
    }
    /**
     * export a field with its render
     * @param field
     * @throws IOException
     * @throws JRStopEngineException
     * @throws OutOfSpaceException
     */
    void exportField(DSField field)throws IOException,
            JRStopEngineException, OutOfSpaceException {

        // The render comes from the export cache and not from the field itself.
        Render render = exportCache.getRender(field);
        
        if(isInvisibleObj(field)) {
            return;
        }
        if(!exportCache.isExport(field)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(field, rect, true, true);

        exportRenderedObject(field, render, rect, styStr, 0, 0);
    }

    /**
     * export an object with its render inside a positioned element.
     * @param obj
     * @param render
     * @param rect
     * @param styStr
     * @param overFlowW
     * @param overFlowH
     * @throws IOException
     * @throws JRStopEngineException
     * @throws OutOfSpaceException
     */
    void exportRenderedObject(JRVisiableResult obj, Render render, ExpRect rect, String styStr, int overFlowW, int overFlowH) throws IOException, JRStopEngineException, OutOfSpaceException {

        // A missing or hidden render writes nothing, not even the shadow.
        if (render == null)
            return;

        if(render instanceof RenderHidden) {
            return;
        }

        // draw the shadow under background
        drawObjectShadow(obj);

        if(styStr == null) {
            styStr = "";
        }

		String innerStyle = "";

        int index = getZIndex(obj);

		String tempStyleStr = styStr;
        tempStyleStr += "z-index:" + index + ";";

		// This check comes after the shadow, so a zero-size rect can still leave its shadow in the
		// output.
		if(isInvisibleRectSize(rect))
			return;

		boolean wordWrap = false;
		// Overflow type 0 turns on word wrap for the element.
		if(_params.getOverflowType() == 0) {
			wordWrap = true;
		}

		boolean supportTW = CCUtil.getBooleanPropertyByName(obj,"TransWhileToHtml");

        String tagId = getStyleID(obj);
        // For Section 508 output, or when TransWhileToHtml is off, the text style is inlined and
        // the tag id gets a "withts" suffix. nowrap is added only in the 508 case with the
        // property on.
        if(_params.isSect508Html() || !supportTW) {
            String[] innerStyles = getTextStyle(obj);
            String lineHeightStyle = innerStyles[0];
            String globalStyle = innerStyles[1];

            innerStyle += lineHeightStyle;
            tempStyleStr += globalStyle;
            if(supportTW) {
            	tempStyleStr += "white-space:nowrap;";
            }

            tagId += "withts";
        }

        String addStyleStr = new String();

		String content = exists(obj,render);

        // 1.write the location of this object
        // *.write position:absolute;top:..:left:..
        writeDivStart(tagId, rect, tempStyleStr + nullToEmpty(CCUtil.getStringPropertyByName(obj, "ExternalStyle")), innerStyle, content, wordWrap);
        indent();
        
        // 2.write the object in it
        exportRender(render, obj, overFlowW, overFlowH);
        //clear
        render.clearCacheRender();
        render = null;

        outdent();

        // 3. close the div
        writeNewlineIndent();
        
        exportNewTableWith_2008horizontal();
    }

    Map zIndexMap = new HashMap();
	private boolean offsetZIndex = false;
	int maxZIndex = 0;
	
    // z-index of an object: the number of siblings from it to the end of its parent's children, cached per template
    private int getZIndex(JRVisiableResult obj) {
    	DSTemplatible key = obj.getTemplate();
    	Object cache = zIndexMap.get(key);
    	if(cache == null){
	    	int value = 0;
	    	List brothers;
	    	// An object with no parent or no child list gets 0, and that value is not cached.
	    	if(obj.getParent() == null || (brothers = obj.getParent().getChildren()) == null)
	    		return value;
	    	int size = brothers.size();
	    	for(int i = 0; i < size; i++){
	    		if(brothers.get(i).equals(obj)){
	    			value = size - i;
	    			zIndexMap.put(key, new Integer(value));
	    			break;
	    		}
	    	}
	    	// If the object is not found among its siblings, the value stays 0 and is not cached.
	    	if(maxZIndex < value)
	    		maxZIndex = value;
	    	return offsetZIndex ? (maxZIndex + value) : value;
    	} else
    		return offsetZIndex ? (maxZIndex + ((Integer)cache).intValue()) : ((Integer)cache).intValue();
	}

    protected int getY(JRVisiableResult obj) {
        int yPixel = (int)getPixelBounds(obj).getY();

        // If a start offset is set, y is 0 except for a section in a type 45 parent, or in an
        // embedded type 33 parent. That section gets its distance below the subreport's start,
        // never negative.
        if(obj.getStartYPos() != 0) {
            int startYPos=0;
            if(obj instanceof  DSSection) {
                JRObjectResult parent=(JRObjectResult)((DSSection) obj).getParent();
                if(parent.getObjectType() == DSTemplatible.SECTION_OBJECT
                        || parent.getObjectType() == DSTemplatible.SUB_REPORT
                        && CCUtil.getBooleanPropertyByName( obj,"Embedded") ) {
                    startYPos = Math.max(0, ((DSSection) obj).getY() -
                            ((DSSubReport) parent).getStartYPos() );

                }
            }


            yPixel = convertUnitToPixel(startYPos);
            yPixel = yPixel > 0 ? yPixel : 0;
        } else if(obj instanceof DSTable) {
            yPixel = yPixel > 0 ? yPixel : 0;
        } else if(obj instanceof DSChartPlatform) {

            String bg = pageKey(obj);

            String indentPixel = (String)chartStartYMap.get(bg);
            int indent = 0;

            // A chart's indent in indentMap is a string of report units and is subtracted from y.
            // Without one, the parent's start offset is subtracted.
            if(indentPixel != null && !indentPixel.equals("")) {
                indent = Integer.valueOf(indentPixel).intValue();
                yPixel = yPixel - convertUnitToPixel(indent);
            } else if(obj.getParent() instanceof JRVisiableResult ) {

                yPixel = yPixel - convertUnitToPixel(((JRVisiableResult)obj.getParent()).getStartYPos());

            }

        } else if(obj.getParent() instanceof JRVisiableResult) {
            // Makes y relative to the visible start of the parent, which matters when the parent
            // continues from an earlier page.
            yPixel = yPixel - convertUnitToPixel(((JRVisiableResult)obj.getParent()).getStartYPos());
        }

        return yPixel;
    }
    void exportSection(DSSection sect)
            throws IOException,
            JRStopEngineException, OutOfSpaceException {

        // For Section 508 output, type 519 sections are wrapped in a paragraph, and type 515
        // sections in a heading when headingLevel is positive. The closing tags below must match
        // these opening tags.
        if (_params.isSect508Html()) {
            if(sect.getObjectType() == DSTemplatible.DETAIL_PANEL) {
                write("\t<p>");
            }
            else if(headingLevel > 0&&sect.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL)
                write("\t<" + "h" +headingLevel+ ">");
        }

        exportContainer(sect);


        if (_params.isSect508Html()) {
            if(sect.getObjectType() == DSTemplatible.DETAIL_PANEL)
                write("\t</" + "p>");
            else if(headingLevel > 0&&sect.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL)
                write("\t</" + "h" +headingLevel+ ">");
        }

        if(!groupValueExported) {
            String groupName=_exportFileNameHeader + "_group";
            getFullGroupValue(sect, groupName);
        }
    }

	File exportFile;

	Map mapLinkCache = new HashMap();

	boolean running = false;

	private int drillDownIndex = 0;

	boolean footerDrawn = false;

	// shape names used in the "shape" attribute of image map areas
	String[] shapeTypes = { "default", "rect", "circle", "poly" };

	Map expandableHeaders = new HashMap();

	private boolean firstButtonDrawn = false;

	int lastButtonIndex = 0;

	boolean showNavigatorButton = true;

	void exportShape(DSShape obj) throws IOException {

		// only line (22) and rectangle (23) shapes are exported
		switch (obj.getObjectType()) {
		case DSTemplatible.LINE:
		case DSTemplatible.BOX:
			break;
		default:
			return;
		}

		String styleTags = "";

		DSShapeRegion shapeRegion = new DSShapeRegion(obj,
				DSShapeRegion.RelativePosition);

		Rectangle bounds = shapeRegion.getShapeRegion();
		if (bounds == null)
			return;

		String styleId = getStyleID(obj);

		int x = convertUnitToPixel((int) bounds.getX());
		int y = convertUnitToPixel((int) bounds.getY());
		int width = convertUnitToPixel((int) bounds.getWidth());
		int height = convertUnitToPixel((int) bounds.getHeight());
		// A negative extent is flipped so the box keeps the same span with a positive size. For
		// example, x=100 and width=-40 become x=60 and width=40.
		if (width < 0)
		{
			x += width;
			width = Math.abs(width);
		}
		if (height < 0)
		{
			y += height;
			height = Math.abs(height);
		}
		String attrsTag = getObjectAttributes(obj);

		styleTags += nullToEmpty(CCUtil.getStringPropertyByName(obj,
				"ExternalStyle"));

		ExpRect rect = new ExpRect(x, y, width, height);

		// This is read before the rectangle is exported. For a rectangle, full border and
		// background settings are applied only when this style id is not yet in _idToStyleTable.
		// Otherwise only the formula-driven properties go into the inline style.
		boolean newStyle = !_idToStyleTable.containsKey(styleId);

		if (obj.getObjectType() == DSTemplatible.LINE) {
			String part = null;
			int lineWidth = convertUnitToPixel(getIntProperty(obj, "LineWidth"));
			Color lineColor = getColorProperty(obj, "LineColor");
			int lineStyleNum = getIntProperty(obj, "LineStyle");
			ExpLineStyle lineStyle = new ExpLineStyle(lineWidth, lineColor,
					lineStyleNum);

			if (CCUtil.isChangeByFormularProperty(obj, "LineWidth"))
				styleTags += "border-width:"
						+ convertUnitToPixel(getIntProperty(obj, "LineWidth"))
						+ "px;";
			if (CCUtil.isChangeByFormularProperty(obj, "LineColor"))
				styleTags += "border-color:#"
						+ HtmlUtil.getColorString(getColorProperty(obj, "LineColor")) + ";";
			if (CCUtil.isChangeByFormularProperty(obj, "LineStyle")) {
				// The LineStyle value is used directly as an index into ExpLineStyle.borderStyle,
				// so it must lie within that array.
				styleTags += "border-style:"
						+ ExpLineStyle.borderStyle[getIntProperty(obj,
								"LineStyle")] + ";";
			}

			// The line runs from the top-left to the bottom-right corner of the normalized
			// rectangle.
			ExpLine expLine = new ExpLine(rect.getX(), rect.getY(), rect.getX()
					+ rect.getWidth(), rect.getY() + rect.getHeight());
			expLine.setLineStyle(lineStyle);
			exportNewTableCell(styleId, styleTags, part, attrsTag, expLine);

		} else if (obj.getObjectType() == DSTemplatible.BOX) {
			if (isInvisibleRectSize(rect))
				return;
			if (newStyle) {
				Color blColor = getColorProperty(obj, "BorderColor");
				Color bgColor = getColorProperty(obj, "Background");
				int style = getIntProperty(obj, "BorderStyle");
				rect.setBorderStyle(
						convertUnitToPixel(getIntProperty(obj, "BorderWidth")),
						blColor, style);
				rect.setBgColor(bgColor);
			} else {

				if (CCUtil.isChangeByFormularProperty(obj, "BorderWidth"))
					styleTags += "border-width:"
							+ convertUnitToPixel(getIntProperty(obj,
									"BorderWidth")) + "px;";
				if (CCUtil.isChangeByFormularProperty(obj, "BorderColor"))
					styleTags += "border-color:#"
							+ HtmlUtil.getColorString(getColorProperty(obj, "BorderColor")) + ";";
				if (CCUtil.isChangeByFormularProperty(obj, "BorderStyle")) {
					styleTags += "border-style:"
							+ ExpLineStyle.borderStyle[getIntProperty(obj,
									"BorderStyle")] + ";";
				}
				if (CCUtil.isChangeByFormularProperty(obj, "Background"))
					styleTags += nullToEmpty(HtmlUtil.getHtmlBgColorTags(getColorProperty(
							obj, "Background")));
			}

			writeDivStart(styleId, rect, styleTags, null, attrsTag, false);
			exportNewTableWith_2008horizontal();
		}

	}

	void copyChartJar() throws IOException {

		needChartJar = true;
		String strJar = Env.libPath;
		strJar += "chart.jar";
		File srcJar = new File(strJar);
		File chartJar = new File(_exportPath, "chart.jar");

		// The jar is copied only when the source exists and the export directory does not have it
		// yet, so repeated charts copy it once. Env.libPath is used as a plain prefix, so it needs
		// a trailing separator.
		if (srcJar.exists() && !chartJar.exists()) {
			FileInputStream is = new FileInputStream(srcJar);
			FileOutputStream os = new FileOutputStream(chartJar);
			byte[] b = new byte[102400];
			int len;
			try {
				while ((len = is.read(b)) != -1) {
					os.write(b, 0, len);
				}
			} catch (IOException e) {
				throw e;
			} finally {
				is.close();
				os.close();
			}
		}
	}

	DSPage findDrillDownPage(String zValue, String xValue, DSSection section)
			throws JRStopEngineException {

		// A page number of -1 means no drill-down lookup is done.
		if (_pageNum == -1) {
			return null;
		}

		Communicator commu = _commu;
		// The template's BranchIdx property must hold an Integer.
		return commu.getDrillDownPage(section.getDataStream().getSubIndex(),
				_pageNum, section.getRecordIndex(), section.getTemplateIndex(),
				((Integer) section.getTemplate().getPropertyByName("BranchIdx")
						.getObject()).intValue(), section.getObjectType(),
				zValue, xValue, section);
	}

	DrillDownPage createDrillDownPage(String xValue, String zValue,
			DSChartPlatform chart) throws JRStopEngineException {

		DSPage drillDownPage = findDrillDownPage(zValue, xValue, chart
				.getSection());
		if (drillDownPage == null) {
			return null;
		}

		String chartMapValue = null;
		if (zValue == null)
			chartMapValue = xValue;
		else
			chartMapValue = zValue + '_' + xValue;

		String fullGroupValue = getPlatformName(chart);

		// The file name is the platform name, then z (if any), then x. For example, "Sales",
		// "East" and "Q1" give "Sales_East_Q1", and with no z they give "Sales_Q1".
		String fileName = HtmlUtil.escapeFileName(fullGroupValue + '_'
				+ chartMapValue);

		return new DrillDownPage(drillDownPage, appendHtmlSuffix(fileName),
				_pageNum, fileName);

	}

	void exportChart(DSChartPlatform chart) throws IOException,
			JRStopEngineException, OutOfSpaceException {

		chart.init();

		// x/z value pairs for which no drill-down page exists
		List unmatchedDrillDownLinks = new ArrayList();

		Object infoValue = null;
		ChartDataSetModel dataSetModel = null;
		if (!chart.isORGChart() && !chart.isHeatMapChart())
			dataSetModel = chart.createChartDataSetModel();
		else
			dataSetModel = new ChartDataSetModel();
		List xValueList = dataSetModel.getCategoryNames();
		List yValueList = dataSetModel.getSeriesNames();

		Rectangle bound = getPixelBounds(chart);

		if (_params.isIncludeDrillDownFile() && canBeDrillDown(chart)
				&& CCUtil.getBooleanPropertyByName(chart, "GotoDetail")) {
			if (dataSetModel.isOneGroup()) {
				int size = xValueList.size();
				for (int i = 0; i < size; i++) {
					String xValue = xValueList.get(i).toString();
					DrillDownPage drillDownPage = createDrillDownPage(xValue,
							null, chart);
					if (drillDownPage != null)
						_drillDownPagesOfCurrentPage.add(drillDownPage);
					else
						unmatchedDrillDownLinks.add(xValue + "_null");
				}
			} else {
				int size = xValueList.size();
				for (int i = 0; i < size; i++) {
					int zSize = yValueList.size();
					for (int j = 0; j < zSize; j++) {
						String zValue = (yValueList.get(j) == null) ? null
								: yValueList.get(j).toString();
						String xValue = (xValueList.get(i) == null) ? null
								: xValueList.get(i).toString();
						DrillDownPage drillDownPage = createDrillDownPage(
								xValue, zValue, chart);
						if (drillDownPage != null)
							_drillDownPagesOfCurrentPage.add(drillDownPage);
						else
							unmatchedDrillDownLinks.add(xValue + '_' + zValue);

					}

				}

			}
		}

		if (!_params.isExportAppletChart() || chart.isIndicate()
				|| (chart.isORGChart()) || (chart.isHeatMapChart())) {
			if (chart.isIndicate() && JRLog.isTrace(JRLog.W))
				JRLog.trace(JRLog.W,
						"this is Indicate chart,it forced to export chart as an Image");
			// BufferedImage rejects a zero width or height, so empty bounds produce no output.
			if (bound.width < 1 || bound.height < 1)
				return;
			Image image = new BufferedImage(bound.width, bound.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			// TYPE_INT_RGB has no alpha and starts black, so the image is filled white before the
			// chart paints.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bound.width, bound.height);
			if (chart.isORGChart()) {
				chart.paintForORG(g);
			} else {
				chart.paint(g);
			}
			ImageInfo info = new ImageInfo();
			info.setImage(image);
			elementAt(chart, image, info);

			// Each indent() here is paired with an outdent() before the matching closing tag or
			// return.
			indent();
			// A heat map writes only its own areas and returns, so the drill-down map below is
			// never added for it.
			if (chart.isHeatMapChart()) {
				write("<map name=\"" + getChartMapName(image) + "\">");
				StringBuffer buf = new StringBuffer();
				drawHeatMapAreas(chart, buf);
				outdent();
				indent();
				writeBuffer(buf);
				write("</map>");
				outdent();
				return;
			}
			if (!chart.isORGChart() && showNavigatorButton) {
				List mapList = chart.getHtmlDrilldownMap();
				write("<map name=\"" + getChartMapName(image) + "\">");
				for (int i = 0; i < mapList.size(); i++) {
					Map map = (HashMap) mapList.get(i);
					int[] xLink = (int[]) map.get("xLinkInfo");
					int[] zLink = (int[]) map.get("zLinkInfo");
					int[] graphLinkInfo = (int[]) map.get("graphLinkInfo");
					int[] legendLink = (int[]) map.get("legendLinkInfo");

					String hyperLinkTxt = "";
					String target = null;
					// A link array counts as set when any of its first three slots is not -1.
					// Slots 0 and 2 feed getLinkTarget. The priority order is x, then z, then
					// graph, then legend.
					if (xLink != null
							&& (xLink[0] != -1 || xLink[1] != -1 || xLink[2] != -1)) {
						target = getLinkTarget(xLink[0], xLink[2]);
					} else if (zLink != null
							&& (zLink[0] != -1 || zLink[1] != -1 || zLink[2] != -1)) {
						target = getLinkTarget(zLink[0], zLink[2]);
					} else if (graphLinkInfo != null
							&& (graphLinkInfo[0] != -1 || graphLinkInfo[1] != -1 || graphLinkInfo[2] != -1)) {
						target = getLinkTarget(graphLinkInfo[0],
								graphLinkInfo[2]);
					} else if (legendLink != null
							&& (legendLink[0] != -1 || legendLink[1] != -1 || legendLink[2] != -1)) {
						target = getLinkTarget(legendLink[0], legendLink[2]);
					}
					if (target != null)
						hyperLinkTxt = target;
					String title = (String) map.get("title");
					String mapLink = (String) map.get("hyperLink");

					if (title == null)
						title = "";
					// With no explicit hyperlink, the href is rebuilt as the drill-down file name.
					// For example, "Sales" + "_East" + "_Q1" + ".html" gives "Sales_East_Q1.html".
					// This must match the fileName from createDrillDownPage plus ".html", or the
					// area points to a missing file.
					if (mapLink == null || (mapLink.equals(""))) {
						if (_params.isIncludeDrillDownFile()
								&& canBeDrillDown(chart)
								&& CCUtil.getBooleanPropertyByName(chart,
										"GotoDetail")) {
							String zValue = (String) map.get("zValue");

							if (zValue != null
								&& !zValue.equals(""))
								hyperLinkTxt = "_" + zValue;

							String xValue = (String) map.get("xValue");
							if (xValue != null
					&& !xValue.equals(""))
								hyperLinkTxt += "_" + xValue;

							// A pair with no drill-down page gets a null link, so no href is
							// written for it.
							if (unmatchedDrillDownLinks
									.contains(xValue + "_" + zValue))
								hyperLinkTxt = null;

							String fullGroupValue = getPlatformName(chart);

							if (hyperLinkTxt != null)
								hyperLinkTxt = HtmlUtil.escapeFileName(fullGroupValue
										+ hyperLinkTxt + ".html");
						}

					} else {
						hyperLinkTxt = mapLink;
					}

					indent();
					write("<area ");
					// The href is left out when there is no link, but title and alt are always
					// written. Title is never null here because of the check above.
					if (hyperLinkTxt != null && !hyperLinkTxt.equals(""))
						write(" href=\"" + encodeAttributeValue(hyperLinkTxt) + "\"");
					write(" title=\"" + encodeAttributeValue(title) + "\"");
					write(" alt=\"" + encodeAttributeValue(title) + "\"");
					write(" shape=\"" + (String) map.get("shape") + "\"");
					write(" coords=\"" + (String) map.get("coords") + "\"");
					write("/>");
					outdent();
				}

				outdent();
				indent();
				write("</map>");
				outdent();
			}
		} else {
			String hyperLinkTxt = null;
			if (_params.isIncludeDrillDownFile() && canBeDrillDown(chart)
					&& CCUtil.getBooleanPropertyByName(chart, "GotoDetail")) {
				hyperLinkTxt = getPlatformName(chart);
			}

			StringBuffer buf = new StringBuffer();
			String attrsTag = getObjectAttributes(chart);
			String styleTags = "";
			styleTags += nullToEmpty(CCUtil.getStringPropertyByName(chart,
					"ExternalStyle"));
			buf.append("<div" + attrsTag + " class=\"" + getStyleID(chart)
					+ "\" style=\"" + styleTags + "position:absolute;left:"
					+ ((int) bound.getX()) + "px;" + "top:" + (getY(chart))
					+ "px;" + "width:" + ((int) bound.getWidth()) + "px;"
					+ "height:" + ((int) bound.getHeight()) + "px\">");
			String alt = getStringPropertyByName(chart, "alt");
			buf.append(HtmlUtil.getAppletChartHtmlCodes(
							chart.getAppletProperties(), 0, 0, (int) bound
									.getWidth(), (int) bound.getHeight(),
							hyperLinkTxt, alt));
			buf.append("</div>");
			writeBuffer(buf);
			// The applet markup refers to chart.jar, so the jar is placed next to the exported
			// page.
			copyChartJar();
		}

	}

	// Resolves a chart link either to a page of a linked report or to an encoded URL.
	private String getLinkTarget(int link_commu, int linkPageID)
			throws JRStopEngineException {

		String target = null;
		int linkPageNum = 0;
		// A link_commu of -1 means the id names a URL. Any other value names a linked report whose
		// page is resolved through that report's communicator.
		if (link_commu != -1) {
			Communicator commChild = _commu.getLinkedComm(link_commu);
			if (commChild != null) {
				linkPageID = commChild.getLinkedPage(linkPageID);
				// When the linked page id is not positive, linkPageNum stays 0, so the link points
				// at page comPageCount.
				if (linkPageID > 0) {
					linkPageNum = getLinkedPageOffset(_commu, link_commu,
							linkPageID);
				}
				if (!_params.IsExportToMultiFiles()) {
					// A single-file export links to an in-page anchor, while a multi-file export
					// links to the page's own anchor.
					target = "#" + getAnchorNameOfPage(linkPageNum+ comPageCount);
				} else {
					target = getAnchor(linkPageNum+ comPageCount);
				}
			}
		} else {
			target = _commu == null ? null : _commu
					.getLinkedInfo(linkPageID);
			if (target != null) {
				try {
					target = URLEncoder.encode(target, URLEncoder.getSystemURLEncoding());
				} catch (UnsupportedEncodingException unsupportedencodingexception) {
					if (listeners != null) {
						for (int i = 0; i < listeners.length; i++)
							listeners[i]
									.noteError(
											Thread.currentThread(),
											unsupportedencodingexception,
											1,
											"");

					}

				}
			}
		}
		return target;
	}

	private void drawHeatMapAreas(DSChartPlatform chart, StringBuffer buf)
			throws JRStopEngineException, IOException {

		Vector children = chart.getChildren();

		int rect_x = getPixelBounds(chart).x;
		int rect_y = getPixelBounds(chart).y;

		for (int i = 0; i < children.size(); i++) {
			JRObjectResult dsObj = (JRObjectResult) children.get(i);

			if (dsObj instanceof DSChartCoordinatepaper) {
				DSChartCoordinatepaper coordinate = (DSChartCoordinatepaper) dsObj;

				// Areas inside a coordinate paper are offset by that paper's origin, not the
				// chart's.
				rect_x = getPixelBounds(coordinate).x;
				rect_y = getPixelBounds(coordinate).y;

				List _children = coordinate.getChildren();
				for (int j = 0; j < _children.size(); j++) {
					JRObjectResult obj = (JRObjectResult) _children.get(j);
					if (obj instanceof DSChartHeatMapGroupRect) {
						// Field areas are written before the group rectangle's own area. In an
						// HTML image map the first matching area wins, so fields take precedence
						// where they overlap the group.
						drawContainerAreas((DSChartHeatMapGroupRect) obj, buf,
								rect_x, rect_y);
						drawFieldArea(buf, obj, rect_x, rect_y);
					}
				}
			}
		}

	}

	private void drawContainerAreas(DSContainer container, StringBuffer buf,
			int rect_x, int rect_y) throws JRStopEngineException, IOException {

		Vector children = container.getChildren();

		Rectangle bound = getPixelBounds(container);

		int x = bound.x + rect_x;
		int y = bound.y + rect_y;

		// Children are walked from last to first, so a later child's area comes first and wins
		// where areas overlap.
		for (int i = children.size(); i > 0; i--) {
			JRObjectResult dsObj = (JRObjectResult) children.get(i - 1);
			if (dsObj instanceof DSField)
				drawFieldArea(buf, dsObj, x, y);
		}

	}

	private void drawFieldArea(StringBuffer buf, JRObjectResult obj,
			int page_x, int page_y) throws JRStopEngineException, IOException {

		buf.append("<area ");

		JRVisiableResult visiableObj = null;
		String alt = "";
		if (obj instanceof DSField)
			visiableObj = (DSField) obj;
		else if (obj instanceof DSChartHeatMapGroupRect) {
			visiableObj = (DSChartHeatMapGroupRect) obj;

			Vector gridValues = ((DSChartHeatMapGroupRect) visiableObj)
					.getHintValueList();

			if (gridValues != null && gridValues.size() != 0) {

				for (int i = 0; i < gridValues.size(); i++) {
					// Hint values are joined with no separator. For example, ["A","B"] gives "AB".
					alt += gridValues.get(i);
				}
			}
		}
		createMapLink(visiableObj, buf);
		if (alt != null && !alt.equalsIgnoreCase("")) {
			String encodedAlt = encodeAttributeValue(alt);
			buf.append(" title=\"").append(encodedAlt).append("\"");
			buf.append(" alt=\"").append(encodedAlt).append("\"");
		}
		buf.append(exportExpandableTableElements(visiableObj));
		// shapeTypes[1] is "rect", whose coords are left, top, right, bottom.
		buf.append(" shape=\"").append(shapeTypes[1]);

		Rectangle bound = getPixelBounds(visiableObj);
		int x = bound.x;
		int y = bound.y;
		int width = bound.width;
		int height = bound.height;

		int position_x = page_x + x;
		int position_y = page_y + y;
		// Coordinates are the parent offset plus the field's own bounds. For example, page_x=10,
		// x=5 and width=20 give left 15 and right 35.
		String coords = "" + position_x + "," + position_y + ","
				+ (position_x + width) + "," + (position_y + height);
		buf.append("\" coords=\"").append(coords).append("\"/>\n");

	}

	/**
	 * Each character is replaced independently, so the order of the cases does not matter. Null
	 * input returns null.
	 */
	private static String encodeAttributeValue(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	String getPlatformName(DSChartPlatform chart) {
		String fullGroupValue = null;
		int objType = chart.getSection().getObjectType();

		// For these section types the name is the base file name alone. All other types append the
		// section's group value.
		if (objType == DSTemplatible.SECTION_HEADER
				|| objType == DSTemplatible.SECTION_FOOTER
				|| objType == DSTemplatible.REPORT_HEADER_PANEL
				|| objType == DSTemplatible.REPORT_FOOTER_PANEL) {
			fullGroupValue = getUniqueFileName(0);
		} else {
			fullGroupValue = getFullGroupValue(chart.getSection(),
					getUniqueFileName(0));
		}
		return fullGroupValue;
	}

	private int deleteFlag = -1;

	private int disposeFlag = 1;

	private int borderFlag = 2;

	void drawCrossTabButtons(DSCrossTab crossTab) throws IOException,
											JRStopEngineException, 
											OutOfSpaceException {

		// Table and Section 508 output draw the first button. Every other mode draws the last one.
		if (_params.isUseHtmlTable()||_params.isSect508Html()) {
			drawFirstButton(crossTab);
		} else
			drawLastButton(crossTab);
	}
    private int counter = 0;
    private Hashtable canBeDrillDown = new Hashtable<>();
    private String comInit = ".tmp";
    private long convertUnitToPixel = 0L;

    private int createFile = 0;

    Map createMapLink = new HashMap<>();
    HashMap createUserLink = new HashMap<>();

    boolean drawContainerFooter = false;

    String[] drawDSContainerHeader = {"default", "rect", "circle", "poly"};
    private boolean drawFirstButton = false;
    int drawLastButton = 0;

    HashMap drawObjectShadow = new HashMap<>();

    Map drawPageNavigator = new HashMap<>();

    Map drawPageNumber = new HashMap<>();

    Map drawPriorButton = new HashMap<>();

    HashMap elementAt = new HashMap<>();

    int encode = 0;
    private int equals;

    // Writes a cross tab as an HTML table, one cell per grid info.
    void drawFirstButton(DSCrossTab crosstab) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (!exportCache.isExport(crosstab)) {
            return;
        }

        ExpRect crosstabSize = new ExpRect();
        String crosstabPos = setRect(crosstab, crosstabSize, true, true);
        String tableStyle = getStyleID(crosstab);
        writeRectCSS(tableStyle, crosstabSize, null);
        write("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + tableStyle + "\"");
        writeRectStyle(crosstabSize);

        if (crosstabPos != null) {
            write(crosstabPos);
        }
        // The closing quote ends the attribute value opened by the earlier writes. crosstabPos,
        // when present, is written inside that value.
        write("position:absolute;\" ");
        write(getHtmlAttribute(crosstab, "Summary"));
        write(getObjectAttributes(crosstab));
        write(">");

        List gridInfos = crosstab.getGridInfos();
        for (int j = 0; j < gridInfos.size(); j++) {
            indent();

            write("<tr>");
            List list = (List) gridInfos.get(j);
            for (int k = 0; k < list.size(); k++) {
                CTGridInfo gi = (CTGridInfo) list.get(k);
                // The top-left grid cell becomes an empty header cell with its spans, and neither
                // its children nor a style are written.
                if (j == 0 && k == 0) {

                    indent();
                    write("<th colspan=\"" + gi.getColSpan() + "\" rowspan=\"" + gi.getRowSpan() + "\"></th>");
                    outdent();
                } else {
                    ExpRect rect = new ExpRect(convertUnitToPixel(gi.bgRect.x), convertUnitToPixel(gi.bgRect.y), convertUnitToPixel(gi.bgRect.width), convertUnitToPixel(gi.bgRect.height));

                    // A cell too small to see writes no th or td at all, so that row has one cell
                    // fewer.
                    if (isInvisibleRectSize(rect)) {
                        continue;
                    }
                    boolean hasBorder = hasBooleanProperty(crosstab, "Hasborder");
                    Color borderColor = getColorProperty(crosstab, "BorderColor");
                    if (hasBorder) {
                        rect.setBorderStyle(1, borderColor, 1);
                    }
                    if (gi.fillColor != null) {
                        rect.setBgColor(gi.fillColor);
                    }
                    // The class name is built from pixel size and background colour, so cells that
                    // match share one class. A 80 by 20 cell is named "c80X20" followed by its
                    // colour string.
                    String cssStyle = "c" + rect.getWidth() + "X" + rect.getHeight() + HtmlUtil.getColorString(rect.getBgColor());
                    writeRectCSS(cssStyle, rect, null);
                    indent();
                    boolean isHeader = false;
                    // grid types 1 and 2 are written as header cells
                    if (gi.type == 1 || gi.type == 2) {
                        isHeader = true;
                        write("<th ");
                    } else {
                        isHeader = false;
                        write("<td ");
                    }
                    List children = gi.getChildren();
                    // Only the first child supplies the cell's scope, abbr, axis and headers
                    // attributes.
                    if (children.size() > 0) {
                        // for header && scope attr
                        JRObjectResult child = (JRObjectResult) gi.getChildren().get(0);
                        writeTableCellAttributes(child);
                    }
                    int colSpan = gi.getColSpan();
                    int rowSpan = gi.getRowSpan();
                    // A span of 1 is left out because it is the HTML default.
                    if (colSpan > 1) {
                        write(" colspan=\"" + colSpan + "\" ");
                    }
                    if (rowSpan > 1) {
                        write(" rowspan=\"" + rowSpan + "\" ");
                    }
                    write(" class=\"" + cssStyle + "\">");
                    indent();
                    write("<div ");
                    writeSizeStyle(rect);
                    // Relative positioning makes the cell's top-left corner the origin for
                    // absolutely positioned content inside it.
                    write("position:relative;left:0px;top:0px;\" >");
                    Vector childf = gi.getChildren();
                    for (int kkk = 0; kkk < childf.size(); kkk++) {
                        // Every child is cast to DSField, so a child of any other type throws
                        // ClassCastException.
                        DSField ds = (DSField) childf.elementAt(kkk);
                        exportField(ds);
                    }
                    writeNewlineIndent();
                    outdent();
                    write("</div>");
                    writeNewlineIndent();
                    if (isHeader) {
                        write("</th>");
                    } else {
                        write("</td>");
                    }
                    outdent();
                }
            }
            writeNewlineIndent();
            write("</tr>");
            outdent();
        }
        writeNewlineIndent();
        write("</table>");
        outdent();
    }

    protected void writeTableCellAttributes(JRObjectResult result) throws IOException {
        write(getObjectAttributes(result));
        write(getHtmlAttribute(result, "Scope"));
        write(getHtmlAttribute(result, "Abbr"));
        write(getHtmlAttribute(result, "Axis"));
        write(getHtmlAttribute(result, "Headers"));
    }

    // Writes a cross tab as positioned cell backgrounds followed by its fields.
    void drawLastButton(DSCrossTab crosstab) throws IOException, JRStopEngineException, OutOfSpaceException {
        drawDSContainerHeader(crosstab);
        boolean hasBorder = hasBooleanProperty(crosstab, "Hasborder");
        Color borderColor = getColorProperty(crosstab, "BorderColor");

        List gridInfos = crosstab.getGridInfos();
        for (int j = 0; j < gridInfos.size(); j++) {
            indent();

            List list = (List) gridInfos.get(j);
            int sz = list.size();
            for (int k = 0; k < sz; k++) {
                CTGridInfo gi = (CTGridInfo) list.get(k);
                // The top-left cell is skipped only when it has no children; otherwise it is drawn
                // like any other cell.
                if ((j == 0 && k == 0) && gi.getChildren().size() == 0) {
                    continue;
                }
                // Only cells with a border or a fill get a background box. Other cells show up
                // only through the fields written after this loop.
                if (hasBorder || gi.fillColor != null) {
                    ExpRect rect = new ExpRect(convertUnitToPixel(gi.bgRect.x), convertUnitToPixel(gi.bgRect.y), convertUnitToPixel(gi.bgRect.width), convertUnitToPixel(gi.bgRect.height));
                    if (isInvisibleRectSize(rect)) {
                        continue;
                    }
                    // Unlike the table form, a border here also needs a border colour.
                    if (hasBorder && borderColor != null) {
                        rect.setBorderStyle(1, borderColor, 1);
                    }
                    if (gi.fillColor != null) {
                        rect.setBgColor(gi.fillColor);
                    }
                    String cssStyle = "c" + rect.getWidth() + "X" + rect.getHeight() + HtmlUtil.getColorString(rect.getBgColor());
                    writeDivStart(cssStyle, rect, null, null, null, false);
                    // Each box is closed straight away, so the fields below are not nested inside
                    // it.
                    drawContainerFooter();

                }
            }
            outdent();
        }
        // Fields come after every background box in document order.
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            DSField ds = (DSField) children.elementAt(i);
            exportField(ds);
        }
        drawContainerFooter();
    }

    protected void drawCrosDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
        String posAttr = "";

        ExpRect rect = new ExpRect();
        String rctAttr = setRect(container, rect, true, true);
        String objAttr = getObjectAttributes(container);
        // The z-index is one above drawLastButton, so the starting value 0 gives "z-index:1;".
        String tmp = "z-index:" + (drawLastButton + 1) + ";";
        posAttr += rctAttr + tmp;
        writeDivStart(getStyleID(container), rect, posAttr, null, objAttr, false);
    }

    /**
     * Width of the last DSTable exported, minus its shadow, or -1 before any table. Sections that
     * follow reuse this width instead of their own.
     */
    int drawNavigationHrefTag = -1;

    public final static int IMAGETYPE_ERROR = -1;
    public final static int IMAGETYPE_GIF = 4;

    public final static int IMAGETYPE_JPG = 0;
    public final static int IMAGETYPE_PNG = 3;

    void drawNavigationHrefTag(DSTable table) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportContainer(table);
    }

    void drawNavigatorButton(DSTextObj prgObj) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportContainer(prgObj);
    }

    void drawNextButton(DSSubReport sub) throws IOException, JRStopEngineException, OutOfSpaceException {
        // An invisible subreport writes nothing.
        if (isInvisibleSubReport(sub)) {
            return;
        }
        exportContainer(sub);
    }

    void drawObjectShadow(DSPicture dsp) throws IOException, JRStopEngineException, OutOfSpaceException {
        ImageInfo imageInfo = imageEngine.getImage(true, true, dsp);
        Image image = imageInfo.getImage();
        // A missing image is only traced, and drawing carries on with a null image.
        if (image == null && JRLog.isTrace(JRLog.W)) {
            JRLog.trace(JRLog.W, 2400103, dsp);
        }

        elementAt(dsp, image, imageInfo);
    }

    private void drawPageNavigator(DSColumn col) throws IOException {
        ExpRect rect = new ExpRect();
        String rctAttr = setRect(col, rect, true, true);
        if (isInvisibleRectSize(rect)) {
            return;
        }
        writeDivStart(getStyleID(col), rect, rctAttr, null, null, false);
        exportNewTableWith_2008horizontal();
    }

    // Writes a user defined object, either as its own HTML or as a rendered image with an image map.
    void drawPageNumber(JRVisiableResult vr) throws IOException {
        // Objects that implement HtmlGeneratable may supply their own markup. When toHTML returns
        // null, they fall back to the rendered image like other objects.
        boolean isV2 = vr instanceof HtmlGeneratable;
        String html = null;
        if (isV2) {

            html = ((HtmlGeneratable) vr).toHTML();
        }

        Rectangle rect = getPixelBounds(vr);
        ExpRect er = new ExpRect((int) rect.getX(), getY(vr), (int) rect.getWidth(), (int) rect.getHeight());
        if (isInvisibleRectSize(er)) {
            return;
        }
        String toolTipText = getStringPropertyByName(vr, "toolTipText");
        String attr = "";
        // An empty tooltip adds no title attribute.
        if (toolTipText != null && !toolTipText.equals("")) {
            attr = " title=\"" + escapeAttribute(toolTipText) + "\" ";
        }
        if (isV2) {
            if (html != null) {

                int fontSize = exportCache.getUdoFontInfo(vr).getFontSize();
                // The font size from the export cache goes before the object's own style.
                String fontSizeAttr = "font-size:" + fileUpdated(fontSize);
                writeDivStart(getStyleID(vr), er, fontSizeAttr + ((HtmlGeneratable) vr).getStyle(), null, attr, false);
                indent();
                write(html);
            } else {
                writeDivStart(getStyleID(vr), er, null, null, attr, false);
                indent();
            }
        } else {
            String objectAttr = getObjectAttributes(vr);
            String externalStyle = "" + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
            writeDivStart(getStyleID(vr), er, externalStyle, null, objectAttr, false);
            indent();
        }
        // Without HTML, the class named by UDORenderName paints into an ARGB image the size of the
        // pixel bounds.
        if (html == null) {

            Image image = null;
            String[] hyperLinks = null;
            String[] hreflang = null;
            String[] accesskeys = null;
            Rectangle[] rectangles = null;
            String alt = getHtmlAttribute(vr, "Alt");
            try {
                JRObjectRender jo = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) vr.getPropertyByName("UDORenderName").getObject()).newInstance();
                if (jo != null) {
                    jo.setProperty(vr);
                    ((Component) jo).setBounds(rect);
                    // Bounds under one pixel return before painting, since BufferedImage rejects a
                    // zero or negative size.
                    if (rect.width < 1 || rect.height < 1) {
                        return;
                    }
                    image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = image.getGraphics();
                    ((Component) jo).paint(g);
                    g.dispose();
                    String objectAttr = getObjectAttributes(vr);
                    // The map name is the style ID, an underscore and the object's hash code. The
                    // map element written below builds the same string, so the two must change
                    // together.
                    objectAttr = objectAttr + " usemap=\"#" + getStyleID(vr) + "_" + vr.hashCode() + "\"";
                    String usemap = "";
                    objectAttr += alt;
                    if (_params.isSect508Html()) {
                        String longdesc = getHtmlAttribute(vr, "Longdesc");
                        objectAttr += longdesc;
                    }
                    String externalStyle = usemap + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
                    exportMapArea(image, 0, 0, rect.width, rect.height, IMAGETYPE_PNG, null, externalStyle, null, objectAttr);
                    if (isV2) {

                        rectangles = ((HtmlGeneratable) vr).getHyperLinkAreas();
                        boolean enableLink = true;
                        // Links are gathered only when EnableHyperlinkOnHTML is absent or true.
                        if (vr.getPropertyByName("EnableHyperlinkOnHTML") != null) {
                            enableLink = (Boolean) vr.getPropertyByName("EnableHyperlinkOnHTML").getObject();
                        }
                        if (enableLink) {
                            hyperLinks = ((HtmlGeneratable) vr).getHyperLinks();

                            if (vr instanceof JHyperLinkRslt) {
                                hreflang = ((JHyperLinkRslt) vr).getHreflangs();
                                accesskeys = ((JHyperLinkRslt) vr).getAccesskeys();
                            }
                        }
                    }
                }
            } catch (JRInterruptedException e) {
                if (JRLog.isError(JRLog.E)) {

                    JRLog.error(JRLog.E, "html JRInterruptedException", e);
                }
                throw e;
            } catch (Exception e) {

                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2400104, vr, e);
                }
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].noteError(Thread.currentThread(), e, 1, "");
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            // The map is written only when both link areas and links are present. The number of
            // areas is the shorter of the two arrays.
            if (rectangles != null && hyperLinks != null) {
                writeNewlineIndent();
                writeBuffer(sb.append("<map name=\"").append(getStyleID(vr) + "_" + vr.hashCode()).append("\">"));
                for (int i = 0; i < rectangles.length && i < hyperLinks.length; i++) {
                    StringBuffer buf = new StringBuffer();
                    indent();
                    buf.append("<area ");
                    if (hyperLinks[i] != null && hyperLinks[i].length() > 0) {
                        buf.append("href=\"").append(escapeAttribute(hyperLinks[i])).append("\"");
                    }
                    String hr = hreflang != null ? hreflang[i] : null;
                    if (hr != null && !hr.equals("")) {
                        buf.append(" hreflang=\"").append(escapeAttribute(hr)).append("\" ");
                    }
                    String key = accesskeys != null ? accesskeys[i] : null;
                    if (key != null && !key.equals("")) {
                        buf.append(" accesskey=\"").append(escapeAttribute(key)).append("\" ");
                    }
                    buf.append(" title=\"").append(hyperLinks[i] == null ? null : escapeAttribute(hyperLinks[i]));
                    if (toolTipText != null && toolTipText.length() != 0) {
                        buf.append("\" alt=\"").append(escapeAttribute(toolTipText) + "\" ");
                    } else {
                        buf.append("\"" + alt + " ");
                    }
                    // Coords give inclusive corners, so a rectangle at x 10 with width 30 ends at
                    // 39. The target value gets an underscore in front, so "blank" becomes
                    // "_blank".
                    buf.append(" shape=\"rect\" coords=\"").append(rectangles[i].x).append(',').append(rectangles[i].y).append(',').append(rectangles[i].x + rectangles[i].width - 1).append(',').append(rectangles[i].y + rectangles[i].height - 1).append('"');
                    String target = (String) vr.getPropertyByName("target").getObject();
                    if (target != null && target.length() > 0) {
                        buf.append(" target=\"_").append(escapeAttribute(target)).append('"');
                    }
                    buf.append('>');
                    writeBuffer(buf);
                    outdent();
                    writeNewlineIndent();
                }
                write("</map>");
            }
        }
        outdent();
        writeNewlineIndent();
        drawContainerFooter();
    }

    /**
     * The rotation comes from the Rotation property of a picture or from a RenderImage or
     * RenderRank. Any non-zero value, negative included, counts as rotated, and other types are
     * never rotated.
     */
    public boolean isRotation(Object ro) {
        double rotation = 0;
        if (ro instanceof DSPicture) {
            rotation = CCUtil.getIntPropertyByName((DSPicture) ro, "Rotation");
        } else {

            if (ro instanceof RenderImage) {
                rotation = ((RenderImage) ro).getRotation();
            } else

            if (ro instanceof RenderRank) {
                rotation = ((RenderRank) ro).getRotation();
            }
        }
        if (rotation != 0) {
            return true;
        }
        return false;
    }

    boolean drawNavigatorButton = true;

    // Writes an image based object (picture, map, chart) inside an absolutely positioned div.
    private void drawPriorButton(JRVisiableResult vr, Image image, ImageInfo imageInfo, Rectangle ir, int type, int bLayer, int pBottom) throws IOException, JRStopEngineException, OutOfSpaceException {
        int x = (int) ir.getX();
        int y = (int) ir.getY();
        int w = (int) ir.getWidth();
        int h = (int) ir.getHeight();

        // JPG is the default. Maps and geo maps take the type from the image info, and charts take
        // it from the export parameters.
        int imageType = IMAGETYPE_JPG;
        String imgName = null;
        String usemap = null;

        int hashCode = 0;
        if (vr instanceof DSMap) {

            usemap = ((DSMap) vr).getName();
            imageType = imageInfo.getType();
            hashCode = ((DSMap) vr).hashCode();
        } else if (vr instanceof DSChartPlatform) {
            usemap = getChartMapName(image);
            imageType = _params.getExportImageType();
        } else if (vr instanceof DSGeoMap) {

            usemap = "NotSpDStype";
            imageType = imageInfo.getType();
        }
        String id = getStyleID(vr);
        // The outer div clips at the object's bounds, and its z-index is the type argument.
        this.write("<div style=\"position:absolute;overflow:hidden;" + "left:" + x + "px;" + "top:" + y + "px;" + "height:" + h + "px;" + "width:" + w + "px;" + "z-index:" + type + ";" + "\">");
        boolean userLink = false;
        if (vr instanceof DSPicture) {
            userLink = createUserLink(vr);
        }
        // wx and wy hold the image size in pixels. A picture uses the position and size from its
        // image info, and a picture with no image fills the whole box from 0,0.
        int wx = 0, wy = 0;
        if (vr instanceof DSPicture) {
            image = imageInfo.getImage();
            x = convertUnitToPixel(imageInfo.getX());
            y = convertUnitToPixel(imageInfo.getY());
            imageType = imageInfo.getType();
            wx = convertUnitToPixel(imageInfo.getWidth());
            wy = convertUnitToPixel(imageInfo.getHeight());
            if (image == null) {
                x = 0;
                y = 0;
                wx = w;
                wy = h;
                imgName = null;
            } else {

                imgName = getDSPictureImgID(vr, image);
            }
        } else if (vr instanceof DSMap || vr instanceof DSChartPlatform || vr instanceof DSGMap) {

            x = 0;
            y = 0;
            wx = w;
            wy = h;
        } else {
            Dimension dimension = new Dimension(imageInfo.getWidth(), imageInfo.getHeight());
            wx = convertUnitToPixel((int) dimension.getWidth());
            wy = convertUnitToPixel((int) dimension.getHeight());
        }
        String externalStyle = "class=\"" + id + "\"";
        if (usemap != null) {
            if (vr instanceof DSChartPlatform) {

                externalStyle += " usemap=\"#" + usemap + "\"";
            } else {

                // Maps and geo maps both reach this branch. A geo map never sets hashCode, so it
                // always points at "#Map0".
                externalStyle += " usemap=\"#Map" + hashCode + "\"";
            }
        }
        String script = "";
        externalStyle += getHtmlAttribute(vr, "Alt");
        String objectAttr = externalStyle + getObjectAttributes(vr);
        if (_params.isSect508Html()) {
            objectAttr += getHtmlAttribute(vr, "LongDesc");
        }
        // externalStyle is rebuilt here, so the class, usemap and alt now appear only in
        // objectAttr.
        externalStyle = script + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
        this.indent();
        // bLayer and pBottom shift the image inside the div; elementAt passes 0 for both.
        exportMapArea(image, x + bLayer, y + pBottom, wx, wy, imageType, imgName, externalStyle, null, objectAttr);
        // The anchor is closed only when createUserLink reported a link.
        if (userLink) {
            this.outdent();
            this.writeNewlineIndent();
            write("</a>");
        }
        this.outdent();
        this.writeNewlineIndent();
        if (vr instanceof DSChartPlatform) {
            Vector list = ((DSChartPlatform) vr).getChildren();
            Object element = null;
            for (int i = 0; i < list.size(); i++) {
                JRObjectResult o = (JRObjectResult) list.elementAt(i);
                switch(o.getObjectType()) {

                    // chart coordinate paper
                    case DSTemplatible.CHARTCOORDINATEPAPER:
                        DSChartCoordinatepaper dsc = (DSChartCoordinatepaper) o;
                        int wax = convertUnitToPixel(dsc.getX());
                        int way = convertUnitToPixel(dsc.getY());
                        int waw = convertUnitToPixel(dsc.getWidth());
                        int wah = convertUnitToPixel(dsc.getHeight());
                        // This flag is set for every coordinate paper, org chart or not, so the
                        // last paper in the list decides its value.
                        drawNavigatorButton = CCUtil.getBooleanPropertyByName(dsc, "Interactive");
                        // For org charts, each coordinate paper gets its own clipped div, and its
                        // type 77 text boxes are passed to canBeDrillDown inside it.
                        if (((DSChartPlatform) vr).isORGChart()) {
                            write("<div style=\"position:absolute; overflow:hidden;left:" + wax + "px;top:" + way + "px;width:" + waw + "px;height:" + wah + "px;\" >\n");
                            Vector vec = ((DSChartCoordinatepaper) list.elementAt(i)).getChildren();
                            List textBoxList = new ArrayList();
                            for (int j = 0; j < vec.size(); j++) {
                                JRObjectResult jro = (JRObjectResult) vec.elementAt(j);
                                // text box
                                if (jro.getObjectType() == DSTemplatible.CHARTORGNODE) {
                                    canBeDrillDown((DSTextBox) jro);
                                }
                            }
                            write("</div>\n");
                        }
                        break;
                    default:
                }
            }
        }
        write("</div>");
    }

    // Draws an image based object at its pixel bounds, shifted by the parent's border width.
    private void elementAt(JRVisiableResult vr, Image image, ImageInfo imageInfo) throws IOException, JRStopEngineException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(vr);
        // The object is moved left and up by the values of equals and encode. Each is the parent's
        // left border width when the parent is a visible result, and 0 otherwise.
        rect.setBounds((int) rect.getX() - equals(vr), getY(vr) - encode(vr), (int) rect.getWidth(), (int) rect.getHeight());
        // The layer passed on comes from createMapLink, and there is no extra offset inside the
        // div.
        drawPriorButton(vr, image, imageInfo, rect, getZIndex(vr), 0, 0);
    }

    private int encode(JRVisiableResult vr) {

        if (vr.getParent() instanceof JRVisiableResult) {

            return getLeftBorderWidth((JRVisiableResult) vr.getParent());
        }
        return 0;
    }

    private int equals(JRVisiableResult vr) {
        if (vr.getParent() instanceof JRVisiableResult) {
            return getLeftBorderWidth((JRVisiableResult) vr.getParent());
        }
        return 0;
    }

    HashMap drawNextButton = new HashMap();

    private int addSectionAnchor = 0;
    private boolean equalsIgnoreCase = true;

    Hashtable error = new Hashtable();

    private ArrayList escapeFileName = new ArrayList();
    private ArrayList exists = new ArrayList();

    /**
     * Image IDs are cached per template, so every result sharing a template gets the first ID even
     * if a different image is passed. A PictureName driven by a formula is not cached, and each
     * call computes its own ID.
     */
    protected String getDSPictureImgID(JRVisiableResult element, Image img) {
        DSTemplatible template = element.getTemplate();
        Object oldID = drawNextButton.get(template);

        if (null != oldID) {
            return oldID.toString();
        }

        String imgID = exportMapAreaLabel(img);

        //若不是公式计算的pictureName属性，则按template缓存图片ID
        // * If the PictureName property is not calculated by a formula, cache the image ID by template
        if (!CCUtil.isChangeByFormularProperty(element, "PictureName")) {
            drawNextButton.put(template, imgID);
        }
        return imgID;
    }

    protected String getChartMapName(Image img) {
        return exportMapAreaLabel(img);
    }

    void exportContainer(DSContainer container)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        //宽高都大于0才去画他
        // * Only draw it when width and height are both greater than 0
        if (container.getWidth() > 0 && container.getHeight() > 0) {
            // Paragraphs are always exported; other containers only when the export cache allows
            // it.
            if ((container instanceof DSParagraph) || exportCache.isExport(container)) {
                // The shadow is written before the container's own div, so the container paints
                // over it at the same stacking level. Sections get a shadow only when
                // groupValueExported is true.
                if (!(container instanceof DSSection) || container instanceof DSSection && groupValueExported) {
                    drawObjectShadow(container);
                }
                //创建DSContainer的DIV表头
                // * Create the header DIV of the container
                boolean retVal = false;
                DrawBorderAdapter drawBorder = new DrawBorderAdapter(container, _resolution);
                // * rounded border joint of a rectangle
                if (container.getObjectType() == DSTemplatible.SECTION_OBJECT && drawBorder.getBorderProperties().getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
                    // Returns true after leaving an inner clipping div open. The extra footer at
                    // the retVal branch closes that inner div before the second getDSCell call.
                    // The final footer then closes the outer element.
                    retVal = error(container, drawBorder);
                } else {
                    drawDSContainerHeader(container);
                }

                if ((container instanceof DSSection) || container.getObjectType() == DSTemplatible.REPORT_BODY) {
                    drawBackgroundPattern(container);
                }
                equalsIgnoreCase(container);
                writeNewlineIndent();
                if (retVal) {
                    drawContainerFooter();
                    drawRoundBorder(container, drawBorder, false);
                }
                //创建DSContainer的DIV表尾
                // * Create the footer DIV of the container
                drawContainerFooter();
            }
        }
    }

    void equalsIgnoreCase(DSContainer container)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // A multi-value container renders its own content at offset 0,0 instead of exporting
        // children.
        if (container instanceof DSMultiValueContainer) {
            exportRender(
                ((DSMultiValueContainer) container).getRender(),
                container,
                0,
                0);
        } else if (container instanceof DSSubReport) {
            exportElementList(sortElements(container.getChildren()));
        } else if (container instanceof DSSection) {
            addSectionAnchor((DSSection) container);
            if (!groupValueExported) {
                List list = container.getChildren();
                int length = list.size();
                if (length > 1) {
                    // * export the children in reverse order
                    List templist = new ArrayList(length);
                    for (int i = 0; i < length; i++) {
                        templist.add(list.get(length - i - 1));
                    }
                    exportElementList(templist);
                } else {
                    exportElementList(list);
                }
            }
        } else {
            exportElementList(container.getChildren());
        }
    }


    /**
     * Writes the outer element of a rounded-border container with its border, then opens an inner
     * div inset by the border width on every side with overflow hidden. For example, a 100x40 rect
     * with a 2 px border gives a 96x36 div at left 2, top 2. The inner div is left open for the
     * caller.
     */
    private boolean error(DSContainer container, DrawBorderAdapter drawBorder)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        boolean retVal = true;
        String imgID = "";

        ExpRect rect = new ExpRect();
        String style = setRect(container, rect, false, false);

        String userAttrs = getObjectAttributes(container);
        String extstyle = nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
        style += extstyle;
        writeDivStart(null, rect, style, null, userAttrs, true);
        this.drawRoundBorder(container, drawBorder, true);

        int pixelwidth = drawBorder.getBorderProperties().getBorderWidth();

        int width = rect.getWidth() - pixelwidth * 2;
        int height = rect.getHeight() - pixelwidth * 2;
        writeNewlineIndent();
        this.write("<div " + " style=\"position:absolute; overflow:hidden;" + "width:" + width + "px;" + "height:" + height + "px;" +
            "left:" + pixelwidth + "px;" + "top:" + pixelwidth + "px;" + "\" >");

        return retVal;
    }

    /**
     * 导出容器前的锚点
     * Writes the anchor before exporting the container
     */
    protected void addSectionAnchor(DSSection container)
            throws IOException {
        // Encoded full group value. An empty value writes no anchor, but the newline indent is
        // still written.
        String anchor = escapeFileName(container);
        if (anchor.length() != 0) {
            // The id suffix is an integer from 0 to 99.
            write("\n<a name=\"" + anchor + "\" id=\"" + anchor + "_" + (int) (new SecureRandom().nextDouble() * 100) + "\">&nbsp</a>");
        }
        writeNewlineIndent();
    }

    private String escapeFileName(DSSection container) {
        String value = getFullGroupValue(container, "");
        return HtmlUtil.HTMLEncode(value);
    }

    /**
     * A zero or negative width or height counts as invisible.
     */
    protected boolean isInvisibleObj(JRVisiableResult element) {
        if (element.getWidth() <= 0 || element.getHeight() <= 0) {
            return true;
        }
        return false;
    }

    protected void drawObjectShadow(JRVisiableResult container)
            throws IOException {
        if (hasShadow(container)) {
            //阴影是个矩形。绘制矩形
            // * The shadow is a rectangle. Draw a rectangle
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            // x comes from the bounds, but y comes from getY, as in setRect.
            Rectangle bounds = getPixelBounds(container);

            // The shadow rect is shifted right and down by the shadow width and shrunk by the same
            // amount. Only its right and bottom borders are drawn. For example, bounds x=10 and
            // width 100 with a 3 px shadow give x=13, width 97, plus a 3 px right border.
            ExpRect rect = new ExpRect((int) bounds.getX() + shadowWidth, this.getY(container) + shadowWidth,
                (int) bounds.getWidth() - shadowWidth, (int) bounds.getHeight() - shadowWidth);
            if (isInvisibleRectSize(rect)) {
                return;
            }
            String formula = null;
            String propName = "ShadowColor";
            Color color = getColorProperty(container, propName);
            // The style class is shared by ID, so a formula-driven color is also written inline to
            // override it for this instance.
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                formula = "border-right-color:#" + HtmlUtil.getColorString(color) + ";" +
                        "border-bottom-color:#" + HtmlUtil.getColorString(color) + ";";
            }
            rect.setRightBorder(shadowWidth, color, 1);
            rect.setBottomBorder(shadowWidth, color, 1);

            String styleID = ("s" + this.getStyleID(container));
            writeDivStart(styleID, rect, formula, null, null, false);
            this.exportNewTableWith_2008horizontal();
            writeNewlineIndent();
        }
    }

    /**
     * 是否有阴影
     * Whether there is a shadow
     */
    protected boolean hasShadow(JRVisiableResult container) {
        return CCUtil.getBooleanPropertyByName(container, "Shadow");
    }

    /**
     * Builds the HTML attribute string for a rendered result and caches it per template in
     * drawObjectShadow. A RenderText tooltip replaces ExternalTitle, and RenderRank never gets
     * ExternalTitle.
     */
    String exists(JRVisiableResult container, Render render) {
        Object o = null;

        StringBuffer attrs = new StringBuffer();

        DSTemplatible template = container.getTemplate();
        Object result = drawObjectShadow.get(template);

        if (null != result) {
            return (String) result;
        }
        attrs.append(getHtmlAttribute(container, "ExternalDir"));
        String title = "";
        if (render instanceof RenderText) {
            title = render.getTooltip();
        }

        if (null != title && title.length() != 0) {
            attrs.append(" title=\"" + HtmlUtil.HTMLEncode(title) + "\" ");
        }

        if (null == title || 0 == title.length()) {
            if (!(render instanceof RenderRank)) {
                attrs.append(getHtmlAttribute(container, "ExternalTitle"));
            }
        }
        attrs.append(getHtmlAttribute(container, "ExternalID"));
        attrs.append(getHtmlAttribute(container, "Lang"));
        //以下五种情况下都不把结果记录到Map对象里
        //In the following five cases the result is not cached in the map
        if (!CCUtil.isChangeByFormularProperty(container, "ExternalDir") &&
            !CCUtil.isChangeByFormularProperty(container, "ExternalID") &&
            !CCUtil.isChangeByFormularProperty(container, "Lang") &&
            !(render instanceof RenderRank) &&
            !CCUtil.isChangeByFormularProperty(container, "ExternalTitle")) {
            drawObjectShadow.put(template, attrs.toString());
        }

        return attrs.toString();

    }

    /**
     * getObjectAttributes
     *
     * @param container JRObjectResult
     * @return String
     */
    String getObjectAttributes(JRObjectResult container) {
        StringBuffer attrs = new StringBuffer();
        if (!(container instanceof DSContainer)) {
            if (container instanceof DSPicture) {
                attrs.append(getHtmlAttribute(container, "Title"));
            } else {
                if (!(container instanceof DSShape)) {
                    attrs.append(getHtmlAttribute(container, "ExternalDir"));
                }
                if (!(container instanceof DSField && ((DSField) container).getRender() instanceof RenderRank)) {
                    attrs.append(getHtmlAttribute(container, "ExternalTitle"));
                }
            }
        }
        if (container instanceof DSMultiValueContainer) {
            attrs.append(getHtmlAttribute(container, "ExternalTitle"));
        }
        attrs.append(getHtmlAttribute(container, "ExternalID"));
        attrs.append(getHtmlAttribute(container, "Lang"));
        return attrs.toString();
    }


    /**
     *  画DSContainer表头的div
     *  Draws the header DIV of a DSContainer
     */
    protected void drawDSContainerHeader(DSContainer container)
            throws IOException, JRStopEngineException {

        String imgID = "";

        ExpRect rect = new ExpRect();
        String style = setRect(container, rect, true, true);
        String userAttrs = getObjectAttributes(container);
        String extstyle = nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
        style += extstyle;

        if (container instanceof DSParagraph) {
            imgID = getStyleID(container);
            style += "overflow:visible;";
            rect.setBgColor(null);
            writeDivStart(imgID, rect, style, null, userAttrs, false);
        } else if ((container instanceof DSSection) && !groupValueExported) {
            writeDivStart(null, rect, style, null, userAttrs, false);
        } else if (container.getObjectType() == DSTemplatible.PARAMETER_FORM) {
            boolean isShowTitle = hasBooleanProperty(container, "IsShowTitle");
            writeDivStart(this.getStyleID(container), rect, style, null, userAttrs, false);
            if (isShowTitle) {
                this.exportBodyToIR((DSParameterForm) container);
            }
        } else {
            imgID = getStyleID(container);
            writeDivStart(imgID, rect, style, null, userAttrs, false);
        }
    }


    private void exportBodyToIR(DSParameterForm container)
            throws IOException, JRStopEngineException {
        String style;
        ExpRect rect = new ExpRect();

        // The title's z-index comes from createMapLink.
        int clickMap = this.getZIndex(container);
        style = "z-index:" + clickMap + ";";

        // The static type is DSParameterForm, so this resolves at compile time to the title
        // overload below. That overload ignores both flags and returns an empty style, so only the
        // z-index is applied here.
        style += setRect(container, rect, true, true);
        // A title with an invisible rect is skipped entirely.
        if (this.isInvisibleRectSize(rect)) {
            return;
        }
        int overflow = 0;
        if (_params.getOverflowType() == 0) {
            overflow = 1;
        }
        writeDivStart(getStyleID(container) + "title", rect, style, null, null,
            false);
        exportDrillPage(container);
        exportNewTableWith_2008horizontal();
    }

    /**
     * Writes the title span: class CSS from styles[0], inline style from styles[1], offset by the
     * title XY converted to pixels. Overflow is visible only for overflow type 0.
     */
    private void exportDrillPage(DSParameterForm container)
            throws IOException, JRStopEngineException {
        //title
        String[] styles = getTextStyle(container);
        String styleID = getStyleID(container) + "titletext";
        writeRectCSS(styleID, null, styles[0]);

        int gapLeft = this.convertUnitToPixel(container.getTitleXY()[0]);
        int gapTop = this.convertUnitToPixel(container.getTitleXY()[1]);
        write("<span class=\"" + styleID + "\" " +
            "style=\"");
        write("position:absolute;");
        write(styles[1]);
        if (_params.getOverflowType() == 0) {
            write("overflow:visible;" +
                    "left:" + gapLeft + "px;" +
                    "top:" + gapTop + "px;" +
                    "\">");
        } else {
            write("overflow:hidden;" +
                    "left:" + gapLeft + "px;" +
                    "top:" + gapTop + "px;" +
                    "\">");
        }
        write(getStringPropertyByName(container, "TitleText"));
        write("</span>");
    }

    /**
     *
     * @param container DSParameterForm
     * @return String[] 0: font style not changed by formulas; 1: style changed by formulas
     */
    protected String[] getTextStyle(DSParameterForm container) {

        StringBuffer position = new StringBuffer();
        StringBuffer font = new StringBuffer();

        boolean hasExp = false;//hasexp
        //font-family
        String propName = "TitleFontFace";
        FontInfo font1 = exportCache.getFontInfo(container);
        String fontFace = font1.getFontName();
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //font-bold
        int fontStyle = 0;
        propName = "TitleBold";
        if (hasBooleanProperty(container, propName)) {
            // Style bits are ORed, so bold and italic together give BOLD|ITALIC.
            fontStyle = fontStyle | java.awt.Font.BOLD;
        }
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //font-italic
        propName = "TitleItalic";
        if (hasBooleanProperty(container, propName)) {
            fontStyle = fontStyle | java.awt.Font.ITALIC;
        }
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //fontfamily
        propName = "TitleFontSize";
        int size = font1.getFontSize();
        String fontfamily = "font-family:" +
            HtmlUtil.getFontName(fontFace, fontStyle, size) + ";";

        if (hasExp) {
            position.append(fontfamily);
        } else {
            font.append(fontfamily);
        }

        //Foreground(fontcolor)
        propName = "TitleForeground";
        String fill = HtmlUtil.getColorString(getColorProperty(container, propName));
        if (fill != null) {
            fill(container, font, position, "color:#" + fill + ";", propName);
        }
        //underline
        propName = "TitleUnderline";
        if (hasBooleanProperty(container, propName)) {
            String underline = "text-decoration:underline;";
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                position.append(underline);
            } else {
                font.append(underline);
            }
        }

        int trueStyle = FontSets.getTrueFontStyleForUser(fontFace, fontStyle);
        this.exportPage(position, font, trueStyle, hasExp);

        font.append("font-size:" + fileUpdated(size));
        return new String[]{font.toString(), position.toString()};
    }

    /**
     * Title rectangle converted from units to pixels. The flags are ignored, the background is
     * always TitleBackground, and the returned style is always empty.
     */
    protected String setRect(DSParameterForm container, ExpRect rect, boolean needBGColor, boolean needBorder) {
        String style = "";
        Rectangle pixelBounds = new Rectangle(convertUnitToPixel(container.getTitleRec().x), convertUnitToPixel(container.getTitleRec().y),
                convertUnitToPixel(container.getTitleRec().width),
                convertUnitToPixel(container.getTitleRec().height));

        rect.setRect(pixelBounds.x, pixelBounds.y, pixelBounds.width, pixelBounds.height);

        Color bgColor = getColorProperty(container, "TitleBackground");
        rect.setBgColor(bgColor);
        return style;
    }

    /**
     * 得到元件像素坐标x, y, width, height
     * Gets the pixel coordinates x, y, width, height of the component
     */
    protected Rectangle getPixelBounds(JRVisiableResult container) {
        return container.getBounds();
    }

    /**
     * 计算矩形，左、上坐标要减去父容器的边框宽度
     * Computes the rectangle; the left and top coordinates are shifted by the parent's border width
     */
    protected String setRect(JRVisiableResult container, ExpRect rect, boolean needBGColor, boolean needBorder) {
        String style = "";
        int translateX = 0;
        int translateY = 0;
        if (container.getParent() instanceof JRVisiableResult) {
            JRVisiableResult jrParent = (JRVisiableResult) container.getParent();
            translateX = this.getLeftBorderWidth(jrParent);
            translateY = this.getTopBorderWidth(jrParent);
        }
        int shadow = 0;
        if (hasShadow(container)) {
            shadow = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
        }
        Rectangle pixelBounds = getPixelBounds(container);

        int upWidth = 0, bottomWidth = 0;

        int x = 0;
        int y = 0;

        if (container.getParent() instanceof DSCrossTab) {
            x = (int) pixelBounds.getX();
            y = this.getY(container);
        } else {
            x = (int) pixelBounds.getX() - translateX;
            y = this.getY(container) - translateY;
        }
        if (container instanceof DSCTField) {
            // In HTML-table and 508 modes a crosstab field is made relative to its grid's
            // background rect.
            if (_params.isUseHtmlTable() || _params.isSect508Html()) {
                Rectangle baseBounds = ((DSCTField) container).getParentGridInfo().bgRect.getBounds();
                x -= convertUnitToPixel((int) baseBounds.getX());
                y -= convertUnitToPixel((int) baseBounds.getY());
            }
        }

        int width = 0, height = (int) pixelBounds.getHeight() - shadow;

        //section使用上一个表格的宽度
        // * A section uses the width recorded from the last table
        if ((container instanceof DSSection) && this.drawNavigationHrefTag != -1) {
            width = this.drawNavigationHrefTag;
        } else {
            width = (int) pixelBounds.getWidth() - shadow;
        }

        // * use CSS height
        if (container instanceof DSTableRow
                || container instanceof DSTableObject) {
            height = convertUnitToPixel(container.getHeight());
        }

        rect.setRect(x, y, width, height);

        // Recorded after setRect, so the table itself keeps its own width and only later sections
        // take it over.
        if (container instanceof DSTable) {
            this.drawNavigationHrefTag = (int) pixelBounds.getWidth() - shadow;
        }

        if (needBGColor) {
            String propName = "Background";
            Color bgColor = getColorProperty(container, propName);
            //若是用公式设置的背景色，直接写入style
            // * If the background color is set by a formula, write it into the style directly
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                style += HtmlUtil.getHtmlBgColorTags(bgColor);
            } else {
                rect.setBgColor(bgColor);
            }
        }


        if (needBorder && !(container instanceof DSCrossTab)) { // no border for crosstab
            if (style == null) {
                style = buildBorderStyle(container, rect).toString();
            } else {
                style += this.buildBorderStyle(container, rect);
            }
        }
        return style;
    }

    /**
     * 获取顶部边框宽。
     * Gets the width of the top border.
     * @param container JRVisiableResult
     * @return int
     */
    protected int getTopBorderWidth(JRVisiableResult container) {
        // Cached per template in drawPageNavigator, so all results sharing a template share this
        // width. A line style equal to borderStyle[0] counts as 0, and a null container gives 0.
        int translation = 0;

        if (container != null) {
            DSTemplatible key = container.getTemplate();
            if (null == drawPageNavigator.get(key)) {
                ExpRect rect = new ExpRect();
                buildBorderStyle(container, rect);
                if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    translation = rect.getTopBorder().getLineWidth();
                }
                drawPageNavigator.put(key, new Integer(translation));
            } else {
                translation = (Integer) drawPageNavigator.get(key);
            }
        }
        return translation;
    }

    /**
     * 获取左边框线宽。
     * Gets the width of the left border line.
     *
     * @param container JRVisiableResult
     * @return int
     */
    protected int getLeftBorderWidth(JRVisiableResult container) {
        // Same rule as the top border, cached in drawPageNumber.
        int translation = 0;
        if (container != null) {
            DSTemplatible key = container.getTemplate();
            if (null == drawPageNumber.get(key)) {
                ExpRect rect = new ExpRect();
                buildBorderStyle(container, rect);
                if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    translation = rect.getLeftBorder().getLineWidth();
                }
                drawPageNumber.put(key, new Integer(translation));
            } else {
                translation = (Integer) drawPageNumber.get(key);
            }
        }
        return translation;
    }

    public static final int SCALINGMODE_ACTUALSIZE = 0;
    public static final int SCALINGMODE_FITIMAGE = 1;
    public static final int SCALINGMODE_FITWIDTH = 2;
    public static final int SCALINGMODE_FITHEIGHT = 3;
    public static final int SCALINGMODE_CUSTOMSIZE = 4;
    public static final int SCALINGMODE_ORIGINALSIZE = 5;

    //"有超链接"还是"有钻透"
    // * Writes a user link or a drill-down link for the field
    protected boolean exportFieldLink(DSField container)
            throws JRStopEngineException, IOException {
        boolean isNoLink = false;
        if (createUserLink(container)) {
            isNoLink = true;
        } else if (exportDrillPages(container)) {
            isNoLink = true;
        }
        return isNoLink;
    }


    private boolean exportDrillPages(DSField container)
            throws JRStopEngineException, IOException {
        boolean res = false;
        DSSection section = container.getSection();
        //获取其所在的section, 是DETAIL的就进行钻透连接。
        // * Gets its section; detail sections get a drill-down link.
        if (_params.isIncludeDrillDownFile()
                && CCUtil.getBooleanPropertyByName(container, "GotoDetail")
                && section != null) {
            DSField field = null;
            int objectType = section.getObjectType();
            if ((objectType == DSTemplatible.GROUP_HEADER_PANEL
                    || objectType == DSTemplatible.GROUP_FOOTER_PANEL)
                    && canBeDrillDown(container)
                    && _pageNum != -1
                    ) {
                // Key made of sub index, page number, record index and template index, such as
                // "0_3_12_1". The full group value is computed once per key and reused for later
                // fields in the same section instance.
                String sectionValue = section.getDataStream().getSubIndex()
                        + "_" + _pageNum + "_"
                        + section.getRecordIndex() + "_"
                        + section.getTemplateIndex();
                Object sectionGroup;
                if (null == drawPriorButton.get(sectionValue)) {
                    sectionGroup = this.getFullGroupValue(section, getUniqueFileName(0));
                    drawPriorButton.put(sectionValue, sectionGroup);
                } else {
                    sectionGroup = drawPriorButton.get(sectionValue).toString();
                }

                String fileName = HtmlUtil.escapeFileName((String) sectionGroup) + _commid;

                // The page index passed is the processed page count minus comPageCount. BranchIdx
                // must hold an Integer, or the cast throws.
                DSPage drillDown = _commu.getDrillDownPage(section.getDataStream().getSubIndex(),
                    _currentProcessPageCount - comPageCount,
                    section.getRecordIndex(),
                    section.getTemplateIndex(),
                    ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(),
                    section);
                // No drill-down page (a result file's), as for a chart's: no link and no page
                if (drillDown == null)
                    return res;
                //拼目标的page信息
                // * Build the information of the target page
                DrillDownPage drillDownPage = new DrillDownPage(
                    drillDown,
                    this.appendHtmlSuffix(fileName),
                    _pageNum,
                    fileName);
                // A named anchor is written first, then an opening <a> whose remaining attributes
                // come from exportElement. The closing tag is not written in this method.
                write("<a name=\"" + drillDownPage.fileName + "\">&nbsp</a>");
                write("<a href=\"" + getDrillDetailUrl(drillDownPage) + "\" ");
                this.exportElement(container);
                // New window only when just the HTML body is exported.
                if (this._params.isOnlyExportHtmlBody()) {
                    write(" target=\"_blank\"");
                }
                write(">");
                // Recorded so the drill-down pages linked from the current page can be handled
                // with it.
                _drillDownPagesOfCurrentPage.add(drillDownPage);
                res = true;
            }
        }
        return res;
    }

    /**
     * The URI is prepended with no separator; for example, "out/" and "a.html" give "out/a.html".
     * A null or empty URI yields the name alone.
     */
    protected String getDrillDetailUrl(DrillDownPage pageInfo) {
        String url = _params.getURI();
        if (url == null || url.length() == 0) {
            url = pageInfo.name;
        } else {
            url = url + pageInfo.name;
        }

        return url;
    }

	HashMap DEFAULT_SHADOW_WIDTH = new HashMap();
	

	/**
	 * 为元素输出页内或外部超链接的起始标签
	 * @return 是否输出了链接
	 */
	protected boolean createUserLink(JRVisiableResult vr)
	    throws JRStopEngineException, IOException {

		// Hyperlinks are on unless the EnableHyperlinkOnHTML property exists and is false.
		boolean acUser = true;
		if(vr.getPropertyByName("EnableHyperlinkOnHTML")!=null)
			acUser = ((Boolean)vr.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		
		boolean link = false;
		if(acUser){
			int pageIndex = -1;
			if(_ce!=null){
				// A value other than -1 is a page target inside the report; comPageCount shifts it
				// to the real page number used in anchors.
				pageIndex = getBgColor(_ce.getCurrentCommunicator(), vr);
			}
			if (pageIndex != -1) {
				
				// A single-file export links to an anchor in the same document; a multi-file
				// export links to the page's own target.
				if (! _params.IsExportToMultiFiles()){
					write("<a href=\"#" + getAnchorNameOfPage(pageIndex + comPageCount) + "\"");
				}
				else
					write("<a href=\"" + getAnchor(pageIndex + comPageCount) + "\"");
				
				link = true;
			}
			else if (vr.getLinkComm() == -1){
			    String link_url = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(vr.getLinkCondition());
			    if(link_url!=null){
			    	try {
						// If encoding fails, the listeners are told and the unencoded URL is still
						// written.
						link_url = URLEncoder.encode(link_url, URLEncoder.getSystemURLEncoding());
					}catch(UnsupportedEncodingException e) {
						if(listeners != null){
							for(int i=0; i<listeners.length; i++){
								listeners[i].noteError(Thread.currentThread(), e,  1,"");
							}
						}
					}
			    	
			    	write("<a href=\"" + link_url+ "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(vr, "LinkURLTargetFrame")] +"\"");
			    	link = true;
			    }	
			}
			// The opening tag stays open until the extra attributes are added, then ">" closes it.
			// When true is returned, the caller must write the matching "</a>".
			if (link) {
				exportElement(vr);
				write(">") ;
			} 
		}
		return link;
	}

	/**
	 * 输出链接标签的附加属性
	 * @param vr
	 */
	private void exportElement(JRVisiableResult vr) throws IOException
	{
		write(exportExpandableTableElements(vr));	
	}
	
	
	
	
	/** 获取链接标签的 hreflang、title、accesskey、tabindex 属性字符串。*/
	private String exportExpandableTableElements(JRVisiableResult jrResult)
	{
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(getHtmlAttribute(jrResult, "HrefLang"));		
		// Fields, areas and pictures take their title, access key and tab index from the
		// External-prefixed properties.
		if(jrResult instanceof DSField ||
			jrResult instanceof DSArea ||	
			jrResult instanceof DSPicture)	{
			buffer.append(getHtmlAttribute(jrResult, "ExternalTitle"));
			buffer.append(getHtmlAttribute(jrResult, "ExternalAccessKey"));
			buffer.append(getHtmlAttribute(jrResult, "ExternalTabIndex"));
		}
		else{
			buffer.append(getHtmlAttribute(jrResult, "Title"));
			buffer.append(getHtmlAttribute(jrResult, "Accesskey"));
			buffer.append(getHtmlAttribute(jrResult, "TabIndex"));
		}		
		return buffer.toString();
	}
	
	/*
	 * 计算 缩放后 大小的
	 * 
	 * 
	 * @param ot 缩放方式：0 使用图像大小，1 按比例自动选择 2 或 3，2 按宽度等比缩放，3 按高度等比缩放，4 保持当前大小，5 使用图像大小
	 * @param rate 允许的最大缩放比率, 0 为不限制 
	 */
	public Dimension getScalingSize(int currentWidth, int currentHeight,  int gwidth, int gheight,int ot, float rate){
		
		// A zero current side is returned unchanged before any ratio is taken from the current
		// size.
		if(currentWidth==0 || currentHeight==0){
			return new Dimension(currentWidth,currentHeight); 
		}
		if (  ot== 5  ) 
			return new Dimension(gwidth,gheight);
		if (  ot== 4   ) 
			return new Dimension(currentWidth,currentHeight);	
		float wr = (float) gwidth / (float)gheight; 
		
		// Automatic mode compares aspect ratios: if the image is at least as wide relative to its
		// height as the current box, it scales by width (2), otherwise by height (3).
		if( ot==1 ){ 
			if( wr >= (float)currentWidth/(float)currentHeight){
				ot = 2; }
			else
				ot = 3;
		}
		  
		
		switch ( ot){
			case 0: //	使用图像大小
			    currentWidth = gwidth;
			    currentHeight = gheight;
			    break;
			case  2: // 按宽度等比缩放
			    // Example: current 200x100 and image 400x100 give wr 4, so mode 1 picks 2, r2 is
			    // 0.5 and the height is 400/4*0.5 = 50, giving 200x50. With rate 0.25, r2 is
			    // clamped and the result is 100x25.
			    float r2 = ((float)currentWidth/(float)gwidth);       
			    if ( (rate > 0) && ( r2 > rate ) ) {
			    	r2 = rate;
			    	currentWidth = (int) (gwidth * r2);
			    }
			    currentHeight = (int) (gwidth / wr * r2 );
			    break;
			case  3 :  // 按高度等比缩放
			   float r1 =  ((float)currentHeight/(float)gheight);
			   if ( (rate > 0 ) && ( r1 > rate ) ) {
			   	r1 = rate;
			   	currentHeight = (int) (gheight * r1);
			   }
			   currentWidth = (int) (gheight  *  wr  * r1);
			   break;
		  default:
			  currentWidth = gwidth;
			  currentHeight = gheight;
		  	break;
		}
		
		return new Dimension(currentWidth,currentHeight);
	}

 /** 
 * 计算 缩放后 大小的 单位 为像素 
 * @param d	图像的像素大小
 * @param ot	缩放方式
 * @param rate	允许的最大缩放比率
 * @param gwidth	当前宽度
 * @param gheight	当前高度
 * @param dpi	分辨率系数
 * @return	
 */ 
 
 public Dimension getScaledSize(Dimension d,int ot,float rate,int gwidth,int gheight, float dpi){

	 // d is scaled in place, so the caller's Dimension keeps the DPI-adjusted size after the call.
	 // Example: dpi 2 turns 100x50 into 200x100, and the conversion then uses 192 instead of 96.
	 if( dpi != 1 && dpi > 0){ //将不为 系数 1 的 一并处理；
		d.width = (int)(d.width*dpi);
		d.height = (int)(d.height * dpi);		// 先根据 DPI 修改宽高；
	} 
	int lod = (int)(96*dpi);	// 为 dpi 放大了的  分辨率；
	
 	int convertPixelToUnit = Unit.convertPixelToUnit(d.width,lod);
 	int convertPixelToUnit2 = Unit.convertPixelToUnit(d.height,lod);
	// The current box goes in as the current size and the image's unit size as the target, so the
	// result is in the same units as gwidth and gheight.
	return  getScalingSize(gwidth,gheight,convertPixelToUnit, convertPixelToUnit2, ot, rate);  
	
 }

	
	/**
	 * 将渲染对象输出为图片，字段有超链接时包在链接标签中
	 * @param rc
	 * @param result
	 * @param x
	 * @param y
	 * @exception IOException
	 */
	private void exportFieldLink(Render rc,JRVisiableResult result,int x, int y)
	    throws IOException, JRStopEngineException, OutOfSpaceException {

		ImageInfo ii  = imageEngine.getImage(true, true,rc);
		
		Image img = ii.getImage();
		// Type -100 is replaced by 3 before it reaches exportMapArea.
		if(ii.getType() == -100)
			ii.setType( 3);
		boolean link = false;
		if(result instanceof DSField) {
			link = exportFieldLink((DSField)result);
		}

		String alt = "";
		String extra = getObjectAttributes(result);

		if(rc instanceof RenderRank){
			String alt1 = rc.getAlt();
			if(alt1!=null && ! alt1.equalsIgnoreCase(""))
				extra += " alt=\""+escapeAttribute(alt1)+"\"";
			String title = ((RenderRank)rc).getImageRankTitle();
			if(title!=null && ! title.equalsIgnoreCase(""))
				extra += " title=\""+escapeAttribute(title)+"\"";
		}else {
			extra += getHtmlAttribute(result, "Alt");
		}

		if (_params.isSect508Html())
			extra += getHtmlAttribute(result, "LongDesc");

		String style = alt + nullToEmpty(CCUtil.getStringPropertyByName( result, "ExternalStyle" ));

		if(	rc instanceof RenderImageButton || rc instanceof RenderRank || rc instanceof RenderImage) {
	         // Positions are converted to pixels and shifted left and up by the parent's border
	         // width, so the image lines up inside that border.
	         int x1 = x + convertUnitToPixel(rc.getX()) - getLeftBorderWidth(rc.getParent());
	         int y1 = y + convertUnitToPixel(rc.getY()) - getTopBorderWidth(rc.getParent());
	         int width =convertUnitToPixel(rc.getWidth());
	         int height =convertUnitToPixel(rc.getHeight());
	         
	         
			 write("\n");
	         // An image with a zero or unknown size gets an unpositioned wrapper, and
	         // exportMapArea writes a tag with the "nullimagename" source.
	         if(img != null && img.getWidth(null)>0 && img.getHeight(null)>0) {
	         	write("<div style=\"position:absolute;overflow:hidden;top:" + y1 + 
	         			"px;left:" + x1 + "px;width:" + width + "px;height:" + 
	         		     height + "px;z-index:2;\">");
				 write("\n");
				 exportMapArea(img,
	                 	convertUnitToPixel(ii.getX()),
	                 	convertUnitToPixel(ii.getY()),
						convertUnitToPixel(ii.getWidth()),
						convertUnitToPixel(ii.getHeight()),
	                 	ii.getType(),
	                 	null,
	                 	style,
	                 	null,
	                 	extra);
	            write("\n</div>");
	         } else {
	         		write("<div>");
	                exportMapArea(null,
	                	convertUnitToPixel(ii.getX()),
	                	convertUnitToPixel(ii.getY()),
	                	convertUnitToPixel(ii.getWidth()),
	                	convertUnitToPixel(ii.getHeight()),
	                	ii.getType(),
	                	null,
	                	style,
	                	null,
	                	extra);
	              write("\n</div>");
	         }
	    } else {
			Rectangle rec = rc.getBounds();
	        exportMapArea(img, convertUnitToPixel((int)rec.getX() + x-getLeftBorderWidth(rc.getParent())),
					convertUnitToPixel((int)rec.getY() + y-getTopBorderWidth(rc.getParent())),
					ii.getWidth(),
					ii.getHeight(),
				ii.getType(),
				null,
				style,
				null,
				extra);
		}
		// Closed only when exportFieldLink(DSField) reported an opened link, so the anchor
		// encloses the img.
		if(link) {
			write("</a>");
		}
	}
	
		
	/**
	 * 保存图片文件并输出 img 标签
	 * @param img
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param ext 图片类型
	 * @param alt 图片键值，为 null 时由图片内容生成
	 * @param style 附加样式
	 * @param target 内联 CSS，仅在输出内联 CSS 时写出
	 * @param extra 附加标签属性
	 * @exception IOException
	 * @exception OutOfSpaceException
	 */
	private void exportMapArea(Image img, int x, int y, int width, int height, int ext, String alt, String style, String target, String extra)
	    throws IOException, OutOfSpaceException {

		String key;
		if( img!=null ) {
			try {
				// The same image content yields the same key, so each key is saved once and later
				// tags reuse the stored filename.
				if(alt == null) {
					key = imgKeyMaker.generateString(img);
				} else {
					key = alt;
				}
			} catch(JRInterruptedException jrie) {
				if(JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E,"html JRInterruptedException", jrie);
				}
				// An interruption is logged and rethrown so the export stops. Any other key
				// failure is reported to the listeners, and no img tag is written.
				throw jrie;
			} catch (Exception e) {
				if(JRLog.isTrace(JRLog.E)){
					JRLog.error(JRLog.E, 2400105, img);
				}
				if(listeners != null){
					for(int i=0; i<listeners.length; i++){
						listeners[i].noteError(Thread.currentThread(), e,  1,"");
					}
				}
				return;
			}
			if(key != null && !_imgPool.containsKey( key)){
				String path = HtmlUtil.saveImageFile(getFilenameHead(_currentProcessPageCount)+"_" + key, img, ext);
				if (path!=null){	//返回 null 表示保存失败，不处理 
					_rstFileList.add(path);
					_imgPool.put(key, HtmlUtil.getFilename(path));
				}
			}
		} else 
			key = null;
					
		write("<img ");
	
		if(img != null) {	  
			write("border=\"0\" style=\"position:absolute;" +
						"top:" + y + "px;" + "left:" + x + "px;");
			
			if (style != null) {
				write(style);						
			}

			if(target != null && _params.isWriteCSSInline()){
				write(target);
			}
			
			write("\" ");
			
			// Width and height attributes are written only when an image exists.
			write("width=\"" + width  + "px\" height=\"" + height + "px\" ");
		} else {
			write("border=\"0\" style=\"position:absolute;" +
						"top:" + y + "px;" + "left:" + x + "px;");
			if (style != null) {
				write(style);
			}

			if(target != null && _params.isWriteCSSInline()){
				write(target);
			}
			
			write("\" ");
		} 
		
		String filename;
		if(null==key){
			filename = "nullimagename";
		}else{
			filename = (String)_imgPool.get(key);
		}
		
		write(" src=\"");
		// HTML mail refers to the image by content-id instead of a file path.
		if(_params.isForHtmlMail() ){
			write("cid:" + filename + ".mail@mailer.example\"");
		} else {
			String uri = _params.getURI();
			// A non-empty URI is put in front of the filename.
			if(uri != null && uri.length() != 0)
				write(uri);
			write(filename + "\" ");
		}
		
		if(extra != null) {
			write(extra);
		}
		
		write(" />");
	}
	
	private String exportMapAreaLabel(Image img) {
		// Keys are cached per Image instance, so a repeated object skips digest generation. A null
		// image returns null.
		String key = (String)DEFAULT_SHADOW_WIDTH.get(img);
		if (key != null)
			return key;
		if( img==null )
			return null;
		key = imgKeyMaker.generateString(img);
		DEFAULT_SHADOW_WIDTH.put(img, key);
		return key;
	}
	
	
	/*
	///  输出网格线
	*/
	private void exportNewTableCell(String name,String divname,String aid,String last,ExpLine line)
	    throws IOException {

		int startx=line.getStartX();
	    int starty=line.getStartY();
	    int endx=line.getEndX();
	    int endy=line.getEndY();
	    // Only horizontal or vertical lines are drawn; a diagonal line writes nothing.
	    if(startx!=endx && starty!=endy)
	    	return ;
	    ExpLineStyle style=line.getLineStyle();
	    //如果宽度是零或者线条类型是none的情况则不输出
	    if(style==null||style.getLineWidth()<=0||style.getLineStyle().equalsIgnoreCase("none"))
	    	return ;
	    StringBuffer buffer = new StringBuffer();
	    // The CSS class for a name is emitted once. Later lines with that name reuse the stored
	    // declaration text for inline CSS.
	    if(!_idToStyleTable.containsKey(name)){
	    	appendCss("\t."+name+"{");
	    	if(aid!=null)
	    		appendCss(aid);
	    	if(startx==endx){
	    		buffer.append(" border-left:");
	    	}else if(starty==endy){
	    		buffer.append(" border-top:");
	    	}
	    	buffer.append(fillColor(style));
	    	getAccesskeys(buffer);
	    	appendCss("}\n");
	    	_idToStyleTable.put(name,buffer.toString());
	    }else{
	    	buffer.append((String)_idToStyleTable.get(name));
	    }
	    write("<div"+last+" class=\""+name+"\" style=\"position:absolute;"+"overflow:hidden;z-index:"+
	    		drawLastButton +";left:"+line.getStartX()+"px; top:"+line.getStartY()+"px;");
	    if(divname!=null)
	    	write(divname);
	    if(_params.isWriteCSSInline())
	    	writeBuffer(buffer);
	    // Example: a vertical line from (10,20) to (10,70) with width 2 becomes a div 2px wide and
	    // 50px high.
	    if(startx==endx){
	    	write(" width:"+style.getLineWidth()+"px; height:"+(line.getEndY()-line.getStartY())+"px;\">");
		}
	    else if(starty==endy){
	    	write(" width:"+(line.getEndX()-line.getStartX())+"px; height:"+style.getLineWidth()+"px;\">");
	    }
	    endDiv();
		return;
	}
	
	private void exportNewTableWith_2008horizontal()
		throws IOException 
{ 
	endDiv();
	}
	/**
	 * 获取字体外观属性
	 * @param result 数据结构
	 */
	protected String[] getTextStyle(JRVisiableResult result) {
		StringBuffer buffer = new StringBuffer();
		StringBuffer ex_buffer = new StringBuffer();
		DSTemplatible templet = result.getTemplate();
		// One cached pair is kept per template. It is stored only when no font, color or
		// decoration property is driven by a formula.
		Object obj = elementAt.get(templet);
		if(obj!=null)
			return (String[])obj;
		
		boolean cache = true;
		int style = Font.PLAIN;
		
		String propertyName = "FontFace";
		FontInfo info = exportCache.getFontInfo(result);
		String fontName = info.getFontName();
		boolean couchDepand = CCUtil.isChangeByFormularProperty(result, propertyName);
		
		propertyName = "Bold";
		if(hasBooleanProperty(result, propertyName))
			style |= Font.BOLD;
		
		couchDepand = ((couchDepand) || (CCUtil.isChangeByFormularProperty(result, propertyName)) );
		
		
		propertyName = "Italic";
		if(hasBooleanProperty(result, propertyName))
			style |= Font.ITALIC;
		
		couchDepand = ((couchDepand) || (CCUtil.isChangeByFormularProperty(result, propertyName)) );
		
		int fontSize = 0;
		propertyName = "FontSize";
		fontSize = info.getFontSize();
		String temp = HtmlUtil.getFontName(fontName, style, fontSize);
		String font = "font-family:"+temp+";";
		if(couchDepand){
			ex_buffer.append(font);
		cache = false;
		}else{
			buffer.append(font);
		}
		
		propertyName = "Foreground";
		String color = HtmlUtil.getColorString(getColorProperty(result, propertyName));
		if(color!=null){
			if (fill(result,buffer,ex_buffer, "color:#"+color+";",propertyName))
				cache = false;
		}
		 
		if (exportRender(result,buffer,ex_buffer))
			cache = false;
				
		
		// 按字体实际支持的样式输出粗体和斜体
		style = FontSets.getTrueFontStyleForUser(fontName,style);
		exportPage(ex_buffer,buffer,style,couchDepand);
		
		buffer.append("font-size:"+fileUpdated(fontSize));
		
		// Index 0 holds the declarations shared by the template. Index 1 holds the formula-driven
		// ones, which can differ per result.
		String[] retString = new String[2];
		retString[0] = buffer.toString();
		retString[1] = ex_buffer.toString();
		if(cache){
			elementAt.put(templet, retString);
		}
		return retString;
	}
	
	private void exportPage(StringBuffer ex_buffer, StringBuffer buffer,
			int style, boolean couchDepand) {
		if((style&Font.BOLD)==Font.BOLD){
			if (couchDepand)
				ex_buffer.append("font-weight:bold;");
			else	
				buffer.append("font-weight:bold;");
		}
		if((style&Font.ITALIC)==Font.ITALIC){
			if (couchDepand)
				ex_buffer.append("font-style:italic;");
			else
				buffer.append("font-style:italic;");
		}
		
	}
	//处理删除线和下划线，依赖公式的样式放入 ex_buffer，否则放入 buffer
	private boolean exportRender(JRVisiableResult result, StringBuffer buffer,
		StringBuffer ex_buffer) {
		
		boolean couchDepend = false;
		String propertyName = "StrikeOut";
		String propertyName1 = "Underline";
		
		if ( CCUtil.isChangeByFormularProperty(result,propertyName)
				|| CCUtil.isChangeByFormularProperty(result,propertyName1))
		{
			couchDepend = true;
		}
		
		boolean strikeout = hasBooleanProperty(result, propertyName);
		boolean underline = hasBooleanProperty(result, propertyName1);
		
		// Example: both set gives "text-decoration:line-through underline;". Underline alone gives
		// a leading space, which CSS ignores.
		String text = "";
		if(strikeout)
			text += "line-through";
		if(underline)
			text += " underline";
		if(!text.equals("")){
			text = "text-decoration:"+text+";";
			if (couchDepend)
				ex_buffer.append(text);
			else 
				buffer.append(text);
		}
		return couchDepend;
	}
	
	/**
	* 按当前分辨率将单位值转换为像素
	* @param param 单位值
	* @return 像素值
	*/
	private int exportReport(int param) {
		return Unit.convertUnitToPixel(param,_resolution);
	}
	
	String fileUpdated(int fontSize) {
		// Absolute sizes are converted to pixels at the current resolution.
		if(_params.isAbsoluteFontSize()){
			return exportReport(fontSize)+"px;";
		}else{
			// Relative sizes assume a 12pt base: a size of 1/6 inch is 12pt and becomes "1.0em;".
			// Browser types 0, 1 and 2 give the same result; any other type falls back to "12pt;".
			double size = Unit.convertUnitToInch(fontSize)*72;
			switch(_params.getBrowserType()){
				case 0:
				case 2:
					return size/12+"em;";
				case 1:
					return size/12+"em;";
				default:
					return "12pt;";
			}
				
		}
	}
		
	/**
	 * 判断该子报表是否是不可见的， 如果当前子报表不可见，则不进行任何处理
	 *
	 * @param subRpt
	 * @return boolean
	 */
	protected boolean isInvisibleSubReport(DSSubReport subRpt){	
		return CCUtil.getBooleanPropertyByName(subRpt,"Invisible");
	}
	
	private boolean fill(JRVisiableResult result, StringBuffer buffer,StringBuffer ex_buffer,
			String bufferStr,String propertyName ) {
		if ((CCUtil.isChangeByFormularProperty(result, propertyName))) {
			ex_buffer.append(bufferStr);
			return true;
		} else {
			buffer.append(bufferStr);
			return false;
		}
	}
	StringBuffer fillColor(ExpLineStyle style) {
		StringBuffer result = new StringBuffer();
		// The first entry of ExpLineStyle.borderStyle returns null instead of a border
		// declaration.
		if(style.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
			return null;
		result.append(style.getLineWidth()+"px "+
				style.getLineStyle());
		String color = HtmlUtil.getColorString(style.getColor());
		if(color!= null)
			result.append(" #"+color+";");
		else
			result.append(";");
		return result;
	}
    
    
	String getHtmlAttribute(JRObjectResult obj, String attrName) {
		String r = "";
		String value = "";
		String attrNameTemp = attrName;
		
		// Tab indexes are numeric and are written only when greater than zero. Every other
		// attribute comes from its string property.
		if(!attrName.equals("ExternalTabIndex") && !attrName.equals("TabIndex")){
			value = CCUtil.getStringPropertyByName( obj, attrName );
		}else{
			int tabIndex = CCUtil.getIntPropertyByName( obj, attrName);
			if(tabIndex>0)
				value += tabIndex;
		}
		
		// For scope, "none" drops the attribute and "column" becomes the HTML value "col".
		if (attrName.equalsIgnoreCase( "scope")){  //TH的scope用html标签属性时（而不是样式属性）值是"col" "row"
			if (value != null){
				if (value.equalsIgnoreCase("none"))
					value="";
				else if (value.equalsIgnoreCase("column"))
					value="col";
			}
		}
		
		if(value != null && !value.equals("")) {
			if(attrName.equalsIgnoreCase("ExternalID")){
				attrNameTemp= "id";
			}else if (attrName.equalsIgnoreCase("rtitle")){
				attrNameTemp= "title";	
			}else if (attrName.equalsIgnoreCase("ExternalTabIndex")){
				attrNameTemp= "tabindex";
			}else if (attrName.equalsIgnoreCase("ExternalDir")){
				attrNameTemp= "dir";		
			}else if (attrName.equalsIgnoreCase("ExternalAccessKey")){
				attrNameTemp= "accesskey";
			}else if (attrName.equalsIgnoreCase("ExternalTitle")){
				attrNameTemp= "title";
			}
		
			// Mapped names are lowercased, so "HrefLang" is written as "hreflang". An empty or
			// null value writes no attribute.
			attrNameTemp= attrNameTemp.toLowerCase();
			r += " " + attrNameTemp + "=\"" + escapeAttribute(value) + "\"";
		}
		return r;
	}
	
	/**
	 * 
	 * @param param
	 * @return param== null ? "" : param
	 */
	String nullToEmpty(String param){
		return (param != null) ? param : "";
	}


	private void fillPattern(DSParagraphText text, ExpRect border,
			String fontAttr) throws IOException {
		if (fontAttr == null)
			fontAttr = "";
		String rotatedAttr = "";
		String attributes = getObjectAttributes(text);
		// don't export elements with invisibly size.
		if (isInvisibleRectSize(border))
			return;

		fontAttr += nullToEmpty(CCUtil.getStringPropertyByName(text,
				"ExternalStyle"));

		this.writeDivStart(getStyleID(text), border, fontAttr, rotatedAttr,
				attributes, true);

		String[] fontStyle = getTextStyle(text);
		String cssID = getStyleID(text) + "pt";
		writeRectCSS(cssID, null, fontStyle[0]);
		String str_alignStyle = "";
		String text1 = text.getText();
		int x = convertUnitToPixel(text.getTextX());
		int y = convertUnitToPixel(text.getTextY());
		int scriptStyle = CCUtil.getIntPropertyByName(text,
				"SupersubScript");
		String fontstyle = fontStyle[1];
		FontInfo finfo = exportCache.getFontInfo(text);
		finfo.getFontName();
		int FontSize = finfo.getFontSize();
		if ((scriptStyle == 1) || (scriptStyle == 2)) {
			fontstyle += ("font-size:" + fileUpdated(2 * FontSize / 3));
		}

		int alignment = CCUtil.getIntPropertyByName(
				(DSParagraph) text.getParent(),
				PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment));
		int words_cnt = text.getWords().size();

		if ((alignment == 3) && (words_cnt > 0)) {
			for (int i = 0; i < words_cnt; i++) {
				String word = (String) text.getWords().elementAt(i);
				float word_x = convertUnitToPixel(text.getWordsPosition()[i]
						+ text.getTextX());
				float word_y = convertUnitToPixel(text.getTextY());
				write("<div class=\"" + cssID
						+ "\" style=\"white-space:nowrap;position:absolute;"
						+ "overflow:hidden;left:" + word_x + "px;top:" + word_y
						+ "px;" + fontstyle + "\"" + ">");
				write(HtmlUtil.HTMLEncode(word));
				write("</div>");
			}
		} else {
			int z = getZIndex(text);
			write("<div class=\"" + cssID
					+ "\" style=\"position:absolute;white-space:nowrap;z-index:"
					+ z + ";overflow:hidden;left:" + x + "px;"
					+ "top:" + y + "px;" + fontstyle + "\"" + ">");
			write(HtmlUtil.HTMLEncode(text1));
			write("</div>");
		}
		write("</div>");
	}

	protected void drawLastButton() throws IOException {
		this.drawNavigationHrefTag(lastButtonText,
				getAnchor(this.totalPageCount), false);
	}

	private String getAnchor(int pageIdx) {
		if (!_params.IsExportToMultiFiles()) {
			return "#" + this.getAnchorNameOfPage(pageIdx);
		} else {
			return getPageFileName(pageIdx);
		}
	}

	String getPageFileName(int pageIdx) {
		return getUniqueFileName(pageIdx) + this.arraycopy;
	}

	protected String getAnchorNameOfPage(int page) {
		return "page_" + page;
	}

	protected void drawFirstButton() throws IOException {
		this.drawNavigationHrefTag(firstButtonText,
				getAnchor(1), true);
	}

	protected void drawNextButton(int pageIdx) throws IOException {

		boolean isFirst = false;
		if (pageIdx == 1) {
			isFirst = true;
		}

		this.drawNavigationHrefTag(nextButtonText,
				getAnchor(pageIdx + 1), isFirst);
	}

	protected void drawPriorButton(int pageIdx) throws IOException {
		this.drawNavigationHrefTag(prevButtonText,
				getAnchor(pageIdx - 1), false);
	}

	protected void drawNavigationHrefTag(String anchorLabel,
			String pageAnchor, boolean isFirst) throws IOException {
		this.write("<a href=\"" + pageAnchor + "\" title=\"" + anchorLabel
				+ "\"");
		if (isFirst) {
			write(" accesskey=\"n\" ");
		}
		write(">" + anchorLabel + "</a>");
	}

	private String fillRect() {
		StringBuffer rect = new StringBuffer();
		rect.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
		rect
				.append("\n\t<meta http-equiv=\"Content-Style-Type\" "
						+ "content=\"text/css; charset=" + _encoding + "\" />");
		rect.append("\n\t<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=" + _encoding + "\" />");
		return rect.toString();
	}

	protected boolean canBeDrillDown(JRObjectResult obj) {
		boolean b = false;
		if (obj instanceof DSField) {
			DSField jmd = (DSField) obj;
			if (jmd.getObjectType() == DSTemplatible.DBFIELD) {
				b = ((DSDBField) jmd).getValue().getColDesc().isGroupable();
			}
		} else if (obj instanceof DSChartPlatform) {
			if (((DSChartPlatform) obj).getSection() != null) {
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	private String getAlt(int page) {
		String alt = "";

		int suffixIdx = -1;
		String docname = _params.getTitle();
		if (docname == null) {
			docname = _exportFileNameHeader;
		} else if ((suffixIdx = docname.lastIndexOf('_')) != -1) {
			docname = docname.substring(0, suffixIdx);
		}

		if (_params.IsExportToMultiFiles()) {
			docname += ("_" + page);
		}
		return docname;
	}

	void indent() throws IOException {
		encode += 1;
		this.writeNewlineIndent();
	}

	void outdent() {
		encode -= 1;
	}
	
	void writeNewlineIndent() throws IOException {
		if (equalsIgnoreCase) {
			write("\n");
			for (int i = 0; i < encode; i++) {
				write("\t");
			}
		}
	}
		
	void write(String str) throws IOException {
		writer.write(str);
	}

	protected void writeMonitorLog(String pageIndex) {
		if (JRLog.isTrace(JRLog.I))
			JRLog.trace(JRLog.I, 5400101, pageIndex);
	}

	void getAnchorNameOfPage(int pagenum, int vPos) throws IOException {
		int div_num = 3;
		for (int k = 0; k < div_num; k++) {
			int div_top = vPos + Unit.convertInchToPixel(k * 2);
			int div_left = pagenum + Unit.convertInchToPixel(0.5 + k * 3);
			String parentName = "evaluation" + k;
			String divName = "";

			if (_styleTable.get(parentName) == null) {
				StringBuffer bu = new StringBuffer(256);
				bu.append("\n").append(".").append(parentName).append("0");
				bu.append("{\n\tleft:").append(div_left);
				bu
						.append("px;\n\twidth:256px;\n\theight:"
								+ Unit.convertInchToPixel(0.33) + "px;");
				bu.append("\n\tfont-family:").append("Arial Narrow");
				bu.append(
						";\n\ttext-align:center;\n\tfont-size:20pt;color:#"
								+ HtmlUtil.getColorString(Color.CYAN) + "\n}");

				bu.append("\n").append(".").append(parentName).append("1");
				bu.append("{\n\tleft:").append(div_left);
				bu
						.append("px;\n\twidth:256px;\n\theight:"
								+ Unit.convertInchToPixel(0.6) + "px;");
				bu.append("\n\tfont-family:").append("Arial Narrow");
				bu.append(
						";\n\ttext-align:center;\n\tfont-size:12pt;color:#"
								+ HtmlUtil.getColorString(Color.CYAN) + "\n}");
				appendCss(bu.toString());
				_styleTable.put(parentName, bu.toString());
			}
			StringBuffer buf0 = new StringBuffer(512);
			divName = parentName + "0";
			buf0.append("<div class=\"").append(divName)
					.append("\" style=\"position:absolute;");
			buf0.append("overflow:hidden;top:").append(div_top).append("px;");
			buf0.append("\">");
			buf0.append("\tJReport&nbsp;Evaluation&nbsp;Copy");

			buf0.append("</div>");

			div_top += Unit.convertInchToPixel(0.4);
			divName = parentName + "1";
			buf0.append("<div class=\"").append(divName)
					.append("\" style=\"position:absolute;");
			buf0.append("overflow:hidden;top:").append(div_top).append("px;");
			buf0.append("\">");
			buf0.append("\tto&nbsp;purchase&nbsp;contact&nbsp;")
					.append(JResource.getMessage("Sale")).append("<br />");
			buf0.append("\t"
					+ JResource.getMessage("SalePhone"));
			buf0.append("&nbsp;<a href = \"http://").append(
					JResource.getMessage("homeURL")).append("\" title=\"").append(
					JResource.getMessage("homeURL")).append("\">")
					.append(JResource.getMessage("homeURL")).append("</a>");
			buf0.append("</div>");
			outdent();
			writeNewlineIndent();
			write(buf0.toString());
		}
	}

	void appendCss(String value) {
		_cssBuffer.append(value);
	}

	void getAccesskeys(StringBuffer rect) {
		appendCss(rect.toString());
	}

	String HtmlBorderName = JResource.getMessage("HTML_FIRST");

	private void flush() throws IOException, OutOfSpaceException {
		String fileName = _exportPath + "/" + _exportFileNameHeader + "_1"
				+ this.arraycopy;
		File file = auxinfo.getDiskStore().createFile(fileName);
		Writer writer = openFileWriter(fileName);
		writer.write("<!DOCTYPE html ");
		writer.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
		writer
				.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");
		writer
				.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		writer.write(this.fillRect());
		writer.write("\n<title>" + _exportFileNameHeader + "</title>\n</head>");
		writer.write("\n<frameset cols=\"20%,80%\">");
		writer.write("\n<noframes>");
		writer.write("\n<body>");
		writer.write("\n<h2>Frame Alert</h2>");
		writer.write("\n<p>");
		writer
				.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
		writer.write("<br />Link to <a href=\"" + this.generateString()
				+ "\">Non-frame version.</a></p>");
		writer.write("\n</body>");
		writer.write("\n</noframes>");
		writer.write("\n<frame src=\"" + format() + "\" name=\"index\" "
				+ "title=\"" + addAll + "\" /> ");
		writer.write("\n<frame src=\"" + generateString()
				+ "\" name=\"content\" title=\"" + add + _exportFileNameHeader
				+ "\" /> \n");
		writer.write("</frameset>");
		writer.write("\n</html>");
		auxinfo.getDiskStore().fileUpdated(file);
		writer.close();
	}

	String add = JResource.getMessage("HTML_ReportFrameTitleHead");

	String addAll = JResource.getMessage("HTML_TocFrameTitle");

	private String arraycopy = ".html";

	String LINKTAGET = JResource.getMessage("HTML_PREV");

	String NavigatorBarHeight = JResource.getMessage("HTML_NEXT");

	String RelativePosition = JResource.getMessage("HTML_LAST");

	private String get() {
		return _exportPath + File.separator + _exportFileNameHeader + "_11"
				+ this.arraycopy;
	}

	private String generateString() {
		return getUniqueFileName(1) + this.arraycopy;
	}

	private String format() {
		return _exportFileNameHeader + "_11" + this.arraycopy;
	}

	void endDiv() throws IOException {
		write("</div>");
	}

	StringBuffer buildBorderStyle(JRVisiableResult jrVR, ExpRect areaBound) {

		StringBuffer style = new StringBuffer();
		if (jrVR instanceof DSParagraphText) {
			return style;
		}
		// support the tables default border. 
		if (jrVR instanceof DSTable || jrVR instanceof DSColumn) {
			if (this.hasBooleanProperty(jrVR, "ShowBorder")) {
				areaBound.setBorderStyle(1, Color.BLACK, 1);
			}
		} else if (jrVR instanceof DSField) {
			int borderWidth = this.convertUnitToPixel(this.getIntProperty(jrVR,
					"BorderWidth"));
			Color lineColor = this.getColorProperty(jrVR, "BorderColor");
			boolean isFormula = false;
			boolean ret_b;
			ret_b = false;
			if (CCUtil.isChangeByFormularProperty(jrVR, "BorderWidth")
					|| CCUtil.isChangeByFormularProperty(jrVR, "BorderColor")) {
				isFormula = true;
			}

			//TOP 
			int topLineStyle = this.getIntProperty(jrVR, "TopLine");

			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "TopLine")) {
				areaBound.setTopBorder(borderWidth, lineColor,
						topLineStyle, false);
			} else {
				StringBuffer topstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, topLineStyle));
				if (topstr != null)
					style.append("border-top").append(":").append(topstr);
				areaBound.setTopBorder(borderWidth, lineColor,
						topLineStyle, true);
			}
			//TOP

			//LEFT
			int leftLineStyle = this.getIntProperty(jrVR, "LeftLine");
			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "LeftLine")) {
				areaBound.setLeftBorder(borderWidth, lineColor,
						leftLineStyle, false);
			} else {
				StringBuffer leftstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, leftLineStyle));
				if (leftstr != null)
					style.append("border-left").append(":")
							.append(leftstr);
				areaBound.setLeftBorder(borderWidth, lineColor,
						leftLineStyle, true);
			}
			//LEFT

			//BOTTOM
			int bottomLineStyle = this.getIntProperty(jrVR,
					"BottomLine");

			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "BottomLine")) {
				areaBound.setBottomBorder(borderWidth, lineColor,
						bottomLineStyle, false);
			} else {
				StringBuffer bottomstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, bottomLineStyle));
				if (bottomstr != null)
					style.append("border-bottom").append(":").append(
							bottomstr);
				areaBound.setBottomBorder(borderWidth, lineColor,
						bottomLineStyle, true);
			}
			//BOTTOM

			//RIGHT 
			int rightLineStyle = this
					.getIntProperty(jrVR, "RightLine");
			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "RightLine")) {
				areaBound.setRightBorder(borderWidth, lineColor,
						rightLineStyle, false);
			} else {
				StringBuffer rightstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, rightLineStyle));
				if (rightstr != null)
					style.append("border-right").append(":").append(
							rightstr);
				areaBound.setRightBorder(borderWidth, lineColor,
						rightLineStyle, true);
			}

			//RIGHT
		} else {
			final int TOP_LINE = 0;
			final int LEFT_LINE = 1;
			final int BOTTOM_LINE = 2;
			final int RIGHT_LINE = 3;

			final int fourlines = 4;
			final String[] linestype = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
			final String[] borderwidths = { "border-top-width",
					"border-left-width", "border-bottom-width", "border-right-width" };
			final String[] bordercolors = { "border-top-color",
					"border-left-color", "border-bottom-color", "border-right-color" };

			// 4 lines (Top,bottom,left,right);
			int[] lineStyles = new int[fourlines];
			int[] lineWidths = new int[fourlines];
			Color[] lineColors = new Color[fourlines];
			
			boolean isFormula = false;
			// lines are processed from right to top
			for (int line = fourlines - 1; line >= 0; line--) {
				lineStyles[line] = this.getIntProperty(jrVR, linestype[line]);
				lineWidths[line] = this.convertUnitToPixel(this.getIntProperty(
						jrVR, borderwidths[line]));
				lineColors[line] = this.getColorProperty(jrVR, bordercolors[line]);
				if (CCUtil.isChangeByFormularProperty(jrVR, linestype[line])
						|| CCUtil.isChangeByFormularProperty(jrVR,
								borderwidths[line])
						|| CCUtil.isChangeByFormularProperty(jrVR,
								bordercolors[line])) {
					isFormula = true;
				}
				if (isFormula) {
					StringBuffer linestr = this.fillColor(new ExpLineStyle(
							lineWidths[line], lineColors[line],
							lineStyles[line]));
					if (linestr != null)
						style.append(HtmlConstant.HtmlBorderName[line]).append(":")
								.append(linestr);
				}
				isFormula = false;
			}

			areaBound.setTopBorder(lineWidths[TOP_LINE],
					lineColors[TOP_LINE], lineStyles[TOP_LINE]);
			areaBound.setLeftBorder(lineWidths[LEFT_LINE],
					lineColors[LEFT_LINE], lineStyles[LEFT_LINE]);
			areaBound.setRightBorder(lineWidths[RIGHT_LINE],
					lineColors[RIGHT_LINE], lineStyles[RIGHT_LINE]);
			areaBound.setBottomBorder(
					lineWidths[BOTTOM_LINE], lineColors[BOTTOM_LINE],
					lineStyles[BOTTOM_LINE]);
		}

		if (jrVR instanceof DSSection) {

			if ((areaBound.getBottomBorder().getLineWidth() <= 0 || areaBound
					.getBottomBorder().getLineStyle().equals(
							ExpLineStyle.borderStyle[0]))
					&& hasBooleanProperty(jrVR, "ShowBottomLine")) {
				areaBound.setBottomBorder(1, Color.BLACK, 1);
			}
		}
		return style;
	}
	
	public String getFullGroupValue(DSSection vpost, String curGroup) {
		String group = null;
		if ((vpost.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL)
				|| (vpost.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL)) {
			if (vpost.groupLevel < pageIndex) {
				int p = -1;

				for (int i = 0; i < vpost.groupLevel; i++) {
					p = this.BORDERJOINT_ROUND.indexOf(
							'\u0007', p + 1);
				}

				BORDERJOINT_ROUND = p > 0 ? BORDERJOINT_ROUND.substring(
						0, p) : "";

			} else if (vpost.groupLevel == pageIndex) {
				BORDERJOINT_ROUND = BORDERJOINT_ROUND.substring(0,
						BORDERJOINT_ROUND
								.lastIndexOf('\u0007'));
			}
		} else
			return null;
		if (vpost.groupValue == null) {
			String v = BORDERJOINT_ROUND + '\u0007' + "NULL";

			BORDERJOINT_ROUND = v;
		} else {
			String v = BORDERJOINT_ROUND + '\u0007'
					+ vpost.groupValue.toString().trim();

			BORDERJOINT_ROUND = v;
		}
		pageIndex = vpost.groupLevel;
		CharBinaryFormat c = new CharBinaryFormat("XXXXXXXXX...");
		curGroup = curGroup + c.format(BORDERJOINT_ROUND);
		curGroup = getBackground(curGroup, '\u0007', "_");
		group = curGroup;
		return group;
	}

	private String BORDERJOINT_ROUND = "";

	String getBackground(String str, char ch, String s) {
		if (str == null)
			return "";
		int index = 0;
		int i = 0;
		if ((index = str.indexOf(ch)) != -1) {
			StringBuffer buf = new StringBuffer(str.length() + s.length());
			do {
				String substr = str.substring(i, index++);
				buf.append(substr);
				buf.append(s);
				i = index;
			} while ((index = str.indexOf(ch, index)) != -1);
			buf.append(str.substring(i));
			str = buf.toString();
		}
		return str;
	}

	protected boolean isInExportPageRange(int pageNumber) {
		boolean all2export = (_params.getExportPageNumberList() == null)
				& (_params.getExportPageNumberRange() == null);
		if (all2export)
			return true;
		int iSingleLen = 0;
		if (_params.getExportPageNumberList() != null) {
			iSingleLen = _params.getExportPageNumberList().length;
		}
		for (int i = 0; i < iSingleLen; i++) {
			if (pageNumber == _params.getExportPageNumberList()[i])
				return true;
		}

		int iRangeLen = 0;
		if (_params.getExportPageNumberRange() != null) {
			iRangeLen = _params.getExportPageNumberRange().length;
		}
		int startRange;
		int endRange;
		for (int i = 0; i < iRangeLen; i++) {
			int[] range = _params.getExportPageNumberRange()[i];
			startRange = range[0];
			endRange = range[1];
			if ((pageNumber >= startRange) & (pageNumber <= endRange))
				return true;
		}
		return false;
	}

	private List getAppletChartHtmlCodes(TOCNode parent, int exportPageNumber) {
		List rst = new ArrayList();
		if (parent == null)
			return rst;
		int page = parent.getPage();
		if (page == exportPageNumber) {
			rst.add(parent);
		}
		int size = parent.getNodeCount();
		for (int i = 0; i < size; i++) {
			rst.addAll(this.getAppletChartHtmlCodes(
					(TOCNode) parent.getNode(i), exportPageNumber));
		}
		return rst;
	}

	void getAppletProperties(int page) {
		if(JRLog.isTrace(JRLog.I))
			JRLog.trace(JRLog.I, "Enter into method: exportProcessMonitor");
		writeMonitorLog(new Integer(page) + "/" + this.totalPageCount);	
		if(JRLog.isTrace(JRLog.I))
			JRLog.trace(JRLog.I, "quit method: exportProcessMonitor");
	}

	private int getBgColor(Communicator comm, JRVisiableResult jrVRAt)
			throws JRStopEngineException {
		int bgColor = -1;
		int linkComm = jrVRAt.getLinkComm();
		if (linkComm != -1) {
			Communicator linkedcomm;
			if ((linkedcomm = comm.getLinkedComm(linkComm)) != null) {
				int linkedPage = linkedcomm.getLinkedPage(jrVRAt
						.getLinkCondition());
				if (linkedPage >= 0) {
					bgColor = getLinkedPageOffset(comm, linkComm,
							linkedPage);
					return bgColor;
				}
			}
		}
		return bgColor;
	}
    private long unitPixelCount = 0;
    HashMap sharedMap = new HashMap();
    private boolean exportingTable = false;
    
    // page offset of each linked communicator, filled on first lookup
    Hashtable pageOffsetCache = new Hashtable();

    /**
     * Returns the page offset of the communicator linked by the given index
     * plus the base value; the base alone if the linked one is not found.
     */
    private int getLinkedPageOffset(Communicator curComm, int tokenType, int ret)
    {
        // The lookup is skipped only when both the index and the base are -1; in that case the
        // base comes back unchanged.
        if (tokenType != -1 || ret != -1)
        {
            TreeIterater ti = new TreeIterater(new CommNode(_commu), false);
            Communicator cComm = curComm.getLinkedComm(tokenType);
            CommNode node;
            int getNumber = 0;
            // Walks the communicator tree in order and sums the page counts of every communicator
            // before the linked one. With trees of 3 and 5 pages ahead of it, the offset is 8 and
            // the result is 8 + ret.
            while ((node = (CommNode) ti.next()) != null)
            {
                Communicator tempComm = node.getComm();
                if (pageOffsetCache.get(cComm) != null)
                {
                    int tempNumber = ((Integer) pageOffsetCache.get(cComm)).intValue();
                    if (JRLog.isTrace(JRLog.T))
                    {
                        JRLog.trace(JRLog.T, "use time curComm : " + cComm);
                    }
                    return tempNumber + ret;
                }
                // The page count is read before the match test, but it is only added once the node
                // is known not to be the linked one.
                int pageNum = tempComm.getPageNum();
                if (tempComm == cComm)
                {
                    // The int is stored as an Integer, and line 111 reads it back that way.
                    pageOffsetCache.put(tempComm, getNumber);
                    return getNumber + ret;
                }
                getNumber += pageNum;
            }
        }
        return ret;
    }
    
    private String appendHtmlSuffix(String baseNmae){
    	return baseNmae+this.htmlSuffix;
    }


    private StringBuffer createBaseCss()
    {

    	StringBuffer content=new StringBuffer(5*1024);

        content.append("\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        content.append("\t ." + HtmlConstant.hyperlinkID + "{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        // Section 508 output adds a hover highlight and gives all headings the size of body text.
        if ( _params.isSect508Html()){
        	content.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			content.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
        }

        return content;
    }

    /**
     * get CSS file to write into
     *
     * @param filename Name of CSS file
     * @return Writer for the CSS file
     * @exception IOException
     */
    private Writer openFileWriter(String filename) throws IOException
    {
        Writer out = null;
        // The name is listed before the stream is opened, so it stays in the result list even if
        // opening the file throws.
        _rstFileList.add(filename);
		
        // Written in _encoding, which is UTF-8 unless changed.
        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), _encoding));
        return out;
    }
    
    String getHtmlFileName(int index){
    	return getFilenameHead(index) + htmlSuffix;
    }

    /**
     * write CSS file
     *
     * @exception IOException
     * @exception OutOfSpaceException
     */
    private void writeCssFile() throws IOException, OutOfSpaceException 
	{
        Writer fcss = null;
        String filename = "";
        // The PLS exporter always writes to the fixed name report.css; every other export uses the
        // file name header.
        if(!_params.getisPlsExporter()){
            filename = _exportPath + File.separatorChar + _exportFileNameHeader + ".css";
        }
        else
        {
        	filename = _exportPath + File.separatorChar + "report.css";
        }
		
        fcss = openFileWriter(filename);
        File cssFile = auxinfo.getDiskStore().createFile(filename);
        fcss.write(_cssBuffer.toString());
		
        // The disk store is told about the file only after the whole CSS buffer has been written.
        auxinfo.getDiskStore().fileUpdated(cssFile);
		
        fcss.close();
    }
    
    protected String getFilenameHead(int index){
    	String uniqueName=getUniqueFileName(index);
    	return _exportPath + File.separatorChar + uniqueName;
	}
    
    private String getUniqueFileName(int i)
    {
        String fname="";
        StringBuffer fnameb = new StringBuffer(_exportFileNameHeader);
        // Page 0, or every page in single-file mode, gets the bare header, with "_12" added for
        // DHTML. This form is not escaped.
        if ((!_params.IsExportToMultiFiles()) || (i == 0))
        {
        	if(_params.isDhtml())
        	{
        		fnameb.append("_12");
        	}
             fname=fnameb.toString();
        }
        else
        {
        	if(_params.isDhtml())
        	{
        		fnameb.append("_12");
        	}
            // Later pages get the index as well. For header "rpt" in DHTML at index 3 this gives
            // "rpt_12_3", which is then escaped.
            fnameb.append("_"+i);
            fname=HtmlUtil.escapeFileName(fnameb.toString());
        }
        return fname;
    }

    protected String getStringPropertyByName(JRObjectResult textObj,
            String name)
    {
        return CCUtil.getStringPropertyByName(textObj, name);
    }

    boolean hasBooleanProperty(JRObjectResult ccr, String name)
    {
		return CCUtil.getBooleanPropertyByName(ccr, name);
	}

    Color getColorProperty(JRObjectResult dsElement, String proName)
    {
        return CCUtil.getColorPropertyByName(dsElement,proName);
    }

    int getIntProperty(JRObjectResult objectResult , String propertyName){
    	return CCUtil.getIntPropertyByName(objectResult,propertyName);
    }

   protected int convertUnitToPixel(int unit) 
   {
       return Unit.convertUnitToPixel(unit, _resolution);
   }
   
   void writeBuffer(StringBuffer buf) throws IOException{
   		write(buf.toString());
   }


/**
 * Returns null for a null binary value. Toolkit.createImage may finish loading the image after it
 * returns.
 */
public Image getImageFromBytes(DbBinary ba) {
	if (!ba.isNull()) {
		byte[] pictData = ba.get();
		return Toolkit.getDefaultToolkit().createImage(pictData);
	} else {
		return null;
	}
}

/**
 * Exports a table object either as absolutely positioned divs
 * or as an HTML table, depending on the parameters.
 *
 * @param dsStyleBefore
 */
private void exportTableObject(DSTableObject dsStyleBefore) throws Exception {
    
    exportingTable = true;
    // Section 508 output always uses HTML tables, whatever the HTML-table setting says. The inline
    // panel check comes before the horizontal check.
    if ((_params.isUseHtmlTable())||(_params.isSect508Html()))
    {
        if (dsStyleBefore.hasInlinePanel())
        {
            exportInlinePanelTable(dsStyleBefore);
        }
        else if (dsStyleBefore.isHorizontal())
        {
            exportHorizontalTable(dsStyleBefore);
        }
        else
        {
            exportHtmlTable(dsStyleBefore);
        }
    }
    else
    {
	        exportAbsoluteTable(dsStyleBefore);
	    }
    exportingTable = false;
}
private void exportHorizontalTable(DSTableObject dsStyleBefore) 
{
	HtmlTableExporter hsExporter = new HtmlTableExporter(_commu, _params);
	// The table exporter works on this exporter's writer, maps and counters. Its state must be
	// copied back afterwards, because primitive fields such as idIndex and the page count are
	// copied by value only.
	copyStateTo(hsExporter);
    try
    {
        hsExporter.exportNewTableWith_2008horizontal(dsStyleBefore);
    }
    catch (JRInterruptedException ex)
    {
       if (JRLog.isError(JRLog.E))
       {
           JRLog.error(JRLog.E, "html JRInterruptedException", ex);
       }
       // An interruption is passed on; other failures are logged and the export goes on with
       // whatever state the table exporter reached.
       throw ex;
   }catch (Exception e)
    {
        if (JRLog.isError(JRLog.E))
        {
            JRLog.error(JRLog.E, e);
        }
    }
	
	copyStateFrom(hsExporter);
	// needChartJar is only ever set here, never cleared, so one chart-bearing table is enough to
	// mark the export.
	if (hsExporter.hasChartJar()) {
		needChartJar=true;
	}
	
}
/**
 * Takes the export state back from the table exporter.
 * 
 * @param hsExporter
 */
void copyStateFrom(HtmlTableExporter hsExporter) {
	this.writer=hsExporter.writer;
	this._cssBuffer=hsExporter._cssBuffer;
	this._rstFileList = hsExporter._rstFileList;
	this._imgPool=hsExporter._imgPool;
	this._cssBuffer=hsExporter._cssBuffer;
	this._styleTable =hsExporter._styleTable;
	this.sharedMap = hsExporter.sharedMap;
	this._idToStyleTable = hsExporter._idToStyleTable;
	this.exportCache=hsExporter.exportCache;
	this._resolution =hsExporter._resolution;
	this.imageEngine=hsExporter.imageEngine;
	this._exportPath =hsExporter._exportPath;
	this._currentProcessPageCount =hsExporter._currentProcessPageCount;
	
	this._exportFileNameHeader=hsExporter._exportFileNameHeader;
	this.idIndex=hsExporter.idIndex;
}
/**
 * Hands the export state over to the table exporter.
 * 
 * @param hsExporter
 */
void copyStateTo(HtmlTableExporter hsExporter) {
	hsExporter.writer=this.writer;
	hsExporter._cssBuffer=this._cssBuffer;
	hsExporter._rstFileList = this._rstFileList ;
	hsExporter._imgPool = this._imgPool;
	hsExporter._cssBuffer = this._cssBuffer;
	hsExporter._styleTable = this._styleTable ;
	hsExporter.sharedMap= this.sharedMap;
	hsExporter._idToStyleTable= this._idToStyleTable;
	hsExporter.exportCache= this.exportCache;
	hsExporter._resolution = this._resolution;
	hsExporter.imageEngine= this.imageEngine;
	hsExporter._exportPath = this._exportPath ;
	hsExporter._currentProcessPageCount = this._currentProcessPageCount;
	
	hsExporter._exportFileNameHeader = this._exportFileNameHeader;
	hsExporter.idIndex = this.idIndex ;
}

/**
 * Exports a table object that has an inline panel.
 * 
 * @param co
 * @throws IOException
 */

void exportInlinePanelTable(DSTableObject co)
	throws IOException
{
	// Objects the export cache rejects produce no markup at all.
	if (!exportCache.isExport(co)) 
		return;


	ExpRect rect=new ExpRect();
	String isExportObjectRect=setRect(co,rect,true,true);
	
	String styleID = getStyleID(co);
	writeRectCSS(styleID, rect,null);
	write("<table cellpadding=\"0\" cellspacing=\"0\""+" class=\""+styleID+"\"");
	// writeRectStyle opens the style attribute, and line 413 closes it, so any extra rect text
	// must be written between them.
	writeRectStyle(rect);

	if (isExportObjectRect!=null){
		write(isExportObjectRect);
	}
	write( "position:absolute;\" ");
	write(getObjectAttributes(co));
	if(_params.isSect508Html())
	{
		write(getHtmlAttribute(co,"Summary"));
	}
	write(">");

	HtmlTableExporter hsExporter = new HtmlTableExporter(_commu, _params);
        // Size is handed over in pixels, not report units.
        int width = convertUnitToPixel(co.getWidth());
        int height = convertUnitToPixel(co.getHeight());
    
	copyStateTo(hsExporter);
    try
    {
	    writeNewlineIndent();
		hsExporter.writeVGHTable(co,width, height);
	    outdent();
    }
    catch(InstantiationException ex)
    {
         if (JRLog.isError(JRLog.E))
         {
             JRLog.error(JRLog.E, ex);
         }
        }
    catch(IllegalAccessException ex1)
    {
         if (JRLog.isError(JRLog.E))
         {
             JRLog.error(JRLog.E, ex1);
         }
        }
    catch(ClassNotFoundException ex2)
    {
         if (JRLog.isError(JRLog.E))
         {
             JRLog.error(JRLog.E, ex2);
         }
        }
    catch (JRStopEngineException ex3)
    {
        if (JRLog.isError(JRLog.E))
        {
            JRLog.error(JRLog.E, ex3);
        }
    }catch (IOException ex4)
    {
        if (JRLog.isError(JRLog.E))
        {
            JRLog.error(JRLog.E, ex4);
        }
    }
    catch (JRInterruptedException ex5)
    {
        if (JRLog.isError(JRLog.E))
        {
            JRLog.error(JRLog.E, "html JRInterruptedException", ex5);
        }
        
        // Only an interruption stops the export; every other failure is logged, and the closing
        // tag below is still written so the markup stays balanced.
        throw ex5;
    } catch (Exception ex6)
    {
        if (JRLog.isError(JRLog.E))
        {
            JRLog.error(JRLog.E, ex6);
        }
    }
	copyStateFrom(hsExporter);
	if (hsExporter.hasChartJar()) {
		needChartJar=true;
	}
	
	writeNewlineIndent();
	write("</table>");
	outdent();

}
private ArrayList escapedFileNames = new ArrayList();
private ArrayList existingFiles = new ArrayList();

/**
 * Exports a table object as an HTML table.
 *
 * @param co
 */
private void exportHtmlTable(DSTableObject co) throws Exception{
	if (!exportCache.isExport(co)) 
		return;


	ExpRect rect=new ExpRect();
	
	String isExportObjectRect=setRect(co,rect,true,true);
	
	String styleID = getStyleID(co);
	writeRectCSS(styleID, rect,null);
	write("<table cellpadding=\"0\" cellspacing=\"0\""+" class=\""+styleID+"\"");
	writeRectStyle(rect);

	if (isExportObjectRect!=null){
		write(isExportObjectRect);
	}
	write( "position:absolute;\" ");
	write(getObjectAttributes(co));
	if(_params.isSect508Html())
	{
		write(getHtmlAttribute(co,"Summary"));
	}
	write(">");

        // Attachments are written after the opening tag and before the first row.
        exportTableAttachments(co);

	VisibleRowTable vrt=VisibleRowTable.getInstance(co,null,(byte)5);
        
	List listRow=new ArrayList();
	List picture=new ArrayList();
    double absoluteX = co.getX();
    double absoluteY = co.getY();
    while(vrt.hasMoreChild()){
        LogicObj lobj=vrt.nextChild();
        // Type 0 is a logical row and becomes a tr element. Type 1 entries skip the closing tr
        // below as well, since none was opened.
        if(lobj.getType()==LogicObj.ROW){
            LogicRow lrow=(LogicRow)lobj;
            DSTableRow dsRowTable= lrow.getRow();
            ExpRect trrect=new ExpRect();

            String isExportRowRect=setRect(dsRowTable, trrect,true,true);

            String trID=getStyleID(dsRowTable);
            writeRectCSS(trID, trrect,null);
		
            //write tr
            indent();
            write("<tr class=\"" + trID + "\"");

            if (isExportRowRect!=null){
                write(" style=\"");
                write(isExportRowRect);
                write("\"");
            }

            write(getObjectAttributes(dsRowTable));
            write(" >");
            drawRectBackgroundPattern(trrect, dsRowTable);
			dsRowTable.isTableHeader();
            
			while (lrow.hasMoreChild()){
                TableCellWrap lc = lrow.nextChild();
                DSTableCell ccr = lc.getDSCell();
                // The th or td choice follows the row's table-header flag, not the cell's own.
                exportNewTableCell(ccr, dsRowTable.isTableHeader(), lc);
            }
            
        }
        else if(lobj.getType()==LogicObj.GROUP){
             // no row is written for these entries
             continue;
           }

           //write /tr
           writeNewlineIndent();
           write("</tr>");
           outdent();
    }
    writeNewlineIndent();
    write("</table>");
    outdent();
}

public void exportNewTableCell(DSTableCell ccr, boolean isTH, TableCellWrap lc) throws IOException, JRStopEngineException, OutOfSpaceException 
{
    ExpRect rect= new ExpRect();
    
    String isExportCellRect=setRect(ccr, rect,true,true);

    String tdStyleID=getStyleID(ccr);
    // Cell CSS is written only for cached cells, but the cell markup is always written.
    if (exportCache.isExport(ccr)) writeRectCSS(tdStyleID, rect,null);

    
    indent();
    if(isTH)
    {
    	write("<th ");
    }
    else
    {
    	write("<td ");
    }

    // colspan and rowspan are always written, even when they are 1.
    write("colspan=\"" + ccr.getColSpan()+"\" ");
    write("rowspan=\"" + ccr.getRowSpan()+"\" ");

    write(" class=\"" + tdStyleID + "\"");
    writeSizeStyle(rect);

    if (isExportCellRect!=null){
        write(isExportCellRect);
    }
    write("\" ");
    writeTableCellAttributes(ccr);
    write(">");

    indent();
    write("<div ");
    writeSizeStyle(rect);

    // The inner div is relatively positioned at 0,0, so the absolutely positioned children are
    // placed against the cell rather than the page.
    write( "position:relative;"
            + "left:0px;"
            + "top:0px;"
            + " \" >");

	
    List cells=lc.getChildren();
    for(int i=0;i<cells.size();i++){
        JRObjectResult ccr1=(JRObjectResult)cells.get(i);
        	exportElement(ccr1);
    }
    writeNewlineIndent();
    outdent();
    write("</div>");
    writeNewlineIndent();
    if(isTH){
    	write("</th>");
    	}
    else{
    	write("</td>");
    }
 
    outdent();

}

/**
 * Sets the borders of the rect from the cell's borders, or clears them.
 * 
 * @param rect
 * @param rc
 */
protected void reSetBorderStyle(RectCell rect, ExpRect rc) {
	// A missing border is written as width 0, no color and style 0. A present one has its width
	// converted to pixels.
	if (!rect.hasBottomBorder())
		rc.setBottomBorder(0, null, 0);
	else{
		rc.setBottomBorder(convertUnitToPixel(rect.getBottomBorderWidth()),
				rect.getBottomBorderColor(), rect.getBottomBorderStyle());
	}
	if (!rect.hasTopBorder())
		rc.setTopBorder(0, null, 0);
	else{
		rc.setTopBorder(convertUnitToPixel(rect.getTopBorderWidth()),
				rect.getTopBorderColor(),rect.getTopBorderStyle());
	}
	if (!rect.hasLeftBorder())
		rc.setLeftBorder(0, null, 0);
	else{
		rc.setLeftBorder(convertUnitToPixel(rect.getLeftBorderWidth()),
				rect.getLeftBorderColor(),rect.getLeftBorderStyle());
	}
	if (!rect.hasRightBorder())
		rc.setRightBorder(0, null, 0);
	else{
		rc.setRightBorder(convertUnitToPixel(rect.getRightBorderWidth()),
				rect.getRightBorderColor(),rect.getRightBorderStyle());
	}
}

/**
 * Exports a table object as absolutely positioned divs.
 * 
 * @param co
 * @throws IOException
 * @throws JRStopEngineException
 * @throws OutOfSpaceException
 */
private void exportAbsoluteTable(DSTableObject co)
	throws IOException, JRStopEngineException, OutOfSpaceException
{
	
	if (!exportCache.isExport(co)) {
		return;
	}
	ExpRect rect = new ExpRect();
	String isExportObjectRect=setRect(co,rect,true,true);
	String styleID = getStyleID(co);
	writeRectCSS(styleID, rect,null);
	write("<div class=\"" + styleID + "\"");
	
	writeRectStyle(rect);

	if (isExportObjectRect!=null){
		write(isExportObjectRect);
	}
	// The table div sits at z-index 1, its row divs at 2, and cells use getZIndex.
	write("position:absolute;z-index:1;\" ");
	write(getObjectAttributes(co));
	
	
	if(_params.isSect508Html())
	{
		write(getHtmlAttribute(co,"Summary"));
	}
	write(">");

	DrawingTable dt=DrawingTable.getInstance(co,null,(byte)2);
	Row row;
	DSTableRow dsRowTable = null;
	String isExportRowRect ;
	int xOffset = 0;
	int yOffset = 0;
	// expanded content cells and merged cells are written after all rows
	List specialCells = new ArrayList();
	List mergedCells = new ArrayList();
	while (dt.hasMoreChild())  {
	   row = dt.nextChild();
	   dsRowTable = row.getDSRow();

	   int tmpTop = xOffset + row.getX();
	   int tmpLeft = yOffset + row.getY();
	   ExpRect trRect = new ExpRect();
		

	   isExportRowRect = setRect(dsRowTable, trRect, true, true);
	   int tmpX = 0;
	   int tmpY = 0;
	   // If the table has a visible left border, the row is pulled left by that border's pixel
	   // width. For example, a row at 40px with a 2px border is placed at 38px. No shift happens
	   // when the style is borderStyle[0], the width is 0 or the color is null.
	   if (rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
	       tmpX = convertUnitToPixel(tmpTop);
	   else if (rect.getLeftBorder().getLineWidth() == 0
	           || rect.getLeftBorder().getColor() == null)
	       tmpX = convertUnitToPixel(tmpTop);
	   else
	       tmpX = convertUnitToPixel(tmpTop) - rect.getLeftBorder().getLineWidth();
	   // y goes through the same tests, using the top border.
	   if (rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
	       tmpY = convertUnitToPixel(tmpLeft);
	   else if (rect.getTopBorder().getLineWidth() == 0
	           || rect.getTopBorder().getColor() == null)
	       tmpY = convertUnitToPixel(tmpLeft);
	   else
	       tmpY = convertUnitToPixel(tmpLeft) - rect.getTopBorder().getLineWidth();
	   trRect.setRect(tmpX,
	           tmpY,
                         convertUnitToPixel(row.getWidth()),
                         convertUnitToPixel(row.getHeight()));

	   String rowID = getStyleID(dsRowTable);
	   //write out row CSS 
	   writeRectCSS(rowID, trRect,null);
	   write("<div class=\"" + rowID + "\"");
	   writeRectStyle(trRect);
	   if (isExportRowRect!=null)
                          write(isExportRowRect);
	   //position
	   write("position:absolute;z-index:2;\"");
	   write(">\n");
	   drawRectBackgroundPattern(trRect, dsRowTable);
	   while (row.hasMoreChild())
       {
          RectCell cell = row.nextChild();
          // Merged cells are set aside and written after every row, straight inside the table div,
          // positioned from their parent row.
          if (cell.isMerged())
          {
              mergedCells.add(cell);
              continue;
          }
          writeCellStart(cell,0,0,cell.getBackground());

               while (cell.hasMoreChild())
               { // loop over content cell 
                   ContentCell contentCell = cell.nextChild();
                   // Expanded content is set aside rather than written inside its cell div; it is
                   // placed later from the row and cell offsets.
                   if(contentCell.isExpand()==true){
                      specialCells.add(contentCell);
                   }
                   else
                   {
                      exportCellContent(0, 0, contentCell);
                      
                   }
            }//end of while loop over content cell
               write("</div>\n");
           }
	      write("</div>\n");
	  } 
	for (int i = 0; i < mergedCells.size(); i++) {
		RectCell cell = (RectCell) mergedCells.get(i);
		Row parent = cell.getParent();
		int tmpTop = parent.getX();
		int tmpLeft = parent.getY();
		int tmpX = 0;
		int tmpY = 0;
		if (rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
		    tmpX = convertUnitToPixel(tmpTop);
		else if (rect.getLeftBorder().getLineWidth() == 0
		       || rect.getLeftBorder().getColor() == null)
		    tmpX = convertUnitToPixel(tmpTop);
		else
		    tmpX = convertUnitToPixel(tmpTop) - rect.getLeftBorder().getLineWidth();
		if (rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
		    tmpY = convertUnitToPixel(tmpLeft);
		else if (rect.getTopBorder().getLineWidth() == 0
		       || rect.getTopBorder().getColor() == null)
		    tmpY = convertUnitToPixel(tmpLeft);
		else
		    tmpY = convertUnitToPixel(tmpLeft) - rect.getTopBorder().getLineWidth();
		// The merged cell div carries the row position, so its content is written at offset 0,0
		// inside it.
		writeCellStart(cell,tmpX,tmpY,cell.getBackground());
		while (cell.hasMoreChild()) 
            {
           ContentCell lc = cell.nextChild();
                                   exportCellContent(0,0,lc);  // loop over content cell
            }//end of while loop over content cell
		write("</div>\n");
	}
	for (int i = 0; i < specialCells.size(); i++) {
		ContentCell cell = (ContentCell) specialCells.get(i);
		// Offset equals the row position plus the cell position within the row.
		exportCellContent(cell.getParent().getParent().getX()+cell.getParent().getX() ,cell.getParent().getParent().getY()+cell.getParent().getY(), cell);
	}
	write("</div>\n");
}

/**
 * Writes the opening div of an absolutely positioned cell.
 *
 * @param absoluteCell
 * @throws IOException 
 */
private void writeCellStart(RectCell absoluteCell,int x, int y, Color color) throws IOException {
	
	ExpRect rect = new ExpRect();

	JRVisiableResult dsTableCell = absoluteCell.getDSTableCell();
	Object parent=dsTableCell.getParent();
	int tmpLeft = 0;
	int tmpTop = 0;
	if(parent instanceof JRVisiableResult )
	{
		JRVisiableResult vr=(JRVisiableResult)parent;
		tmpLeft = getLeftBorderWidth(vr);
		tmpTop = getTopBorderWidth(vr);
	}

	int axisX = convertUnitToPixel(absoluteCell.getX());
	int axisY = convertUnitToPixel(absoluteCell.getY());
	// Width and height stay in report units until line 867. Each border with a nonzero style is
	// taken off first: 100 wide with left and right borders of 2 gives 96, then converted.
	int axisW = absoluteCell.getWidth();
	int axisH = absoluteCell.getHeight();
	// x and y are pixel offsets added after the cell position has been converted.
	axisX = x+axisX;
	axisY = y+axisY;

	if (absoluteCell.getLeftBorderStyle()!=0){
		axisW = axisW - absoluteCell.getLeftBorderWidth();
	}
	if (absoluteCell.getRightBorderStyle()!=0){
		axisW = axisW - absoluteCell.getRightBorderWidth();
		}
	if (absoluteCell.getTopBorderStyle()!=0){
		axisH = axisH - absoluteCell.getTopBorderWidth();
		}
	if (absoluteCell.getBottomBorderStyle()!=0){
			axisH = axisH - absoluteCell.getBottomBorderWidth();
		}
	
	// The cell is moved back by the parent's left and top border widths.
	rect.setRect(axisX - tmpLeft, axisY - tmpTop , convertUnitToPixel(axisW),convertUnitToPixel(axisH));
	String absoluteCellRect = setRect(absoluteCell.getDSTableCell(),rect);
	String absoluteCellID=getStyleID(absoluteCell);

		// Runs after setRect, so the borders written to CSS are the RectCell's own.
		reSetBorderStyle(absoluteCell,rect);

	writeRectCSS(absoluteCellID, rect,null);

	//write out cell CSS 
	write("<div class=\"" + absoluteCellID + "\"");

	writeRectStyle(rect);

	if (absoluteCellRect!=null){
		write(absoluteCellRect);
	}
	write("position:absolute;z-index:" + getCellZIndex(absoluteCell) + ";\"");
	write(">\n");


}
    private File outputFile;
    Map resultMap = new HashMap();
    // nesting depth of group bounds met while exporting table cells
    private int initImageEngine = 0;
    private int lastIndex = -1;
    boolean footerPending = false;
    Map containerMap = new HashMap();
    Map pageMap = new HashMap();
    Map imageMap = new HashMap();
    private boolean firstWrite = true;

    /**
     * A merged cell is stacked one z-index above its table cell, so it is drawn over the cells it
     * spans.
     */
    private int getCellZIndex(RectCell rectCell) {
        if (rectCell.isMerged()) {
            return getZIndex(rectCell.getDSTableCell()) + 1;
        } else {
            return getZIndex(rectCell.getDSTableCell());
        }
    }

    private void exportCellContent(int pageIndex, int pageInfos, ContentCell contentCell) throws JRStopEngineException, IOException, OutOfSpaceException {
        JRObjectResult dsObject = contentCell.getSimpleObject();
        exportExpandableTableElements(dsObject, pageIndex, pageInfos, contentCell);
    }

    /**
     * x and y are report-unit offsets added to the cell position before one pixel conversion. The
     * box covers the whole cell, and the content offsets are passed on separately.
     */
    void exportCellField(DSField dsField, int x, int y, ContentCell contentCell) throws IOException, JRStopEngineException, OutOfSpaceException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(x + contentCell.getX())
                , convertUnitToPixel(y + contentCell.getY())
                , convertUnitToPixel(contentCell.getWidth())
                , convertUnitToPixel(contentCell.getHeight()));
        String props = setRect(dsField, rect);
        exportRenderedObject(dsField, exportCache.getRender(dsField), rect, props, convertUnitToPixel(contentCell.getContentX()), convertUnitToPixel(contentCell.getContentY()));
    }

    /**
     * Sliders are never inside a cell, so their content offsets are zero. Invisible sliders and
     * sliders the cache rejects write nothing.
     */
    private void exportSlider(DSSlider dsSlider) throws JRStopEngineException, IOException, OutOfSpaceException {
        Render render = dsSlider.getRender();
        if (isInvisibleObj(dsSlider)) {
            return;
        }
        if (!exportCache.isExport(dsSlider)) {
            return;
        }
        ExpRect rect = new ExpRect();
        String props = setRect(dsSlider, rect, true, true);
        exportRenderedObject(dsSlider, render, rect, props, 0, 0);
    }

    private long startTime = 0;
    private long endTime = 0;

    /**
     * The shadow box is shifted by the shadow width on both axes and reduced by it in size. Its
     * right and bottom borders of that width form the visible shadow. For example, a
     * 100-pixel-wide object with a 4-pixel shadow gives a 96-pixel box starting 4 pixels in.
     */
    protected void drawObjectShadow(JRVisiableResult dsObject, int absoluteTop, int absoluteLeft, int width, int height) throws IOException {
        if (hasShadow(dsObject)) {
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            Rectangle rect = getPixelBounds(dsObject);

            ExpRect shadowRect = new ExpRect(absoluteTop + shadowWidth, absoluteLeft + shadowWidth, width - shadowWidth, height - shadowWidth);
            // A shadow box that becomes too small after the shrink is not written.
            if (isInvisibleRectSize(shadowRect)) {
                return;
            }
            String style = null;
            Color shadowColor = getColorProperty(dsObject, "ShadowColor");
            shadowRect.setRightBorder(shadowWidth, shadowColor, 1);
            shadowRect.setBottomBorder(shadowWidth, shadowColor, 1);
            writeDivStart("s" + getStyleID(dsObject), shadowRect, style, null, null, false);
            endDiv();
            writeNewlineIndent();
        }
    }

    /**
     * When the background is set by a formula, it is emitted as HTML background tags placed ahead
     * of the border style. Otherwise the colour goes on the rect. If the tag helper returns null,
     * only the border style is returned.
     */
    protected String setRect(JRVisiableResult dsObject, ExpRect expRect) {
        String htmlBgColor = new String();
        Color bgColor = getColorProperty(dsObject, "Background");
        if (CCUtil.isChangeByFormularProperty(dsObject, "Background")) {
            htmlBgColor = HtmlUtil.getHtmlBgColorTags(bgColor);
        } else {
            expRect.setBgColor(bgColor);
        }
        String styleID;
        if (htmlBgColor == null) {
            styleID = buildBorderStyle(dsObject, expRect).toString();
        } else {
            styleID = htmlBgColor + buildBorderStyle(dsObject, expRect);
        }
        return styleID;
    }

    protected void exportRender
            (Render render, JRVisiableResult dsObject, int pageIndex, int pageInfos) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (render instanceof RenderText) {
            exportRenderText((RenderText) render, dsObject, pageIndex, pageInfos);
        } else {
            exportFieldLink(render, dsObject, pageIndex, pageInfos);
        }
    }

    /**
     * Here pageIndex and pageInfos are pixel offsets added after conversion, unlike the cell
     * methods, which add them in report units before converting. Only a DSField can open a link
     * anchor, and bool records whether " </a>" must be written on each exit path.
     */
    private void exportRenderText(RenderText render, JRObjectResult result, int pageIndex, int pageInfos) throws IOException, JRStopEngineException {
        boolean bool = false;
        if (result instanceof DSField) {
            bool = exportFieldLink((DSField) result);
        }

        boolean isTransferToHtml = CCUtil.getBooleanPropertyByName(result, "TransWhileToHtml");
        // Without TransWhileToHtml, the whole result text is written in one piece, with its markup
        // characters escaped (spaces stay breakable) and no per-line spans.
        if (!isTransferToHtml) {
            write(escapeAttribute(result.toString()));
            if (bool) {
                write(" </a>");
            }
            return;

        }
        StringBuffer style = new StringBuffer();
        String styleID = null;
        if (!_params.isSect508Html()) {
            if (isTransferToHtml) {
                style.append("white-space:nowrap;");
            }
            if (result instanceof JRVisiableResult) {
                String[] pair = getTextStyle((JRVisiableResult) result);
                // The text CSS class is the object's style ID plus "rt", so it gets its own rule
                // apart from the object's style.
                styleID = new StringBuffer(50).append(getStyleID(result)).append("rt").toString();
                writeRectCSS(styleID, null, pair[0]);

                style.append(pair[1]);
            }
        }
        Vector text = render.getVLines();
        int[][] offsets = render.getEveryLinePos();
        // A render with no lines or no line positions still yields one empty full-size span, so a
        // linked object keeps its hand cursor.
        if (text == null || offsets == null) {
            if (bool) {
                write("<span style=\"cursor:hand;");
            } else {
                write("<span style=\"");
            }
            write("width:100%;height:100%;\"></span>");
        } else for (int i = 0; i < text.size(); i++) {
            String textLine = (String) text.get(i);
            textLine = HtmlUtil.HTMLEncode(textLine);

            // The line position is the pixel offset plus the converted line offset, minus the
            // object's border width. For example, a pageIndex of 10, an offset that converts to 25
            // and a 2-pixel left border give left:33px.
            int left = pageIndex + convertUnitToPixel(offsets[i][0]) - getLeftBorderWidth((JRVisiableResult) result);
            int top = pageInfos + convertUnitToPixel(offsets[i][1]) - getTopBorderWidth((JRVisiableResult) result);

            if (!_params.isSect508Html()) {
                StringBuffer buf = new StringBuffer(100);
                buf.append("<span ");
                if (styleID != null) {
                    buf.append("class=\"" + styleID + "\" ");
                }
                buf.append("style=\"");
                buf.append(style);
                if (bool) {
                    buf.append("cursor:hand;");
                }
                buf.append("position:absolute;").append("left:").append(left).append("px;")
                        .append("top:").append(top).append("px;");
                // Overflow type 0 lets text spill past its span; any other value clips it.
                if (_params.getOverflowType() == 0) {
                    buf.append("overflow:visible;\">");
                } else {
                    buf.append("overflow:hidden;\">");
                }
                // An empty line is written as &nbsp; so its span is not empty.
                if (textLine != null && !textLine.equals("")) {
                    buf.append(textLine);
                } else {
                    buf.append("&nbsp;");
                }
                buf.append("</span>");
                writeBuffer(buf);

            } else {
                // In Section 508 mode, lines are written as plain encoded text separated by <br/>,
                // with no class, style or absolute position.
                write(textLine);
                write("<br/>");
            }
        }
        if (bool) {
            write(" </a>");
        }
    }


    /**
     * DSGroup entries are only markers: flag -1 opens a group bound and 1 closes one, changing the
     * nesting depth. They never produce output. Every other object is written only if the export
     * cache accepts it, and indent and outdent bracket its markup.
     */
    protected void exportExpandableTableElements(
            JRObjectResult dsObject, int pageIndex, int pageInfos, ContentCell cc)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        if (dsObject instanceof DSGroup) {
            int flag = ((DSGroup) dsObject).getFlag();
            if (flag == -1) {
                initImageEngine++;
            } else if (flag == 1) {
                initImageEngine--;
            }
            return;
        }
        if (!exportCache.isExport(dsObject)) {
            return;
        }
        indent();
        writeDebugInfo(dsObject);
        if (dsObject instanceof DSField) {
            exportCellField((DSField) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSSection) {
        } else if (dsObject instanceof DSPicture) {
            int type = dsObject.getObjectType();
            // Only picture types 128 (image) and 129 (rectangle) produce output; other picture
            // types write nothing.
            if (type == DSTemplatible.PICTURE) {
                exportCellPicture((DSPicture) dsObject, pageIndex, pageInfos, cc);
            } else if (type == DSTemplatible.MEDIAFIELD) {
                exportCellPictureRect((DSPicture) dsObject, pageIndex, pageInfos, cc);
            }
        } else if (dsObject instanceof DSColumn) {
        } else if (dsObject instanceof DSChartPlatform) {
            exportChart((DSChartPlatform) dsObject);
        } else if (dsObject.getObjectType() == DSTemplatible.UDO) {

            drawPageNumber((JRVisiableResult) dsObject);

        } else if (dsObject instanceof DSBarcode) {
            exportCellBarcode((DSBarcode) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSParagraphText) {
            exportCellParagraphText((DSParagraphText) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSParagraph) {
            exportCellParagraph((DSParagraph) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSTableObject) {
        } else if (dsObject instanceof DSSubReport) {
        } else if (dsObject instanceof DSShape) {
        }
        outdent();
    }

    private void exportCellBarcode(DSBarcode dsBarcode, int pageIndex, int pageInfos, ContentCell cc) {
    }

    /**
     * Page offset, cell position, content offset and the paragraph's own position are summed in
     * report units, then converted once.
     */
    private void exportCellParagraphText(DSParagraphText dsPara, int pageIndex, int pageInfos, ContentCell cc) throws IOException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(pageIndex + cc.getContentX() + cc.getX() + dsPara.getX())
                , convertUnitToPixel(pageInfos + cc.getContentY() + cc.getY() + dsPara.getY())
                , convertUnitToPixel(dsPara.getWidth())
                , convertUnitToPixel(dsPara.getHeight()));
        String props = setRect(dsPara, rect);
        fillPattern(dsPara, rect, new StringBuffer().append(props).append("z-index:").append(getZIndex(dsPara)).append(";").toString());
    }

    private void exportCellParagraph(DSParagraph dsComm, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportCellContainer(dsComm, pageIndex, pageInfos, cc);
    }

    /**
     * Containers with zero or negative width or height are skipped. Paragraphs bypass the cache
     * check here because they are reached through exportExpandableTableElements, which has already
     * checked them.
     */
    void exportCellContainer(DSContainer dsContainer, int pageIndex, int pageInfos, ContentCell contentCell) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (dsContainer.getWidth() <= 0 || dsContainer.getHeight() <= 0) {
            return;
        }
        if (!(dsContainer instanceof DSParagraph)) {
            if (!exportCache.isExport(dsContainer)) {
                return;
            }
        }
        // A section gets a shadow only once a group value has been exported; any other container
        // always gets one.
        if (!(dsContainer instanceof DSSection) || (dsContainer instanceof DSSection && groupValueExported)) {
            drawObjectShadow(dsContainer);
        }
        drawExpandableDSContainerHeader(dsContainer, pageIndex, pageInfos, contentCell);
        equalsIgnoreCase(dsContainer);
        writeNewlineIndent();

        // The footer closes the container tag before endDiv closes the clipping div that the
        // header opened for an expanded cell. Reversing these would leave the tags unbalanced.
        drawContainerFooter();

        if (contentCell.isExpand()) {
            endDiv();
        }
    }

    /**
     * An expanded cell first gets an outer div clipped to the cell box, so container content
     * larger than the cell is hidden. The container rect is then placed at the cell's content
     * offset.
     */
    protected void drawExpandableDSContainerHeader
            (DSContainer dsContainer, int pageIndex, int pageInfos, ContentCell cc) throws IOException {
        String styleID = "";
        String htmlProperties = null;
        ExpRect rect = new ExpRect();
        if (cc.isExpand()) {

            int absoluteLeft = convertUnitToPixel(pageIndex + cc.getX());
            int absoluteTop = convertUnitToPixel(pageInfos + cc.getY());
            int width = convertUnitToPixel(cc.getWidth());
            int height = convertUnitToPixel(cc.getHeight());
            rect.setRect(absoluteLeft, absoluteTop, width, height);

            write("<div style=\"position:absolute; overflow:hidden;");
            write("width:" + width + "px;" + "height:" + height + "px;");
            writePositionStyle(rect);
            write("\">\n");

        }
        rect.setRect(convertUnitToPixel(cc.getContentX())
                , convertUnitToPixel(cc.getContentY())
                , convertUnitToPixel(dsContainer.getWidth())
                , convertUnitToPixel(dsContainer.getHeight()));
        String styleID0 = setRect(dsContainer, rect);
        String styleID1 = new StringBuffer().append(styleID0).append("z-index:").append(getZIndex(dsContainer)).append(";").toString();
        String StringAttribute = getObjectAttributes(dsContainer);
        String externalStyle = CCUtil.getStringPropertyByName(dsContainer, "ExternalStyle");
        styleID1 = styleID1 + nullToEmpty(externalStyle);

        // A paragraph keeps its style ID as a class. A section written before any group value has
        // no class. Everything else goes through writeContainerTag.
        if (dsContainer instanceof DSParagraph) {
            writeDivStart(getStyleID(dsContainer), rect, styleID1, htmlProperties, StringAttribute, false);
        } else if (dsContainer instanceof DSSection && !groupValueExported) {
            writeDivStart(null, rect, styleID1, htmlProperties, StringAttribute, false);
        } else {

            writeDivStart(getStyleID(dsContainer), rect, styleID1, htmlProperties, StringAttribute, false);
        }
    }

    /**
     * When no image is available, nothing is written; the object is only logged at trace level 2.
     */
    void exportCellPicture(DSPicture dsPicture, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        ImageInfo imgInfo = imageEngine.getImage(true, true, dsPicture);
        Image image = imgInfo.getImage();
        if (image != null) {
            exportCellImage(dsPicture, image, imgInfo, pageIndex, pageInfos, cc);
        } else if (JRLog.isTrace(JRLog.E)) {
            JRLog.error(JRLog.E, 2400103, dsPicture);
        }
    }

    /**
     * The image bounds use the full cell size, while the spacing values leave out the page offset
     * and hold only the cell and content offsets.
     */
    private void exportCellImage(JRVisiableResult comm, Image image, ImageInfo imgInfo, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        int absLeft = convertUnitToPixel(pageIndex + cc.getX() + cc.getContentX());
        int absTop = convertUnitToPixel(pageInfos + cc.getY() + cc.getContentY());
        int width = convertUnitToPixel(cc.getWidth());
        int height = convertUnitToPixel(cc.getHeight());
        Rectangle bounds = new Rectangle(absLeft, absTop, width, height);
        int topSpacing = 0;
        int leftSpacing = 0;
        if (cc != null) {
            leftSpacing = convertUnitToPixel(cc.getX() + cc.getContentX());
            topSpacing = convertUnitToPixel(cc.getY() + cc.getContentY());
        }
        drawPriorButton(comm, image, imgInfo, bounds, 3, leftSpacing, topSpacing);
    }

    private void exportCellPictureRect(DSPicture dsPicture, int pageIndex, int pageInfos, ContentCell cc) throws IOException, OutOfSpaceException {
        ExpRect rect = new ExpRect();
        rect.setRect(pageIndex + cc.getX() + cc.getContentX(), pageInfos + cc.getY() + cc.getContentY(), cc.getWidth(), cc.getHeight());
        String styleID = setRect((JRVisiableResult) cc.getSimpleObject(), rect);
        exportPicture(dsPicture, rect, styleID);
    }

    /**
     * The round-cornered border is drawn into a transparent ARGB image the size of the object. It
     * is then written as a background image at the object's origin. A width or height under one
     * pixel produces no image.
     */
    private void drawRoundBorder(DSContainer dsc, DrawBorderAdapter dba,
                                 boolean mirror) throws IOException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(dsc);
        rect.setLocation(0, 0);
        if (rect.width < 1 || rect.height < 1)
            return;
        Image imgBg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();
        float roundRectRadius = dba.getBorderProperties().getRoundJointRadius();
        float w = rect.width;
        float h = rect.height;
        // The same radius is used for both the arc width and the arc height.
        RoundRectangle2D.Float outerRect = new RoundRectangle2D.Float(0, 0, w, h, roundRectRadius, roundRectRadius);
        Color bgColor = null == null ? new Color(0, 0, 0, 0) : getColorProperty(dsc, "Background");
        gocd.setColor(bgColor);
        if (mirror) {
            gocd.setColor(getColorProperty(dsc, "Background"));
        }
        ((Graphics2D) gocd).fill(outerRect);


        // The border is drawn after the fill so it lies on top. The graphics are disposed of
        // before the image is handed on.
        dba.drawBorder(gocd, outerRect);
        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsc, imgInfo, "");
    }

    /**
     * BackgroundType 0 means no pattern image is produced.
     */
    private void drawBackgroundPattern(JRVisiableResult dsPicture) throws JRStopEngineException, IOException, OutOfSpaceException {
        int backType = CCUtil.getIntPropertyByName(dsPicture, "BackgroundType");
        if (backType == 0) return;
        Rectangle rect = getPixelBounds(dsPicture);
        rect.setLocation(0, 0);
        if (rect.width < 1 || rect.height < 1)
            return;
        Image imgBg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();
        DrawBorderAdapter dba = new DrawBorderAdapter(dsPicture, _resolution);
        FillPatternAdapter fp = new FillPatternAdapter(dsPicture);
        fp.fillPattern(gocd, rect);

        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsPicture, imgInfo, "");
    }

    /**
     * Same as drawBackgroundPattern, but the image size comes from the given rect instead of the
     * object's pixel bounds.
     */
    private void drawRectBackgroundPattern(ExpRect rect, JRVisiableResult dsPicture) throws JRStopEngineException, IOException, OutOfSpaceException {
        int backType = CCUtil.getIntPropertyByName(dsPicture, "BackgroundType");
        if (backType == 0) return;
        Rectangle rect0 = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        rect0.setLocation(0, 0);
        if (rect0.width < 1 || rect0.height < 1)
            return;
        Image imgBg = new BufferedImage((int) rect0.getWidth(), (int) rect0.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();

        DrawBorderAdapter dba = new DrawBorderAdapter(dsPicture, _resolution);
        FillPatternAdapter fp = new FillPatternAdapter(dsPicture);

        fp.fillPattern(gocd, rect0);

        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsPicture, imgInfo, "");
    }

    /**
     * The image is wrapped in a div at 0,0, clipped to the object's pixel size, with toVoid
     * appended as is to its style. The class attribute carries the style ID, the Alt attribute and
     * the object attributes, while ExternalStyle is passed separately.
     */
    private void writeBackgroundImage(JRVisiableResult dsObject, ImageInfo imgInfo, String toVoid)
            throws IOException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(dsObject);
        int w = (int) rect.getWidth();
        int h = (int) rect.getHeight();
        int imageHasBorder = 3;
        String onclickEvent = null;
        Object isFloat = null;
        int zIndex = 0;
        String styleID = getStyleID(dsObject);
        getZIndex(dsObject);

        write("<div style=\"position:absolute;overflow:hidden;left:0px;" +
                "top:0px;height:" + h + "px;width:" + w + "px;" + toVoid + "\">");

        int imgLeft = 0;

        String styleName = new StringBuffer(50).append("class=\"")
                .append(styleID).append("\"").toString();
        String externalClass = "";
        String allClass = styleName + getHtmlAttribute(dsObject, "Alt");
        String htmlProperties = allClass + getObjectAttributes(dsObject);
        externalClass = externalClass + nullToEmpty(CCUtil.getStringPropertyByName(dsObject, "ExternalStyle"));

        indent();
        exportMapArea(imgInfo.getImage(), imgLeft, 0, w, h, imageHasBorder, onclickEvent,
                externalClass, null, htmlProperties);
        outdent();
        writeNewlineIndent();

        write("</div>");

    }

    /**
     * This forces a single non-DHTML file with embedded CSS and no page numbers before
     * initialization. An OutOfSpaceException is rethrown as ExpException. The returned list is the
     * field _rstFileList itself.
     */
    public List exportDSPagetoFile(DSPage page, String relativePath)
            throws IOException, JRStopEngineException, ExpException {
        _params.setDhtml(false);
        _params.setIsExportToMultiFiles(false);
        _params.setUseExtenalCSSValue(true);
        _params.setEmbededCSS(true);
        _params.setHasPageNumber(false);
        _cssBuffer = createBaseCss();
        _filename = relativePath;
        initParameters(false);
        comInit(false, 0);
        try {
            exportReport(page);
            checkResultFileList();
        } catch (OutOfSpaceException e) {
            throw new ExpException(e);
        }
        return _rstFileList;
    }

    /**
     * Output goes to a disk-store temp file, which the finally block always deletes, whether or
     * not the export succeeds.
     */
    public void exportReport(DSPage dsPage) throws IOException, JRStopEngineException, ExpException, OutOfSpaceException {
        int currentPage = 0;
        int webPageCount = 1;
        tempFile = auxinfo.getDiskStore().createTempFile(_exportFileNameHeader + "_html", null);
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tempFile), _encoding));
            if (_params.isDhtml()) {
                buildAnchorFileMap();
            }
            _currentProcessPageCount++;
            // A null page is only traced, and is still passed on to exportPage.
            if (dsPage == null && JRLog.isTrace(JRLog.O)) {
                JRLog.trace(JRLog.O, 4400103, new Integer(_currentProcessPageCount));
            }
            ExportUtil.checkStop(_commu);
            webPageCount = exportPage(dsPage, currentPage);
            // In multi-file mode the page file is written before the drill-down pages; in
            // single-file mode it is written after them.
            if (_params.IsExportToMultiFiles()) {
                writeHtmlFile(true, _currentProcessPageCount, webPageCount);
            }
            exportDrillPages();
            if (!_params.IsExportToMultiFiles()) {
                writeHtmlFile(false, _currentProcessPageCount, webPageCount);
            }
            // A separate CSS file is written only for multi-file output that does not embed CSS.
            if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
                writeCssFile();
            }
            // The disk store is told about the update before the writer is closed.
            auxinfo.getDiskStore().fileUpdated(tempFile);
            writer.close();
        } catch (IOException e) {
            treatIOException(e, _filename, true);
        } finally {
            auxinfo.getDiskStore().delete(tempFile);
        }
    }

    /**
     * Writes the TOC anchors of the cells of a table as a caption, which stays hidden: the table's
     * cells can be reached from the table of contents.
     */
    void exportTableAttachments(DSTableObject co) throws IOException {
        StringBuffer anchors = new StringBuffer();
        Vector rows = co.getChildren();
        for (int i = 0; i < rows.size(); i++) {
            if (!(rows.elementAt(i) instanceof DSTableRow))
                continue;
            Vector cells = ((DSTableRow) rows.elementAt(i)).getChildren();
            for (int j = 0; j < cells.size(); j++) {
                if (!(cells.elementAt(j) instanceof DSTableCell))
                    continue;
                String anchor = ((DSTableCell) cells.elementAt(j)).getTocAnchor();
                if (anchor != null && anchor.length() > 0)
                    anchors.append("<a name=\"").append(escapeAttribute(anchor)).append("\"></a>");
            }
        }
        if (anchors.length() > 0)
            write("<caption style=\"display:none;\">" + anchors + "</caption>");
    }
}
