/*
 * Assembles the whole workbook file from a header, the global records, each sheet, padding and a
 * footer, written in that order. output adds a blank sheet if none exist, flushes sheets, builds
 * the palette, and lets WorkbookFooter.computeLayout size the file and fill header fields before
 * anything is written. It then streams each part and drops the header, footer, global sheet and
 * each sheet as it goes, so an instance can be output once. free closes the scratch stream and
 * clears the cache.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.util.Cache;

import util.RandomAccessStream;

class Workbook  extends BaseWorkbook implements DataConstants {

  private WorkbookHeader header = new WorkbookHeader();
  private WorkbookFooter footer = new WorkbookFooter();
  private ArrayList sheets = new ArrayList(4);
  private GlobalWorksheet globalSheet;
  private RandomAccessStream tempStream = new RandomAccessStream();

  private CacheClear cacheClear;

  Workbook(CacheClear cacheClear, Cache cache) throws DocumentException {
    this.cacheClear = cacheClear;
    try{
        globalSheet = new GlobalWorksheet(cache);
    }catch(IOException ex){
        throw new DocumentException(ex);
    }
    // The same list object is shared, so sheets added later are visible to the global sheet.
    globalSheet.setSheetList(this.sheets);
  }

  @Override
  GlobalWorksheet getGlobalWorksheet() {
    return globalSheet;
  }

  @Override
  public void output(OutputStream out) throws
      DocumentException {
    try {
      int theCount = sheets.size();
      if (theCount == 0) {
        // A workbook needs at least one sheet. This blank one gets a listener that stores nothing.
        Worksheet zero = new Worksheet(globalSheet);
        zero.setListener(new NullCachListener());
        add(zero);
        ++theCount;
      }
      globalSheet.updateSheets(sheets);

      for (int i = 0; i < sheets.size(); i++) {
        ( (Worksheet) sheets.get(i)).flush();
      }
      // Runs after every sheet has flushed, so all colors are registered before the palette is
      // built.
      globalSheet.updatePalette();
      globalSheet.clearTables();

      // Returns the workbook data size and writes the sector counts into the header, so it must
      // come before header.writeTo.
      int size = footer.computeLayout(sheets, globalSheet,
          header);

      header.writeTo(out);
      header.clear();
      header = null;

      globalSheet.writeRecords(out, tempStream);
      globalSheet.release();
      globalSheet = null;
      for (int i = 0; i < theCount; i++) {
        Worksheet sheet = getSheet(i);
        sheet.writeTo(out, tempStream);
        // tempStream is reused as scratch space for each sheet and is rewound between sheets.
        tempStream.seek(0);
        sheet.release();
      }

      // Pads the workbook stream to the size computeLayout declared: zeros up to 4096 bytes, or
      // 255 bytes up to the next multiple of 512. For example, a size of 5000 leaves 5000 % 512 =
      // 392, so 120 bytes of 255 are written.
      if (size < 4096) {
        for (int j = 0; j < 4096 - size; j++) {
          out.write(0);
        }
      }
      else if (size >= 4096) {
        if (size % 512 != 0) {
          int b = 512 - size % 512;
          for (int j = 0; j < b; j++) {
            out.write(255);
          }
        }
      }
      footer.writeTo(out);
      footer = null;
    }
    catch (IOException ex2) {
      throw new DocumentException(ex2);
    }
  }

  @Override
  public void free() {
    this.tempStream.close();
    this.header = null;
    this.sheets.clear();
    this.sheets = null;
    this.cacheClear.clear();
    this.footer = null;
  }

  private void add(Worksheet sheet) throws DocumentException {
      // The index is the sheet's position in the list, and the first sheet is selected.
      sheet.setSheetIndex(sheets.size());
      if ( sheet.getSheetIndex() == 0) {
        sheet.setSelected(true);
      }
      this.sheets.add(sheet);
  }


  @Override
  public Worksheet getSheet(int i) {
      if (i < sheets.size())
        return (Worksheet) sheets.get(i);
    else
      return null;
  }

  @Override
  public Worksheet getSheet(String sheetName) {
     for (int i = 0; i < sheets.size(); i++) {
       Worksheet sheet = (Worksheet) sheets.get(i);
       // Matches the plain or the quoted name without regard to case and returns the first hit.
       if (sheetName.equalsIgnoreCase(sheet.getSheetName()) || sheetName.equalsIgnoreCase(sheet.getQuotedSheetName()))  {
        return sheet;
      }
    }
    return null;
  }


  @Override
  public int getSheetSize() {
    return sheets.size();
  }

  @Override
  public void addSheet(ExcelWorkSheet sheet) throws DocumentException {
      // Anything other than a Worksheet fails this cast with ClassCastException.
      add((Worksheet)sheet);
  }


  /**
   * Listener whose methods do nothing: the remove methods return null and the has methods return
   * false.
   */
  class NullCachListener implements CachListener{

    @Override
    public void registerSheetKey(Integer key) {
    }

    @Override
    public void readFromFile() throws IOException, DocumentException {
    }

    @Override
    public void addFormular(Formula formular) {
    }

    @Override
    public List removeAllFormular() {
      return null;
    }

    @Override
    public boolean needUpdate() {
      return false;
    }

    @Override
    public boolean hasStoreCharts() {
      return false;
    }

    @Override
    public boolean hasStoreImages() {
      return false;
    }

    @Override
    public boolean hasStoreShapes() {
      return false;
    }

    @Override
    public void addChart(ChartStore chart) {
    }

    @Override
    public List removeAllChart() {
      return null;
    }

    @Override
    public void addImage(ImageStore image) {
    }

    @Override
    public List removeAllImage() {
      return null;
    }

    @Override
    public void addShape(ShapeStore shape) {
    }

    @Override
    public List removeAllShape() {
      return null;
    }

    @Override
    public int getLength() {
      return 0;
    }

  }
}
