/*
 * Builds Excel work sheets from laid-out report results. Callers open a sheet, set column widths
 * and row heights, pass batches of positioned cells to addCells, and close when done. addCells
 * first claims each plain cell's rectangle in a shared occupancy grid (bits), shrinking or
 * dropping cells that overlap earlier ones. It then turns each remaining cell into a label,
 * number, date, boolean, blank, image, chart or shape entry on the current sheet through the
 * factory. Links of type 8 are not attached but queued per sheet name in the shared reportLinks
 * table, and once a batch reaches maxRows the sheet is appended and a new counter-named sheet is
 * prepared.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.BlankCell;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.DateUtil;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.NumberCell;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;
import jet.export.util.ImageEngine;
import jet.export.util.URLEncoder;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.EngineErrorListener;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.image.ImageResource;

public class ExcelSheetMaker
{
  /**
   * Property names for the four border sides in the order top, left, bottom, right; applyBorders
   * and addPicture index this array by position and rely on that order.
   */
  public static final String[] BORDERLINENAME = new String[] { "TopLine", "LeftLine", "BottomLine", "RightLine" };

  private ImageEngine imageEngine;
  private ReportFormatCache formatCache;
  private ExcelFactory factory;
  private ExcelWorkSheet workSheet;
  private WindowsOptions windowsOptions;
  private int wrapMode = 0;
  /**
   * Shared map from sheet-name keywords to the last sheet number issued; nextSheetNumber reads and
   * updates it, so makers sharing a keyword continue one numbering.
   */
  private Hashtable sheetCounters;
  /**
   * Number given to the first sheet for a keyword that has no entry yet in sheetCounters.
   */
  private int startSheetNo = 1;

  private CommEnumeration enumeration = null;
  private Communicator communicator = null;
  /**
   * Passed unchanged to ExportToXlsType1.getLink when resolving a result's own hyperlink.
   */
  private int mode; 
  /**
   * Built from the factory in the constructor and used only for paragraph text colours.
   */
  private final ExcelColor colors;
  /**
   * Used by addContainer for container text and links, so it must be set before container results
   * reach addCells.
   */
  private SplitManager splitManager;

  /**
   * Column widths in layout units; prepareSheet applies them, and claimCells and genLocInfoByICell
   * read their length, so they must be set before open.
   */
  private int[] columnWidths = null;
  /**
   * Row heights of the current batch, set by setRowHeight; their count also decides when addCells
   * starts a new sheet, so they must be set before addCells.
   */
  private int[] rowHeights = null;
  private Locale locale = null;
  /**
   * Row limit per sheet; addCells starts a new sheet once the batch's start row plus its row count
   * reaches it.
   */
  private int maxRows = 32000;
  private String currentSheetName;
  private String sheetKeyWords;
  private EngineErrorListener[] errorListeners;
  /**
   * Shared table from sheet name to a Vector of queued type-8 links; each entry is an Object[] of
   * the link string with either a cell, or an image info and its location.
   */
  private Hashtable reportLinks;

  public ExcelSheetMaker ( ExcelFactory factory, 
                           CommEnumeration enumeration,
                           Communicator communicator, 
                           int mode, 
                           ReportFormatCache formatCache,
                           ImageEngine imageEngine,
                           boolean showGridLine,
                           Hashtable sheetCounters,
                           int startSheetNo )
  {
    // Collaborators are stored as given; the same window options object is built once here and
    // reused by every sheet prepareSheet creates, so the grid-line choice holds for all sheets.
    this.formatCache = formatCache;
    this.imageEngine = imageEngine;
    this.factory = factory;
    this.colors = new ExcelColor( factory );
    this.enumeration = enumeration;
    this.communicator = communicator;
    this.mode = mode;
    this.sheetCounters = sheetCounters;
    this.startSheetNo = startSheetNo;

    windowsOptions = this.factory.createWindowsOptions();
    windowsOptions.setIsShowGridLine( showGridLine );
  }

  private int nextSheetNumber()
  {
    // Returns startSheetNo the first time a keyword is seen and one more than the stored value
    // afterwards, saving the result: with startSheetNo 1, successive calls give 1, 2, 3. Hashtable
    // rejects null keys, so setSheetNameKeyWords needs a non-null value before open.
    Integer i = ( Integer )sheetCounters.get( sheetKeyWords );
    if( i == null )
    {
      i = new Integer( startSheetNo );
    }
    else
    {
      i = new Integer( i.intValue() + 1 );
    }
    sheetCounters.put( sheetKeyWords, i );
    return i.intValue();
  }

  public void setSplitManager( SplitManager splitManager )
  {
    this.splitManager = splitManager;
  }

  private PageInfoSetup pageSetup;

  
  public void setPageSetup( PageInfoSetup pageSetup )
  {
    // The setup is applied to each sheet prepareSheet creates afterwards, not to a sheet that
    // already exists.
    this.pageSetup = pageSetup;
  }

  public void setLocale( Locale locale ) 
  {
    // Locale used to build decimal and date formats in addDbField; set it before cells are added.
    this.locale = locale;
  }

  /**
   * 函数功能: 设置表格中各列的宽度
   */
  public void setColumnWidths( int[] columnWidths )
  {
    // Only the array reference is kept; widths take effect when the next sheet is prepared.
    this.columnWidths = columnWidths;
  }

  public void setMaxRow( int maxRows )
  {
    this.maxRows = maxRows;
  }


  /**
   * 函数功能: 设置自动换行模式
   */
  public void wordWrap( int mode )
  {
    wrapMode = mode;
  }

  /**
   * 函数功能: 打开表格.
   */
  public void open( ) throws DocumentException
  {
    // A number is drawn before the sheet is named, so each open advances the shared counter for
    // the current keywords even if the sheet later stays empty.
    currentSheetName = formatCache.getSheetName( sheetKeyWords, nextSheetNumber() );
    prepareSheet( );
  }


  /**
   * 函数功能: 关闭表格。
   */
  public int close( ) throws DocumentException
  {
    // Appends the sheet only if addCells received at least one cell since it was prepared; returns
    // 1 when a sheet was written and 0 otherwise.
    if( !sheetEmpty )
    {
      writeSheet( workSheet );
      return 1;
    }
    else
    {
      return 0;
    }
  }

  public ExcelWorkBook getWorkBook()
  {
    return factory.getWorkBook();
  }


  /**
   * 函数功能: 设置表格中各行的高度。
   * 参数说明:
   *         rowHeights: 表格中各行的高度
   */
  public void setRowHeight( int[] rowHeights, int offSet ) throws DocumentException 
  {
    // Needs an open sheet. Row i of the array goes to sheet row i + offSet, so a batch starting at
    // sheet row 40 passes 40; the array is also kept for the grid bounds and the split test in
    // addCells.
    this.rowHeights = rowHeights;
    int len = this.rowHeights.length;
    for( int i=0; i<len; i++ )
    {
      double h = toPoints( rowHeights[i] );
      workSheet.setRowHeight( i + offSet, h );
    }
  }

  private double toPoints( int thousandthsOfInch )
  {
    // Converts a layout length to inches through Unit and then to points at 72 per inch; a length
    // Unit reports as half an inch gives 36.0.
    return Unit.convertUnitToInch( thousandthsOfInch ) * 72.0;
  }
  
  /**
   * 函数功能: 获得当前表格的名字。
   */
  public String getCurrentSheetName()
  {
    return currentSheetName;
  }
  
  public void setSheetNameKeyWords( String keyWords )
  {
    sheetKeyWords = keyWords;
  }
  
  /**
   * True from prepareSheet until addCells receives a non-empty batch; close uses it to skip
   * appending an unused sheet.
   */
  private boolean sheetEmpty= true; 
  /**
   * Charts set through setCharts; addCells places the whole list at the end of every call while it
   * is non-null.
   */
  private List pendingCharts;
  /**
   * 函数功能: 将二维数组中存放的内容映射到表格中。
   */
  public boolean addCells( ArrayList cells, int stratRowIndex,  byte[][] bits, boolean insertImageAsCell, ExcelFomular fomular )
  throws IOException, JRStopEngineException, DocumentException
  {
    // Works in two passes over the list and modifies it: cells whose claim fails are replaced by
    // null. The formula helper receives the current sheet name first. Returns true when this batch
    // filled the sheet and a new one was started.
    int count = cells.size();
    
    int i;
    
    fomular.transferResult( this.currentSheetName );

    // Any cell, even one dropped later, marks the sheet as used, so close will append it.
    if( count > 0 )
    {
      sheetEmpty = false;
    }
    
    // First pass: only plain cells claim their rectangle in bits; image cells are placed by
    // location and neither claim nor block cells. A claim of zero or fewer cells means no free
    // area was found, so the cell is dropped.
    for( i = 0; i < count; i ++ )
    {
      Object o = cells.get( i );
      if( o instanceof ExcelImageCell )
      {
        continue;
      }
      ExcelCell ec = ( ExcelCell )o;
      int ret = claimCells( bits, ec, stratRowIndex );
      
      if( ret <= 0 )
      {
        cells.set( i, null );
      }
    }
    
    // Second pass runs from the last entry to the first and writes every remaining entry; nulls
    // left by the first pass are skipped.
    for( i = count - 1; i >= 0; i -- )
    {
      Object o = cells.get( i );
      
      if( o == null )
      {
        continue;
      }
      
      HyperLink link = null;

      if( o instanceof ExcelImageCell )
      {
        ExcelImageCell iCell = ( ExcelImageCell )o;
        int row = iCell.row;
        int col = iCell.col;
        int rowSpan = iCell.rowSpan;
        int colSpan = iCell.colSpan;
        
        Object objRslt = iCell.object;
        // Image cells are placed with sub-cell offsets rather than whole-cell spans.
        LocInfo loc = genLocInfoByICell( iCell, stratRowIndex );
        LinkInfo reportLink = null;
        if( iCell.getParentInfo() != null )
        {
          reportLink = iCell.getParentInfo().getLink();
        }
        
        if( objRslt instanceof JRObjectResult )
        {
          JRObjectResult rslt = ( JRObjectResult )objRslt;
          // Fields that opt in through EnableHyperlinkOnExcel, pictures and maps may have their
          // own link, which resolveLink prefers over the parent's; other objects only get the
          // parent's link.
          if( rslt instanceof DSField && CCUtil.getBooleanPropertyByName( rslt, "EnableHyperlinkOnExcel" ) 
              || rslt instanceof DSPicture
              || rslt instanceof DSMap  || rslt instanceof DSGMap || rslt instanceof DSGeoMap )
          {
            link = resolveLink( ( JRVisiableResult )rslt, reportLink );
          }
          else if( reportLink != null )
          {
            link = factory.createHyperLink( reportLink.getStr(), null, reportLink.getType() );
          }
          
          // A chart is written here as a native chart only when insertImageAsCell is set;
          // otherwise this branch writes nothing for it.
          if( rslt instanceof DSChartPlatform && insertImageAsCell )
          {
            addChartPlatform( ( DSChartPlatform )rslt, loc );
          }
          else if( rslt instanceof DSShape )
          {
            addShape( ( DSShape )rslt, loc );
          }
          else if( rslt instanceof DSPicture )
          {
            // Static pictures go through the image engine and are placed by location; media fields
            // read their bytes from the record and are placed by row and column spans.
            if( ( ( DSPicture )rslt ).getObjectType() == DSTemplatible.PICTURE )
            {
              addPictureImage( ( DSPicture )rslt, loc, link );
            }
            else if( ( ( DSPicture )rslt ).getObjectType() == DSTemplatible.MEDIAFIELD )
            {
              addPicture( ( DSPicture )rslt, row, col, rowSpan, colSpan, link );
            }
          }
          else if( rslt instanceof DSMap )
          {
            addMap( ( DSMap )rslt, loc, link );
          }
          else if( rslt instanceof DSGMap )
          {
            addGoogleMap( ( DSGMap )rslt, loc, link );
          }
          else if( rslt instanceof DSGeoMap )
          {
            addGeoMap( ( DSGeoMap )rslt, loc, link );
          }
        }
        else if( objRslt instanceof Render )
        {
          if( objRslt instanceof RenderImage || 
              objRslt instanceof RenderImageButton ||
              objRslt instanceof RenderRank ||
              objRslt instanceof RenderCheckBox )
          {
            Render r = ( Render )objRslt;
            if( r != null )
            {
              // The engine is set to the current Unit resolution before rendering, so the image
              // matches the resolution in force at this moment.
              imageEngine.setResolusion( Unit.getResolution() );
              Image img = imageEngine.getImage( true, false, r ).getImage();
              link = resolveLink( r.getParent(), reportLink );
              addResultImage( r.getParent(), img, loc, link );
            }
          }
        }
      }
      else
      {
        ExcelCell cell = ( ExcelCell )o;
        int row = cell.row;
        int col = cell.col;
        int rowSpan = cell.rowSpan;
        int colSpan = cell.colSpan;
        LinkInfo linkInfo = null;
        if( cell.getParentInfo() != null )
        {
          linkInfo = cell.getParentInfo().getLink();
        }
        Object obj = cell.object;
        JRObjectResult rslt;
        if( obj instanceof JRObjectResult )
        {
          rslt = ( JRObjectResult )obj;
          // Plain cells follow the same rule: an opted-in field's own link wins, otherwise the
          // parent's link is used.
          if( rslt instanceof DSField && CCUtil.getBooleanPropertyByName( rslt, "EnableHyperlinkOnExcel" ) )
          {
            link = resolveLink( ( DSField )rslt, linkInfo );
          }
          else if( linkInfo != null )
          {
            link = factory.createHyperLink( linkInfo.getStr(), null, linkInfo.getType() );
          }
          
          if( rslt instanceof DSField )
          {
            boolean inJReportFormula = false;
            // Database fields inside a formula area go to the formula helper; when it reports that
            // it wrote the cell, the empty branch below leaves it alone so the cell is not written
            // twice.
            if( rslt instanceof DSDBField && fomular.hasFormulaAreas() ){
              inJReportFormula = fomular.makeFormularArea( cell, this, factory, link );
            }
            if( rslt instanceof DSBarcode )
            {
              addBarcode( ( DSBarcode )rslt, row, col, rowSpan, colSpan, link );
            }
            else if( inJReportFormula ) 
            {
            }
            else
            {
              addField( ( DSField )rslt, row, col, rowSpan, colSpan, link, stratRowIndex );
            }
          }
          else if( rslt instanceof DSParagraphText )
          {
            addParagraphText( ( DSParagraphText )rslt, row, col, rowSpan, colSpan, link );
          }
          else if( rslt.getObjectType() == DSTemplatible.UDO )
          {
            addUdoResult( ( JRVisiableResult )rslt, row, col, rowSpan, colSpan, linkInfo );
          }
          else if( rslt instanceof DSParameterForm )
          {
            addParameterForm( ( DSParameterForm )rslt, row, col, rowSpan, colSpan, link );
          }
          else if( rslt instanceof DSContainer )
          {
            addContainer( ( DSContainer )rslt, row, col, rowSpan, colSpan, linkInfo );
          }
        }
        else if( obj instanceof Render )
        {
          // A bare render gets a merged blank cell over its span and then its image on top; spans
          // count extra rows and columns, hence the + 1.
          Render r = ( Render )obj;
          ImageResource imgRsc = r.getImageResource();
          Image img = imgRsc == null ? null : imgRsc.getImage();
          if( linkInfo != null )
          {
            link = factory.createHyperLink( linkInfo.getStr(), null, linkInfo.getType() );
          }
          BlankCell blankCell = factory.createBlankCell( row, col );
          blankCell.setColSpan( colSpan + 1 );
          blankCell.setRowSpan( rowSpan + 1 );
          workSheet.addCell( blankCell );
          addImageCell( img, row, col, rowSpan, colSpan, link );
        }
      }
    }
    
    // Pending charts are placed after every cell of the batch.
    if( this.pendingCharts != null )
    {
      addPendingCharts();
    }
    
    // With maxRows 32000, a batch starting at row 31990 with 10 row heights reaches 32000, so the
    // current sheet is appended and a new one prepared.
    if( stratRowIndex + rowHeights.length >= maxRows )
    {
      startNewSheet();
      return true;
    }
    return false;
  }

  private int toExcelPattern( int csPattern )
  {
    // Maps the report pattern codes 1 to 5 onto 2, 5, 6, 15 and 8 for createCellPattern; any other
    // code, 0 included, becomes 1.
    int excPattern = 1;
    switch( csPattern )
    {
    case 1:
      excPattern = 2;
      break;
    case 2:
      excPattern = 5;
      break;
    case 3:
      excPattern = 6;
      break;
    case 4:
      excPattern = 15;
      break;
    case 5:
      excPattern = 8;
    }
    return excPattern;
  }

  private void addParameterForm( DSParameterForm form, int row, int col, int rowSpan,
                                 int colSpan, HyperLink link ) throws DocumentException
  {
    // Writes the form title as one merged label. The font size is treated as pixels and turned
    // into points through inches; the pattern colour is passed as fill foreground and the title
    // background as fill background.
    CellStyle style = factory.createCellStyle();
    Color titleBg = CCUtil.getColorPropertyByName( form, "TitleBackground" );
    Color titleFg = CCUtil.getColorPropertyByName( form, "TitleForeground" );
    Color patternColor = CCUtil.getColorPropertyByName( form, "PatternColor" );
    int pattern = CCUtil.getIntPropertyByName( form, "PatternStyle" );
    Font font = form.getTitleFont();
    String text = CCUtil.getStringPropertyByName( form, "TitleText" );
    boolean underline = CCUtil.getBooleanPropertyByName( form, "TitleUnderline" );
    setHorizontalAlign( style, CCUtil.getIntPropertyByName( form, "TitleHorizontalAlignment" ) );
    ExcelFont excelFont = factory.createFont( font.getFontName(), Unit.convertPixelToInch( font.getSize() ) * 72D );
    excelFont.setFontColor( titleFg );
    style.setFill( factory.createCellPattern( toExcelPattern( pattern ), patternColor, titleBg ) );
    excelFont.setIsBold( font.isBold() );
    excelFont.setIsItalic( font.isItalic() );
    if( underline )
    {
      excelFont.setUnderline( ( byte )1 );
    }
    style.setFont( excelFont );
    LabelCell labelCell = factory.createLabelCell( row, col );
    labelCell.setCellStyle( style );
    labelCell.setValue( text );
    labelCell.setColSpan( colSpan + 1 );
    labelCell.setRowSpan( rowSpan + 1 );
    addCellWithLink( labelCell, link );
  }

  protected void addPendingCharts() throws IOException, DocumentException
  {
    // Image entries go to the current sheet at their location. Chart entries carry a one-based
    // sheet number; the chart goes to that workbook sheet, or to the current sheet when getSheet
    // returns null. Entries without chart info are skipped.
    int count = this.pendingCharts.size();
    int i;

    for( i = 0; i < count; i ++ )
    {
      ExcelChartInfo info = ( ( ExcelChartInfo )this.pendingCharts.get( i ) );

      if( info.isImage() )
      {
        addImageAt( info.getImage(), info.getLocInfo(), null );
      }
      else
      {
        LocInfo loc = info.getLocInfo();
        ExcelWorkSheet ws = factory.getWorkBook().getSheet( info.getSheetNum() - 1 );

        ChartInfo chart = info.getChartInfo();
        
        if( chart == null )
        {
          continue;
        }
        
        if( ws == null )
        {
          workSheet.addChart( chart, loc );
        }
        else
        {
          ws.addChart( chart, loc );
        }
      }
    }
  }

  private void startNewSheet( ) throws IOException, DocumentException
  {
    // The full sheet is appended before the next is prepared; the new sheet reuses page setup,
    // window options and column widths, but its row heights are only set by a later setRowHeight
    // call.
    writeSheet( workSheet );
    
    currentSheetName = formatCache.getSheetName( sheetKeyWords, nextSheetNumber() );
    prepareSheet( );
  }
  
  private HyperLink resolveLink( JRVisiableResult rslt, LinkInfo linkInfo ) throws JRStopEngineException
  {
    // The result's own link, looked up with the enumeration, communicator and mode, wins; the
    // inherited link info is the fallback; null when neither exists.
    HyperLink retLink = null;
    LinkInfo dsLink = ExportToXlsType1.getLink( rslt, enumeration, communicator, mode );
    if( dsLink != null )
    {
      retLink = factory.createHyperLink( dsLink.getStr(), null, dsLink.getType() );
    }
    else if( linkInfo != null )
    {
      retLink = factory.createHyperLink( linkInfo.getStr(), null, linkInfo.getType() );
    }
    return retLink;
  }
  
  private void addParagraphText( DSParagraphText paraText, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    jet.export.excel.api.ExcelCell cell = null;    
    CellStyle cellStyle = paragraphStyle( paraText );
    String txt = paraText.getText();
    // Null or whitespace-only text becomes a blank cell, so the paragraph's fill and borders still
    // show without a value.
    if( txt == null || txt.trim().length() == 0 )
    {
      cell = factory.createBlankCell( row, col );
    }
    else
    {
      cell = factory.createLabelCell( row, col );
      ( ( LabelCell )cell ).setValue( txt );
    }
    cell.setCellStyle( cellStyle );
    cell.setColSpan( colSpan + 1 );
    cell.setRowSpan( rowSpan + 1 );
    
    addCellWithLink( cell, link );
  }

  private void addBarcode( DSBarcode barcode, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    // Draws the barcode through a viewer component into an RGB image the size of the result's
    // bounds, writes a merged blank cell over the span and places the image over the same cells.
    Rectangle bounds = barcode.getBounds();
    JReportBarcode viewer = new JReportBarcode();
    viewer.setBounds( bounds );
    viewer.setProperty( barcode );
    BufferedImage img = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB );
    if( img != null )
    {
      Graphics gr = img.getGraphics();
      viewer.paint( gr );
      gr.dispose();
    }

    BlankCell blankCell = factory.createBlankCell( row, col );
    blankCell.setColSpan( colSpan + 1 );
    blankCell.setRowSpan( rowSpan + 1 );
    workSheet.addCell( blankCell );
    addResultImage( barcode, img, factory.createLocInfo( col, row, col + colSpan + 1, row + rowSpan + 1 ), link );
  }
  
  private void addBarCodeImage( RenderBarCode r,  int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    // Unlike addBarcode, the render supplies its own image and paints onto it before placement;
    // incrementing the spans puts the location's end one past the last covered cell.
    Image img = r.getImage();
    if( img != null )
    {
      r.paint( img.getGraphics() );
    }
    
    BlankCell blankCell = factory.createBlankCell( row, col );
    blankCell.setColSpan( colSpan + 1 );
    blankCell.setRowSpan( rowSpan + 1 );
    workSheet.addCell( blankCell );
    rowSpan ++;
    colSpan ++;
    LocInfo loc = factory.createLocInfo( col, row, col + colSpan, row + rowSpan );
    addResultImage( r.getParent(), img, loc, link );
  }

  private void addDbField( DSDBField fld, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    // A cross-tab field with no value is written as plain text.
    if( fld instanceof DSCTField && fld.getValue() == null )
    {
      addTextField( fld, row, col, rowSpan, colSpan, link );
      return;
    }
 
    CellStyle cellStyle = styleOf( fld );
    jet.export.excel.api.ExcelCell cell = null;
    // The format property decides whether numbers and dates become typed cells; txt is the already
    // formatted display text.
    String fmt = CCUtil.getStringPropertyByName( fld, "Format" );
    String txt = formatCache.getFieldValue( fld );
    // Each entry holds a start offset and a length for one displayed line; they are used to keep
    // only the lines belonging to this fragment.
    int[][] breakInfo = fld.getLineBreakPos();
    
    if( breakInfo != null )
    {
      int objType = fld.getObjectType();
      int startLine = fld.getStartLine();
      int endLine = fld.getEndLine();
      
      txt = Painter.adjustString( txt );
      
      if( objType == DSTemplatible.TEXTFIELD )
      {
        // For text fields, endLine is clamped to the last line and the text cut from the start of
        // startLine to the end of endLine: with breaks {0,5},{5,6},{11,4}, startLine 1 and endLine
        // 7, endLine becomes 2 and txt becomes txt.substring(5, 15).
        if( startLine >= 0 && endLine >= 0 && startLine < breakInfo.length )
        {
          endLine = Math.min( breakInfo.length - 1, endLine ) < 0 ? 0 : Math.min( breakInfo.length - 1, endLine );
          txt = txt.substring( breakInfo[startLine][0], breakInfo[endLine][0] + breakInfo[endLine][1] );
        }
      }
      else
      {
        // For other field types a negative end line is logged and nothing is written.
        if( endLine < 0 )
        {
          if( JRLog.isError(JRLog.E) )
          {
            JRLog.error( JRLog.E, 2401524, new Object[]{Integer.toString( txt.length() ), Integer.toString( endLine )} );
          }
          return;
        }
        if( txt.length() > 50 )
        {
          endLine = Math.min( breakInfo.length - 1, endLine ) < 0 ? 0 : Math.min( breakInfo.length - 1, endLine );
          txt = txt.substring( breakInfo[startLine][0], breakInfo[endLine][0] + breakInfo[endLine][1] );
        }
        else 
        {
          if( fld.getStartLine() > 0 )
          {
            return;
          }
        }
      }
    }
    // Parameter fields are always written as text, whatever their value type.
    if( fld instanceof DSParameterField ) 
    {
      cell = factory.createLabelCell( row, col );
      cell.setColSpan( colSpan + 1 );
      cell.setRowSpan( rowSpan + 1 );
      cell.setCellStyle( cellStyle );
      ( ( LabelCell )cell ).setValue( txt );
      addCellWithLink( cell, link );
      return;
    }

    DbValue val = fld.getValue();
    // Only a non-null, non-array value with non-empty text is tried as a typed cell; every other
    // case leaves cell null and ends in the text cell below.
    if( val != null && !val.isNull() && ! txt.equalsIgnoreCase("") && !( val instanceof DbArray ) )
    {
      try
      {
        int sqlType = val.getColDesc().getSqlType();
        switch( sqlType )
        {
          case Types.TINYINT:
          case Types.BIGINT:
          case Types.NUMERIC:
          case Types.DECIMAL:
          case Types.INTEGER:
          case Types.SMALLINT:
          case Types.FLOAT:
          case Types.REAL:
          case Types.DOUBLE:
          {
            // Numbers become number cells only when a format is set. The Excel format comes from
            // the report format plus the prefix and suffix its DecimalFormat adds, and the cell
            // holds the raw value, not the formatted text.
            if( fmt != null && fmt.length() != 0 && !fmt.equalsIgnoreCase( "null" ) )
            {
              txt = ExcelToolkit.trimSpace( txt );
              // A leading three-letter marker is removed before the format is looked up.
              if( fmt.startsWith( "JRD" ) )
              {
                fmt = fmt.substring( 3 );
              }

              ReportFormat rfmt = ReportFormat.getOneFormat( sqlType, ExcelToolkit.trimSpace( fmt ), locale );

              DecimalFormatSymbols dfs = new DecimalFormatSymbols( locale );
              DecimalFormat df = new DecimalFormat( rfmt.getPattern(), dfs );

              cellStyle.setFormat( toNumberFormat( fmt, df.getPositivePrefix(), df.getPositiveSuffix() ) );
              
              /// NOTE: for Java 1.2 only
              if( fmt.indexOf( "%" ) != -1 && System.getProperty( "java.version" ).substring( 0, 3 ).equalsIgnoreCase( "1.2" ) )
              {
                cell = factory.createNumberCell( row, col );
                // Here the value is parsed back from the displayed text and divided by 100, so
                // text showing 25% stores 0.25.
                double dval = df.parse( txt ).doubleValue() / 100;
                ( ( NumberCell )cell ).setValue( dval );
              }
              else
              {
                cell = factory.createNumberCell( row, col );
                // The value is cast to DbNumber; a value of another class throws, and the catch
                // below turns that into a text cell.
                DbNumber num = ( DbNumber )val;
                ( ( NumberCell )cell ).setValue( num.doubleValue() );
              }

            }
          }
            break;

          case Types.DATE:
          case Types.TIME:
          case Types.TIMESTAMP:
          {
            if( fmt != null && fmt.length() != 0 && !fmt.equalsIgnoreCase( "null" ) )
            {
              // Reduce the MMMMM month pattern to MMMM for the Excel format
              String excelFmt = fmt;
              StringBuffer buf = new StringBuffer( "" );
              StringBuffer buf1 = new StringBuffer( "" );
              int strlen = fmt.length();              
              // For "MMMMM d, yyyy" the offset is 0, the prefix becomes "MMMM" and everything
              // after the last M is appended, giving "MMMM d, yyyy".
              int aStrOffSet = fmt.indexOf( "MMMMM" );
              if( aStrOffSet >= 0 )
              {
                if( aStrOffSet != 0 )
                  buf = buf.append( fmt.substring( 0, aStrOffSet ) );
                String preStr = buf.toString() + "MMMM";
                int MOffSet = fmt.lastIndexOf( 'M' ); 
                buf1 = buf1.append( fmt.substring( MOffSet + 1, strlen ) );
                excelFmt = preStr + buf1.toString();
              }

              // Time zone patterns (z, Z) are written as text
              if( excelFmt.indexOf( 'z' ) == -1 && excelFmt.indexOf( 'Z' ) == -1 )
              {
                // A trailing " a" becomes an escaped space plus AM/PM, so "hh:mm a" gives "hh:mm\
                // AM/PM". A format shorter than two characters makes substring throw, and the
                // catch turns the field into a text cell.
                String aStrPM = excelFmt.substring( excelFmt.length() - 2 );
                if( aStrPM.equals( " a" ) )
                {
                  cellStyle.setFormat( excelFmt.substring( 0, excelFmt.length() - 2 ) + "\\ AM/PM" );
                }
                else
                {
                  cellStyle.setFormat( excelFmt );
                }

                // The text is parsed back into a date with the report pattern, not the Excel one;
                // a negative Excel serial from DateUtil keeps the text as a label.
                ReportFormat rfmt = ReportFormat.getOneFormat( sqlType, fmt, locale );
                SimpleDateFormat df = new SimpleDateFormat( rfmt.getPattern(), locale );
                double dval = DateUtil.getExcelDate( df.parse( txt ) );
                if( dval < 0 )
                {
                  cell = factory.createLabelCell( row, col );
                  ( ( LabelCell )cell ).setValue( txt );
                }
                else
                {
                  cell = factory.createNumberCell( row, col );
                  ( ( NumberCell )cell ).setValue( dval );
                }
              }
              else
              {
                cell = factory.createLabelCell( row, col );
                ( ( LabelCell )cell ).setValue( txt );
              }
            }
          }
            break;

          case Types.BIT:
          {
            // Bit values become boolean cells only when the text reads true or false, ignoring
            // case; other text stays a label.
            if( txt.equalsIgnoreCase( "true" ) || txt.equalsIgnoreCase( "false" ) )
            {
              boolean dval = false;
              if( txt.equalsIgnoreCase( "true" ) )
              {
                dval = true;
              }
              cell = factory.createBooleanCell( row, col );
              ( ( BooleanCell )cell ).setBooleanValue( dval );
            }
          }
            break;

          default:
        }
      }
      catch( JRInterruptedException e )
      {
        throw e;
      }
      catch( Exception e )
      {
        if( JRLog.isError(JRLog.W) )
        {
          JRLog.error( JRLog.W, 2405101, e );
        }
        cell = null;
      }
    }

    // Both branches apply the same style and spans; only the cell type and value differ.
    if( cell != null )
    {
      cell.setCellStyle( cellStyle );
      cell.setColSpan( colSpan + 1 );
      cell.setRowSpan( rowSpan + 1 );
      addCellWithLink( cell, link );
    }
    else
    {
      cell = factory.createLabelCell( row, col );
      cell.setColSpan( colSpan + 1 );
      cell.setRowSpan( rowSpan + 1 );
      cell.setCellStyle( cellStyle );
      ( ( LabelCell )cell ).setValue( txt );
      addCellWithLink( cell, link );
    }
  }

  /*
   * fixedFmtPrefix 数字前的修饰
   * fixedFmtSuffix 数字后的修饰
   */
  private String toNumberFormat( String fmt, String fixedFmtPrefix, String fixedFmtSuffix )
  {
    // Turns a report number format into an Excel one. For "$#,##0.00" with prefix "$" and empty
    // suffix: the dollar sign is split off, ".00" set aside, the format rebuilt to "$#,##0.00",
    // the prefix cut off and re-added in bracket form, giving "[$$]#,##0.00". Null or empty gives
    // "".
    if( fmt != null && fmt.length() != 0 )
    {
      char c = fmt.charAt( 0 );
      String dollar = null;
      
      if( c == '$' )
      {
        dollar= fmt.substring( 0 , 1 );
        fmt = fmt.substring( 1, fmt.length() );
      }

      // A percent sign in single quotes is rewritten with double quotes, and the reverse.
      if( fmt.endsWith( "'%'" ) )
      {
        fmt = fmt.substring( 0, fmt.length() - 3 ) + "\"%\"";
      }
      else if( fmt.endsWith( "\"%\"" ) )
      {
        fmt = fmt.substring( 0, fmt.length() - 3 ) + "'%'";
      }
      
      // Only a dot after the first character counts as a decimal part; a lone dot is widened to
      // ".00" for the grouped form below, so "#,###." gives "#,###.00".
      int dcaIndex = fmt.lastIndexOf( '.' );
      String dca = null;
      String usedDCA = null;

      if( dcaIndex > 0 )
      {
        dca = fmt.substring( dcaIndex );
        if( dca.length() == 1 )
        {
          usedDCA = ".00";
        }
        else
        {
          usedDCA = dca;
        }
        fmt = fmt.substring( 0, dcaIndex );
      }
      
      // Formats of only hashes around one comma, such as "#,###" or ",#", are normalised to
      // "#,###", get the dollar sign and decimal part back and return at once, skipping the prefix
      // and suffix handling below.
      boolean isCartoonFormat = Pattern.compile( "[#]*[,]{1}[#]+" ).matcher( fmt ).matches();
      
      if( isCartoonFormat )
      {
        fmt = "#,###";
        
        if( dollar != null || usedDCA != null )
        {
          StringBuffer buf = new StringBuffer();
          
          if( dollar != null )
          {
            buf.append( dollar );
          }
          
          buf = buf.append( fmt );
          
          if( usedDCA != null )
          {
            buf.append( usedDCA );
          }
          
          fmt = buf.toString();
        }
        
        return fmt;
      }
      else
      {
        if( dollar != null || dca != null )
        {
          StringBuffer buf = new StringBuffer();
        
          if( dollar != null )
          {
            buf.append( dollar );
          }
        
          buf.append( fmt );
        
          if( dca != null )
          {
            buf.append( dca );
          }
          fmt = buf.toString();
        }
      }
      
      String retFmt = fmt;
      
      int od = fmt.length();
      int memNum = fixedFmtPrefix.length();
      int prxNum = fixedFmtSuffix.length();
      
      // Constant text is handled only when the DecimalFormat prefix is shorter than the format and
      // the suffix no longer than it; otherwise the rebuilt format is returned as is.
      if( memNum < od && prxNum <= od )
      {
        //剥除常量部分
        if( od > 0 )
        {
          //剥去前缀
          if( fixedFmtPrefix.length() != 0 && fixedFmtPrefix.indexOf( '-' ) == -1 
              && fixedFmtPrefix.indexOf( '(' ) == -1 )
          {
            // Prefixes with a minus sign or opening parenthesis, and suffixes with a percent sign
            // or closing parenthesis, stay in place; other constants are cut off here and re-added
            // below as bracketed literals.
            retFmt = retFmt.substring( fixedFmtPrefix.length(), od );
          }
          
          //剥去后缀
          if( fixedFmtSuffix.length() != 0 && fixedFmtSuffix.indexOf( '%' ) == -1 
              && fixedFmtSuffix.indexOf( ')' ) == -1 )
          {
            retFmt = retFmt.substring( 0, retFmt.length() - fixedFmtSuffix.length() );
          }
        }
        
        c = '#';
        char c1= '0';
        
        int dcaPos = retFmt.indexOf( '.' );
        int zeroPos = retFmt.indexOf( '0' );
        
        int len = retFmt.length();
        
        if( len > 0 )
        {
          // With neither a dot nor a zero, the last hash becomes 0 so at least one digit shows:
          // "###" gives "##0". With a dot but no zero, the character before the dot becomes 0:
          // "#.##" gives "0.##".
          if( dcaPos == -1 && zeroPos == -1 )
          {
            //把最后一个 # 换成 0
            int lastCpos = retFmt.lastIndexOf( c );
            retFmt = retFmt.substring( 0, lastCpos ) + c1 +
              retFmt.substring( lastCpos + 1, len );
          }
          else if( dcaPos != -1 && zeroPos == -1 )
          {
            retFmt = retFmt.substring( 0, dcaPos - 1 ) + c1 + retFmt.substring( dcaPos, len );
          }
        }
        
        //加前缀
        if( fixedFmtPrefix.length() != 0 && fixedFmtPrefix.indexOf( '-' ) == -1 
            && fixedFmtPrefix.indexOf( '(' ) == -1 )
        {
          retFmt = ( "[$" + fixedFmtPrefix + ']' )  + retFmt;
        }
         
        //加后缀
        if( fixedFmtSuffix.length() != 0 && fixedFmtSuffix.indexOf( '%' ) == -1 
            && fixedFmtSuffix.indexOf( ')' ) == -1 )
        {
          retFmt += ( "[$" + fixedFmtSuffix + ']' ) ;
        }

        return retFmt;
      }

      return fmt;
    }
    else 
    {
      return "";
    }
  }

  private void addField( DSField fld, int row, int col, int rowSpan, int colSpan,  HyperLink link, int stratRowIndex ) throws DocumentException
  {
    Image img = null;
    // Text fields go to addDbField, or to addTextField when they are not database fields or sit in
    // a paragraph; other fields are handled by their render.
    if( formatCache.isTextField( fld ) )
    {
      if( fld instanceof DSDBField && !( fld.getParent() instanceof DSParagraph ) )
      {
        addDbField( ( DSDBField )fld, row, col, rowSpan, colSpan, link );
      }
      else
      {
        addTextField( fld, row, col, rowSpan, colSpan, link );
      }
    }
    else
    {
      Render r = fld.getRender();
      if( r instanceof RenderBarCode )
      {
        addBarCodeImage( ( RenderBarCode )r, row, col, rowSpan, colSpan, link );
      }
      else if( r instanceof RenderImage ||
               r instanceof RenderImageButton ||
               r instanceof RenderRank ||
               r instanceof RenderCheckBox )
      {

        // Image-like renders with an image write nothing here; without an image a styled blank
        // cell keeps the field's borders and fill.
        ImageResource imgRsc = r.getImageResource();
        if( imgRsc == null || imgRsc.getImage() == null )
        {
          CellStyle cellStyle = styleOf( fld );
          BlankCell blankCell = factory.createBlankCell( row, col );
          blankCell.setCellStyle( cellStyle );
          blankCell.setColSpan( colSpan + 1 );
          blankCell.setRowSpan( rowSpan + 1 );
          addCellWithLink( blankCell, link );
        }
      }
      else if( r instanceof RenderList )
      {
        CellStyle cellStyle = styleOf( fld );
        addListField( ( RenderList )r, row, col, rowSpan, colSpan, cellStyle, link );
      }
      else
      {
        // Other renders get a styled merged blank cell plus the render's image, which
        // addResultImage crops to a parent container.
        CellStyle cellStyle = styleOf( fld );
        ImageResource imgRsc = r.getImageResource();
        img = imgRsc == null ? null : imgRsc.getImage();
      
        BlankCell blankCell = factory.createBlankCell( row, col );
        blankCell.setCellStyle( cellStyle );
        blankCell.setColSpan( colSpan + 1 );
        blankCell.setRowSpan( rowSpan + 1 );
        workSheet.addCell( blankCell );
        LocInfo loc = factory.createLocInfo( col, row, col + colSpan + 1, row + rowSpan + 1 );
        addResultImage( r.getParent(), img, loc, link );
      }
    }
  }

  private void addListField( RenderList rl, int row, int col, int rowSpan, int colSpan, CellStyle style, HyperLink link ) throws DocumentException
  {
    // Joins the render's lines with a newline between each pair and none at the end: ["a","b","c"]
    // gives "a\nb\nc"; an empty list gives an empty label.
    Vector texts = rl.getTexts();
    String txt = "";
    int size = texts.size();
    for( int i=0; i<size; i++ )
    {
      String line = ( String )texts.get( i );
      if( i != size - 1 )
      {
        line += "\n";
      }
      txt += line;
    }
    LabelCell cell = factory.createLabelCell( row, col );
    cell.setCellStyle( style );
    cell.setValue( txt );
    cell.setColSpan( colSpan + 1 );
    cell.setRowSpan( rowSpan + 1 );
    addCellWithLink( cell, link );
  }

  private void addTextField( DSField fld, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    
    int[][] lineBreakPos = fld.getLineBreakPos();
    String txt = formatCache.getFieldValue( fld );
    
    // Same line trimming as addDbField, except that for non-text-field types the negative end line
    // is only checked when the text is over 50 characters.
    if( lineBreakPos != null )
    {
      txt = Painter.adjustString( txt );

      int objType = fld.getObjectType();
      int startLine = fld.getStartLine();
      int endLine = fld.getEndLine();
      
      if( objType == DSTemplatible.TEXTFIELD )
      {
        if( startLine >= 0 && startLine < lineBreakPos.length && endLine >= 0 )
        {
          endLine = Math.min( lineBreakPos.length - 1, endLine ) < 0 ? 0 : Math.min( lineBreakPos.length - 1, endLine );
          txt = txt.substring( lineBreakPos[startLine][0], lineBreakPos[endLine][0] + lineBreakPos[endLine][1] );
        }
      }
      else
      {
        if( txt.length() > 50)
        {
          if( endLine < 0 )
          {
            if( JRLog.isError(JRLog.E) )
            {
              JRLog.error( JRLog.E, 2401524, new Object[]{Integer.toString( txt.length() ), Integer.toString( endLine )} );
            }
            return;
          }
          
          endLine = Math.min( lineBreakPos.length - 1, endLine ) < 0 ? 0 : Math.min( lineBreakPos.length - 1, endLine );
          txt = txt.substring( lineBreakPos[startLine][0], lineBreakPos[endLine][0] + lineBreakPos[endLine][1] );
        }
        else if( fld.getStartLine() > 0 ) 
        {
          return;
        }
      }
    }
    // For a field inside a paragraph, the first visual line of its text render replaces the value.
    if(fld.getParent() instanceof DSParagraph){
      Render r = fld.getRender();
      if(r instanceof RenderText){
        Vector vLines = ((RenderText)r).getVLines();
        if(vLines != null)
          txt = (String)vLines.get(0);
      }
    }
    CellStyle cellStyle = styleOf( fld );
    LabelCell cell = factory.createLabelCell( row, col );
    cell.setCellStyle( cellStyle );
    cell.setValue( txt );
    cell.setColSpan( colSpan + 1 );
    cell.setRowSpan( rowSpan + 1 );
    addCellWithLink( cell, link );
  }

  private void addContainer( DSContainer ctn, int row, int col, int rowSpan, int colSpan, LinkInfo dsLink ) throws DocumentException
  {
    // Text from the split manager takes precedence; the SheetName property is the fallback.
    String txt = splitManager.removeRenderValue( ctn );
    if( txt == null )
    {
      txt = ctn.getPropertyByName( "SheetName" ).toString();
    }
    String reportlink=splitManager.removeLink( ctn ) ;
    HyperLink link = null;
    LabelCell cell = factory.createLabelCell( row,col );
    cell.setValue( txt );
    cell.setColSpan( colSpan + 1 );
    cell.setRowSpan( rowSpan + 1 );
    cell.setCellStyle( factory.createCellStyle( ) );
    // A split-manager link is set directly with type 8 and the cell added to the sheet, not passed
    // to addCellWithLink, which would queue a type-8 cell in the report-link table instead of
    // adding it.
    if( reportlink!= null )
    {
      cell.setHyperLink( factory.createHyperLink( reportlink, null, 8 ) );
      workSheet.addCell( cell );
    }
    else 
    {
      if( dsLink != null )
      {
        link = factory.createHyperLink( dsLink.getStr(), null, dsLink.getType() );
      }
      addCellWithLink( cell, link );
    }
  }
  
  private void addUdoResult( JRVisiableResult r, int row, int col, int rowSpan, int colSpan, LinkInfo ds ) throws IOException
  {        
    HyperLink link = null;       
    String uri = "";
    
    JRObjectRender render;    
    
    try
    {
      // Instantiates the render class named by UDORenderName through the dynamic class manager and
      // gives it the result's properties.
      render = ( JRObjectRender )DynamicClassManager.getInstance().getClass( ( String )r.getPropertyByName( "UDORenderName" ).getObject() ).newInstance();
    
      if( render != null )
      {    
        render.setProperty( r );      
      
        if( r instanceof JHyperLinkRslt )
        {
          // Only the first origin hyperlink is used; it is URL-encoded with the system encoding,
          // and an unsupported encoding leaves no URL.
          uri = ( ( JHyperLinkRslt )r ).getOriginHyperLinks()[0];
          if( uri != null )
          {
            try
            {
              uri = URLEncoder.encode( uri, URLEncoder.getSystemURLEncoding() );
            }
            catch( UnsupportedEncodingException e )
            {
              if( JRLog.isError(JRLog.E) )
              {
                JRLog.error( JRLog.E,e );
              }
              
              uri = null;
            }
          }
          // The property is unboxed directly, so the result must carry EnableHyperlinkOnExcel as a
          // Boolean; otherwise the outer catch reports the failure.
          boolean enableHyperlinkOnExcel = ( ( Boolean )r.getPropertyByName( "EnableHyperlinkOnExcel" ).getObject() ).booleanValue();

          ImageResource imgRsc = r.getImgResourceByPropertyName( "displayImage" );
          Image img = imgRsc == null ? null : imgRsc.getImage();
          /// 如果生成时选择使用文本显示
          if( img == null )
          {
            // Without a display image the display value becomes a label; its own URL, with
            // toolTipText as tip, is linked only when EnableHyperlinkOnExcel is set and the URL is
            // non-empty, otherwise the inherited link applies.
            String txt = ( ( JHyperLinkRslt )r ).getDisplayValue();

            CellStyle cellStyle = styleOf( r );
            LabelCell cell = factory.createLabelCell( row, col );
            cell.setCellStyle( cellStyle );
            cell.setValue( txt );
            cell.setColSpan( colSpan + 1 );
            cell.setRowSpan( rowSpan + 1 );
            if( enableHyperlinkOnExcel && uri != null && uri.length() > 0 )
            {
              Propertiable pp = r.getPropertyByName( "toolTipText" );
              String tip = null;
              if( pp != null )
                tip = ( String )pp.getObject();
              link = factory.createHyperLink( uri, tip, 3 );
            }
            else if( ds != null )
            {
              link = factory.createHyperLink( ds.getStr(), null, ds.getType() );
            }
            addCellWithLink( cell, link );
          }
          else  /// 以图片显示
          {
            // With an image, the own URL is linked only when enabled; the inherited link is the
            // fallback when no link was made.
            if( uri != null && uri.length() > 0 )
            {
              if( enableHyperlinkOnExcel )
               link = factory.createHyperLink( uri, null, 3 );
            }
            if( link == null && ds != null )
            {
              link = factory.createHyperLink( ds.getStr(), null, ds.getType() );
            }
            addImageCell( img, row, col, rowSpan, colSpan, link );
          }
        }
        else  /// 如果是普通UDO结果，直接插入图片
        {
          /// 获取url
          if( r.getPropertyByName( "url" ) != null )
          {
            // For a general UDO the url property is encoded the same way and, unlike hyperlink
            // results, linked without checking EnableHyperlinkOnExcel.
            uri = ( String )r.getPropertyByName( "url" ).getObject();
            if( uri != null )
            {
              try
              {
                uri = URLEncoder.encode( uri, URLEncoder.getSystemURLEncoding() );
              }
              catch( UnsupportedEncodingException e )
              {
                if( JRLog.isError(JRLog.E) )
                {
                  JRLog.error( JRLog.E, e );
                }
                uri = null;
              }
            }
          }
          Rectangle rect = r.getBounds( );
          
          ( ( Component )render ).setBounds( rect );
          
          // The render component is painted, clipped to its bounds, into a transparent ARGB image;
          // a paint failure is logged and reported to the listeners with code 0, and the image is
          // still placed.
          Image imgToPaint = new BufferedImage( rect.width, rect.height, BufferedImage.TYPE_INT_ARGB );
          
          Graphics g = imgToPaint.getGraphics();
          
          try
          {
            g.setClip( 0, 0, rect.width, rect.height );   /// 设置裁剪区域
            ( ( Component )render ).paint( g );
          }
          catch( JRInterruptedException e )
          {
            throw e;
          }
          catch( Exception e )
          {
            if( JRLog.isError(JRLog.E) )
            {
              JRLog.error( JRLog.E, 2405100 );
            }
            if( errorListeners != null )
            {
              for( int i=0; i<errorListeners.length; i++ )
              {
                errorListeners[i].noteError( Thread.currentThread(), e, 0, "" );
              }
            }
          }
          finally
          {
            g.dispose();
          }
          if( uri != null && uri.length() > 0 )
          {
            link = factory.createHyperLink( uri, null, 3 );
          }
          else if( ds != null )
          {
            link = factory.createHyperLink( ds.getStr(), null, ds.getType() );
          }
          addImageCell( imgToPaint, row, col, rowSpan, colSpan, link );
        }
      }
    }
    catch( JRInterruptedException e )
    {
      throw e;
    }
    catch( Exception e )
    {
      // Failures outside painting, such as a render class that cannot be loaded, are logged and
      // reported to the listeners with code 1; interruption is rethrown above.
      if( JRLog.isError( JRLog.E ) )
      {
        JRLog.error( JRLog.E, 2405100, e );
      }
      if( errorListeners != null )
      {
        for( int i=0; i<errorListeners.length; i++ )
        {
          errorListeners[i].noteError( Thread.currentThread(), e, 1, "" );
        }
      }
    }
  }
  
  CellStyle styleOf( JRVisiableResult rslt )
  {
    // The format cache builds the style, so fonts, colours and borders follow the same mapping as
    // the rest of the export.
    return formatCache.createCellStyle( rslt, factory );
  }

  private CellStyle paragraphStyle( DSParagraphText paragText )
  {
    // Paragraph text gets a fresh style from its own properties instead of the format cache; wrap
    // mode 1 means word wrap is never switched on here.
    CellStyle style = factory.createCellStyle();
    
    applyAlignment( paragText, style );
    applyParagraphFont( paragText, style );
    applyBorders( paragText, style );
    applyWordWrap( paragText, 1, style );
    
    return style;
  }

  private void setHorizontalAlign( CellStyle style, int via )
  {
    // Maps the report alignment codes 1, 2 and 3 to 3, 2 and 5; any other code, 0 included,
    // becomes 1.
    int hal = 1;

    switch( via )
    {
      case 1: hal = 3; break;
      case 2: hal = 2; break;
      case 3: hal = 5; break;
    }

    style.setHAlignment( hal );
  }

  private void applyAlignment( JRVisiableResult rslt, CellStyle style )
  {
    int val;
    val = CCUtil.getIntPropertyByName( rslt, "HorizontalAlignment" );
    
    setHorizontalAlign( style, val ); 

    // 65487 is the default vertical value; VerticalAlignment 0 gives 16 and 2 gives 32, other
    // codes keep the default.
    int vval = 65487;

    if( ! ( rslt instanceof DSParagraphText ) )
    {
      val = CCUtil.getIntPropertyByName( rslt, "VerticalAlignment" );

      switch( val )
      {
        case 0: vval = 16; break;
        case 2: vval = 32; break;
      }
      
      // Fields inside a paragraph whose template has Spacing_type false always get 32. Paragraph
      // text assumes a DSParagraph parent; Spacing_type true keeps the default and false gives 32.
      if( rslt.getParent() instanceof DSParagraph && 
          ! ( ( Boolean )( ( DSParagraph )rslt.getParent() ).getTemplate().getPropertyByName( "Spacing_type" ).getObject() ).booleanValue() )
      {
        vval = 32;
      }
    }
    else if( rslt instanceof DSParagraphText )
    {
      if( ( ( Boolean )( ( DSParagraph )rslt.getParent() ).getTemplate().getPropertyByName( "Spacing_type" ).getObject() ).booleanValue() )
      {
        vval = 65487;
      }
      else
      {
        vval = 32;
      }
    }
    
    style.setVAlignment( vval );
  }

  private void applyParagraphFont( DSParagraphText paraText, CellStyle style )
  {
    Color fgColor, bgColor, borderColor;
    Color[] colors = new Color[4];
    colors= this.colors.getParaTextColor( paraText );
    
    // The colours from ExcelColor are foreground, background and border at positions 0, 1 and 2; a
    // missing border colour becomes black on all four sides.
    fgColor = colors[0];
    bgColor = colors[1];
    borderColor = colors[2];

    style.setFill( factory.createCellPattern( bgColor ) );
    
    if( borderColor == null )
    {
      borderColor = Color.BLACK;
    }
    style.setBorderColorBottom( borderColor );
    style.setBorderColorTop( borderColor );
    style.setBorderColorLeft( borderColor );
    style.setBorderColorRight( borderColor );

    FontInfo javaFontInfo = formatCache.getFontInfo( paraText );
    String fontName = javaFontInfo.getFontName();
    
    boolean isBold = CCUtil.getBooleanPropertyByName( paraText, "Bold" );
    boolean isItalic = CCUtil.getBooleanPropertyByName( paraText, "Italic" );
    // The Excel family and its bold and italic flags come from the format cache's mapping of this
    // font name and style; the size is converted to points.
    ExcelFontInfo excelFontInfo =  formatCache.getExcelFontInfo( fontName, isBold, isItalic );
    
    double fontSize = toPoints( javaFontInfo.getFontSize() );
    ExcelFont font = factory.createFont( excelFontInfo.getFontFamily(), fontSize );
    font.setFontColor( fgColor );
    font.setIsBold( excelFontInfo.isBold() );
    font.setIsItalic( excelFontInfo.isItalic() );

    int aInt = CCUtil.getIntPropertyByName( paraText, "SupersubScript" );

    // SupersubScript values 1 and 2 are passed on; other values leave the font unchanged.
    if( aInt == 1 )
    {
      font.setSuperSubScript( ( short )1 );
    }
    else if( aInt == 2 )
    {
      font.setSuperSubScript( ( short )2 );
    }

    font.setIsStruckout( CCUtil.getBooleanPropertyByName( paraText, "StrikeOut" ) );
    if( CCUtil.getBooleanPropertyByName( paraText, "Underline" ) )
    {
      // Underline styles map 0 to 0, 1 and 8 to 1, 2 and 16 to 2, and anything else to 1; with
      // Underline off no underline is set.
      aInt = CCUtil.getIntPropertyByName( paraText, "UnderlineStyle" );
      switch( aInt )
      {
        case 0:
          font.setUnderline( ( byte )0 );
          break;
        case 1:
        case 8:
          font.setUnderline( ( byte )1 );
          break;
        case 2:
        case 16:
          font.setUnderline( ( byte )2 );
         break;
        default:
          font.setUnderline( ( byte )1 ); 
          break;
      }
    }
    style.setFont( font );
  }

  private void applyBorders( JRVisiableResult rslt, CellStyle style )
  {
    // Paragraph text gets the same border on all sides from getExcelBorderStyle(10, 0). Other
    // results turn BorderWidth into twentieths of a point (inches × 1440) and map each side's line
    // value from BORDERLINENAME with that stroke.
    if( rslt instanceof DSParagraphText )
    {
      short whole = formatCache.getExcelBorderStyle( 10, 0 );
      style.setBorderTop( whole );
      style.setBorderLeft( whole );
      style.setBorderBottom( whole );
      style.setBorderRight( whole );
    }
    else
    {
      int boundsStroke = CCUtil.getIntPropertyByName( rslt, "BorderWidth" );
      short stroke = ( short )( Unit.convertUnitToInch( boundsStroke ) * 1440 );
      int[] borderWidth = new int[4];

      for( int i=0; i<4; i++ )
      {
        borderWidth[i] = CCUtil.getIntPropertyByName( rslt, BORDERLINENAME[i] );
      }

      short[] borderStyle = new short[4];
  
      for( int i=0; i < 4; i++ )
      {
        borderStyle[ i ] = formatCache.getExcelBorderStyle( stroke, borderWidth[i] );
      }

      style.setBorderTop( borderStyle[0] );
      style.setBorderLeft( borderStyle[1] );
      style.setBorderBottom( borderStyle[2] );
      style.setBorderRight( borderStyle[3] );
    }
  }

  private void applyWordWrap( JRVisiableResult rslt, int wrap, CellStyle style )
  {
    boolean b = false;

    // Mode 0 reads the result's own property, whose name differs in case for hyperlink results; 1
    // means off, 2 means on. The style is only changed when wrapping is on, so off keeps its
    // default.
    if( wrap == 0 )
    {
      if( ! ( rslt instanceof JHyperLinkRslt ) )
      {
        b = CCUtil.getBooleanPropertyByName( rslt, "WordWrap" );
      }
      else
      {
        b = CCUtil.getBooleanPropertyByName( rslt, "wordWrap" );
      }
    }
    else if( wrap == 1 )
    {
      b = false;
    }
    else if( wrap == 2 )
    {
      b = true;
    }

    if( b )
    {
      style.setIsWordWrap( b );
    }
  }



  private void addPicture( DSPicture rslt, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException, IOException
  {
    // Reads the image bytes from the record column named by ColumnName. MediaType 2 asks for
    // detection from the bytes; types 0 and 4 go to the AWT toolkit, 1 to the bitmap reader, and
    // any other type or null bytes leave no image, so nothing is placed.
    DbBinary dbBinary = ( DbBinary )rslt.getRecord().getCell( CCUtil.getStringPropertyByName( rslt, "ColumnName" ) );

    Image img = null;
     
    if( !dbBinary.isNull() )
    {
      /// 判断文件头
      byte[] bytes = dbBinary.get( );
      int pictureType = ( ( Integer )rslt.getPropertyByName( "MediaType" ).getObject() ).intValue();
      if( bytes != null )
      {           
        if( pictureType == 2 )
        {  
          pictureType = PictureFileFormatDetector.getPictureFileType( bytes );
        }

        if( pictureType == 0 || pictureType == 4 )
        {
          img = Toolkit.getDefaultToolkit().createImage( bytes );
        }
        else if( pictureType == 1 )
        {
          DataInputStream dis = new DataInputStream( new ByteArrayInputStream( bytes ) );
          try
          {
            BitmapReader reader = BitmapReader.loadFromBMP( dis );
            if( reader != null )
            {
              img = Toolkit.getDefaultToolkit().createImage( reader.getMemImgSrc() );
            }
          }finally
          {
            // The stream is closed even when the bitmap reader throws.
            dis.close();
          }
        }
      }
    }
    
    // The border width in points becomes the line width of the image border.
    double gap = toPoints( CCUtil.getIntPropertyByName( rslt, "BorderWidth" ) );
    
    //取第一条有边线的风格
    int[] borderWidth = new int[4];
    int width = 0;
    
    // Only the first side with a positive line value, in top, left, bottom, right order, sets the
    // border: with TopLine 0 and LeftLine 3, width is 3 and the style code is 2.
    for( int i=0; i<4; i++ )
    {
      borderWidth[i] = CCUtil.getIntPropertyByName( rslt, BORDERLINENAME[i] );
      if( borderWidth[i] > 0 )
      {
        width = borderWidth[i];
        break;
      }
    }
    // -1 tells addImageBorder to use no colour; a colour is read only when some side has a line.
    int color = -1;
    
    if( img != null )
    {
      if( width > 0 )
      {
        Color c_color = CCUtil.getColorPropertyByName( rslt, "BorderColor" );
        if( c_color != null )
        {
          color = ExcelColor.calculateColor( c_color );
        }
      }
      int excel_border_style = 0;
      // Line values 2, 3 and 4 map to codes 7, 2 and 9; 1 and all other values give 0.
      switch( width )
      {
        case 1:
          excel_border_style = 0;
          break;
        case 2:
          excel_border_style = 7;
          break;
        case 3:
          excel_border_style = 2;
          break;
        case 4:
          excel_border_style = 9;
          break;
        default :
      }

      addImageBorder( img, row, col, rowSpan, colSpan, (byte)excel_border_style, color, gap, link );
    }
  }

  private void addCellWithLink( jet.export.excel.api.ExcelCell cell, HyperLink link ) throws DocumentException
  {
    // A type-8 link queues the cell under the current sheet in the report-link table and does not
    // add it to the sheet; any other link is attached and the cell added.
    if( link != null && link.getType() == 8 )
    {
      addReportLink( getCurrentSheetName(), link.getLinkString(), cell );
    }
    else
    {
      if( link != null )
      {
        cell.setHyperLink( link );
      }
      workSheet.addCell( cell );
    }
  }
  
  private void addImageCell( Image img, int row, int col, int rowSpan, int colSpan, HyperLink link ) throws DocumentException
  {
    // Spans count extra rows and columns, so the location ends one past the last covered cell: row
    // 4, col 2, rowSpan 0, colSpan 1 gives createLocInfo(2, 4, 4, 5). A null image writes nothing.
    rowSpan ++;
    colSpan ++;
    if( img != null )
    {
      ExcelImageInfo imgInfo = factory.createImageInfo( img );
      LocInfo loc = factory.createLocInfo( col, row, col + colSpan, row + rowSpan );
      if( link != null && link.getType() == 8 )
      {
        addReportLink( getCurrentSheetName(), link.getLinkString(), imgInfo, loc );
      }
      else
      {
        if( link != null )
        {
          imgInfo.setLink( link );
        }
        workSheet.addImage( imgInfo, loc );
      }
    }
  }

  private void addImageAt( Image img, LocInfo loc, HyperLink link ) throws DocumentException
  {
    // Same link routing as addImageCell, for an image whose location is already built.
    if( img != null )
    {
      ExcelImageInfo imgInfo = factory.createImageInfo( img );
      if( link != null && link.getType() == 8 )
      {
        addReportLink( getCurrentSheetName(), link.getLinkString(), imgInfo, loc );
      }
      else
      {
        if( link != null )
        {
          imgInfo.setLink( link );
        }
        workSheet.addImage( imgInfo, loc );
      }
    }
  }

  private void addChartPlatform( DSChartPlatform chart, LocInfo loc )
  throws DocumentException
  {
    // Builds a native chart through the chart writer; if that fails, the writer's error image is
    // placed at the same location.
    ExcelChartWriter chartWriter = new ExcelChartWriter( factory.getChartFactory(), formatCache );
    
    chartWriter.createChartInfo( chart );
    
    if( chartWriter.isError() )
    {
      addImageAt( chartWriter.getErrorImage(), loc, null );
    }
    else
    {
      ChartInfo chartInfo = chartWriter.getChartInfo();
      workSheet.addChart( chartInfo, loc );
    }
  }

  private void addPictureImage( DSPicture pic, LocInfo loc, HyperLink link ) throws IOException
  {
    // The image comes from the engine at its current resolution; a null image leaves the cells
    // empty.
    jet.export.util.ImageInfo imgRsc = imageEngine.getImage( true, false, pic );
    Image img = imgRsc.getImage();
    if( img == null )
    {
      return;
    }
    addResultImage( pic, img, loc, link );
  }

  private void addMap( DSMap rslt, LocInfo loc, HyperLink link ) throws DocumentException
  {
    // Unlike the two map methods below, the image is passed on without a null check; addImageAt
    // ignores null.
    Image img = new JReportMap().getMapImage( rslt );
    addImageAt( img, loc, link );
  }
  
  private void addGoogleMap( DSGMap rslt, LocInfo loc, HyperLink link ) throws DocumentException
  {
    Image img = new JReportGoogleMap().getMapImage( rslt );
    if( img != null )
    {
      addImageAt( img, loc, link );
    }
  }
  
  private void addGeoMap( DSGeoMap rslt, LocInfo loc, HyperLink link ) throws DocumentException
  {
    Image img = new JReportGoMap().getMapImage( rslt );
    if( img != null )
    {
      addImageAt( img, loc, link );
    }
  }
  

  private void addResultImage( JRVisiableResult rslt, Image img, LocInfo loc, HyperLink link )
  {
    // A null image writes nothing. Inside a container, an image taller than the container is cut
    // to the container's height, keeping the top part and the full width, in an RGB image.
    if( img == null )
    {
      return;
    }
    Rectangle clipBounds = null;
    if( rslt.getParent() instanceof DSContainer )
    {
      clipBounds = ( ( DSContainer )rslt.getParent() ).getBounds();
      if( img.getHeight( null ) > clipBounds.getHeight() )
      {
        BufferedImage buff = new BufferedImage( img.getWidth( null ), ( int )clipBounds.getHeight(), BufferedImage.TYPE_INT_RGB );
        Graphics g = buff.getGraphics();
        g.drawImage( img, 0, 0, null );
        g.dispose();
        img = buff;
      }
    }
    writeImage( img, loc, link );
  }

  protected void writeImage( Image img, LocInfo loc, HyperLink link )
  {
    // Same routing as addImageAt, but failures other than interruption are logged instead of
    // thrown, so the rest of the batch is still written.
    try
    {
      ExcelImageInfo imgInfo = factory.createImageInfo( img );
      if( link != null && link.getType() == 8 )
      {
        addReportLink( getCurrentSheetName(), link.getLinkString(), imgInfo, loc );
      }
      else
      {
        if( link != null )
        {
          imgInfo.setLink( link );
        }
        workSheet.addImage( imgInfo, loc );
      }
    }
    catch( JRInterruptedException e )
    {
      throw e;
    }
    catch( Exception e )
    {
      if( JRLog.isError(JRLog.E) )
      {
        JRLog.error( JRLog.E, 2405108, e );
      }
    }
  }

  private void addShape( DSShape shape, LocInfo loc ) throws DocumentException
  {
    // Shapes buildShapeInfo cannot represent, which are arcs, are skipped.
    ExcelShapeInfo shapeInfo = buildShapeInfo( shape );
    if( shapeInfo == null )
    {
      return;
    }
    
    workSheet.addShape( shapeInfo, loc );
  }

  private ExcelShapeInfo buildShapeInfo( DSShape shape )
  {
    ExcelShapeInfo shapeInfo = null;
    // Lines read the line properties; other shapes read border and background properties. Shape
    // codes: oval 3, round box 30, box 2, anything else, lines included, 1.
    int type = shape.getObjectType();
    int excelShape = 1;
    int linestyle = 0;
    
    if( type != DSTemplatible.ARCSHAPE )
    {
      Color border = null;
      Color fill = null;
      double thick = 0;
      int style = 0;
      
      if( type == DSTemplatible.LINE )
      {
        border = CCUtil.getColorPropertyByName( shape, "LineColor" );
        thick = toPoints( CCUtil.getIntPropertyByName( shape, "LineWidth" ) );
        style = CCUtil.getIntPropertyByName( shape, "LineStyle" );
      }
      else 
      {
        border = CCUtil.getColorPropertyByName( shape, "BorderColor" );
        fill = CCUtil.getColorPropertyByName( shape, "Background" );
        thick = toPoints( CCUtil.getIntPropertyByName( shape, "BorderWidth" ) );
        style = CCUtil.getIntPropertyByName( shape, "BorderStyle" );
      }
      
      switch( type )
      {
        case DSTemplatible.OVALSHAPE:
          excelShape = 3;
          break;
          
        case DSTemplatible.ROUNDBOXSHAPE:
          excelShape = 30;
          break;
          
        case DSTemplatible.BOX:
          excelShape = 2;
          break;  
      }
      
      // Styles 2, 3 and 4 map to line codes 6, 2 and 8; other styles give 0. Style 0 also drops
      // the line colour; other styles use the border colour or black.
      switch( style )
      {
        case 2:
          linestyle = 6;
          break;
        case 3:
          linestyle = 2;
          break;
        case 4:
          linestyle = 8;
          break;
      }
      
      LineStyle lineStyle = factory.createLineStyle( linestyle );
      if( style == 0 )
      {
        lineStyle.setColor( null );
      }
      else
      {
        lineStyle.setColor( border == null ? Color.BLACK : border );
      }
      lineStyle.setWidth( thick );
      
      shapeInfo = factory.createShapeInfo( excelShape, lineStyle );
      // A fill is set only when the background has a colour; round boxes also get their corner
      // size in points.
      if( fill != null )
      {
        shapeInfo.setFill( factory.createColorFill( fill ) );
      }
      if( type == DSTemplatible.ROUNDBOXSHAPE )
      {
        shapeInfo.setRoundBoxCorner( toPoints( CCUtil.getIntPropertyByName( shape, "CornerFactor" ) ) );
      }
    }
    
    return shapeInfo;
  }

  private void addImageBorder( Image img, int row, int col, int rowSpan,
                               int colSpan, byte borderType, int borderColor, double gap,
                               HyperLink link ) throws DocumentException
  {
    // Builds the location like addImageCell, adds a border of the given type and width, with no
    // colour when borderColor is -1, then routes the link as the other image methods do.
    if( img != null )
    {
      rowSpan ++;
      colSpan ++;
      
      LocInfo loc = factory.createLocInfo( col, row, col + colSpan, row + rowSpan );
      ExcelImageInfo imgInfo = factory.createImageInfo( img );
      LineStyle lineStyle = factory.createLineStyle( borderType );
      if( borderColor == -1 )
      {
        lineStyle.setColor( null );
      }
      else
      {
        lineStyle.setColor( new Color( borderColor ) );
      }
      lineStyle.setWidth( gap );
      imgInfo.setBorderStyle( lineStyle );
      if( link != null && link.getType() == 8 )
      {
        addReportLink( getCurrentSheetName(), link.getLinkString(), imgInfo, loc );
      }
      else
      {
        if( link != null )
        {
          imgInfo.setLink( link );
        }
        workSheet.addImage( imgInfo, loc );
      }
    }
  }

  protected void appendSheet( ExcelWorkSheet ws ) throws DocumentException
  {
    // Every finished sheet reaches the workbook through this overridable method, from both close
    // and startNewSheet.
    factory.getWorkBook().addSheet( ws );
  }
  
  private void prepareSheet( ) throws DocumentException 
  {
    // Resets sheetEmpty for the new sheet. Page setup, the shared window options and column widths
    // in points are applied here; row heights are not, they come from setRowHeight.
    this.workSheet = factory.createSheet( currentSheetName );
    sheetEmpty = true;
    if( pageSetup != null )
    {
      workSheet.setPageInfo( pageSetup );
    }
    if( windowsOptions != null )
    {
      workSheet.setWindowsOption( windowsOptions );
    }
    if( columnWidths != null )
    {
      int len = columnWidths.length;
      for( int i=0; i<len; i++ )
      {
        workSheet.setColWidth( ( short )i, toPoints( columnWidths[i] ) );
      }
    }
  }
  
  private void writeSheet( ExcelWorkSheet ws )  throws DocumentException 
  {
    appendSheet( ws );
  }

  protected LocInfo genLocInfoByICell( ExcelImageCell iCell, int stratRowIndex )
  {
    // Builds the image location from the cell's absolute start and end rows and columns. Each
    // offset is converted to points and truncated to an int, so a quarter inch gives 18; an offset
    // of zero or less becomes 0.
    int max_columns = columnWidths.length - 1;
    int max_rows = rowHeights.length - 1;
    
    int s_col_offset = 0;
    int s_row_offset = 0;
    int e_col_offset = 0;
    int e_row_offset = 0;
    
    if( iCell.getStartColOffset() <= 0 )
    {
      s_col_offset = 0;
    }
    else
    {
      if( Math.min( iCell.getStartCol(), max_columns ) < 0  )
      {
      }
      s_col_offset = ( int )toPoints( iCell.getStartColOffset() );
    }
    
    if( iCell.getStartRowOffset() <= 0 )
    {
      s_row_offset = 0;
      
    }
    else
    {
      if( Math.min( iCell.getStartRow() - stratRowIndex, max_rows ) < 0 )
      {
      }
      s_row_offset = ( int )toPoints( iCell.getStartRowOffset() );
    }
    
    if( iCell.getEndColOffset() <= 0 )
    {
      e_col_offset = 0;
    }
    else
    {
      if( Math.min( iCell.getEndCol(), max_columns ) < 0  )
      {
      }
      e_col_offset = ( int )toPoints( iCell.getEndColOffset() );
    }
    
    if( iCell.getEndRowOffset() <= 0 )
    {
      e_row_offset = 0;
    }
    else
    {
      if( Math.min( iCell.getEndRow() - stratRowIndex, max_rows ) < 0 )
      {
      }
      e_row_offset = ( int )toPoints( iCell.getEndRowOffset() );
    }
    
    LocInfo loc = factory.createLocInfo( iCell.getStartCol(), iCell.getStartRow(), iCell.getEndCol(), iCell.getEndRow() );
    loc.setLeftOffset( s_col_offset );
    loc.setRightOffset( e_col_offset );
    loc.setTopOffset( s_row_offset );
    loc.setBottomOffset( e_row_offset );
    
    return loc;
  }
  
  private int claimCells( byte[][] bits, ExcelCell ec, int stratRowIndex )
  {
    // Grid rows are relative to the batch start and spans are inclusive extras: row 12 with
    // stratRowIndex 10, rowSpan 1, col 3, colSpan 2 covers grid rows 2..3 and columns 3..5, six
    // cells. Points hold the column in x and the row in y.
    int max_columns = columnWidths.length - 1;
    int max_rows = rowHeights.length - 1;
    
    int s_x = toCellIndex( ec.row - stratRowIndex, 0, max_rows );
    
    int e_x = toCellIndex( s_x + ec.rowSpan, 0, max_rows );

    int s_y = toCellIndex( ec.col, 0, max_columns );

    int e_y = toCellIndex( s_y + ec.colSpan, 0, max_columns );

    int maxCount = ( e_x - s_x  + 1  ) *  ( e_y - s_y + 1 ) ;
       
    int ret = maxCount;
    
    Point topLeft = new Point( s_y, s_x );
    Point rightBottom = new Point( e_y, e_x );
    
    // An overlapping cell is moved to the largest free area findFreeRect can claim, and its
    // position and spans rewritten to it; a free rectangle is marked 2 whole and its full size
    // returned.
    if( hasUsedIn( bits, topLeft, rightBottom ) )
    {
      ret = findFreeRect( bits, topLeft, rightBottom, true );
      
      ec.col = topLeft.x;
      ec.colSpan = rightBottom.x - topLeft.x;
      
      ec.row = topLeft.y + stratRowIndex;
      ec.rowSpan = rightBottom.y - topLeft.y;
    }
    else
    {
      markAllUsed( bits, topLeft, rightBottom );
    }
    return ret;
  }

  // Index is used as given; the bounds are not applied
  private int toCellIndex( int index, int min, int max )
  {
    return index;
  }
  
  private boolean hasUsedCell( byte[][] bits, int startRow, int startColumn, int endRow, int endColumn )
  {
    // The top-left cell blocks only when it holds 2, a claimed cell; every other cell blocks when
    // non-zero, so a non-zero mark other than 2 at the corner still lets a cell start there.
    int r, c;
    for( r = startRow; r <= endRow; r++ )
    {
      for( c = startColumn; c <= endColumn; c++ )
      {
        if( r == startRow && c == startColumn )
        {
          if( bits[r][c] == 2 )
          {
            return true;
          }
        }
        else
        {
          if( bits[r][c] != 0 )
          {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  // 从左上角开始找出最大的空闲矩形区域并标记为已用
  private int findFreeRect( byte[][] bits, Point topLeft, Point rightBottom, boolean bfound )
  {
    // Both points are updated in place and read back by claimCells.
    int sr = topLeft.y, sc = topLeft.x;
    int er = rightBottom.y, ec = rightBottom.x;
    int total = 0, finded = 0, maxCount = 0;
    int r, c, tempcol;
    
    // When the corner is usable (not claimed on the first call, fully free in recursive calls),
    // the area grows from one cell. A non-zero cell in the first column ends the search, one
    // further right narrows the column limit for later rows, and a candidate is kept only if
    // larger and free. The best rectangle is marked 2 and its size returned.
    if( bfound && (bits[sr][sc] != 2 ) || 
        !bfound && ( bits[sr][sc] == 0 ) )
    {
      tempcol = ec;   
      maxCount = 1;
      rightBottom.setLocation( topLeft.x, topLeft.y );
      for( r = sr; r <= er && finded == 0; r++ )
      {
        for( c = sc; c <= ec; c++ )
        {
          if( r == sr && c == sc )
          {
            continue;
          }
          else if( c == sc && bits[r][c] != 0 )
          {
            finded = 1;
            break;
          }
          
          total = ( r - sr + 1 ) * ( c - sc + 1 );
          if( total > maxCount && c <= tempcol )
          {
            if( bits[r][c] != 0 )
            {
              if( c < tempcol )
              {
                tempcol = c;
              }
              break;
            }
            if( hasUsedCell( bits, sr, sc, r, c ) )
            {
              break;
            }
            maxCount = total;
            rightBottom.setLocation( c, r );
          }
        }
      }
      markUsed( bits, topLeft.y, topLeft.x, rightBottom.y, rightBottom.x );
    }
    else
    {
      // Otherwise the corner moves one column right when dropping the first column keeps at least
      // as much area as dropping the first row, and one row down when that finds nothing. For 3
      // rows by 2 columns the test is 3 × 1 against 2 × 2, so it moves down.
      if( ( ( er - sr + 1 ) * ( ec - sc ) ) >= ( ( er - sr ) * ( ec - sc + 1 ) ) && sc < ec )
      {
        topLeft.setLocation( sc + 1, sr );
        maxCount = findFreeRect( bits, topLeft, rightBottom, false );
      }
      if( maxCount == 0 && sr < er )
      {
        topLeft.setLocation( sc, sr + 1 );
        maxCount = findFreeRect( bits, topLeft, rightBottom, false );
      }
    }
    // 0 means no free area was found from any corner tried.
    return maxCount;
  }
  
  private byte[][] markUsed( byte[][] bits, int sx, int sy, int ex, int ey )
  {
    // Bounds are rows sx..ex and columns sy..ey, inclusive; the array passed in is changed and
    // returned.
    int r, c;
    
    for( r = sx; r <= ex; r++ )
    {
      for( c = sy; c <= ey; c++ )
      {
        bits[r][c] = 2;
      }
    }
    return bits;
  }
    
  private boolean hasUsedIn( byte[][] bits, Point topLeft, Point rightBottom )
  {
    // Converts the points, column in x and row in y, to the row-first order hasUsedCell takes.
    return hasUsedCell( bits, topLeft.y, topLeft.x,  rightBottom.y, rightBottom.x );
  }
  
  private byte[][] markAllUsed( byte[][] bits, Point topLeft, Point rightBottom )
  {
    // Marks every cell of the inclusive rectangle as claimed with 2.
    for( int r = topLeft.y; r <= rightBottom.y; r++ )
    {
      for( int c = topLeft.x; c <= rightBottom.x; c++ )
      {
        bits[r][c] = 2;
      }
    }
    return bits;
  }

  public void addReportLink( String shtName, String docName, jet.export.excel.api.ExcelCell cell )
  {
    // Queues a cell with a type-8 link under its sheet name without adding it to the sheet;
    // setReportLinks must have supplied the table first.
    Vector links = sheetLinks( shtName );
    links.add( new Object[] { docName, cell } );
  }

  private Vector sheetLinks( String shtName )
  {
    // Creates and stores an empty Vector the first time a sheet name is seen, so both
    // addReportLink forms share one list per sheet.
    Vector links = ( Vector )reportLinks.get( shtName );
    if( links == null )
    {
      links = new Vector( );
      reportLinks.put( shtName, links );
    }
    return links;
  }

  public void addReportLink( String shtName, String docName, ExcelImageInfo img, LocInfo loc )
  {
    // The image form stores link string, image info and location.
    sheetLinks( shtName ).add( new Object[] { docName, img, loc } );
  }

  protected void setCharts( List charts )
  {
    // A null list turns pending charts off; a list is kept by reference and placed again on every
    // later addCells call.
    if( charts != null )
    {
      this.pendingCharts = charts;
    }
    else
    {
      this.pendingCharts = null;
    }
  }

  public void setErrorListeners( EngineErrorListener[] listeners )
  {
    // Listeners are told of UDO paint and render failures; with null, failures are only logged.
    this.errorListeners = listeners;
  }

  public void setReportLinks( Hashtable reportLinks )
  {
    // The table is shared by reference, so the queued links stay with whoever supplied it.
    this.reportLinks = reportLinks;
  }

}
