/*
 * Turns report result pages into HTML in which pages, containers, table objects and crosstabs
 * become nested tables whose rows and columns CalculatedTableMaker computes from child positions.
 * Pages are read from a CommEnumeration, and their markup is written into a temporary file through
 * the inherited writer; writeHtmlFile then copies that body, wrapped in header and closing tags,
 * into the final output. Inside a page, a cell holding a non-empty container recurses into
 * writeContainerTable, and other results go to writeResultCell, which dispatches by result type.
 * CSS classes are registered once per style ID in _idToStyleTable, and images are saved once per
 * key in _imgPool.
 */
package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.export.ExpException;
import jet.export.excel.ExcelToolkit;
import jet.export.relayout.table.TableCellWrap;
import jet.export.util.CCUtil;
import jet.export.util.CalculatedTableMaker;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageInfo;
import jet.export.util.ParentInfo;
import jet.export.util.TableCell;
import jet.naming.PropertyNameConstant;
import jet.naming.PropertyNames;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;

/**
 * Table-based HTML exporter. The writer, parameters, disk store, export cache, image engine, style
 * table and result file list it works with all come from HtmlExporter, so this class only decides
 * the table structure and the per-type cell markup.
 */
public class HtmlTableExporter extends HtmlExporter {
	/**
	 * True only while exportNewTableWith_2008horizontal is laying out a table object. writeRectCSS
	 * reads it so that a cell without its own background gets one from its ancestors through
	 * resolveBgColor.
	 */
	private boolean newTableMode = false;
	
	/**
	 * Single-report form, used by exportToFile, which walks the one communicator held by the
	 * parent.
	 */
	public HtmlTableExporter(Communicator com, HtmlParameter htSetup) {
		super(com, htSetup);
	}

	
	/**
	 * Multi-report form; exportComsToFile walks these communicators in array order and writes all
	 * their pages into one body.
	 */
	public HtmlTableExporter(Communicator[] coms, HtmlParameter htSetup) {
		super(coms, htSetup);
	}

	
	/**
	 * Exports every communicator's pages into one temporary body, then writes the final HTML
	 * unless multi-file export is on. Any failure is wrapped in ExpException. The finally block
	 * always closes the writer and deletes the temporary file, so the body exists only for the
	 * length of this call. The list of produced files is returned.
	 */
	public List exportComsToFile(String filename) throws ExpException {
		try {
			_filename = filename;
			// Parameter initialisation runs before the temporary file is created, and that
			// creation uses _exportFileNameHeader and _encoding.
			initParameters(true);

			// The temporary file only ever holds body markup; writeHtmlFile later reads it back
			// and wraps it with the HTML header and closing tags.
			tempFile = auxinfo.getDiskStore().createTempFile(_exportFileNameHeader
					+ "_html", null);
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));

			// Each export starts a fresh CSS buffer holding the base classes, and cell writers
			// append their classes to it through appendCss.
			_cssBuffer = getNewCSSBuffer();
			
			if(JRLog.isTrace(JRLog.T)) {
				JRLog.trace(JRLog.T,"tempFile = : " + tempFile.getPath());
				JRLog.trace(JRLog.T,"start export comms to email body");
			}
			for (int i = 0; i < _commus.length; i++) {
				_commu = _commus[i];

				// Per-communicator setup is redone for each index before its pages are read, so
				// state left by the previous report does not carry over.
				comInit(true, i);

				_ce = new CommEnumeration(_commu);
				// The loop stops only when the enumeration runs out. The page counter is
				// incremented before the null check, so a null page still uses up a page number
				// even though nothing is written for it.
				do {
					if (!_ce.hasMoreElements())
						break;
					DSPage pg = (DSPage) _ce.nextElement();
					// _currentProcessPageCount is the running page number across all
					// communicators; anchors, navigator links, the skip-link target and image file
					// names are all built from it.
					_currentProcessPageCount++;
					if (pg == null)
						continue;
					
					// A stop request is checked between pages. On stop, the disk store is told the
					// temporary file changed, the writer is closed and the file is deleted before
					// the stop exception is rethrown; the outer catch then wraps it as an
					// ExpException.
					try{
						ExportUtil.checkStop(_commu);
					} catch (JRStopEngineException e) {
						auxinfo.getDiskStore().fileUpdated(tempFile);
						
						try {
							writer.close();
						} catch (IOException ex) {
							JRLog.error(JRLog.E, "pipe line tempWriter", ex);
						}
						
						auxinfo.getDiskStore().delete(tempFile);
						throw e;
					}
					// The second argument of exportTablePage is not used by its body, so 0 is
					// passed.
					exportTablePage(pg, 0);
				} while (true);
			}

			// In single-file mode, the whole accumulated body is written once at the end, using
			// the final page count.
			if (!_params.IsExportToMultiFiles())
				writeHtmlFile(false, _currentProcessPageCount, 0);

		} catch (OutOfSpaceException e1) {
			// Each failure type is logged only when O-level tracing is enabled, and is then
			// wrapped the same way.
			if (JRLog.isTrace(JRLog.O))
				JRLog.error(JRLog.E, e1);
			throw new ExpException(e1);

		} catch (IOException e) {
			if (JRLog.isTrace(JRLog.O))
				JRLog.error(JRLog.E, e);
			throw new ExpException(e);

		} catch (Exception e2) {
			if (JRLog.isTrace(JRLog.O))
				JRLog.error(JRLog.E, e2);
			throw new ExpException(e2);

		} finally {
			// Runs on success too. By this point writeHtmlFile has already copied the body out, so
			// deleting the temporary file loses nothing. Disk-store and close errors here are only
			// printed and never replace the original outcome.
			try {
				auxinfo.getDiskStore().fileUpdated(tempFile);
			} catch (OutOfSpaceException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			auxinfo.getDiskStore().delete(tempFile);
			
		}
		// _rstFileList holds the HTML and image file names registered during export, including
		// those added by writeImageTag.
		return _rstFileList;
	}

	/**
	 * Single-report entry point. IOExceptions go to treatIOException, and interruptions are logged
	 * and rethrown. Any other exception is logged at F level and not rethrown, so the method still
	 * checks and returns whatever files were produced. The parent's state is cleared in every case
	 * before the file list is checked.
	 */
	@Override
	 public List exportToFile(String rptId) throws ExpException
	    {
		 JRLog.indent("HTML table exporter");
		 // The start time is logged at the beginning and used again to report the elapsed
		 // milliseconds at the end.
		 long startTime = System.currentTimeMillis();
		 if (JRLog.isTrace(JRLog.I))
			 JRLog.trace(JRLog.I, 5400201, new Long(startTime));
		 _filename = rptId;
		 // init(true) prepares the parent's state for the single communicator; exportToTempFile
		 // then relies on the writer fields and the disk store it sets up.
		 init(true);
		 try {
			 exportToTempFile();
		 }catch (IOException e) {
			treatIOException(e, _filename, true);
		} catch (JRInterruptedException e) {
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E,"htmTablet JRInterruptedException",e);
			throw e;
			
		} catch(Exception e){
			if(JRLog.isError(JRLog.F))
				JRLog.error(JRLog.F, 131087, e);
		} finally {
			super.clear();
		}

		// The result list is checked only after clear(), and disk-space or IO problems found here
		// are wrapped in ExpException.
		try {
			checkResultFileList();
		} catch (OutOfSpaceException e) {
			throw new ExpException(e);
		} catch (IOException e) {
			throw new ExpException(e);
		}

		// The elapsed time is end minus start, in milliseconds. For example, 1500 and 4200 give
		// 2700, which is logged as a string.
		long endTime = System.currentTimeMillis();
		long lenghOfTime = endTime - startTime;
		if (JRLog.isTrace(JRLog.I))
			JRLog.trace(JRLog.I, 5400202, new Object[]{
			        new Long(endTime), Long.toString(lenghOfTime)});
	        return _rstFileList;
	    }

	/**
	 * Builds the base style sheet for one export. The navigator table uses the hyperlink class,
	 * and the per-page content table uses the .ctable class with a 0px font size. In Section 508
	 * mode, link hover colours and plain heading sizes are added.
	 */
	protected StringBuffer getNewCSSBuffer(){
		StringBuffer sb = new StringBuffer(5*1024);
		
		// The four borders are thin and solid, with black top and bottom and white left and right,
		// giving the navigator bar a horizontal rule above and below.
		sb.append("\t ."+HtmlConstant.hyperlinkID +
	        "{font-family: Arial, Helvetica, sans-serif;" +
	        "font-size: 12px;" +
	        "border-top-width: thin;" +
	        "border-right-width: thin;" +
	        "border-bottom-width: thin;" +
	        "border-left-width: thin;" +
	        "border-top-style: solid;" +
	        "border-right-style: solid;" +
	        "border-bottom-style: solid;" +
	        "border-left-style: solid;" +
	        "border-top-color: #000000;" +
	        "border-right-color: #FFFFFF;" +
	        "border-bottom-color: #000000;" +
	        "border-left-color: #FFFFFF;}\n");
	
		sb.append("\t .ctable{font-family:Arial;font-size:0px;}\n");
		
		// These accessibility rules are added only when Section 508 output is requested, matching
		// the skip link and summaries written elsewhere under the same flag.
		if(_params.isSect508Html()){
			sb.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			sb.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
		}
		
		return sb;
	}
	
	/**
	 * Same page loop as exportComsToFile, for the single current communicator and without
	 * per-communicator setup. Exceptions propagate to exportToFile. The finally block always
	 * closes and deletes the temporary file.
	 */
	private void exportToTempFile() throws Exception{
		tempFile = auxinfo.getDiskStore().createTempFile(_exportFileNameHeader + "_html", null);
		try {
			// The writer encodes with _encoding, the same charset writeHtmlFile uses for the
			// header bytes, so the header and body agree.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));

			_ce = new CommEnumeration(_commu);
			do {
				if (!_ce.hasMoreElements())
					break;

				DSPage pg = (DSPage) _ce.nextElement();
				_currentProcessPageCount++;
				if (pg == null)
					continue;
				
				try{
					// On a stop request, the temporary file is released here as well as in the
					// finally block below, before the exception leaves the loop.
					ExportUtil.checkStop(_commu);
				} catch (JRStopEngineException e) {
					auxinfo.getDiskStore().fileUpdated(tempFile);
					try {
						writer.close();
					} catch (IOException ex) {
						if(JRLog.isTrace(JRLog.O))
							JRLog.error(JRLog.E, "pipe line tempWriter", ex);
					}
					auxinfo.getDiskStore().delete(tempFile);
					throw e;
				}
				
				exportTablePage(pg, 0);
			} while (true);
			
			// When multi-file export is on, this single final write is skipped.
			if (!_params.IsExportToMultiFiles())
				writeHtmlFile(false, _currentProcessPageCount, 0);
		} 
		finally {
			// Runs whether the loop ends normally or by exception, so the temporary file never
			// outlives the call.
			auxinfo.getDiskStore().fileUpdated(tempFile);
			writer.close();
			auxinfo.getDiskStore().delete(tempFile);
		}
	}

	/**
	 * Writes a container's children as a complete nested table that is width by height pixels. A
	 * table object is handed to its own grid layout. Otherwise the children's positions become a
	 * grid: writeTableHeader opens the table and writes the sizing row, and each grid cell either
	 * recurses into this method or becomes a result cell. A parameter form can start with a merged
	 * title cell.
	 */
	private void writeContainerTable(DSContainer container,int width, int height) throws Exception{ 
		// table objects are laid out by their own grid
		if(container instanceof DSTableObject){
			// Table objects bypass the position-based grid and never reach the code below.
			exportNewTableWith_2008horizontal((DSTableObject)container);
			return;
		}
		
		Vector vec = container.getChildren();
		int startXPos = 0;
		int startYPos = container.getStartYPos();
		int headerHeight = 0;
		int pageWidth = container.getWidth();
		int pageheight = container.getHeight();
		// Arguments are x offset 0, header height 0, the container's own width and height, and its
		// start Y, so children are measured inside the container.
		ParentInfo parentInfo = new ParentInfo(startXPos, headerHeight, pageWidth, pageheight, startYPos);
		CalculatedTableMaker ct = buildTable(vec, parentInfo);

		// Row heights and column widths are in report units; every width or height attribute below
		// passes them through convertUnitToPixel.
		int[] rowHeights = ct.getRowHeights();
		int[] colWidths = ct.getColumnWidths();
		
		int numRows = rowHeights.length;
		int numCols = colWidths.length; 
		// Opens the table and writes a first row of empty cells, one per column, that fixes the
		// column widths. The grid rows written below follow this row.
		writeTableHeader(container, colWidths, rowHeights, width, height);
		int firstRow = 0;
		// In a parameter form, the title takes the leading grid rows whose running pixel height
		// stays within the title height. For example, rows of 10, 10 and 15 pixels with a 25-pixel
		// title give running totals 10 and 20 (both fit) and then 35, which does not, so rowSpan
		// is 2.
		if(container.getObjectType() == DSTemplatible.PARAMETER_FORM){	  
			int titleRow = 0;
			if(hasBooleanProperty(container, "IsShowTitle")){
				DSParameterForm form = (DSParameterForm)container;

				// The title cell is sized in pixels from the form's width and title height.
				int tableWidth = convertUnitToPixel(form.getWidth());
				int tableHeight = convertUnitToPixel(form.getTitleHeight());
				int tmpHeight = 0;
				int rowSpan = 0;
				for(int j = 0; j < rowHeights.length; j++){
					tmpHeight += convertUnitToPixel(rowHeights[j]);
					if(tableHeight < tmpHeight){
						break;
					}else {
						rowSpan++;
					}
				}
				titleRow = rowSpan;

				write("<tr>\n");
				write("<td");
				write(" width=" + "\"" + tableWidth + "\"");
				write(" height=" + "\"" + tableHeight + "\"");
				// The title cell spans every column and rowSpan plus one rows. In the example
				// above, that is 3 rows, so grid rows 0 to 2 are covered.
				writeSpan(numCols, rowSpan + 1);
				write(">\n");
				
				writeTitleTable(form,tableWidth,tableHeight);				
				
				write("</td>\n");
				write("</tr>\n");
			}
			// Grid rows start after the title rows. Without a shown title, titleRow stays 0, so
			// firstRow is still 1 and grid row 0 of the form is not written.
			firstRow = titleRow + 1;
		}
		for(int i = firstRow; i < numRows; i++){
			write("<tr>\n");
			for(int j = 0; j < numCols; j++){
				// The row and column are packed into one long key, which is the key type of the
				// maker's cell map.
				long location = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell)ct.getTableCells().get(new Long(location));
				// Grid positions with no TableCell entry write nothing.
				if(cell == null){
					continue;
				}

				// Stored spans count the extra rows and columns, so 0 means a normal cell and the
				// +1 gives the HTML span.
				int rowSpan = cell.getRowSpan() + 1;
				int colSpan = cell.getColumnSpan() + 1;
				
				// A spanned cell's size is the sum of the rows and columns it covers. For example,
				// row heights of 20 and 30 with a row span of 2 give 50 units before the pixel
				// conversion.
				int nColWidth = colWidths[j];
				int nRowHeight = rowHeights[i];
				if(rowSpan > 1){
					for(int t = 1; t < rowSpan; t++){
						nRowHeight += rowHeights[i+t];
					}
				}
				if(colSpan > 1){
					for(int k = 1; k < colSpan; k++){
						nColWidth += colWidths[j+k];
					}
				}
				Object o = cell.getObject();
  			int realColwidth = convertUnitToPixel(nColWidth);
  			int realRowHeight = convertUnitToPixel(nRowHeight);
  			
  			if(o != null){
  				DSContainer tempCont = null;
  				// Because && binds tighter than ||, this recurses for a container with children
  				// that is not a chart, map or crosstab, and also for any DSTableCell, even an
  				// empty one.
  				if(o instanceof DSContainer 
  						&& ((DSContainer)o).getChildren().size() > 0 
  						&& !(o instanceof DSChartPlatform) 
  						&& !(o instanceof DSMap)
  						&& !(o instanceof DSCrossTab)
  					|| o instanceof DSTableCell){
  					tempCont = (DSContainer)o;
  					write("<td");
  					write(" width=" + "\"" + realColwidth + "\"");
  					write(" height=" + "\"" + realRowHeight + "\"");
  					writeSpan(colSpan, rowSpan);
  					write(">\n");
  					writeContainerTable(tempCont, realColwidth,realRowHeight);
  					write("</td>\n");
  				}else {
  					// Everything else, including empty containers, charts, maps and crosstabs, is
  					// written as a single result cell; the cast requires the cell object to be a
  					// JRObjectResult.
  					writeResultCell((JRObjectResult)o, colSpan, rowSpan, realColwidth, realRowHeight);
  				}
  			}else {
  				// A grid cell with no object still writes an empty td, sized only by its first
  				// column and row, not by the spanned total.
  				write("<td");

  				write(" width=" + "\"" + convertUnitToPixel(colWidths[j]) + "\"");
  				write(" height=" + "\"" + convertUnitToPixel(rowHeights[i]) + "\"");
  				writeSpan(colSpan, rowSpan);
  				write(">\n");
  				write("</td>\n");
  			}
		 }
		 write("</tr>\n");
	 }
			// A container whose grid has no rows gets one empty cell of the requested pixel size,
			// so the table is not left without rows.
			if(rowHeights.length == 0){
				write("<tr ");
				write(">\n");
				write("<td ");
				writeSize(width, height);
				writeSpan(1,1);
				write(">\n");
				write("</td>\n");
				write("</tr>\n");
			}
 
		 // This closes the table opened by writeTableHeader.
		 write("</table>\n");
		 Object con = null;
	}
 
	 /**
	  * Writes the parameter form title as its own one-cell table at the given pixel size. The
	  * cell's CSS class is the form's style ID plus "title", registered through writeRectCSS with
	  * the form's rectangle and table style.
	  */
	 private void writeTitleTable(DSParameterForm form,int width,int height) throws IOException, JRStopEngineException{		
		write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + width + "\" height=\"" + height + "\">");		
		write("<tr>\n");
		// getTextStyle returns two parts: index 0 is used as the class rule and index 1 as inline
		// text style.
		String[]styles = getTextStyle(form);
		String tableStyle = styles[0];
		String style = styles[1]; 
		ExpRect rect = new ExpRect();
		String externalStyle = style + setRect(form,rect,true,true);
		// The "title" suffix keeps the title's class separate from the form's own class, which is
		// registered under the plain style ID.
		String id = getStyleID(form) + "title";
		if(id != null){
			writeRectCSS(id,rect,tableStyle);
	        write("<td class=\"" + id + "\" >\n");
		}else {
			write("<td>\n");
		}
		writeTitleText(form);
		write("</td>\n");
		write("</tr>\n");
		write("</table>\n");
	}
	 
	/**
	 * Writes the title text in a div offset by the form's title position, converted to pixels.
	 * Bold and italic are applied as inline styles, and underline by wrapping the text in U tags.
	 */
	private void writeTitleText(DSParameterForm form)throws IOException, JRStopEngineException{
		boolean under = hasBooleanProperty(form,"TitleUnderline");
		boolean bold = hasBooleanProperty(form,"TitleBold");
		boolean italic = hasBooleanProperty(form,"TitleItalic");
		// getTitleXY holds the x offset at index 0 and the y offset at index 1, both in report
		// units.
		int titleX = convertUnitToPixel(form.getTitleXY()[0]);
		int titleY = convertUnitToPixel(form.getTitleXY()[1]);
		write("<div style=\"");
		if(bold)
			write("font-weight:bold;");
		if(italic)
			write("font-style:italic;");
		write("margin-left:" + titleX + "px" + ";" + "margin-top:"
				 + titleY + "px;" + "\">");
		if(under)
			write("<U>");
		// The TitleText property is written as stored, without HTML encoding.
		write(getStringPropertyByName(form,"TitleText"));
		if(under)
			write("</U>");
		write("</div>");
	} 
	 
   /**
    * Writes only the rows of a container's grid, using the same cell rules as writeContainerTable
    * except the DSTableCell clause. It writes no table tags, no sizing row and no fallback cell
    * for an empty grid, so the caller must supply the enclosing table.
    */
   public void writeVGHTable(DSContainer container, int width, int height) throws Exception{
	
		Vector vec = container.getChildren();
		int startXPos = 0;
		int startYPos = container.getStartYPos();
		int headerHeight = 0;
		int pageWidth = container.getWidth();
		int pageheight = container.getHeight();
		// The ParentInfo arguments are the same as in writeContainerTable, so the grid matches
		// what that method would compute for the same container.
		ParentInfo parentInfo = new ParentInfo(startXPos, headerHeight, pageWidth, pageheight, startYPos);
		CalculatedTableMaker ct = buildTable(vec, parentInfo);

		int[] rowHeights = ct.getRowHeights();
		int[] colWidths = ct.getColumnWidths();
		
		int numRows = rowHeights.length;
		int numCols = colWidths.length; 
		int firstRow = 0;
		// Row 0 is always written here; there is no parameter-form title handling in this method.
		for(int i = firstRow; i < numRows; i++){
			write("<tr>\n");
			for(int j = 0; j < numCols; j++){
				long location = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell)ct.getTableCells().get(new Long(location));
				if(cell == null){
					continue;
				}

				int rowSpan = cell.getRowSpan() + 1;
				int colSpan = cell.getColumnSpan() + 1;
				
				int nColWidth = colWidths[j];
				int nRowHeight = rowHeights[i];
				if(rowSpan > 1){
					for(int t = 1; t < rowSpan; t++){
						nRowHeight += rowHeights[i+t];
					}
				}
				if(colSpan > 1){
					for(int k = 1; k < colSpan; k++){
						nColWidth += colWidths[j+k];
					}
				}
				Object o = cell.getObject();
  			int realColwidth = convertUnitToPixel(nColWidth);
  			int realRowHeight = convertUnitToPixel(nRowHeight);
  			
  			if(o != null){
  				DSContainer tempCont = null;
  				// Unlike writeContainerTable, a DSTableCell without children is not recursed but
  				// goes to writeResultCell.
  				if(o instanceof DSContainer 
  						&& ((DSContainer)o).getChildren().size() > 0 
  						&& !(o instanceof DSChartPlatform) 
  						&& !(o instanceof DSMap)
  						&& !(o instanceof DSCrossTab)){
  					tempCont = (DSContainer)o;
  					write("<td");
  					write(" width=" + "\"" + realColwidth + "\"");
  					write(" height=" + "\"" + realRowHeight + "\"");
  					writeSpan(colSpan, rowSpan);
  					write(">\n");
  					writeContainerTable(tempCont, realColwidth,realRowHeight);
  					write("</td>\n");
  				}else {
  					writeResultCell((JRObjectResult)o, colSpan, rowSpan, realColwidth, realRowHeight);
  				}
  			}else {
  				write("<td");

  				write(" width=" + "\"" + convertUnitToPixel(colWidths[j]) + "\"");
  				write(" height=" + "\"" + convertUnitToPixel(rowHeights[i]) + "\"");
  				writeSpan(colSpan, rowSpan);
  				write(">\n");
  				write("</td>\n");
  			}
		 }
		 write("</tr>\n");
	 }
		 // con is never read.
		 Object con = null;
  }
   
   /**
    * export DSTableObject;
    * @param tObj
    * @throws Exception
    */
   public void exportNewTableWith_2008horizontal(DSTableObject tObj)  throws Exception{
	   // Sets the flag for the whole layout so that writeRectCSS fills in inherited backgrounds
	   // for the cells registered during this call; the flag is cleared at the end.
	   newTableMode = true;
	    int startXPos = 0;
		int startYPos = tObj.getStartYPos();
		int headerHeight = 0;
		int pageWidth = tObj.getWidth();
		int pageheight = tObj.getHeight();
		// The grid comes from the table object's own structure and the export cache, not from
		// child positions.
		CalculatedTableMaker ct = buildTableObject(tObj, startYPos);

		int[] colWidths = ct.getColumnWidths();
		int[] rowHeights = ct.getRowHeights();
		
		int numRows = rowHeights.length;
		int numCols = colWidths.length; 
		// The table width adds the column count to the pixel width. For example, 3 columns and a
		// 300-pixel object give 303.
		int tabWidth = numCols + Unit.convertUnitToPixel(tObj.getWidth(), _resolution);
		int tabHeight = Unit.convertUnitToPixel(tObj.getHeight(), _resolution);
		writeTableHeader(tObj, colWidths, rowHeights, tabWidth,tabHeight);
		int firstRow = 0;
		// The cell loop follows the same span and size rules as writeContainerTable.
		for(int i = firstRow; i < numRows; i++){
			write("<tr>\n");
			for(int j = 0; j < numCols; j++){
				long location = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell)ct.getTableCells().get(new Long(location));
				if(cell == null){
					continue;
				}

				int rowSpan = cell.getRowSpan() + 1;
				int colSpan = cell.getColumnSpan() + 1;
				
				int nColWidth = colWidths[j];
				int nRowHeight = rowHeights[i];
				if(rowSpan > 1){
					for(int t = 1; t < rowSpan; t++){
						nRowHeight += rowHeights[i+t];
					}
				}
				if(colSpan > 1){
					for(int k = 1; k < colSpan; k++){
						nColWidth += colWidths[j+k];
					}
				}
				Object o = cell.getObject();
  			int realColwidth = convertUnitToPixel(nColWidth);
  			int realRowHeight = convertUnitToPixel(nRowHeight);
  			
  			if(o != null){
  				DSTableCell tempCont = null;
  				// Table-object cells are wrapped; the inner DSTableCell is laid out as a container
  				// table, which recurses back into writeContainerTable.
  				if(o instanceof TableCellWrap){
  					tempCont = ((TableCellWrap)o).getDSCell();
  					write("<td");
  					write(" width=" + "\"" + realColwidth + "\"");
  					write(" height=" + "\"" + realRowHeight + "\"");
  					writeSpan(colSpan, rowSpan);
  					write(">\n");
  					writeContainerTable(tempCont, realColwidth,realRowHeight);
  					write("</td>\n");
  				}else {
  					writeResultCell((JRObjectResult)o, colSpan, rowSpan, realColwidth, realRowHeight);
  				}
  			}else {
  				// An empty position writes an empty td sized to its first column and row only.
  				write("<td");

  				write(" width=" + "\"" + convertUnitToPixel(colWidths[j]) + "\"");
  				write(" height=" + "\"" + convertUnitToPixel(rowHeights[i]) + "\"");
  				writeSpan(colSpan, rowSpan);
  				write(">\n");
  				write("</td>\n");
  			}
		 }
		 write("</tr>\n");
	 }

		write("</table>\n");
		Object con = null;
		// Cleared only after the closing table tag, so the cell CSS written above saw the flag.
		newTableMode = false;
   }

	/**
	 * write report page navigator table
	 * @param page		the page to be written;
	 * @throws IOException	a Exception
	 */
	private void writePageTable(DSPage page) throws IOException{
		// The page number is kept in the parent's _pageNum before the navigator is drawn.
		_pageNum = page.getPageNum();
		
		java.awt.Rectangle rt = page.getPageArea();

		Rectangle rTmp = new java.awt.Rectangle(convertUnitToPixel(rt.x), convertUnitToPixel(rt.y), convertUnitToPixel(rt.width), convertUnitToPixel(rt.height));

		// x receives the page area width in pixels; the overriding drawPageNavigator does not use
		// it.
		int x = (int)rTmp.getWidth();
		int y = navigatorBarHeight;
		int tableWidth = convertUnitToPixel((int)page.getPageArea().getWidth());
		// An extra 80 pixels is added to the bar width unless the no-margin option is set. For
		// example, a 600-pixel page gives a 680-pixel bar.
		int added = 80;
		if(!_params.isNoMargin()){//if add margin;
			tableWidth += added;
		}
		write("\n<table class=\"" + HtmlConstant.hyperlinkID + "\" " + "height=\"" + y + "\" width=\"" + tableWidth + "\">\n");
		
		write("<tr height=\"" + y + "\" width=\"" + convertUnitToPixel((int)page.getPageArea().getWidth()) + "\">\n");
		// The running page count is passed, not page.getPageNum(), so navigation numbers follow
		// export order across communicators.
		drawPageNavigator(x,_currentProcessPageCount, 0);
	    write("</tr>\n");
	    write("</table>");
	}
	
	/**
	 * Writes the navigator row's cells in a fixed order: skip link (Section 508 only), then
	 * navigation buttons, then the page number. The x and y arguments are ignored.
	 */
	@Override
	protected void drawPageNavigator(int x, int i, int y) throws IOException{
		//draw skip link
		if(_params .isSect508Html()){			
			// The skip link's href matches the mainContent anchor id that exportTablePage writes
			// before each content table.
			write("<td height=\"" + navigatorBarHeight + "\" width=\"90\"" + " >\n");
			// Access key s jumps to the page content; the non-breaking spaces pad the cell after
			// the link text.
			write("<a href=\"#mainContent" + i + "\" accesskey=\"s\" title=\"" + skipButtonText + "\"" + ">" + skipButtonText + "</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			write("</td>\n");			
		}
		//draw navigator button
		if(_params.hasHyperlink())//if has navigator button
			drawNavigatorButton(i);
		
		//draw page number information
		if(_params.hasPageNumber())//if show page message;
			drawPageNumber(i);
		
	}
	
	/**
	 * draw the navigation buttons;
	 * @param i, the current page number;
	 * @throws IOException
	 */
	protected void drawNavigatorButton(int i) throws IOException{
		// With one physical page, no buttons are drawn. Page 1 gets next and last, the last page
		// gets first and prior, and any other page gets all four.
		if(_commu.getPhysicalTotalPageNum() == 1){
		}else if(i == 1){
			// Page numbers compared here are the counts passed from writePageTable, which start at
			// 1.
			drawNextButton(i);
			drawLastButton();
		}else if( i == _commu.getPhysicalTotalPageNum()){
			drawFirstButton();
			drawPriorButton(i);
		}else {
			drawFirstButton();
			drawPriorButton(i);
			drawNextButton(i);
			drawLastButton();
		}
	}

	/**
	 * Writes the page message for page i out of the physical total in a right-aligned cell as tall
	 * as the navigator bar.
	 */
	protected void drawPageNumber(int i) throws IOException{
		write("<td align=\"right\" height=\"" + navigatorBarHeight + "\">\n");
		
		write(getPageNumberMessage(i,_commu.getPhysicalTotalPageNum()));
		
	    write("</td>\n");
	}
	
	/**
	 * Each navigation link gets its own 90-pixel cell. When isAdd is true, the link also gets
	 * access key n.
	 */
	@Override
	protected void drawNavigationHrefTag(String text, String ref, boolean isAdd) throws IOException{

		write("<td height=\"" + navigatorBarHeight + "\" width=\"90\"" + " >\n");
		write("<a" + " href=\"" + ref + "\"" + " title=\"" + text + "\"");
		// The accesskey attribute is written only when isAdd is true.
		if(isAdd)
			write(" accesskey=\"n\" ");
		write(">" + text + "</a>");
		write("</td>\n");
	}

	/**
	 * Finishes one HTML file from the temporary body. The writer is closed so all buffered body
	 * text reaches the file. The header is written unless only the body is exported, then the body
	 * is copied, and the body and html tags are closed. Finally, a new writer is opened on the
	 * same temporary file.
	 */
	@Override
	protected void writeHtmlFile(String finalname, String htmlname, StringBuffer styleBuffer,String pageName, int pageNumber) throws IOException{
		// The writer must be closed before the copy, or text still in its buffer would be missing
		// from the output.
		writer.close();
		BufferedOutputStream bos = getOutputStream(finalname);
		BufferedInputStream bis;
		bis = new BufferedInputStream(new FileInputStream(tempFile));
		// When only the body is exported, the output starts directly with the body markup, but the
		// closing body and html tags are still appended.
		if(!_params.isOnlyExportHtmlBody()) {
			bos.write(buildHtmlHeader(pageName, _encoding, htmlname, styleBuffer).toString().getBytes(_encoding));
			bos.flush();
		}
		// Copies the whole temporary body into the output stream.
		HtmlUtil.copySrc2Dex(bis, bos);
			bos.write("\n</body>\n</html>".getBytes(_encoding));
		bis.close();
		bos.close();
		// Opening a FileOutputStream without append truncates the file, so the next page or file
		// starts with an empty body.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
	}
	
	/**
	 * export this page to buffer,including page table,content table, 
	 * @param page
	 * @param pageNum
	 * @throws Exception
	 */
	private void exportTablePage(DSPage page, int pageNum) throws Exception{
		
		//write navigator button only when the parameter in HTMLParams is true;
		if(_params.hasHyperlink() || _params.hasPageNumber()){
			// When navigation is on, an anchor named after the current page count is written
			// before the navigator bar, giving links a target at the top of each page.
			write("<div>\n");
			write("<a name=\"" + getAnchorNameOfPage(_currentProcessPageCount) + "\"" + " id= \"" + getAnchorNameOfPage(_currentProcessPageCount) + "\">" + "</a>\n");
			write("</div>\n");
			
			writePageTable(page);
		}
		
		//create content table;
		//calculate cell size and position;
		Vector vec = page.getChildren();
		// Content table layout: the page's children are turned into a grid positioned relative to
		// the page area.
		int startXPos = 0;
		int startYPos = 0;
		Rectangle pageArea = page.getPageArea();
		Rectangle printableArea = page.getPrintableArea();
		int pageWidth = (int)pageArea.getWidth();
		int pageheight = (int)pageArea.getHeight();

		// Both the page area and the printable area supply an origin; only their difference is
		// used.
		int pax = (int)pageArea.getX();
		int pay = (int)pageArea.getY();
		int prx = (int)printableArea.getX();
		int pry = (int)printableArea.getY();
 
		// The start offsets are the page area origin minus the printable area origin. For example,
		// a page area x of 0 and a printable x of 50 give startXPos = -50.
		startXPos = 0 + (pax - prx);
		startYPos = 0 + (pay - pry);
		//calculate the ver line and hor line position;
		ParentInfo parentInfo = new ParentInfo(startXPos, startYPos, pageWidth, pageheight, 0);
		CalculatedTableMaker ct = buildTable(vec, parentInfo);
		
		int[] rowHeights = ct.getRowHeights();
		int[] colWidths = ct.getColumnWidths();
		int numRows = rowHeights.length;
		int numCols = colWidths.length;
		
		// The content table is sized to the page area in pixels.
		int tabWidth = convertUnitToPixel((int)page.getPageArea().getWidth());
		int tabHeight = convertUnitToPixel((int)page.getPageArea().getHeight());
		
		// This id is the target of the Section 508 skip link, which uses the same page count.
		String pageId = "mainContent" + _currentProcessPageCount;
		// The anchor is written only when both accessibility output and navigation links are on,
		// since only then is there a skip link pointing to it.
		if(_params.isSect508Html() && _params.hasHyperlink()){
			indent();
			write("<a id=\"" + pageId + "\"" +" name=\"mainContent\"" + " >" +"</a>");
			outdent();
		}
				
		write("\n<table class=\"ctable\" border=0 cellpadding=0 cellspacing=0 width=\"" + tabWidth + "\" height=\"" + tabHeight + "\"");
		// The .ctable rule is appended to the CSS buffer again for every exported page.
		appendCss("\t.ctable{font-family:Arial;font-size:0px;}\n");
		
		// The table background comes from the communicator's first header info; when it is null,
		// no bgcolor attribute is written.
		Color cor = _commu.getHeaderInfo(0).background;
		if(cor != null)
			write(" bgcolor=\"#" + HtmlUtil.getColorString(cor) + "\"");
		write(">\n");
		
		//fillin the table;
		for(int i = 0; i < numRows; i++){
			// Each row gets its own pixel height and the page width.
			write("<tr height=\"" + convertUnitToPixel(rowHeights[i]) + "\" width=\"" + convertUnitToPixel((int)page.getPageArea().getWidth()) + "\">\n");
			for(int j = 0; j < numCols; j++){
				long location = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell)ct.getTableCells().get(new Long(location));
				// Positions with no cell entry are skipped.
				if(cell == null)
					continue;
				int rowSpan = cell.getRowSpan() + 1;
				int colSpan = cell.getColumnSpan() + 1;
				
				int nColWidth = colWidths[j];
				int nRowHeight = rowHeights[i];
				// Spans are summed in report units before conversion. For example, a column span
				// of 3 over widths 10, 20 and 30 gives 60.
				if(rowSpan != 1){
					for (int k = 1; k < rowSpan; k++) {
						nRowHeight += rowHeights[i+k];
					}
				}
				if(colSpan != 1){
					for(int t = 1; t < colSpan; t++){
						nColWidth += colWidths[j+t];
					}
				}
				int realColwidth = convertUnitToPixel(nColWidth);
  			int realRowHeight = convertUnitToPixel(nRowHeight);
				Object o = cell.getObject();
				
				if(o != null){
					DSContainer tempCont = null;
					// This check does not exclude crosstabs and does not include empty
					// DSTableCells. A crosstab with children therefore recurses into
					// writeContainerTable, whose header step routes it to writeCrossTabTable.
					if(o instanceof DSContainer 
							&& ((DSContainer)o).getChildren().size() > 0 
							&& !(o instanceof DSChartPlatform) 
							&& !(o instanceof DSMap)){
						tempCont = (DSContainer)o;
						write("<td ");
						writeSize(realColwidth, realRowHeight);
						writeSpan(colSpan, rowSpan);
						write(">\n");
						writeContainerTable(tempCont, realColwidth,realRowHeight);
						write("</td>\n");
					}else {
						writeResultCell((JRObjectResult)o, colSpan, rowSpan, realColwidth, realRowHeight);
					}
				}else {
					// An empty cell here keeps the full spanned size, unlike the empty cells in
					// writeContainerTable.
					write("<td ");
					writeSize(realColwidth, realRowHeight);
					writeSpan(colSpan, rowSpan);
	      	write(">\n");
					write("</td>\n");
				}
			}
			write("</tr>\n");
		}
		write("</table>\n");
		
		// After the last physical page, the navigator bar is repeated below the content.
		if(_currentProcessPageCount == _commu.getPhysicalTotalPageNum() 
				&& (_params.hasHyperlink() || _params.hasPageNumber())){
			writePageTable(page);
		}
	}
	
	/**
	 * Running depth of group markers. It goes up for a begin flag and down for an end flag in
	 * writeResultCell.
	 */
	private int groupDepth = 0;
	/**
	 * Opens a container's table and writes its sizing row. A crosstab gets its own opening tag
	 * from writeCrossTabTable and no sizing row. rowWidths receives the column widths.
	 */
	private void writeTableHeader(DSContainer container,int[] rowWidths, int[] rowHeights, int TabWidth, int Tabheight) throws IOException{
		
		// The crosstab opening table carries border and background attributes taken directly from
		// the crosstab's properties.
		if(container instanceof DSCrossTab){
			writeCrossTabTable((DSCrossTab)container, TabWidth, Tabheight);
			
		}else {
			String styleID = getStyleID(container);
			// When the grid has neither rows nor columns, a single empty row with one full-width
			// cell is written, so the table still has content.
			if(rowWidths.length == 0 && rowHeights.length == 0){
				write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + TabWidth + "\" height=\"" + Tabheight + "\"" + " class=\"" + styleID + "\">\n");
				write("<tr>\n");
				write("<td width=\"" + TabWidth + "\"" + ">\n");
				write("</td>\n");
				write("</tr>\n");
			}else {
				// The opening tag is written in parts: class first, then the optional summary and
				// inline style, then the closing bracket.
				write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + TabWidth + "\" height=\"" + Tabheight + "\"" + " class=\"" + styleID + "\"");
				if(_params.isSect508Html())
					write(getHtmlAttribute(container, "Summary"));
				
				// buildStyleAttributes registers the container's CSS class as a side effect and
				// returns the inline style text, which can be null or empty.
				String externalStyle = buildStyleAttributes(container,styleID);
				if(externalStyle != null && externalStyle.length() > 0)
					write(" style=\"" + externalStyle + "\"");

				write(">\n");
			
				write("<tr>\n");
				// One empty cell per column, at that column's pixel width, so that later rows with
				// spans keep the same column widths.
				for(int i = 0; i < rowWidths.length; i++){
					write("<td " + "width=\"" + convertUnitToPixel(rowWidths[i]) + "\"" + ">\n");
					write("</td>\n");
				}
				write("</tr>\n");
			}
		}
	}
	
	/**
	 * Dispatches one grid result to its cell writer. Group markers only adjust groupDepth, and
	 * results the export cache marks as not exported write nothing. The instanceof checks run in
	 * order and the first match wins. Parameter forms and navigate controls are exported with
	 * exportContainer, which writes no td of its own. Shapes and unmatched types write nothing.
	 */
	private void writeResultCell(JRObjectResult o, int colSpan,int rowSpan, int width, int height)
			throws IOException, JRStopEngineException, InstantiationException,
			IllegalAccessException, ClassNotFoundException, OutOfSpaceException {
 
		// Group markers produce no markup; flags other than -1 and 1 leave the depth unchanged.
		if(o instanceof DSGroup){
			int flag =((DSGroup)o).getFlag();
			if(flag == -1){	// group begins
				groupDepth++;
			}else if(flag == 1){	// group ends
				groupDepth--;
			}
			return;
		}
		
		// Filtering happens after the group check, so group depth is tracked even for results that
		// are not exported.
		if (!exportCache.isExport(o)) 
            return;
    
	// These four types all go through writeRenderCell. Passing no fallback style ID makes that
	// method always use the object's own "rect" class.
	if(o instanceof DSField
  		|| o instanceof DSNavigateButton
  		|| o instanceof DSFilterControl
  		|| o instanceof DSSlider){

			writeRenderCell((JRVisiableResult)o, colSpan, rowSpan, width ,height,null);
  		
  	}else if(o instanceof DSParameterForm || o instanceof DSNavigateControl){
  		// These containers are written through exportContainer instead of as a sized td.
  		DSContainer cont = (DSContainer)o;
  		exportContainer(cont);
  	}else if (o instanceof DSSection)
      {
          writeSectionCell((DSSection)o, colSpan, rowSpan, width ,height);
      }else if ( o instanceof DSPicture){
      	// Only pictures of type PICTURE or MEDIAFIELD are written; a DSPicture of any other type
      	// writes nothing.
      	int type = o.getObjectType();
          if (type == DSTemplatible.PICTURE){
              writePictureLinkCell((DSPicture)o, colSpan, rowSpan, width ,height);
          }else if(type == DSTemplatible.MEDIAFIELD){
        	  writePictureCell((DSPicture)o, colSpan, rowSpan, width ,height);
          }
          
      }else if(o instanceof DSColumn)
      {
          writeColumnCell((DSColumn)o, colSpan, rowSpan, width ,height);
      }
      else if (o.getObjectType() == DSTemplatible.UDO)
      {
          // User-defined objects are recognised by object type rather than by class, so this check
          // comes after the class checks above it.
          writeObjectCell((JRVisiableResult)o, colSpan, rowSpan, width ,height);
      }else if (o instanceof DSBarcode)
          {
              writeBarcodeCell((DSBarcode)o, colSpan, rowSpan, width ,height);
          }else if(o instanceof DSTableCell){
      	  writeTableCellItem((DSTableCell)o, colSpan, rowSpan, width ,height);
          }else if (o instanceof DSTableRow)
          {
              writeRowCell((DSTableRow)o, colSpan, rowSpan, width ,height);
          }
          else if (o instanceof DSTextBox)
          {
              writeTextBoxCell((DSTextBox)o, colSpan, rowSpan, width ,height);
          }
          else if (o instanceof DSMultiValueContainer)
          {
              writeMultiValueCell((DSMultiValueContainer)o, colSpan, rowSpan, width ,height);
          }
      	else if (o instanceof DSChartPlatform)
      {
              writeChartCell((DSChartPlatform)o, colSpan, rowSpan, width ,height);
          }else if(o instanceof DSTabularCell)
              writeTabularCellItem((DSTabularCell)o, colSpan, rowSpan, width ,height);
      else if ( o instanceof DSParagraphText)
      {
          writeParagraphTextCell((DSParagraphText)o, colSpan, rowSpan, width ,height);
      }else if (o instanceof DSTextObj)
      {
          writeTextObjCell((DSTextObj)o, colSpan, rowSpan, width ,height);
      	
      }else if (o instanceof DSMap)
      	writeMapCell((DSMap)o, colSpan, rowSpan, width ,height);
      else if(o instanceof DSCrossTab){
          writeCrossTabCell((DSCrossTab)o, colSpan, rowSpan, width ,height);
      }else if(o instanceof DSTable){
      	writeTableCell((DSTable)o, colSpan, rowSpan, width ,height);
        
      }else if(o instanceof DSBody){
    	  writeBodyCell((DSBody)o, colSpan, rowSpan, width ,height);
          
      }else if(o instanceof DSTabular){
      	writeTabularCell((DSTabular)o, colSpan, rowSpan, width ,height);
          
      }else if(o instanceof DSParagraph){
      	writeParagraphCell((DSParagraph)o, colSpan, rowSpan, width ,height); 
      	
      }else if(o instanceof DSTableObject){
    	  writeTableObjectCell((DSTableObject)o, colSpan, rowSpan, width ,height);
    	  
      }else if(o instanceof DSSubReport){
    	  writeSubReportCell((DSSubReport)o, colSpan, rowSpan, width ,height);
      }else if(o instanceof DSGMap){
    	  writeGMapCell((DSGMap)o, colSpan, rowSpan, width ,height);
      }else if(o instanceof DSGeoMap){
    	  writeGoMapCell((DSGeoMap)o, colSpan, rowSpan,width,height);
      }
      else if (o instanceof DSShape){
      	// shapes are not written as cells
      	return;
      }
	}

/**
 * Writes a map image cell. The image comes from a freshly created map renderer and is written
 * through writeImageLink with the object's CSS class. When no image is produced, an error is
 * logged and the cell is closed.
 */
private void writeGMapCell(DSGMap o, int colSpan,int rowSpan,int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {

	write("<td ");
	writeSize(realColwidth, realRowHeight);
	writeSpan(colSpan, rowSpan);
	int type = 1;
	// The map image is produced for this result object.
	Image image = new JReportGoogleMap().getMapImage(o);
		if(image != null){
		ImageInfo imgInfo = new ImageInfo();
		imgInfo.setImage(image);
		
		String styleID = getStyleID(o);
		write(" class=\"" + styleID + "\"");
		// Called for its side effect of registering the CSS class; the returned inline style is
		// not written.
		String style = buildStyleAttributes(o, styleID);
		write(">\n");
		this.writeImageLink(o,image, imgInfo);
	}else {
		// The error is logged only when tracing is enabled at E level.
		if(JRLog.isTrace(JRLog.E)){
			JRLog.error(JRLog.E, 2400103, o);
		}
	}
	write("</td>\n");
	
}


/**
 * Same structure as writeGMapCell, using the geo map renderer. writeImageLink gives this type the
 * fixed map name "NotSpDStype" and the image info's type.
 */
private void writeGoMapCell(DSGeoMap o,
		int colSpan, int rowSpan, int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
	write("<td ");
	writeSize(realColwidth, realRowHeight);
	writeSpan(colSpan, rowSpan);
	int type = 1;
	// The geo map image is produced for this result object.
	Image image = new JReportGoMap().getMapImage(o);
		if(image != null){
		ImageInfo imgInfo = new ImageInfo();
		imgInfo.setImage(image);
		
		String styleID = getStyleID(o);
		write(" class=\"" + styleID + "\"");
		String style = buildStyleAttributes(o, styleID);
		write(">\n");
		this.writeImageLink(o,image, imgInfo);
	}else {
		if(JRLog.isTrace(JRLog.E)){
			JRLog.error(JRLog.E, 2400103, o);
		}
	}
	write("</td>\n");
}

	/**
	 * Writes nothing for a normal 1-by-1 cell. Otherwise it writes both attributes, so colSpan 2
	 * and rowSpan 1 produce colspan="2" rowspan="1".
	 */
	private void writeSpan(int colSpan, int rowSpan) throws IOException {
		if(colSpan != 1 || rowSpan != 1)
			write(" colspan =" + "\"" + colSpan +"\"" + " rowspan=" + "\"" + rowSpan + "\"");
	}
	
	/**
	 * There is no leading space, so callers write "<td " before calling this.
	 */
	private void writeSize(int realColwidth, int realRowHeight) throws IOException {
		write("width=" + "\"" + realColwidth + "\"" + " height=" + "\"" + realRowHeight + "\"");
	}

	/*
	 * 	write Sub Report
	 */
	private void writeSubReportCell(DSSubReport o, int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws IOException, JRStopEngineException, OutOfSpaceException {
		// An invisible subreport still takes its grid position as an empty sized cell, which keeps
		// the row layout intact.
		if(isInvisibleSubReport(o)){
			write("<td ");
			writeSize(realColwidth, realRowHeight);
			writeSpan(colSpan, rowSpan);
			write(">\n");
			write("</td>\n");
			return;
		}
		
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);		
	}

	/**
	 * Shared cell writer for container-like results. The cell is always sized and spanned. A zero
	 * or negative size gives an empty cell. Only a DSParagraph gets a CSS class and content: a
	 * multi-value render, or a section anchor when the object is also a section. Every other
	 * container writes an empty cell.
	 */
	void writeContainerCell(DSContainer o, int colSpan,int rowSpan, int width,int height) throws IOException, JRStopEngineException, OutOfSpaceException {
		write("<td ");
		writeSize(width, height);
		writeSpan(colSpan, rowSpan);
		
		// The size is checked in report units before any style work, so degenerate containers
		// register no CSS.
		if(o.getWidth() <= 0 || o.getHeight() <= 0){
			write(">\n");
			write("</td>\n");
			return;
		}
		
		if(o instanceof DSParagraph){
			String styleID = getStyleID(o);
			write(" class= \"" + styleID + "\"");
			String externalStyle = buildStyleAttributes(o,styleID);
			write(">\n");
			
			// These nested checks apply only to objects that are also a DSParagraph; other
			// multi-value containers and sections reach the empty branch below.
			if(o instanceof DSMultiValueContainer){
				Render render = ((DSMultiValueContainer)o).getRender();
				exportRender(styleID, render, o);
			}else if(o instanceof DSSection){
				// Sections that are also paragraphs contribute only an anchor, added by
				// addSectionAnchor.
				this.addSectionAnchor((DSSection)o);
			}
			write("</td>\n");				
		}else {
			// The generic case closes the cell with no class and no content.
			write(">\n");
			write("</td>\n");
		}
	}

	/**
	 * Delegates unchanged, so a table object that reaches writeResultCell gets the generic
	 * container cell rather than its grid layout.
	 */
	private void writeTableObjectCell(DSTableObject o, int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	/**
	 * Delegates unchanged; paragraphs are the only type whose content writeContainerCell writes.
	 */
	private void writeParagraphCell(DSParagraph o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) 
			throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	/**
	 * Delegates unchanged; tabular containers get a sized, empty cell.
	 */
	private void writeTabularCell(DSTabular o, int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeBodyCell(DSBody o, int colSpan,int rowSpan, int realColwidth, 
			int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o,colSpan,rowSpan,realColwidth,realRowHeight);
	}


	private void writeTableCell(DSTable o, int colSpan, int rowSpan,int realColwidth,
			int realRowHeight)throws  JRStopEngineException, IOException, OutOfSpaceException{
		writeContainerCell(o,colSpan,rowSpan,realColwidth,realRowHeight);
	}


  /**
   * Wraps the crosstab in a sized td. The same spans are passed on to writeCrossTab, which also
   * writes them onto the inner table.
   */
  private void writeCrossTabCell(DSCrossTab o, int colSpan,int rowSpan, int realColwidth,
  		int realRowHeight) throws JRStopEngineException, IOException, InstantiationException, IllegalAccessException, ClassNotFoundException, OutOfSpaceException {
  	write("<td ");
  	writeSize(realColwidth, realRowHeight);
  	writeSpan(colSpan, rowSpan);
  	write(">\n");
  	// writeCrossTab returns without output when the export cache skips the crosstab, leaving an
  	// empty td.
  	writeCrossTab(o, colSpan, rowSpan);
  	write("</td>\n");
  }

	private void writeTextObjCell(DSTextObj o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeTabularCellItem(DSTabularCell o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeMultiValueCell(DSMultiValueContainer o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeTextBoxCell(DSTextBox o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeRowCell(DSTableRow o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o, colSpan, rowSpan, realColwidth, realRowHeight);
	}

	private void writeTableCellItem(DSTableCell o,int colSpan, int rowSpan, int realColwidth, 
			int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o,colSpan,rowSpan,realColwidth,realRowHeight);
	}

	private void writeSectionCell(DSSection o,int colSpan, int rowSpan, 
			int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
		writeContainerCell(o,colSpan,rowSpan,realColwidth,realRowHeight);
	}

	/**
	 * Maps the combined alignment code from RenderUtil.parseAlignment to valign and align values.
	 * For example, code 7 gives bottom and left, and code 3 gives top and right. Codes not listed
	 * keep the default of middle and justify.
	 */
	private String alignmentAttributes(int hAlignment, int vAlignment)
    {
		String vertical = "middle"; 
		String horizontal = "justify"; // default value
		
        switch (RenderUtil.parseAlignment(hAlignment, vAlignment))
        {
            // Codes 2, 5, 8 and 11 map explicitly to the same middle and justify pair as the
            // default.
            case 2:
            case 5:
            case 8:
            case 11:
            	vertical = "middle";
            	horizontal = "justify";
                break;
            case 4:
            	vertical = "middle";
            	horizontal = "left";
                break;
            case 6:
            	vertical = "middle";
            	horizontal = "right";
                break;
            // The top-row codes are 1 (left), 3 (right) and 10 (justify); the bottom-row codes are
            // 7, 9 and 12.
            case 1:
            	vertical = "top";
            	horizontal = "left";
                break;
            case 3:
            	vertical = "top";
            	horizontal = "right";
                break;
            case 10:
            	vertical = "top";
            	horizontal = "justify";
                break;
            case 7:
            	vertical = "bottom";
            	horizontal = "left";
                break;
            case 9:
            	vertical = "bottom";
            	horizontal = "right";
                break;
            case 12:
            	vertical = "bottom";
            	horizontal = "justify";
                break;
 
        }
        // Builds the attribute string with a leading space so it can follow the td attributes
        // directly.
        StringBuffer sb = new StringBuffer(256);
        sb.append(" valign=" + "\"" + vertical + "\""+ " align=" + "\"" + horizontal + "\"");
        return sb.toString();
    }
	
	 /**
	  * Writes a user-defined object cell. When the object is HtmlGeneratable and returns HTML
	  * text, that text is written as is. Otherwise, the renderer class named by UDORenderName is
	  * instantiated, painted into an ARGB image and written as an img. When hyperlinks are
	  * enabled, the object's link areas are written as an image map tied to the img by usemap.
	  */
	 private void writeObjectCell(JRVisiableResult o, int colSpan,int rowSpan,
	 		int realColwidth, int realRowHeight) throws IOException, InstantiationException,
			 										IllegalAccessException, ClassNotFoundException
	 {
        write("<td ");
        writeSize(realColwidth,realRowHeight);
        writeSpan(colSpan,rowSpan);
	    String styleID = getStyleID(o);
	    
	    // Both alignment properties must be present and hold Integer values, because they are cast
	    // and unboxed directly.
	    write(" class=\"" + styleID + "\"");
	    // horizontal alignment and vertical alignment
	    write(alignmentAttributes(
	    		((Integer)o.getPropertyByName(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment)).getObject()).intValue(),
				((Integer)o.getPropertyByName(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment)).getObject()).intValue()));
	    write(">\n");
		
		// toHTML is called up front because a null result decides between the HTML path and the
		// image path below.
		boolean hasHtml = (o instanceof HtmlGeneratable);
		String htmlText = null;
		if(hasHtml)
			htmlText = ((HtmlGeneratable)o).toHTML();
		
	    // The pixel bounds set the CSS rectangle and also the size of the painted image.
	    Rectangle pxBounds = getPixelBounds(o);

		ExpRect rect = new ExpRect((int) pxBounds.getX(),getY(o), (int) pxBounds.getWidth(), (int) pxBounds.getHeight());
		// A rectangle too small to show returns immediately, writing no content.
		if (isInvisibleRectSize(rect))
			return;
		// The tooltip becomes a title attribute string; it is also used as the alt text of map
		// areas below.
		String tips = getStringPropertyByName(o,"toolTipText");
		String extraTips = "";
		if(tips != null && !tips.equals(""))
			extraTips = " title=" + "\"" + tips + "\" ";
	    
		// The CSS class registered for the object depends on the path: the object's own style plus
		// its font size, the tooltip string, or external style plus object attributes.
		if(hasHtml){
			if(htmlText != null){
				// The font size comes from the export cache's font info for this object.
				String size = "font-size:" + exportCache.getFontInfo(o).getFontSize();
				writeRectCSS(getStyleID(o), rect, ((HtmlGeneratable)o).getStyle() + size);
				write(htmlText);
			}else {
				writeRectCSS(getStyleID(o), rect, extraTips);
			}
		}else {			
			String attributes = getObjectAttributes(o);
			String tmpstyle = "";
			tmpstyle += nullToEmpty(CCUtil.getStringPropertyByName(o, "ExternalStyle"));
			writeRectCSS(getStyleID(o), rect, tmpstyle + attributes);
		}
			
		// The renderer image is produced only when no HTML text was written for the object.
		if(htmlText == null){
	
	    JRObjectRender render;
	
	    String[] hrefs=null;
	    String[] hreflangs=null;
	    String[] accesskeys=null;
	    Rectangle[] rects=null;
	    
	    // The Alt attribute text is added to the img attributes and, when no tooltip exists, to
	    // each map area.
	    String text = getHtmlAttribute(o, "Alt");
	    
	    try
	    {
	        // The class is loaded by the name stored in UDORenderName. It must implement
	        // JRObjectRender and be an AWT Component, because it is cast to both.
	        render = (JRObjectRender) DynamicClassManager.getInstance().getClass
	            ( (String)o.getPropertyByName("UDORenderName").getObject() ).newInstance();  
	        if (render != null)
	        {
	            // Properties are set before the bounds and the paint call, so the renderer draws
	            // with this object's data.
	            render.setProperty(o);
	            ((Component)render).setBounds(pxBounds);
	            // A renderer with zero width or height returns here without writing an img.
	            if (pxBounds.width < 1 || pxBounds.height < 1)
	                return;
	            // An ARGB image keeps the renderer's transparent areas.
	            BufferedImage bi = new BufferedImage(pxBounds.width,
												 pxBounds.height,
												 BufferedImage.TYPE_INT_ARGB);
	
	            java.awt.Graphics g = bi.getGraphics();
	            ((Component)render).paint(g); 
	            g.dispose(); 
	            
	            String atts = getObjectAttributes(o);
	            String tmp = "";
	            // The usemap name is the style ID, an underscore and the object's hash code; the
	            // map element below is named the same way so the two match.
	            atts += " usemap=\"#"+getStyleID(o)+"_"+o.hashCode()+"\"";
	            
				String attributes = tmp + atts;
				attributes += text;
				if(_params.isSect508Html())
					attributes += getHtmlAttribute(o,"Longdesc");
				tmp = "";
				tmp += nullToEmpty(CCUtil.getStringPropertyByName(o, "ExternalStyle"));
				
	            // Type 3 is passed to writeImageTag as the image type for this painted image.
	            writeImageTag(bi, pxBounds.width, pxBounds.height, 3, null,attributes + tmp);
	            
	            
	            if(hasHtml)
	            {
	                // Link areas are collected only from HtmlGeneratable objects.
	                rects = ((HtmlGeneratable)o).getHyperLinkAreas();
	                boolean isURL = true;
	                // When the EnableHyperlinkOnHTML property is absent, links stay enabled.
	                if(o.getPropertyByName("EnableHyperlinkOnHTML")!=null){
	                	isURL = ((Boolean)o.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
	                }
	                if(isURL){
	                	hrefs = ((HtmlGeneratable)o).getHyperLinks();
	                	if(o instanceof JHyperLinkRslt){
	                		hreflangs = ((JHyperLinkRslt)o).getHreflangs();
	                		accesskeys = ((JHyperLinkRslt)o).getAccesskeys();
	                	}
	                }
	            }
	        }
	    }catch(JRInterruptedException e){
				if(JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E,"htmTablet JRInterruptedException",e);
				throw e;
	    } catch (Exception e)
	    {
	        // The error is logged at E level when that level is enabled.
	        if(JRLog.isError(JRLog.E))
	        	JRLog.error(JRLog.E, 2400104, o, e);
	        
	        // Listeners are told about the error in the order they appear in the array.
	        if ( listeners != null )
	        {
	        	for ( int i = 0; i < listeners.length; i++ )
	        	{
	        		listeners[i].noteError(Thread.currentThread(), e, 1, "");
	        	}
	        }
	    }
        StringBuffer buffer = new StringBuffer();
	    // The map is written only when both the areas and the hrefs are present. The loop stops at
	    // the shorter array, and hreflangs and accesskeys are read at the same index.
	    if(rects != null && hrefs != null)
	    {
            writeNewlineIndent();
	    	buffer.append("<map name=\"").append(getStyleID(o)+"_"+o.hashCode()).append("\">");
	    	writeBuffer(buffer);
	    	// Each area is built in its own buffer and written with its own indent.
	    	for(int iii=0; iii<rects.length && iii<hrefs.length; iii++)
	    	{
 				 StringBuffer subbuf = new StringBuffer();
 				
 			 		indent(); 
 			 		subbuf.append("<area ");
 			 		if(hrefs[iii]!=null && hrefs[iii].length()>0)
				 		subbuf.append("href=").append("\"").append(hrefs[iii]).append("\"");
 			 		// hreflang is looked up at the same index as the area; a null or empty value
 			 		// writes no attribute.
 			 		String hreflang = hreflangs != null ? hreflangs[iii] : null;
			 		if((hreflang != null) && !hreflang.equals("")){
			 			subbuf.append(" hreflang=\"").append(hreflang).append("\" ");
			 		}
					String accesskey = accesskeys != null ? accesskeys[iii] : null;
					if((accesskey != null) && !accesskey.equals("")){
						subbuf.append(" accesskey=\"").append(accesskey).append("\" ");
					}
	    	 		// The area title is its href. The Alt attribute text follows when there is no
	    	 		// tooltip; otherwise the tooltip is written as alt.
	    	 		subbuf.append(" title=\"").append(hrefs[iii]);
		 			if(tips == null || tips.length() == 0){
		 				subbuf.append("\"" + text+ " ");
		 			}
		 			else
		 				subbuf.append("\" alt=\"").append(tips+"\" ");

			 			 		// Coordinates are inclusive corners. For example, x 10, y 5, width
			 			 		// 20 and height 10 give "10,5,29,14".
			 			 		subbuf.append(" shape=\"rect\" coords=\"")
							 		.append(rects[iii].x).append(',')
							 		.append(rects[iii].y).append(',')
							 		.append(rects[iii].x + rects[iii].width - 1).append(',')
							 		.append(rects[iii].y + rects[iii].height - 1).append('"');
			 		// The target property must exist. Its value is prefixed with an underscore, so
			 		// "blank" becomes "_blank".
			 		String target = (String) o.getPropertyByName("target").getObject();
			 		if((target != null) && !target.equals("")){
			 			subbuf.append(" target=\"_").append(target).append('"');
			 		}
			 		subbuf.append('>');
			 		
			 		
			 		writeBuffer(subbuf);
			 		outdent();
			 		writeNewlineIndent();
	    	}	    	
	    	write("</map>\n");
	    }
		}
	    // Closes the cell on every path that gets past the early returns.
	    write("</td>\n");

    }
	/**
	 * Writes an empty sized cell for a column result. Its CSS is registered under "rect" plus the
	 * style ID, but the cell gets no class attribute and no content.
	 */
	private void writeColumnCell(DSColumn o,int colSpan, int rowSpan, 
			int realColwidth, int realRowHeight) throws IOException {
		write("<td ");
		writeSize(realColwidth,realRowHeight);
  	writeSpan(colSpan, rowSpan);		
  	
  	String styleID = getStyleID(o);
  	
  	ExpRect rect = new ExpRect();
    
    // setRect fills the rectangle with the column's size, borders and background before the
    // visibility check.
    setRect(o , rect, true, true);

    // A column too small to show still keeps its grid position as an empty cell.
    if (isInvisibleRectSize(rect)){
	    write(">\n"); 
	    write("</td>\n");
	    return;
    }

  	// The "rect" prefix keeps this cell-level class separate from the text class registered under
  	// the plain style ID.
  	String style = "rect" + styleID;
  	buildStyleAttributes(o,style);//write style
  	write(">\n");
  	write("</td>\n");
			
	}

	/**
	 * Writes paragraph text in a sized cell. The cell's rectangle CSS is registered under "rect"
	 * plus the style ID, and the text is written inside a div with the plain style ID, whose rule
	 * writeTextContent registers.
	 */
	private void writeParagraphTextCell(DSParagraphText o,int colSpan, int rowSpan,
			int realColwidth, int realRowHeight) throws IOException {
		write("<td ");
		this.writeSize(realColwidth, realRowHeight);
		writeSpan(colSpan, rowSpan);
		String styleID = getStyleID(o);
		String style = "rect" + styleID;
		// The "rect" class is registered here for its borders and background.
		buildStyleAttributes(o,style); //write style
		write(">\n");
		// The div's class name is the plain style ID, registered as a text rule by
		// writeTextContent.
		write("<div "+"class =\"" + styleID + "\"");
		write(">\n");
		this.writeTextContent(o);
		write("</div>\n");
		write("</td>\n");
	}
	
	/**
	 * Writes the HTML-encoded text of a paragraph text or a field and, for paragraph text,
	 * registers the text CSS under the style ID. Any other result type writes nothing.
	 */
	private void writeTextContent(JRVisiableResult o)throws IOException {
		String css = "";
		String styleID = getStyleID(o);
		css += getTextStyle(o)[0];
		
		// Paragraph text must have a DSParagraph as its parent, because the parent is cast to read
		// its horizontal alignment.
		if(o instanceof DSParagraphText){
			String fieldText = ((DSParagraphText)o).getText();
			int w = convertUnitToPixel(((DSParagraphText)o).getTextX());
			int h = convertUnitToPixel(((DSParagraphText)o).getTextY());
			// A SupersubScript value of 1 or 2 builds a font-size string from the cached font
			// info.
			int hash = CCUtil.getIntPropertyByName(o, "SupersubScript");
			String tmp = "";
			if(hash == 1 ||hash == 2){
				tmp += "font-size:" + exportCache.getFontInfo(o).getFontSize();
			}
			// The parent's alignment decides whether text is written word by word or as one
			// string.
			DSParagraph dp = (DSParagraph)o.getParent();
			int align = CCUtil.getIntPropertyByName(dp, PropertyNameConstant.getNameByID(PropertyNameConstant.HORIZONTALALIGNMENT));
			int size = ((DSParagraphText)o).getWords().size();
			// When the parent's alignment is 3 and the text has words, each word is HTML-encoded
			// and written in order; otherwise the whole text is written at once.
			if(align == 3 && size > 0){
				for(int k = 0; k < size; k++){
					String word = (String)((DSParagraphText)o).getWords().elementAt(k);
					float x = convertUnitToPixel(((DSParagraphText)o).getWordsPosition()[k] + ((DSParagraphText)o).getTextX());
					float y = convertUnitToPixel(((DSParagraphText)o).getTextY());
					ExpRect rect = new ExpRect();
					rect.setRect(0, 0, (int)x, (int)y);
					
					write(HtmlUtil.HTMLEncode(word));
				}
			}else{ 
				// The rectangle built here is not written to the output.
				ExpRect rect = new ExpRect();
				rect.setRect(0, 0, h, w);
			
				
				write(HtmlUtil.HTMLEncode(fieldText));

			}
			// The text class rule is registered once per style ID, using the class part of the
			// text style.
			writeTextInternalCSS(styleID,css);
		}else if(o instanceof DSField){
			
			// A field is written as its HTML-encoded string value.
			write(HtmlUtil.HTMLEncode((((DSField)o).toString())));
		}
		return;
	}
	
	/**
	 * Decides whether a render cell needs its own "rect" class. The answer is true when the object
	 * has a shadow, a non-empty border style or a background colour, and false otherwise.
	 */
	private boolean hasCellStyle(JRVisiableResult o){
		
		// A shadow is always styled, since buildStyleAttributes turns it into right and bottom
		// borders.
		if(hasShadow(o))
			return true;
		
		ExpRect rect = new ExpRect();
		String style = "";
		String textStyle = getTextStyle(o)[0];
		style = style + getTextStyle(o)[1];
		
		Color cor = getColorProperty(o, "Background");
		rect.setBgColor(cor);
		
		// buildBorderStyle is given the rectangle holding the background colour; only an empty
		// border result with no background colour returns false.
		if(buildBorderStyle(o, rect).length() <= 0 && cor == null)
			return false;
		else 
			return true;
	}
	
	/**
	 * Registers a text class once per id. An empty or null style registers no rule, but the id is
	 * still cached with an empty string so later calls skip it. The stored style text is returned.
	 */
	protected String writeTextInternalCSS(String id, String css){
		String text = null;
		// _idToStyleTable is shared with writeRectCSS, so a text class and a rectangle class must
		// not use the same id, or the second is never written.
		if(!_idToStyleTable.containsKey(id)){
			StringBuffer sb = new StringBuffer();
			if(css != null){
				sb.append(css);
			}
			// No rule is appended when the style is empty.
			if(sb.length() > 0){
				appendCss("\t."+id +"{" + sb.toString() + "}\n");
				
			}
			// The style text is cached even when it is empty.
			text = sb.toString();
			_idToStyleTable.put(id, text);
		}else{   
			text = (String)_idToStyleTable.get(id);
		}
		return text;
	}
	

	/**
	 * Text renders become positioned divs; every other render type is written as an image.
	 */
	protected void exportRender(String styleID, Render render , JRVisiableResult o) throws IOException, JRStopEngineException, OutOfSpaceException{

		if (render instanceof RenderText){
			writeTextRender(styleID, (RenderText)render, o);
		}else 
			writeImageRender(render, o);
	}
	
    /**
     * Writes each clipped line of a text render as a div positioned by margins. Line positions are
     * converted to pixels, reduced by the left or top border width and clamped at 0. When
     * TransWhileToHtml is false, every line div contains the whole escaped result string instead
     * of that line. Without lines, a single non-breaking-space div is written.
     */
    private void writeTextRender(String id, RenderText render, JRObjectResult result)
    	throws IOException, JRStopEngineException
    {		
		boolean hasLink = false;

		// Clipping must run before the lines and their positions are read, because both come from
		// it.
		render.clipString();
		// Only the inline part of the text style is used here; the class part is registered by the
		// caller.
		String cssStyle = getTextStyle((JRVisiableResult)result)[1];//truly text style ;
		
        // Lines and their positions are parallel: line k sits at eLinePos[k][0] and
        // eLinePos[k][1].
        Vector vLines = render.getVLines();
        int[][] eLinePos = render.getEveryLinePos();
        if (vLines != null && eLinePos != null)
        {
            int len = vLines.size();
            for (int k = 0; k < len; k++)
            {
            	String text = HtmlUtil.HTMLEncode((String)vLines.elementAt(k));
                StringBuffer sb = new StringBuffer(100);
                sb.append("<div class=\"" + id + "\" style=\"");
                if (hasLink)
                    sb.append("cursor:hand;");
                
            	// For example, a line at 12 pixels inside a 2-pixel left border gets
            	// margin-left:10px. Negative results become 0.
            	int lineX = convertUnitToPixel(eLinePos[k][0] ) - getLeftBorderWidth((JRVisiableResult)result);
            	int lineY = convertUnitToPixel(eLinePos[k][1]) - getTopBorderWidth((JRVisiableResult)result);
            	if(lineX < 0) lineX = 0;
            	if(lineY < 0)lineY = 0;
	                 
                // Only the first line sets margin-top. The other lines rely on normal div stacking
                // and set only their horizontal offset.
                if (k == 0){
                    sb.append(" margin-left:").append(Integer.toString(lineX)).append("px;margin-top:").append(Integer.toString(lineY)).append("px;");
                }else {
                	sb.append(" margin-left:").append(Integer.toString(lineX)).append("px;");
                }
                if (cssStyle != null)
                	sb.append(cssStyle);
                
                sb.append("\">");
                
                // When the property is false, result.toString() is escaped and written into each
                // line div.
                if(!(CCUtil.getBooleanPropertyByName(result,"TransWhileToHtml")))//if TransWhileToHtml is False;
                	sb.append(escapeAttribute(result.toString()));
                else 
                    sb.append(text);
                
                sb.append("</div>\n");
                
                writeBuffer(sb);
            }
        }
        else
        {
      	  // When the render produced no lines, a placeholder div keeps the cell from being empty.
      	  if(hasLink)
            	write("<div style=\"cursor:hand;");
            else
            	write("<div style=\"" + id);
            
            write("\">&nbsp</div>");
        }
			if(hasLink == true)//if the text contain a link, add </a> second.
				write("</a>");
        }

    /**
     * Writes an image render as an img. Nothing is written when the image is missing or has no
     * positive size. A field's hyperlink is opened by exportFieldLink and closed after the img.
     * Rank renders provide their own alt and title; other renders use the Alt attribute.
     */
    private void writeImageRender(Render render,JRVisiableResult result)
    throws IOException, JRStopEngineException, OutOfSpaceException
   {
    	
		// The image engine returns both the image and its type and size for this render.
		ImageInfo imgInfo = imageEngine.getImage(true,true,render);
		
		Image image = imgInfo.getImage();
		if(image == null)
		    return;
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// A zero-width or zero-height image writes nothing, not even an empty img.
		if(w <= 0 || h <= 0){
			return;
		}
			boolean hasLink = false;
		// exportFieldLink returns whether it wrote an opening link that the closing tag below must
		// match.
		if(result instanceof DSField){
			hasLink = exportFieldLink((DSField)result);		
		}
		
        if(image == null)
            return;
		
		String atts = getObjectAttributes(result);
		// Rank renders add alt and title only when the values are non-empty.
		if(render instanceof RenderRank){
			String alt = render.getAlt();
			if(alt != null && !alt.equalsIgnoreCase(""))
				atts = atts + " alt=" + "\"" + alt + "\"";
			String title = ((RenderRank)render).getImageRankTitle();
			if(title != null && !title.equalsIgnoreCase(""))
				atts = atts + " title=" + "\"" + title + "\"";
		}else {
			// Other renders take their alt text from the result's Alt attribute.
			String text = getHtmlAttribute(result, "Alt");
	    	atts += text;
		}
    	String tmp = "";
    	tmp += nullToEmpty(CCUtil.getStringPropertyByName(result, "ExternalStyle"));
    	
    	int realW = 0, realH = 0;
    	int type = imgInfo.getType();
    	
    	// Image, barcode and rank renders report their size in report units, which are converted;
    	// other renders use the image info size as it is. The single | is a non-short-circuit OR
    	// and gives the same result as || here.
    	if(render instanceof RenderImage || render instanceof RenderBarCode | render instanceof RenderRank){
    		realW = convertUnitToPixel(imgInfo.getWidth());
    		realH = convertUnitToPixel(imgInfo.getHeight());
    	}else {
    		realW = imgInfo.getWidth();
    		realH = imgInfo.getHeight();
    	}
    	
    	// External style is computed above, but only atts is passed to the img.
    	writeImageTag(image, realW, realH, type, null,atts);
    	if(hasLink){
    		write("</a>");
    	}
    	
    }
        
        /**
         * Writes a barcode as an image cell. A fresh barcode renderer is given the object's pixel
         * bounds and properties and painted onto a white RGB image the size of the cell, and the
         * image is written through writeImageLink. The cell keeps the object's CSS class.
         */
        private void writeBarcodeCell(DSBarcode o, int colSpan,int rowSpan, int realColwidth,
    			int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
        	write("<td ");
        	writeSize(realColwidth, realRowHeight);
        	writeSpan(colSpan, rowSpan);
        	String styleID = getStyleID(o);
        	write(" class=\"" + styleID + "\"");
        	write(">\n");
        	// Bounds are set before properties and painting so the barcode draws at the object's
        	// size.
        	Rectangle pxBounds = getPixelBounds((JRVisiableResult) o);
			JReportBarcode render = new JReportBarcode();
			render.setBounds(pxBounds);
			
			render.setProperty( o );
			// Nothing is painted when the cell is smaller than one pixel in either direction.
			if(realColwidth < 1 || realRowHeight < 1)
				return;
			// The image takes the cell size, while the white fill uses the object bounds.
			BufferedImage bi = new BufferedImage(realColwidth, realRowHeight,
					BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = bi.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0,0,pxBounds.width, pxBounds.height);
			render.paint( g );
			// For this type, writeImageLink takes the img size from the image info, so the object
			// bounds are recorded here, with type 0.
			ImageInfo imgInfo = new ImageInfo();
			imgInfo.setWidth(pxBounds.width);
			imgInfo.setHeight(pxBounds.height);
			imgInfo.setType(0);
			writeImageLink(o, bi, imgInfo);
			write("</td>\n");
        }
        
        
        /*
		 *	Image Picture export.
		 */
        private void writePictureCell(DSPicture o,int colSpan, int rowSpan,
    			int realColwidth, int realRowHeight) throws IOException, OutOfSpaceException {
        	
        	// Writes an image stored in a database column. The bytes are read from the record cell
        	// named by ColumnName, and MediaType picks the decoder: 2 means detect from the bytes,
        	// 4 or 0 use the AWT toolkit, and 1 uses BitmapReader. A null or empty value, or a
        	// type that produces no image, leaves the cell empty.
        	write("<td ");
        	writeSize(realColwidth,realRowHeight);
        	writeSpan(colSpan, rowSpan);
        	// The rectangle gives both the visibility check and the img size.
        	ExpRect rect = new ExpRect();
        	setRect(o, rect, true, true);

			if(isInvisibleRectSize(rect)){
				write(">\n");
				write("</td>\n");
				return;
			}
			
        	String styleID = getStyleID(o);
        	write(" class=\"" + styleID + "\"");
        	buildStyleAttributes(o,styleID);
        	
        	write(">\n");
        	
        	indent();
            // The record cell must hold a DbBinary, because it is cast directly.
            DbBinary dbbin = (DbBinary)o.getRecord().getCell(CCUtil.getStringPropertyByName(o, "ColumnName"));
        	Image image = null;
        	Toolkit tk = Toolkit.getDefaultToolkit();
			// A null database value skips decoding and the img entirely.
			if (!dbbin.isNull()) {
						byte[] buffer = dbbin.get();
						int picType = (Integer) o.getPropertyByName("MediaType").getObject();
						if(buffer != null && buffer.length > 0){
							// Type 2 is replaced by the detected format, and the detected type is
							// also what writeImageTag receives.
							if(picType == 2){
								picType = PictureFileFormatDetector.getPictureFileType(buffer);
							}
							// Types 4 and 0 go straight to Toolkit.createImage on the byte array.
							if(picType == 4 || picType == 0){
								image = tk.createImage(buffer);
							}else if(picType == 1){
								// Type 1 is decoded with BitmapReader.loadFromBMP; a null reader
								// leaves the image null.
								BitmapReader bmpReader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(buffer)));
								if(bmpReader != null){
									image = tk.createImage(bmpReader.getMemImgSrc());
								}
							}
						}
						
						// The img is written at the rectangle's size with the object's attributes.
						String imgAttrs = getObjectAttributes(o);
						if(image != null)
							writeImageTag(image, rect.getWidth(), rect.getHeight(), picType, null,imgAttrs);
			}
			
            write("</td>\n");   
        }
        

        private void writeChartCell(DSChartPlatform o, int colSpan,int rowSpan,
        		int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException { 
        	
        	// The chart must be initialised before its bounds, image and drill-down map are read.
        	o.init();
        	
        	// visitUrl is only read, never filled, so the check below never clears an href.
        	List visitUrl = new ArrayList();
            write("<td ");
            writeSize(realColwidth, realRowHeight);
            writeSpan(colSpan, rowSpan);
            write(">\n");

        	// A chart smaller than one pixel returns after the td is opened.
        	Rectangle pxBounds = getPixelBounds(o);
			if(pxBounds.width <1 || pxBounds.height < 1)
				return;
			// The chart is painted onto a white RGB image at its pixel size.
			BufferedImage bi = new BufferedImage(pxBounds.width, pxBounds.height,
					BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = bi.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0,0,pxBounds.width, pxBounds.height);
			o.paint( g );

			ImageInfo imgInfo = new ImageInfo();
			imgInfo.setImage(bi);
			// writeImageLink names the usemap with getChartMapName for this same image, which
			// matches the map element written next.
			writeImageLink(o, bi, imgInfo);
			
        	indent();
        	write("<map name=\"" + getChartMapName(bi) + "\">\n");
            // Each drill-down entry is a map with title, hyperLink, zValue, xValue, shape and
            // coords keys; shape and coords are copied into the area as they are.
            List mapList = o.getHtmlDrilldownMap();
            for (int i = 0; i < mapList.size(); i++) {
                String href = "";
                Map map = (HashMap)mapList.get(i);
                
                String title = (String) map.get("title");
                String url = (String) map.get("hyperLink");
				
                if(title == null)
                	title = "";                
                
                // An explicit hyperlink wins. Otherwise, a drill-down file link is built when
                // drill-down files are included, the chart can drill down and GotoDetail is set.
                if(url != null && !url.equals("")){
                	href = url;
                }
                else if(_params.isIncludeDrillDownFile() && canBeDrillDown((JRObjectResult) o) && CCUtil.getBooleanPropertyByName(o,"GotoDetail")){
                	// The file name is the platform name, then "_" and the z value, then "_" and
                	// the x value, plus ".html". For example, "Sales", "East" and "Q1" give
                	// "Sales_East_Q1.html" before escapeFileName. An empty z value leaves out its
                	// part.
                	String zvalue = (String) map.get("zValue");
                	if(zvalue != null && !zvalue.equals(""))
                		href = "_" + zvalue;
                	String xvalue = (String) map.get("xValue");
                	if(xvalue != null && !xvalue.equals("")){
                		href = href + "_" + xvalue;
                	}
                	// The key checked here is the x value, an underscore, then the z value.
                	if(visitUrl.contains(xvalue + "_" + zvalue))
                		href = null;
                	
                	// The platform name is the prefix of every drill-down file name.
                	String name = getPlatformName(o);
                	if(href != null){
                    	href = HtmlUtil.escapeFileName(name + href + ".html");
                	}
                }

                
                indent();
                write("<area ");
                // An area with no href is still written, with its title and alt.
                if(href != null && !href.equals(""))
                	write(" href=" + "\"" + href + "\"");
                write(" title=" + "\"" + title + "\"");
                write(" alt=" + "\"" + title + "\"");
                String theShap, theCoords;
                theShap = (String) map.get("shape");
                theCoords = (String) map.get("coords");
                write(" shape=" + "\"" + theShap + "\"");
                write(" coords=" + "\"" + theCoords + "\"");
                write("/>");
                outdent();
            } 
            outdent();
            indent();
			write("</map>\n");
            outdent();
            write("</td>\n");           
		}

		/**
		 * Writes a map image cell with an image map. The map element is named "map" plus the
		 * object's hash code. Only AREA children are used. A visible area writes its own region,
		 * and each visible label inside an area is written separately, even when the area itself
		 * is invisible.
		 */
		private void writeMapCell(DSMap o, int colSpan, int rowSpan,
				int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException {
			write("<td ");
			writeSize(realColwidth,realRowHeight);
			writeSpan(colSpan, rowSpan);
			write(">\n");
			// The map image is produced for this result object.
			Image mapImage = new JReportMap().getMapImage(o);
			
			Vector children = o.getChildren();
			
			if(mapImage != null){
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.setImage(mapImage);
				writeImageLink(o, mapImage, imgInfo);
			StringBuffer mapBuffer = new StringBuffer();
            // The map element carries both a name and an id built from "map" plus the hash code.
            mapBuffer.append("<map name=\"").append("map"+o.hashCode());
            mapBuffer.append("\" id=\"").append("map"+o.hashCode()).append("\">");
            for (int i = 0; i < children.size(); i++)
            {
                JRObjectResult co = (JRObjectResult)children.elementAt(i);
                // Children that are not AREA objects write nothing into the map.
                if (co.getObjectType() == DSTemplatible.AREA) {
                	DSArea area = (DSArea)co;	
                	// The area's own region is written only when it is not invisible.
                	if(!hasBooleanProperty(area, "Invisible")){
                		exportMapArea(area,mapBuffer);			//not export Label here;
                	}
                	// An area's children must be JRVisiableResult objects, because they are cast
                	// directly.
                	List containedChildren = area.getChildren();
                	for(int k = 0; k < containedChildren.size(); k++){
                		JRVisiableResult re = (JRVisiableResult)containedChildren.get(k);
                		if(!hasBooleanProperty(re, "Invisible")){
                			exportMapAreaLabel(re,mapBuffer,area);				//export Label(Object); 
                		}
                	}
                }
            }
            mapBuffer.append("</map>");
            writeBuffer(mapBuffer);
            }
			write("</td>\n");
		}
		
		
		/**
		 * Writes a static picture through writeImageLink. A missing image is logged but still
		 * written: writeImageLink then falls back to the pixel bounds for the size, and
		 * writeImageTag gives it the "nullimagename" source.
		 */
		private void writePictureLinkCell(DSPicture o, int colSpan,
				int rowSpan, int realColwidth, int realRowHeight) throws JRStopEngineException, IOException, OutOfSpaceException{
			write("<td ");
			writeSize(realColwidth,realRowHeight);
			writeSpan(colSpan,rowSpan);
			// The image engine returns the picture's image, type and size.
			ImageInfo imgInfo = imageEngine.getImage(true,true,o);
			Image image = imgInfo.getImage();
			// A null image is only logged; the cell is still written.
			if(image == null){
				if(JRLog.isTrace(JRLog.E)){
					JRLog.error(JRLog.E, 2400103, o);
				}
			}

			String styleID = getStyleID(o);
			write(" class=\"" + styleID + "\"");
			String style = buildStyleAttributes(o,styleID); 
			write(">\n"); 			
			// writeImageLink may also open a user link for the picture and closes it itself.
			this.writeImageLink(o,image, imgInfo);
			write("</td>\n");
		}
		
		
		/**
		 * Builds border CSS one side at a time, leaving out each side whose isChangeby flag is set
		 * on the rectangle.
		 */
		@Override
		protected StringBuffer getBorderStyle(ExpRect rect){
			StringBuffer sb = new StringBuffer();
			
			// Each side is checked on its own, so one formula-driven side does not suppress the
			// other three.
			if(!rect.isChangeby_topBorder())
				sb.append(this.borderProperty("border-top", rect.getTopBorder()));
			if(!rect.isChangeby_bottomBorder())
				sb.append(this.borderProperty("border-bottom", rect.getBottomBorder()));
			if(!rect.isChangeby_leftBorder())
				sb.append(this.borderProperty("border-left", rect.getLeftBorder()));
			if(!rect.isChangeby_rightBorder())	
				sb.append(this.borderProperty("border-right", rect.getRightBorder()));
			
			return sb;
		}
		 
		/**
		 * Registers a rectangle class once per id and returns its style text. The background is
		 * written unless the Background property is formula-driven, and the borders unless
		 * BorderStyle is. In table-object mode, a missing background is resolved from the
		 * ancestors. An empty result registers no rule but is still cached.
		 */
		protected String writeRectCSS(JRVisiableResult result,String id, ExpRect rect, String css){
			String text = null;
			// _idToStyleTable is the same cache writeTextInternalCSS uses, so the first
			// registration for an id wins.
			if(!_idToStyleTable.containsKey(id)){
				StringBuffer sb = new StringBuffer();
				//write text style 
				if(css != null){
					sb.append(css);
				}
				
				Color color = rect.getBgColor();
				int width = convertUnitToPixel(getIntProperty(result, "BorderWidth"));
				Color borderColor = getColorProperty(result, "BorderColor");					
				
				// Background and border CSS are left out when the matching property is
				// formula-driven.
				if(!CCUtil.isChangeByFormularProperty(result, "Background"))
					sb.append(HtmlUtil.getHtmlBgColorTags(color));// backgroundcolor;
				if(!CCUtil.isChangeByFormularProperty(result, "BorderStyle"))
					sb.append(getBorderStyle(rect));
				// Only in table-object mode, an object with no background gets the nearest
				// ancestor background.
				if(color == null && newTableMode){
					resolveBgColor(rect, result);
					sb.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
				}
				// An id whose style text is empty gets no rule in the style sheet.
				if(sb.length() > 0){
					appendCss("\t."+id +"{"+sb.toString()+"}\n");
				}
				text = sb.toString();
				_idToStyleTable.put(id, text);
			}else{   
				text = (String)_idToStyleTable.get(id);
			}
			return text;
		}
		
		/**
		 * Registers the object's rectangle CSS class under styleID and returns the inline text
		 * style plus the setRect output. A shadow, except on sections, bodies and subreports,
		 * becomes a right and a bottom border of the default shadow width in the shadow colour. A
		 * formula-driven shadow colour replaces the returned style with those border colours.
		 */
		private String buildStyleAttributes(JRVisiableResult o , String styleID) throws IOException{
			 
			ExpRect rect = new ExpRect();
		    String style = "";
		    String tableStyle = getTextStyle(o)[0];
		    style += getTextStyle(o)[1];
		    
			// setRect fills the rectangle and also returns extra style text, which is appended to
			// the inline style.
			style += setRect(o ,rect,true,true);//set new ExpRect;
		    String externalStyle = style;
	
			// Sections, bodies and subreports never get a shadow border.
			if(o instanceof DSSection
			|| o instanceof DSBody 
			|| o instanceof DSSubReport){
				writeRectCSS(o,styleID,rect,tableStyle); //string of values
			}else {
				// The default shadow width is in report units and is converted to pixels.
				if(hasShadow(o)){// shadow is drawn as right and bottom borders
					int shawdowSize = PainterConstants.DEFAULT_SHADOW_WIDTH;
					// A shadowed object too small to show returns null without registering any
					// CSS.
					int resolution = convertUnitToPixel(shawdowSize);
					if(isInvisibleRectSize(rect))
						return null;
					
					String prop = "ShadowColor";
					Color shawdowcolor = getColorProperty(o, prop);
					
					// When the shadow colour is formula-driven, the returned inline style holds
					// only the two shadow border colours.
					if(CCUtil.isChangeByFormularProperty(o,prop)){
					 	externalStyle = ("border-right-color:#" + HtmlUtil.getColorString(shawdowcolor) + ";" +
					    		       "border-bottom-color:#" + HtmlUtil.getColorString(shawdowcolor) + ";") ;
					}
						
					// The shadow borders use the shadow colour and style value 1.
					rect.setRightBorder(resolution, shawdowcolor, 1);
					rect.setBottomBorder(resolution, shawdowcolor, 1);
				}
				writeRectCSS(o,styleID, rect, tableStyle);
			}
			
			// The returned style is computed before any shadow changes, unless the shadow colour
			// was formula-driven.
			return externalStyle;
		}
	   
		/**
		 * Writes the rectangle's inner size: each border whose style is not
		 * ExpLineStyle.borderStyle[0] is taken off its dimension, and results are clamped at 0.
		 * For example, width 100 with a 2-pixel styled left border and an unstyled right border
		 * gives 98.
		 */
		private void writeRectSize(ExpRect rect)throws IOException{
		   
		    int width = rect.getLeftBorder().getLineWidth();
		    int height;
		    int w = rect.getWidth();
		    // A border counts only when its style differs from borderStyle[0].
		    if(!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
		    	w = w - width;
		    
		    int rightBorderSize = rect.getRightBorder().getLineWidth();
		    if(!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			    w = w - rightBorderSize;
		    
		    int h = rect.getHeight();
		    int tbw = rect.getTopBorder().getLineWidth();
		    if(!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
		    	h = h - tbw;
		    
		    int btw = rect.getBottomBorder().getLineWidth();
		    if(!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
		    	h = h - btw;
		    
			// A negative inner size is written as 0.
			if(w > 0)
				width = w;
			else 
				width = 0;
			if(h > 0)
				height = h;
			else
				height = 0;
			// The attribute string starts with a space so it can follow the table tag directly.
			write(" width = \"" + width + "\" height=" + "\"" + height + "\"");
	        
	   }

		/**
		 * Writes a crosstab grid cell's several children as a nested table sized to its background
		 * rectangle, with the cell's fill colour as bgcolor. Every child goes through
		 * writeResultCell. Positions without a result write no td at all.
		 */
		private void writeGridInfo(CTGridInfo info) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException, OutOfSpaceException{
			
			Vector vec = info.getChildren();
			// Arguments are x offset 0, header height 0, the background rectangle's size, and its
			// y as the start position.
			ParentInfo parentInfo = new ParentInfo(0, 0, (int)info.bgRect.getWidth(), (int)info.bgRect.getHeight(), (int)info.bgRect.getY());
			CalculatedTableMaker ct = buildTable(vec, parentInfo);

			int[] rowHeights = ct.getRowHeights();
			int[] colWidths = ct.getColumnWidths();
			int numRows = rowHeights.length;
			int numCols = colWidths.length;
			
			int tabWidth = convertUnitToPixel((int)info.bgRect.getWidth());
			int tabHeight = convertUnitToPixel((int)info.bgRect.getHeight());

			// The inner table has no borders, padding or spacing, so it fills the crosstab cell
			// exactly.
			write("\n<table border=0 cellpadding=0 cellspacing=0 width=\""
					+ tabWidth + "\" height=\"" + tabHeight + "\"");
			Color cor = info.fillColor;
			if(cor != null)
				write(" bgcolor=\"#" + HtmlUtil.getColorString(cor) + "\"");
			write(">\n");
			
			//fillin the table;
			for(int i = 0; i < numRows; i++){
				write("<tr>\n");
				for(int j = 0; j < numCols; j++){
					long location = ExcelToolkit.createKey(i, j);
					TableCell cell = (TableCell)ct.getTableCells().get(new Long(location));
					if(cell == null)
						continue;
					
					int rowSpan = cell.getRowSpan() + 1;
					int colSpan = cell.getColumnSpan() + 1;
					
					int nColWidth = colWidths[j];
					int nRowHeight = rowHeights[i];
					if(rowSpan != 1){
						for (int k = 1; k < rowSpan; k++) {
							nRowHeight += rowHeights[i+k];
						}
					}
					if(colSpan != 1){
						for(int t = 1; t < colSpan; t++){
							nColWidth += colWidths[j+t];
						}
					}
					int realColwidth = convertUnitToPixel(nColWidth);
	  			int realRowHeight = convertUnitToPixel(nRowHeight);

					Object o = cell.getObject();
					
					// Unlike the other grid writers, empty positions are skipped instead of
					// written as empty cells.
					if(o != null){
						writeResultCell((JRObjectResult)o, colSpan, rowSpan, realColwidth, realRowHeight);
					}
				}
				write("</tr>\n");
			}
			write("</table>\n");
		}
		
		/**
		 * Writes a crosstab as one HTML table. Each entry of getGridInfos is one row of CTGridInfo
		 * cells. Each visible cell gets a CSS class named from its size and fill colour, so
		 * identical cells share one rule. A cell with several children holds a nested grid table,
		 * a cell with one child is written as that field's render cell, and an empty cell writes
		 * nothing except at the top-left.
		 */
		void writeCrossTab(DSCrossTab o, int contentCol, int contentRow) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException, OutOfSpaceException{
			// A crosstab the export cache skips writes nothing at all.
			if ( !exportCache.isExport(o) )
                return;
			ExpRect rect = new ExpRect();
			String type = setRect(o, rect, true, true);	//write rect property 
			String styleID = getStyleID(o);
			// The 0px font size is included in the crosstab's CSS class.
			String extern = "font-family:Arial;font-size:0px;";
			writeRectCSS(styleID, rect, extern);
			write("\n<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + styleID + "\"");
			//write span
			writeSpan(contentCol, contentRow);
			// The table size is the rectangle minus the widths of its styled borders.
			writeRectSize(rect);
	
			if(type != null)
				write(type);
			if(_params.isSect508Html())
				write(getHtmlAttribute(o, "Summary"));
			String att = getObjectAttributes(o);
			write(att);
			write(">\n");
			
			// The outer index is named col, but each entry it reads is a list of cells written as
			// one tr.
			List gridInfos = o.getGridInfos();
			// Each row opens its own indent level, which is closed after its tr ends.
			for(int col = 0; col < gridInfos.size(); col++){
				indent();
				write("<tr>\n");
				List rowInfos = (List)gridInfos.get(col);
				for(int row = 0; row < rowInfos.size(); row++){
					CTGridInfo info = (CTGridInfo)rowInfos.get(row);
					boolean hasBorder = true;
					String rectName = "";
					// The cell's bounds are converted to pixels before the visibility check.
					ExpRect gridRect = new ExpRect(convertUnitToPixel(info.bgRect.x), convertUnitToPixel(info.bgRect.y), convertUnitToPixel(info.bgRect.width), convertUnitToPixel(info.bgRect.height));
					
					// Cells too small to show are skipped without a td.
					if(isInvisibleRectSize(gridRect))
						continue;
					
					hasBorder = this.hasBooleanProperty(o, "Hasborder");
					Color borderColor = getColorProperty(o, "BorderColor");
				// When Hasborder is set, each cell gets a 1-wide border of style 1 in the
				// crosstab's border colour.
				if(hasBorder)
					gridRect.setBorderStyle(1, borderColor, 1);
				if(info.fillColor != null)
					gridRect.setBgColor(info.fillColor);
					
					// For example, an 80-by-20-pixel cell becomes "c80X20" followed by its colour
					// string, so cells with the same size and colour share one class.
					rectName = "c" + gridRect.getWidth() + "X" + gridRect.getHeight() + HtmlUtil.getColorString(gridRect.getBgColor());
					
					writeRectCSS(rectName,gridRect, null);
					// Only cells with more than one child become nested tables.
					if(info != null && info.getChildren().size() > 1 ){
						write("<td ");
						
						// The td attributes come from the first child.
						if(info.getChildren().size() > 0)
							writeTableCellAttributes((JRObjectResult)info.getChildren().get(0));
						//write width and height
			  			int realColwidth = convertUnitToPixel((int)info.bgRect.getWidth());
			  			int realRowHeight = convertUnitToPixel((int)info.bgRect.getHeight());
						// Spans come from the grid info, and each attribute is written only when
						// it is greater than 1.
						int rs = info.getColSpan();
						int rl = info.getRowSpan();
						if(rs > 1)
							write(" colspan=\""+rs+"\" ");
						if(rl > 1)
							write(" rowspan=\""+rl+"\" ");
	
						write(" width=" + "\"" + realColwidth + "\"");
						write(" height=" + "\"" + realRowHeight + "\"");
						// add style class 
						write(" class=\"" + rectName + "\">");
						indent();
						writeGridInfo(info);
						writeNewlineIndent();
						outdent();
						writeNewlineIndent();
						write("</td>");
					}else {
						// A cell with exactly one child is written through writeRenderCell.
						Vector children = info.getChildren();
						if(children.size() != 0){
							// A single child must be a DSField, because it is cast directly.
							DSField field = (DSField)children.elementAt(0);
							int realColwidth = convertUnitToPixel(field.getWidth());
				  			int realRowHeight = convertUnitToPixel(field.getHeight());
				           	writeRenderCell(field, info.getColSpan(),info.getRowSpan(), realColwidth , realRowHeight, rectName);
						}else {
				           	// An empty cell writes a spanning empty td only at the top-left
				           	// position; elsewhere it writes nothing.
				           	if(col == 0 && row == 0){
							    indent(); 
					            write("<td colspan=\""+info.getColSpan()+"\" rowspan=\""+info.getRowSpan()+"\">");
					            write("</td>");
					            outdent();
				           	}
						}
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
		
		/**
		 * write RenderCell at cross tab;
		 * @param o
		 * @param colSpan
		 * @param rowSpan
		 * @param width
		 * @param height
		 * @param styleID
		 * @throws IOException
		 * @throws JRStopEngineException
		 * @throws OutOfSpaceException
		 */
		private void writeRenderCell(JRVisiableResult o,
				int colSpan,int rowSpan, int width, int height, String styleID) throws IOException, JRStopEngineException, OutOfSpaceException{
			
			// Writes one render-based cell for fields, navigate buttons, filter controls and
			// sliders, in grids and in crosstabs. Results the cache skips and hidden renders give
			// an empty cell. The cell uses its own "rect" class when it has cell styling or no
			// fallback class was given, and the fallback styleID otherwise. The render's text
			// class is registered before it is exported.
			write("<td ");
			writeSize(width,height);
			writeSpan(colSpan,rowSpan);
			// Results the export cache skips still write an empty cell.
			if ( !exportCache.isExport(o) ){
				write(">\n");
				write("</td>\n");
	        return;
		    }
			
	    Render render = null;
	
	    // Buttons, filter controls and sliders carry their own render; fields get theirs from the
	    // export cache.
	    if (o instanceof DSNavigateButton){
	    	render = ((DSNavigateButton)o).getRender();
	    		
	    }else if (o instanceof DSFilterControl)
        {
            render = (((DSFilterControl)o).getRender());
        }
        else if (o instanceof DSSlider)
        {
            render = (((DSSlider)o).getRender());
        }
        else if (o instanceof DSField) 
        		render = exportCache.getRender((DSField)o);
	    
	    // A hidden render leaves an empty cell.
	    if (render instanceof RenderHidden){
				write(">\n");
				write("</td>\n");
	    	return;
	    }
	    
	    String style,styleID1;
	    styleID1 = getStyleID(o);
	
	    // writeResultCell passes a null styleID, so cells from page and container grids always use
	    // their own "rect" class.
	    if(hasCellStyle(o) || styleID == null){
			write(" class=\"rect" + styleID1 + "\"");
			String style1 = "rect" + styleID1;
			buildStyleAttributes(o,style1);
	    	write(">\n");
	    }
			else{
				// The crosstab's shared size-and-colour class is used when the cell has no styling
				// of its own.
				write(" class=\"" + styleID + "\"");
				write(">\n");
			}
	    
	    // The class part of the text style is registered below under the plain style ID.
	    String textStyle = getTextStyle(o)[0];
	    ExpRect rect = new ExpRect();
		setRect(o, rect, false, false);
	    // The rectangle is filled without the two optional parts (both setRect flags are false)
	    // and is used only for the visibility check.
	    if(isInvisibleRectSize(rect)){//if rect size <= 0
			write(">\n");
			write("</td>\n");
			return;
	    }
	    
	    // The text class must exist before exportRender writes divs that reference it.
	    writeTextInternalCSS(styleID1, textStyle);
	    
	    this.exportRender(styleID1, render, o);
	    // The render's cached output is cleared after writing.
	    render.clearCacheRender();
	    
	    Object gc = null;
	    
	    outdent();

	    writeNewlineIndent();
			write("</td>\n");
			
		}
		
		/**
		 * Finds an inherited background. The loop reads the current object's Background and then
		 * moves up, stopping at the first colour found or when the object it reached is a
		 * DSTableObject. For example, a cell without a colour whose parent row has red gives red;
		 * the table object's own colour is never read.
		 */
		private void resolveBgColor(ExpRect rect,JRVisiableResult o){
			Color bg = null;
			JRVisiableResult vro = o;
			// The loop also ends when the parent is null or is not a JRVisiableResult.
			while(vro.getParent() != null && vro.getParent() instanceof JRVisiableResult ){
				bg = getColorProperty(vro, "Background");
				vro = (JRVisiableResult)vro.getParent();
				if(bg != null || vro instanceof DSTableObject)
					break;
			}
			// The colour is set even when it is null.
			rect.setBgColor(bg);
		}
		
		/**
		 * Writes an img for maps, charts, geo maps, pictures and other images, choosing the usemap
		 * name, image type and size by object type. Pictures may be wrapped in a user link that is
		 * closed here. Map-like objects use their pixel bounds. Pictures use their converted image
		 * size, or the bounds when there is no image. Other types use the image info size as it
		 * is.
		 */
		private void writeImageLink(JRVisiableResult o, Image image, ImageInfo imgInfo) throws IOException, JRStopEngineException, OutOfSpaceException{
			
			// The pixel bounds are the size for maps, charts and geo maps, and the fallback size
			// for pictures without an image.
			Rectangle size = getPixelBounds(o);
			int sw = (int)size.getWidth(); 
			int sh = (int)size.getHeight();
			int newType = 0; //for map id;
			Image newImg = null;
			String styleID = null;
			String name = null;
			int newId = 0;
			
			// Maps take their image type from the image info, and the hash code gives their usemap
			// number.
			if(o instanceof DSMap){
				name = ((DSMap)o).getName();
				newType = imgInfo.getType();
				newId = ((DSMap)o).hashCode();
			}else if(o instanceof DSChartPlatform){
				name = getChartMapName(image); 
				newType = _params.getExportImageType();
			}else if(o instanceof DSGeoMap){
				name = "NotSpDStype";
				newType = imgInfo.getType(); 
			}			

			// createUserLink returns whether it opened a link that must be closed after the img.
			boolean isPicture = false;
			if(o instanceof DSPicture){
				isPicture = createUserLink(o);
			}
			
			int width, height;
			// Picture sizes are in report units and are converted to pixels.
			if(o instanceof DSPicture){
				newImg = imgInfo.getImage();
				image = newImg;
				newType = imgInfo.getType();
				width = convertUnitToPixel(imgInfo.getWidth());
				height = convertUnitToPixel(imgInfo.getHeight());
				if(newImg == null){
					width = sw;
					height = sh;
				}
				styleID = getDSPictureImgID(o, newImg);
			}else if (o instanceof DSMap || o instanceof DSChartPlatform || o instanceof DSGeoMap){
				width = sw;
				height = sh;
			}else {
		        // Other objects use the image info size without conversion, so their callers must
		        // record pixel sizes in it.
		        Dimension imgSize = new Dimension(imgInfo.getWidth(), imgInfo.getHeight());
		        width = (int)imgSize.getWidth();
		        height = (int)imgSize.getHeight();
			}

		    String mapStr = "";
      	// No usemap is written when no name was chosen, as for pictures and other images.
      	if (name != null){
	       if (o instanceof DSChartPlatform){
 	        	mapStr += " usemap=\"#" + name + "\"";
	       	}else
	       		mapStr += " usemap=\"#Map" + newId + "\"";
	       }
      	
	       // Alt text and object attributes are appended after the usemap.
	       String text = getHtmlAttribute(o, "Alt");
	       mapStr += text;
	       String attri = getObjectAttributes(o);
	       mapStr += attri;
			indent();
			
			// styleID stays null except for pictures, so other images get a key made from the
			// image itself.
			this.writeImageTag(image ,width, height, newType, styleID,mapStr);
			// A link opened by createUserLink is closed right after the img.
			if(isPicture){
				outdent();
				writeNewlineIndent();
				write("</a>");
			}
			outdent();
			writeNewlineIndent();
			
	}
			
	//get cross tab table by the size of CT. 	 
	private void writeCrossTabTable(DSCrossTab o, int width, int height) throws IOException {
	  	// Opens a crosstab container's table with the fixed class c0. Border and background are
	  	// written as HTML attributes; the border colour is written only when Hasborder is set.
	  	write("\n<table class=\"c0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + width + "\" height=\"" + height + "\"");
	  	boolean hasBorder = this.hasBooleanProperty(o, "Hasborder");
			Color borderColor = getColorProperty(o, "BorderColor");
	  	if(hasBorder){
	  		write(" border=\"1\"");
	  		write(" bordercolor=" + "\"" + "#" + HtmlUtil.getColorString(borderColor) + "\"");
	  	}
	  	Color color = getColorProperty(o, "Background");
	  	if(color != null)
	  		write(" bgcolor=" + "\"" + "#" + HtmlUtil.getColorString(color) + "\"");
	  	
	  	if(_params.isSect508Html())
	  		write(getHtmlAttribute(o, "Summary"));
	  	
	    write(">\n");
	}
			
	/**
	 * Writes an img tag and saves the image file the first time its id is seen. The id is null for
	 * a null image, the given id when one is passed, or a key generated from the image otherwise.
	 * If generating the key fails, the error is logged and reported to listeners, and nothing is
	 * written. The style argument is appended as raw attribute text.
	 */
	private void writeImageTag(Image img, int width, int height,	int type,String id,String style) throws IOException, OutOfSpaceException{
	      String imgID = null;
	      try {
	    	  // A null image always gets a null id, even when an id was passed in.
	    	  if(img == null)
	    		  imgID = null;
	    	  else if(id == null)
	    		  imgID = imgKeyMaker.generateString(img);
	    	  else 
	    	  	imgID = id;
	          
	      } catch(JRInterruptedException e){
				if(JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E,"htmTablet JRInterruptedException",e);
				throw e;
		      } catch(Exception e){
			// The error is logged when E-level tracing is enabled.
			if(JRLog.isTrace(JRLog.E))
			JRLog.error(JRLog.E, 2400105, img);
			
			if ( listeners != null )
	        {
	        	for ( int i = 0; i < listeners.length; i++ )
	        	{
	        		listeners[i].noteError(Thread.currentThread(), e, 1, "");
	        	}
	        }
	       
			return;
		      }
	    // Each id is saved once, and later uses reuse the pooled file name, so equal keys share
	    // one image file.
	    if(imgID != null && !_imgPool.containsKey(imgID)){
	        // The file name is the current page's file-name head, an underscore and the id;
	        // HtmlUtil.saveImageFile writes the image in the given type.
	        String imageFileName = HtmlUtil.saveImageFile(getFilenameHead(_currentProcessPageCount) + "_"+imgID, img, type);
            File file = auxinfo.getDiskStore().createFile(imageFileName);
            auxinfo.getDiskStore().fileUpdated(file);
	        // Only a saved file is added to the result list and the pool.
	        if(imageFileName != null){	        
		        _rstFileList.add(imageFileName);
				_imgPool.put(imgID, HtmlUtil.getFilename(imageFileName));
	        }
	    }
	    
	    
	        write("<img border=\"0\" ");
	        write("width=\"" + width + "\" height=\"" + height +"\" ");
	        Object o = null;
	        String name = null;
	        // A null id gives the fixed source name "nullimagename".
	        if(imgID == null){
	        	name = "nullimagename";
	        }else {
		    	name = (String)_imgPool.get(imgID);		    	
	        }
	        
	        write(" src=\"" );
	        // HTML mail output points src at a cid: content-ID built from the pooled name instead
	        // of a file path.
	        if(_params.isForHtmlMail()){
	        	write("cid:" + name + ".mail@mirevo.com\"");
	        }else {
	        	// For file output, the configured URI, when present, is written directly before
	        	// the file name as a prefix.
	        	String uri = _params.getURI() ;
	        	if(uri != null && uri.length() != 0){
	        		write(uri);
	        	}
	        	
	        	write(name + "\" ");
	        }
	        // Callers pass attribute text that starts with a space, because it is written without
	        // a separator.
	        if(style != null)
	        	write(style);
	        write(" />");

	    }
	    

		/**
		 * Computes a grid from the children's positions inside the parent area; the maker is
		 * created with 0.
		 */
		private CalculatedTableMaker buildTable(Vector vec, ParentInfo parentInfo){
			CalculatedTableMaker ct = new CalculatedTableMaker(0);
			ct.calculateTable(vec, parentInfo);
			return ct;
		}
		
		 /**
		  * Computes a table object's grid from its structure, using the export cache and the start
		  * Y.
		  */
		 private CalculatedTableMaker buildTableObject(DSTableObject object , int startYPos)
		    {
		        CalculatedTableMaker ct = new CalculatedTableMaker(0);
		        ct.calculateTable(object, startYPos,exportCache);
		        return ct;
		    }

}
