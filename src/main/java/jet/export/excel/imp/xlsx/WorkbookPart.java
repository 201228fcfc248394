/*
 * Builds the workbook part of an XLSX package: it creates worksheets, keeps the order of
 * registered sheets, and writes the workbook XML that lists them. createSheetPart numbers a new
 * Worksheet from the package's sheet counter and wires it to the one cell store, shared strings
 * part and style part held here; the last two are created lazily and registered as related parts.
 * addSheetPart must then be called so the sheet is registered and placed in sheetPartNames. write
 * emits one sheet entry per name in sheetPartNames, in that order.
 */
package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

// 管理 全部 Sheet 和 全部 Cell 信息
class WorkbookPart extends NoneRelsPart {
  //此处用来记录 sheet part 的顺序
  private Vector sheetPartNames = new Vector();
  private SharedStringsPart sharedStringsPart;
  private StylePart stylePart;
  /**
   * One cell store is shared by every worksheet created here; each sheet passes its own sheetId
   * when adding or writing cells.
   */
  private CellsBlockManager cellsBlockManager;
  
  WorkbookPart(OPCPackage opcp) {
    super(opcp, "workbook.xml");
    // The memory limit and block row count are read from the package's performance config once, so
    // they are fixed for all sheets when the workbook is constructed.
    cellsBlockManager = new CellsBlockManager(opcp.getTempFilesManager(), opcp.getPerformanceConfig().getMaxCellsInMem(),
        opcp.getPerformanceConfig().getCellsBlockRowCount());
  }
  
  public int getSheetCount() {
    return sheetPartNames.size();
  }
  
  public SharedStringsPart getSSPart() {
    if (sharedStringsPart == null) {
      // Created on first use and registered once in this part's relationships; later calls return
      // the same instance, so all sheets share one string table.
      sharedStringsPart = new SharedStringsPart(pack, pack.getTempFilesManager(), true, pack.getPerformanceConfig()
          .getMaxStringsInMem());
      getRelsPart(true).addNoneRelsPart(sharedStringsPart);
    }
    return sharedStringsPart;
  }
  
  public StylePart getStylePart() {
    if (stylePart == null) {
      stylePart = new StylePart(pack);
      getRelsPart(true).addNoneRelsPart(stylePart);
    }
    return stylePart;
  }
  
  public Worksheet createSheetPart() {
    // Ids come from a package-wide counter, so the first sheet gets 1, the next 2, and so on. The
    // returned sheet is not listed in the workbook until addSheetPart is called with it.
    int sheetId = pack.getSheetCount() + 1;
    pack.setSheetCount(sheetId);
    Worksheet worksheet = new Worksheet(pack, sheetId);
    worksheet.setCellsBlockManager(cellsBlockManager);
    worksheet.setSharedStringsPart(getSSPart());
    worksheet.setStylePart(getStylePart());
    return worksheet;
  }
  
  public void addSheetPart(Worksheet worksheet) {
    // The relationship id returned on registration is what sheetPartNames stores, so the order of
    // this list is the order in which write lists the sheets.
    String partName = getRelsPart(true).addNoneRelsPart(worksheet);
    sheetPartNames.add(partName);
  }
  
  public Worksheet getSheetPart(String name) {
    // Scans every related part, not only sheets listed in sheetPartNames, and returns the first
    // worksheet whose name matches ignoring case, or null.
    Enumeration e = getRelsPart(true).getNoneRelsParts().elements();
    while (e.hasMoreElements()) {
      NoneRelsPart part = (NoneRelsPart)e.nextElement();
      if (part instanceof Worksheet) {
        String sheetName = ((Worksheet)part).getSheetName();
        if (sheetName != null && sheetName.equalsIgnoreCase(name)) return (Worksheet)part;
      }
    }
    return null;
  }
  
  public void setSheetOrder(String name, int index) {
    RelsPart relsPart = getRelsPart(false);
    if (relsPart == null) return;
    Hashtable noneRelsParts =  relsPart.getNoneRelsParts();
    String oldRelId = null;
    Enumeration en = sheetPartNames.elements();
    while (en.hasMoreElements()) {
      String sheetRelId = (String)en.nextElement();
      Worksheet sheet = (Worksheet)noneRelsParts.get(sheetRelId);
      String sheetName = sheet.getSheetName();
      if (sheetName != null && sheetName.equalsIgnoreCase(name)) {
        oldRelId = sheetRelId;
        break;
      }
    }
    if (oldRelId != null) {
      // The target index is clamped into the list: with three sheets, 5 becomes 2 and -1 becomes
      // 0. Clamping to size-1 still works after the removal, because insertElementAt then appends
      // at the new end. If no sheet has the name, the order stays unchanged.
      if (index < 0) index = 0;
      else {
        if (index >= sheetPartNames.size()) index = sheetPartNames.size() - 1;
      }
      sheetPartNames.remove(oldRelId);
      sheetPartNames.insertElementAt(oldRelId, index);
    }
  }

  // 获得 sheet 对应的 Worksheet
  public Worksheet getSheet(int index) {
    Worksheet rtn = null;
    // The index is a position in the current sheet order, including any moves made by
    // setSheetOrder. Out-of-range values or a missing relationship part yield null.
    if ((index < 0) || (index > sheetPartNames.size() - 1)) return rtn;
    String partName = (String)sheetPartNames.get(index);
    RelsPart relsPart = getRelsPart(false);
    if (relsPart == null) return rtn;
    rtn = (Worksheet)relsPart.getNoneRelsParts().get(partName);
    return rtn;
  }
  
  public void write() throws IOException, XMLStreamException, XlsxDocumentException {
    
    // 如果包中没有单元格样式文档节点 默认生成一个
    if (stylePart == null) {
      stylePart = new StylePart(pack);
      getRelsPart(true).addNoneRelsPart(stylePart);
    }
    
    XMLStreamWriter staxWriter = pack.createXmlStreamWriter();
    try {
      staxWriter.writeStartDocument(pack.getEncoding(), "1.0");
      staxWriter.setDefaultNamespace("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
      staxWriter.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
      staxWriter.writeStartElement("workbook");
      staxWriter.writeDefaultNamespace("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
      staxWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
      staxWriter.writeEmptyElement("fileVersion");
      staxWriter.writeAttribute("appName", "xl");
      staxWriter.writeAttribute("lastEdited", "4");
      staxWriter.writeAttribute("lowestEdited", "4");
      staxWriter.writeAttribute("rupBuild", "4506");
      staxWriter.writeStartElement("sheets");
      
      Hashtable noneRelsparts = getRelsPart(true).getNoneRelsParts();
      Enumeration en = sheetPartNames.elements();
      int sheetIndex = 1;
      while (en.hasMoreElements()) {
        String sheetRelId = (String)en.nextElement();
        Worksheet sheet = (Worksheet)noneRelsparts.get(sheetRelId);
        staxWriter.writeEmptyElement("sheet");
        staxWriter.writeAttribute("sheetId", String.valueOf(sheet.getSheetId()));
        String sheetName = sheet.getSheetName();
        // Unnamed sheets get "Sheet" plus a counter that advances only for them and skips any name
        // already set on a worksheet, ignoring case. Example: sheets [unnamed, "sheet2", unnamed]
        // are written as Sheet1, sheet2, Sheet3.
        if (sheetName == null) {
          sheetName = "Sheet" + sheetIndex;
          sheetIndex++;
          while (hasSheetName(sheetName)) {
            sheetName = "Sheet" + sheetIndex;
            sheetIndex++;
          }
        }
        staxWriter.writeAttribute("name", sheetName);
        staxWriter.writeAttribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id",
            sheetRelId);
      }
      
      staxWriter.writeEndElement();
      staxWriter.writeEndElement();
      staxWriter.writeEndDocument();
    } finally {
      staxWriter.close();
    }
  }
  
  /**
   * Checks only names set on worksheets. Names generated during write are never stored, so the
   * counter in write must keep increasing to avoid repeats.
   */
  private boolean hasSheetName(String name) {
    boolean result = false;
    RelsPart relsPart = getRelsPart(false);
    if (relsPart != null) {
      Enumeration e = relsPart.getNoneRelsParts().elements();
      while (e.hasMoreElements()) {
        NoneRelsPart part = (NoneRelsPart)e.nextElement();
        if (part instanceof Worksheet) {
          String sheetName = ((Worksheet)part).getSheetName();
          if (sheetName != null && name.equalsIgnoreCase(sheetName)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Target and zip paths place the workbook under xl/; getPartName adds the leading slash used for
   * package part names.
   */
  public String getTargetName() {
    return "xl/" + partNameSuffix;
  }
  
  public String getTargetType() {
    return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
  }
  
  String getPartName() {
    return "/xl/" + partNameSuffix;
  }
  
  String getZipItemName() {
    return "xl/" + partNameSuffix;
  }
  
  String getExtension() {
    return "xml";
  }
  
  String getContentType() {
    return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
  }
  
  public boolean isExternal() {
    return false;
  }
}
