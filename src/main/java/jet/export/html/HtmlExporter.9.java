package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.FontInfo;
import jet.util.FontSets;

/**
 * 导出HTML的exporter。
 */
public class HtmlExporter extends AbstractExporter {
    /**
     * 导航栏的高度
     * Height of the navigation bar
     */
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

    protected Map _imgPool = new HashMap();

    /**exporter 参数*/
    protected HtmlParameter _params;

    protected int _resolution = -1;

    /**存放当前页所有钻透的page*/
    // * Stores all the drill-down pages of the current page
    protected List _drillDownPagesOfCurrentPage = new ArrayList();

    protected int _currentProcessPageCount = 0;

    /** 当前页码*/
    protected int _pageNum = 0;

    private int pageIndex = 0;

    HtmlExportCache exportCache;

    private int addSectionAnchor = 0;

    private Hashtable canBeDrillDown = new Hashtable();

    private long convertUnitToPixel = 0;

    public String _commid = "";

    protected int comPageCount = 0;

    HashMap createUserLink = new HashMap();


    /**
     * When true, sections get their shadow and header through the general path, and their children
     * are not exported. When false, sections are written without a style ID and their children are
     * exported in reverse order.
     */
    boolean groupValueExported = false;

    boolean drawContainerFooter = false;

    String[] drawDSContainerHeader = new String[]{
            "default",
            "rect",
            "circle",
            "poly"
    };


    /**
     * Width of the last DSTable exported, minus its shadow, or -1 before any table. Sections that
     * follow reuse this width instead of their own.
     */
    int drawNavigationHrefTag = -1;

    HashMap drawNextButton = new HashMap();
    private boolean equalsIgnoreCase = true;

    Hashtable error = new Hashtable();

    /**
     * Target page of a drill-down link, the name used to build its URL, the page number holding
     * the link, and the file name used as the anchor name.
     */
    class DrillDownPage {
        DSPage drillDownPage;
        String name;
        int pageNum;
        String fileName;

        DrillDownPage(DSPage drillDownPage, String name, int pageNum, String fileName) {
            this.drillDownPage = drillDownPage;
            this.name = name;
            this.pageNum = pageNum;
            this.fileName = fileName;
        }
    }

    private ArrayList escapeFileName = new ArrayList();
    private ArrayList exists = new ArrayList();

    /**
     * Image IDs are cached per template, so every result sharing a template gets the first ID even
     * if a different image is passed. A PictureName driven by a formula is not cached, and each
     * call computes its own ID.
     */
    protected String getDSPictureImgID(JRVisiableResult element, Image img) {
        DSTemplatible template = element.getTemplate();
        Object oldID = drawNextButton.get(template);

        if (null != oldID) {
            return oldID.toString();
        }

        String imgID = exportMapAreaLabel(img);

        //若不是公式计算的pictureName属性，则按template缓存图片ID
        // * If the PictureName property is not calculated by a formula, cache the image ID by template
        if (!CCUtil.isChangeByFormularProperty(element, "PictureName")) {
            drawNextButton.put(template, imgID);
        }
        return imgID;
    }

    protected String getChartMapName(Image img) {
        return exportMapAreaLabel(img);
    }

    void exportContainer(DSContainer container)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        //宽高都大于0才去画他
        // * Only draw it when width and height are both greater than 0
        if (container.getWidth() > 0 && container.getHeight() > 0) {
            // Paragraphs are always exported; other containers only when the export cache allows
            // it.
            if ((container instanceof DSParagraph) || exportCache.isExport(container)) {
                // The shadow is written before the container's own div, so the container paints
                // over it at the same stacking level. Sections get a shadow only when
                // groupValueExported is true.
                if (!(container instanceof DSSection) || container instanceof DSSection && groupValueExported) {
                    drawObjectShadow(container);
                }
                //创建DSContainer的DIV表头
                // * Create the header DIV of the container
                boolean retVal = false;
                DrawBorderAdapter drawBorder = new DrawBorderAdapter(container, _resolution);
                // * rounded border joint of a rectangle
                if (container.getObjectType() == 45 && drawBorder.getBorderProperties().getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
                    // Returns true after leaving an inner clipping div open. The extra footer at
                    // the retVal branch closes that inner div before the second getDSCell call.
                    // The final footer then closes the outer element.
                    retVal = error(container, drawBorder);
                } else {
                    drawDSContainerHeader(container);
                }

                if ((container instanceof DSSection) || container.getObjectType() == 262177) {
                    getDSPictureImgID(container);
                }
                equalsIgnoreCase(container);
                writeNewlineIndent();
                if (retVal) {
                    drawContainerFooter();
                    getDSCell(container, drawBorder, false);
                }
                //创建DSContainer的DIV表尾
                // * Create the footer DIV of the container
                drawContainerFooter();
            }
        }
    }

    void equalsIgnoreCase(DSContainer container)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // A multi-value container renders its own content at offset 0,0 instead of exporting
        // children.
        if (container instanceof DSMultiValueContainer) {
            exportRender(
                ((DSMultiValueContainer) container).getRender(),
                container,
                0,
                0);
        } else if (container instanceof DSSubReport) {
            exportElementList(sortElements(container.getChildren()));
        } else if (container instanceof DSSection) {
            addSectionAnchor((DSSection) container);
            if (!groupValueExported) {
                List list = container.getChildren();
                int length = list.size();
                if (length > 1) {
                    // * export the children in reverse order
                    List templist = new ArrayList(length);
                    for (int i = 0; i < length; i++) {
                        templist.add(list.get(length - i - 1));
                    }
                    exportElementList(templist);
                } else {
                    exportElementList(list);
                }
            }
        } else {
            exportElementList(container.getChildren());
        }
    }


    /**
     * Writes the outer element of a rounded-border container with its border, then opens an inner
     * div inset by the border width on every side with overflow hidden. For example, a 100x40 rect
     * with a 2 px border gives a 96x36 div at left 2, top 2. The inner div is left open for the
     * caller.
     */
    private boolean error(DSContainer container, DrawBorderAdapter drawBorder)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        boolean retVal = true;
        String imgID = "";

        ExpRect rect = new ExpRect();
        String style = setRect(container, rect, false, false);

        String userAttrs = getObjectAttributes(container);
        String extstyle = nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
        style += extstyle;
        _pageNum(null, rect, style, null, userAttrs, true);
        this.getDSCell(container, drawBorder, true);

        int pixelwidth = drawBorder.getBorderProperties().getBorderWidth();

        int width = rect.getWidth() - pixelwidth * 2;
        int height = rect.getHeight() - pixelwidth * 2;
        writeNewlineIndent();
        this.write("<div " + " style=\"position:absolute; overflow:hidden;" + "width:" + width + "px;" + "height:" + height + "px;" +
            "left:" + pixelwidth + "px;" + "top:" + pixelwidth + "px;" + "\" >");

        return retVal;
    }

    /**
     * 导出容器前的锚点
     * Writes the anchor before exporting the container
     */
    protected void addSectionAnchor(DSSection container)
            throws IOException {
        // Encoded full group value. An empty value writes no anchor, but the newline indent is
        // still written.
        String anchor = escapeFileName(container);
        if (anchor.length() != 0) {
            // The id suffix is an integer from 0 to 99.
            write("\n<a name=\"" + anchor + "\" id=\"" + anchor + "_" + (int) (new SecureRandom().nextDouble() * 100) + "\">&nbsp</a>");
        }
        writeNewlineIndent();
    }

    private String escapeFileName(DSSection container) {
        String value = getFullGroupValue(container, "");
        return HtmlUtil.HTMLEncode(value);
    }

    /**
     * A zero or negative width or height counts as invisible.
     */
    protected boolean isInvisibleObj(JRVisiableResult element) {
        if (element.getWidth() <= 0 || element.getHeight() <= 0) {
            return true;
        }
        return false;
    }

    protected void drawObjectShadow(JRVisiableResult container)
            throws IOException {
        if (hasShadow(container)) {
            //阴影是个矩形。绘制矩形
            // * The shadow is a rectangle. Draw a rectangle
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            // x comes from the bounds, but y comes from getY, as in setRect.
            Rectangle bounds = getPixelBounds(container);

            // The shadow rect is shifted right and down by the shadow width and shrunk by the same
            // amount. Only its right and bottom borders are drawn. For example, bounds x=10 and
            // width 100 with a 3 px shadow give x=13, width 97, plus a 3 px right border.
            ExpRect rect = new ExpRect((int) bounds.getX() + shadowWidth, this.getY(container) + shadowWidth,
                (int) bounds.getWidth() - shadowWidth, (int) bounds.getHeight() - shadowWidth);
            if (isInvisibleRectSize(rect)) {
                return;
            }
            String formula = null;
            String propName = "ShadowColor";
            Color color = getColorProperty(container, propName);
            // The style class is shared by ID, so a formula-driven color is also written inline to
            // override it for this instance.
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                formula = "border-right-color:#" + HtmlUtil.getColorString(color) + ";" +
                        "border-bottom-color:#" + HtmlUtil.getColorString(color) + ";";
            }
            rect.setRightBorder(shadowWidth, color, 1);
            rect.setBottomBorder(shadowWidth, color, 1);

            String styleID = ("s" + this.getStyleID(container));
            _pageNum(styleID, rect, formula, null, null, false);
            this.exportNewTableWith_2008horizontal();
            writeNewlineIndent();
        }
    }

    /**
     * 是否有阴影
     * Whether there is a shadow
     */
    protected boolean hasShadow(JRVisiableResult container) {
        return CCUtil.getBooleanPropertyByName(container, "Shadow");
    }

    HashMap drawObjectShadow = new HashMap();

    /**
     * Builds the HTML attribute string for a rendered result and caches it per template in
     * drawObjectShadow. A RenderText tooltip replaces ExternalTitle, and RenderRank never gets
     * ExternalTitle.
     */
    String exists(JRVisiableResult container, Render render) {
        Object o = null;

        StringBuffer attrs = new StringBuffer();

        DSTemplatible template = container.getTemplate();
        Object result = drawObjectShadow.get(template);

        if (null != result) {
            return (String) result;
        }
        attrs.append(getHtmlAttribute(container, "ExternalDir"));
        String title = "";
        if (render instanceof RenderText) {
            title = render.getTooltip();
        }

        if (null != title && title.length() != 0) {
            attrs.append(" title=\"" + HtmlUtil.HTMLEncode(title) + "\" ");
        }

        if (null == title || 0 == title.length()) {
            if (!(render instanceof RenderRank)) {
                attrs.append(getHtmlAttribute(container, "ExternalTitle"));
            }
        }
        attrs.append(getHtmlAttribute(container, "ExternalID"));
        attrs.append(getHtmlAttribute(container, "Lang"));
        //以下五种情况下都不把结果记录到Map对象里
        //In the following five cases the result is not cached in the map
        if (!CCUtil.isChangeByFormularProperty(container, "ExternalDir") &&
            !CCUtil.isChangeByFormularProperty(container, "ExternalID") &&
            !CCUtil.isChangeByFormularProperty(container, "Lang") &&
            !(render instanceof RenderRank) &&
            !CCUtil.isChangeByFormularProperty(container, "ExternalTitle")) {
            drawObjectShadow.put(template, attrs.toString());
        }

        return attrs.toString();

    }

    /**
     * getObjectAttributes
     *
     * @param container JRObjectResult
     * @return String
     */
    String getObjectAttributes(JRObjectResult container) {
        StringBuffer attrs = new StringBuffer();
        if (!(container instanceof DSContainer)) {
            if (container instanceof DSPicture) {
                attrs.append(getHtmlAttribute(container, "Title"));
            } else {
                if (!(container instanceof DSShape)) {
                    attrs.append(getHtmlAttribute(container, "ExternalDir"));
                }
                if (!(container instanceof DSField && ((DSField) container).getRender() instanceof RenderRank)) {
                    attrs.append(getHtmlAttribute(container, "ExternalTitle"));
                }
            }
        }
        if (container instanceof DSMultiValueContainer) {
            attrs.append(getHtmlAttribute(container, "ExternalTitle"));
        }
        attrs.append(getHtmlAttribute(container, "ExternalID"));
        attrs.append(getHtmlAttribute(container, "Lang"));
        return attrs.toString();
    }


    /**
     *  画DSContainer表头的div
     *  Draws the header DIV of a DSContainer
     */
    protected void drawDSContainerHeader(DSContainer container)
            throws IOException, JRStopEngineException {

        String imgID = "";

        ExpRect rect = new ExpRect();
        String style = setRect(container, rect, true, true);
        String userAttrs = getObjectAttributes(container);
        String extstyle = nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
        style += extstyle;

        if (container instanceof DSParagraph) {
            imgID = getStyleID(container);
            style += "overflow:visible;";
            rect.setBgColor(null);
            _pageNum(imgID, rect, style, null, userAttrs, false);
        } else if ((container instanceof DSSection) && !groupValueExported) {
            _pageNum(null, rect, style, null, userAttrs, false);
        } else if (container.getObjectType() == 262184) {
            boolean isShowTitle = hasBooleanProperty(container, "IsShowTitle");
            _imgPool(this.getStyleID(container), rect, style, null, userAttrs, false);
            if (isShowTitle) {
                this.exportBodyToIR((DSParameterForm) container);
            }
        } else {
            imgID = getStyleID(container);
            _imgPool(imgID, rect, style, null, userAttrs, false);
        }
    }


    private void exportBodyToIR(DSParameterForm container)
            throws IOException, JRStopEngineException {
        String style;
        ExpRect rect = new ExpRect();

        // The title's z-index comes from createMapLink.
        int clickMap = this.createMapLink(container);
        style = "z-index:" + clickMap + ";";

        // The static type is DSParameterForm, so this resolves at compile time to the title
        // overload below. That overload ignores both flags and returns an empty style, so only the
        // z-index is applied here.
        style += setRect(container, rect, true, true);
        // A title with an invisible rect is skipped entirely.
        if (this.isInvisibleRectSize(rect)) {
            return;
        }
        int overflow = 0;
        if (_params.getOverflowType() == 0) {
            overflow = 1;
        }
        _pageNum(getStyleID(container) + "title", rect, style, null, null,
            false);
        exportDrillPage(container);
        exportNewTableWith_2008horizontal();
    }

    /**
     * Writes the title span: class CSS from styles[0], inline style from styles[1], offset by the
     * title XY converted to pixels. Overflow is visible only for overflow type 0.
     */
    private void exportDrillPage(DSParameterForm container)
            throws IOException, JRStopEngineException {
        //title
        String[] styles = getTextStyle(container);
        String styleID = getStyleID(container) + "titletext";
        writeRectCSS(styleID, null, styles[0]);

        int gapLeft = this.convertUnitToPixel(container.getTitleXY()[0]);
        int gapTop = this.convertUnitToPixel(container.getTitleXY()[1]);
        write("<span class=\"" + styleID + "\" " +
            "style=\"");
        write("position:absolute;");
        write(styles[1]);
        if (_params.getOverflowType() == 0) {
            write("overflow:visible;" +
                    "left:" + gapLeft + "px;" +
                    "top:" + gapTop + "px;" +
                    "\">");
        } else {
            write("overflow:hidden;" +
                    "left:" + gapLeft + "px;" +
                    "top:" + gapTop + "px;" +
                    "\">");
        }
        write(getStringPropertyByName(container, "TitleText"));
        write("</span>");
    }

    /**
     *
     * @param container DSParameterForm
     * @return String[] 0: font style not changed by formulas; 1: style changed by formulas
     */
    protected String[] getTextStyle(DSParameterForm container) {

        StringBuffer position = new StringBuffer();
        StringBuffer font = new StringBuffer();

        boolean hasExp = false;//hasexp
        //font-family
        String propName = "TitleFontFace";
        FontInfo font1 = exportCache.getFontInfo(container);
        String fontFace = font1.getFontName();
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //font-bold
        int fontStyle = 0;
        propName = "TitleBold";
        if (hasBooleanProperty(container, propName)) {
            // Style bits are ORed, so bold and italic together give BOLD|ITALIC.
            fontStyle = fontStyle | java.awt.Font.BOLD;
        }
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //font-italic
        propName = "TitleItalic";
        if (hasBooleanProperty(container, propName)) {
            fontStyle = fontStyle | java.awt.Font.ITALIC;
        }
        hasExp = hasExp || CCUtil.isChangeByFormularProperty(container, propName);

        //fontfamily
        propName = "TitleFontSize";
        int size = font1.getFontSize();
        String fontfamily = "font-family:" +
            HtmlUtil.getFontName(fontFace, fontStyle, size) + ";";

        if (hasExp) {
            position.append(fontfamily);
        } else {
            font.append(fontfamily);
        }

        //Foreground(fontcolor)
        propName = "TitleForeground";
        String fill = HtmlUtil.getColorString(getColorProperty(container, propName));
        if (fill != null) {
            fill(container, font, position, "color:#" + fill + ";", propName);
        }
        //underline
        propName = "TitleUnderline";
        if (hasBooleanProperty(container, propName)) {
            String underline = "text-decoration:underline;";
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                position.append(underline);
            } else {
                font.append(underline);
            }
        }

        fontfamily = FontSets.getTrueFontStyleForUser(fontFace, fontStyle);
        this.exportPage(position, font, fontfamily, hasExp);

        font.append("font-size:" + fileUpdated(size));
        return new String[]{font.toString(), position.toString()};
    }

    /**
     * Title rectangle converted from units to pixels. The flags are ignored, the background is
     * always TitleBackground, and the returned style is always empty.
     */
    protected String setRect(DSParameterForm container, ExpRect rect, boolean needBGColor, boolean needBorder) {
        String style = "";
        Rectangle pixelBounds = new Rectangle(convertUnitToPixel(container.getTitleRec().x), convertUnitToPixel(container.getTitleRec().y),
                convertUnitToPixel(container.getTitleRec().width),
                convertUnitToPixel(container.getTitleRec().height));

        rect.setRect(pixelBounds.x, pixelBounds.y, pixelBounds.width, pixelBounds.height);

        Color bgColor = getColorProperty(container, "TitleBackground");
        rect.setBgColor(bgColor);
        return style;
    }

    /**
     * 得到元件像素坐标x, y, width, height
     * Gets the pixel coordinates x, y, width, height of the component
     */
    protected Rectangle getPixelBounds(JRVisiableResult container) {
        return container.getBounds();
    }

    /**
     * 计算矩形，左、上坐标要减去父容器的边框宽度
     * Computes the rectangle; the left and top coordinates are shifted by the parent's border width
     */
    protected String setRect(JRVisiableResult container, ExpRect rect, boolean needBGColor, boolean needBorder) {
        String style = "";
        int translateX = 0;
        int translateY = 0;
        if (container.getParent() instanceof JRVisiableResult) {
            JRVisiableResult jrParent = (JRVisiableResult) container.getParent();
            translateX = this.getLeftBorderWidth(jrParent);
            translateY = this.getTopBorderWidth(jrParent);
        }
        int shadow = 0;
        if (hasShadow(container)) {
            shadow = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
        }
        Rectangle pixelBounds = getPixelBounds(container);

        int upWidth = 0, bottomWidth = 0;

        int x = 0;
        int y = 0;

        if (container.getParent() instanceof DSCrossTab) {
            x = (int) pixelBounds.getX();
            y = this.getY(container);
        } else {
            x = (int) pixelBounds.getX() - translateX;
            y = this.getY(container) - translateY;
        }
        if (container instanceof DSCTField) {
            // In HTML-table and 508 modes a crosstab field is made relative to its grid's
            // background rect.
            if (_params.isUseHtmlTable() || _params.isSect508Html()) {
                Rectangle baseBounds = ((DSCTField) container).getParentGridInfo().bgRect.getBounds();
                x -= convertUnitToPixel((int) baseBounds.getX());
                y -= convertUnitToPixel((int) baseBounds.getY());
            }
        }

        int width = 0, height = (int) pixelBounds.getHeight() - shadow;

        //section使用上一个表格的宽度
        // * A section uses the width recorded from the last table
        if ((container instanceof DSSection) && this.drawNavigationHrefTag != -1) {
            width = this.drawNavigationHrefTag;
        } else {
            width = (int) pixelBounds.getWidth() - shadow;
        }

        // * use CSS height
        if (container instanceof DSTableRow
                || container instanceof DSTableObject) {
            height = convertUnitToPixel(container.getHeight());
        }

        rect.setRect(x, y, width, height);

        // Recorded after setRect, so the table itself keeps its own width and only later sections
        // take it over.
        if (container instanceof DSTable) {
            this.drawNavigationHrefTag = (int) pixelBounds.getWidth() - shadow;
        }

        if (needBGColor) {
            String propName = "Background";
            Color bgColor = getColorProperty(container, propName);
            //若是用公式设置的背景色，直接写入style
            // * If the background color is set by a formula, write it into the style directly
            if (CCUtil.isChangeByFormularProperty(container, propName)) {
                style += HtmlUtil.getHtmlBgColorTags(bgColor);
            } else {
                rect.setBgColor(bgColor);
            }
        }


        if (needBorder && !(container instanceof DSCrossTab)) { // no border for crosstab
            if (style == null) {
                style = buildBorderStyle(container, rect).toString();
            } else {
                style += this.buildBorderStyle(container, rect);
            }
        }
        return style;
    }

    Map drawPageNavigator = new HashMap();

    /**
     * 获取顶部边框宽。
     * Gets the width of the top border.
     * @param container JRVisiableResult
     * @return int
     */
    protected int getTopBorderWidth(JRVisiableResult container) {
        // Cached per template in drawPageNavigator, so all results sharing a template share this
        // width. A line style equal to borderStyle[0] counts as 0, and a null container gives 0.
        int translation = 0;

        if (container != null) {
            DSTemplatible key = container.getTemplate();
            if (null == drawPageNavigator.get(key)) {
                ExpRect rect = new ExpRect();
                buildBorderStyle(container, rect);
                if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    translation = rect.getTopBorder().getLineWidth();
                }
                drawPageNavigator.put(key, new Integer(translation));
            } else {
                translation = (Integer) drawPageNavigator.get(key);
            }
        }
        return translation;
    }

    Map drawPageNumber = new HashMap();

    /**
     * 获取左边框线宽。
     * Gets the width of the left border line.
     *
     * @param container JRVisiableResult
     * @return int
     */
    protected int getLeftBorderWidth(JRVisiableResult container) {
        // Same rule as the top border, cached in drawPageNumber.
        int translation = 0;
        if (container != null) {
            DSTemplatible key = container.getTemplate();
            if (null == drawPageNumber.get(key)) {
                ExpRect rect = new ExpRect();
                buildBorderStyle(container, rect);
                if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    translation = rect.getLeftBorder().getLineWidth();
                }
                drawPageNumber.put(key, new Integer(translation));
            } else {
                translation = (Integer) drawPageNumber.get(key);
            }
        }
        return translation;
    }

    Map drawPriorButton = new HashMap();

    public static final int SCALINGMODE_ACTUALSIZE = 0;
    public static final int SCALINGMODE_FITIMAGE = 1;
    public static final int SCALINGMODE_FITWIDTH = 2;
    public static final int SCALINGMODE_FITHEIGHT = 3;
    public static final int SCALINGMODE_CUSTOMSIZE = 4;
    public static final int SCALINGMODE_ORIGINALSIZE = 5;

    //"有超链接"还是"有钻透"
    // * Writes a user link or a drill-down link for the field
    protected boolean exportFieldLink(DSField container)
            throws JRStopEngineException, IOException {
        boolean isNoLink = false;
        if (createUserLink(container)) {
            isNoLink = true;
        } else if (exportDrillPages(container)) {
            isNoLink = true;
        }
        return isNoLink;
    }


    private boolean exportDrillPages(DSField container)
            throws JRStopEngineException, IOException {
        boolean res = false;
        DSSection section = container.getSection();
        //获取其所在的section, 是DETAIL的就进行钻透连接。
        // * Gets its section; detail sections get a drill-down link.
        if (_params.isIncludeDrillDownFile()
                && CCUtil.getBooleanPropertyByName(container, "GotoDetail")
                && section != null) {
            DSField field = null;
            int objectType = section.getObjectType();
            if ((objectType == 515
                    || objectType == 518)
                    && canBeDrillDown(container)
                    && _pageNum != -1
                    ) {
                // Key made of sub index, page number, record index and template index, such as
                // "0_3_12_1". The full group value is computed once per key and reused for later
                // fields in the same section instance.
                String sectionValue = section.getDataStream().getSubIndex()
                        + "_" + _pageNum + "_"
                        + section.getRecordIndex() + "_"
                        + section.getTemplateIndex();
                Object sectionGroup;
                if (null == drawPriorButton.get(sectionValue)) {
                    sectionGroup = this.getFullGroupValue(section, getBottomBorderColor(0));
                    drawPriorButton.put(sectionValue, sectionGroup);
                } else {
                    sectionGroup = drawPriorButton.get(sectionValue).toString();
                }

                String fileName = HtmlUtil.escapeFileName((String) sectionGroup) + _commid;

                // The page index passed is the processed page count minus comPageCount. BranchIdx
                // must hold an Integer, or the cast throws.
                DSPage drillDown = _commu.getDrillDownPage(section.getDataStream().getSubIndex(),
                    _currentProcessPageCount - comPageCount,
                    section.getRecordIndex(),
                    section.getTemplateIndex(),
                    ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(),
                    section);
                //拼目标的page信息
                // * Build the information of the target page
                DrillDownPage drillDownPage = new DrillDownPage(
                    drillDown,
                    this.getBorderJoint(fileName),
                    _pageNum,
                    fileName);
                // A named anchor is written first, then an opening <a> whose remaining attributes
                // come from exportElement. The closing tag is not written in this method.
                write("<a name=\"" + drillDownPage.fileName + "\">&nbsp</a>");
                write("<a href=\"" + getDrillDetailUrl(drillDownPage) + "\" ");
                this.exportElement(container);
                // New window only when just the HTML body is exported.
                if (this._params.isOnlyExportHtmlBody()) {
                    write(" target=\"_blank\"");
                }
                write(">");
                // Recorded so the drill-down pages linked from the current page can be handled
                // with it.
                _drillDownPagesOfCurrentPage.add(drillDownPage);
                res = true;
            }
        }
        return res;
    }

    /**
     * The URI is prepended with no separator; for example, "out/" and "a.html" give "out/a.html".
     * A null or empty URI yields the name alone.
     */
    protected String getDrillDetailUrl(DrillDownPage pageInfo) {
        String url = _params.getURI();
        if (url == null || url.length() == 0) {
            url = pageInfo.name;
        } else {
            url = url + pageInfo.name;
        }

        return url;
    }

}
