/*
 * Renders report results into a PDF through a PDFWriter: crosstab grids, pictures, user-defined
 * objects and shapes, plus extra drill-down pages and a table-of-contents outline. Positions come
 * from an offset stack of origins in report units. Each draw method converts unit coordinates to
 * points and adds offsetX and offsetY. Fills go to the writer at once, while shape borders are
 * queued in fillBorders as GeoBdrInfo records. drawDrillPages opens, draws and disposes one writer
 * page per drill name, and finishExport writes the outline and disposes the writer.
 */
package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExportUtil;
import jet.export.util.FontInfo;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.BitmapReader;
import jet.util.image.ImageResource;

public class ExportToPDF extends AbstractExporter implements PDFConstants
{
    /**
     * When false, drawUdo rasterizes renderer components into bitmaps; when true it paints them as
     * vector graphics straight into the writer's graphics context.
     */
    private final boolean           createFile;
    /**
     * Supplies the clipping, drill and table-of-contents switches read by drawUdo, drawDrillPages
     * and finishExport.
     */
    private final PDFParameter      pdfParameter;
    /**
     * Used by drawDrillPages to size each opened page and by drawUdo as the minimum size of the
     * vector graphics context.
     */
    private int                     canvasWidth, canvasHeight;
    private int                     imageCount = 1;
    private PDFWriter               pdfWriter;
    /**
     * GeoBdrInfo border records collected by drawShape instead of being drawn at once.
     */
    private Vector                  fillBorders;
    /**
     * Maps a drill name to its DSPage; drawDrillPages looks pages up here using the names in
     * drillNames.
     */
    private Hashtable               pagesByName;
    /**
     * Drill page names, in the order drawDrillPages appends the pages and pushes them as
     * bookmarks.
     */
    private Vector                  drillNames;
    private PDFCache                pdfCache;
    /**
     * Set to 0 while a drill page is being drawn and back to -1 after it, so -1 means no drill
     * page is in progress.
     */
    private int                     pageState = -1;
    private int                     borderWidth;
    /**
     * Stack of Offset origins: drawCrossTab pushes the crosstab origin for its children and pops
     * it afterwards, drawPicture and drawUdo read the top, and drawShape reads the bottom element.
     */
    private Stack                   offsetStack;
    /**
     * Added, in points, to coordinates already converted by convertUnitToPoint in drawCrossTab and
     * drawShape.
     */
    private int                     offsetX;
    private int                     offsetY;
    /**
     * Cleared by drawDrillPages before the drill pages are drawn.
     */
    private boolean                 whiteBackground;
    private String                  exportName;
    private boolean                 deletePending = false;
    // determine pdf max file size;
    public final int                maxSizeofPDF;

    /**
     * Draws a crosstab: first the cell fills and borders, then its child fields, all relative to
     * an origin pushed on offsetStack for the length of the call; the pushed Offset adds the
     * crosstab's x and its y from getY to the enclosing origin.
     */
    void drawCrossTab(DSCrossTab cross, int count, int yy) throws IOException,
        DocumentException, JRStopEngineException
    {
        getObjectBox(cross, count, yy);
        // Increments only the local copy, which the child fields then receive as their count.
        count++;  
        Offset curr = new Offset((Offset) offsetStack.peek(), cross.getX(), getY(cross, yy));
        offsetStack.push(curr);
        boolean hasBorder   = CCUtil.getBooleanPropertyByName(cross, "Hasborder");
        Color frameColor    = CCUtil.getColorPropertyByName(cross, "BorderColor");
        // Cell rectangles are stored from this start y, so it is subtracted to make them relative
        // to the crosstab origin.
        int yBase           = cross.getStartYPos();

        GridBoxes gridBoxes = new GridBoxes();

        Vector gridInfos    = cross.getGridInfos();
        // Walks rows and cells backwards; the first cell of the first row is skipped when it has
        // no children.
        for(int ii = gridInfos.size();--ii >= 0;)
        {
          Vector infoList = (Vector) gridInfos.elementAt(ii);
            for(int jj = infoList.size();--jj >= 0;)
            {
                CTGridInfo info = (CTGridInfo) infoList.elementAt(jj);
                if (ii == 0 && jj == 0 && info.getChildren().size() == 0)
                  continue;
                float left    = convertUnitToPoint(info.bgRect.x + curr.dx);
                float bottom  = convertUnitToPoint(info.bgRect.y - yBase + curr.dy);
                // Width and height are the difference of two converted edges rather than a
                // converted length, so two cells sharing an edge coordinate get the same point
                // value for it, whatever rounding the conversion does.
                float width   = convertUnitToPoint(info.bgRect.x + curr.dx + info.bgRect.width) - left;
                float height  = convertUnitToPoint(info.bgRect.y - yBase + curr.dy + info.bgRect.height) - bottom;
                // Cells with neither a border nor a fill produce no box.
                if(hasBorder || info.fillColor != null)
                    gridBoxes.add(new GridBox(left + offsetX, bottom + offsetY, width, height, info.fillColor));
            }
        }

        for(Enumeration gr = gridBoxes.groups.elements(); gr.hasMoreElements();)
        {
            Vector group   = (Vector) gr.nextElement();
            for(int ii = group.size();--ii >= 0;)
            {
                GridBox box = (GridBox) group.elementAt(ii);
                int    weight = 1;
                if(box.color != null)
                    pdfWriter.fillRect(box.x, weight / 2.0f + box.y, box.width, box.height, box.color);
                // The border is skipped where the frame color equals the cell fill, as it would
                // not show; each fill is painted before its border so the border lies on top.
                if (hasBorder && frameColor != null && !frameColor.equals(box.color))
                    pdfWriter.drawRect(box.x, weight / 2.0f + box.y, box.width, box.height - weight / 2.0f, weight, 1, frameColor);
            }
        }

        // Child fields are drawn after the grid so they cover it, and get yBase so they use the
        // same start y.
        Vector children = cross.getChildren();
        for(int ii = children.size(); --ii >= 0;)
        {
            DSField field = (DSField) children.elementAt(ii);
            drawField(field, count, yBase, null);
        }
        // Restores the enclosing origin; without it later objects would be placed relative to this
        // crosstab.
        offsetStack.pop();
    }

    void drawPicture(DSPicture pic, int count, int row)
    {
         // Only the local count is incremented before it is passed to getBoxInPoints.
         count++;
         Box box = getBoxInPoints(pic, (Offset) offsetStack.peek(), count, row);
         // box keeps the full frame for the borders, while bb is a copy that may be shrunk for the
         // image.
         Box bb = new Box(box.x, box.y, box.width, box.height);
         // BorderWidth is converted to pixels at 72 per inch, that is, to points.
         int lineSize = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(pic, "BorderWidth"), 72);
         boolean hasShadow = CCUtil.getBooleanPropertyByName(pic, "Shadow");
         int[] borderStyle = new int[4];
         int lineStyles = 0;
         // Reads the style of the four sides; a positive total means at least one side is styled,
         // and then the image is inset.
         for(int i = 4; --i >= 0; ) {
             borderStyle[i] = CCUtil.getIntPropertyByName(pic, BORDERLINENAME[i]);
             lineStyles += borderStyle[i];
         }
         DbBinary binary = CCUtil.getDbBinaryPropertyByName(pic, "ColumnName");
         // A null binary draws no image, but the borders and shadow below are still drawn.
         if (! binary.isNull())
         {
          byte[] stream = binary.get();
          int type = ((Integer) pic.getPropertyByName("MediaType").getObject()).intValue();
          if (stream != null) {
             // media type 2: detect the format from the header bytes
             if (type == 2)
             {
                 // If none of the three header patterns match, type stays 2, which no case
                 // handles, so no image is drawn.
                 if (stream[0] == 66 && stream[1] == 77)
                     type = 1;
                 else if (stream[0] == 71 && stream[1] == 73 && stream[2] == 70)
                     type = 4;
                 else if (stream[0] == -1 && stream[1] == -40 && stream[2] == -1 && stream[3] == -32)
                     type = 0;
             }
            switch (type)
            {   
                case 0:
                case 4:
                    // Types 0 and 4 are handed to the toolkit as encoded bytes.
                    Image image = PDFWriter.toolkit.createImage(stream);        
                      if (lineStyles > 0)
                        {
                        // Insets the image by the line size on every side; for a 100-point box
                        // with lineSize 2 the image starts 2 points in and is 96 wide.
                        bb.x += lineSize;
                        bb.y += lineSize;
                        bb.width -= lineSize << 1;
                        bb.height -= lineSize << 1;
                        }
                    // With a shadow the image is also reduced by shadow in width and height,
                    // keeping it clear of the shadow area.
                    drawImage(pic, image, bb.x, bb.y, hasShadow ? bb.width - shadow : bb.width, hasShadow ? bb.height - shadow : bb.height);
                    break;

                case 1:
                    // Type 1 is decoded by BitmapReader into a memory image source; a null reader
                    // draws nothing.
                    BitmapReader readetBMP = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(stream)));
                    if (readetBMP != null)
                    {
                      Image bmpImage = PDFWriter.toolkit.createImage(readetBMP.getMemImgSrc());
                      // Waits for the toolkit image to be produced before it is drawn.
                      ExportUtil.waitImage(bmpImage);
                      if (lineStyles > 0)
                      {
                        bb.x += lineSize;
                        bb.y += lineSize;
                        bb.width -= lineSize << 1;
                        bb.height -= lineSize << 1;
                       }
                      drawImage(pic, bmpImage, bb.x, bb.y, hasShadow ? bb.width - shadow : bb.width, hasShadow ? bb.height - shadow : bb.height);
                    }
                    break;
                }
            }
        }
        
       // Draw the border lines and the shadow
      if (lineStyles > 0)
        {
            Color lineColor = CCUtil.getColorPropertyByName(pic, "BorderColor");
            if (hasShadow) 
             {
                // The shadow flag is passed for all four sides, together with the ShadowColor
                // property.
                drawBorders(box, null, lineColor, lineSize, borderStyle, hasShadow, hasShadow, hasShadow, hasShadow, CCUtil.getColorPropertyByName(pic, "ShadowColor"), shadow);
              }
            else
              {
                drawBorders(box, null, lineColor, lineSize, borderStyle, false, false,false, false, null, shadow);
              }
        }
        else
        {
            if (hasShadow)
              {
                // With no styled side, drawBorders gets a null color, zero width and no styles,
                // leaving only the shadow settings.
                drawBorders(box, null, null, 0.0f, null, hasShadow, hasShadow, hasShadow, hasShadow, CCUtil.getColorPropertyByName(pic, "ShadowColor"), shadow);
               }
            else
               {
                drawBorders(box, null, null, 0.0f, null, false, false, false, false, null, shadow);
               }
        }
    }

    void drawUdo(JRVisiableResult udo, int count) throws IOException,
            DocumentException
    {
        Box box =
                getBoxInPoints(udo, (Offset) offsetStack.peek(), count, 0);
        // With clipping on, the writer state is saved so the clip to the object's box is undone by
        // restoreState at the end.
        if (pdfParameter.getClippingArea())
        {
            pdfWriter.saveState();
            pdfWriter.clip(box.x, box.y, box.width, box.height);
        }
        try
        {
            // The renderer class is named by the UDORenderName property and instantiated through
            // DynamicClassManager; a class that cannot be loaded or instantiated falls to the
            // empty catches below.
            JRObjectRender render =
                    (JRObjectRender) DynamicClassManager.getInstance().getClass((String)
                    udo.getPropertyByName("UDORenderName").getObject()).
                            newInstance();
            if (render != null)
            {
                render.setProperty(udo);
                // Hyperlink results draw their own text or image here; other objects are painted
                // by the renderer as a Component.
                if (udo instanceof JHyperLinkRslt)
                {
                    ImageResource image = udo.getImgResourceByPropertyName("displayImage");
                    Image img = image == null ? null : image.getImage();
                    if (img == null)
                    {
                        ExportTextStyle style = getTextStyle(udo);
                        // Link text is underlined in its own foreground color.
                        style.setUnderline(true, 1, style.foreColor);
                        Box bb = new Box(box.x, box.y, box.width, box.height);

                        Color oldBground = (Color) udo.getPropertyByName("background").getObject();

                        // The background fill is drawn before the lines so the text lies on it.
                        if(oldBground != null)
                            pdfWriter.fillRect(box.x, box.y, box.width, box.height, oldBground);

                        List lines = ((JHyperLinkRslt)udo).getLines();
                        // Each line carries its own offset in units, converted to points and added
                        // to the box origin.
                        for (int j = 0; j < lines.size(); j++)
                        {
                            float x = bb.x +
                                convertUnitToPoint(((JHyperlinkLineInfo)lines.get(j)).getX());
                            float y = bb.y +
                                convertUnitToPoint(((JHyperlinkLineInfo)lines.get(j)).getY());
                            String lineItem = ((JHyperlinkLineInfo)lines.get(j)).getLine();
                            ExportText text = new ExportText(lineItem, x,  y, style);
                            drawText(text);
                        }
                    }
                    else
                        if (img != null)
                        {
                            drawImage(udo, img, box.x, box.y, box.width, box.height);
                        }

                    try
                    {
                        boolean enableLink = true;
                        // A missing EnableHyperlinkOnPDF property leaves the link enabled; only
                        // the first hyperlink of the object is linked, over its whole box.
                        if (udo.getPropertyByName("EnableHyperlinkOnPDF") != null)
                        {
                            enableLink = CCUtil.getBooleanPropertyByName(udo, "EnableHyperlinkOnPDF");
                        }
                        if (enableLink)
                        {
                            pdfWriter.drawURLLink(((HtmlGeneratable)udo).getHyperLinks()[0], box.x, box.y, box.width, box.height);    
                        }                                 
                    } catch (Exception ex)
                    {
                        // Any failure while adding the link is logged, when error logging is on,
                        // and the export goes on.
                        if(JRLog.isError(2))
                            JRLog.error(2, 2401005, ex);
                    }
                }
                else
                {
                  // The renderer is sized to the object's bounds in units before it paints.
                  Rectangle r = udo.getBounds();
                  ((Component)render).setBounds(r);
                  if (! createFile)
                  {
                    // Without a file, the component is painted into a white RGB bitmap of its
                    // bounds, which drawImage then places in the box.
                    Image img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
                    Graphics g = img.getGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, r.width, r.height);
                    g.setClip(0,0,r.width,r.height);
                    ((Component) render).paint(g);
                    g.dispose();
                    drawImage(udo, img, box.x, box.y, box.width, box.height);
                  }
                  else
                  {
                    // When writing a file, the component paints vector graphics into the writer;
                    // the context is at least the canvas size in each dimension.
                    Graphics2D g = pdfWriter.getGraphics(canvasWidth > r.width ? (float) canvasWidth : r.width, canvasHeight > r.height ? (float) canvasHeight : r.height);
                    AffineTransform at = new AffineTransform();
                    // The scale maps units to points, and the translation, applied inside the
                    // scaled space, is the box origin converted back to units; with a resolution
                    // of 96, box.x of 72 points gives a translation of 96 units, which the 0.75
                    // scale returns to 72 points.
                    at.scale(72.0f/Unit.getResolution(),72.0f/Unit.getResolution());
                    at.translate(box.x*Unit.getResolution()/72.0f,box.y*Unit.getResolution()/72.0f);
                    g.setTransform(at);
                    g.setClip(0,0,r.width,r.height);
                    ((Component) render).paint(g);
                    g.dispose();
                  }
                }
            }
        }
        // a renderer that cannot be loaded draws nothing
        catch (ClassNotFoundException ec)
        {
        }
        catch (InstantiationException ei)
        {
        }
        catch (IllegalAccessException ea)
        {
        }
        // Pairs with the saveState above when clipping is on.
        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();
    }

    /**
     * Keyed by the template of a result, so objects sharing a template share one style object.
     */
    private HashMap textStyleCache = new HashMap();

    private ExportTextStyle getTextStyle(JRVisiableResult template)
    {
        DSTemplatible obj = template.getTemplate();
        Object style = textStyleCache.get(obj);
        if (style != null)
        {
            return (ExportTextStyle) style;
        }

        // Bit 1 marks bold and bit 2 italic, so a bold italic font gets 3.
        int styleType = 0;
        FontInfo fi = pdfCache.getUdoFontInfo(template);

        // The font size from the font info is scaled before the PDFFont is built.
        float fontSize = scaleFontSize(fi.getFontSize());
        String fontName = fi.getFontName();
        int fontHW = 0;

        boolean resizable =
                ((Boolean) template.getPropertyByName("fontBold").getObject()).
                booleanValue();
        if (resizable)
        {
            styleType |= 1;
        }
        if (((Boolean) template.getPropertyByName("fontItalic").getObject()).
            booleanValue())
        {
            styleType |= 2;
        }
        Color foreColor =
                (Color) template.getPropertyByName("foreground").getObject();

        PDFFont font = new PDFFont(fontName, styleType, fontSize);
        boolean isEmbedded = isEmbeddedFont(fontName);
        ExportTextStyle exportStyle =
                new ExportTextStyle(foreColor, font, isEmbedded);

        // A style whose color, italic or bold can be changed by a formula may differ per object,
        // so it is returned without being cached.
        if(CCUtil.isChangeByFormularProperty(template, "foreground") ||
           CCUtil.isChangeByFormularProperty(template, "fontItalic") ||     
           CCUtil.isChangeByFormularProperty(template, "fontBold"))
            return exportStyle;

        // It is also left uncached when the font info says it cannot be cached.
        if(fi.isCanBeCache())
            textStyleCache.put(obj, exportStyle);
        return exportStyle;
    }

    void drawShape(DSShape shape, int xx)
    {
        // Shapes with no region draw nothing.
        Rectangle region = (new DSShapeRegion(shape, false)).getShapeRegion();
        if(region == null)
            return;

        // Uses the bottom offset of the stack, not the current top, and adds xx to the x position.
        Offset curr    = (Offset) offsetStack.elementAt(0);
        float  xBase   = convertUnitToPoint(region.x + curr.dx + xx) + offsetX;
        float  yBase   = convertUnitToPoint(region.y + curr.dy) + offsetY;
        float  width   = convertUnitToPoint(region.width);
        float  height  = convertUnitToPoint(region.height);
        Color borderColor  = null;
        Color fillColor    = null;
        float lineWidth    = 0;
        int  lineStyle     = 0;
        int  type          = shape.getObjectType();

        // 22: line
        if(type != 22)
        {
            borderColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
            fillColor   = CCUtil.getColorPropertyByName(shape, "Background");
            lineStyle   = CCUtil.getIntPropertyByName(shape, "BorderStyle");
            lineWidth = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(shape, "BorderWidth"), 72); 
            // a filled shape with a border is drawn inside its border
            if(lineWidth > 0 && lineStyle != 0 && fillColor != null)
            {
                // With lineWidth 3 the shape moves in by 1 point (3 >> 1) and shrinks by 3 in each
                // dimension.
                xBase += ((int) lineWidth) >> 1;
                yBase += ((int) lineWidth) >> 1;
                width -= lineWidth;
                height -= lineWidth;
            }
        }
        else
        {
            fillColor   = null;
            borderColor = CCUtil.getColorPropertyByName(shape, "LineColor");
            // A line's width is converted with convertUnitToPoint, unlike the BorderWidth of the
            // other shapes.
            lineWidth   = convertUnitToPoint(CCUtil.getFloatPropertyByName(shape, "LineWidth"));
            lineStyle   = CCUtil.getIntPropertyByName(shape, "LineStyle");
        }

        if(type == 22)
        {
            // Lines are stored with their end point, x plus width and y plus height, rather than a
            // size, and are always queued with no fill.
            fillBorders.addElement(new GeoBdrInfo(xBase, yBase, xBase + width, yBase + height,
                                                  type, borderColor, lineWidth, lineStyle, -1, -1, -1));
        }
        else if(type == 23) // rectangle
        {
            if(fillColor != null)
                pdfWriter.fillRect(xBase, yBase, width, height, fillColor);
            // A border is queued only with a nonzero style, a color, and a color different from
            // the fill.
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                fillBorders.addElement(new GeoBdrInfo(xBase, yBase, width, height, type, borderColor,
                                                      lineWidth, lineStyle, -1, -1, -1));
            }
        }
        else if(type == 20) // rounded rectangle
        {
            // CornerFactor in pixels is used for both corner arc dimensions and stored with the
            // border.
            int angle = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(shape, "CornerFactor"));
            if(fillColor != null)
                pdfWriter.fillRoundRect(xBase, yBase, width, height, angle, angle, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                fillBorders.addElement(new GeoBdrInfo(xBase, yBase, width, height, type,
                                                      borderColor, lineWidth, lineStyle, angle, -1, -1));
            }
        }
        else if(type == 19) // ellipse
        {
            if(fillColor != null)
                pdfWriter.fillOval(xBase, yBase, width, height, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                fillBorders.addElement(new GeoBdrInfo(xBase, yBase, width, height, type, borderColor,
                                                      lineWidth, lineStyle, -1, -1, -1));
            }
        }
        else if(type == 18) // arc
        {
            // Start and arc angles are passed as read, to both the fill and the queued border.
            int startAngle = CCUtil.getIntPropertyByName(shape, "StartAngle");
            int extendAngle = CCUtil.getIntPropertyByName(shape, "ArcAngle");
            if(fillColor != null)
                pdfWriter.fillArc(xBase, yBase, width, height, startAngle, extendAngle, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                fillBorders.addElement(new GeoBdrInfo(xBase, yBase, width, height, type,
                                                      borderColor, lineWidth, lineStyle, -1, startAngle, extendAngle));
            }
        }
    }

    // Appends the drill-down pages to the document.
    private void drawDrillPages(Stack bookmarkStack, Color background) throws
            IOException, DocumentException, JRStopEngineException, OutOfSpaceException
    {
        // Drill pages are appended only when drill is enabled, names exist and _commuList has
        // exactly one entry.
        if (pdfParameter.hasDrill() && drillNames.size() > 0)
        {
            if (_commuList.length == 1)
            {
                whiteBackground = false;
                for (int i = 0; i < drillNames.size(); i++)
                {
                    // pageState is 0 only while this drill page is drawn.
                    pageState = 0;
                    String drillName = (String) drillNames.elementAt(i);
                    DSPage page = (DSPage) pagesByName.get(drillName);
                    // Each page is initialised and begun under its drill name, then the writer is
                    // opened with the canvas size, the page drawn and the writer disposed, in that
                    // order.
                    initPage(page);
                    beginPage(drillName);
                    pdfWriter.open(new Dimension(canvasWidth, canvasHeight),
                                   background);
                    drawPage(page);
                    pdfWriter.dispose();
                    // The name is pushed for the bookmark after the page is complete.
                    bookmarkStack.push(drillName);
                    pageState = -1;
                }
            }
        }
    }


    private void finishExport() throws NumberFormatException,
            OutOfSpaceException, IOException
    {    
        // The outline is written only when a TOC is requested, _commuList has one entry and
        // maxSizeofPDF is -1.
        if(pdfParameter.hasToc() && _commuList.length == 1 && maxSizeofPDF == -1)
        {
            String javaVersion = System.getProperty("java.version");
            // Parses up to the first three characters of java.version as a number: "1.8.0" gives
            // 1.8 and "11.0.2" gives 11, both above 1.29, while "1.2" goes to the trace; a prefix
            // that does not parse throws the declared NumberFormatException.
            if (Float.valueOf(javaVersion.substring(0, Math.min(3, javaVersion.length()))).floatValue() > 1.29f)
            {
                final DSTOC toc = _commu.getDSTOC(); 
                // A missing TOC writes no outline.
                if (toc != null)
                {
                   pdfWriter.writeOutline(toc.getTOCNode());
                }
            }
            else
            {
                if(JRLog.isTrace(3))
                    JRLog.trace(3, 3401003);
            }
        }
        // The writer is disposed whether or not an outline was written.
        if(pdfWriter != null)
            pdfWriter.dispose();
    }

    String ensurePdfExtension(String name)
    {
        // The check is case sensitive: "report" becomes "report.pdf" and "report.PDF" becomes
        // "report.PDF.pdf".
        return name.endsWith(".pdf") ? name : name + ".pdf";
    }
}
