package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;

public class HtmlExporter extends AbstractExporter {
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
    protected StringBuffer _cssBuffer;
    protected List _rstFileList = new ArrayList();
    protected String _filename;
    protected String _exportFileNameHeader;
    protected Map _imgPool = new HashMap();
    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected String _encoding = "UTF-8";
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    protected int _currentProcessPageCount = 0;
    protected int _pageNum = 0;
    private int pageIndex = 0;
    File tempFile;
    BufferedWriter writer;
    ImageEngine imageEngine;
    HtmlExportCache exportCache;
    private File outputFile;
    private Hashtable resultFileTable = new Hashtable();
    private int initFlag = 1;
    private String tempSuffix = ".tmp";
    protected ExportAuxInfo auxinfo;
    private String idPrefix = "t0";
    Map resultMap = new HashMap();
    boolean groupValueExported = false;
    // nesting depth of group bounds met while exporting table cells
    private int initImageEngine = 0;
    private int lastIndex = -1;
    boolean footerPending = false;
    Map containerMap = new HashMap();
    HashMap shadowMap = new HashMap();
    Map pageMap = new HashMap();
    Map imageMap = new HashMap();
    private boolean firstWrite = true;

    /**
     * A merged cell is stacked one z-index above its table cell, so it is drawn over the cells it
     * spans.
     */
    private int getCellZIndex(RectCell rectCell) {
        if (rectCell.isMerged()) {
            return getZIndex(rectCell.getDSTableCell()) + 1;
        } else {
            return getZIndex(rectCell.getDSTableCell());
        }
    }

    private void exportCellContent(int pageIndex, int pageInfos, ContentCell contentCell) throws JRStopEngineException, IOException, OutOfSpaceException {
        JRObjectResult dsObject = contentCell.getSimpleObject();
        exportExpandableTableElements(dsObject, pageIndex, pageInfos, contentCell);
    }

    /**
     * x and y are report-unit offsets added to the cell position before one pixel conversion. The
     * box covers the whole cell, and the content offsets are passed on separately.
     */
    void exportCellField(DSField dsField, int x, int y, ContentCell contentCell) throws IOException, JRStopEngineException, OutOfSpaceException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(x + contentCell.getX())
                , convertUnitToPixel(y + contentCell.getY())
                , convertUnitToPixel(contentCell.getWidth())
                , convertUnitToPixel(contentCell.getHeight()));
        String props = setRect(dsField, rect);
        exportFieldRender(dsField, exportCache.getRender(dsField), rect, props, convertUnitToPixel(contentCell.getContentX()), convertUnitToPixel(contentCell.getContentY()));
    }

    /**
     * Sliders are never inside a cell, so their content offsets are zero. Invisible sliders and
     * sliders the cache rejects write nothing.
     */
    private void exportSlider(DSSlider dsSlider) throws JRStopEngineException, IOException, OutOfSpaceException {
        Render render = dsSlider.getRender();
        if (isInvisibleObj(dsSlider)) {
            return;
        }
        if (!exportCache.isExport(dsSlider)) {
            return;
        }
        ExpRect rect = new ExpRect();
        String props = setRect(dsSlider, rect, true, true);
        exportFieldRender(dsSlider, render, rect, props, 0, 0);
    }

    private long startTime = 0;
    private long endTime = 0;

    /**
     * The shadow box is shifted by the shadow width on both axes and reduced by it in size. Its
     * right and bottom borders of that width form the visible shadow. For example, a
     * 100-pixel-wide object with a 4-pixel shadow gives a 96-pixel box starting 4 pixels in.
     */
    protected void drawObjectShadow(JRVisiableResult dsObject, int absoluteTop, int absoluteLeft, int width, int height) throws IOException {
        if (hasShadow(dsObject)) {
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            Rectangle rect = getPixelBounds(dsObject);

            ExpRect shadowRect = new ExpRect(absoluteTop + shadowWidth, absoluteLeft + shadowWidth, width - shadowWidth, height - shadowWidth);
            // A shadow box that becomes too small after the shrink is not written.
            if (isInvisibleRectSize(shadowRect)) {
                return;
            }
            String style = null;
            Color shadowColor = getColorProperty(dsObject, "ShadowColor");
            shadowRect.setRightBorder(shadowWidth, shadowColor, 1);
            shadowRect.setBottomBorder(shadowWidth, shadowColor, 1);
            writeDivTag("s" + getStyleID(dsObject), shadowRect, style, null, null, false);
            closeShadowTag();
            writeNewlineIndent();
        }
    }

    /**
     * When the background is set by a formula, it is emitted as HTML background tags placed ahead
     * of the border style. Otherwise the colour goes on the rect. If the tag helper returns null,
     * only the border style is returned.
     */
    protected String setRect(JRVisiableResult dsObject, ExpRect expRect) {
        String htmlBgColor = new String();
        Color bgColor = getColorProperty(dsObject, "Background");
        if (CCUtil.isChangeByFormularProperty(dsObject, "Background")) {
            htmlBgColor = HtmlUtil.getHtmlBgColorTags(bgColor);
        } else {
            expRect.setBgColor(bgColor);
        }
        String styleID;
        if (htmlBgColor == null) {
            styleID = buildBorderStyle(dsObject, expRect).toString();
        } else {
            styleID = htmlBgColor + buildBorderStyle(dsObject, expRect);
        }
        return styleID;
    }

    protected void exportRender
            (Render render, JRVisiableResult dsObject, int pageIndex, int pageInfos) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (render instanceof RenderText) {
            exportRenderText((RenderText) render, dsObject, pageIndex, pageInfos);
        } else {
            exportFieldLink(render, dsObject, pageIndex, pageInfos);
        }
    }

    /**
     * Here pageIndex and pageInfos are pixel offsets added after conversion, unlike the cell
     * methods, which add them in report units before converting. Only a DSField can open a link
     * anchor, and bool records whether " </a>" must be written on each exit path.
     */
    private void exportRenderText(RenderText render, JRObjectResult result, int pageIndex, int pageInfos) throws IOException, JRStopEngineException {
        boolean bool = false;
        if (result instanceof DSField) {
            bool = exportFieldLink((DSField) result);
        }

        boolean isTransferToHtml = CCUtil.getBooleanPropertyByName(result, "TransWhileToHtml");
        // Without TransWhileToHtml, the whole result text is written in one piece, with no HTML
        // encoding and no per-line spans.
        if (!isTransferToHtml) {
            write(result.toString());
            if (bool) {
                write(" </a>");
            }
            return;

        }
        StringBuffer style = new StringBuffer();
        String styleID = null;
        if (!_params.isSect508Html()) {
            if (isTransferToHtml) {
                style.append("white-space:nowrap;");
            }
            if (result instanceof JRVisiableResult) {
                String[] pair = getTextStyle((JRVisiableResult) result);
                // The text CSS class is the object's style ID plus "rt", so it gets its own rule
                // apart from the object's style.
                styleID = new StringBuffer(50).append(getStyleID(result)).append("rt").toString();
                writeRectCSS(styleID, null, pair[0]);

                style.append(pair[1]);
            }
        }
        Vector text = render.getVLines();
        int[][] offsets = render.getEveryLinePos();
        // A render with no lines or no line positions still yields one empty full-size span, so a
        // linked object keeps its hand cursor.
        if (text == null || offsets == null) {
            if (bool) {
                write("<span style=\"cursor:hand;");
            } else {
                write("<span style=\"");
            }
            write("width:100%;height:100%;\"></span>");
        } else for (int i = 0; i < text.size(); i++) {
            String textLine = (String) text.get(i);
            textLine = HtmlUtil.HTMLEncode(textLine);

            // The line position is the pixel offset plus the converted line offset, minus the
            // object's border width. For example, a pageIndex of 10, an offset that converts to 25
            // and a 2-pixel left border give left:33px.
            int left = pageIndex + convertUnitToPixel(offsets[i][0]) - getLeftBorderWidth((JRVisiableResult) result);
            int top = pageInfos + convertUnitToPixel(offsets[i][1]) - getTopBorderWidth((JRVisiableResult) result);

            if (!_params.isSect508Html()) {
                StringBuffer buf = new StringBuffer(100);
                buf.append("<span ");
                if (styleID != null) {
                    buf.append("class=\"" + styleID + "\" ");
                }
                buf.append("style=\"");
                buf.append(style);
                if (bool) {
                    buf.append("cursor:hand;");
                }
                buf.append("position:absolute;").append("left:").append(left).append("px;")
                        .append("top:").append(top).append("px;");
                // Overflow type 0 lets text spill past its span; any other value clips it.
                if (_params.getOverflowType() == 0) {
                    buf.append("overflow:visible;\">");
                } else {
                    buf.append("overflow:hidden;\">");
                }
                // An empty line is written as &nbsp; so its span is not empty.
                if (textLine != null && !textLine.equals("")) {
                    buf.append(textLine);
                } else {
                    buf.append("&nbsp;");
                }
                buf.append("</span>");
                writeBuffer(buf);

            } else {
                // In Section 508 mode, lines are written as plain encoded text separated by <br/>,
                // with no class, style or absolute position.
                write(textLine);
                write("<br/>");
            }
        }
        if (bool) {
            write(" </a>");
        }
    }


    /**
     * DSGroup entries are only markers: flag -1 opens a group bound and 1 closes one, changing the
     * nesting depth. They never produce output. Every other object is written only if the export
     * cache accepts it, and indent and outdent bracket its markup.
     */
    protected void exportExpandableTableElements(
            JRObjectResult dsObject, int pageIndex, int pageInfos, ContentCell cc)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        if (dsObject instanceof DSGroup) {
            int flag = ((DSGroup) dsObject).getFlag();
            if (flag == -1) {
                initImageEngine++;
            } else if (flag == 1) {
                initImageEngine--;
            }
            return;
        }
        if (!exportCache.isExport(dsObject)) {
            return;
        }
        indent();
        writeDebugInfo(dsObject);
        if (dsObject instanceof DSField) {
            exportCellField((DSField) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSSection) {
        } else if (dsObject instanceof DSPicture) {
            int type = dsObject.getObjectType();
            // Only picture types 128 (image) and 129 (rectangle) produce output; other picture
            // types write nothing.
            if (type == 128) {
                exportCellPicture((DSPicture) dsObject, pageIndex, pageInfos, cc);
            } else if (type == 129) {
                exportCellPictureRect((DSPicture) dsObject, pageIndex, pageInfos, cc);
            }
        } else if (dsObject instanceof DSColumn) {
        } else if (dsObject instanceof DSChartPlatform) {
            exportChartPlatform((DSChartPlatform) dsObject);
        } else if (dsObject.getObjectType() == 4096) {

            drawPageNumber((JRVisiableResult) dsObject);

        } else if (dsObject instanceof DSBarcode) {
            exportCellBarcode((DSBarcode) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSParagraphText) {
            exportCellParagraphText((DSParagraphText) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSParagraph) {
            exportCellParagraph((DSParagraph) dsObject, pageIndex, pageInfos, cc);
        } else if (dsObject instanceof DSTableObject) {
        } else if (dsObject instanceof DSSubReport) {
        } else if (dsObject instanceof DSShape) {
        }
        outdent();
    }

    private void exportCellBarcode(DSBarcode dsBarcode, int pageIndex, int pageInfos, ContentCell cc) {
    }

    /**
     * Page offset, cell position, content offset and the paragraph's own position are summed in
     * report units, then converted once.
     */
    private void exportCellParagraphText(DSParagraphText dsPara, int pageIndex, int pageInfos, ContentCell cc) throws IOException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(pageIndex + cc.getContentX() + cc.getX() + dsPara.getX())
                , convertUnitToPixel(pageInfos + cc.getContentY() + cc.getY() + dsPara.getY())
                , convertUnitToPixel(dsPara.getWidth())
                , convertUnitToPixel(dsPara.getHeight()));
        String props = setRect(dsPara, rect);
        writeParagraphText(dsPara, rect, new StringBuffer().append(props).append("z-index:").append(getZIndex(dsPara)).append(";").toString());
    }

    private void exportCellParagraph(DSParagraph dsComm, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        exportCellContainer(dsComm, pageIndex, pageInfos, cc);
    }

    /**
     * Containers with zero or negative width or height are skipped. Paragraphs bypass the cache
     * check here because they are reached through exportExpandableTableElements, which has already
     * checked them.
     */
    void exportCellContainer(DSContainer dsContainer, int pageIndex, int pageInfos, ContentCell contentCell) throws IOException, JRStopEngineException, OutOfSpaceException {
        if (dsContainer.getWidth() <= 0 || dsContainer.getHeight() <= 0) {
            return;
        }
        if (!(dsContainer instanceof DSParagraph)) {
            if (!exportCache.isExport(dsContainer)) {
                return;
            }
        }
        // A section gets a shadow only once a group value has been exported; any other container
        // always gets one.
        if (!(dsContainer instanceof DSSection) || (dsContainer instanceof DSSection && groupValueExported)) {
            drawObjectShadow(dsContainer);
        }
        drawExpandableDSContainerHeader(dsContainer, pageIndex, pageInfos, contentCell);
        exportContainerChildren(dsContainer);
        writeNewlineIndent();

        // The footer closes the container tag before endDiv closes the clipping div that the
        // header opened for an expanded cell. Reversing these would leave the tags unbalanced.
        drawContainerFooter();

        if (contentCell.isExpand()) {
            endDiv();
        }
    }

    /**
     * An expanded cell first gets an outer div clipped to the cell box, so container content
     * larger than the cell is hidden. The container rect is then placed at the cell's content
     * offset.
     */
    protected void drawExpandableDSContainerHeader
            (DSContainer dsContainer, int pageIndex, int pageInfos, ContentCell cc) throws IOException {
        String styleID = "";
        String htmlProperties = null;
        ExpRect rect = new ExpRect();
        if (cc.isExpand()) {

            int absoluteLeft = convertUnitToPixel(pageIndex + cc.getX());
            int absoluteTop = convertUnitToPixel(pageInfos + cc.getY());
            int width = convertUnitToPixel(cc.getWidth());
            int height = convertUnitToPixel(cc.getHeight());
            rect.setRect(absoluteLeft, absoluteTop, width, height);

            write("<div style=\"position:absolute; overflow:hidden;");
            write("width:" + width + "px;" + "height:" + height + "px;");
            writeRectStyle(rect);
            write("\">\n");

        }
        rect.setRect(convertUnitToPixel(cc.getContentX())
                , convertUnitToPixel(cc.getContentY())
                , convertUnitToPixel(dsContainer.getWidth())
                , convertUnitToPixel(dsContainer.getHeight()));
        String styleID0 = setRect(dsContainer, rect);
        String styleID1 = new StringBuffer().append(styleID0).append("z-index:").append(getZIndex(dsContainer)).append(";").toString();
        String StringAttribute = getObjectAttributes(dsContainer);
        String externalStyle = CCUtil.getStringPropertyByName(dsContainer, "ExternalStyle");
        styleID1 = styleID1 + nullToEmpty(externalStyle);

        // A paragraph keeps its style ID as a class. A section written before any group value has
        // no class. Everything else goes through writeContainerTag.
        if (dsContainer instanceof DSParagraph) {
            writeDivTag(getStyleID(dsContainer), rect, styleID1, htmlProperties, StringAttribute, false);
        } else if (dsContainer instanceof DSSection && !groupValueExported) {
            writeDivTag(null, rect, styleID1, htmlProperties, StringAttribute, false);
        } else {

            writeContainerTag(getStyleID(dsContainer), rect, styleID1, htmlProperties, StringAttribute, false);
        }
    }

    /**
     * When no image is available, nothing is written; the object is only logged at trace level 2.
     */
    void exportCellPicture(DSPicture dsPicture, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        ImageInfo imgInfo = imageEngine.getImage(true, true, dsPicture);
        Image image = imgInfo.getImage();
        if (image != null) {
            exportCellImage(dsPicture, image, imgInfo, pageIndex, pageInfos, cc);
        } else if (JRLog.isTrace(2)) {
            JRLog.error(2, 2400103, dsPicture);
        }
    }

    /**
     * The image bounds use the full cell size, while the spacing values leave out the page offset
     * and hold only the cell and content offsets.
     */
    private void exportCellImage(JRVisiableResult comm, Image image, ImageInfo imgInfo, int pageIndex, int pageInfos, ContentCell cc) throws IOException, JRStopEngineException, OutOfSpaceException {
        int absLeft = convertUnitToPixel(pageIndex + cc.getX() + cc.getContentX());
        int absTop = convertUnitToPixel(pageInfos + cc.getY() + cc.getContentY());
        int width = convertUnitToPixel(cc.getWidth());
        int height = convertUnitToPixel(cc.getHeight());
        Rectangle bounds = new Rectangle(absLeft, absTop, width, height);
        int topSpacing = 0;
        int leftSpacing = 0;
        if (cc != null) {
            leftSpacing = convertUnitToPixel(cc.getX() + cc.getContentX());
            topSpacing = convertUnitToPixel(cc.getY() + cc.getContentY());
        }
        writeImage(comm, image, imgInfo, bounds, 3, leftSpacing, topSpacing);
    }

    private void exportCellPictureRect(DSPicture dsPicture, int pageIndex, int pageInfos, ContentCell cc) throws IOException, OutOfSpaceException {
        ExpRect rect = new ExpRect();
        rect.setRect(pageIndex + cc.getX() + cc.getContentX(), pageInfos + cc.getY() + cc.getContentY(), cc.getWidth(), cc.getHeight());
        String styleID = setRect((JRVisiableResult) cc.getSimpleObject(), rect);
        exportPictureObject(dsPicture, rect, styleID);
    }

    /**
     * The round-cornered border is drawn into a transparent ARGB image the size of the object. It
     * is then written as a background image at the object's origin. A width or height under one
     * pixel produces no image.
     */
    private void drawRoundBorder(DSContainer dsc, DrawBorderAdapter dba,
                                 boolean mirror) throws IOException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(dsc);
        rect.setLocation(0, 0);
        if (rect.width < 1 || rect.height < 1)
            return;
        Image imgBg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();
        float roundRectRadius = dba.getBorderProperties().getRoundJointRadius();
        float w = rect.width;
        float h = rect.height;
        // The same radius is used for both the arc width and the arc height.
        RoundRectangle2D.Float outerRect = new RoundRectangle2D.Float(0, 0, w, h, roundRectRadius, roundRectRadius);
        Color bgColor = null == null ? new Color(0, 0, 0, 0) : getColorProperty(dsc, "Background");
        gocd.setColor(bgColor);
        if (mirror) {
            gocd.setColor(getColorProperty(dsc, "Background"));
        }
        ((Graphics2D) gocd).fill(outerRect);


        // The border is drawn after the fill so it lies on top. The graphics are disposed of
        // before the image is handed on.
        dba.drawBorder(gocd, outerRect);
        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsc, imgInfo, "");
    }

    /**
     * BackgroundType 0 means no pattern image is produced.
     */
    private void drawBackgroundPattern(JRVisiableResult dsPicture) throws JRStopEngineException, IOException, OutOfSpaceException {
        int backType = CCUtil.getIntPropertyByName(dsPicture, "BackgroundType");
        if (backType == 0) return;
        Rectangle rect = getPixelBounds(dsPicture);
        rect.setLocation(0, 0);
        if (rect.width < 1 || rect.height < 1)
            return;
        Image imgBg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();
        DrawBorderAdapter dba = new DrawBorderAdapter(dsPicture, _resolution);
        FillPatternAdapter fp = new FillPatternAdapter(dsPicture);
        fp.fillPattern(gocd, rect);

        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsPicture, imgInfo, "");
    }

    /**
     * Same as drawBackgroundPattern, but the image size comes from the given rect instead of the
     * object's pixel bounds.
     */
    private void drawRectBackgroundPattern(ExpRect rect, JRVisiableResult dsPicture) throws JRStopEngineException, IOException, OutOfSpaceException {
        int backType = CCUtil.getIntPropertyByName(dsPicture, "BackgroundType");
        if (backType == 0) return;
        Rectangle rect0 = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        rect0.setLocation(0, 0);
        if (rect0.width < 1 || rect0.height < 1)
            return;
        Image imgBg = new BufferedImage((int) rect0.getWidth(), (int) rect0.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics gocd = imgBg.getGraphics();

        DrawBorderAdapter dba = new DrawBorderAdapter(dsPicture, _resolution);
        FillPatternAdapter fp = new FillPatternAdapter(dsPicture);

        fp.fillPattern(gocd, rect0);

        gocd.dispose();
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImage(imgBg);
        writeBackgroundImage(dsPicture, imgInfo, "");
    }

    /**
     * The image is wrapped in a div at 0,0, clipped to the object's pixel size, with toVoid
     * appended as is to its style. The class attribute carries the style ID, the Alt attribute and
     * the object attributes, while ExternalStyle is passed separately.
     */
    private void writeBackgroundImage(JRVisiableResult dsObject, ImageInfo imgInfo, String toVoid)
            throws IOException, OutOfSpaceException {
        Rectangle rect = getPixelBounds(dsObject);
        int w = (int) rect.getWidth();
        int h = (int) rect.getHeight();
        int imageHasBorder = 3;
        String onclickEvent = null;
        Object isFloat = null;
        int zIndex = 0;
        String styleID = getStyleID(dsObject);
        getZIndex(dsObject);

        write("<div style=\"position:absolute;overflow:hidden;left:0px;" +
                "top:0px;height:" + h + "px;width:" + w + "px;" + toVoid + "\">");

        int imgLeft = 0;

        String styleName = new StringBuffer(50).append("class=\"")
                .append(styleID).append("\"").toString();
        String externalClass = "";
        String allClass = styleName + getHtmlAttribute(dsObject, "Alt");
        String htmlProperties = allClass + getObjectAttributes(dsObject);
        externalClass = externalClass + nullToEmpty(CCUtil.getStringPropertyByName(dsObject, "ExternalStyle"));

        indent();
        exportMapArea(imgInfo.getImage(), imgLeft, 0, w, h, imageHasBorder, onclickEvent,
                externalClass, null, htmlProperties);
        outdent();
        writeNewlineIndent();

        write("</div>");

    }

    /**
     * This forces a single non-DHTML file with embedded CSS and no page numbers before
     * initialization. An OutOfSpaceException is rethrown as ExpException. The returned list is the
     * field _rstFileList itself.
     */
    public List exportDSPagetoFile(DSPage page, String relativePath)
            throws IOException, JRStopEngineException, ExpException {
        _params.setDhtml(false);
        _params.setIsExportToMultiFiles(false);
        _params.setUseExtenalCSSValue(true);
        _params.setEmbededCSS(true);
        _params.setHasPageNumber(false);
        _cssBuffer = createCssBuffer();
        _filename = relativePath;
        initAll(false);
        initPageState(false, 0);
        try {
            exportReport(page);
            collectResultFiles();
        } catch (OutOfSpaceException e) {
            throw new ExpException(e);
        }
        return _rstFileList;
    }

    /**
     * Output goes to a disk-store temp file, which the finally block always deletes, whether or
     * not the export succeeds.
     */
    public void exportReport(DSPage dsPage) throws IOException, JRStopEngineException, ExpException, OutOfSpaceException {
        int currentPage = 0;
        int webPageCount = 1;
        tempFile = auxinfo.getDiskStore().createTempFile(_exportFileNameHeader + "_html", null);
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tempFile), _encoding));
            if (_params.isDhtml()) {
                initDrillDownPages();
            }
            _currentProcessPageCount++;
            // A null page is only traced, and is still passed on to exportPage.
            if (dsPage == null && JRLog.isTrace(4)) {
                JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
            }
            ExportUtil.checkStop(_commu);
            webPageCount = exportPage(dsPage, currentPage);
            // In multi-file mode the page file is written before the drill-down pages; in
            // single-file mode it is written after them.
            if (_params.IsExportToMultiFiles()) {
                writeHtmlFile(true, _currentProcessPageCount, webPageCount);
            }
            exportDrillPages();
            if (!_params.IsExportToMultiFiles()) {
                writeHtmlFile(false, _currentProcessPageCount, webPageCount);
            }
            // A separate CSS file is written only for multi-file output that does not embed CSS.
            if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
                writeCssFile();
            }
            // The disk store is told about the update before the writer is closed.
            auxinfo.getDiskStore().fileUpdated(tempFile);
            writer.close();
        } catch (IOException e) {
            treatIOException(e, _filename, true);
        } finally {
            auxinfo.getDiskStore().delete(tempFile);
        }
    }
}
