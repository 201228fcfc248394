package jet.export.pdf;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.DSCTField;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;

/**
 * Writes report results as PDF. The offset stack holds the origin of the container being drawn.
 * Each push must be matched by a pop in the same method so sibling objects keep the right origin.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {
    private Stack offsets;
    private int xOffset;
    private int yOffset;
    private int canvasWidth;
    private int canvasHeight;
    private PDFWriter writer;
    private PdfExt pdfExt;
    private int value;
    private String textValue;
    private int sourceResolution;
    private final boolean toFile;
    private int imageType = 1;
    private final PDFParameter parameter;
    private ImageEngine imageEngine;
    private boolean deleteAfterUse = false;
    /**
     * Keyed by template. Fields that share a template reuse one text style, and each field gets a
     * copy.
     */
    private HashMap textStyleCache = new HashMap(); //存放字符串属性
    /**
     * Keyed by template, like textStyleCache, but for border and background styles.
     */
    private HashMap rectCache = new HashMap(); //存放矩形属性

    private PDFCache fontCache;
    private ImageTool imageTool;
    private Hashtable hashtable;
    private Hashtable lookupTable;
    private int count = 0;
    private ExportAuxInfo auxInfo;

    /**
     * Builds the border and background style of a field, reusing the one cached for its template
     */
    private ExportRectFromV7 drawImage(DSField f) {

        DSTemplatible temp = f.getTemplate();
        // A cached style is copied and not changed, so the cache entry keeps the template's
        // values.
        Object pro = rectCache.get(temp);
        if (pro != null) {
            ExportRectFromV7 pro1 = new ExportRectFromV7((ExportRectFromV7) pro);
            // Only the properties that drawLine marked as formula-driven are read again for this
            // field. Every other value comes from the first field of the template.
            Vector changedVect = pro1.getPropsChangedBy();
            if (changedVect != null) {
                int changedSize = changedVect.size();
                if (changedSize > 0) {
                    for (int i = 0; i < changedSize; i++) {
                        int changedStyle = (Integer) changedVect.get(i);
                        switch (changedStyle) {
                            // Case numbers must match the codes added in drawLine.
                            case 1: {
                                int[] borderstyle = new int[4];
                                int borderCount = 0;

                                int jj = 4;
                                while (--jj >= 0) {
                                    borderstyle[jj] = CCUtil.getIntPropertyByName(f, BORDERLINENAME[jj]);
                                    // The sum is above zero when at least one side has a line.
                                    borderCount += borderstyle[jj];
                                }
                                pro1.setBorderCount(borderCount);
                                pro1.setBorderStyle(borderstyle);
                                break;
                            }
                            case 2: {
                                boolean hasShadow = CCUtil.getBooleanPropertyByName(f, "Shadow");
                                pro1.setHasShadow(hasShadow);
                                break;
                            }
                            case 3: {
                                Color shadow = CCUtil.getColorPropertyByName(f, "ShadowColor");
                                pro1.setShadowColor(shadow);
                                break;
                            }
                            case 4: {
                                Color border = CCUtil.getColorPropertyByName(f, "BorderColor");
                                pro1.setBorderColor(border);
                                break;
                            }
                            case 5: {
                                int bordersize = CCUtil.getIntPropertyByName(f, "BorderWidth");
                                float bw = convertUnitToPoint(bordersize);
                                pro1.setBorderWidth(bw);
                                break;
                            }
                            case 6: {
                                Color background = CCUtil.getColorPropertyByName(f, "Background");
                                pro1.setBackground(background);
                                break;
                            }
                            case 7: {
                                boolean enableLink = CCUtil.getBooleanPropertyByName(f, "EnableHyperlinkOnPDF");
                                pro1.setEnablelink(enableLink);
                                break;
                            }
                        }
                    }

                }
            }
            return pro1;
        }

        int[] borderstyle = new int[4];
        int borderCount = 0;
        int ii = 4;
        while (--ii >= 0) {
            borderstyle[ii] = CCUtil.getIntPropertyByName(f, BORDERLINENAME[ii]);
            borderCount += borderstyle[ii];
        }
        boolean hasShadow = CCUtil.getBooleanPropertyByName(f, "Shadow");
        Color shadow = CCUtil.getColorPropertyByName(f, "ShadowColor");
        Color border = CCUtil.getColorPropertyByName(f, "BorderColor");
        int bordersize = CCUtil.getIntPropertyByName(f, "BorderWidth");
        float bw = convertUnitToPoint(bordersize);

        Color background = CCUtil.getColorPropertyByName(f, "Background");
        int pattern = CCUtil.getIntPropertyByName(f, "PatternStyle");
        boolean enableLink = CCUtil.getBooleanPropertyByName(f, "EnableHyperlinkOnPDF");

        ExportRectFromV7 ers = new ExportRectFromV7(background, bw, borderstyle,
                border, borderCount, pattern);
        ers.setShadow(hasShadow, shadow);
        ers.setEnablelink(enableLink);
        drawLine(f, ers);
        // The cache entry holds the change codes, so later fields of the same template know which
        // properties to read again.
        rectCache.put(temp, ers);//缓存
        return ers;
    }

    /**
     * Marks formula-driven properties with codes 1 to 7. These codes must match the switch in
     * drawImage, because an unmatched code is never read again.
     */
    private void drawLine(DSField f, ExportRectFromV7 ers) {
        if (CCUtil.isChangeByFormularProperty(f, "TopLine") || CCUtil.isChangeByFormularProperty(f, "LeftLine") ||
                CCUtil.isChangeByFormularProperty(f, "BottomLine") || CCUtil.isChangeByFormularProperty(f, "RightLine")) {
            ers.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Shadow")) {
            ers.addPropsChangedBy(2);
        }
        if (CCUtil.isChangeByFormularProperty(f, "ShadowColor")) {
            ers.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(f, "BorderColor")) {
            ers.addPropsChangedBy(4);
        }
        if (CCUtil.isChangeByFormularProperty(f, "BorderWidth")) {
            ers.addPropsChangedBy(5);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Background")) {
            ers.addPropsChangedBy(6);
        }
        if (CCUtil.isChangeByFormularProperty(f, "EnableHyperlinkOnPDF")) {
            ers.addPropsChangedBy(7);
        }
    }

    /**
     * Draws a render according to its kind: text, image, bar code or other.
     *
     * @throws IOException
     * @throws DocumentException
     */
    private void drawLocalLink(Render r, int b, Box current) throws IOException, DocumentException {
        // Bar codes and all other render kinds share drawOval. Only text and plain images have
        // their own paths.
        if (r instanceof RenderText) {
            RenderText rt = (RenderText) r;
            drawString(rt, current);
        } else if (r instanceof RenderImage) {
            drawRoundRect(r, b);
        } else if (r instanceof RenderBarCode) {
            drawRect((RenderBarCode) r, b);
        } else {
            drawOval(r, b);
        }
    }

    private void drawOval(Render r, int b) {   //按钮图像
        Offset off = (Offset) offsets.peek();
        Box current = getExportPages(r, off, b);
        // Only the left and top edges move inward. The right edge stays put, because (x + 0.75) +
        // (width - 0.75) = x + width, and the same holds for the bottom.
        current.x += 0.75;
        current.y += 0.5;
        current.width -= 0.75;
        current.height -= 0.5;
        // This path draws a raster image. The else branch paints the render as vector graphics
        // straight onto the PDF canvas.
        if (!toFile) {
            ImageInfo info = imageEngine.getImage(deleteAfterUse, true, r);
            if (info != null) {
                Image image = info.getImage();
                if (image != null) {

                    if (r instanceof RenderImageButton || r instanceof RenderRank) {
                        // Buttons and ranks are placed by the image offset and sized from their
                        // source resolution. Other renders are stretched to fill the whole box.
                        int x1 = Unit.convertUnitToPixel(info.getX(), 72);
                        int y1 = Unit.convertUnitToPixel(info.getY(), 72);
                        int w = Unit.convertTwoRes(info.getWidth(), sourceResolution, 72);
                        int h = Unit.convertTwoRes(info.getHeight(), sourceResolution, 72);
                        createImage(r.getParent(), image, current.x + x1, current.y + y1, Unit.convertUnitToPixel(w), Unit.convertUnitToPixel(h));
                    } else {
                        createImage(r.getParent(), image, current.x, current.y, current.width, current.height);
                    }
                }
            }
        } else {
            int width = Unit.convertUnitToPixel(r.getWidth());
            int height = Unit.convertUnitToPixel(r.getHeight());
            Rectangle pageSize = new Rectangle(width, height);
            r.setPaintCalledByField(false);

            // The canvas must be at least as large as the render, so each side takes the larger of
            // the canvas size and the render's pixel size.
            Graphics2D g = writer.getGraphics(canvasWidth > pageSize.width ? (float) canvasWidth : pageSize.width, canvasHeight > pageSize.height ? (float) canvasHeight : pageSize.height);
            AffineTransform af = new AffineTransform();
            af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
            // The translation is applied after the scale, so it is multiplied by res/72 to cancel
            // that scale. For example, at 96 dpi with current.x = 72, it translates by 96 units,
            // and 96 × 72/96 = 72 points.
            af.translate(current.x * ((float) Unit.getResolution()) / 72, current.y * ((float) Unit.getResolution()) / 72);
            g.setTransform(af);
            r.paint(g);
            g.dispose();
        }
    }

    private void drawRect(RenderBarCode rend, int b) {
        drawOval(rend, b);
    }


    private void drawRoundRect(Render r, int b) { //图像
        Offset off = (Offset) offsets.peek();
        Box current = getExportPages(r, off, b);

        // Save and restore check the same flag, so the graphics state stays balanced.
        if (parameter.getClippingArea()) {
            writer.saveState();
            writer.clip(current.x, current.y, current.width, current.height);
        }
        ImageInfo info = imageEngine.getImage(deleteAfterUse, true, r);
        if (info != null) {
            Image image = info.getImage();
            int x = Unit.convertUnitToPixel(info.getX(), 72);
            int y = Unit.convertUnitToPixel(info.getY(), 72);
            int w = Unit.convertUnitToPixel(info.getWidth(), 72);
            int h = Unit.convertUnitToPixel(info.getHeight(), 72);
            if (image != null) {
                // The image is placed at the box origin plus the offset reported by the image
                // engine. It is not scaled to the box.
                createImage(r.getParent(), image, current.x + x, current.y + y, w, h);
            }
        }
        if (parameter.getClippingArea()) {
            writer.restoreState();
        }
    }


    private void drawString(RenderText r, Box b) throws IOException, DocumentException {
        Offset off = (Offset) offsets.peek();
        ExportTextStyle ets = drawURLLink(r.getParent());
        Vector everyLine = r.getVLines();
        int[][] pos = r.getEveryLinePos();
        // Each line i is placed at pos[i], so pos must have at least as many entries as there are
        // lines.
        if (everyLine != null && pos != null) {
            for (int i = 0; i < everyLine.size(); i++) {
                String line = (String) everyLine.get(i);
                line = getBottomBorderStyle(line);
                // Unit positions are shifted by the container offset and converted to points. Then
                // the page offsets, already in points, are added.
                float x = convertUnitToPoint(pos[i][0] + off.dx) + xOffset;
                float y = convertUnitToPoint(pos[i][1] + off.dy) + yOffset;
                ExportText currentText = new ExportText(line, x, y, ets);
                getExportPageRange(currentText, b);
            }

        }
    }

    private ExportTextStyle drawURLLink(DSField f) {
        DSTemplatible temp = f.getTemplate();
        Object pro = textStyleCache.get(temp);
        if (pro != null) {
            // Alignment and right padding are kept from the cached style. Only codes 1 to 4 from
            // markStyleChanges are read again for this field.
            ExportTextStyle pro1 = new ExportTextStyle((ExportTextStyle) pro);
            Vector changedVect = pro1.getPropsChangedBy();
            if (changedVect != null) {
                int changedSize = changedVect.size();
                if (changedSize > 0) {
                    for (int i = 0; i < changedSize; i++) {
                        int changedStyle = (Integer) changedVect.get(i);
                        switch (changedStyle) {
                            case 1: {
                                boolean delLine = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
                                pro1.setStrikethrough(delLine, 1, pro1.foreColor);
                                break;
                            }
                            case 2: {
                                boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
                                pro1.setUnderline(underline, 1, pro1.foreColor);
                                break;
                            }
                            // One foreground color drives the underline, the strikethrough and the
                            // font color together.
                            case 3: {
                                Color lineColor = CCUtil.getColorPropertyByName(f, "Foreground");
                                pro1.setUnderlineColor(lineColor);
                                pro1.setStrikethroughColor(lineColor);
                                pro1.setForeColor(lineColor);
                                pro1.setFont(lineColor, pro1.font, pro1.fontFlag);
                                break;
                            }
                            // The font is built again because bold, italic, or a font that cannot
                            // be cached changes the face or the ascent.
                            case 4: {
                                FontInfo fontInfo = fontCache.getFontInfo(f);
                                String fontName = fontInfo.getFontName();
                                float fontSize = getDSRow(fontInfo.getFontSize());
                                boolean isJet = getBooleanPropertyByName(fontName);
                                int fixContent = getContentY(f, fontName);
                                PDFFont font = new PDFFont(fontName
                                        , fixContent, fontSize);
                                java.awt.Font awtBaseFont = font.getAwtFont();
                                int ascent = PDFWriter.getFontMetrics(awtBaseFont).getAscent();
                                pro1.setFont(pro1.foreColor, font, isJet);
                                pro1.setAscent(ascent);

                                break;
                            }
                        }
                    }
                }
            }
            return pro1;
        } else {
            boolean delLine = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
            boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
            Color fontColor = CCUtil.getColorPropertyByName(f, "Foreground");
            FontInfo fontInfo = fontCache.getFontInfo(f);
            String fontName = fontInfo.getFontName();
            boolean isJet = getBooleanPropertyByName(fontName);
            float fontSize = getDSRow(fontInfo.getFontSize());
            int fixContent = getContentY(f, fontName);
            PDFFont font = new PDFFont(fontName
                    , fixContent, fontSize);
            java.awt.Font awtBaseFont = font.getAwtFont();
            int ascent = PDFWriter.getFontMetrics(awtBaseFont).getAscent();
            int horizontalAlign = CCUtil.getIntPropertyByName(f, "HorizontalAlignment");

            ExportTextStyle ets = new ExportTextStyle(fontColor, font, isJet);
            ets.setUnderline(underline, 1, fontColor);
            ets.setStrikethrough(delLine, 1, fontColor);
            ets.setAlignment(horizontalAlign);
            ets.setAscent(ascent);
            // Right padding is applied only to right-hand alignment value 1 with a non-JFont font,
            // and only when position is 2 or the field is a DSCTField.
            if (horizontalAlign == 1 && !font.isJFont()) {
                int position = CCUtil.getIntPropertyByName(f, "position");
                if (position == 2 || f instanceof DSCTField) {
                    int padding_right = CCUtil.getIntPropertyByName(f, "padding-right");
                    float rightPadding = convertUnitToPoint(padding_right);
                    ets.setRightPadding(rightPadding);
                }
            }
            markStyleChanges(f, ets, fontInfo);
            textStyleCache.put(temp, ets); //缓存
            return ets;
        }
    }

    /**
     * Codes added here must match the switch in drawURLLink.
     */
    private void markStyleChanges(DSField f, ExportTextStyle ets, FontInfo fontInfo) {
        if (CCUtil.isChangeByFormularProperty(f, "Foreground")) {
            ets.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(f, "StrikeOut")) {
            ets.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Underline")) {
            ets.addPropsChangedBy(2);
        }
        // A font that cannot be cached is treated like a formula change, so its font is read again
        // for every field.
        if (CCUtil.isChangeByFormularProperty(f, "Italic") || CCUtil.isChangeByFormularProperty(f, "Bold") || !fontInfo.isCanBeCache()) {
            ets.addPropsChangedBy(4);
        }

    }

    void drawChart(DSChartPlatform chart, int b) throws JRStopEngineException {
        Offset off = (Offset) offsets.peek();
        Box current = getFillPatternType(chart, off, 0, b);

        Rectangle bound = chart.getBounds();

        if (!toFile) { //输出到Image

            // A new TYPE_INT_RGB image starts out black, so it is filled with white before the
            // chart paints on it.
            Image image = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, bound.width, bound.height);

            chart.paint(g);
            createImage(chart, image, current.x, current.y, current.width, current.height);

        } else {  //直接输出到PDF
            Graphics2D g = writer.getGraphics(canvasWidth, canvasHeight);
            AffineTransform af = new AffineTransform();
            af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
            af.translate(current.x * (float) Unit.getResolution() / 72, current.y * (float) Unit.getResolution() / 72);
            g.setTransform(af);
            chart.paint(g);
            g.dispose();
        }
        // Heat-map cells are drawn after the chart image, so they appear on top of it. The nested
        // pushes for the chart and each coordinate paper are each popped in reverse order.
        if (chart.isHeatMapChart()) {
            int starty = b;
            offsets.push(new Offset(off, chart.getX(), getY(chart, starty)));

            List chartElements = chart.getChildren();
            // The chart offset above uses the caller's start y. Its children are measured from the
            // chart's own start y.
            starty = chart.getStartYPos();
            for (int i = 0; i < chartElements.size(); i++) {
                JRObjectResult hpr = (JRObjectResult) chartElements.get(i);

                if (hpr instanceof DSChartCoordinatepaper) {
                    DSChartCoordinatepaper ccp = (DSChartCoordinatepaper) hpr;
                    offsets.push(new Offset((Offset) offsets.peek(), ccp.getX(), getY(ccp, starty)));
                    List chartCPs = ccp.getChildren();
                    int paperStarty = ccp.getStartYPos();
                    for (int j = 0; j < chartCPs.size(); j++) {
                        JRObjectResult hps = (JRObjectResult) chartCPs.get(j);
                        if (hps instanceof DSChartHeatMapGroupRect) {
                            DSChartHeatMapGroupRect hp = (DSChartHeatMapGroupRect) hps;
                            off = (Offset) offsets.peek();
                            // off is reused as the offset of the current coordinate paper.
                            current = getFillPatternType(hp, off, 0, paperStarty);
                            getBaseFont(hp, current);
                            elementAt(hp, paperStarty);
                        }
                    }
                    offsets.pop();
                }
            }
            offsets.pop();
        }
    }

    /**
     * Draws only the DSField children of the container, relative to its origin. Other child types
     * are skipped.
     */
    private void elementAt(DSContainer container, int b) throws JRStopEngineException {
        int starty = b;
        offsets.push(new Offset((Offset) offsets.peek(), container.getX(), getY(container, starty)));
        List allResult = container.getChildren();
        starty = container.getStartYPos();
        for (int i = 0; i < allResult.size(); i++) {
            JRObjectResult result1 = (JRObjectResult) allResult.get(i);
            if (result1 instanceof DSField) {
                Offset off = (Offset) offsets.peek();
                Box current = getFillPatternType((DSField) result1, off, 0, starty);
                getBaseFont(result1, current);
            }
        }
        offsets.pop();
    }

    /**
     * Paints the textobject.
     */
    void elements(DSTextObj te, int pageNumber, int b) throws IOException, DocumentException, JRStopEngineException {
        // The incremented page number is passed on to the children. It is also added to the x
        // position before that is converted to points.
        ++pageNumber;
        Offset off = (Offset) offsets.peek();
        float x = te.getX();
        float y = getY(te, b);
        float width = te.getWidth();
        float height = te.getHeight();
        offsets.push(new Offset(off, (int) x, (int) y));
        float textx = convertUnitToPoint(x + off.dx + pageNumber) + xOffset;
        float texty = convertUnitToPoint(y + off.dy) + yOffset;
        float w = convertUnitToPoint(width);
        float h = convertUnitToPoint(height);

        int starty = te.getStartYPos();
        boolean hasshowdow = CCUtil.getBooleanPropertyByName(te, "Shadow");
        Color bg = CCUtil.getColorPropertyByName(te, "Background");
        // The background is filled before the children are drawn, so they paint over it. When
        // there is a shadow, the fill is reduced by the shadow size on the right and bottom.
        if (bg != null) {
            if (hasshowdow) {
                writer.fillRect(textx, texty, w - shadow, h - shadow, bg);
            } else {
                writer.fillRect(textx, texty, w, h, bg);
            }
        }


        Vector clubs = te.getChildren();
        int index = -1;
        int clubsSize = clubs.size();

        // Children are drawn from last to first.
        while (--clubsSize >= 0) {
            JRObjectResult clubEx = (JRObjectResult) clubs.elementAt(clubsSize);
            drawResult(clubEx, pageNumber, starty);
        }


        int[] borderstyle = new int[4];
        int borderCount = 0;
        int ii = 4;
        while (--ii >= 0) {
            borderstyle[ii] = CCUtil.getIntPropertyByName(te, BORDERLINENAME[ii]);
            borderCount += borderstyle[ii];
        }

        //设置边框位置
        Box current = new Box(textx, texty, w, h);

        if (borderCount > 0) { //简单起见，只要有上下左右之一有线就可
            float borderwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(te, "BorderWidth"));
            Color bordercolor = CCUtil.getColorPropertyByName(te, "BorderColor");

            if (hasshowdow) {
                // One shadow flag is passed for all four shadow arguments.
                getDbBinaryPropertyByName(current, bg, bordercolor,
                        borderwidth, borderstyle, hasshowdow, hasshowdow, hasshowdow, hasshowdow, CCUtil.getColorPropertyByName(te, "ShadowColor"), shadow);
            } else {
                getDbBinaryPropertyByName(current, bg, bordercolor,
                        borderwidth, borderstyle, false, false, false, false, null, shadow);
            }
        } else {
            if (hasshowdow) {
                getDbBinaryPropertyByName(current, bg, null,
                        0, null, hasshowdow, hasshowdow, hasshowdow, hasshowdow, CCUtil.getColorPropertyByName(te, "ShadowColor"), shadow);
            } else {
                getDbBinaryPropertyByName(current, bg, null,
                        0, null, false, false, false, false, null, shadow);
            }
        }


        // Matches the push of this text object's offset at the start of the method.
        offsets.pop();
    }

}
