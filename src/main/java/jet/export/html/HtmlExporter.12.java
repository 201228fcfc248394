package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

/**
 *  Export DSSJS inner Page to HTML.
 */
public class HtmlExporter extends AbstractExporter
{
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
    protected StringBuffer _cssBuffer;
    protected List _rstFileList = new ArrayList();
    protected String _exportFileNameHeader;
    protected String _exportPath;
    protected Map _idToStyleTable = new HashMap();
    protected Map _styleTable = new HashMap();
    
    protected Map _imgPool = new HashMap();
    
    protected HtmlParameter _params;
    protected int _resolution = -1;
    
    protected String _encoding = "UTF-8";
    
    protected int _currentProcessPageCount = 0;
    
    private int pageIndex = 0;
    
    File tempFile;
    BufferedWriter writer;
    ImageEngine imageEngine;
    HtmlExportCache exportCache;
    private String htmlSuffix=".html";
    protected boolean needChartJar=false;
    private String tempSuffix=".tmp";
    private long unitPixelCount = 0;

    protected ExportAuxInfo auxinfo;
	
    protected int comPageCount = 0;
     
    protected int idIndex = 0;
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
                    if (JRLog.isTrace(6))
                    {
                        JRLog.trace(6, "use time curComm : " + cComm);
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
   
   class DrillDownPage
   {
       DSPage drillDownPage;
       String name;
       int pageNum;
       String fileName;
       DrillDownPage(DSPage drillDownPage, String name, int pageNum,
               String fileName)
       {
           super();
           this.drillDownPage = drillDownPage;
           this.name = name;
           this.pageNum = pageNum;
           this.fileName = fileName;
       }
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
       if (JRLog.isError(2))
       {
           JRLog.error(2, "html JRInterruptedException", ex);
       }
       // An interruption is passed on; other failures are logged and the export goes on with
       // whatever state the table exporter reached.
       throw ex;
   }catch (Exception e)
    {
        if (JRLog.isError(2))
        {
            JRLog.error(2, e);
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
         if (JRLog.isError(2))
         {
             JRLog.error(2, ex);
         }
        }
    catch(IllegalAccessException ex1)
    {
         if (JRLog.isError(2))
         {
             JRLog.error(2, ex1);
         }
        }
    catch(ClassNotFoundException ex2)
    {
         if (JRLog.isError(2))
         {
             JRLog.error(2, ex2);
         }
        }
    catch (JRStopEngineException ex3)
    {
        if (JRLog.isError(2))
        {
            JRLog.error(2, ex3);
        }
    }catch (IOException ex4)
    {
        if (JRLog.isError(2))
        {
            JRLog.error(2, ex4);
        }
    }
    catch (JRInterruptedException ex5)
    {
        if (JRLog.isError(2))
        {
            JRLog.error(2, "html JRInterruptedException", ex5);
        }
        
        // Only an interruption stops the export; every other failure is logged, and the closing
        // tag below is still written so the markup stays balanced.
        throw ex5;
    } catch (Exception ex6)
    {
        if (JRLog.isError(2))
        {
            JRLog.error(2, ex6);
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
        if(lobj.getType()==0){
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
            exportRowContent(trrect, dsRowTable);
			dsRowTable.isTableHeader();
            
			while (lrow.hasMoreChild()){
                TableCellWrap lc = lrow.nextChild();
                DSTableCell ccr = lc.getDSCell();
                // The th or td choice follows the row's table-header flag, not the cell's own.
                exportNewTableCell(ccr, dsRowTable.isTableHeader(), lc);
            }
            
        }
        else if(lobj.getType()==1){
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
    writeCellRectStyle(rect);

    if (isExportCellRect!=null){
        write(isExportCellRect);
    }
    write("\" ");
    writeTableCellAttributes(ccr);
    write(">");

    indent();
    write("<div ");
    writeCellRectStyle(rect);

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
	   row = (Row) dt.nextChild();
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
	   // y goes through the same tests, but the shift and the width and color checks use the top
	   // border.
	   if (rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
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
	   exportRowContent(trRect, dsRowTable);
	   while (row.hasMoreChild())
       {
          RectCell cell = (RectCell) row.nextChild();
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
                   ContentCell contentCell = (ContentCell) cell.nextChild();
                   // Expanded content is set aside rather than written inside its cell div; it is
                   // placed later from the row and cell offsets.
                   if(contentCell.isExpand()==true){
                      specialCells.add(contentCell);
                   }
                   else
                   {
                      exportContentCell(0, 0, contentCell);
                      
                   }
            }//end of while loop over content cell
               write("</div>\n");
           }
	      write("</div>\n");
	  } 
	for (int i = 0; i < mergedCells.size(); i++) {
		RectCell cell = (RectCell) mergedCells.get(i);
		Row parent = (Row) cell.getParent();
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
		if (rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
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
           ContentCell lc = (ContentCell) cell.nextChild();
                                   exportContentCell(0,0,lc);  // loop over content cell
            }//end of while loop over content cell
		write("</div>\n");
	}
	for (int i = 0; i < specialCells.size(); i++) {
		ContentCell cell = (ContentCell) specialCells.get(i);
		// Offset equals the row position plus the cell position within the row.
		exportContentCell(cell.getParent().getParent().getX()+cell.getParent().getX() ,cell.getParent().getParent().getY()+cell.getParent().getY(), cell);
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
	write("position:absolute;z-index:" + getZIndex(absoluteCell) + ";\"");
	write(">\n");


}






}
