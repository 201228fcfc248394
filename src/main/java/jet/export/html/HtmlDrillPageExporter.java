/*
 * Writes each drill-down page as its own HTML file by reusing HtmlExporter rendering with
 * overridden navigation, traversal and vertical placement. exportDrillPage sets currentPage,
 * resets the height counter and renders into a temporary file before writeHtmlFile emits the
 * result; drawPageNavigator reads currentPage for the back link. exportContainer and exportElement
 * bracket nested exports with depth so getY can stack top-level sections by accumulated height.
 */
package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.util.CCUtil;
import jet.util.TempFile;

/**
 * HTML Drill-down Page를 export하는 class
 *
 */
public class HtmlDrillPageExporter extends HtmlExporter{

	/**
	 * Running y in pixels for the next top-level section; reset per drill page and whenever
	 * groupValueExported flips.
	 */
	int accumulatedHeight = 0;
	/**
	 * Read by drawPageNavigator for the back link; exportDrillPage sets it before rendering.
	 */
	HtmlExporter.DrillDownPage currentPage = null;

	/**
	 * HtmlDrillPageExporter 초기화 작업
	 */
	public HtmlDrillPageExporter(Communicator commu, HtmlParameter param, String fileName) throws ExpException{
		super(commu, param);
		this._filename = fileName;
		init(false);
	}

	/**
	 * Drill-down Page Export시는 back anchor 만 다른 HTML 문서에 link된다.
	 * @param width
	 * @param y
	 * @param top
	 * @throws IOException
	 */
	@Override
	protected void drawPageNavigator(int width,int y,int top) throws IOException{
		int h = navigatorBarHeight;
		write("<div style=\"position:absolute;width:" + width + "px;top:" + top + "px;" +
				"height:" + h + "px;\">");

		//hyper link
		if(_params.hasHyperlink()){
			write("<div class=\"" + HtmlConstant.hyperlinkID + " \" >");
			if (_params.isSect508Html()) {
				write("<a href=\"#mainContent\" accesskey=\"s\" title=\"skip to main content\">Skip</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			write("<a href=\"");
			// Plain export links to the page file plus an anchor named after the drill page; PLS
			// export writes a query fragment with the physical page number.
			if(!_params.getisPlsExporter()){
				writeDrillLink();
			}else{
				write("&op=4&phypg=" + currentPage.pageNum);
			}
			write("\" title=\"" + backButtonText + "\"  accesskey=\"n\" >" +
					backButtonText + "</a>");
			endDiv();
		}

		endDiv();

		if (_params.isSect508Html()) {
			write("<a id=\"mainContent\" name=\"mainContent\" style=\"width:25px;\"></a>");
		}
	}

	private void writeDrillLink() throws IOException{
		write(getPageFileName(currentPage.pageNum) + "#" + currentPage.fileName);
	}

	private void logPage(String pageName){
		writeMonitorLog("(DrillDown page) " + pageName);
	}

	int depth = 0;
	@Override
	void exportContainer(DSContainer container)throws IOException,JRStopEngineException,
			OutOfSpaceException{
		// Paragraphs always render; other containers are skipped when the export cache rejects
		// them, before depth is touched.
		if(!(container instanceof DSParagraph) && !exportCache.isExport(container)){
			return;
		}

		depth++;

		// Sections get a shadow only in the group-value pass, and their children are exported only
		// outside it.
		if(!(container instanceof DSSection) || (container instanceof DSSection) && groupValueExported){
			//draw object shadow
			drawObjectShadow(container);
		}

		//draw header
		drawDSContainerHeader(container);

		//container content
		if(container instanceof DSMultiValueContainer){
			exportRender(((DSMultiValueContainer)container).getRender(),container,0,0);

		}else if(container instanceof DSSubReport){
			//sorting elements
			exportElementList(sortElements(container.getChildren()));

		}else if(container instanceof DSSection){
			if(!this.groupValueExported) {
				exportElementList(container.getChildren());
			}
		}else{
			exportElementList(container.getChildren());
		}

		writeNewlineIndent();
		drawContainerFooter();

		depth--;
	}

	@Override
	protected void exportElement(JRObjectResult result) throws IOException, JRStopEngineException, OutOfSpaceException{
		// Counting each element as a level keeps depth 1 meaning 'directly under the page' for
		// getY.
		depth ++;
		super.exportElement(result);
		depth --;
	}

	int append  = 0;
	/**
	 * 단일 drill-down page에 대한 처리를 수행한다.
	 *
	 * @param dp export되어야 할 drill-down pag
	 * @throws ExpException
	 * @throws IOException
	 */
	public String exportDrillPage(DrillDownPage dp , int append) throws ExpException,IOException,
			JRStopEngineException,OutOfSpaceException{
		this.append = append;
		accumulatedHeight = 0;

		currentPage = dp;
		String replaceStr = _exportPath + "/" + dp.name;
		try{
			tempFile = new TempFile(ReportEnv.getTemporaryPath(),
				_exportFileNameHeader + "_htmld").createTempFile();
			writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(tempFile),_commu.getEncoding()) );
			int pageNumber = exportPage(dp.drillDownPage,0);

			// Drops the last extension, e.g. 'detail_3.htm' gives 'detail_3'; a name without '.'
			// makes substring throw.
			String title = dp.name.substring(0, dp.name.lastIndexOf('.'));
			// CSS file name stays null when CSS is embedded; PLS export always uses report.css.
			String cssName = null;
			if(!this._params.isEmbededCSS())
				cssName = _exportFileNameHeader + ".css";
			if(_params.getisPlsExporter()){
				cssName ="report.css";
			}
			if(_params.IsExportToMultiFiles()){
				if(_params.isEmbededCSS())
					writeHtmlFile(replaceStr, cssName,_cssBuffer, title,pageNumber);
				else
					writeHtmlFile(replaceStr, cssName,null,title, pageNumber);
			}else{
				writeHtmlFile(replaceStr, cssName,_cssBuffer, title, pageNumber);
			}
			logPage(replaceStr);
		}finally{
			writer.close();
			tempFile.delete();
		}
		return replaceStr;
	}

	private boolean close = false;
	@Override
	protected int getY(JRVisiableResult result) {
		// top-level section들은 누적된 높이에 차례로 배치한다.
		if(this.depth == 1 && groupValueExported != close) {
			close = groupValueExported;
			accumulatedHeight  = 0;
		}

		if(this.depth == 1 && result instanceof DSSection &&
				(result.getParent() instanceof DSPage || result.getParent() instanceof DSSubReport)) {
			// Returns the height before adding this section: heights 100 then 50 give y 0 and 100,
			// leaving 150; an Underlay section adds nothing, so the next one overlaps it.
			int accumulatedHeight = this.accumulatedHeight;
			if(!CCUtil.getBooleanPropertyByName(result, "Underlay")){
				this.accumulatedHeight += (int) getPixelBounds(result).getHeight();
			}

			return accumulatedHeight;
		} else {
			return super.getY(result);
		}
	}
}
