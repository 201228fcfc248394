/*
 * Exports report pages as delimited or plain text, written as a single .csv/.txt file or as one
 * entry inside a zip. exportToFile works out the output path and opens the stream. exportToStream
 * buffers that stream and runs the delegate's publish, which handles each communicator in two
 * passes over its pages. The first pass records the x position and width of every exportable
 * object, and addLineSeparator turns those records into column levels. The second pass groups text
 * blocks into rows by y, and adjustString renders each page's rows as lines. The offsets stack,
 * pageData, segments and levels are shared between these calls, so for each communicator the first
 * pass and addLineSeparator must finish before the second pass starts.
 */
package jet.export.text;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Offset;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.ExpException;
import jet.export.excel.tool.PD;
import jet.export.excel.tool.PDTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;

public class SDFText extends SDFTextBase{
  /**
   * Maps each registered segment (the PD held in segments) to its column level. addLineSeparator
   * fills it and adjustString reads it, and exportCommunicator recreates it for each communicator.
   */
  private Hashtable levels;
  /**
   * Stack of accumulated Offsets. The top entry is the origin that a child's x and y are added to,
   * and each writer that pushes an entry pops it before returning.
   */
  private Stack offsets;
  /**
   * Rows of the page being written. Each element is a Vector of TxtBlock on one text line, and
   * rows stay in ascending order of the y of their first block.
   */
  protected Vector pageData;  

  /**
   * Object whose publish produces the output: a SimpleSDFText for predefined columns, otherwise
   * this instance.
   */
  private SDFTextBase delegate;
  private boolean singleFile = true;//single file or more than one file.
  /**
   * Path actually written. createOutput sets it and exportToFile returns it, so it may differ from
   * the requested url by an added extension.
   */
  private String outputPath;//output file path
  
  
  // supports CSV
  public SDFText(Communicator[] commuList, TextParameter parameter) {
      // The delimiter is set on this instance in both branches below, before the delegate is
      // chosen.
      if (parameter.isUseDelimiter())
          setDelimiter(parameter.getDelimiter());
      // Only the first header of the first communicator decides the export mode, and that mode
      // applies to every communicator in the list.
      if (commuList[0].getHeaderInfo(0).isPreDefinedCol()) {
          this.delegate = new SimpleSDFText(commuList, parameter);          
      } else {
    	JRLog.trace(JRLog.O, "Exporting to CSV......");//$NON-NLS-1
    	  
        this._commuList = commuList;
         getParameters(parameter);
         this.delegate = this;
      }
  }
  
  /**
   * Derives outputPath from url and opens it. For a single file, ".csv" (when isCSV) or ".txt" is
   * appended unless the url already ends with one of them, so "out" becomes "out.csv" in CSV mode
   * while "out.txt" is kept. Otherwise ".zip" is appended if missing and a single entry is opened:
   * for url "out" the archive is "out.zip" and the entry is "out.csv" or "out.txt". Open failures
   * go to treatIOException.
   */
  private OutputStream createOutput(String url) throws ExpException {
	  OutputStream os = null;
	  FileOutputStream fos = null;
	  if (singleFile) {
		  if (!url.endsWith(".txt") && !url.endsWith(".csv")) {
	          if (isCSV) {
	        	  outputPath = url + ".csv";
	          } else {
	        	  outputPath = url + ".txt";
	          }
	      } else {
	    	  outputPath = url;
	      }
	  } else {
		  outputPath = (url.endsWith(".zip"))?url:url + ".zip";
	  }
	  
      try { fos = new FileOutputStream(outputPath); } catch (FileNotFoundException e) { treatIOException(e, outputPath, true); }
      
      if (singleFile) {
    	  os = fos;
      } else {
    	  // The entry name is the archive path up to its last ".zip", so any directory part of the
    	  // path stays in the entry name.
    	  String entryName = outputPath.substring(0, outputPath.lastIndexOf(".zip"));
    	  
    	  if (!entryName.endsWith(".txt") && !entryName.endsWith(".csv")) {
              if (isCSV) {
                  entryName = entryName + ".csv";
              } else {
                  entryName = entryName + ".txt";
              }
          }
    	  
    	  ZipOutputStream zos = new ZipOutputStream(fos);
          ZipEntry ze = new ZipEntry(entryName);
          try {zos.putNextEntry(ze); } catch (IOException e) { treatIOException(e, outputPath, true); }
          
          // The caller writes into the open entry, and closing the ZipOutputStream finishes the
          // archive.
          os = zos; 
      }
      
      return os;
  }

  /**
   * Registers the requested url with the disk store before writing and reports outputPath as
   * updated afterwards. outputPath can carry an extension the url lacks. Returns a one-element
   * list holding outputPath.
   */
  public List exportToFile(String url) throws ExpException, JRStopEngineException{ 

	checkFilePathExist(url);

	try {
		exportAuxInfo.getDiskStore().createFile(url);
	} catch (OutOfSpaceException e1) {
		throw new ExpException(e1);
	} catch (IOException e1) {
		throw new ExpException(e1);
	}

	OutputStream os = createOutput(url);
	
	try{
	    exportToStream(os);
	} finally {
	    // Closing in finally releases the file even when the export throws. A close failure is
	    // routed through treatIOException.
	    try {
		os.close();
	    } catch (IOException e) {
		treatIOException(e, outputPath, true);
	    }
	}

	try {
		exportAuxInfo.getDiskStore().fileUpdated(new File(outputPath));
	} catch (OutOfSpaceException e) {
		throw new ExpException(e);
	} catch (IOException e) {
		throw new ExpException(e);
	}

	List al = new ArrayList(1);
	al.add(outputPath);
	return al;
  }

  /**
   * Buffers os, then runs publish and free on the delegate and flushes the buffer. os itself is
   * left open here; exportToFile closes it.
   */
  public void exportToStream(OutputStream os) throws ExpException, JRStopEngineException{
	  checkOutputStream(os);
	  BufferedOutputStream bout = new BufferedOutputStream(os);
	  try {
	      // Auxiliary info must be set before publish, because publish builds its CSVCache from
	      // exportAuxInfo.
	      delegate.setAuxiliaryInfo(exportAuxInfo);
	      delegate.publish(bout);
	      delegate.free();
	      bout.flush();
	  } catch (IOException ioe) {
      treatIOException(ioe, null, false);
      	}
	  catch (OutOfSpaceException e) {
	      throw new ExpException(e);
	  } finally {
		// The cache is dropped in finally, so it is released whether the export succeeds or fails.
		if(cache != null) {
			cache.clear();
			cache = null;
		}
	  }
  }
  
  private long fetchMillis = 0;
  /**
   * Creates the field-value cache, calls super.publish, then exports the communicators in array
   * order. A null entry is logged and skipped rather than ending the export.
   */
  protected void publish(BufferedOutputStream out) throws IOException, JRStopEngineException, ExpException, OutOfSpaceException {
    cache = new CSVCache(exportAuxInfo, hasHeadFoot, false);

      
    long t1 = System.currentTimeMillis();
    boolean isFine = JRLog.isTrace(JRLog.O);
    if (isFine) {
      JRLog.indent("Export to sdf text");
      JRLog.trace(JRLog.O, 4402101, new Timestamp(t1));
    }
    super.publish(out);
    
    for(int i = 0; i< _commuList.length; i++){
        Communicator communicator = _commuList[i];
        if (communicator == null) {
          logCommunicatorNullInfo(i);
          continue;
        }
        exportCommunicator(communicator);
    }
    
    if (isFine) {
      long t2 = System.currentTimeMillis();
      JRLog.trace(JRLog.O, 4402102, new Timestamp(t2));
      // The reported export time is wall time minus fetchMillis, the time spent fetching pages
      // from the communicators.
      JRLog.trace(JRLog.O, 4402103, Long.valueOf(t2 - t1 - this.fetchMillis));
      JRLog.trace(JRLog.O, "Export getData times(" + dataMillis + ")");
      JRLog.trace(JRLog.O, "Get render and to String times(" + renderMillis + ")");
      JRLog.deIndent("Export to sdf text");
    }
    
    if (JRLog.isAd()) { JRLog.print("Successed produce the sdf text"); }  //$NON-NLS-1
  }
  
  /**
   * Debug limits on 1-based page numbers: pages numbered below debugContinueV are fetched but
   * skipped, and the loop stops after page debugBreakV. The default values disable both limits.
   */
  protected int debugBreakV = Integer.MAX_VALUE;
  protected int debugContinueV = -1;
  
  /**
   * Exports one communicator in two passes, starting from fresh pageData, offsets and levels. The
   * first pass calls writePage with primaryReg true, which only records x segments;
   * addLineSeparator then assigns their column levels. The second pass enumerates the pages again
   * and collects text blocks into pageData. Each page is rendered with adjustString and printed
   * before the next page is read.
   */
  private void exportCommunicator(Communicator communicator) throws JRStopEngineException, ExpException {    
      pageData = new Vector();      
      offsets = new Stack();
      levels = new Hashtable();
      _commu = communicator;
      
      waitCommunicator();
      
      CommEnumeration e1 = new CommEnumeration(communicator);
      
      for (int index1 = 0; e1.hasMoreElements(); ) {
          ExportUtil.checkStop(communicator);
        index1++;
        // A skipped page still has to be consumed so the enumeration advances.
        if (index1 < this.debugContinueV) { e1.nextElement(); continue; }
        long fetchStartMillis = System.currentTimeMillis();
    
        DSPage page =  (DSPage)e1.nextElement();
        long fetchEndMillis = System.currentTimeMillis();
        // Fetch time is accumulated separately so that publish can subtract it from the logged
        // export time.
        this.fetchMillis += fetchEndMillis - fetchStartMillis;
          
          //Compute the export location of every object, and collect all the x segments.
          writePage(page, true);
          
          if (index1 == this.debugBreakV) {
            break;
          }
      }
    
        //assign a column level to every collected x segment
      int count1 = this.addLineSeparator();
      
      // A fresh enumeration restarts at the first page. Both passes must see the same pages,
      // because adjustString only finds levels for segments recorded in the first pass.
      CommEnumeration e2 = new CommEnumeration(communicator);
    
        //pick blocks out for each page, adjust them and write them out
      for (int index2 = 0; e2.hasMoreElements(); ) {
          ExportUtil.checkStop(communicator);
        index2++;
        if (index2 < this.debugContinueV) { e2.nextElement(); continue; }
        
        long fetchStartMillis = System.currentTimeMillis();
          
        DSPage page = (DSPage)e2.nextElement();
        
        long fetchEndMillis = System.currentTimeMillis();
        this.fetchMillis += fetchEndMillis - fetchStartMillis;
        
          writePage(page, false);// Write Page
          
          // count1 is the highest level, so adjustString starts each row with count1 + 1 columns.
          String out = this.adjustString(count1);
        textwriter.print(out);
          // Rows are cleared after each page so that rows of one page never merge into the next.
          this.pageData.removeAllElements();
          
          if (index2 == this.debugBreakV) {
            break;
          }
      }
      textwriter.flush();
  }
  
  protected void writeBody(DSBody body, int primaryY, boolean primaryReg) {
      writeContainer(body, primaryY, primaryReg);
  }
  
  protected void writeSection(DSSection section, int primaryY, boolean primaryReg) {
      writeContainer(section, primaryY, primaryReg);
  }
  
  /**
   * Pushes an offset built from the container's x and getY, dispatches its z-ordered children from
   * last to first, then pops. Every child receives the container's start Y as primaryY, which getY
   * subtracts for children whose own start Y is 0.
   */
  private void writeContainer(DSContainer dsContainer, int primaryY, boolean primaryReg) {
      int sY = dsContainer.getStartYPos();
      List children = dsContainer.getChildren();
      
      children = zOrder(children);
      int chdSize = children.size();
      
      Offset newOffset = offsets.isEmpty() ? new Offset(dsContainer.getX(), getY(dsContainer, primaryY)) :
                                             new Offset((Offset)offsets.peek(), dsContainer.getX(), getY(dsContainer, primaryY));
      offsets.push(newOffset);
      
        //children are visited in reverse order
      for (int index1 = chdSize; --index1 >= 0; ) {
         //child is another JRVisiableResult 
          JRObjectResult child = getFactOject((JRObjectResult)children.get(index1));
          canExportToCSV(child, sY, primaryReg);
      }
      offsets.pop();
  }
  
  private long renderMillis = 0;
  /**
   * In the first pass only the x and width of text fields are recorded, and the value is never
   * read. In the second pass the cached value is cut down to the lines this field piece covers and
   * added as a block.
   */
  private void writeField(DSField field, int primaryY, boolean primaryReg) {
      if (!isTextField(field)) { return; }
    
      Offset world = (Offset)offsets.peek();
      int fdX = field.getX() + world.dx;
    int fdWth = field.getWidth();
    
    if (primaryReg) {
      addBlock(fdX, 0, fdWth, 0, null, primaryReg);
      return;
    }
    
    String fValue = this.cache.getFieldValue(field);
    
    int fdY = getY(field, primaryY) + world.dy;
    int fdHgh = field.getHeight();
    
    // Each row of arr2D is used as a line's start offset and length in the adjusted string. Lines
    // startLine through indexR therefore span substring(arr2D[startLine][0], arr2D[indexR][0] +
    // arr2D[indexR][1]).
    int arr2D[][] = field.getLineBreakPos();
    
    if (arr2D != null) {
    fValue = Painter.adjustString(fValue);
    
      if (field.getObjectType() == DSTemplatible.TEXTFIELD) {
          int startLine = field.getStartLine();
        // A piece whose start line lies outside the line table contributes nothing.
        if (startLine < 0 || startLine >= arr2D.length) { return; }
        
        int endLine = field.getEndLine();
        if (endLine >= 0) {
          int i = arr2D.length - 1;
          int j = endLine;
          // The end line is clamped to the last line. Example: with {{0,5},{6,4},{11,3}},
          // startLine 1 and endLine 5, indexR is 2 and the text is substring(6, 14).
          int indexR = i < j ? i : j;
          
          if (indexR < 0) { indexR = 0; }
          
          fValue = fValue.substring(arr2D[startLine][0], arr2D[indexR][0] + arr2D[indexR][1]);
        }
      } else {
          if (fValue.length() > 50) {
              int startLine = field.getStartLine();
              
              int endLine = field.getEndLine();
              if (endLine < 0) { JRLog.error(JRLog.E, 2405109, new Object[] { Integer.valueOf(fValue.length()), Integer.valueOf(endLine) }); return; }
              
              int i = arr2D.length - 1;
              int j = endLine;
              int indexR = i < j ? i : j;
              
              if (indexR < 0) { indexR = 0; }
              
              fValue = fValue.substring(arr2D[startLine][0], arr2D[indexR][0] + arr2D[indexR][1]);
            } else if (field.getStartLine() > 0) { return; }
        }
      }
    
    addBlock(fdX, fdY, fdWth, fdHgh, fValue, primaryReg);
  }
  
  /**
   * Text for a render. RenderText and RenderBarCode give contentObj's toString when it is a
   * DSField and null otherwise. RenderList and RenderDropDownList build text from their selections
   * and item texts, and any other render gives null.
   */
  private String getRenderText(Render render, Object contentObj) {
      if (render instanceof RenderText) {
      if (contentObj != null && contentObj instanceof DSField) { return ((DSField)contentObj).toString(); }
      
    } else if (render instanceof RenderList) {
        RenderList rl = (RenderList)render;
        
        List selecteds = rl.getSelectedText();
        List listTxt = rl.getTexts();
      
      List viewText = null;
      if (selecteds != null && selecteds.size() != 0) {
        viewText = new ArrayList(selecteds.size());
        boolean validValue = false;
        for (int i = 0; i < selecteds.size(); i++) {
          // Only selections found among the list texts are kept. Example: selected ["b","x"] with
          // texts ["a","b"] gives "b"; if no selection matches, every text is used, giving "a\nb".
          if (listTxt.contains(selecteds.get(i))) { validValue = true; viewText.add(selecteds.get(i)); }
        }
        if (!validValue) { viewText = listTxt; }
      } else {
        viewText = listTxt;
      }
      
      String listText = null;
      if (viewText == null || viewText.size() == 0) { listText = null; }
      else {
        StringBuffer lstBuf = new StringBuffer();
        lstBuf.append((String)viewText.get(0));
        for (int i = 1; i < viewText.size(); i++)
          lstBuf.append("\n").append((String)viewText.get(i));
        listText = lstBuf.toString();
      }
      
      return listText;
    } else if (render instanceof RenderDropDownList) {
        String lstText = null;
        RenderDropDownList rdl = (RenderDropDownList)render;
        
        String selecteds = rdl.getSelectedTexts();
        List viewText = rdl.getTexts();
        
      // The drop-down yields its selection when that selection is one of its texts, otherwise its
      // first text. It yields null when the selection or the texts are missing or the list is
      // empty.
      if (selecteds == null || viewText == null || viewText.size() == 0) { return null; }
      
      if (viewText.contains(selecteds)) { lstText = selecteds; }
      else { lstText = (String)viewText.get(0); }
      
      return lstText;
    } else if (render instanceof RenderBarCode)
        return contentObj instanceof DSField ? ((DSField)contentObj).toString() : null;
    return null;
  }
  /**
   * Text of a UDO: toText when it is TextGeneratable, otherwise the display value of a hyperlink
   * result. Null text writes nothing in either pass, so no segment is recorded for such an object.
   */
  private void writeTextObject(JRVisiableResult tbResult, int primaryY, boolean primaryReg) 
  {
      boolean showText = tbResult instanceof TextGeneratable;
      String smsTxt = null;
    
      if (showText) { smsTxt = ((TextGeneratable)tbResult).toText(); }
      else if (tbResult instanceof JHyperLinkRslt) { smsTxt = ((JHyperLinkRslt)tbResult).getDisplayValue(); }
    
    if (smsTxt == null) { return; }
    
      Offset world = (Offset)offsets.peek();
      
      int tbX = tbResult.getX() + world.dx;
      int tbY = getY(tbResult, primaryY) + world.dy;
      
    int tbWth = tbResult.getWidth();
    int tbHgh = tbResult.getHeight();
    
    addBlock(tbX, tbY, tbWth, tbHgh, smsTxt, primaryReg);
  }
  /**
   * Y of an object relative to the current offset. Children of a page and tables use their own y.
   * An object with start Y 0 uses y minus primaryY, so y 130 with primaryY 100 gives 30. Other
   * non-sections give 0. A section inside a section object, or inside a sub-report whose Embedded
   * property is true, gives max(0, its y minus the parent's start Y); any other section gives 0.
   */
  private int getY(JRVisiableResult jvr, int primaryY) {
      if (jvr.getParent() instanceof DSPage) { return jvr.getY(); }
    
      if (jvr instanceof DSTable) { return jvr.getY(); }
    
      if (jvr.getStartYPos() == 0) {
      return jvr.getY() - primaryY;
    }
    
    if (!(jvr instanceof DSSection)) { return 0; }
    
        int rtYOffset = 0;
      int elementY = 0;
        int sectionTopY = 0;
        
      if (jvr instanceof DSSection) {
          Object parent = ((DSSection)jvr).getParent();
        JRObjectResult parentObj = (JRObjectResult)parent;
        // && binds tighter than ||, so only sub-report parents need Embedded to be true.
        if (parentObj.getObjectType() == DSTemplatible.SECTION_OBJECT || 
            parentObj.getObjectType() == DSTemplatible.SUB_REPORT && CCUtil.getBooleanPropertyByName(jvr, "Embedded")) {
            sectionTopY = Math.max(0, ((DSSection)jvr).getY() - ((DSSubReport)parentObj).getStartYPos());
        }
        }
        // The result equals sectionTopY, which is already at least 0.
        int possibleValue = sectionTopY;
        int worstValue = 0;

        if (possibleValue > worstValue) { elementY = possibleValue; }
        else { elementY = worstValue; }
      rtYOffset = elementY;
      return rtYOffset;
  }
 
  /**
   * One positioned text piece in page coordinates. A row's y and height are taken from its first
   * block.
   */
  private class TxtBlock {
	    int x; // x coordinate
	    int y; //y coordinate
      int width;
      int height;
      String text;
      
    TxtBlock(int x, int y, int width, int height, String txt) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = txt; // text of the segment
      }
      
    public String toString() { return this.text + ", y=" + this.y + ",heigth=" + this.height; }
  }
  /**
   * b1 is x, y1 is y, b2 is width, b3 is height and mayNull is the text. In the first pass only x
   * and width are recorded in segments. In the second pass the block is placed in an existing row
   * or in a new row, so that pageData stays ordered by y.
   */
  private void addBlock(int b1, int y1, int b2, int b3, String mayNull, boolean primaryReg) {
      if (primaryReg) { this.segments.put(b1, b2); }
      else
      {
          if (!this.pageData.isEmpty()) {
              boolean needNewLine = true;
              
              // Rows are scanned from the bottom up, and each row is compared only through its
              // first block.
              for (int index = this.pageData.size() - 1; index >= 0; index--) {
                  Vector linedata = (Vector)this.pageData.elementAt(index);
                  
                  TxtBlock existing = (TxtBlock)linedata.elementAt(0);
                  if (y1 == existing.y) {
                      linedata.addElement(new TxtBlock(b1, y1, b2, b3, mayNull));
                      needNewLine = false;
                      break;
                  }
                  
                  // A block that starts within half its own height of the row's top, and before
                  // that row's bottom, joins either this row or the row above it.
                  if (y1 >= existing.y - b3 / 2 && y1 < existing.y + b3 / 2 && existing.y + existing.height > y1) {
                      boolean toNewLine = true;
                      
                      // Ties go to the row the block overlaps more. Example: row above at y 0,
                      // height 20; this row at y 18, height 20; new block at y 12, height 12. It
                      // overlaps 12..20 = 8 above and 18..24 = 6 here, so it joins the row above.
                      if (y1 < existing.y && index >= 1) {
                          Vector upperlinedata = (Vector)this.pageData.elementAt(index - 1);

                          TxtBlock eneck = (TxtBlock)upperlinedata.elementAt(0);
                          int upperTop = eneck.y < y1 ? y1 : eneck.y;
                          int upperBottom = eneck.y + eneck.height > y1 + b3 ? y1 + b3 : eneck.y + eneck.height;
                          int upperOverlapHeight = upperBottom - upperTop;
                          
                          int myUpTop = existing.y < y1 ? y1 : existing.y;
                          int myDownBottom = existing.y + existing.height > y1 + b3 ? y1 + b3 : existing.y + existing.height;
                          
                          int mydownOverlapHeight = myDownBottom - myUpTop;
                          
                          if (upperOverlapHeight > mydownOverlapHeight) {
                              upperlinedata.addElement(new TxtBlock(b1, y1, b2, b3, mayNull));
                              toNewLine = false;
                          }
                      }
                      
                      if (toNewLine) { linedata.addElement(new TxtBlock(b1, y1, b2, b3, mayNull)); }
                      needNewLine = false;
                      break;
                  }
                  
                  // Otherwise a new row is created and placed by the three checks below. If none
                  // applies, the scan moves up one row.
                  Vector newVector = new Vector();
                  newVector.addElement(new TxtBlock(b1, y1, b2, b3, mayNull));
                  
                  // At least half a height above the top row, the block becomes the new first row.
                  if (index == 0 && y1 <= existing.y - b3 / 2) {
                      this.pageData.insertElementAt(newVector, 0);
                      needNewLine = false;
                      break;
                  }
                  
                  // Below the bottom row, the block is appended as the last row.
                  if (index == this.pageData.size() - 1 && (y1 > existing.y + b3 / 2 || y1 >= existing.y + existing.height)) {
                      this.pageData.addElement(newVector);
                      needNewLine = false;
                      break;
                  }
                  
                  if (index > 0) {
                      Vector upLine = (Vector)this.pageData.elementAt(index - 1);
                      TxtBlock block = (TxtBlock)upLine.elementAt(0);
                      // Between the row above (more than half a height below its top) and this row
                      // (at least half a height above it), the new row is inserted between them.
                      if (y1 > block.y + b3 / 2 && y1 <= existing.y - b3 / 2) {
                          this.pageData.insertElementAt(newVector, index);
                          needNewLine = false; break;
                      }
                  }
              }
            
              // When no check matched, the row goes before the first row whose top is below y1, or
              // at the end, so the order by y still holds.
              if (needNewLine) {
                  boolean errorSituation = true;
                  
                  for (int i = 0; i < this.pageData.size(); i++) {
                      Vector linedata = (Vector)this.pageData.elementAt(i);
                      TxtBlock block0 = (TxtBlock)linedata.elementAt(0);
                      if (block0.y > y1) {
                          linedata = new Vector();
                          linedata.addElement(new TxtBlock(b1, y1, b2, b3, mayNull));
                          this.pageData.insertElementAt(linedata, i);
                          errorSituation = false;
                          break;
                      }
                  }
                  if (errorSituation) {
                      Vector linedata = new Vector();
                      linedata.add(new TxtBlock(b1, y1, b2, b3, mayNull));
                      this.pageData.addElement(linedata);
                  }
              }
          } else {
              Vector linedata = new Vector();
              linedata.addElement(new TxtBlock(b1, y1, b2, b3, mayNull));
              this.pageData.addElement(linedata);
          }
        }
  }
  
  /**
   * Segments (x, width) recorded in the first pass. They are not cleared between communicators, so
   * later communicators get levels over every segment recorded so far.
   */
  private PDTable segments = new PDTable(256);
  
    //sort the registered x segments and assign each one a column level; returns the highest level.
  private int addLineSeparator() {
    // Insertion-sorts the segments by x, ties by width, then walks them left to right. A segment
    // starting before the midpoint of the current reference shares its level, and if it is
    // narrower it becomes the new reference. A segment starting at or after the midpoint opens the
    // next level. Example: (0,100),(10,40),(60,80),(150,50) give levels 0,0,1,2 and the method
    // returns 2. With no segments it returns 0 and records nothing.
    int lineIndex = 0;
    int index = 0;
    
    int size = this.segments.size();
    if (size == 0) { return 0; }
    PD[] segmentsArr = new PD[size];
    
    for (int i = 0; i < size; i++) {
        PD block = this.segments.get(i);

        int bidx;
          // The scan skips entries with smaller x, or equal x and width no larger, so equal pairs
          // keep their insertion order.
          for (bidx = 0; bidx < index && block.getPoint() >= segmentsArr[bidx].getPoint() && (block
          .getPoint() != segmentsArr[bidx]
            .getPoint() || block.getDimension() >= segmentsArr[bidx]
            .getDimension()); bidx++);
        System.arraycopy(segmentsArr, bidx, segmentsArr, bidx + 1, index - 
            bidx);
        
        segmentsArr[bidx] = block;
        index++;
      }

    int currY = segmentsArr[0].getPoint() + segmentsArr[0].getDimension() / 2;
    
    int currH = segmentsArr[0].getDimension();
    this.levels.put(segmentsArr[0], Integer.valueOf(lineIndex));
    
    // The loop body is the single if/else. segmentsArr[0] is visited again and keeps level 0.
    for (int bidx = 0; bidx < index; bidx++)
        if (segmentsArr[bidx].getPoint() < currY) {
            this.levels.put(segmentsArr[bidx], Integer.valueOf(lineIndex));
        
        if (segmentsArr[bidx].getDimension() < currH) {
            currY = segmentsArr[bidx].getPoint() + segmentsArr[bidx].getDimension() / 2;
            currH = segmentsArr[bidx].getDimension();
          }
      } else {
          this.levels.put(segmentsArr[bidx], Integer.valueOf(++lineIndex));
          
          currY = segmentsArr[bidx].getPoint() + segmentsArr[bidx].getDimension() / 2;
          currH = segmentsArr[bidx].getDimension();
        }
    return lineIndex;
  }
  private long dataMillis = 0;
  /**
   * Renders pageData as text. Each row fills one slot per level, and the slots are emitted in
   * order with delimiter, quote mark, repeat and compress settings applied, followed by a line
   * separator.
   */
  private String adjustString(int maxLevel) {
      long dataTime1 = System.currentTimeMillis();
    
      StringBuffer sb = new StringBuffer();
    boolean isEmptyLine = true;
    
    String[] elements = new String[maxLevel + 1];
    String[] prevElements = new String[maxLevel + 1];
    
    // An empty page yields "", though the elapsed time is still counted.
    if (this.pageData.isEmpty()) {
      this.dataMillis += System.currentTimeMillis() - dataTime1;
      return sb.toString();
    }
    
    for (int index = 0; index < this.pageData.size(); index++) {
        Vector linedata = (Vector)this.pageData.elementAt(index);
        if (linedata.isEmpty()) { continue; }
      
      for (int j = 0; j < linedata.size(); j++) {
          TxtBlock block = (TxtBlock)linedata.elementAt(j);
          
          int x = block.x;
          String text = block.text;
          if (isEmptyLine && text.length() != 0) { isEmptyLine = false; }
          
          // This lookup needs the block's x and width to have been recorded in the first pass,
          // because levels holds entries only for recorded segments.
          int levelIndex = ((Integer)this.levels.get(this.segments
            .getPD(x, block.width)))
            .intValue();
        
        // When the slot is taken, a copy one slot longer gets the text right after levelIndex.
        // Example: [a,b,x] with "c" at level 1 becomes [a,b,c,x]. The longer arrays stay for the
        // rest of the page, and prevElements restarts empty.
        if (elements[levelIndex] != null) {
            //level already taken on this line: insert an extra column after it
            String[] newElements = new String[elements.length + 1];
            
            int eIdx = -1;

            for (int i = 0; i < newElements.length - 1; i++) {
                eIdx++;
                newElements[eIdx] = elements[i];
                
                if (i == levelIndex) {
                    eIdx++;
                    newElements[eIdx] = text;
                  }
                }
            elements = newElements;
            prevElements = new String[elements.length + 1];
          } else {
            elements[levelIndex] = text;
          }
        }
      
      // With compress on, a row whose blocks all have empty text produces no output and its slots
      // are cleared.
      if (isCompress && isEmptyLine) { isEmptyLine = true; java.util.Arrays.fill(elements, null); }
      else {
        boolean newer = false;
        
        // Example with delimiter "," and quote mark '"': slots [a,null,c] give "a","","c". With
        // repeat on and an earlier "b" in slot 1, they give "a","b","c".
        for (int m = 0; m < elements.length; m++) {
          if (newer && this.useDelimiter) { sb.append(this.delimiter); }
          if (this.useQuoteMark) { sb.append(this.quoteMark); }
          String newLine = elements[m];
          if (newLine != null && newLine.length() != 0) {
            if (this.useQuoteMark || isCSV) { newLine = prepareText(newLine); }
            sb.append(newLine);
            
            // The last non-empty value of each column is remembered for the repeat option.
            prevElements[m] = elements[m];
          }
          else {
            String oldLine = prevElements[m];
            if (this.isRepeat && oldLine != null && oldLine.length() != 0) {
              if (this.useQuoteMark || isCSV) { oldLine = prepareText(oldLine); }
              sb.append(oldLine);
            }
          }
          if (this.useQuoteMark) { sb.append(this.quoteMark); }
          newer = true;
          // Slots are cleared so the next row starts empty.
          elements[m] = null;
        }
        addLineSeparator(sb);
        isEmptyLine = true;
      }
    }
    long het = System.currentTimeMillis();
    this.dataMillis += het - dataTime1;
    return sb.toString();
  }
  
  /**
   * Adds a paragraph text segment at its own position as a single block.
   */
  private void addParagraphText(DSParagraphText txt, int primaryY, boolean primaryReg) {
      String txtStr = txt.getText();
    if (txtStr == null) { return; }
    
    Offset world = (Offset)offsets.peek();
    
      int tbX = txt.getX() + world.dx;
      int tbY = getY(txt, primaryY) + world.dy;
      
      int tbWth = txt.getWidth();
      int tbHgh = txt.getHeight();
    
    addBlock(tbX, tbY, tbWth, tbHgh, txtStr, primaryReg);
  }
  
  /**
   * A paragraph known to the cache as a container is laid out child by child. Otherwise its text
   * segments and text-field values are joined, in child order, into one block at the paragraph's
   * position.
   */
  private void writeParagraph(DSParagraph dsParagraph, int primaryY, boolean primaryReg) {
      if (cache.hasContainer(dsParagraph)) {
      writeContainer(dsParagraph, primaryY, primaryReg);
      return;
    }
    
      List childrenL = dsParagraph.getChildren();
      
      int chdSize = childrenL.size();
    if (chdSize > 0) {
        ArrayList fulled = null;
        StringBuffer content = new StringBuffer();
        
        List fieldList = new ArrayList();
      DSTemplatible tl = null;
      
      for (int index = 0; index < chdSize; index++) {
          JRObjectResult ore = getFactOject((JRObjectResult)childrenL.get(index));
          int jrType = ore.getObjectType();
        
        if (canExportToCSV(ore)) {
          if (jrType == DSTemplatible.TEXT_SEGMENT) {
              String txtStr = ((DSParagraphText)ore).getText();
              if (txtStr != null) { content.append(txtStr); }
          } else if ((jrType & 0x100) == 256) {
              DSField dsField = (DSField)ore;
              
            tl = dsField.getTemplate();
            // Each field template contributes at most once, so several pieces of one field are not
            // joined twice.
            if (!fieldList.contains(tl)) {
                if (isTextField(dsField)) {
                    String fieldStr = dsField.toString();
                    if (fieldStr != null) { content.append(fieldStr); }
                }
                fieldList.add(tl);
              }
            }
          }
        }
      
      fieldList.clear();
      fieldList = null;
      String fmtResult = content.toString();
      // A paragraph with no text writes nothing, so it also records no segment in the first pass.
      if (fmtResult.length() == 0) { return; }
      
      Offset world = (Offset)offsets.peek();
      
      int tbX = dsParagraph.getX() + world.dx;
      int tbY = getY(dsParagraph, primaryY) + world.dy;
      
      int tbWth = dsParagraph.getWidth();
      int tbHgh = dsParagraph.getHeight();
      
      addBlock(tbX, tbY, tbWth, tbHgh, fmtResult, primaryReg);
      }
  }
  
  /**
   * Pushes offsets for the table, then for each row and each non-empty cell, and dispatches the
   * cell children. Each push is matched by a pop.
   */
  private void writeTable(DSTableObject tableObj, int primaryY, boolean primaryReg) {
      Offset newOffset = this.offsets.isEmpty() ? new Offset(tableObj.getX(), getY(tableObj, primaryY)) : 
                             new Offset((Offset)this.offsets.peek(), tableObj.getX(), getY(tableObj, primaryY));
      this.offsets.push(newOffset);
    
      byte grouping = 3;
      VisibleRowTable vrt = VisibleRowTable.getInstance(tableObj, this.cache, grouping);
      
    while (vrt.hasMoreChild()) {
        LogicObj lr = vrt.nextChild();
        // Group entries are skipped; only LogicRow entries are written.
        if (lr.getType() == LogicObj.GROUP)
        {
          continue;
        }
        
        LogicRow row = (LogicRow)lr;
        
        newOffset = new Offset((Offset)this.offsets.peek(), row.getX(), row.getY());
        this.offsets.push(newOffset);
        
        while (row.hasMoreChild()) {
            TableCellWrap tc = row.nextChild();
            List cellChild = tc.getChildren();
            
            if (cellChild.size() > 0) {
            Offset worlder = new Offset((Offset)this.offsets.peek(), tc.getX(), tc.getY());
            this.offsets.push(worlder);
            for (int j = 0; j < cellChild.size(); j++) {
              JRObjectResult cld = (JRObjectResult)cellChild.get(j);
               
              // Cell children get primaryY 0, so getY uses their own y when their start Y is 0.
              canExportToCSV(cld, 0/*startYOffset*/, primaryReg);
            }
            this.offsets.pop();
            }
          }
        
        this.offsets.pop();
      }
    
      this.offsets.pop();
  }
  
  /**
   * Routes an object that passes canExportToCSV to its writer. The checks run in order, so the
   * first match decides which writer is used.
   */
  private void canExportToCSV(JRObjectResult objResult, int primaryY, boolean primaryReg) {
      int jrType = objResult.getObjectType();
    
      if (canExportToCSV(objResult)) {
          // Bit 0x20 types are routed by exact type, and any other type with that bit is laid out
          // as a plain container.
          if ((jrType & 0x20) == 32) {
              switch (jrType)
                      {
          case DSTemplatible.PARAGRAPH:
              writeParagraph((DSParagraph)objResult, primaryY, primaryReg);
              break;
                  case DSTemplatible.CROSS_TAB:
              writeCrossTab((DSCrossTab)objResult, primaryY, primaryReg);
            break;
          case DSTemplatible.SECTION_OBJECT:
              writeSubContainer((DSContainer)objResult, primaryY, primaryReg);
              break;
          case DSTemplatible.NEW_TABLE:
              writeTable((DSTableObject)objResult, primaryY, primaryReg);
              break;
          case DSTemplatible.MULTI_VALUE_BOX:
              writeMultiValue((DSMultiValueContainer)objResult, primaryY, primaryReg);
            break;
          default:
            writeContainer((DSContainer)objResult, primaryY, primaryReg);
              }
          } else if ((jrType & 0x100) == 256 && 
          ((DSField)objResult).getStartLine() != -1) { 
              writeField((DSField)objResult, primaryY, primaryReg);
        } else if (jrType == DSTemplatible.UDO) {
              writeTextObject((JRVisiableResult)objResult, primaryY, primaryReg); // render
        } else if (objResult instanceof DSSection) {
            writeSection((DSSection)objResult, primaryY, primaryReg);
      } else if (objResult instanceof DSParagraphText) {
              addParagraphText((DSParagraphText)objResult, primaryY, primaryReg);
        } else if (objResult instanceof DSContainer) {
            writeContainer((DSContainer)objResult, primaryY, primaryReg);
      }
      else if (JRLog.isAd()) {
          JRLog.print("Now, when export to text(CSV) can not treat this object : " + objResult + " type is : " + objResult.getObjectType()); //$NON-NLS-1
      }
    }
  }
  
  /**
   * The render gets null content, so only RenderList and RenderDropDownList can yield text here.
   */
  private void writeMultiValue(DSMultiValueContainer dsContainer, int primaryY, boolean primaryReg) {
      String txtStr = getRenderText(dsContainer.getRender(), null);
    if (txtStr == null) { return; }
    
      Offset world = (Offset)offsets.peek();
      
      int ctX = dsContainer.getX() + world.dx;
      int ctY = getY(dsContainer, primaryY) + world.dy;
      
      int tbWth = dsContainer.getWidth();
      int tbHgh = dsContainer.getHeight();
    
    addBlock(ctX, ctY, tbWth, tbHgh, txtStr, primaryReg);
  }
  
  /**
   * Same as writeContainer except that the z-ordered children are visited from first to last.
   */
  private void writeSubContainer(DSContainer dsContainer, int primaryY, boolean primaryReg) {
      int sY = dsContainer.getStartYPos();
      List childList = dsContainer.getChildren();
      
      childList = zOrder(childList); //层次排序
      int chdSize = childList.size();
      
      Offset tmpWorld = offsets.isEmpty() ? new Offset(dsContainer.getX(), getY(dsContainer, primaryY)) : 
                                            new Offset((Offset)offsets.peek(), dsContainer.getX(), getY(dsContainer, primaryY));
      offsets.push(tmpWorld);
    
      for (int i = 0; i < chdSize; i++) {
         //child is another JRVisiableResult 
          JRObjectResult child = getFactOject((JRObjectResult)childList.get(i));
          canExportToCSV(child, sY, primaryReg);
      }
      offsets.pop();
  }
  
  /**
   * Lays out a cross tab's z-ordered children from first to last under its own offset, passing its
   * start Y as primaryY.
   */
  private void writeCrossTab(DSCrossTab crsTab, int primaryY, boolean primaryReg) {
      int sY = crsTab.getStartYPos();
      List childList = crsTab.getChildren();
      childList = this.zOrder(childList);
      
      int chdSize = childList.size();
      Offset tmpWorld = this.offsets.isEmpty() ? new Offset(crsTab.getX(), getY(crsTab, primaryY)) :
                                                 new Offset((Offset)this.offsets.peek(), crsTab.getX(), getY(crsTab, primaryY));
      this.offsets.push(tmpWorld);
    
    for (int i = 0; i < chdSize; i++)
    {
        JRObjectResult child = getFactOject((JRObjectResult)childList.get(i));
      
      canExportToCSV(child, sY, primaryReg);
    }
    this.offsets.pop();
  }
  
  /**
   * Clears levels and pageData after the base class frees its own state.
   */
  protected void free() {
      super.free();
    if (this.levels != null) {
      this.levels.clear();
      this.levels = null;
    }
    if (this.pageData != null) {
        this.pageData.clear();
        this.pageData = null;
    }
  }
}
