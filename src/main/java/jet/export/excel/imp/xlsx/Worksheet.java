/*
 * Collects one sheet's content for an XLSX package and writes it as the sheet's worksheet XML.
 * addCell registers each cell's strings and style in the shared parts supplied by the setters,
 * then stores the cell under this sheet's id in the shared CellsBlockManager. Column widths, page
 * setup, window options and sparkline groups are kept in fields, and images, shapes and charts go
 * to a drawing part created on first use. The three setters must be called before addCell or
 * setRowHeight. write then streams everything as one XML document.
 */
package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.SparklineGroup;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.imp.xlsx.chart.ChartArea;
import jet.export.excel.imp.xlsx.shapeprops.TwoCellAnchor;

//Sheet 的 Cell 信息操作类
public class Worksheet extends NoneRelsPart implements ExcelWorkSheet {
  /**
   * Null until setSheetName is called, in which case the workbook writes a generated name instead.
   */
  private String sheetName;
  /**
   * Also keys this sheet's cells and row heights inside the shared cell store and forms the part
   * name; for example, id 3 gives sheet3.xml.
   */
  private int sheetId;
  //每一列的宽度       Short -> columnIndex     Double -> width
  private Hashtable columnWidths = new Hashtable();
  
  private WorksheetDrawingPart drawingPart;
  /**
   * Set together with drawingPart. When it is non-null, write emits a drawing element that refers
   * to this relationship id.
   */
  private String drawingRelId;
  private SharedStringsPart sharedStringsPart;
  private StylePart stylePart;
  private CellsBlockManager cellsBlockManager;
  
  private PageInfoSetupImp pageInfo;
  private WindowsOptionsImp windowsOptions;
  private Vector sparklineGroups = new Vector();
  Worksheet(OPCPackage opcp, int sheetId) {
    super(opcp, "sheet" + sheetId + ".xml");
    this.sheetId = sheetId;
    if (JRLog.isTrace(JRLog.T)) {
      JRLog.trace(JRLog.T, "Xlsx API: A worksheet is created. This worksheet's id is " + sheetId);
    }
  }
  
  public void setSharedStringsPart(SharedStringsPart ssPart) {
    sharedStringsPart = ssPart;
  }
  
  public void setStylePart(StylePart stylePart1){
    stylePart = stylePart1;
  }
  
  public void setCellsBlockManager(CellsBlockManager cellsBlockManager) {
    this.cellsBlockManager = cellsBlockManager;
  }

  // 设置 byte column width, 存入一个 Hashtable 当中
  public void setColWidth(short columnIndex, double columnWidth) {
    // The stored width is the given value divided by 5.25, so 21 becomes 4.0. Setting the same
    // column again replaces the earlier width.
    columnWidths.put(new Short(columnIndex), new Double(columnWidth / 5.25));
  }
  
  // 设置行 row 对应的行高
  public void setRowHeight(int rowIndex, double rowHeight) throws XlsxDocumentException {
    try {
      // Row heights are kept in the shared cell store under this sheet's id rather than in this
      // object; I/O failures there are rethrown as XlsxDocumentException.
      cellsBlockManager.setRowHeight(rowIndex, rowHeight, sheetId);
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
  }
  
  //  设置 Sheet 的名称
  public void setSheetName(String sheetName) {
    this.sheetName = sheetName;
  }
  
  public String getSheetName() {
    return sheetName;
  }
  
  int getSheetId() {
    return sheetId;
  }
  
  // 添加 Cell
  public void addCell(ExcelCell excelCell) throws XlsxDocumentException {
    Cell cell = (Cell)excelCell;
    try {
      if (cell instanceof LabelCellImp) {
        LabelCellImp labelCell = (LabelCellImp)cell;
        Object value = labelCell.getRuns();
        // Only label cells with non-null runs enter the shared string table, and the returned
        // index is stored on the cell before the cell is handed to the cell store.
        if (value != null) labelCell.setSharedStringsTableIndex(sharedStringsPart.addString(value));
      }
      // -1 marks an unstyled cell. It also turns off span filling below, so spans of unstyled
      // cells add no blank cells.
      int styleIndex = -1;
      if (cell.getStyle() != null) {
        styleIndex = stylePart.addStyle(cell.getStyle());
        cell.setStyleIndex(styleIndex);
      }
      //根据 CellsBlockManager 内部算法判断是否要将其存入block当中
      cellsBlockManager.addCell2(cell, sheetId);
      
      // handle colSpan and rowSpan
      if (styleIndex != -1 && (cell.getRowSpan() > 1 || cell.getColSpan() > 1)) {
        // Every other cell covered by the span gets a blank cell with the same style index, so the
        // whole area carries the style. Example: a cell at row 5, column 1 with rowSpan 2 and
        // colSpan 3 adds blanks at (5,2), (5,3), (6,1), (6,2) and (6,3), skipping the origin where
        // i and j are both 0.
        int rowNum = cell.getRowNum();
        short colNum = cell.getColNum();
        int rowSpan = cell.getRowSpan();
        short colSpan = cell.getColSpan();
        for (int i = 0; i < rowSpan; ++i) {
          for (int j = 0; j < colSpan; ++j) {
            if (i != 0 || j != 0) {
              Cell c = new BlankCellImp(rowNum + i, (short)(colNum + j));
              c.setStyleIndex(styleIndex);
              cellsBlockManager.addCell2(c, sheetId);
            }
          }
        }
      }
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
  }
  
  void write() throws XlsxDocumentException {
    long startTime = 0;
    // startTime is recorded only when tracing is on, and the elapsed times are computed only in
    // that case.
    if (JRLog.isTrace(JRLog.T)) {
      JRLog.trace(JRLog.T, "Xlsx API: Start writing the worksheet whose id is " + sheetId);
      startTime = System.currentTimeMillis();
    }
    try {
      XMLStreamWriter staxWriter = pack.createXmlStreamWriter();
      try {
        staxWriter.writeStartDocument(pack.getEncoding(), "1.0");
        staxWriter.setDefaultNamespace("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        staxWriter.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        staxWriter.writeStartElement("worksheet");
        staxWriter.writeDefaultNamespace("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        staxWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        
        // Child elements follow the fixed sequence of the worksheet schema: sheet properties and
        // window options first, then cols, sheetData, merges, links, page setup, drawing and
        // extensions. Moving a block can make the file unreadable.
        if (pageInfo != null) pageInfo.writeSheetPr(staxWriter);
        if (windowsOptions != null) windowsOptions.write(staxWriter);
        
        if (columnWidths.size() > 0) {
          staxWriter.writeStartElement("cols");
          Object[] keys = columnWidths.keySet().toArray();
          // Short keys sort by column index, so col entries come out in ascending order. Each
          // covers a single column with 1-based min and max, so index 0 is written as min=max=1.
          Arrays.sort(keys);
          for (int i = 0, size = keys.length; i < size; ++i) {
            Double columnWidth = (Double)columnWidths.get(keys[i]);
            staxWriter.writeEmptyElement("col");
            short columnIndex = ((Short)keys[i]).shortValue();
            staxWriter.writeAttribute("min", String.valueOf(columnIndex + 1));
            staxWriter.writeAttribute("max", String.valueOf(columnIndex + 1));
            staxWriter.writeAttribute("width", columnWidth.toString());
            staxWriter.writeAttribute("customWidth", "1");
          }
          staxWriter.writeEndElement();
        }
        // Links and merges are filled while the cell blocks are written, so they can only be
        // written after sheetData is closed.
        URLs urls = new URLs();
        Links links = new Links(pack.getMergeLinkTempFile(), pack.getPerformanceConfig().getMaxLinksInMem(), urls);
        Merges merges = new Merges(pack.getMergeLinkTempFile(), pack.getPerformanceConfig().getMaxMergesInMem());
        
        long current = System.currentTimeMillis();
        staxWriter.writeStartElement("sheetData");
        cellsBlockManager.writeBlocks(staxWriter, links, merges, sheetId);
        staxWriter.writeEndElement();
        
        if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: Writing cells of the worksheet whose id is " + sheetId + " spends " + (System.currentTimeMillis() - current) + " ms.");
          current = System.currentTimeMillis();
        }
        
        merges.write(staxWriter);
        
        if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: Writing merges of the worksheet whose id is " + sheetId + " spends " + (System.currentTimeMillis() - current) + " ms.");
          current = System.currentTimeMillis();
        }
        
        links.write(staxWriter);
        
        if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: Writing links of the worksheet whose id is " + sheetId + " spends " + (System.currentTimeMillis() - current) + " ms.");
        }
        // URLs are registered only when at least one exists, so sheets without links create no
        // relationship part here.
        if (urls.getCount() > 0) {
          getRelsPart(true).setURLs(urls);
        }
        
        if (pageInfo != null) pageInfo.writePageSetup(staxWriter);
        
        if (drawingRelId != null) {
          staxWriter.writeEmptyElement("drawing");
          staxWriter.writeAttribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", drawingRelId);
        }
                
        // Sparkline groups are wrapped in an extension list, with the x14 and xm namespaces
        // declared on the ext and sparklineGroups elements. The three end-element calls close
        // sparklineGroups, ext and extLst, in that order.
        if (sparklineGroups.size() > 0) {
          staxWriter.writeStartElement("extLst");
          staxWriter.setPrefix("x14", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");
          staxWriter.writeStartElement("ext");
          staxWriter.writeNamespace("x14", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");
          staxWriter.writeAttribute("uri", "{05C60535-1F16-4fd2-B633-F4F36F0B64E0}");
          staxWriter.setPrefix("xm", "http://schemas.microsoft.com/office/excel/2006/main");
          staxWriter.writeStartElement("x14", "sparklineGroups", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");
          staxWriter.writeNamespace("xm", "http://schemas.microsoft.com/office/excel/2006/main");
          for (int i = 0; i < sparklineGroups.size(); i++) {
            ((SparklineGroupImp)sparklineGroups.get(i)).write(staxWriter);
          }
          staxWriter.writeEndElement();
          staxWriter.writeEndElement();
          staxWriter.writeEndElement();
        }

        staxWriter.writeEndElement();
        staxWriter.writeEndDocument();
      } finally {
        staxWriter.close();
      }
    } catch (XMLStreamException e) {
      throw new XlsxDocumentException(e);
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
    if (JRLog.isTrace(JRLog.T)) {
      JRLog.trace(JRLog.T, "Xlsx API: Finish writing the worksheet whose id is " + sheetId + ". The time spent is " + (System.currentTimeMillis() - startTime) + " ms.");
    }
  }
  
  public void addImage(ExcelImageInfo pictureShape, LocInfo anchor) throws XlsxDocumentException {
    try {
      // The image info and anchor must be this package's PictureShape and TwoCellAnchor. The first
      // image, shape or chart added creates the drawing part.
      getDrawingPart().addPicture((PictureShape)pictureShape, (TwoCellAnchor)anchor);
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
  }
  
  public void addShape(ExcelShapeInfo shape, LocInfo anchor) throws XlsxDocumentException {
    try {
      getDrawingPart().addShape((SimpleShape)shape, (TwoCellAnchor)anchor);
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
  }
  
  public void addChart(ChartInfo chartInfo, LocInfo anchor) throws XlsxDocumentException {
    WorksheetDrawingPart drawingPart = getDrawingPart();
    try {
      drawingPart.addChart((ChartArea)chartInfo, (TwoCellAnchor)anchor);
    } catch (IOException e) {
      throw new XlsxDocumentException(e);
    }
  }
  
  WorksheetDrawingPart getDrawingPart() {
    if (drawingPart == null) {
      // Drawing ids come from a package-wide counter, so each sheet with drawings gets its own
      // drawing part. The relationship id saved here is the one that write emits.
      int drawingId = pack.getDrawingCount() + 1;
      pack.setDrawingCount(drawingId);
      drawingPart = new WorksheetDrawingPart(pack, drawingId);
      drawingRelId = getRelsPart(true).addNoneRelsPart(drawingPart);
    }
    return drawingPart;
  }
  
  public String getTargetName() {
    // The target is relative to the workbook part, while getPartName and getZipItemName give the
    // full path under xl/worksheets.
    return "worksheets/" + partNameSuffix;
  }
  
  public String getTargetType() {
    return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet";
  }
  
  String getPartName() {
    return "/xl/worksheets/" + partNameSuffix;
  }
  
  String getZipItemName() {
    return "xl/worksheets/" + partNameSuffix;
  }
  
  String getExtension() {
    return "xml";
  }
  
  String getContentType() {
    return "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
  }
  
  public boolean isExternal() {
    return false;
  }
  
  public void setPageInfo(PageInfoSetup setup) {
    // Casts to the package's implementation type, so options from another implementation fail
    // here. A later call replaces the earlier setup.
    this.pageInfo = (PageInfoSetupImp)setup;
  }
  
  public void setWindowsOption(WindowsOptions options) {
    this.windowsOptions = (WindowsOptionsImp)options;
  }
  
  public void addSparklineGroup(SparklineGroup sparklineGroup) {
    this.sparklineGroups.add((SparklineGroupImp)sparklineGroup);
  }

}
