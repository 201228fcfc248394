/*
 * Keeps a report's pages in a small in-memory cache and spills evicted pages to a temporary
 * random-access file, recording each spilled page's byte offset and length so it can be read back.
 * getPage looks in the cache first, then in the disk buffer, and with a PJFCommunicator otherwise
 * asks the communicator; pages read from disk are cached again, which can evict and spill another
 * page. update rewrites a page's disk copy, and sort uses it after moving detail records and their
 * fields between sections that may sit on several pages. saveTo serializes every page in order and
 * reports where each one starts, and clearMem releases the cache and deletes the temporary file.
 */
package jet.datastream;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.ie.PJFCommunicator;
import jet.ie.ZipToolkit;
import jet.ie.io.FileBlockInputStream;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.util.IntKeyHashtable;
import jet.util.JRInterruptedException;
import jet.util.QuickSorter;
import jet.util.RAFile;
import jet.util.intChain;

public class DataStream extends DSSubStream{
  /**
   * Number of pages cachePage keeps in memory before it evicts; the no-argument constructor keeps
   * this default but leaves cachedPages and LRU null.
   */
  protected  int cacheSize = 10;
  
  /**
   * Page number to DSPage for the pages currently held in memory.
   */
  protected  IntKeyHashtable cachedPages;
  
  /**
   * Page numbers in the order they were cached, newest at index 0; a cache hit in getPage does not
   * move a page, so the tail is the page cached longest ago.
   */
  protected  intChain LRU;
  
  private  boolean finished;

  /**
   * Page number to the Long offset of that page's bytes in bufFile; a key here means the page
   * already has a disk copy.
   */
  protected IntKeyHashtable pageEntries = new IntKeyHashtable();

  /**
   * Page number to the Integer count of bytes stored at that page's offset, counted after gzip
   * when cacheZip is on.
   */
  protected IntKeyHashtable pageLengthes = new IntKeyHashtable();

  /**
   * Created lazily by createTempFile on the first eviction that needs disk space, and deleted by
   * clearMem.
   */
  private  File tempFile;

  /**
   * Shared by out and bufIn; every read or write first seeks this file and then resets the stream
   * to the same position.
   */
  protected RAFile bufFile;

  protected FileBlockOutputStream out;

  private FileBlockInputStream bufIn;

  /**
   * Read on every spill, update and reload, so it has to be set before the first page reaches disk
   * or stored bytes are decoded with the wrong setting.
   */
  private boolean cacheZip = false;

  /**
   * Supplies the temp directory; if it is null when a page is first spilled, createTempFile only
   * logs the failure and cachePage then throws IOException.
   */
  protected ResourceStore resourceStore = null; 
    
  public DataStream(){ 
  }
    
    
  /**
   * Uses a cache of four pages.
   */
  public DataStream(Communicator communicator){
      this(communicator, 4);
  }

  public DataStream(Communicator communicator, int cacheSize){
      super(communicator, 0);
      this.cacheSize = cacheSize;
      cachedPages = new IntKeyHashtable(cacheSize);
      LRU = new intChain(cacheSize);
  }

  /**
   * A JRInterruptedException is rethrown so cancellation still reaches the caller; any other
   * failure is only logged and leaves bufFile null, which cachePage checks right after calling
   * this.
   */
  protected  void createTempFile(){
      try {
          File tmpRoot = getResourceStore().getDiskStore().getTempRoot();
          if(!tmpRoot.isDirectory()) {
              tmpRoot.mkdirs();
          }
          tempFile = getResourceStore().getDiskStore().createTempFile("datastream", null);
          bufFile = new RAFile(tempFile,"rw");

          out = new FileBlockOutputStream(bufFile);
          bufIn = new FileBlockInputStream(bufFile);
      } catch (JRInterruptedException jie) {
         if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, jie);
         throw jie;
      } catch (Exception e) {
         if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, e);
      }
  }

  /**
   * Only cached pages count; a page that exists solely in the disk buffer gives false.
   */
  public boolean isInMemory(int pageNum){
    DSPage pg = (DSPage)cachedPages.get(pageNum); 
    return pg !=null;
  }

  
  /**
   * Rewrites a page that already has a disk entry, in place when it still fits its recorded
   * length and otherwise at the end of the file. Pages never written to disk are left alone.
   */
  public void update(DSPage parent) throws IOException {
    int pageNum = parent.getPageNum();
    Long l = (Long)pageEntries.get(pageNum);
    if(l != null){
        // The page's own length serves as the initial buffer size for its serialized bytes.
        RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(parent.length());
        parent.write(new PJFDataOutput(baos));
        byte[] bs = baos.toByteArray();
        if(cacheZip){
            bs = ZipToolkit.GZip(bs);
        }
        long position = l.longValue();
        // For example, with a recorded length of 500, a 480-byte page is written over the old
        // bytes and its length becomes 480, so a later 490-byte version no longer fits and is
        // appended instead.
        boolean fits = bs.length <= ((Integer)pageLengthes.get(pageNum)).intValue();
        if(!fits){
            // Appending starts at the current end of the file; the old bytes stay where they were
            // but are no longer referenced.
            position = bufFile.length();
        }
        bufFile.seek(position);
        // The output stream is reset to the same position just sought, so the write lands there.
        out.reset(position);
        out.write(bs);
        baos.close();
        pageEntries.put(pageNum, position);
        // In the appended case the stored length is the growth of the file, which equals the bytes
        // just written.
        pageLengthes.put(pageNum, new Integer(fits ? bs.length : (int)(bufFile.length() - position)));
    }
  }
  /**
   * Holds the last page taken from a PJFCommunicator; it is reused while the same page number is
   * requested and is never put into the cache or LRU.
   */
  private DSPage commPage = null;
  /**
   * Returns null when the page is not cached, has no disk entry, and the communicator is not a
   * PJFCommunicator.
   */
  public DSPage getPage(int pageNum) throws IOException, JRStopEngineException {
      DSPage rs = null;
	  byte[] bs = null;
	  RandomByteArrayInputStream bais = null;
      rs = (DSPage)cachedPages.get(pageNum); 
      if (rs == null) {
          Long l = (Long)pageEntries.get(pageNum);
          if(l != null){
              rs = new DSPage(this, pageNum); 
			  // The page gets the communicator's locale and time zone before its bytes are read
			  // back.
			  rs.setLocale(communicator.getLocale());
			  rs.setTimeZone(communicator.getTimeZone());
              // read the page back from the disk buffer
              bufFile.seek(l.longValue());
              int len = ((Integer)pageLengthes.get(pageNum)).intValue();
              // The same seek-then-reset order as the writes, with the stored length telling how
              // many bytes belong to this page.
              bufIn.reset(len);
              byte[] bs1 = new byte[len];
              bufIn.read(bs1);
              bs = bs1;
              // Must match the cacheZip setting used when the page was written.
              if(cacheZip){
                  bs = ZipToolkit.UnGZip(bs);
              }
              bais = new RandomByteArrayInputStream(bs);
              rs.read(new PJFDataInput(bais));
              bais.close();
          } else if(communicator instanceof PJFCommunicator) {
        	  if (commPage == null || commPage.getPageNum() != pageNum)
        		commPage = communicator.getPage(pageNum);
        	  return commPage;
          }
          // Re-caching a page that still has a disk entry means a later eviction drops it without
          // writing it again, so later edits to it reach disk only through update.
          if(rs != null){
            cachePage(rs);
          }
      }
    return rs;
  }

  public boolean isEngineFinished(){
    return communicator.isEngineFinished();
  }

  public Rectangle getPageArea()
  {
    // Page geometry comes from the first header info only.
    return communicator.getHeaderInfo(0).getPaperArea();
  }
  
  public Rectangle getPrintableArea()
  {
	  return communicator.getHeaderInfo(0).getPrintableArea(); 
  }
  
  /**
   * get the ie value of the first header info
   */
  public final int ie(){
	  return communicator.getHeaderInfo(0).getie();
  }
  
  /**
   * Null means the page has never been spilled to disk.
   */
  public Long getPageEntry(int pageNum){
    return (Long)pageEntries.get(pageNum);
  }

  protected  void cachePage(DSPage p) throws IOException {

      // When the cache is full, the page at the tail of LRU is removed to make room.
      if (cachedPages.size() >= cacheSize) {
          /*make room for the new page*/
          int k = LRU.removeLastElement();
          DSPage rs = (DSPage)cachedPages.remove(k);
          // An evicted page that already has a disk copy is simply dropped; only a page with no
          // entry is serialized and appended.
          if (getPageEntry(k) == null) {
              /* don't recreate a temporary store*/
              if (bufFile == null)
                  createTempFile();
              if (bufFile == null)
                  throw new IOException("The temporary page file is unavailable.");
              // append the evicted page at the end of the disk buffer
              long position = bufFile.length();
              bufFile.seek(position);
              out.reset(bufFile.length());
              RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(rs.length());
              rs.write(new PJFDataOutput(baos));
              byte[] bs = baos.toByteArray();
              if(cacheZip){
                  bs = ZipToolkit.GZip(bs);
              }
              out.write(bs);
              baos.close();

              pageEntries.put(k, position);
              pageLengthes.put(k, new Integer((int)(bufFile.length() - position)));
          }
      }
      /*the new page goes to the top of LRU*/
      int c = p.getPageNum();
      cachedPages.put(c, p);
      // The new page goes to the head so it is evicted last.
      LRU.insertElementAt(c,0);
  }
  
  public long[] saveTo(PJFDataOutput out) throws IOException, JRStopEngineException{
      return saveTo(out, false);
  }


  /**
   * Writes pages 1 to pageCount from cache or disk, without caching pages loaded here. Element i
   * of the result is the output position where page i+1 starts; for example, starting at position
   * 100 with pages of 300 and 250 bytes gives {100, 400}. secondPass gzips each page on output
   * whatever cacheZip says.
   */
  public long[] saveTo(PJFDataOutput out, boolean secondPass) throws IOException, JRStopEngineException {
    long[] pageBreaks=null;

    int pageCount = communicator.getPageNum();
    pageBreaks = new long[pageCount];
    if(pageBreaks.length > 0){
        // The first page begins at the output's current position.
        pageBreaks[0] = out.getPosition();
    }
    byte[] bs = null;
    for(int i=1; i<=pageCount; i++){
      RandomByteArrayInputStream bais = null;

      //try to get page from the memory first
      DSPage pg = (DSPage)cachedPages.get(i);
      if(pg == null ){
        //unable to get it from memory then try to load it from disk
        Long l = (Long)pageEntries.get(i);
        if(l != null){
          pg = new DSPage(this, i);
		  pg.setLocale(communicator.getLocale());
		  pg.setTimeZone(communicator.getTimeZone());
          bufFile.seek(l.longValue());
          int len = ((Integer)pageLengthes.get(i)).intValue();
          bufIn.reset(len);
          byte[] bs1 = new byte[len];
          bufIn.read(bs1);
          bs = bs1;
          if(cacheZip){
              bs = ZipToolkit.UnGZip(bs);
          }
          bais = new RandomByteArrayInputStream(bs);
          pg.read(new PJFDataInput(bais));
          bais.close();
        }
      }
      RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(pg.length());
      pg.write(new PJFDataOutput(baos));
      bs = baos.toByteArray();
      if(secondPass){
          bs = ZipToolkit.GZip(bs);
      }
      out.write(bs);
      // The array has one slot per page, so the end of the last page is not recorded.
      if(i != pageCount){
          pageBreaks[i] = pageBreaks[i-1] + bs.length;
      }
      baos.close();
    }
    
    return pageBreaks;
  }

  @Override
  public void clearMem(){
	super.clearMem(); 
    if(cachedPages != null){
      cachedPages.clear();
    }
    cachedPages = null;
    LRU = null;
    if(tempFile != null){
      try{
        if(out != null){
          out.close();
        }
        if(bufIn != null){
          bufIn.close();
        }
        bufFile.close();
        tempFile.delete();
      }
      catch(IOException e){
        if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, e);
      }
    }
    resourceStore = null;
  }

  /**
   * Collects the run of detail sections around section, within its page and, unless the
   * communicator is a PJFCommunicator, across neighbouring pages until another band section ends
   * the run. It then sorts their record indexes by the column of by, ascending when order is true,
   * and hands the i-th sorted index to the i-th section in page order together with the DSDBField
   * children of that record's original section.
   */
  public void sort(DSSection section, DbValue by, boolean order) throws JRStopEngineException {
      //try to preload the pages
      Vector v = new Vector(20);
      DSPage parent = (DSPage)section.getParent();
      Vector children = parent.getChildren();
      int pos = children.indexOf(section);

      try {
          //scan previous pages
          boolean needScan = true;
          // The backward scan starts at pos, so section itself is collected; earlier pages are
          // scanned only when no other band section stopped the scan on this page.
          needScan = scanAscending(pos, parent, v);
          if(!needScan && !(communicator instanceof PJFCommunicator)){
              int pageNum = parent.getPageNum();
              DSPage temp = null;
              if(pageNum != 1){
                  for(int i=pageNum-1; i>0; i--){
                      // Pages come through getPage, so loading them may evict and spill other
                      // cached pages.
                      temp = getPage(i);
                      needScan = scanAscending(-1, temp, v);
                      if(needScan){
                          break;
                      }
                  }
              }
          }
          
          // Starting at pos+1 keeps section from being collected twice.
          needScan = scanDescending(pos+1, parent, v);
          if(!needScan) {
              int pageNum = parent.getPageNum();
              if(!(communicator instanceof PJFCommunicator) ) { //whether is a non-paged database
                  DSPage temp = null;
                  int pageCount = communicator.getPageNum();
                  for(int i=pageNum+1; i<=pageCount; i++) {
                      temp = getPage(i);
                      needScan = scanDescending(0, temp, v);
                      if(needScan) {
                          break;
                      }
                  }
              }
          }

          //sort the records index
          DbColDesc colDesc = by.getColDesc();
          QuickSortIntVector sortVector = null;
          for(int i=0; i<v.size(); i++){
              DSSection section_i = (DSSection)v.elementAt(i);
              // The sort vector is built once, from a record created on the first section's
              // dependent cursor and the sort column; a failed createRecord is only logged and
              // leaves the record null.
              if(sortVector == null){
                  JDbBufferCursor cursor = section_i.getRecord().getDependCursor();
                  JRecord r = null;
                  try{
                      r = cursor.createRecord();
                  }
                  catch(DSException e){
                      if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, e);
                  }
                  sortVector = new QuickSortIntVector(20, r, colDesc);
              }
              sortVector.addElement(section_i.getRecordIndex());
          }
          int[] conditions = new int[1];
          conditions[0] = (order) ? QuickSorter.ASCENDING : QuickSorter.DESCENDING;
          QuickSorter sorter = new QuickSorter(sortVector, conditions);
          sorter.sort();

          //get the dependent objects for a particular section
          int size = v.size();
          // Record index to its DSDBField children, captured before any field moves, so the next
          // loop still finds each record's original fields.
          Hashtable map = new Hashtable(size);
          for(int i=0; i<size; i++){
              DSSection section_i = (DSSection)v.elementAt(i);
              int j = section_i.getRecordIndex();
              //children which are dependent fields
              Vector ddfChildren = new Vector(5);
              Vector kids = section_i.getChildren();
              for(int k=0; k<kids.size(); k++){
                  Object child = kids.elementAt(k);
                  if(child instanceof DSDBField){
                      ddfChildren.addElement(child);
                  }
              }
              map.put(new Integer(j), ddfChildren);
          }

          //resort the sections
          Vector changedPages = new Vector();
          // For example, if sections A, B and C come out of the sort as records 3, 5 and 7, A
          // takes index 3 and the fields that were under record 3's section, and so on.
          for (int i = 0; i < size; i++) {
              int index = sortVector.elementAt(i);
              DSSection section_i = (DSSection)v.elementAt(i);
              section_i.setRecordIndex(index);
              Vector ddfChildren = (Vector)map.get(index);
              for(int j=0; j<ddfChildren.size(); j++){
                  JRVisiableResult ddf = (JRVisiableResult)ddfChildren.elementAt(j);
                  DSContainer oldParent = (DSContainer)ddf.getParent();
                  if(oldParent != null){
                      oldParent.remove(ddf);
                  }
                  section_i.add(ddf);
              }
              
              DSPage currentPage = (DSPage)section_i.getParent();
              // Every page holding a section of the run is rewritten once all sections are done.
              if(currentPage != null && !changedPages.contains(currentPage)){
                  changedPages.addElement(currentPage);
              }
          }
          // rewrite the pages that are already stored on disk
          for(int i=0; i<changedPages.size(); i++){
              // update leaves pages without a disk entry untouched; their cached copy already
              // holds the change.
              update((DSPage)changedPages.elementAt(i));
          }

      }
      catch(IOException e){
          // Failures are only logged; pages rewritten before the failure keep their new contents.
          if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, e);
      }
  }

  /**
   * scans the sections backwards from the given position, collecting the
   * 519 sections; returns true when another section kind stops the scan
   * @param sectionPos int, -1 for the last child
   * @param parent DSPage
   * @param v Vector
   */
  private boolean scanAscending(int sectionPos, DSPage parent, Vector v){
      boolean needScan = false;
      Vector sections = parent.getChildren();
      DSPage currentPage = null;
      if(sectionPos == -1){ //denote the last child
    	  sectionPos = sections.size()-1;
      }
      for(int i=sectionPos; i>=0; i--) {
        JRObjectResult object = (JRObjectResult)sections.elementAt(i);
        int objType = object.getObjectType();
        // Only types with bit 0x200 set are considered; page and report headers and footers are
        // passed over without stopping the scan.
        if(((objType & 0x200) == 512)
           && objType != DSTemplatible.PAGE_HEADER_PANEL
           && objType != DSTemplatible.PAGE_FOOTER_PANEL 
           && objType != DSTemplatible.REPORT_HEADER_PANEL
           && objType != DSTemplatible.REPORT_FOOTER_PANEL){
          
            if(objType == DSTemplatible.DETAIL_PANEL){
                // Inserting at index 0 while walking backwards keeps the collected sections in
                // page order.
                v.insertElementAt(object, 0);
            }
            else{
                needScan = true;
                break;
            }
        }
      }
      return needScan;
  }

  /**
   * scans the sections forwards from the given position, collecting the
   * 519 sections; returns true when another section kind stops the scan
   * @param sectionPos int, -1 for the last child
   * @param parent DSPage
   * @param v Vector
   */
  private boolean scanDescending(int sectionPos, DSPage parent, Vector v){
      boolean needScan = false;
      Vector sections = parent.getChildren();
      int size = sections.size();
      DSPage currentPage = null;
      if(sectionPos == -1){ //denote the last child
    	  sectionPos = sections.size()-1;
      }
      // Sections are appended in page order from sectionPos to the end of the page.
      for(int i=sectionPos; i<size; i++){
        JRObjectResult object = (JRObjectResult)sections.elementAt(i);
        int objType = object.getObjectType();
        if(((objType & 0x200) == 512)
           && objType != DSTemplatible.PAGE_HEADER_PANEL
           && objType != DSTemplatible.PAGE_FOOTER_PANEL 
           && objType != DSTemplatible.REPORT_HEADER_PANEL
           && objType != DSTemplatible.REPORT_FOOTER_PANEL){
          
           if(objType == DSTemplatible.DETAIL_PANEL){
               v.addElement(object);
           }
           else{
               // Any other band section ends the run in this direction.
               needScan = true;
               break;
           }
        }
      }
      
      return needScan;
  }
  
  
  public void finish() {
	  // Only sets the local flag read by isFinished; isEngineFinished asks the communicator
	  // instead.
	  finished = true;
  }
  
  public boolean isFinished() {
	  return finished;
  }
  
  /**
   * after the resorting, the contents of the DSPage is changed, it should be stored back to the disk.
   * @param pageNum
   * @param currentPage
   */
  public void savePageIfInDisk(int pageNum, DSPage currentPage){
		try { 
  	      // The pageNum argument is not used; update finds the page by its own number, and IO
  	      // errors are logged rather than thrown.
  	      update(currentPage);
		} catch (IOException e1) {
			if (JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, e1);
      }
    }
  
  public boolean isCacheZip() {
      return cacheZip;
  }
  
  public void setCacheZip(boolean cacheZip) {
      // Set this before any page is spilled, since already stored pages are read back with
      // whatever value is current.
      this.cacheZip = cacheZip;
  }
    
  @Override
  public ResourceStore getResourceStore() {
      return resourceStore;
  }
  
  @Override
  public void setResourceStore(ResourceStore resourceStore) {
      // createTempFile reads the temp directory from this store on the first spill.
      this.resourceStore = resourceStore;
  }
  
}
