package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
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
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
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
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.ie.io.PJFDataOutput;
import jet.thinviewer.JReportBarcode;
import jet.util.BitmapReader;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;
import jet.util.RAFile;

public class HtmlExporter extends AbstractExporter
{
	
	  int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
	  protected Map _idToStyleTable = new HashMap();
	  protected Map _styleTable = new HashMap();
	  protected HtmlParameter _params;
	  protected int _pageNum = 0;
	  private int pageIndex = 0;
	  File tempFile;
	  HtmlExportCache exportCache;
	  String pageNumberMsg = JResource.getMessage("HTML_PAGENUMBERMSG");

	  String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
	  String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");

	  private int sectionAnchorCount = 0;

	  private String htmlExtension = ".html";

	  /**
	   * This is 2^31, one more than Integer.MAX_VALUE, which is why the field is a long.
	   */
	  private long backgroundLimit = 2147483648L;

	  private RAFile randomAccessFile;
	  private File cacheFile;
	  private PJFDataOutput dataOutput;
	  private Hashtable drillDownTable = new Hashtable();

	  private Hashtable filePathTable = new Hashtable();

	  private Hashtable resultFileTable = new Hashtable();

	  /**
	   * Static, so the flag is shared by every exporter instance in the JVM.
	   */
	  private static boolean stopRequested = false;
	  private Hashtable clearTable = new Hashtable();

	  private long renderCacheSize = 0L;

	  private int initFlag = 1;

	  private String tempSuffix = ".tmp";
	  private long containsSize = 0L;

	  private boolean hasContent = false;

	  private int inchCount = 0;

	  private int pixelCount = 0;

	  private int dexCount = 0;
	  private static String[] pageSuffixes = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "aa", "bb", "cc" };

	  private int fileCount = 0;
	  protected ExportAuxInfo auxinfo;

	  protected int comPageCount = 0;

	  String filePrefix = "c";
	  HashMap userLinkMap = new HashMap();
	  // nesting depth of groups, tracked from the group start/end flags
	  private int groupDepth = 0;
	  boolean footerFlag = false;

	  Map expandableHeaderMap = new HashMap();
	  int navigationHrefIndex = -1;
	  boolean navigatorButtonEnabled = true;
	  HashMap nextButtonMap = new HashMap();
	  HashMap objectShadowMap = new HashMap();

	  Map pageNavigatorMap = new HashMap();

	  Map pageNumberMap = new HashMap();

	  HashMap elementMap = new HashMap();

	  private void writeShapeBorderStyle(DSShape shape)
	    throws IOException
	  {
	    int k = shape.getObjectType();
	    // Types 22 and 23 pass this check, but only type 23 writes anything below.
	    if (k != 22 && k != 23) {
	      return;
	    }
	    String styleRes = "";

	    Rectangle rect = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
	    if (rect == null) {
	      return;
	    }
	    String styleID = getStyleID(shape);

	    int x = convertUnitToPixel((int)rect.getX());
	    int y = convertUnitToPixel((int)rect.getY());
	    int width = convertUnitToPixel((int)rect.getWidth());
	    int height = convertUnitToPixel((int)rect.getHeight());
	    // A negative width means the region extends left of its origin, so x = 100 with width =
	    // -40 becomes x = 60 with width = 40; the height is flipped the same way.
	    if (width < 0) {
	      x += width;
	      width = Math.abs(width);
	    }
	    if (height < 0) {
	      y += height;
	      height = Math.abs(height);
	    }

	    ExpRect expRect = new ExpRect(x, y, width, height);
	    // The first time a style id is seen the full border goes onto the rect; after that the
	    // class carries the border and only properties driven by a formula go inline.
	    boolean isNewStyle = !_idToStyleTable.containsKey(styleID);
	    if (k == 23) {
	      if (isInvisibleRectSize(expRect)) return;

	      if (isNewStyle) {
	        Color color = getColorProperty(shape, "BorderColor");
	        int styleIndex = getIntProperty(shape, "BorderStyle");
	        expRect.setBorderStyle(
	          convertUnitToPixel(getIntProperty(shape, "BorderWidth")), 
	          color, 
	          styleIndex);
	      }
	      else {
	        if (CCUtil.isChangeByFormularProperty(shape, "BorderWidth")) {
	          styleRes = 
	            "border-width:" + 
	            convertUnitToPixel(
	            getIntProperty(shape, "BorderWidth")) + "px;";
	        }

	        if (CCUtil.isChangeByFormularProperty(shape, "BorderColor"))
	        {
	          styleRes = "border-color:#" + 
	            getColorProperty(shape, 
	            "BorderColor") + 
	            ";";
	        }

	        if (CCUtil.isChangeByFormularProperty(shape, "BorderStyle"))
	        {
	          // The BorderStyle value is used directly as an index into ExpLineStyle.borderStyle,
	          // so it must lie within that array.
	          styleRes = "border-style:" + 
	            ExpLineStyle.borderStyle[
	            getIntProperty(shape, "BorderStyle")] + ";";
	        }
	      }
	      indent();
	      writeDebugInfo(shape);
	      // The "sbd" suffix keeps this div's id apart from the background div ("bg") of the same
	      // shape.
	      startDiv(styleID + "sbd", expRect, styleRes, null, null, false);

	      closeShapeDiv();
	      outdent();
	    }
	  }

	  private void writeShapeBackground(DSShape shape) throws IOException {
	    int k = shape.getObjectType();
	    if (k != 22 && k != 23) {
	      return;
	    }
	    String styleRes = "";

	    Rectangle rect = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
	    if (rect == null) {
	      return;
	    }
	    String styleID = getStyleID(shape);

	    int x = convertUnitToPixel((int)rect.getX());
	    int y = convertUnitToPixel((int)rect.getY());
	    int width = convertUnitToPixel((int)rect.getWidth());
	    int height = convertUnitToPixel((int)rect.getHeight());
	    if (width < 0) {
	      x += width;
	      width = Math.abs(width);
	    }
	    if (height < 0) {
	      y += height;
	      height = Math.abs(height);
	    }

	    ExpRect expRect = new ExpRect(x, y, width, height);
	    boolean isNewStyle = !_idToStyleTable.containsKey(styleID);

	    if (k == 23) {
	      if (isInvisibleRectSize(expRect)) return;

	      if (isNewStyle) {
	        expRect.setBgColor(getColorProperty(shape, 
	          "Background"));
	      }
	      else if (CCUtil.isChangeByFormularProperty(shape, "Background"))
	      {
	        styleRes = 
	          HtmlUtil.getHtmlBgColorTags(getColorProperty(
	          shape, 
	          "Background"));
	      }

	      indent();
	      writeTaggedDebugInfo(shape, "bd");

	      startDiv(styleID + "bg", expRect, styleRes, null, null, false);

	      closeShapeDiv();

	      outdent();
	    }
	  }

	  private void exportTable(DSTable table) throws IOException, JRStopEngineException, OutOfSpaceException {
	    ExpRect expRect = new ExpRect();

	    // The background and border flags, which the background and border writers switch on one
	    // at a time, are both off for the table's own div.
	    String styleRes = setRect(table, expRect, false, false);
	    startDiv("table", expRect, styleRes, null, null, false);

	    exportElementList(table.getChildren());
	    endDiv();
	  }

	  private void writeObjectBorder(JRObjectResult result) throws IOException {
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect((JRVisiableResult)result, expRect, false, true);
	    // The border div is skipped when the rect is too small to see, or when no side is visible
	    // and no inline style would apply.
	    if (!isInvisibleRectSize(expRect) && (!hasNoVisibleBorder(expRect) || styleRes != null && !styleRes.equals(""))) {
	      indent();
	      writeTaggedDebugInfo(result, "bd");
	      startDiv(getStyleID(result) + "bd", expRect, styleRes, null, null, false);
	      endDiv();
	      outdent();
	      return;
	    }
	  }

	  void writeObjectBackground(JRObjectResult result) throws IOException {
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect((JRVisiableResult)result, expRect, true, false);
	    // The background div is skipped when the rect is too small to see, or when there is
	    // neither a background color nor an inline style.
	    if (!isInvisibleRectSize(expRect) && (expRect.getBgColor() != null || styleRes != null && !styleRes.equals(""))) {
	      indent();
	      writeTaggedDebugInfo(result, "bg");
	      startDiv(getStyleID(result) + "bg", expRect, styleRes, null, null, false);
	      endDiv();
	      outdent();
	      return;
	    }
	  }

	  // true when none of the four borders would be drawn
	  private boolean hasNoVisibleBorder(ExpRect rect) {
	    if (isLineInvisible(rect.getTopBorder()) && isLineInvisible(rect.getRightBorder()) && isLineInvisible(rect.getLeftBorder())
	      && isLineInvisible(rect.getBottomBorder())) {
	      return true;
	    }
	    return false;
	  }

	  private boolean isLineInvisible(ExpLineStyle style) {
	    // A side counts as invisible when it uses the first border style, has no color, or has
	    // zero width; any one of these is enough.
	    if (style.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
	      return true;
	    }
	    if (style.getColor() == null) {
	      return true;
	    }
	    if (style.getLineWidth() == 0) {
	      return true;
	    }
	    return false;
	  }

	  protected void exportElement(JRObjectResult result) throws IOException, JRStopEngineException, OutOfSpaceException {
	    if (result instanceof DSGroup) {
	      int flag = ((DSGroup)result).getFlag();
	      // Groups produce no markup; a flag of -1 opens a group and 1 closes it, and any other
	      // flag leaves the depth unchanged.
	      if (flag == -1) {
	        groupDepth++;
	      } else if (flag == 1) {
	        groupDepth--;
	      }
	      return;
	    }
	    if (!this.exportCache.isExport(result)) {
	      return;
	    }
	    indent();
	    writeDebugInfo(result);
	    // The chain is checked top to bottom and the first matching type wins, so moving a branch
	    // changes which exporter handles an object whose class matches more than one test.
	    if (result instanceof DSNavigateButton) {
	      exportNavigateButton((DSNavigateButton)result);
	    } else if (result instanceof DSFilterControl) {
	      exportFilterControl((DSFilterControl)result);
	    } else if (result instanceof DSField) {
	      exportField((DSField)result);
	    } else if (!(result instanceof DSParameterForm) && !(result instanceof DSNavigateControl)) {
	      if (result instanceof DSSection) {
	        exportSection((DSSection)result);
	      } else if (result instanceof DSPicture) {
	        int objectType = result.getObjectType();
	        // Only picture types 128 and 129 are written; a picture with any other type produces
	        // no output beyond the debug info.
	        if (objectType == 128) {
	          exportStaticPicture((DSPicture)result);
	        } else if (objectType == 129) {
	          exportPictureRect((DSPicture)result);
	        }
	      } else if (result instanceof DSColumn) {
	        exportColumn((DSColumn)result);
	      } else if (result.getObjectType() == 4096) {
	        exportVisibleObject((JRVisiableResult)result);
	      } else if (result instanceof DSBarcode) {
	        exportBarcode((DSBarcode)result);
	      } else if (result instanceof DSTableCell) {
	        exportTableCell((DSTableCell)result);
	      } else if (result instanceof DSTableRow) {
	        exportTableRow((DSTableRow)result);
	      } else if (result instanceof DSTextBox) {
	        exportTextBox((DSTextBox)result);
	      } else if (result instanceof DSMultiValueContainer) {
	        exportMultiValueContainer((DSMultiValueContainer)result);
	      } else if (result instanceof DSChartPlatform) {
	        exportChartPlatform((DSChartPlatform)result);
	      } else if (result instanceof DSTabularCell) {
	        exportTabularCell((DSTabularCell)result);
	      } else if (result instanceof DSParagraphText) {
	        exportParagraphText((DSParagraphText)result);
	      } else if (result instanceof DSTextObj) {
	        exportTextObject((DSTextObj)result);
	      } else if (result instanceof DSCrossTab) {
	        exportCrossTab((DSCrossTab)result);
	      } else if (result instanceof DSTable) {
	        exportTableElement((DSTable)result);
	      } else if (result instanceof DSBody) {
	        exportBody((DSBody)result);
	      } else if (result instanceof DSTabular) {
	        exportTabular((DSTabular)result);
	      } else if (result instanceof DSParagraph) {
	        exportParagraph((DSParagraph)result);
	      } else if (result instanceof DSTableObject) {
	        // An interruption is logged and rethrown so a stop request still ends the export,
	        // while any other failure in one table object is logged and swallowed so the rest of
	        // the page is still written.
	        try {
	          exportTableObject((DSTableObject)result);
	        } catch (JRInterruptedException e) {
	          if (JRLog.isError(2)) {
	            JRLog.error(2, "html JRInterruptedException", e);
	          }
	          throw e;
	        } catch (Exception e) {
	          if (JRLog.isError(2)) {
	            JRLog.error(2, e);
	          }
	        }
	      } else if (result instanceof DSSubReport) {
	        exportSubReport((DSSubReport)result);
	      } else if (result instanceof DSShape) {
	        exportShape((DSShape)result);
	      } else if (result instanceof DSMap) {
	        exportMap((DSMap)result);
	      } else if (result instanceof DSGeoMap) {
	        exportGeoMap((DSGeoMap)result);
	      }
	    } else {
	      exportContainer((DSContainer)result);
	    }
	    // Sliders and GMaps get this extra output after whatever branch above handled them, not
	    // instead of it.
	    if (result instanceof DSSlider) {
	      exportSlider((DSSlider)result);
	    } else if (result instanceof DSGMap) {
	      exportGMap((DSGMap)result);
	    }
	    outdent();
	  }

	  private void exportTableRow(DSTableRow row) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(row);
	  }

	  // follows reference objects to the referenced data; for charts reached through a reference,
	  // remembers the start position of the reference's parent
	  JRObjectResult resolveReference(JRObjectResult element) {
	    JRObjectResult real_ele = element;
	    int objectType = real_ele.getObjectType();
	    boolean isParent = false;
	    int u = 0;
	    // The start Y taken here is from the parent of the first reference in the chain, and that
	    // parent must be a JRVisiableResult.
	    if (objectType == 8192) {
	      JRVisiableResult parent = (JRVisiableResult)real_ele.getParent();
	      u = parent.getStartYPos();
	      isParent = true;
	    }
	    // References can point to further references, so the chain is followed until a
	    // non-reference object is reached.
	    while (objectType == 8192) {
	      real_ele = ((DSReference)real_ele).getRefData();
	      objectType = real_ele.getObjectType();
	    }

	    if (((real_ele instanceof DSChartPlatform)) && (isParent)) {
	      String key = pageKey(real_ele);
	      String velem = String.valueOf(u);
	      // The start Y is stored as a string under the page key, so a later chart with the same
	      // template on the same page replaces it.
	      this.chartStartYMap.put(key, velem);
	    }
	    return real_ele;
	  }

	  private String pageKey(JRObjectResult ele) {
	    // A page key joins the page number and the template index, so page 3 with template index 7
	    // gives "3-7".
	    return this._pageNum + "-" + ele.getTemplateIndex();
	  }
	  Map chartStartYMap = new HashMap();

	  protected void drawContainerFooter() throws IOException {
	    endDiv();
	  }

	  void exportBarcode(DSBarcode barcode) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    int width = convertUnitToPixel(barcode.getWidth());
	    int height = convertUnitToPixel(barcode.getHeight());
	    Rectangle rect = getPixelBounds(barcode);
	    JReportBarcode bc = new JReportBarcode();
	    bc.setBounds(rect);
	    bc.setProperty(barcode);
	    // BufferedImage rejects a zero or negative size, so a barcode under one pixel in either
	    // direction is skipped.
	    if ((width >= 1) && (height >= 1)) {
	      // Type 1 is BufferedImage.TYPE_INT_RGB, which has no alpha, so the white fill below is
	      // what keeps the background from staying black.
	      BufferedImage bufImg = new BufferedImage(width, height, 1);
	      Graphics g = bufImg.getGraphics();
	      g.setColor(Color.WHITE);
	      // The fill and the ImageInfo size come from the pixel bounds, while the image itself is
	      // sized from the barcode width and height.
	      g.fillRect(0, 0, rect.width, rect.height);
	      bc.paint(g);
	      ImageInfo ii = new ImageInfo();
	      ii.setWidth(rect.width);
	      ii.setHeight(rect.height);
	      ii.setType(0);
	      exportImage(barcode, bufImg, ii);
	    }
	  }

	  private void exportPicture(DSPicture picture, ExpRect expRect, String styleRes)
	    throws IOException, OutOfSpaceException
	  {
	    // Treated as empty so the string concatenation below cannot produce the text "null".
	    if (styleRes == null) {
	      styleRes = "";
	    }

	    String otherRes = "";
	    // Returns before the shadow or any div is written, so an invisible picture leaves no
	    // markup at all.
	    if (isInvisibleRectSize(expRect)) {
	      return;
	    }
	    drawObjectShadow((JRVisiableResult)picture);

	    boolean overFlowHidden = false;
	    // Overflow type 0 clips the picture to its div.
	    if (this._params.getOverflowType() == 0) {
	      overFlowHidden = true;
	    }
	    String attrRes = getObjectAttributes(picture);
	    String Html_styleRes = styleRes + 
	      nullToEmpty(CCUtil.getStringPropertyByName(picture, "Html_style"));
	    startDiv(getStyleID(picture), expRect, Html_styleRes, otherRes, attrRes, overFlowHidden);
	    indent();

	    DbBinary binary = (DbBinary)picture.getRecord().getCell(
	      CCUtil.getStringPropertyByName(picture, "ColumnName"));
	    Image pic = null;

	    Toolkit kit = Toolkit.getDefaultToolkit();
	    if (!binary.isNull()) {
	      byte[] pictureData = binary.get();
	      Integer mediaType = (Integer)picture.getPropertyByName("MediaType").getObject();
	      int type = mediaType.intValue();
	      if ((pictureData != null) && (pictureData.length > 0)) {
	        if (type == 2) {
	          // Media type 2 means the format is detected from the bytes themselves.
	          type = PictureFileFormatDetector.getPictureFileType(pictureData);
	        }
	        // Types 0 and 4 go straight to the Toolkit, type 1 is read as a BMP, and any other
	        // type leaves pic null so only the empty div is written.
	        if ((type == 4) || (type == 0))
	          pic = kit.createImage(pictureData);
	        else if (type == 1) {
	          BitmapReader br = BitmapReader.loadFromBMP(new DataInputStream(
	            new ByteArrayInputStream(pictureData)));
	          if (br != null) {
	            pic = kit.createImage(br.getMemImgSrc());
	          }
	        }
	      }

	      // The Longdesc attribute is added only when the cell holds data.
	      if (this._params.isSect508Html()) {
	        attrRes = attrRes + getHtmlAttribute(picture, "Longdesc");
	      }
	      String style = Html_styleRes + 
	        nullToEmpty(CCUtil.getStringPropertyByName(picture, "Html_style"));

	      if (pic != null) {
	        exportMapArea(pic, 0, 0, expRect.getWidth(), expRect.getHeight(), type, null, attrRes, null, style);
	      }
	    }

	    // Always closes the div opened by startDiv above, even when no image was produced.
	    endDiv();
	  }

	  private void exportPictureRect(DSPicture picture) throws IOException, OutOfSpaceException {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(picture, expRect, true, true);
	    exportPicture(picture, expRect, styleRes);
	  }

	  void exportTextBox(DSTextBox box) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(box);
	  }

	  private void exportMultiValueContainer(DSMultiValueContainer multiVC) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(multiVC);
	  }

	  private void exportBody(DSBody body) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(body);
	  }

	  private void exportTabularCell(DSTabularCell tabularCell) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(tabularCell);
	  }

	  private void exportTabular(DSTabular tabular) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(tabular);
	  }

	  private void exportParagraphText(DSParagraphText pText) throws IOException {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(pText, expRect, true, true);
	    writeParagraphText(pText, expRect, styleRes);
	  }

	  private void exportParagraph(DSParagraph paragraph) throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    exportContainer(paragraph);
	  }

	  private void exportTableCell(DSTableCell cell) throws IOException, JRStopEngineException, OutOfSpaceException {
	    exportContainer(cell);
	  }
	  private int deleteState = -1;

	  private int disposeState = 1;

	  private int borderState = 2;

	  public void exportDSTableCellWithHtmlTable(DSTableCell tableCell, boolean isTH, String styleres, boolean isHorizontalTable)
	    throws IOException, JRStopEngineException, OutOfSpaceException
	  {
	    ExpRect expRect = new ExpRect();
	    String styleRes = setRect(tableCell, expRect, true, true);
	    String styleID = getStyleID(tableCell);
	    // When the cell is not exported through the cache, its CSS rule is written here so the
	    // class attribute below still resolves.
	    if (!this.exportCache.isExport(tableCell)) {
	      writeRectCSS(styleID, expRect, styleres);
	    }
	    indent();
	    if (isTH)
	      write("<th ");
	    else {
	      write("<td ");
	    }
	    String canspanStr = "colspan";
	    // For a horizontal table the span runs down rows, so the column-span value is written as
	    // rowspan.
	    if (isHorizontalTable) {
	      canspanStr = "rowspan";
	    }

	    write(canspanStr + "=\"" + tableCell.getColSpan() + "\" ");
	    write(" class=\"" + styleID + "\"");
	    writeStyleAttribute(expRect);
	    if (styleRes != null) {
	      write(styleRes);
	    }
	    // writeStyleAttribute leaves the style attribute open so styleRes can be appended, and
	    // this quote closes it.
	    write("\" ");

	    writeTableCellAttributes(tableCell);
	    write(">");

	    indent();
	    write("<div ");
	    writeStyleAttribute(expRect);
	    // The relative position at zero offset makes this div the reference box for positioned
	    // children, and the trailing quote closes the style attribute left open above.
	    write("position:relative;left:0px;top:0px; \" >");
	    exportElementList(tableCell.getChildren());
	    writeNewlineIndent();
	    outdent();
	    write("</div>");

	    writeNewlineIndent();

	    if (isTH)
	      write("</th>");
	    else {
	      write("</td>");
	    }
	    outdent();
	  }

	  private void writePageBounds(ExpRect rect) throws IOException {
	    writeStyleAttribute(rect);
	    writeRectDetails(rect);
	  }

}
