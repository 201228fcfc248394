package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;

public class HtmlExporter extends AbstractExporter {
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

	protected StringBuffer _cssBuffer;

	protected List _rstFileList = new ArrayList();

	protected String _filename;

	protected String _exportFileNameHeader;

	protected String _exportPath;

	protected Map _idToStyleTable = new HashMap();

	protected Map _styleTable = new HashMap();

	protected Map _imgPool = new HashMap();

	protected HtmlParameter _params;

	protected int _resolution = -1;

	protected String _encoding = "UTF-8";

	/** List of DrillDownPage */
	protected List _drillDownPagesOfCurrentPage = new ArrayList();

	protected int _currentProcessPageCount = 0;

	protected int _pageNum = 0;

	private int pageIndex = 0;

	protected CommEnumeration _ce;

	HtmlDrillPageExporter drillPageExporter = null;

	/* cleared after each exported page */
	HashMap perPageMap = new HashMap();

	private OutputStream exportStream;

	File tempFile;

	BufferedWriter writer;

	ImageEngine imageEngine;

	HtmlExportCache exportCache;

	String firstButtonText = JResource.getMessage("HTML_FIRST");

	String prevButtonText = JResource.getMessage("HTML_PREV");

	String nextButtonText = JResource.getMessage("HTML_NEXT");

	String lastButtonText = JResource.getMessage("HTML_LAST");

	String backButtonText = JResource.getMessage("HTML_BACK");

	String skipButtonText = JResource.getMessage("HTML_SKIP");

	String refreshButtonText = JResource.getMessage("HTML_REFRESH");

	String pageNumberMessage = JResource.getMessage("HTML_PAGENUMBERMSG");

	private int pageWidth = 0;

	private String fileExtension = ".html"; // suffix of generated file name

	protected boolean needChartJar = false;

	private Hashtable pathTable = new Hashtable();

	private Hashtable resultFileTable = new Hashtable();

	private long pixelValue = 0;

	private int totalPageCount = 0;

	public Communicator[] _commus;

	public String _commid = "";

	protected ExportAuxInfo auxinfo;

	protected int comPageCount = 0;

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
	class DrillDownPage {
		DSPage page;
		String name;
		int index;
		String target;

		DrillDownPage(DSPage page, String name, int index, String target) {
			this.page = page;
			this.name = name;
			this.index = index;
			this.target = target;
		}
	}

	protected void init(boolean waitForComm) throws ExpException {
		if (JRLog.isTrace(4)) {
			JRLog.indent("Init parameters");
			JRLog.trace(4, 4400101);
		}

		if (waitForComm) {
			waitCommunicator();
		}
		// Parameters are required. The check runs after waiting for the communicator and before
		// any file or resolution setup.
		if (_params == null) {
			if (JRLog.isError(2)) {
				JRLog.error(2, 2400023);
			}
			throw new ExpException(131083);
		}
		totalPageCount = _commu.getPhysicalTotalPageNum();

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, "get totalpagenumber " + totalPageCount);
		}
		// Path, extension and file-name header are derived only when exporting to a file, not to a
		// supplied stream.
		if (exportStream == null) {
			checkFilePathExist(_filename);
			File file = new File(_filename);
			_exportPath = file.getParent();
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
		_cssBuffer= getBorderProperties();

		Properties nlsProperties = _params.getNLSProperties();
		if (nlsProperties != null) {
			applyNlsProperties(nlsProperties);
		}
		// With neither hyperlinks nor page numbers, the navigator collapses to 1 px. Every page
		// offset below depends on this height.
		if (!_params.hasHyperlink() && !_params.hasPageNumber()) {
			navigatorBarHeight = 1;
		}
		if (JRLog.isTrace(5)) {
			JRLog.indent("Parameters list");
			JRLog.trace(5, 5400001, _commu);
			JRLog.trace(5, 5400002, new Integer(_params.getResolution()));
			JRLog.trace(5, 5400026, new Integer(_resolution));

			JRLog.trace(5, 5400005, new Boolean(_params.IsExportToMultiFiles()));
			JRLog.trace(5, 5400006, new Boolean(_params.hasHyperlink()));
			JRLog.trace(5, 5400007, new Boolean(_params.hasPageNumber()));
			JRLog.trace(5, 5400008, new Boolean(_params.isEmbededCSS()));
			JRLog.trace(5, 5400009, new Boolean(_params.isDhtml()));
			JRLog.trace(5, 5400010, new Boolean(_params.isNoMargin()));
			JRLog.trace(5, 5400011, new Boolean(_params.isExportAppletChart()));
			JRLog.trace(5, 5400012, new Boolean(_params.isIncludeDrillDownFile()));
			JRLog.trace(5, 5400013, new Boolean(_params.isForHtmlMail()));
			JRLog.trace(5, 5400018, new Integer(_params.getExportImageType()));

			JRLog.trace(5, 5400019, _encoding);

			JRLog.trace(5, 5400014, _filename);
			JRLog.trace(5, 5400015, _exportPath);
			JRLog.trace(5, 5400016, _exportFileNameHeader);

			JRLog.trace(5, 5400017, new Boolean(_params.isUseExtenalCSSValue()));
			JRLog.trace(5, 5400020, new Integer(_params.getOverflowType()));
			JRLog.trace(5, 5400021, _params.getURI());
			JRLog.trace(5, 5400022, _params.getUrl());
			JRLog.trace(5, 5400023, _params.getLastPageURL());
			JRLog.trace(5, 5400024, new Boolean(_params.isUseHtmlTable()));
			JRLog.trace(5, 5400025, new Boolean(_params.isUseScope()));

			JRLog.trace(5, 5400027, _params.getTitle());
			JRLog.trace(5, 5400028, new Integer(_params.getBrowserType()));
			JRLog.trace(5, 5400029, new Boolean(_params.isAbsoluteFontSize()));

			JRLog.trace(5, 5400030, "nls properties=" + nlsProperties);
			JRLog.trace(5, 5400030, "isSect508Html=" + _params.isSect508Html());
			JRLog.deIndent("Parameters list");
		}

		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400102);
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
		if (drillPageExporter != null && drillPageExporter.hasChartJar()) {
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
				initDhtmlExport();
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
					if (JRLog.isTrace(4)) {
						JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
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
		filePath = getPageFilePath(pageNum);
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
			_cssBuffer = getBorderProperties();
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
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outputPath));
		return os;
	}

	StringBuffer buildHtmlHeader(String _alt, String encoding, String cssFileName, StringBuffer cssContent) {
		StringBuffer htmlHeader = new StringBuffer(256);
		htmlHeader.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 " + "Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-" + "transitional.dtd\">");
		htmlHeader.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		htmlHeader.append(getHeadMetaTags());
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

		exportPageContent(page);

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

		afterPageExported(_currentProcessPageCount);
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
			drillPageExporter.idIndex = this.idIndex;
			exportDrillPage(i);
			this.idIndex = drillPageExporter.idIndex;
		}
		_drillDownPagesOfCurrentPage.clear();
	}

	protected void exportDrillPage(int i) throws ExpException, IOException, JRStopEngineException, OutOfSpaceException {
		drillPageExporter.exportDrillPage((DrillDownPage) _drillDownPagesOfCurrentPage.get(i), _pageNum);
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
		drawRectDiv("pageFrame", prec, "position:absolute;", null, null, false);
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
			drawPrintAreaAnchor(rectX, printX);
		}
		outdent();
		writeNewlineIndent();
		write("</div>");
	}

	protected void drawPageNavigator(int width, int pageNum, int offset) throws IOException {
		int w = width;
		int h = navigatorBarHeight;
		indent();
		write("<div style=\"position:absolute;width:" + w + "px;top:" + offset + "px;height:" + h + "px;\">");
		indent();
		write("<a name=\"" + getAnchorNameOfPage(pageNum) + "\">&nbsp</a>");

		if (_params.hasHyperlink()) {
			writeNewlineIndent();
			write("<div class=\"" + HtmlConstant.hyperlinkID + " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + w + "px;\"> ");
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
			drawPageNumber(pageNum, w);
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
			List anchorList = getTocNodesOfPage(toc.getTOCNode(), idx);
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
}
