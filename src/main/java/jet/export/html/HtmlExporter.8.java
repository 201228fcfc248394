package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.JRInterruptedException;

public class HtmlExporter extends AbstractExporter {
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
    protected Map _imgPool = new HashMap<>();
    protected HtmlParameter _params;
    protected int _pageNum = 0;
    private int counter = 0;
    ImageEngine imageEngine;
    HtmlExportCache exportCache;
    private Hashtable canBeDrillDown = new Hashtable<>();
    private String comInit = ".tmp";
    private long convertUnitToPixel = 0L;

    private int createFile = 0;

    protected int comPageCount = 0;

    Map createMapLink = new HashMap<>();
    HashMap createUserLink = new HashMap<>();

    boolean drawContainerFooter = false;

    String[] drawDSContainerHeader = {"default", "rect", "circle", "poly"};
    private boolean drawFirstButton = false;
    int drawLastButton = 0;

    HashMap drawObjectShadow = new HashMap<>();

    Map drawPageNavigator = new HashMap<>();

    Map drawPageNumber = new HashMap<>();

    Map drawPriorButton = new HashMap<>();

    HashMap elementAt = new HashMap<>();

    int encode = 0;
    private int equals;

    // Writes a cross tab as an HTML table, one cell per grid info.
    void drawFirstButton(DSCrossTab crosstab) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (!exportCache.isExport(crosstab)) {
            return;
        }

        ExpRect crosstabSize = new ExpRect();
        String crosstabPos = setRect(crosstab, crosstabSize, true, true);
        String tableStyle = getStyleID(crosstab);
        writeRectCSS(tableStyle, crosstabSize, null);
        write("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + tableStyle + "\"");
        comInit(crosstabSize);

        if (crosstabPos != null) {
            write(crosstabPos);
        }
        // The closing quote ends the attribute value opened by the earlier writes. crosstabPos,
        // when present, is written inside that value.
        write("position:absolute;\" ");
        write(getHtmlAttribute(crosstab, "Summary"));
        write(getObjectAttributes(crosstab));
        write(">");

        List gridInfos = crosstab.getGridInfos();
        for (int j = 0; j < gridInfos.size(); j++) {
            indent();

            write("<tr>");
            List list = (List) gridInfos.get(j);
            for (int k = 0; k < list.size(); k++) {
                CTGridInfo gi = (CTGridInfo) list.get(k);
                // The top-left grid cell becomes an empty header cell with its spans, and neither
                // its children nor a style are written.
                if (j == 0 && k == 0) {

                    indent();
                    write("<th colspan=\"" + gi.getColSpan() + "\" rowspan=\"" + gi.getRowSpan() + "\"></th>");
                    outdent();
                } else {
                    ExpRect rect = new ExpRect(convertUnitToPixel(gi.bgRect.x), convertUnitToPixel(gi.bgRect.y), convertUnitToPixel(gi.bgRect.width), convertUnitToPixel(gi.bgRect.height));

                    // A cell too small to see writes no th or td at all, so that row has one cell
                    // fewer.
                    if (isInvisibleRectSize(rect)) {
                        continue;
                    }
                    boolean hasBorder = hasBooleanProperty(crosstab, "Hasborder");
                    Color borderColor = getColorProperty(crosstab, "BorderColor");
                    if (hasBorder) {
                        rect.setBorderStyle(1, borderColor, 1);
                    }
                    if (gi.fillColor != null) {
                        rect.setBgColor(gi.fillColor);
                    }
                    // The class name is built from pixel size and background colour, so cells that
                    // match share one class. A 80 by 20 cell is named "c80X20" followed by its
                    // colour string.
                    String cssStyle = "c" + rect.getWidth() + "X" + rect.getHeight() + HtmlUtil.getColorString(rect.getBgColor());
                    writeRectCSS(cssStyle, rect, null);
                    indent();
                    boolean isHeader = false;
                    // grid types 1 and 2 are written as header cells
                    if (gi.type == 1 || gi.type == 2) {
                        isHeader = true;
                        write("<th ");
                    } else {
                        isHeader = false;
                        write("<td ");
                    }
                    List children = gi.getChildren();
                    // Only the first child supplies the cell's scope, abbr, axis and headers
                    // attributes.
                    if (children.size() > 0) {
                        // for header && scope attr
                        JRObjectResult child = (JRObjectResult) gi.getChildren().get(0);
                        writeTableCellAttributes(child);
                    }
                    int colSpan = gi.getColSpan();
                    int rowSpan = gi.getRowSpan();
                    // A span of 1 is left out because it is the HTML default.
                    if (colSpan > 1) {
                        write(" colspan=\"" + colSpan + "\" ");
                    }
                    if (rowSpan > 1) {
                        write(" rowspan=\"" + rowSpan + "\" ");
                    }
                    write(" class=\"" + cssStyle + "\">");
                    indent();
                    write("<div ");
                    comPageCount(rect);
                    // Relative positioning makes the cell's top-left corner the origin for
                    // absolutely positioned content inside it.
                    write("position:relative;left:0px;top:0px;\" >");
                    Vector childf = gi.getChildren();
                    for (int kkk = 0; kkk < childf.size(); kkk++) {
                        // Every child is cast to DSField, so a child of any other type throws
                        // ClassCastException.
                        DSField ds = (DSField) childf.elementAt(kkk);
                        createFile(ds);
                    }
                    writeNewlineIndent();
                    outdent();
                    write("</div>");
                    writeNewlineIndent();
                    if (isHeader) {
                        write("</th>");
                    } else {
                        write("</td>");
                    }
                    outdent();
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

    protected void writeTableCellAttributes(JRObjectResult result) throws IOException {
        write(getObjectAttributes(result));
        write(getHtmlAttribute(result, "Scope"));
        write(getHtmlAttribute(result, "Abbr"));
        write(getHtmlAttribute(result, "Axis"));
        write(getHtmlAttribute(result, "Headers"));
    }

    // Writes a cross tab as positioned cell backgrounds followed by its fields.
    void drawLastButton(DSCrossTab crosstab) throws IOException, JRStopEngineException, OutOfSpaceException {
        drawDSContainerHeader(crosstab);
        boolean hasBorder = hasBooleanProperty(crosstab, "Hasborder");
        Color borderColor = getColorProperty(crosstab, "BorderColor");

        List gridInfos = crosstab.getGridInfos();
        for (int j = 0; j < gridInfos.size(); j++) {
            indent();

            List list = (List) gridInfos.get(j);
            int sz = list.size();
            for (int k = 0; k < sz; k++) {
                CTGridInfo gi = (CTGridInfo) list.get(k);
                // The top-left cell is skipped only when it has no children; otherwise it is drawn
                // like any other cell.
                if ((j == 0 && k == 0) && gi.getChildren().size() == 0) {
                    continue;
                }
                // Only cells with a border or a fill get a background box. Other cells show up
                // only through the fields written after this loop.
                if (hasBorder || gi.fillColor != null) {
                    ExpRect rect = new ExpRect(convertUnitToPixel(gi.bgRect.x), convertUnitToPixel(gi.bgRect.y), convertUnitToPixel(gi.bgRect.width), convertUnitToPixel(gi.bgRect.height));
                    if (isInvisibleRectSize(rect)) {
                        continue;
                    }
                    // Unlike the table form, a border here also needs a border colour.
                    if (hasBorder && borderColor != null) {
                        rect.setBorderStyle(1, borderColor, 1);
                    }
                    if (gi.fillColor != null) {
                        rect.setBgColor(gi.fillColor);
                    }
                    String cssStyle = "c" + rect.getWidth() + "X" + rect.getHeight() + HtmlUtil.getColorString(rect.getBgColor());
                    _imgPool(cssStyle, rect, null, null, null, false);
                    // Each box is closed straight away, so the fields below are not nested inside
                    // it.
                    drawContainerFooter();

                }
            }
            outdent();
        }
        // Fields come after every background box in document order.
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            DSField ds = (DSField) children.elementAt(i);
            createFile(ds);
        }
        drawContainerFooter();
    }

    protected void drawCrosDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
        String posAttr = "";

        ExpRect rect = new ExpRect();
        String rctAttr = setRect(container, rect, true, true);
        String objAttr = getObjectAttributes(container);
        // The z-index is one above drawLastButton, so the starting value 0 gives "z-index:1;".
        String tmp = "z-index:" + (drawLastButton + 1) + ";";
        posAttr += rctAttr + tmp;
        _imgPool(getStyleID(container), rect, posAttr, null, objAttr, false);
    }

    int drawNavigationHrefTag = -1;

    public final static int IMAGETYPE_ERROR = -1;
    public final static int IMAGETYPE_GIF = 4;

    public final static int IMAGETYPE_JPG = 0;
    public final static int IMAGETYPE_PNG = 3;

    void drawNavigationHrefTag(DSTable table) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportContainer(table);
    }

    void drawNavigatorButton(DSTextObj prgObj) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportContainer(prgObj);
    }

    void drawNextButton(DSSubReport sub) throws IOException, JRStopEngineException, OutOfSpaceException {
        // An invisible subreport writes nothing.
        if (isInvisibleSubReport(sub)) {
            return;
        }
        exportContainer(sub);
    }

    void drawObjectShadow(DSPicture dsp) throws IOException, JRStopEngineException, OutOfSpaceException {
        ImageInfo imageInfo = imageEngine.getImage(true, true, dsp);
        Image image = imageInfo.getImage();
        // A missing image is only traced, and drawing carries on with a null image.
        if (image == null && JRLog.isTrace(3)) {
            JRLog.trace(3, 2400103, dsp);
        }

        elementAt(dsp, image, imageInfo);
    }

    private void drawPageNavigator(DSColumn col) throws IOException {
        ExpRect rect = new ExpRect();
        String rctAttr = setRect(col, rect, true, true);
        if (isInvisibleRectSize(rect)) {
            return;
        }
        _pageNum(getStyleID(col), rect, rctAttr, null, null, false);
        exportNewTableWith_2008horizontal();
    }

    // Writes a user defined object, either as its own HTML or as a rendered image with an image map.
    void drawPageNumber(JRVisiableResult vr) throws IOException {
        // Objects that implement HtmlGeneratable may supply their own markup. When toHTML returns
        // null, they fall back to the rendered image like other objects.
        boolean isV2 = vr instanceof HtmlGeneratable;
        String html = null;
        if (isV2) {

            html = ((HtmlGeneratable) vr).toHTML();
        }

        Rectangle rect = getPixelBounds(vr);
        ExpRect er = new ExpRect((int) rect.getX(), getY(vr), (int) rect.getWidth(), (int) rect.getHeight());
        if (isInvisibleRectSize(er)) {
            return;
        }
        String toolTipText = getStringPropertyByName(vr, "toolTipText");
        String attr = "";
        // An empty tooltip adds no title attribute.
        if (toolTipText != null && !toolTipText.equals("")) {
            attr = " title=\"" + escapeAttribute(toolTipText) + "\" ";
        }
        if (isV2) {
            if (html != null) {

                int fontSize = exportCache.getUdoFontInfo(vr).getFontSize();
                // The font size from the export cache goes before the object's own style.
                String fontSizeAttr = "font-size:" + fileUpdated(fontSize);
                _imgPool(getStyleID(vr), er, fontSizeAttr + ((HtmlGeneratable) vr).getStyle(), null, attr, false);
                indent();
                write(html);
            } else {
                _imgPool(getStyleID(vr), er, null, null, attr, false);
                indent();
            }
        } else {
            String objectAttr = getObjectAttributes(vr);
            String externalStyle = "" + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
            _imgPool(getStyleID(vr), er, externalStyle, null, objectAttr, false);
            indent();
        }
        // Without HTML, the class named by UDORenderName paints into an ARGB image the size of the
        // pixel bounds.
        if (html == null) {

            Image image = null;
            String[] hyperLinks = null;
            String[] hreflang = null;
            String[] accesskeys = null;
            Rectangle[] rectangles = null;
            String alt = getHtmlAttribute(vr, "Alt");
            try {
                JRObjectRender jo = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) vr.getPropertyByName("UDORenderName").getObject()).newInstance();
                if (jo != null) {
                    jo.setProperty(vr);
                    ((Component) jo).setBounds(rect);
                    // Bounds under one pixel return before painting, since BufferedImage rejects a
                    // zero or negative size.
                    if (rect.width < 1 || rect.height < 1) {
                        return;
                    }
                    image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = ((Image) image).getGraphics();
                    ((Component) jo).paint(g);
                    g.dispose();
                    String objectAttr = getObjectAttributes(vr);
                    // The map name is the style ID, an underscore and the object's hash code. The
                    // map element written below builds the same string, so the two must change
                    // together.
                    objectAttr = objectAttr + " usemap=\"#" + getStyleID(vr) + "_" + vr.hashCode() + "\"";
                    String usemap = "";
                    objectAttr += alt;
                    if (_params.isSect508Html()) {
                        String longdesc = getHtmlAttribute(vr, "Longdesc");
                        objectAttr += longdesc;
                    }
                    String externalStyle = usemap + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
                    exportMapArea(image, 0, 0, rect.width, rect.height, IMAGETYPE_PNG, null, externalStyle, null, objectAttr);
                    if (isV2) {

                        rectangles = ((HtmlGeneratable) vr).getHyperLinkAreas();
                        boolean enableLink = true;
                        // Links are gathered only when EnableHyperlinkOnHTML is absent or true.
                        if (vr.getPropertyByName("EnableHyperlinkOnHTML") != null) {
                            enableLink = (Boolean) vr.getPropertyByName("EnableHyperlinkOnHTML").getObject();
                        }
                        if (enableLink) {
                            hyperLinks = ((HtmlGeneratable) vr).getHyperLinks();

                            if (vr instanceof JHyperLinkRslt) {
                                hreflang = ((JHyperLinkRslt) vr).getHreflangs();
                                accesskeys = ((JHyperLinkRslt) vr).getAccesskeys();
                            }
                        }
                    }
                }
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {

                    JRLog.error(2, "html JRInterruptedException", e);
                }
                throw e;
            } catch (Exception e) {

                if (JRLog.isError(2)) {
                    JRLog.error(2, 2400104, vr, e);
                }
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].noteError(Thread.currentThread(), e, 1, "");
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            // The map is written only when both link areas and links are present. The number of
            // areas is the shorter of the two arrays.
            if (rectangles != null && hyperLinks != null) {
                writeNewlineIndent();
                writeBuffer(sb.append("<map name=\"").append(getStyleID(vr) + "_" + vr.hashCode()).append("\">"));
                for (int i = 0; i < rectangles.length && i < hyperLinks.length; i++) {
                    StringBuffer buf = new StringBuffer();
                    indent();
                    buf.append("<area ");
                    if (hyperLinks[i] != null && hyperLinks[i].length() > 0) {
                        buf.append("href=\"").append(escapeAttribute(hyperLinks[i])).append("\"");
                    }
                    String hr = hreflang != null ? hreflang[i] : null;
                    if (hr != null && !hr.equals("")) {
                        buf.append(" hreflang=\"").append(escapeAttribute(hr)).append("\" ");
                    }
                    String key = accesskeys != null ? accesskeys[i] : null;
                    if (key != null && !key.equals("")) {
                        buf.append(" accesskey=\"").append(escapeAttribute(key)).append("\" ");
                    }
                    buf.append(" title=\"").append(hyperLinks[i] == null ? null : escapeAttribute(hyperLinks[i]));
                    if (toolTipText != null && toolTipText.length() != 0) {
                        buf.append("\" alt=\"").append(escapeAttribute(toolTipText) + "\" ");
                    } else {
                        buf.append("\"" + alt + " ");
                    }
                    // Coords give inclusive corners, so a rectangle at x 10 with width 30 ends at
                    // 39. The target value gets an underscore in front, so "blank" becomes
                    // "_blank".
                    buf.append(" shape=\"rect\" coords=\"").append(rectangles[i].x).append(',').append(rectangles[i].y).append(',').append(rectangles[i].x + rectangles[i].width - 1).append(',').append(rectangles[i].y + rectangles[i].height - 1).append("\" target=\"_").append(escapeAttribute(String.valueOf(vr.getPropertyByName("target").getObject()))).append("\">");
                    writeBuffer(buf);
                    outdent();
                    writeNewlineIndent();
                }
                write("</map>");
            }
        }
        outdent();
        writeNewlineIndent();
        drawContainerFooter();
    }

    /**
     * The five characters that could end or break a quoted attribute are escaped, so "a<b" becomes
     * "a&lt;b". A null argument throws NullPointerException.
     */
    private static String escapeAttribute(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The rotation comes from the Rotation property of a picture or from a RenderImage or
     * RenderRank. Any non-zero value, negative included, counts as rotated, and other types are
     * never rotated.
     */
    public boolean isRotation(Object ro) {
        double rotation = 0;
        if (ro instanceof DSPicture) {
            rotation = CCUtil.getIntPropertyByName((DSPicture) ro, "Rotation");
        } else {

            if (ro instanceof RenderImage) {
                rotation = ((RenderImage) ro).getRotation();
            } else

            if (ro instanceof RenderRank) {
                rotation = ((RenderRank) ro).getRotation();
            }
        }
        if (rotation != 0) {
            return true;
        }
        return false;
    }

    boolean drawNavigatorButton = true;

    // Writes an image based object (picture, map, chart) inside an absolutely positioned div.
    private void drawPriorButton(JRVisiableResult vr, Image image, ImageInfo imageInfo, Rectangle ir, int type, int bLayer, int pBottom) throws IOException, JRStopEngineException, OutOfSpaceException {
        int x = (int) ir.getX();
        int y = (int) ir.getY();
        int w = (int) ir.getWidth();
        int h = (int) ir.getHeight();

        // JPG is the default. Maps and geo maps take the type from the image info, and charts take
        // it from the export parameters.
        int imageType = IMAGETYPE_JPG;
        String imgName = null;
        String usemap = null;

        int hashCode = 0;
        if (vr instanceof DSMap) {

            usemap = ((DSMap) vr).getName();
            imageType = imageInfo.getType();
            hashCode = ((DSMap) vr).hashCode();
        } else if (vr instanceof DSChartPlatform) {
            usemap = getChartMapName(image);
            imageType = _params.getExportImageType();
        } else if (vr instanceof DSGeoMap) {

            usemap = "NotSpDStype";
            imageType = imageInfo.getType();
        }
        String id = getStyleID(vr);
        // The outer div clips at the object's bounds, and its z-index is the type argument.
        this.write("<div style=\"position:absolute;overflow:hidden;" + "left:" + x + "px;" + "top:" + y + "px;" + "height:" + h + "px;" + "width:" + w + "px;" + "z-index:" + type + ";" + "\">");
        boolean userLink = false;
        if (vr instanceof DSPicture) {
            userLink = createUserLink(vr);
        }
        // wx and wy hold the image size in pixels. A picture uses the position and size from its
        // image info, and a picture with no image fills the whole box from 0,0.
        int wx = 0, wy = 0;
        if (vr instanceof DSPicture) {
            image = imageInfo.getImage();
            x = convertUnitToPixel(imageInfo.getX());
            y = convertUnitToPixel(imageInfo.getY());
            imageType = imageInfo.getType();
            wx = convertUnitToPixel(imageInfo.getWidth());
            wy = convertUnitToPixel(imageInfo.getHeight());
            if (image == null) {
                x = 0;
                y = 0;
                wx = w;
                wy = h;
                imgName = null;
            } else {

                imgName = getDSPictureImgID(vr, image);
            }
        } else if (vr instanceof DSMap || vr instanceof DSChartPlatform || vr instanceof DSGMap) {

            x = 0;
            y = 0;
            wx = w;
            wy = h;
        } else {
            Dimension dimension = new Dimension(imageInfo.getWidth(), imageInfo.getHeight());
            wx = convertUnitToPixel((int) dimension.getWidth());
            wy = convertUnitToPixel((int) dimension.getHeight());
        }
        String externalStyle = "class=\"" + id + "\"";
        if (usemap != null) {
            if (vr instanceof DSChartPlatform) {

                externalStyle += " usemap=\"#" + usemap + "\"";
            } else {

                // Maps and geo maps both reach this branch. A geo map never sets hashCode, so it
                // always points at "#Map0".
                externalStyle += " usemap=\"#Map" + hashCode + "\"";
            }
        }
        String script = "";
        externalStyle += getHtmlAttribute(vr, "Alt");
        String objectAttr = externalStyle + getObjectAttributes(vr);
        if (_params.isSect508Html()) {
            objectAttr += getHtmlAttribute(vr, "LongDesc");
        }
        // externalStyle is rebuilt here, so the class, usemap and alt now appear only in
        // objectAttr.
        externalStyle = script + nullToEmpty(CCUtil.getStringPropertyByName(vr, "ExternalStyle"));
        this.indent();
        // bLayer and pBottom shift the image inside the div; elementAt passes 0 for both.
        exportMapArea(image, x + bLayer, y + pBottom, wx, wy, imageType, imgName, externalStyle, null, objectAttr);
        // The anchor is closed only when createUserLink reported a link.
        if (userLink) {
            this.outdent();
            this.writeNewlineIndent();
            write("</a>");
        }
        this.outdent();
        this.writeNewlineIndent();
        if (vr instanceof DSChartPlatform) {
            Vector list = ((DSChartPlatform) vr).getChildren();
            Object element = null;
            for (int i = 0; i < list.size(); i++) {
                JRObjectResult o = (JRObjectResult) list.elementAt(i);
                switch(o.getObjectType()) {

                    // chart coordinate paper
                    case 72:
                        DSChartCoordinatepaper dsc = (DSChartCoordinatepaper) o;
                        int wax = convertUnitToPixel(dsc.getX());
                        int way = convertUnitToPixel(dsc.getY());
                        int waw = convertUnitToPixel(dsc.getWidth());
                        int wah = convertUnitToPixel(dsc.getHeight());
                        // This flag is set for every coordinate paper, org chart or not, so the
                        // last paper in the list decides its value.
                        drawNavigatorButton = CCUtil.getBooleanPropertyByName(dsc, "Interactive");
                        // For org charts, each coordinate paper gets its own clipped div, and its
                        // type 77 text boxes are passed to canBeDrillDown inside it.
                        if (((DSChartPlatform) vr).isORGChart()) {
                            write("<div style=\"position:absolute; overflow:hidden;left:" + wax + "px;top:" + way + "px;width:" + waw + "px;height:" + wah + "px;\" >\n");
                            Vector vec = ((DSChartCoordinatepaper) list.elementAt(i)).getChildren();
                            List textBoxList = new ArrayList();
                            for (int j = 0; j < vec.size(); j++) {
                                JRObjectResult jro = (JRObjectResult) vec.elementAt(j);
                                // text box
                                if (jro.getObjectType() == 77) {
                                    canBeDrillDown((DSTextBox) jro);
                                }
                            }
                            write("</div>\n");
                        }
                        break;
                    default:
                }
            }
        }
        write("</div>");
    }

    // Draws an image based object at its pixel bounds, shifted by the parent's border width.
    private void elementAt(JRVisiableResult vr, Image image, ImageInfo imageInfo) throws IOException, JRStopEngineException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(vr);
        // The object is moved left and up by the values of equals and encode. Each is the parent's
        // left border width when the parent is a visible result, and 0 otherwise.
        rect.setBounds((int) rect.getX() - equals(vr), getY(vr) - encode(vr), (int) rect.getWidth(), (int) rect.getHeight());
        // The layer passed on comes from createMapLink, and there is no extra offset inside the
        // div.
        drawPriorButton(vr, image, imageInfo, rect, createMapLink(vr), 0, 0);
    }

    private int encode(JRVisiableResult vr) {

        if (vr.getParent() instanceof JRVisiableResult) {

            return getLeftBorderWidth((JRVisiableResult) vr.getParent());
        }
        return 0;
    }

    private int equals(JRVisiableResult vr) {
        if (vr.getParent() instanceof JRVisiableResult) {
            return getLeftBorderWidth((JRVisiableResult) vr.getParent());
        }
        return 0;
    }

    HashMap drawNextButton = new HashMap();
}
