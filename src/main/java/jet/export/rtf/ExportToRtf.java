/*
 * Exports laid-out report pages to RTF by walking each page's result objects and turning them into
 * absolutely placed shapes, lines, text fields and image fields on docPage, with every position
 * converted to twips. writePage sorts a page's objects into layers, and writeObject dispatches
 * each object by its type bits to a per-kind drawer; containers, subreports, paragraphs and tables
 * call back into writeObject for their children. All drawers share the offsets stack: each nesting
 * level pushes an Offset built on the one below and pops it on leaving, so a child's unit position
 * plus the top offset gives its page position. Backgrounds are drawn before contents and deferred
 * lines and borders after them. Template-keyed tables cache pictures, font settings and pending
 * section lines across calls.
 */
package jet.export.rtf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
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
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.ExpException;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.rtf.api.Field;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.FontEffectInfo;
import jet.export.rtf.api.HyperLinkInfo;
import jet.export.rtf.api.ImageField;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.ObjectFactory;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.ParagraphText;
import jet.export.rtf.api.ShadeInfo;
import jet.export.rtf.api.TextField;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.FontInfo;
import jet.export.util.ImageEncoder;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

/**
 * Draws the objects of one page onto docPage through the factory rtfObjfactory. It relies on state
 * from BaseRtfExport (offsets, docPage, cache, imageEngine and the unit converters), and its own
 * per-page fields are only valid while writePage runs.
 */
class ExportToRtf extends BaseRtfExport {
    /**
     * Made on first need by the media-field branch of getPictureInfo and then reused for every
     * later image decode.
     */
    private Toolkit toolkit;
    /**
     * Shared empty paragraph, made on the first non-empty page; buildParagraph uses it for
     * paragraphs without children and buildFieldText for fields whose text is null or empty.
     */
    private Paragraph blankParagraph;

    //----------------------------------
    // 页面上section的底边线，在所有section背景画完后统一画出。
    //----------------------------------
    private List lines;

    /**
     *构造函数
     */
    ExportToRtf(Communicator communicators[], boolean isObjSvg) {
        super(communicators, isObjSvg);
    }


    /**
     * 方法重载
     */
    @Override
    protected void initalValible() {
        super.initalValible();
    }

    /**
     * 清理这个类的值
     */
    @Override
    protected void clear() {
        super.clear();

    }

    /**
     * 写页
     */
    @Override
    protected void writePage(DSPage page, boolean isOnlyPage)
            throws IOException, JRStopEngineException, ExpException {
        // Draws the page in layers: plain objects first, then the table background, section fills,
        // table columns, deferred section bottom lines, filled shapes, section contents, line
        // shapes, and finally shape borders again. Each later layer is drawn over the earlier
        // ones.
        try {
            if (isOnlyPage) {
                // When the export holds only this page, a bookmark for it is placed before any
                // content.
                docPage.insertBookMark(getCurPageBookMark());
            }
            int i, size = page.size();

            // An empty page returns before blankParagraph, currentParagraph and currentText are
            // set up, so those are first made on a page that has objects.
            if (size == 0) {
                return;
            }

            if (this.blankParagraph == null) {
                blankParagraph = rtfObjfactory.creatBlankParagrph();
            }

            // buildFieldText reuses this paragraph and text run while their canBeReuse() holds, so
            // each page starts with a fresh cleared pair.
            currentParagraph = rtfObjfactory.createParagraph();
            currentParagraph.clear();
            currentText = rtfObjfactory.creatParagraphText();
            currentText.clear();

            // Base offset for the page. Every container drawer pushes an Offset derived from the
            // top one and pops it again, and the pop at the end of this method must match this
            // push.
            offsets.push(new Offset(0, 0));
            JRObjectResult obj;
            boolean hasTable = false;
            DSTable table = null;

            List shapes = new Vector();
            List topShapes = new Vector();
            List sectionList = new Vector();

            // Receives the bottom lines of page-level sections from fillSectionBackground
            // (template null). It is set to null again after drawing, so that path only works
            // while this method is running.
            lines = new Vector();
            for (i = 0; i < size; i++) {
                obj = page.getObject(i);
                // getRealObject is applied before isExport so that the export check and the type
                // test see the same object that is drawn.
                obj = getRealObject(obj);

                if (!isExport(obj)) {
                    continue;
                }

                int objectType = obj.getObjectType();

                // Objects with bit 0x10 are kept as shapes. LINE shapes go to topShapes so they
                // are drawn above section contents, and the others go to shapes for the fill and
                // border passes.
                if ((objectType & 0x10) != 0) {
                    if (objectType == DSTemplatible.LINE) {
                        topShapes.add(obj);
                    } else {
                        shapes.add(obj);
                    }
                } else if (objectType == DSTemplatible.TABLE) {
                    // The table is not drawn here: its background must come before section fills
                    // and its columns after them.
                    table = (DSTable) obj;
                    hasTable = true;
                } else if ((objectType & 0x200) != 0) {
                    // Objects with bit 0x200 are kept as sections and drawn in two steps: fills
                    // now, children later.
                    sectionList.add(obj);
                } else {
                    // Anything else is written at once, in page order, before any of the
                    // backgrounds below.
                    writeObject(obj, 0, 0);
                }
            }

            List colList = null;
            Rectangle backgroundRect = null;
            // backgroundRect is in twips and becomes the x origin and the full height for every
            // column band in drawTableColumns.
            if (hasTable) {
                backgroundRect = drawTableBackground(table);
                colList = table.getChildren();
            }

            DSSection section;
            // With a null template, section bottom lines are queued in lines instead of being
            // drawn, so that a later section's fill cannot paint over them.
            for (i = 0; i < sectionList.size(); i++) {
                section = (DSSection) sectionList.get(i);
                fillSectionBackground(section, 0, 0, null);
            }

            // Column fills and border lines go after the section fills so that they stay visible
            // over them.
            if (hasTable) {
                drawTableColumns(colList, backgroundRect);
            }

            LineInfo lineInfo;

            int[] points;

            int size1 = this.lines.size();
            // Queued bottom lines are drawn only after all fills, at a fixed width of 20. Each
            // entry holds x1, y1, x2, y2 in twips.
            if (size1 > 0) {
                lineInfo = new LineInfo();
                lineInfo.setLineWidth(20);
                for (i = 0; i < size1; i++) {
                    points = (int[]) this.lines.get(i);
                    docPage.drawLine(points[0], points[1], points[2], points[3], lineInfo);
                }
            }
            lines = null;

            // First shape pass, with fill: shape backgrounds sit under the section contents drawn
            // next.
            int nSize = shapes.size();
            for (i = 0; i < nSize; i++) {
                drawShapeObject((DSShape) shapes.get(i), true);
            }

            // Section children are drawn after every background, so fields and pictures land over
            // the fills.
            nSize = sectionList.size();
            for (i = 0; i < nSize; i++) {
                section = (DSSection) sectionList.get(i);
                drawSectionObjects(section, 0, 0);
            }

            // LINE shapes are drawn above the section contents.
            nSize = topShapes.size();
            for (i = 0; i < nSize; i++) {
                drawShapeObject((DSShape) topShapes.get(i), true);
            }

            // Second pass without fill: no fill colour is set, so the shapes are drawn again with
            // only their borders, over the section contents.
            nSize = shapes.size();
            for (i = 0; i < nSize; i++) {
                drawShapeObject((DSShape) shapes.get(i), false);
            }

            offsets.pop();
        } catch (OutOfSpaceException e) {
            // Running out of space while drawing is reported to the caller as an ExpException that
            // wraps the cause.
            throw new ExpException(e);
        }
    }

    private Rectangle drawTableBackground(DSTable table)
            throws IOException, OutOfSpaceException {
        // Fills the table's full area with its Background colour at the current offset and
        // outlines it only when ShowBorder is set. It returns the area in twips for
        // drawTableColumns.
        Color background = getColorProperty(table, "Background");
        FillInfo fillinfo = new FillInfo();
        fillinfo.setFillColor(background);

        boolean hasBorder = getBooleanProperty(table, "ShowBorder");

        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;

        x = unitToTwip(table.getX() + offset.dx);
        y = unitToTwip(table.getY() + offset.dy);
        width = unitToTwip(table.getWidth());
        height = unitToTwip(table.getHeight());

        LineInfo tableLineInfo = null;

        if (hasBorder) {
            // The table outline has a fixed width of 20. It is not taken from the table
            // properties.
            tableLineInfo = new LineInfo();
            tableLineInfo.setLineWidth(20);
        }

        docPage.drawShape(x, y, width, height, fillinfo, tableLineInfo, 1);

        return new Rectangle(x, y, width, height);
    }



    //----------------------------------------------------------
    // 按模板存放section的底边线，等子报表中所有section的背景画完后统一画出。
    //----------------------------------------------------------
    private Hashtable pendingLinesByTemplate = new Hashtable();

    /**
     * Fills a section's background and queues its bottom line. A null template sends the line to
     * the page list lines; otherwise it goes to a Vector kept per template, made on first use,
     * which drawSubReport drains after all sections of that subreport are filled.
     */
    private void fillSectionBackground(DSSection section, int rx, int ry, Object template)
            throws IOException, OutOfSpaceException {
        Vector pendingLines = null;
        if (template != null) {
            if (pendingLinesByTemplate.containsKey(template)) {
                pendingLines = (Vector) pendingLinesByTemplate.get(template);
            } else {
                pendingLines = new Vector();
                pendingLinesByTemplate.put(template, pendingLines);
            }
        }
        FillInfo fillinfo = getFillProperty(section);

        boolean showBottomLine = getBooleanProperty(section, "ShowBottomLine");

        int x, y, width, height;

        int regionY;

        // Position and size are computed only when there is a fill or a bottom line; otherwise the
        // section adds nothing.
        if (fillinfo != null || showBottomLine) {
            Offset offset = (Offset) offsets.peek();
            x = unitToTwip(section.getX() + offset.dx);
            y = unitToTwip(getY(section, ry) + offset.dy);
            width = unitToTwip(section.getWidth());
            height = unitToTwip(section.getHeight());
            if (fillinfo != null) {
                docPage.fillBackGround(x, y, width, height, fillinfo);
            }
            if (showBottomLine) {
                // The bottom line runs along the lower edge across the full width. Example: x=200,
                // y=1000, width=5000, height=300 queue the line from (200,1300) to (5200,1300).
                regionY = y + height;
                if(pendingLines == null){
                    lines.add(new int[]{x, regionY, x + width, regionY});
                }else{
                    pendingLines.add(new int[]{x, regionY, x + width, regionY});
                }
            }
        }
    }

    private void drawTableColumns(List colList, Rectangle rect)
            throws IOException, OutOfSpaceException {

        // Draws one vertical band per column over the whole table height from rect: a borderless
        // fill when the column has a Background, and a line on the column's left edge when
        // ShowBorder is set.
        Offset offset = (Offset) offsets.peek();

        int i, x, y, width, height;

        DSColumn col;

        y = rect.y;
        height = rect.height;
        LineInfo borderInfo = new LineInfo();
        borderInfo.setLineWidth(20);

        for (i = 0; i < colList.size(); i++) {
            col = (DSColumn) colList.get(i);
            Color color = getColorProperty(col, "Background");
            // The column's own x plus the offset is converted to twips and added to the table
            // rectangle's x.
            x = rect.x + unitToTwip(col.getX() + offset.dx);

            width = unitToTwip(col.getWidth());

            if (color != null) {
                FillInfo fillinfo = new FillInfo();
                fillinfo.setFillColor(color);

                // 画颜色的时候，应该是矩形区域。所以，不加边框。
                docPage.drawShape(x, y, width, height, fillinfo, null, 1);
            }

            if (getBooleanProperty(col, "ShowBorder")) {
                // 这里的线宽是固定值，不取表格中的值
                docPage.drawLine(x, y, x, y + height, borderInfo);
            }
        }
    }


    /**
     * 写section中的子对象。
     */
    private void drawSectionObjects(DSSection section, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Writes a section's children with the section's origin pushed as the new offset. Children
        // are taken from last to first, and each is placed against the section's start y position.
        List children = section.getChildren();
        int size = children.size();
        if (size == 0) {
            return;
        }

        // The new offset adds the section's x and its y from getY(section, ry) to the current top
        // offset, and it is popped once the loop ends.
        offsets.push(new Offset((Offset) offsets.peek(), section.getX(), getY(section, ry)));


        int offsetY = section.getStartYPos();
        // 从后向前遍历
        for (int i = size - 1; i >= 0; i--) {
            writeObject(getRealObject((JRObjectResult) children.get(i)), rx, offsetY);
        }
        offsets.pop();
    }

    /**
     * 画DSShape对象
     *
     * @param obj    要绘制的shape对象。
     * @param isFill 是否需要填充。
     * @throws IOException
     */

    private void drawShapeObject(DSShape obj, boolean isFill)
            throws IOException, OutOfSpaceException {
        // Draws a shape at its region from DSShapeRegion. LINE shapes become a straight line
        // across that region, and the others become a rectangle, oval or rounded box with an
        // optional fill and a border. ARCSHAPE objects and shapes without a region draw nothing.
        int objectType = obj.getObjectType();

        if (objectType == DSTemplatible.ARCSHAPE) {
            return;
        }

        // 如果区域为空，直接返回
        Rectangle rect = new DSShapeRegion(obj, false).getShapeRegion();

        if (rect == null) {
            return;
        }

        int x, y, width, height;
        // The region is in report units and is converted to twips, the unit every docPage call
        // takes.
        x = unitToTwip(rect.x);
        y = unitToTwip(rect.y);

        width = unitToTwip(rect.width);
        height = unitToTwip(rect.height);


        //----------------------------------------------
        // 如果是线条，填充参数为null.
        //----------------------------------------------
        if (objectType == DSTemplatible.LINE) {
            // A line runs from the region's top-left corner to its bottom-right corner, so its
            // direction comes from the region's sign and size.
            LineInfo lineInfo = new LineInfo();
            lineInfo.setColor(getColorProperty(obj, "LineColor"));
            setLineStyle(lineInfo, getIntProperty(obj, "LineStyle"));
            lineInfo.setLineWidth(unitToTwip(getIntProperty(obj, "LineWidth")));

            docPage.drawLine(x, y, x + width, y + height, lineInfo);
            return;
        } else {
            LineInfo lineInfo = new LineInfo();
            Color fillColor = null;
            int ew = 0;
            // BorderWidth is read in units and converted to twips. A result of 0 or less means no
            // border at all.
            ew = getIntProperty(obj, "BorderWidth");
            ew = unitToTwip(ew);
            // Without isFill the fill colour stays null; writePage and drawSubReport use this for
            // their second, border-only pass.
            if (isFill) {
                fillColor = getColorProperty(obj, "Background");
            }

            //--------------------------------
            // 线框宽度必须大于0才画框
            //--------------------------------
            if (ew > 0) {
                lineInfo.setColor(getColorProperty(obj, "BorderColor"));
                setLineStyle(lineInfo, getIntProperty(obj, "BorderStyle"));

                // 由于画线时的x y 是中线的位置写的，所以这里要减去线框外。
                x += ew >> 1;
                // The border is drawn on its centre line, so the rectangle is moved in by half the
                // width and shrunk by the full width. Example: ew=30 moves x and y by 15 and cuts
                // width and height by 30, which keeps the stroke inside the original region.
                y += ew >> 1;
                width -= ew;
                height -= ew;
                lineInfo.setLineWidth(ew);
            } else {
                // Without a border the line info is null and only the fill is drawn.
                lineInfo = null;
            }

            // 再填充
            int shapeType = 1;
            // Shape kind passed to docPage.drawShape: 3 for ovals, 2 for rounded boxes, and 1 for
            // every other shape type.
            if (objectType == DSTemplatible.OVALSHAPE) {
                shapeType = 3;
            } else if (objectType == DSTemplatible.ROUNDBOXSHAPE) {
                shapeType = 2;
            }
            FillInfo fillinfo = new FillInfo();
            fillinfo.setFillColor(fillColor);
            docPage.drawShape(x, y, width, height, fillinfo, lineInfo, shapeType);
            lineInfo = null;
        }
    }

    private void drawSubReport(DSSubReport subRpt, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {

        // Draws a subreport in the same layers as writePage, but inside the subreport's own
        // offset. drawBackGround returns the four margin values that are passed back to the border
        // drawer at the end.
        int[] margin = drawBackGround(subRpt, rx, ry);
        List children = subRpt.getChildren();
        children = zOrder(children);

        int size = children.size();
        // A subreport without children still gets its border, round or square as BorderIsRound
        // decides.
        if (size == 0) {
            if (BorderIsRound(subRpt)) {
                drawRoundBorder(subRpt, margin[0], margin[1], margin[2], margin[3]);
            } else {
                drawBorder(subRpt, margin[0], margin[1], margin[2], margin[3]);
            }
            return;
        }

        // All children below are placed relative to the subreport's x and its y from getY(subRpt,
        // ry). This is popped before the outer border is drawn.
        offsets.push(new Offset((Offset) offsets.peek(), subRpt.getX(), getY(subRpt, ry)));

        // The subreport's start y position becomes the ry that is passed down for each child.
        int offsetY = subRpt.getStartYPos();
        int i, offsetX = 0;

        List sections = new Vector();
        List topShapes = new Vector();
        List shapes = new Vector();
        DSSection section;

        JRObjectResult obj;
        boolean hasTable = false;
        DSTable table = null;

        int size1;


        // Children are sorted by zOrder and walked from last to first. They fall into the same
        // groups as on a page: shapes, line shapes, one table, sections, and objects written at
        // once.
        for (i = size - 1; i >= 0; i--) {
            obj = getRealObject((JRObjectResult) children.get(i));
            if (!isExport(obj)) {
                continue;
            }


            int objectType1 = obj.getObjectType();

            if ((objectType1 & 0x10) != 0) {
                if (objectType1 == DSTemplatible.LINE) {
                    topShapes.add(obj);
                } else {
                    shapes.add(obj);
                }
            } else if (objectType1 == DSTemplatible.TABLE) {
                table = (DSTable) obj;
                hasTable = true;
            } else if ((objectType1 & 0x200) != 0) {
                sections.add(obj);
            } else {
                writeObject(obj, offsetX, offsetY);
            }
        }

        List colList = null;
        Rectangle backgroundRect = null;

        if (hasTable) {
            backgroundRect = drawTableBackground(table);
            colList = table.getChildren();
        }

        size = sections.size();
        // The subreport's template is the key under which its sections' bottom lines wait in
        // pendingLinesByTemplate.
        DSTemplatible template = subRpt.getTemplate();

        for (i = 0; i < size; i++) {
            section = (DSSection) sections.get(i);
            fillSectionBackground(section, rx, offsetY, template);
        }

        if (hasTable) {
            drawTableColumns(colList, backgroundRect);
        }

        LineInfo lineInfo;

        int[] points;

        // Bottom lines are drawn only after every section of this subreport is filled. Removing
        // the entry afterwards means the next subreport with the same template starts with an
        // empty list.
        if(pendingLinesByTemplate.containsKey(template)){
            Vector lines = (Vector)pendingLinesByTemplate.get(template);

            size1 = lines.size();
            if (size1 > 0) {
                lineInfo = new LineInfo();
                lineInfo.setLineWidth(20);
                for (i = 0; i < size1; i++) {
                    points = (int[]) lines.get(i);
                    docPage.drawLine(points[0], points[1], points[2], points[3], lineInfo);
                }
            }
            pendingLinesByTemplate.remove(template);
        }

        size = shapes.size();
        for (i = 0; i < size; i++) {
            drawShapeObject((DSShape) shapes.get(i), true);
        }


        size = sections.size();

        // Section contents are drawn over every fill and the table columns.
        for (i = 0; i < size; i++) {
            section = (DSSection) sections.get(i);
            drawSectionObjects(section, rx, offsetY);
        }

        // Section borders come after all section contents, so no content covers them.
        for (i = 0; i < size; i++) {
            section = (DSSection) sections.get(i);
            drawSectionBorder(section, offsetY);
        }

        size = topShapes.size();
        for (i = 0; i < size; i++) {
            drawShapeObject((DSShape) topShapes.get(i), true);
        }

        size = shapes.size();
        for (i = 0; i < size; i++) {
            drawShapeObject((DSShape) shapes.get(i), false);
        }


        // The outer border uses margins from drawBackGround, which were computed against the outer
        // offset, so the subreport's own offset is popped first.
        offsets.pop();


        if (BorderIsRound(subRpt)) {
            drawRoundBorder(subRpt, margin[0], margin[1], margin[2], margin[3]);
        } else {
            drawBorder(subRpt, margin[0], margin[1], margin[2], margin[3]);
        }
    }

    private void drawSectionBorder(DSSection obj, int ry)
            throws IOException, OutOfSpaceException {

        // Draws a section's border at its twip bounds, using the current offset and getY for its
        // vertical position.
        Offset offset = (Offset) offsets.peek();

        drawBorder(obj, unitToTwip(obj.getX() + offset.dx),
                unitToTwip(getY(obj, ry) + offset.dy),
                unitToTwip(obj.getWidth()),
                unitToTwip(obj.getHeight()));
    }

    // 写对象

    private void writeObject(JRObjectResult obj, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Sends an object to its drawer by type. Objects with bit 0x20 go through the switch of
        // container kinds; all others go through the chain of bit and value tests below.
        if (!this.isExport(obj)) {
            return;
        }

        int su = obj.getObjectType();
        if ((su & 0x20) != 0) {
            switch (su) {
                case DSTemplatible.SUB_REPORT:
                case DSTemplatible.COMPFLOAT:
                case DSTemplatible.SECTION_OBJECT: {
                    // handleContainerBegin and handleContainerEnd bracket the drawing, so the
                    // cache sees the subreport as the current container for the whole call.
                    this.cache.handleContainerBegin((DSSubReport) obj);
                    this.drawSubReport((DSSubReport) obj, rx, ry);
                    this.cache.handleContainerEnd((DSSubReport) obj);
                    return;
                }
                case DSTemplatible.CROSS_TAB: {
                    this.drawCrossTab((DSCrossTab) obj, rx, ry);
                    return;
                }
                case DSTemplatible.MAP: {
                    this.drawMapRects((DSMap) obj, rx, ry);
                    return;
                }
                case DSTemplatible.PARAGRAPH: {
                    this.drawParagraph((DSParagraph) obj, rx, ry);
                    return;
                }
                case DSTemplatible.NEW_TABLE: {
                    this.drawTableObject((DSTableObject) obj, rx, ry);
                    return;
                }
                case DSTemplatible.MULTI_VALUE_BOX: {
                    this.drawMultiValueContainer((DSMultiValueContainer) obj, rx, ry);
                    return;
                }
                case DSTemplatible.PARAMETER_FORM: {
                    this.drawParameterFormTitle((DSParameterForm) obj, rx, ry);
                    return;
                }
                case DSTemplatible.G_MAP: {
                    this.drawGoogleMap((DSGMap) obj, rx, ry);
                    return;
                }

                //--------------------------------
                // 地理地图
                //--------------------------------
                case DSTemplatible.GEO_MAP: {
                    this.drawGeoMap((DSGeoMap) obj, rx, ry);
                    return;
                }
                default: {
                    // A group mark (DSGroup) is no container and draws nothing, as in the PDF export.
                    if (obj instanceof DSGroup) {
                        return;
                    }
                    // Any other container kind is written as a generic container, also bracketed
                    // by the cache calls.
                    this.cache.handleContainerBegin((DSContainer) obj);
                    this.writeContainer((DSContainer) obj, rx, ry);
                    this.cache.handleContainerEnd((DSContainer) obj);
                }
            }
            return;

        } else {
            // The tests run in order and the first match wins. A type that matches none of them is
            // dropped, and it is logged only when JRLog.isAd() holds.
            if ((su & 0x200) != 0) {
                this.writeContainer((DSContainer) obj, rx, ry);
            } else if ((su & 0x100) != 0) {
                // A free-standing field is drawn with isObjSvg false, so its word wrap follows
                // whether its text fit. drawCrossTab uses true instead.
                this.drawFieldAt((DSField) obj, rx, ry, false);
            } else if (su == DSTemplatible.CHARTPLATFORM) {
                this.drawChartPlatform((DSChartPlatform) obj, ry);
            } else if ((su & 0x80) != 0) {
                this.drawPictureHyperLink((DSPicture) obj, ry);
            } else if (su == DSTemplatible.UDO) {
                drawUdoObject((JRVisiableResult) obj, ry);
            } else if ((su & 0x10) != 0) {
                this.drawShapeObject((DSShape) obj, true);
            } else if (su == DSTemplatible.NAVIGATE_BUTTON) {
                this.drawNavigateButton((DSNavigateButton) obj, rx, ry);
            } else if (su == DSTemplatible.SLIDER) {
                this.drawSlider((DSSlider) obj, rx, ry);
            } else if (su == DSTemplatible.TEXT_SEGMENT) {
                drawParagraphText((DSParagraphText) obj, rx, ry);
            } else if (su == DSTemplatible.FILTER_CONTROL) {
                drawFilterControl((DSFilterControl) obj, rx, ry);
            } else if (JRLog.isAd()) {
                //------------------------------------------------------------
                // 如果不是以上Objecttype类型，是没有处理的。打印未处理的对象信息。
                //------------------------------------------------------------
                JRLog.print("Export to absolute rtf, can not handle this object, its type is:(" + su + ")");
            }
            return;
        }
    }

    private void drawParameterFormTitle(DSParameterForm obj, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {

        // When IsShowTitle is set, the form's title is drawn as a text field at the title
        // rectangle, with its own font, colours, underline and alignment. The form's children are
        // then written as a container in either case.
        boolean isDisplayTitle = this.getNewBoolean(obj, "IsShowTitle");

        if (isDisplayTitle) {

            int x, y, w, h;

            Offset offset = (Offset) offsets.peek();
            // The title rectangle is relative to the form, so the form's origin is added to the
            // current offset. This Offset is only local and is not pushed.
            offset = new Offset(offset, obj.getX(), getY(obj, ry));

            Rectangle rect = obj.getTitleRec();

            // rx is added to x only, not to y.
            x = unitToTwip(rect.x + offset.dx + rx);
            y = unitToTwip(rect.y + offset.dy);
            w = unitToTwip(rect.width);
            h = unitToTwip(rect.height);

            TextField field = this.rtfObjfactory.creatTextField(x, y, w, h);

            Paragraph paragraph = this.rtfObjfactory.createParagraph();

            obj.getTitleFont();

            field.setBackGround(this.getNewColorProperty(obj, "TitleBackground"));

            FontInfo fontInfo = this.cache.getFontInfo(obj);
            String fontName = fontInfo.getFontName();
            boolean isBold = this.getBooleanProperty(obj, "TitleBold");
            boolean isItalic = this.getBooleanProperty(obj, "TitleItalic");
            // The cached font size is converted to pixels at 72 per inch before it goes into
            // PropertyInfo.
            int fontSize = Unit.convertUnitToPixel(fontInfo.getFontSize(), 72);


            PropertyInfo propertyInfo = new PropertyInfo(fontName, fontSize, isBold, isItalic, false);

            // A title underline is always drawn as style 0 in blue.
            if (this.getNewBoolean(obj, "TitleUnderline")) {
                propertyInfo.setUnderLine((byte) 0, Color.blue);
            }

            Color titleColor = this.getNewColorProperty(obj, "TitleForeground");
            ParagraphText text = this.rtfObjfactory.creatParagraphText();

            text.setForeColor(titleColor);
            text.setFont(propertyInfo.getFontInfo());

            String title = this.getNewStringProperty(obj, "TitleText");
            text.setValue(title);

            paragraph.setAlignment(convertNewHal(this.getNewIntProperty(obj, "TitleHorizontalAlignment")));
            paragraph.addText(text);

            field.setValue(paragraph);

            this.docPage.addField(field);

        }
        // The title field is added first, so the form's children are written after it.
        writeContainer(obj, rx, ry);
    }


    private void drawFilterControl(DSFilterControl obj, int rx, int ry) throws IOException, OutOfSpaceException {

        // Draws the control as a rendered image. The offset stays in report units because
        // drawRenderImage adds the render's own x and y before converting to twips.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;
        x = obj.getX() + offset.dx;
        y = getY(obj, ry) + offset.dy;


        int left = unitToTwip(x);
        int top = unitToTwip(y);
        width = unitToTwip(obj.getWidth());
        height = unitToTwip(obj.getHeight());

        Render render = obj.getRender();
        ImageField field = rtfObjfactory.creatImageField(left, top, width, height);
        // The field's twip size is passed as the largest size the rendered image may have.
        int[] size = new int[]{width, height};
        offset = new Offset(x, y);
        drawRenderImage(size, render, field, offset, null);
    }


    private void drawParagraphText(DSParagraphText obj, int rx, int ry) throws IOException, OutOfSpaceException {
        // Draws a lone text segment as one borderless text field holding a single run. Its
        // Background colour is set on both the field and the run.
        Offset offset = (Offset) offsets.peek();

        int y = getY(obj, ry);
        int x = obj.getX();

        int top = unitToTwip(y + offset.dy);
        int left = unitToTwip(x + offset.dx);
        int width = unitToTwip(obj.getWidth());
        int height = unitToTwip(obj.getHeight());

        Paragraph paragraph = this.rtfObjfactory.createParagraph();

        Color fillColor = this.getNewColorProperty(obj, "Background");

        addParagraphTextRun(paragraph, obj, fillColor);
        TextField field = rtfObjfactory.creatTextField(left, top, width, height);

        field.setBorderInfo(null, null, null, null);
        field.setBackGround(fillColor);
        field.setValue(paragraph);
        docPage.addField(field);

    }


    private void drawSlider(DSSlider slider, int rx, int ry) throws IOException, OutOfSpaceException {
        // Draws the slider as an image of its render, in a field at the slider's twip bounds.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;
        x = slider.getX() + offset.dx;
        y = getY(slider, ry) + offset.dy;


        int left = unitToTwip(x);
        int top = unitToTwip(y);
        width = unitToTwip(slider.getWidth());
        height = unitToTwip(slider.getHeight());

        Render render = slider.getRender();
        ImageField field = rtfObjfactory.creatImageField(left, top, width, height);
        int[] size = new int[]{width, height};
        offset = new Offset(x, y);
        drawRenderImage(size, render, field, offset, null);
    }


    private void drawNavigateButton(DSNavigateButton button, int rx, int ry) throws IOException, OutOfSpaceException {
        // Draws the button as an image of its render, in a field that also carries the button's
        // borders.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;
        x = button.getX() + offset.dx;
        y = getY(button, ry) + offset.dy;

        int left = unitToTwip(x);
        int top = unitToTwip(y);
        width = unitToTwip(button.getWidth());
        height = unitToTwip(button.getHeight());

        Render render = button.getRender();

        ImageField field = rtfObjfactory.creatImageField(left, top, width, height);

        LineInfo[] lineInfos = getBorderInfo(button);

        // getBorderInfo's array is indexed top=0, left=1, bottom=2, right=3, as drawTableObject's
        // border drawing shows, and it is passed here in the same 1, 0, 3, 2 order.
        field.setBorderInfo(lineInfos[1],lineInfos[0],lineInfos[3],lineInfos[2]);

        int[] size = new int[]{width, height};

        offset = new Offset(x, y);

        drawRenderImage(size, render, field, offset, null);
    }


    private void drawMultiValueContainer(DSMultiValueContainer container, int rx, int ry)
            throws IOException, OutOfSpaceException {


        // Draws the multi-value box as an image of its render, sized and placed like the other
        // render-backed controls.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;
        x = container.getX() + offset.dx;
        y = getY(container, ry) + offset.dy;


        int left = unitToTwip(x);
        int top = unitToTwip(y);
        width = unitToTwip(container.getWidth());
        height = unitToTwip(container.getHeight());

        Render render = container.getRender();

        ImageField field = rtfObjfactory.creatImageField(left, top, width, height);

        int[] size = new int[]{width, height};

        offset = new Offset(x, y);

        drawRenderImage(size, render, field, offset, null);
    }

    private void drawUdoObject(JRVisiableResult obj, int ry) throws IOException, OutOfSpaceException {
        // Draws a user-defined object by loading its render class by name. Hyperlink results
        // become a linked text or image field, and other objects are painted through their
        // Component into an ARGB image. A class that cannot be found, instantiated or accessed is
        // only logged, and nothing is drawn.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;

        x = obj.getX() + offset.dx;
        y = getY(obj, ry) + offset.dy;

        x = unitToTwip(x);
        y = unitToTwip(y);
        width = unitToTwip(obj.getWidth());
        height = unitToTwip(obj.getHeight());
        Field field;

        JRObjectRender udo = null;

        try {
            // The render class is named by the UDORenderName property and created through
            // DynamicClassManager with its no-argument constructor.
            String clazz = (String) obj.getPropertyByName("UDORenderName").getObject();
            udo = (JRObjectRender) DynamicClassManager.getInstance().getClass(clazz).newInstance();
            if (udo != null) {
                udo.setProperty(obj);    // required properties
                ImageInfo image = null;
                // A JHyperLinkRslt takes its link from the first entry of getHyperLinks(). It is
                // drawn as an image when a displayImage resource yields an image, and as text
                // otherwise.
                if (obj instanceof JHyperLinkRslt) {
                    String link = ((HtmlGeneratable) obj).getHyperLinks()[0];
                    ImageResource imageResource = obj.getImgResourceByPropertyName("displayImage");
                    Image img = imageResource == null ? null : imageResource.getImage();
                    if (img == null) {
                        field = this.rtfObjfactory.creatTextField(x, y, width, height);
                        field.setBorderInfo(null, null, null, null);
                        Color fontColor = (Color) obj.getPropertyByName("foreground").getObject();
                        Color backColor = (Color) obj.getPropertyByName("background").getObject();

                        TextField textField1 = (TextField) field;
                        textField1.setBackGround(backColor);
                        // percent scales the font-size part of the ascent value; at 1 the sum
                        // matches the one-line case in buildFieldText.
                        int percent = 1;
                        FontInfo fontInfo = this.cache.getUdoFontInfo(obj);
                        String fontName = fontInfo.getFontName();
                        boolean isBold = (Boolean) obj.getPropertyByName("fontBold").getObject();
                        boolean isItalic = (Boolean) obj.getPropertyByName("fontItalic").getObject();
                        int fontSize = Unit.convertUnitToPixel(fontInfo.getFontSize(), 72);

                        PropertyInfo propertyInfo = new PropertyInfo(fontName, fontSize, isBold, isItalic, false);
                        if (link != null) {
                            propertyInfo.setUnderLine((byte) 3, Color.blue);
                        }

                        // Ascent value for the field: PropertyInfo's own value plus font size *
                        // percent * 10. Example: a 12-point font adds 120.
                        float as = (propertyInfo.getAsCentDsCent() +
                                (propertyInfo.getFontInfo().getFontSize()) * percent * 10L);
                        byte horAlignment = getHal(obj);
                        byte verAlignment = getVal(obj);

                        textField1.setHorAlignment(horAlignment);
                        textField1.setVerAlignment(verAlignment);

                        textField1.setAsAndDescent(as);

                        String fieldDispalyValue = ((JHyperLinkRslt) obj).getDisplayValue();
                        // An empty display value is replaced by two spaces, so the field still
                        // holds some text.
                        if (fieldDispalyValue == null || fieldDispalyValue.length() == 0) {
                            fieldDispalyValue = "  ";
                        }

                        Paragraph paragraph = rtfObjfactory.createParagraph();

                        // A null or blank link gives a plain run in the foreground colour.
                        // Otherwise the whole text becomes one hyperlink carrying the toolTipText
                        // property when present.
                        if (link == null || link.trim().length() == 0) {
                            ParagraphText text = rtfObjfactory.creatParagraphText();
                            text.setValue(fieldDispalyValue);
                            text.setFont(propertyInfo.getFontInfo());
                            text.setForeColor(fontColor);
                            text.setBoder(null);
                            paragraph.addText(text);
                        } else {
                            String tooltip = null;
                            Propertiable pTooltipObj = obj.getPropertyByName("toolTipText");
                            if (pTooltipObj != null) {
                                tooltip = (String) pTooltipObj.getObject();
                            }
                            paragraph.addHyperLink(new HyperLinkInfo(link, fieldDispalyValue,
                                    fontColor, tooltip, propertyInfo.getFontInfo(), (byte) 0));
                        }

                        textField1.setValue(paragraph);
                    } else {
                        // The image branch adds a link to the image when the link is non-null, and
                        // it draws no borders.
                        ImageField imageField = this.rtfObjfactory.creatImageField(x, y, width, height);
                        field = imageField;
                        int[] size = getImageWH(img);
                        image = new ImageInfo(img, size[0], size[1]);
                        if (link != null) {
                            String tooltip = null;
                            Propertiable pTooltipObj = obj.getPropertyByName("toolTipText");
                            if (pTooltipObj != null) {
                                tooltip = (String) pTooltipObj.getObject();
                            }
                            image.setHyperLink(new HyperLinkInfo(link, tooltip, (byte) 0));
                        }
                        imageField.setImage(x, y, width, height, image);
                        imageField.setBorderInfo(null, null, null, null);
                    }
                } else {
                    // Other user-defined objects must be Components: they take the object's bounds
                    // and paint themselves into an ARGB image of that size.
                    Rectangle bounds = obj.getBounds();
                    ((Component) udo).setBounds(bounds);
                    // A zero or negative width or height returns before any image or field is
                    // made, since BufferedImage needs a positive size.
                    if (bounds.width > 0 && bounds.height > 0) {
                        Image img = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
                        Graphics graphics = img.getGraphics();
                        try {
                            // The clip keeps the painting inside the image bounds, and finally
                            // frees the Graphics even when paint throws.
                            graphics.setClip(0, 0, bounds.width, bounds.height);
                            ((Component) udo).paint(graphics);
                        } finally {
                            graphics.dispose();
                        }
                        ImageField imageField = this.rtfObjfactory.creatImageField(x, y, width, height);
                        field = imageField;

                        int[] size = getImageWH(img);

                        image = new ImageInfo(img, size[0], size[1]);

                        imageField.setImage(x, y, width, height, image);
                    } else {
                        return;
                    }
                }

                // Reached only by the paths that assigned field; the zero-size path has already
                // returned.
                this.docPage.addField(field);
            }
            return;
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged under its own message number, and the object is
            // then skipped.
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2403003, e);
            }
        } catch (InstantiationException e1) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2403004, e1);
            }
        } catch (IllegalAccessException e2) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2403005, e2);
            }
        }
    }

    //--------------------------------------------
    // 将图片裁剪到最大尺寸以内
    //--------------------------------------------
    private Image scaleImage(int maxWidth, int maxHeight, Image src) {
        // Limits an image to maxWidth by maxHeight. An image already within both limits is
        // returned as it is. Otherwise only the dimensions over their limit are cut down, and the
        // new size is converted with toPixels.
        int[] size = getImageWH(src);

        if (size[0] <= maxWidth && size[1] <= maxHeight) {
            return src;
        }

        int getWidth = maxWidth;
        int getHeight = maxHeight;

        // Example: an image of 500 by 200 with limits 300 by 400 gets the target 300 by 200, since
        // only the width was too large.
        if (size[0] <= maxWidth) {
            getWidth = size[0];
        }

        if (size[1] <= maxHeight) {
            getHeight = size[1];
        }

        // The source is drawn unscaled at the origin of the smaller RGB image, so whatever lies
        // beyond the new bounds is cut off.
        BufferedImage image = new BufferedImage(toPixels(getWidth),
                toPixels(getHeight),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return image;
    }

    private ImageInfo getPictureInfo(DSPicture picture, int[] maxSize)
            throws IOException, OutOfSpaceException {
        // Builds the ImageInfo for a picture or media field. maxSize, when given, caps the image
        // and sets the shown area. It returns null when no image can be made.
        ImageInfo picImage = null;
        int objecttype = picture.getObjectType();
        // Type 128 pictures are built once per template and cached, unless a formula gives their
        // name, scaling ratio or rotation: then each instance is built on its own.
        if (objecttype == DSTemplatible.PICTURE) {
            DSTemplatible tem = picture.getTemplate();
            picImage = (ImageInfo) imageInfoByTemplate.get(tem);
            if (picImage == null) {
                jet.export.util.ImageInfo tmpImageInfo =
                        imageEngine.getImage(true, true, picture);
                Image img = tmpImageInfo.getImage();
                if (img == null) {
                    return null;
                }
                // Shown size in twips comes from the image engine's result. A given maxSize
                // replaces it below.
                int showWidth = unitToTwip(tmpImageInfo.getWidth());
                int showHeight = unitToTwip(tmpImageInfo.getHeight());

                if (maxSize != null) {
                    img = scaleImage(maxSize[0], maxSize[1], img);
                    showWidth = maxSize[0];
                    showHeight = maxSize[1];
                }

                int[] size = getImageWH(img);
                // Static pictures are stored as PNG data written out as hexadecimal text in a
                // temporary file from the cache, and the ImageInfo refers to that file.
                File imageFile = cache.getNextTemporaryFile();
                writeHexFile(imageFile, new ImageEncoder().renderImageToPNG(img));
                int x = unitToTwip(tmpImageInfo.getX());
                int y = unitToTwip(tmpImageInfo.getY());
                picImage = new ImageInfo(imageFile,
                        x, y, size[0], size[1]);
                picImage.setShowArea(showWidth, showHeight);
                // Only pictures that CCUtil.canCacheByTemplate allows are stored for their
                // template. Any other picture is rebuilt on every call.
                if (CCUtil.canCacheByTemplate(picture))
                    imageInfoByTemplate.put(tem, picImage);
            }
        } else if (objecttype == DSTemplatible.MEDIAFIELD) {
            Image image = null;
            // A media field reads its bytes from the current record cell named by its ColumnName
            // property. A null value gives no picture.
            String fieldName = getStringProperty(picture, "ColumnName");
            DbBinary dbBinary = (DbBinary) picture.getRecord().getCell(fieldName);
            if (dbBinary.isNull()) {
                return null;
            }
            byte bytes[] = dbBinary.get();

            int mediaType = (Integer) (picture.getPropertyByName("MediaType").getObject());

            if (bytes != null) {
                // MediaType 2 asks PictureFileFormatDetector to pick the type from the bytes
                // before the switch below.
                if (mediaType == 2) {
                    mediaType = PictureFileFormatDetector.getPictureFileType(bytes);
                }

                if (toolkit == null) {
                    toolkit = Toolkit.getDefaultToolkit();
                }
                // Types 0 and 4 go through Toolkit.createImage, and type 1 through the BMP reader.
                // Any other type leaves image null, so the method returns null.
                switch (mediaType) {
                    case 0:
                    case 4:
                        image = toolkit.createImage(bytes);
                        break;
                    case 1:
                        DataInputStream is = new DataInputStream(new ByteArrayInputStream(bytes));
                        BitmapReader reader = BitmapReader.loadFromBMP(is);
                        if (reader != null) {
                            image = toolkit.createImage(reader.getMemImgSrc());
                        }
                        // Closing a stream over a byte array cannot lose data, so a failure to
                        // close is ignored.
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                        break;
                }
                if (image != null) {
                    fillBackGround(image);
                    // Media images are kept in memory and are not written to a file. They are only
                    // capped when maxSize is given.
                    if (maxSize != null) {
                        image = scaleImage(maxSize[0], maxSize[1], image);
                    }
                    int[] size = getImageWH(image);
                    picImage = new ImageInfo(image, size[0], size[1]);
                    image = null;
                }
            }
        }
        return picImage;
    }

    private void drawPictureHyperLink(DSPicture obj, int ry)
            throws IOException, OutOfSpaceException {
        // Draws a picture or media field at its own size. A missing image draws nothing.
        ImageInfo image = getPictureInfo(obj, null);
        if (image == null) {
            return;
        }
        Offset offset = (Offset) offsets.peek();

        //------------------------------------------
        // 下面x y 是画图片的开始位置：
        // 对象的起始位置加上偏移量，再加上图片本身在框内的偏移量。
        //------------------------------------------
        int x, y;

        x = unitToTwip(obj.getX() + offset.dx);
        y = unitToTwip(getY(obj, ry) + offset.dy);

        x += image.getX();
        y += image.getY();

        // The end corner is the start plus the shown area stored in the ImageInfo.
        docPage.writeImage(x, y, x + image.getShowWH()[0], y + image.getShowWH()[1], image);
    }


    private void drawChartPlatform(DSChartPlatform obj, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Paints the chart as one image over its bounds. Heat-map charts then get invisible linked
        // images over each group rectangle and each linked field inside one, so the links can be
        // clicked over the picture.
        Offset offset = (Offset) offsets.peek();

        int x, y, width, height;

        x = unitToTwip(obj.getX() + offset.dx);
        y = unitToTwip(getY(obj, ry) + offset.dy);

        width = unitToTwip(obj.getWidth());
        height = unitToTwip(obj.getHeight());

        // writeImage takes corner coordinates, so width and height become the right and bottom
        // edges. Example: x=1000 with width 2000 gives 3000.
        width += x;
        height += y;

        ImageInfo image = createChartImage(obj, null);
        docPage.writeImage(x, y, width, height, image);
        if (obj.isHeatMapChart()) {
            // Nested offsets follow the chart, then each coordinate paper, so group rectangles are
            // placed relative to their paper.
            offsets.push(new Offset(offset, obj.getX(), getY(obj, ry)));
            Vector children = obj.getChildren();
            int offsetY = obj.getStartYPos();
            for (int i = 0; i < children.size(); i++) {
                JRObjectResult ret = (JRObjectResult) children.get(i);
                if (ret instanceof DSChartCoordinatepaper) {
                    DSChartCoordinatepaper coordinate = (DSChartCoordinatepaper) ret;
                    offsets.push(new Offset((Offset) offsets.peek(), coordinate.getX(), getY(coordinate, offsetY)));
                    List children1 = coordinate.getChildren();
                    for (int j = 0; j < children1.size(); j++) {
                        ret = (JRObjectResult) children1.get(j);
                        if (ret instanceof DSChartHeatMapGroupRect) {
                            DSChartHeatMapGroupRect groupRect = (DSChartHeatMapGroupRect) ret;
                            HyperLinkInfo hyperLinkInfo = getHyperLinkInfo(groupRect);
                            if (hyperLinkInfo != null) {
                                // The group rectangle's link covers its whole area.
                                writeTextLink((Offset) offsets.peek(), groupRect, hyperLinkInfo);
                            }
                            // Links of fields inside the group rectangle are added after the
                            // group's own link.
                            writeFieldLinks(groupRect);
                        }
                    }
                    offsets.pop();
                }
            }
            offsets.pop();
        }
    }


    private void writeTextLink(Offset offset, JRVisiableResult groupRect, HyperLinkInfo hyperLinkInfo) throws IOException, OutOfSpaceException {
        // Places a transparent image with a hyperlink over an object's area. The image's pixel
        // size comes from units at 96 per inch, while its place and shown size come from units
        // converted to twips; both pixel sizes must be positive for BufferedImage.
        int rtfWidth = groupRect.getWidth();
        int rtfHeight = groupRect.getHeight();
        int pixW = Unit.convertUnitToPixel(rtfWidth, 96);
        int pixH = Unit.convertUnitToPixel(rtfHeight, 96);

        // 创建临时Image用于ImageInfo创建
        BufferedImage img = new BufferedImage(pixW, pixH, BufferedImage.TYPE_4BYTE_ABGR);

        // 取宽度
        int nWidth = groupRect.getWidth();

        // 取高度
        int nHeight = groupRect.getHeight();

        // 将宽度转换成Rtf中的单位(twip)
        int scaledWidth = unitToTwip(nWidth);

        // 将高度转换成Rtf中的单位
        int scaledHeight = unitToTwip(nHeight);

        // 将起始X坐标(大页面)转换成Rtf中的单位
        int x = unitToTwip(offset.dx + groupRect.getX());

        // 将起始Y坐标(大页面)转换成Rtf中的单位
        int y = unitToTwip(offset.dy + groupRect.getY());

        ImageInfo imageInfo = new ImageInfo(img, scaledWidth, scaledHeight);
        imageInfo.setHyperLink(hyperLinkInfo);
        // The image is given as start and end corners in twips.
        docPage.writeImage(x, y, x + scaledWidth, y + scaledHeight, imageInfo);
    }


    private void writeFieldLinks(DSContainer groupRect) throws JRStopEngineException, IOException, OutOfSpaceException {
        // Adds a transparent linked area for each DSField child of the group rectangle that has a
        // link. Children of other kinds are skipped.
        Vector children = groupRect.getChildren();
        // The origin here uses groupRect.getY() directly, not getY.
        Offset coordOffset = new Offset((Offset) offsets.peek(), groupRect.getX(), groupRect.getY());

        for (int j = 0; j < children.size(); j++) {
            JRObjectResult ret = (JRObjectResult) children.get(j);
            if (ret instanceof DSField) {
                DSField field = (DSField) ret;
                HyperLinkInfo hyperLinkInfo = getHyperLinkInfo(field);
                if (hyperLinkInfo != null) {
                    writeTextLink(coordOffset, field, hyperLinkInfo);
                }
            }
        }
    }


    //------------------------------------------------------
    // 画map区域
    //------------------------------------------------------
    private void drawMapRects(DSMap map, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {

        // Draws the map as one image over its bounds. Then, for each DSArea child that has a
        // hyperlink, it adds transparent linked images over the area's rectangles. A map without
        // an image draws nothing, links included.
        JReportMap richMap = new JReportMap();
        Image mapImg = richMap.getMapImage(map);
        richMap = null;


        if (mapImg == null) {
            return;
        }

        Offset offset = (Offset) offsets.peek();
        int x, y, w, h;
        x = map.getX() + offset.dx;
        y = getY(map, ry) + offset.dy;
        x = unitToTwip(x);
        y = unitToTwip(y);
        w = unitToTwip(map.getWidth());
        h = unitToTwip(map.getHeight());
        //-------------------
        // 画地图
        //-------------------

        int[] size = getImageWH(mapImg);

        ImageInfo image = new ImageInfo(mapImg, size[0], size[1]);
        docPage.writeImage(x, y, x + w, y + h, image);

        // The offset for the areas is pushed with map.getY(), not getY(map, ry).
        offsets.push(new Offset((Offset) offsets.peek(), map.getX(), map.getY()));

        Vector children = map.getChildren();
        // A map without a children list is treated as having no children.
        int size1 = children == null ? 0 : children.size();

        int offsetY = map.getStartYPos();

        DSArea area;
        Rectangle[] areas;
        JRObjectResult obejct;
        for (int i = 0; i < size1; i++) {
            obejct = (JRObjectResult) children.get(i);
            obejct = getRealObject(obejct);
            if (obejct instanceof DSArea) {
                area = (DSArea) obejct;
                //-------------------
                // 取超链接
                //-------------------
                HyperLinkInfo hyperLinkInfo = getHyperLinkInfo(area);
                if (hyperLinkInfo != null) {
                    // areaRectangles returns page positions in units, with the current offset
                    // already added.
                    areas = areaRectangles(area, offsetY);
                    if (areas != null) {
                        for (int j = 0; j < areas.length; j++) {
                            Rectangle rect = areas[j];
                            if (rect != null) {
                                int nWidth = (int) rect.getWidth();

                                // 取高度
                                int nHeight = (int) rect.getHeight();

                                // Pixel size of the transparent image, in units at 96 per inch.
                                nWidth = Unit.convertUnitToPixel(nWidth, 96);

                                nHeight = Unit.convertUnitToPixel(nHeight, 96);
                                // 创建临时Image用于ImageInfo创建
                                BufferedImage img = new BufferedImage(nWidth, nHeight, BufferedImage.TYPE_4BYTE_ABGR);

                                // 取宽度
                                nWidth = (int) rect.getWidth();

                                // 取高度
                                nHeight = (int) rect.getHeight();

                                // 将宽度转换成Rtf中的单位(twip)
                                int scaledWidth = unitToTwip(nWidth);

                                // 将高度转换成Rtf中的单位
                                int scaledHeight = unitToTwip(nHeight);

                                // 将起始X坐标(大页面)转换成Rtf中的单位
                                int x1 = unitToTwip((int) rect.getX());

                                // 将起始Y坐标(大页面)转换成Rtf中的单位
                                int y1 = unitToTwip((int) rect.getY());

                                // Placement uses the rectangle's units converted to twips, so the
                                // link covers the same area as the map region.
                                ImageInfo imageInfo = new ImageInfo(img, scaledWidth, scaledHeight);
                                imageInfo.setHyperLink(hyperLinkInfo);
                                docPage.writeImage(x1, y1, x1 + scaledWidth, y1 + scaledHeight, imageInfo);
                            }
                        }
                    }
                }
            }
        }
        offsets.pop();
    }

    private Rectangle[] areaRectangles(DSArea area, int regionY) {
        // Turns an area into page rectangles in units. Type 1 gives its bounds, type 2 gives one
        // square inside a circle, and types 3 and 4 give one rectangle per child field. Any other
        // type, or types 3 and 4 without children, give null.
        int shapeType = area.getShapeType();
        Rectangle[] areas = null;

        Offset offset = (Offset) offsets.peek();

        switch (shapeType) {
            case 1:
                areas = new Rectangle[1];
                int x = area.getX() + offset.dx;
                int y = getY(area, regionY) + offset.dy;
                int width = area.getWidth();
                int height = area.getHeight();
                areas[0] = new Rectangle(x, y, width, height);
                break;
            // Type 2 takes the width as a circle's diameter and keeps the square inscribed in it,
            // whose half-side is the radius times 0.707 (about 1/√2). Example: width 100 gives
            // radius 50, centre +50 and half-side 35, so the result starts at +15 with size 70.
            case 2:
                areas = new Rectangle[1];
                x = area.getX() + offset.dx;
                y = getY(area, regionY) + offset.dy;
                width = area.getWidth();
                int rx = width / 2;
                int ry = rx;
                x = x + rx;
                y = y + ry;
                rx = (int) (0.707 * rx);
                ry = rx;
                x = x - rx;
                y = y - ry;
                width = rx + rx;
                height = ry + ry;
                areas[0] = new Rectangle(x, y, width, height);
                break;
            // Children are cast to DSField; each child's bounds and getY become one rectangle.
            case 3:
            case 4:
                List children = area.getChildren();
                int count = children == null ? 0 : children.size();
                if (count > 0) {
                    DSField field;
                    areas = new Rectangle[count];
                    for (int i = 0; i < count; i++) {
                        field = (DSField) children.get(i);
                        x = field.getX() + offset.dx;
                        y = getY(field, regionY) + offset.dy;
                        width = field.getWidth();
                        height = field.getHeight();
                        areas[i] = new Rectangle(x, y, width, height);
                    }
                }
                break;
            default:
                break;
        }
        return areas;
    }

    //------------------------------------------------------
    // 取连接信息。
    // 如果对象有效，则返回RTF使用的链接信息，否则返回null
    //------------------------------------------------------
    private HyperLinkInfo getHyperLinkInfo(JRVisiableResult obj) throws JRStopEngineException {
        // Turns the object's link into RTF form with no tooltip. Report links get link type 1, and
        // every other link gets 0. It returns null when getLinkInfo finds no link.
        LinkInfo linkinfo = getLinkInfo(obj);
        if (linkinfo != null) {

            HyperLinkInfo hyperLinkInfo;

            boolean isReportLink = linkinfo.isLinkReport();

            if (isReportLink) {
                hyperLinkInfo = new HyperLinkInfo(linkinfo.getLink(), null, (byte) 1);
            } else {
                hyperLinkInfo = new HyperLinkInfo(linkinfo.getLink(), null, (byte) 0);
            }
            return hyperLinkInfo;
        }
        return null;
    }


    //------------------------------------------------------
    // 画Google地图
    //------------------------------------------------------
    private void drawGoogleMap(DSGMap map, int rx, int ry)
            throws IOException, OutOfSpaceException {
        // Draws the map as one image over its bounds. No link areas are added, and a map without
        // an image draws nothing.
        JReportGoogleMap richMap = new JReportGoogleMap();
        Image mapImg = richMap.getMapImage(map);
        richMap = null;

        if (mapImg == null) {
            return;
        }

        Offset offset = (Offset) offsets.peek();
        int x, y, w, h;
        x = map.getX() + offset.dx;
        y = getY(map, ry) + offset.dy;
        x = unitToTwip(x);
        y = unitToTwip(y);
        w = unitToTwip(map.getWidth());
        h = unitToTwip(map.getHeight());
        //-------------------
        // 画地图
        //-------------------

        int[] size = getImageWH(mapImg);

        ImageInfo image = new ImageInfo(mapImg, size[0], size[1]);
        docPage.writeImage(x, y, x + w, y + h, image);
    }


    private void drawGeoMap(DSGeoMap map, int rx, int ry)
            throws IOException, OutOfSpaceException {
        // Draws the geographic map as one image over its bounds, in the same way as drawGoogleMap.
        JReportGoMap richMap = new JReportGoMap();
        Image mapImg = richMap.getMapImage(map);
        richMap = null;

        if (mapImg == null) {
            return;
        }

        Offset offset = (Offset) offsets.peek();
        int x, y, w, h;
        x = map.getX() + offset.dx;
        y = getY(map, ry) + offset.dy;
        x = unitToTwip(x);
        y = unitToTwip(y);
        w = unitToTwip(map.getWidth());
        h = unitToTwip(map.getHeight());
        //-------------------
        // 画地图
        //-------------------

        int[] size = getImageWH(mapImg);

        ImageInfo image = new ImageInfo(mapImg, size[0], size[1]);
        docPage.writeImage(x, y, x + w, y + h, image);
    }


    // 建立Paragraph，返回{单一背景色, 段落}

    private Object[] buildParagraph(DSParagraph obj)
            throws IOException, OutOfSpaceException {
        // Builds a paragraph from the children of a DSParagraph. It returns {colour, paragraph},
        // where the colour is set only when every child that carries a background colour has the
        // same one. In that case the runs get no background of their own, and the caller fills the
        // field instead.
        Object result[] = new Object[2];

        Paragraph paragraph;

        boolean singleColor = false;
        boolean isSingleColorSame = true;
        Color color = null;
        List children = obj.getChildren();
        int i, size = children.size();
        //-------------------------------------------
        // 如果没有子对象，则为空段落。
        //-------------------------------------------
        if (size > 0) {
            paragraph = this.rtfObjfactory.createParagraph();

            // Indentation_Left is used when it is non-zero; otherwise Indentation_line is used.
            // The value is converted to twips.
            int index = getNewIntProperty(obj, "Indentation_Left");
            if (index == 0) {
                index = getNewIntProperty(obj, "Indentation_line");
            }

            paragraph.setLeftIndentation(unitToTwip(index));

            paragraph.setAlignment(toAlignmentCode(getNewIntProperty(obj, "HorizontalAlignment")));

            JRObjectResult jrObj = null;

            int objectType;

            //---------------------------------------------
            // 判断段落背景色是否单一。
            //---------------------------------------------
            List matchedTemplates = new ArrayList();

            boolean[] isPropertyColors;
            Color[] colors;
            // 将段落中对象的背景颜色拿出来，存起来，这样只需取一次即可。
            colors = new Color[size];
            isPropertyColors = new boolean[size];


            // Background colours are read once per child. Text segments and fields are marked as
            // taking part in the single-colour test. Navigate buttons and filter controls have a
            // colour read, but they do not take part.
            for (i = 0; i < size; i++) {
                jrObj = (JRObjectResult) children.get(i);
                jrObj = getRealObject(jrObj);

                objectType = jrObj.getObjectType();

                if (jrObj instanceof DSParagraphText) {
                    colors[i] = getNewColorProperty((DSParagraphText) jrObj, "Background");
                    isPropertyColors[i] = true;

                } else if ((objectType & 0x100) != 0) {
                    colors[i] = getColorProperty(jrObj, "Background");
                    isPropertyColors[i] = true;

                } else if (objectType == DSTemplatible.NAVIGATE_BUTTON) {
                    colors[i] = getColorProperty(jrObj, "Background");
                    isPropertyColors[i] = false;

                } else if (objectType == DSTemplatible.FILTER_CONTROL) {
                    colors[i] = getColorProperty(jrObj, "Background");
                    isPropertyColors[i] = false;
                } else {
                    colors[i] = null;
                    isPropertyColors[i] = false;
                }
            }

            // 判断对象的背景色
            for (i = 0; i < size; i++) {
                // The first child that takes part sets the reference colour. If no child takes
                // part, singleColor stays false and no shared colour is returned.
                if (isPropertyColors[i]) {
                    color = colors[i];
                    singleColor = true;
                    break;
                }
            }
            // The scan goes on from that child. A null colour against a non-null one, or two
            // different RGB values, means the colours differ. Example: red, red, red gives one
            // shared red; red, null does not.
            for (; i < size; i++) {
                if (isPropertyColors[i]) {
                    if (color == null) {
                        if (colors[i] != null) {
                            isSingleColorSame = false;
                            break;
                        }
                    } else {
                        if (colors[i] == null) {
                            isSingleColorSame = false;
                            break;
                        }
                        if (color.getRGB() != colors[i].getRGB()) {
                            isSingleColorSame = false;
                            break;
                        }
                    }
                }
            }

            Color childColor = null;

            for (i = 0; i < size; i++) {
                jrObj = (JRObjectResult) children.get(i);
                jrObj = getRealObject(jrObj);

                objectType = jrObj.getObjectType();

                // Runs get their own colour only when there is no shared one; otherwise childColor
                // stays null and the field background shows through.
                if (!singleColor || !isSingleColorSame) {
                    childColor = colors[i];
                }

                if (!isExport(jrObj)) {
                    continue;
                }

                if (jrObj instanceof DSParagraphText) {
                    addParagraphTextRun(paragraph, (DSParagraphText) jrObj, childColor);

                } else if (objectType == DSTemplatible.CHARTPLATFORM) {
                    addChartImage(paragraph, (DSChartPlatform) jrObj);

                } else if ((objectType & 0x80) != 0) {
                    addPicture(paragraph, (DSPicture) jrObj);

                } else if ((objectType & 0x100) != 0) {
                    // Only the first field of each template is added, so later fields sharing a
                    // template are skipped.
                    DSField field = (DSField) jrObj;
                    DSTemplatible template = field.getTemplate();
                    if (!matchedTemplates.contains(template)) {
                        addFieldText(paragraph, field, childColor);
                        matchedTemplates.add(template);
                    }
                } else if (jrObj instanceof DSMultiValueContainer) {
                    addMultiValueImage(paragraph, (DSMultiValueContainer) jrObj);

                } else if (jrObj instanceof DSNavigateButton) {
                    addNavigateButtonImage(paragraph, (DSNavigateButton) jrObj);

                } else if (jrObj instanceof DSFilterControl) {
                    addFilterControlImage(paragraph, (DSFilterControl) jrObj);

                } else if (jrObj instanceof DSSlider) {
                    addSliderImage(paragraph, (DSSlider) jrObj);

                } else {
                    // A child type that fits none of the branches is logged and left out of the
                    // paragraph.
                    JRLog.error(JRLog.E, "To Rtf file, can not handle this object(" + jrObj.getObjectType() + ")" + jrObj);
                }
            }
        } else {
            // A paragraph without children gets the shared blank paragraph and no colour.
            paragraph = this.blankParagraph;
        }
        if(singleColor && isSingleColorSame){
            result[0] = color;
        }else {
            result[0] = null;
        }
        result[1] = paragraph;
        return result;
    }

    /**
     * 滑块对象，以图片方式显示。
     *
     * @param p      段落对象
     * @param slider 一个滑块对象。
     * @throws IOException
     */
    private void addSliderImage(Paragraph p, DSSlider slider) throws IOException {
        Render render = slider.getRender();
        addRenderImage(p, render);
    }

    /**
     * 将render写成图片框
     *
     * @param p      段落对象
     * @param render 一个可渲染的对象。
     * @throws IOException
     */
    private void addRenderImage(Paragraph p, Render render) throws IOException {
        // Adds the render as an inline image whose shown area is the render's size in twips.
        // Nothing is added when the render or its image is null.
        if (render == null) {
            return;
        }
        Image image = imageEngine.getImage(true, false, render).getImage();

        if (image == null) {
            return;
        }

        int[] size = getImageWH(image);
        ImageInfo renderInfo = new ImageInfo(image, size[0], size[1]);
        renderInfo.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
        p.addImage(renderInfo);
    }

    /**
     * 筛选框，以图片方式显示
     *
     * @param p             段落对象
     * @param filterControl 一个筛选对象。
     * @throws IOException
     */
    private void addFilterControlImage(Paragraph p, DSFilterControl filterControl) throws IOException {
        Render render = filterControl.getRender();
        addRenderImage(p, render);
    }

    /**
     * 导航按钮，以图片方式显示。
     *
     * @param p         段落对象
     * @param navButton 一个导航按钮对象。
     * @throws IOException
     */
    private void addNavigateButtonImage(Paragraph p, DSNavigateButton navButton) throws IOException {
        Render render = navButton.getRender();
        addRenderImage(p, render);
    }


    /**
     * 写段落
     */
    private void drawParagraph(DSParagraph obj, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Draws a paragraph. If any child is a container (bit 0x20), all children are written as
        // separate objects. Otherwise the whole paragraph becomes one borderless text field built
        // by buildParagraph.
        Offset offset = (Offset) offsets.peek();

        int y = getY(obj, ry);
        int x = obj.getX();

        // The pushed offset serves the nested children. top and left still use the offset read
        // before the push, because they place the paragraph itself.
        offsets.push(new Offset((Offset) offsets.peek(), x, y));


        int top = unitToTwip(y + offset.dy);
        int left = unitToTwip(x + offset.dx);
        int width = unitToTwip(obj.getWidth());
        int height = unitToTwip(obj.getHeight());

        if (hasNestedObjects(obj)) {
            Vector list = obj.getChildren();
            for (int i = 0; i < list.size(); i++) {
                writeObject(getRealObject((JRObjectResult) list.get(i)), rx, ry);
            }
        } else {
            TextField field = this.rtfObjfactory.creatTextField(left, top, width, height);

            field.setBorderInfo(null, null, null, null);
            // A shared background colour from buildParagraph fills the whole field; otherwise no
            // field background is set.
            Object[] value = buildParagraph(obj);
            Color fillColor = (Color) value[0];
            if (fillColor != null) {
                field.setBackGround(fillColor);
            }
            Paragraph paragraph = (Paragraph) value[1];

            field.setValue(paragraph);
            this.docPage.addField(field);
        }
        offsets.pop();
    }


    private boolean hasNestedObjects(DSParagraph obj) {
        // Returns true as soon as one child has type bit 0x20, and false for an empty list.
        Vector list = obj.getChildren();
        JRObjectResult result;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            result = (JRObjectResult) list.get(i);
            if (((result.getObjectType()) & 0x20) != 0) {
                return true;
            }
        }
        return false;
    }


    private void addMultiValueImage(Paragraph p, DSMultiValueContainer container) throws IOException {
        // Adds the box's render as an inline image shown at the render's twip size, or adds
        // nothing when no image is made.
        Render render = container.getRender();
        Image image = imageEngine.getImage(true, false, render).getImage();

        if (image == null) {
            return;
        }

        int[] size = getImageWH(image);
        ImageInfo renderInfo = new ImageInfo(image, size[0], size[1]);
        renderInfo.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
        p.addImage(renderInfo);
    }

    // 将图表画成图片

    private ImageInfo createChartImage(DSChartPlatform platfrom, int[] maxSize) {
        // The chart paints itself over white into an RGB image the size of its bounds, which may
        // then be cut down to maxSize. The bounds must be non-empty for BufferedImage.
        Rectangle bound = platfrom.getBounds();
        Image cacheImage = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = cacheImage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bound.width, bound.height);
        platfrom.paint(g);
        g.dispose();

        // Only callers that give maxSize, as drawContentCell does, get the chart image capped to a
        // table cell.
        if (maxSize != null) {
            cacheImage = scaleImage(maxSize[0], maxSize[1], cacheImage);
        }
        int size[] = getImageWH(cacheImage);
        return new ImageInfo(cacheImage, size[0], size[1]);
    }

    /**
     * Shared by getPictureInfo, which fills it for pictures allowed by CCUtil.canCacheByTemplate,
     * and by createPictureImage, which only reads it to reuse the stored file.
     */
    private Hashtable imageInfoByTemplate = new Hashtable();

    //------------------------------
    // 只取图片
    //------------------------------
    private ImageInfo createPictureImage(DSPicture picture) throws IOException, OutOfSpaceException {
        // Builds an inline image of a picture at offset 0,0. When getPictureInfo has cached this
        // template, its hexadecimal PNG file is reused; otherwise a new temporary file is written.
        // Returns null when the engine gives no image.
        Image img = imageEngine.getImage(true, false, picture).getImage();

        if (img == null) {
            return null;
        }

        DSTemplatible tem = picture.getTemplate();

        // 根据模板找图片
        ImageInfo cached = (ImageInfo) imageInfoByTemplate.get(tem);
        File imageFile = cached == null ? null : cached.getFile();

        if (imageFile == null) {
            imageFile = cache.getNextTemporaryFile();
            writeHexFile(imageFile, new ImageEncoder().renderImageToPNG(img));
        }

        int[] size = getImageWH(img);
        ImageInfo ret = new ImageInfo(imageFile,
                0, 0,
                size[0], size[1]);
        img = null;
        return ret;
    }

    /**
     * Lowercase hexadecimal digits, indexed by the value of a 4-bit group.
     */
    private static byte HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};

    // 将数据以十六进制文本写入文件
    private void writeHexFile(File imageFile, byte[] buffer) throws IOException {
        // Writes each byte as two hexadecimal characters, high half first, so the file is twice as
        // long as the data. An empty buffer gives an empty file.
        int pos = 0;
        int len = buffer.length * 2;

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);

            byte buf[] = new byte[len];

            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0x0F undoes sign extension. Example: byte -93 (0xA3) shifted right
                // by 4 gives -6, and -6 & 0x0F is 10, so 'a' is written, followed by '3'.
                buf[pos++] = HEX_DIGITS[(buffer[i] >> 4) & 0x0F];
                buf[pos++] = HEX_DIGITS[buffer[i] & 0x0F];
            }

            fout.write(buf);
            // The stream is set to null after a normal close, so finally closes it only when an
            // exception came first.
            fout.close();
            fout = null;

        } finally {
            if (fout != null) {
                fout.close();
            }
        }
    }


    private void addChartImage(Paragraph p, DSChartPlatform platform) throws IOException {
        ImageInfo picture = createChartImage(platform, null);
        p.addImage(picture);
    }

    private void addPicture(Paragraph p, DSPicture picture) throws IOException, OutOfSpaceException {
        // Pictures with no image are left out of the paragraph.
        ImageInfo imageInfo = createPictureImage(picture);
        if (imageInfo != null) {
            p.addImage(imageInfo);
        }
    }


    /**
     * 　这里需要首先判断这个render是什么类型，如果是RenderText类型的话，把
     * 他作为一段文字写入。
     * 否则，把这个render图形化，再把图片写入
     *
     * @param obj      域对象
     * @param p
     * @param paranent 段落的背景颜色
     */

    private void addFieldText(Paragraph p, DSField obj, Color paranent) throws IOException {
        // Adds a field to a paragraph. A text render becomes a run with the field's font and
        // colours. Any other render becomes an inline image at the render's twip size, or nothing
        // when no image is made.
        Render render = obj.getRender();
        // 如果是RenderText类型，直接将他的内容set在Text中，并将他加到paragraph中
        if (render instanceof RenderText) {
            Color fontColor = getColorProperty(obj, "Foreground");
            ParagraphText text = this.rtfObjfactory.creatParagraphText();
            // The paragraph background passed in is null when buildParagraph found one shared
            // colour.
            text.setBackColor(paranent);
            text.setForeColor(fontColor);

            boolean underLine = getBooleanProperty(obj, "Underline");

            FontInfo fontInfo = this.cache.getFontInfo(obj);

            String fontName = fontInfo.getFontName();
            boolean bold = getBooleanProperty(obj, "Bold");
            boolean italic = getBooleanProperty(obj, "Italic");
            boolean strikeOut = getBooleanProperty(obj, "StrikeOut");


            PropertyInfo propertyInfo = new PropertyInfo(fontName, getFontPixelSize(fontInfo), bold, italic, strikeOut);

            if (underLine) {
                // A field underline uses style 1 in the field's foreground colour.
                propertyInfo.setUnderLine((byte) 1, fontColor);
            }

            //---------------------
            //  字符
            //---------------------
            String displayValue = obj.toString();

            // The run's text comes from the field's toString().
            text.setValue(displayValue);

            text.setFont(propertyInfo.getFontInfo());

            p.addText(text);
        } else {
            ImageInfo imageInfo;
            // 否则，将render图形化，再将这个图片写入到paragraph中。
            Image renderImg = imageEngine.getImage(true, false, render).getImage();
            if (renderImg == null) {
                return;
            }

            int[] size = getImageWH(renderImg);

            imageInfo = new ImageInfo(renderImg, size[0], size[1]);

            imageInfo.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
            p.addImage(imageInfo);
        }
    }

    //------------------------------
    // 写文字进入段落
    //------------------------------
    private void addParagraphTextRun(Paragraph p, DSParagraphText obj, Color parentColor) {
        // Adds one text segment as a run. Font, colours and underline come from the segment's
        // new-style properties; strike-through and super- or subscript are set as a font effect.
        ParagraphText text = this.rtfObjfactory.creatParagraphText();

        Color fontColor = this.getNewColorProperty(obj, "Foreground");

        text.setBackColor(parentColor);
        text.setForeColor(fontColor);

        boolean underLine = getNewBoolean(obj, "Underline");
        boolean strikeout = getNewBoolean(obj, "StrikeOut");
        FontInfo fontInfo = this.cache.getFontInfo(obj);

        String fontName = fontInfo.getFontName();
        boolean bold = getNewBoolean(obj, "Bold");
        boolean italic = getNewBoolean(obj, "Italic");

        // Strike-through is passed as false here and applied instead through the FontEffectInfo
        // below.
        PropertyInfo propertyInfo = new PropertyInfo(fontName, getFontHeightPixels(fontInfo), bold, italic, false);

        if (underLine) {
            // The underline style number and colour are taken from the segment's properties as
            // they are.
            int underLineStyle = getNewIntProperty(obj, "UnderlineStyle");
            Color color = getNewColorProperty(obj, "UnderlineColor");
            propertyInfo.setUnderLine((byte) underLineStyle, color);
        }


        jet.export.rtf.api.FontInfo fi = propertyInfo.getFontInfo();

        FontEffectInfo effectinfo = null;

        // The effect object is made only when at least one effect is needed, so plain runs carry
        // none.
        if (strikeout) {
            effectinfo = new FontEffectInfo();
            effectinfo.setStrike(true);
        }

        // SupersubScript 1 sets superscript and 2 sets subscript; any other value sets neither.
        int supersub = getNewIntProperty(obj, "SupersubScript");

        if (supersub == 1) {
            if (effectinfo == null) {
                effectinfo = new FontEffectInfo();
            }
            effectinfo.setSupScript(true);
        } else if (supersub == 2) {
            if (effectinfo == null) {
                effectinfo = new FontEffectInfo();
            }
            effectinfo.setSubScript(true);
        }

        if (effectinfo != null) {
            fi.setEffect(effectinfo);
        }

        text.setValue(obj.getText());

        text.setFont(fi);
        p.addText(text);
    }

    //-----------------------------------------
    // 画TableObject
    //-----------------------------------------
    private ShadeInfo shadeInfo = new ShadeInfo();
    /**
     * Content cells flagged isExpand; drawTableObject draws them after every cell and row border,
     * so their content lies over the grid.
     */
    private List expandCells = new ArrayList();
    /**
     * Cell border lines queued by drawBorder(RectCell, Offset) and drawn by drawTableObject after
     * all cell contents, then cleared.
     */
    private List borderLines = new ArrayList();

    /**
     * One queued straight line, with both ends in twips and its style.
     */
    class Line {
        int x1, y1, x2, y2;
        LineInfo lineInfo;

        public Line(int x1, int y1, int x2, int y2, LineInfo lineInfo) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.lineInfo = lineInfo;
        }
    }

    private void drawTableObject(DSTableObject obj, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Draws a table object in this order: table fill, then row fills with plain cells, then
        // row borders, merged cells, expanding cell contents, cell borders, and finally the outer
        // table border. Each layer is drawn over the earlier ones.
        expandCells.clear();
        // DrawingTable lays the table out into rows, cells and content cells, which are read
        // through hasMoreChild and nextChild below.
        DrawingTable table = DrawingTable.getInstance(obj, this.cache, (byte) 1);
        Offset offset = (Offset) offsets.peek();

        int y = getY(obj, ry);
        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), y));

        int top = unitToTwip(y + offset.dy);
        int left = unitToTwip(obj.getX() + offset.dx);
        int width = unitToTwip(obj.getWidth());
        int height = unitToTwip(obj.getHeight());

        Color fillColor = getColorProperty(obj, "Background");

        if (fillColor != null) {
            FillInfo fillInfo = new FillInfo();
            fillInfo.setFillColor(fillColor);
            docPage.drawShape(left, top, width, height, fillInfo, null, 1);
        }


        // From here on offset is the table's own origin, which row and cell positions are added
        // to.
        offset = (Offset) offsets.peek();

        Row row;
        RectCell cell;
        DSTableRow dsRow;

        List rectCells = new ArrayList();
        ArrayList lines = new ArrayList();
        while (table.hasMoreChild()) {
            row = table.nextChild();
            dsRow = row.getDSRow();

            int rowLeft = unitToTwip(row.getX() + offset.dx);
            int rowTop = unitToTwip(row.getY() + offset.dy);
            int rowWidth = unitToTwip(row.getWidth());
            int rowHeight = unitToTwip(row.getHeight());


            // getFillProperty gives null when a row has no fill, and then no row rectangle is
            // drawn.
            FillInfo fillInfo = getFillProperty(dsRow);

            if (fillInfo != null) {
                docPage.drawShape(rowLeft, rowTop, rowWidth, rowHeight, fillInfo, null, 1);
            }


            while (row.hasMoreChild()) {
                cell = row.nextChild();
                // Merged cells are kept and drawn after the row borders; other cells are drawn at
                // once.
                if (cell.isMerged()) {
                    rectCells.add(cell);
                } else {
                    drawBorder(cell, offset);
                }
            }

            // Row borders are queued here and drawn after every row is done, so a later row's fill
            // cannot cover them.
            LineInfo[] rowBorders = getRowBorder(row);

            if (rowBorders[1] != null) {
                lines.add(new Line(rowLeft, rowTop, rowLeft, rowTop + rowHeight, rowBorders[1]));
            }
            if (rowBorders[0] != null) {
                lines.add(new Line(rowLeft, rowTop, rowLeft + rowWidth, rowTop, rowBorders[0]));
            }
            if (rowBorders[3] != null) {
                lines.add(new Line(rowLeft + rowWidth, rowTop, rowLeft + rowWidth, rowTop + rowHeight, rowBorders[3]));
            }
            if (rowBorders[2] != null) {
                lines.add(new Line(rowLeft, rowTop + rowHeight, rowLeft + rowWidth, rowTop + rowHeight, rowBorders[2]));
            }
        }

        Line cline;

        for (int i = 0; i < lines.size(); i++) {
            cline = (Line) lines.get(i);
            docPage.drawLine(cline.x1, cline.y1, cline.x2, cline.y2, cline.lineInfo);
        }

        lines.clear();

        // Merged cells are drawn over the row borders.
        for (int i = 0; i < rectCells.size(); i++) {
            drawBorder((RectCell) rectCells.get(i), offset);
        }

        ContentCell cntCell;
        // Expanding contents are drawn after all cells, so they can lie over their neighbours.
        for (int i = 0; i < expandCells.size(); i++) {
            cntCell = (ContentCell) expandCells.get(i);
            drawContentCell(cntCell, offset);
        }

        // Cell borders are drawn over all cell contents and then cleared for the next table.
        for (int i = 0; i < borderLines.size(); i++) {
            cline = (Line) borderLines.get(i);
            docPage.drawLine(cline.x1, cline.y1, cline.x2, cline.y2, cline.lineInfo);
        }
        borderLines.clear();

        // 画table的边框：左、上、右、下

        LineInfo[] objBorders = getBorderInfo(obj);

        int lineWidth;

        int startX = left;
        int startY;

        // Each outer border line is moved inward by half its width, so the stroke lies inside the
        // table box. Example: a 40-twip left border is drawn at left+20.
        if (objBorders[1] != null) {
            lineWidth = objBorders[1].getTwipLineWidth() / 2;
            startX += lineWidth;
        }

        docPage.drawLine(startX, top, startX, top + height, objBorders[1]);
        // 上线
        startX = left;
        startY = top;

        if (objBorders[0] != null) {
            lineWidth = objBorders[0].getTwipLineWidth() / 2;
            startY += lineWidth;
        }
        docPage.drawLine(left, startY, left + width, startY, objBorders[0]);
        //右线
        startX = left + width;
        startY = top;
        if (objBorders[3] != null) {
            lineWidth = objBorders[3].getTwipLineWidth() / 2;
            startX -= lineWidth;
        }
        docPage.drawLine(startX, top, startX, top + height, objBorders[3]);
        //底边线
        startX = left;
        startY = top + height;
        if (objBorders[2] != null) {
            lineWidth = objBorders[2].getTwipLineWidth() / 2;
            startY -= lineWidth;
        }
        docPage.drawLine(startX, startY, left + width, startY, objBorders[2]);
        // Pops the offset pushed for this table.
        offsets.pop();
    }

    private void drawContentCell(ContentCell cell, Offset offset) throws IOException, JRStopEngineException, OutOfSpaceException {

        // Places a content cell at row + rectangle cell + cell position + offset. Fields,
        // paragraphs, pictures and charts each get their own field, with pictures and charts
        // capped to the cell's twip size. Any other object type draws nothing.
        RectCell rectCell = cell.getParent();
        Row row = rectCell.getParent();

        int x = unitToTwip(row.getX() + rectCell.getX() + cell.getX() + offset.dx);
        int y = unitToTwip(row.getY() + rectCell.getY() + cell.getY() + offset.dy);
        int width = unitToTwip(cell.getWidth());
        int height = unitToTwip(cell.getHeight());

        JRObjectResult obj = cell.getSimpleObject();

        int objectType = obj.getObjectType();

        TextField field;
        Paragraph p;
        Color fillColor;

        if ((objectType & 0x100) != 0) {
            int cw = cell.getWidth();
            // The cell's width in units is passed as the text width used when clipping text that
            // does not fit.
            drawShape(x, y, width, height, (DSField) obj, cw, false);

        } else if (objectType == DSTemplatible.PARAGRAPH) {
            field = this.rtfObjfactory.creatTextField(x, y, width, height);

            field.setBorderInfo(null, null, null, null);
            Object[] value = buildParagraph((DSParagraph) obj);
            fillColor = (Color) value[0];
            if (fillColor != null) {
                field.setBackGround(fillColor);
            }
            p = (Paragraph) value[1];
            field.setValue(p);
            this.docPage.addField(field);
        } else if (objectType == DSTemplatible.PICTURE) {
            // The image field is added only when getPictureInfo returns an image.
            ImageField imageField = this.rtfObjfactory.creatImageField(x, y, width, height);
            int[] maxSize = new int[]{width, height};
            ImageInfo tmpImageInfo = getPictureInfo((DSPicture) obj, maxSize);
            if (tmpImageInfo != null) {
                imageField.setImage(x, y, width, height, tmpImageInfo);
                this.docPage.addField(imageField);
            }
        } else if (objectType == DSTemplatible.CHARTPLATFORM) {
            ImageField imageField = this.rtfObjfactory.creatImageField(x, y, width, height);
            int[] maxSize = new int[]{width, height};
            ImageInfo tmpImageInfo = createChartImage((DSChartPlatform) obj, maxSize);
            if (tmpImageInfo != null) {
                imageField.setImage(x, y, width, height, tmpImageInfo);
                this.docPage.addField(imageField);
            }
        }

    }

    /**
     * 画单元格的背景和内容，边框线先存起来，最后统一画出。
     */
    private void drawBorder(RectCell cell, Offset offset) throws IOException, JRStopEngineException, OutOfSpaceException {
        // Despite its name, this draws the cell's background and its content cells, and it queues
        // the cell's four border lines in borderLines for drawTableObject to draw last.
        Row row = cell.getParent();
        int x = unitToTwip(row.getX() + cell.getX() + offset.dx);
        int y = unitToTwip(row.getY() + cell.getY() + offset.dy);
        int width = unitToTwip(cell.getWidth());
        int height = unitToTwip(cell.getHeight());
        // 先做背景
        if (cell.getBackground() != null) {
            FillInfo fillInfo = new FillInfo();
            fillInfo.setFillColor(cell.getBackground());
            docPage.drawShape(x, y, width, height, fillInfo, null, 1);
            fillInfo = null;
        }

        ContentCell contentCell;

        // Expanding content cells are kept in expandCells; the others are drawn at once.
        while (cell.hasMoreChild()) {
            contentCell = cell.nextChild();
            if (contentCell.isExpand()) {
                this.expandCells.add(contentCell);
            } else {
                drawContentCell(contentCell, offset);
            }
        }

        // Border indices follow getBorderInfo: 0 top, 1 left, 2 bottom, 3 right.
        LineInfo[] borderInfo = getCellBorder(cell);

        if (borderInfo[1] != null) {
            borderLines.add(new Line(x, y, x, y + height, borderInfo[1]));
        }
        if (borderInfo[0] != null) {
            borderLines.add(new Line(x, y, x + width, y, borderInfo[0]));
        }
        if (borderInfo[3] != null) {
            borderLines.add(new Line(x + width, y, x + width, y + height, borderInfo[3]));
        }
        if (borderInfo[2] != null) {
            borderLines.add(new Line(x, y + height, x + width, y + height, borderInfo[2]));
        }
    }


    //-----------------------------------------
    // 填入cross tab
    //-----------------------------------------
    private Hashtable textCache = new Hashtable();
    private Hashtable appendCache = new Hashtable();
    private static Integer[] cachedIntegers = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    private void drawCrossTab(DSCrossTab obj, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Draws a crosstab grid. First the box fills and border outlines for each grid cell, then
        // the DSField children in front of them; children of other kinds are skipped.
        drawBackGround(obj, rx, ry);
        boolean hasBorder = getBooleanProperty(obj, "Hasborder");
        Color borderColor = getColorProperty(obj, "BorderColor");

        List list = obj.getGridInfos();
        int sy = list.size();
        List line;
        CTGridInfo gridInfo;

        Offset offset = (Offset) offsets.peek();
        int y = getY(obj, ry);
        offsets.push(new Offset(offset, obj.getX(), y));

        offset = (Offset) offsets.peek();

        int x, w, h;

        Rectangle bgrect;
        List bgrects = new ArrayList();
        for (int i = 0; i < sy; i++) {
            line = (List) list.get(i);
            for (int j = 0; j < line.size(); j++) {
                gridInfo = (CTGridInfo) line.get(j);
                // The top-left grid cell is skipped when it has no children.
                if (i == 0 && j == 0 && gridInfo.getChildren().size() == 0) {
                    continue;
                }
                // Without borders, only cells that have a fill colour need a box.
                if (!hasBorder && gridInfo.fillColor == null) {
                    continue;
                }

                bgrect = gridInfo.bgRect;

                x = unitToTwip(bgrect.x + offset.dx);
                y = unitToTwip(bgrect.y + offset.dy);
                w = unitToTwip(bgrect.width);
                h = unitToTwip(bgrect.height);


                bgrects.add(new BoxInfo(x, y, w, h, gridInfo.fillColor));

            }
        }

        BoxInfo boxInfo;
        Color fillColor;

        for (int i = 0; i < bgrects.size(); i++) {
            boxInfo = (BoxInfo) bgrects.get(i);
            FillInfo fillInfo = new FillInfo();
            fillColor = boxInfo.color;
            if (fillColor != null) {
                fillInfo.setFillColor(fillColor);
                docPage.fillBackGround(boxInfo.x, boxInfo.y, boxInfo.w, boxInfo.h, fillInfo);
            }

            // The outline is drawn only when a border colour is set and differs from the box fill.
            // Example: a white border on a white cell is not drawn.
            if (hasBorder && borderColor != null && !borderColor.equals(fillColor)) {
                LineInfo lineInfo = new LineInfo();
                lineInfo.setColor(borderColor);

                docPage.drawShape(boxInfo.x, boxInfo.y, boxInfo.w, boxInfo.h, null, lineInfo, 1);
            }
        }
        bgrects.clear();

        List children = obj.getChildren();
        int offsetY = obj.getStartYPos();

        JRObjectResult result;
        for (int i = 0; i < children.size(); i++) {
            result = (JRObjectResult) children.get(i);
            if (!(result instanceof DSField)) {
                continue;
            }
            // Fields are placed against the crosstab's start y position inside the pushed offset.
            drawFieldInTable((DSField) result, rx, offsetY);
        }
        offsets.pop();
    }

    private void drawFieldInTable(DSField obj, int rx, int ry)
            throws JRStopEngineException, IOException, OutOfSpaceException {
        // Crosstab fields are drawn with isObjSvg true, so fillTextField turns word wrap on for
        // them.
        drawFieldAt(obj, rx, ry, true);
    }

    private boolean enabled = true;

    private Hashtable hyperLinkCache = new Hashtable();

    private Hashtable reuseCache = new Hashtable();


    private Object[] buildFieldText(DSField obj, RenderText renderText, byte align, boolean wordWrap, LinkInfo linkInfo, int width) {
        // Builds a field's text paragraph. It returns {paragraph, ascent value as Float, whether
        // the text fit}.
        String displayValue = renderText.getFieldRealString(obj);
        if (displayValue == null || displayValue.length() == 0) {
            // Null or empty text gives the shared blank paragraph, an ascent of 0 and fit true.
            return new Object[]{blankParagraph, new Float(0f), Boolean.TRUE};
        }

        DSTemplatible tem = obj.getTemplate();
        PropertyInfo propertyInfo;
        // Font settings are reused for a template only after an earlier call found that none of
        // them can change between records.
        if (propertyInfoByTemplate.containsKey(tem)) {
            propertyInfo = (PropertyInfo) propertyInfoByTemplate.get(tem);
        } else {
            FontInfo fontInfo = this.cache.getFontInfo(obj);
            String fontName = fontInfo.getFontName();
            boolean isBold = getBooleanProperty(obj, "Bold");
            boolean isItalic = getBooleanProperty(obj, "Italic");
            boolean isUnderline = getBooleanProperty(obj, "Underline");

            propertyInfo = new PropertyInfo(fontName, getFontPixelSize(fontInfo), isBold, isItalic,
                    getBooleanProperty(obj, "StrikeOut"));

            if (isUnderline) {
                propertyInfo.setUnderLine((byte) 1, getColorProperty(obj, "Foreground"));
            }
            // The cache check runs once per template: each font property must come from no
            // formula, the font itself must be cacheable, and an underlined field's Foreground
            // must come from no formula.
            if (!this.cacheableByTemplate.containsKey(tem)) {
                // 如果任何一个字体属性随数据变化，就不能缓存
                boolean can = isChangeByFormularProperty(obj, "Bold") ? false :
                        (isChangeByFormularProperty(obj, "Italic") ? false :
                                (isChangeByFormularProperty(obj, "FontSize") ? false :
                                        (isChangeByFormularProperty(obj, "StrikeOut") ? false :
                                                !isChangeByFormularProperty(obj, "Underline"))));
                if (can) {
                    can = fontInfo.isCanBeCache();
                }

                if (can && isUnderline) {
                    can = !isChangeByFormularProperty(obj, "Foreground");
                }
                if (can) {
                    cacheableByTemplate.put(tem, Boolean.TRUE);
                    propertyInfoByTemplate.put(tem, propertyInfo);
                } else {
                    cacheableByTemplate.put(tem, Boolean.FALSE);
                }
            }
        }

        ParagraphText text;
        // The page's shared run and paragraph are reused while canBeReuse() holds; otherwise new
        // ones are made.
        if (currentText.canBeReuse()) {
            text = currentText;
        } else {
            text = rtfObjfactory.creatParagraphText();
        }

        Paragraph paragraph;
        if (currentParagraph.canBeReuse()) {
            paragraph = currentParagraph;
        } else {
            paragraph = rtfObjfactory.createParagraph();
        }

        Color fontColor = getColorProperty(obj, "Foreground");
        Font font = propertyInfo.getFont();
        FontRenderContext frc = propertyInfo.getFontRender();

        boolean fit = true;
        // Text is clipped only when word wrap is off and the render reports it as cut off. fit
        // turns false when clipping shortened it.
        if (!wordWrap && renderText.isCutOff()) {
            // 得到可显示的字符串
            int oldLength = displayValue.length();
            displayValue = clipsString(displayValue, font, frc, align, getTextWidth(renderText, width));
            fit = displayValue.length() == oldLength;
        }

        if (linkInfo != null) {
            int linktype;
            // Report links get type 1, all others 0. Linked text is added as one hyperlink with no
            // tooltip, and alignment and padding are not set on it.
            if (linkInfo.isLinkReport()) {
                linktype = 1;
            } else {
                linktype = 0;
            }
            paragraph.addHyperLink(new HyperLinkInfo(linkInfo.getLink(), displayValue, fontColor,
                    null, propertyInfo.getFontInfo(), (byte) linktype));
        } else {
            text.setForeColor(fontColor);
            text.setFont(propertyInfo.getFontInfo());
            text.setValue(displayValue);
            paragraph.setAlignment(align);
            paragraph.addText(text);
            // Alignment 1 applies the field's right padding, and 0 applies its left padding.
            if (align == 1) {
                int rightPadding = this.cache.getFieldRightPading(obj);
                if (rightPadding != 0) {
                    paragraph.setRightIndentation(rightPadding);
                }
            } else if (align == 0) {
                int leftPadding = this.cache.getFieldLeftPading(obj);
                if (leftPadding != 0) {
                    paragraph.setLeftIndentation(leftPadding);
                }
            }
        }
        // The line count comes from the field's line-break positions, or is 1 when there are none.
        int line = 1;
        int[][] breaks = obj.getLineBreakPos();
        if (breaks != null) {
            line = breaks.length;
        }

        // Ascent value is PropertyInfo's own value plus font size * lines * 10. Example: a
        // 10-point font on 2 lines adds 200.
        float as = (propertyInfo.getAsCentDsCent() + (propertyInfo.getFontInfo().getFontSize()) * line * 10L);
        // With more than two lines, the field's twip height is used instead, and the paragraph
        // gets the font's line height as its line spacing.
        if (line > 2) {
            as = unitToTwip(obj.getHeight());
            paragraph.setLineSpace(propertyInfo.getLineHeight());
        }

        return new Object[]{paragraph, new Float(as), Boolean.valueOf(fit)};
    }


    private void drawShape(int x, int y, int width, int height, DSField obj, int textWidth, boolean isObjSvg)
            throws IOException, JRStopEngineException, OutOfSpaceException {

        // 取阴影相关属性
        boolean hasShadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");
        // Draws a field at a twip rectangle. Barcodes are painted into an RGB image. Other fields
        // get a text field for text renders or an image field for any other render, with borders,
        // background and an optional shadow, and drawFieldWithRender fills the field.
        Color shdColor = CCUtil.getColorPropertyByName(obj, "ShadowColor");

        //-------------------
        // 如果是条码对像，则将它做成一张图片
        //-------------------
        Field field;
        if (obj.getObjectType() == DSTemplatible.BARCODEFIELD) {
            field = rtfObjfactory.creatImageField(x, y, width, height);
            Rectangle bounds = obj.getBounds();
            JReportBarcode barcode = new JReportBarcode();
            barcode.setBounds(bounds);
            barcode.setProperty(obj);

            // The barcode is painted at its own bounds, which must be non-empty for BufferedImage.
            Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            barcode.paint(g);
            g.dispose();
            barcode = null;
            int size[] = getImageWH(image);
            ImageInfo imageInfo = new ImageInfo(image, size[0], size[1]);
            ((ImageField) field).setImage(x, y, width, height, imageInfo);
            this.docPage.addField(field);
        } else {
            Render render = this.cache.getRender(obj);
            if (render instanceof RenderText) {
                field = rtfObjfactory.creatTextField(x, y, width, height);
            } else {
                field = rtfObjfactory.creatImageField(x, y, width, height);
            }
            LineInfo[] borderInfo = getBorderInfo(obj);
            field.setBorderInfo(borderInfo[1], borderInfo[0], borderInfo[3], borderInfo[2]);
            Color fillColor = getColorProperty(obj, "Background");
            field.setBackGround(fillColor);
            if (hasShadow) {
                field.setHasShadow(hasShadow, shdColor);
            }
            // The twip position is converted back to units because drawRenderImage adds the
            // render's unit position before converting.
            drawFieldWithRender(obj, render, field, 0, textWidth, new int[]{width, height}, new Offset(twipToUnit(x), twipToUnit(y)), isObjSvg);
        }
    }

    private void drawFieldAt(DSField obj, int rx, int ry, boolean isObjSvg)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Places a field at the current offset plus rx for x and getY for y, then draws it through
        // drawShape with a text width of 0, so the render's own width is used.
        Offset offset = (Offset) offsets.peek();
        int x, y, width, height;
        x = obj.getX() + offset.dx + rx;

        y = getY(obj, ry) + offset.dy;

        x = unitToTwip(x);
        y = unitToTwip(y);
        // The width gets one extra pixel at 72 per inch, converted to units, before the twip
        // conversion.
        width = unitToTwip(obj.getWidth() + Unit.convertPixelToUnit(1, 72));
        height = unitToTwip(obj.getHeight());

        drawShape(x, y, width, height, obj, 0, isObjSvg);
    }

    private void drawFieldWithRender(DSField obj, Render render, Field field,
                                     int offsetX, int textWidth, int size[],
                                     Offset offset, boolean isObjSvg)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Field type 0 is treated as a text field, as drawShape makes for text renders; every
        // other type is treated as an image field, and the casts depend on that pairing.
        LinkInfo linkInfo = getLinkInfo(obj);
        if (field.getFieldType() == 0) {
            fillTextField(obj, (RenderText) render, (TextField) field, linkInfo, textWidth, isObjSvg);

        } else // 要图形化的处理
        {
            drawRenderImage(size, render, (ImageField) field, offset, linkInfo);
        }
    }

    private int toPixels(int value) {
        // Twips to pixels at 96 per inch. Example: 1440 twips give 96 pixels, and 100 twips give 6
        // because of integer division.
        return (value * 96) / 1440;
    }

    private void drawRenderImage(int[] size, Render render,
                                 ImageField field, Offset offset,
                                 LinkInfo linkInfo)
            throws IOException, OutOfSpaceException {
        ImageInfo renderInfo;
        // 首先，图形化render
        Image renderImg = imageEngine.getImage(true, false, render).getImage();

        // Makes an image of the render and puts it in the field. Its place is the offset plus the
        // render's x and y in twips. When size is given, the image is capped to it and its own
        // size becomes the shown size. Nothing is added when no image is made.
        if (renderImg == null) {
            return;
        }

        int x, y, w, h;

        x = unitToTwip(offset.dx + render.getX());
        y = unitToTwip(offset.dy + render.getY());
        w = unitToTwip(render.getWidth());
        h = unitToTwip(render.getHeight());

        // 其次，画图
        fillBackGround(renderImg);
        if (size != null) {
            renderImg = scaleImage(size[0], size[1], renderImg);
            size = getImageWH(renderImg);
            w = size[0];
            h = size[1];
        }
        int[] wh = getImageWH(renderImg);
        renderInfo = new ImageInfo(renderImg, wh[0], wh[1]);

        // 写入超链接
        if (linkInfo != null) {
            // Link types match getHyperLinkInfo: 1 for report links and 0 for all others.
            HyperLinkInfo hyperLinkInfo;
            boolean isReportLink = linkInfo.isLinkReport();

            if (isReportLink) {
                hyperLinkInfo = new HyperLinkInfo(linkInfo.getLink(), null, (byte) 1);
            } else {
                hyperLinkInfo = new HyperLinkInfo(linkInfo.getLink(), null, (byte) 0);
            }
            renderInfo.setHyperLink(hyperLinkInfo);
        }

        field.setImage(x, y, w, h, renderInfo);
        docPage.addField(field);
    }

    private void fillBackGround(Image renderImg) {
    }

    /**
     * Font settings per template, filled only for templates that buildFieldText found cacheable.
     */
    private Hashtable propertyInfoByTemplate = new Hashtable();
    /**
     * Per template, the verdict of the cache check in buildFieldText, so each template is tested
     * only once.
     */
    private Hashtable cacheableByTemplate = new Hashtable();
    /**
     * Paragraph and run made anew on each page by writePage and reused by buildFieldText.
     */
    private Paragraph currentParagraph;
    private ParagraphText currentText;

    /**
     * 进行文本框的填充
     *
     * @param obj
     * @param renderText
     * @param field
     * @param linkInfo
     * @throws IOException
     */
    private void fillTextField(DSField obj, RenderText renderText,
                               TextField field, LinkInfo linkInfo, int textWidth, boolean isObjSvg)
            throws IOException, OutOfSpaceException {

        // Fills a text field: borders, alignments, then the paragraph from buildFieldText with its
        // ascent value and word wrap, and then adds the field to the page.
        boolean wordWrap = getBooleanProperty(obj, "WordWrap");

        LineInfo[] borderInfo = getBorderInfo(obj);
        field.setBorderInfo(borderInfo[1], borderInfo[0], borderInfo[3], borderInfo[2]);

        byte verAlignment = getVal(obj);
        byte horAlignment = getHal(obj);

        field.setHorAlignment(horAlignment);
        field.setVerAlignment(verAlignment);

        Object result[];
        result = buildFieldText(obj, renderText, horAlignment, wordWrap, linkInfo, textWidth);
        if (result != null) {
            field.setValue((Paragraph) result[0]);
            field.setAsAndDescent(((Float) result[1]).floatValue());
            // Crosstab fields always wrap. Other fields wrap only when their text was not clipped.
            if (isObjSvg) {
                field.setWordWrap(true);
            } else {
                field.setWordWrap(((Boolean) result[2]).booleanValue());
            }
        }
        docPage.addField(field);

    }

    private int getTextWidth(Render render, int width) {
        int textWidth;
        // A width above 0 is used as given; 0 or less falls back to the render's width. The result
        // is in pixels at 72 per inch.
        if (width > 0) {
            textWidth = width;
        } else // 如果width不大于0,取render中的宽度
        {
            textWidth = render.getWidth();
        }
        return Unit.convertUnitToPixel(textWidth, 72);
    }


    private int getFontPixelSize(FontInfo fontInfo) {
        // Font size from the cache, converted to pixels at 72 per inch.
        return Unit.convertUnitToPixel(fontInfo.getFontSize(), 72);
    }

    /**
     * 通过fontInfo得到文字的像素大小
     *
     * @param fontInfo
     * @return
     */
    private int getFontHeightPixels(FontInfo fontInfo) {
        // Same conversion as getFontPixelSize, used for paragraph text runs.
        return Unit.convertUnitToPixel(fontInfo.getFontSize(), 72);
    }

    private byte toAlignmentCode(int alig) {

        // Values 0 to 3 map to themselves; any other value, negative or larger, becomes 4.
        int align;
        switch (alig) {
            case 0:
                align = 0;
                break;
            case 1:
                align = 1;
                break;
            case 2:
                align = 2;
                break;
            case 3:
                align = 3;
                break;
            default:
                align = 4;
                break;
        }
        return (byte) align;
    }

    /**
     * 写 Container container
     * 内部会调用writeObject(JRObjectResult obj, int rx, int ry)
     */

    private void writeContainer(DSContainer container, int rx, int ry)
            throws IOException, JRStopEngineException, OutOfSpaceException {
        // Writes a generic container: its background, then its children sorted by zOrder and taken
        // from last to first inside its pushed offset, then its border with the margins from
        // drawBackGround.
        int[] margin = drawBackGround(container, rx, ry);
        List children = container.getChildren();
        children = zOrder(children);
        int length = children.size();
        // A container without children gets only its border.
        if (length == 0) {
            drawBorder(container, margin[0], margin[1], margin[2], margin[3]);
            return;
        }
        // Children are placed relative to the container's x and its y from getY(container, ry).
        offsets.push(new Offset((Offset) offsets.peek(), container.getX(), getY(container, ry)));
        int tmpRx = rx;
        int tmpRy = container.getStartYPos();
        // Each nesting level passes rx+1 to its children; drawFieldAt and drawParameterFormTitle
        // add rx to x.
        tmpRx++;

        JRObjectResult object;
        for (int i = length - 1; i >= 0; i--) {
            object = (JRObjectResult) children.get(i);
            writeObject(getRealObject(object), tmpRx, tmpRy);
        }
        offsets.pop();
        // The border is drawn after popping, because its margins were computed against the outer
        // offset.
        drawBorder(container, margin[0], margin[1], margin[2], margin[3]);
    }


    @Override
    protected void writeEvaluation() throws IOException, OutOfSpaceException {
        // Repeats three text fields (a title and the CONTACT and PHONE texts) down the page. Each
        // step moves right by deltax and down by deltay, and x goes back to xgap when it passes
        // the page width. The loop ends once y reaches the page height.
        int xgap = inchToTwip(2);
        int x = xgap;
        int y = inchToTwip(1); // 画第一行时
        int deltax = inchToTwip(3); // 更新x时，x的改变量
        int deltay = inchToTwip(2); // 每行之间的高度间隔

        int pw = this.docPage.getPageWidth();
        int ph = this.docPage.getPageHeight();

        Paragraph logo = this.rtfObjfactory.createParagraph(); // 用于显示标题字样的段落
        ParagraphText logotext = this.rtfObjfactory.creatParagraphText(); // 用于显示标题的文字
        Paragraph contactP = this.rtfObjfactory.createParagraph(); // 用于显示联系人
        ParagraphText contactt = this.rtfObjfactory.creatParagraphText(); // 用于显示联系人

        Paragraph phone = this.rtfObjfactory.createParagraph(); // 用于显示联系电话
        ParagraphText phonet = this.rtfObjfactory.creatParagraphText(); // 用于显示联系电话

        while (y < ph) {
            //创建对象
            if (!logo.canBeReuse()) {
                // The paragraph and run objects are kept while canBeReuse() holds and replaced
                // otherwise, since each turn adds them to new fields.
                logo = this.rtfObjfactory.createParagraph();
            }
            if (!logotext.canBeReuse()) {
                logotext = this.rtfObjfactory.creatParagraphText();
            }
            if (!contactP.canBeReuse()) {
                contactP = this.rtfObjfactory.createParagraph();
            }
            if (!contactt.canBeReuse()) {
                contactt = this.rtfObjfactory.creatParagraphText();
            }
            if (!phone.canBeReuse()) {
                phone = this.rtfObjfactory.createParagraph();
            }
            if (!phonet.canBeReuse()) {
                phonet = this.rtfObjfactory.creatParagraphText();
            }

            if (x > pw) {
                x = xgap;
            }

            // Each box is centred on x. The title sits above y, and the phone line below it, each
            // half a box height plus 280 away.
            int littlex = x - TW / 2;
            int littlecontactX = x - BW1 / 2;
            int littlephoneX = x - BW2 / 2;
            int littley = y - BH / 2 - 280;
            int littlecontactY = y;
            int littlephoneY = y + BH / 2 + 280;

            //-------------
            // 设置标题字体
            //-------------
            jet.export.rtf.api.FontInfo newFT = new jet.export.rtf.api.FontInfo();
            newFT.setFontName(FT.getFontName());
            newFT.setFontSize(FT.getSize());
            //-------------------
            // 标题前景色
            //-------------------
            logotext.setForeColor(DEF_COLOR);
            logotext.setValue("JReport Evaluation Copy");
            logotext.setFont(newFT);
            logo.addText(logotext);

            //-------------
            // 设置文本字体，
            // 用于显示联系人和电话
            //-------------
            newFT = new jet.export.rtf.api.FontInfo();
            newFT.setFontName(FB.getFontName());
            newFT.setFontSize(FB.getSize());

            contactt.setForeColor(DEF_COLOR);
            contactt.setFont(newFT);
            contactt.setValue(CONTACT);
            contactP.addText(contactt);

            phonet.setFont(newFT);
            phonet.setForeColor(DEF_COLOR);
            phonet.setValue(PHONE);
            phone.addText(phonet);

            Color paraColor = null;
            //--------------------------------
            // 写标题
            //--------------------------------
            TextField field = rtfObjfactory.creatTextField(littlex, littley, TW, TH);

            field.setBackGround(paraColor);
            field.setBorderInfo(null, null, null, null);
            field.setValue(logo);

            this.docPage.addField(field);
            //---------------------------------
            // 写contact inf
            //---------------------------------
            field = rtfObjfactory.creatTextField(littlecontactX, littlecontactY, BW1, BH);
            field.setBackGround(paraColor);
            field.setBorderInfo(null, null, null, null);
            field.setValue(contactP);
            this.docPage.addField(field);
            //----------------------------------
            // write phone inf
            //----------------------------------
            field = rtfObjfactory.creatTextField(littlephoneX, littlephoneY, BW2, BH);
            field.setBackGround(paraColor);
            field.setBorderInfo(null, null, null, null);
            field.setValue(phone);
            this.docPage.addField(field);
            x += deltax;
            y += deltay;
        }
    }

    //--------------------------------
    // 创建对象工厂
    //--------------------------------
    @Override
    protected void createObjFactory(String filePath) {
        // The factory is made only once; later calls keep the first one and its file path.
        if (this.rtfObjfactory == null) {
            this.setObjFactory(new ObjectFactory(this.cache, filePath));
        }
    }

    /**
     * One crosstab grid box in twips with its fill colour, collected first and then filled and
     * outlined in one pass.
     */
    class BoxInfo {
        int x, y, w, h;
        Color color;

        public BoxInfo(int x, int y, int w, int h, Color color) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.color = color;
        }
    }


    class TableCellBorderInfo {

    }
}
