package jet.export.pdf;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContainerInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.FontInfo;

/**
 * Renders report result objects to PDF through pdfWriter. Nested containers push an Offset onto
 * offsetStack before drawing their children and pop it afterwards, so the top of the stack is
 * always the origin of whatever is being drawn. The fields xOffset and yOffset are page offsets in
 * points and are distinct from the method parameters of the same names.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {
    private String fieldName = null;
    private Hashtable horizontalAlignments;
    private Vector pendingElements;
    private boolean whiteFill;
    private Stack offsetStack;
    private Vector elementQueue;
    private Vector rectQueue;
    private Rectangle appendRect;
    private int xOffset;
    private int yOffset;
    private int blackIndex;
    private int booleanIndex;
    private boolean charFlag;
    private int filePathIndex;
    private int pendingOutputIndex = -1;
    private float forcedWidth = -1;
    private boolean clearFlag;
    private boolean cacheRenderFlag;
    private PDFWriter pdfWriter;
    private String unitText;
    private final PDFParameter pdfParameter;
    private HashMap disposeMap = new HashMap();
    private HashMap drawArcMap = new HashMap();
    private HashMap fileLinkMap = new HashMap();
    private PDFCache pdfCache;
    private Hashtable localLinkMap;
    private Hashtable ovalMap;

    private void drawTitle(DSParameterForm parameterForm, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        ExportRectangle rec = getRectangle(parameterForm, xOffset, yOffset);
        // Every saveState here is matched by restoreState at the end of the method, so the clip
        // applies only to this form and its children.
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        // The background goes first, then children and title, then borders, so borders are painted
        // on top of content.
        drawRectBackground(rec);
        addChildren(parameterForm, xOffset, yOffset);
        if (CCUtil.getBooleanPropertyByName(parameterForm, "IsShowTitle")) {
            Offset offset = (Offset) offsetStack.peek();
            Rectangle titleRec = parameterForm.getTitleRec();
            int[] bounds = parameterForm.getTitleXY();
            Color background = CCUtil.getColorPropertyByName(parameterForm, "TitleBackground");
            if (titleRec != null) {
                int nx = parameterForm.getX() + xOffset + titleRec.x;
                int ny = getY(parameterForm, yOffset) + titleRec.y;
                Box tempRec = toBox(offset, nx, ny, titleRec.width, titleRec.height);
                if (background != null) {
                    pdfWriter.fillRect(tempRec.x, tempRec.y, tempRec.width, tempRec.height, background);
                }
                Color foreground = CCUtil.getColorPropertyByName(parameterForm, "TitleForeground");
                boolean isTitleUnderline = CCUtil.getBooleanPropertyByName(parameterForm, "TitleUnderline");
                FontInfo fontInfo = pdfCache.getFontInfo(parameterForm);
                String fontName = fontInfo.getFontName();
                boolean embFont = isEmbeddedFont(fontName);
                float fontSize = toFontSize(fontInfo.getFontSize());
                int buffer = getFontStyle(parameterForm, fontName);
                PDFFont pdfFont = new PDFFont(fontName, buffer, fontSize);
                int ascent = PDFWriter.getFontMetrics(pdfFont.getAwtFont()).getAscent();
                ExportTextStyle style = new ExportTextStyle(foreground, pdfFont, embFont);
                style.setUnderline(isTitleUnderline, 1, foreground);
                style.setAscent(ascent);
                String strTitle = CCUtil.getStringPropertyByName(parameterForm, "TitleText");
                // this.xOffset is the page offset in points and is added after conversion, while
                // the parameter xOffset is in report units and is already included in nx.
                float x = convertUnitToPoint(nx + bounds[0] + offset.dx) + this.xOffset;
                float y = convertUnitToPoint(ny + bounds[1] + offset.dy) + this.yOffset;
                ExportText exportText = new ExportText(strTitle, x, y, style);
                drawText(exportText);
            }
        }

        drawRectBorders(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void addTableRow(DSTableRow dsTableRow, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTableRow, xOffset, yOffset);
    }

    private void addTextBox(DSTextBox dsTextBox, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTextBox, xOffset, yOffset);
    }

    private void addTableCell(DSTableCell dsTableCell, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTableCell, xOffset, yOffset);
    }

    private void addTableObject(DSTableObject tabObj, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        ExportRectangle rec = getRectangle(tabObj, xOffset, yOffset);

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        drawRectBackground(rec);
        // The Offset is pushed after getRectangle, so the table's own rectangle is measured
        // against the parent origin while rows and cells use the table origin.
        offsetStack.push(new Offset((Offset) offsetStack.peek(), tabObj.getX(), getY(tabObj, yOffset)));

        // The table's start Y position is passed as the y offset to every cell, including deferred
        // ones.
        int offset = tabObj.getStartYPos();
        DrawingTable table = DrawingTable.getInstance(tabObj, pdfCache, (byte) 0);
        // These collections are replaced for each table. They hold items that must be drawn after
        // all rows, in a fixed order.
        localLinkMap = new Hashtable();
        ovalMap = new Hashtable();
        elementQueue = new Vector();
        rectQueue = new Vector();
        while (table.hasMoreChild()) {
            Row row = table.nextChild();
            Box tempBox = toBox((Offset) offsetStack.peek(),
                    row.getX(), row.getY(), row.getWidth(), row.getHeight());
            ExportRectangle exportRex = buildRectangle(row, tempBox);
            // Each row's border is split in two. The left and right edges are queued for the very
            // end, and the top and bottom edges are drawn before merged cells.
            ExportRectangle exL = new ExportRectangle(exportRex);
            exL.setTopBorder(null);
            exL.setBottomBorder(null);
            elementQueue.add(exL);

            ExportRectangle exY = new ExportRectangle(exportRex);
            exY.setLeftBorder(null);
            exY.setRightBorder(null);
            rectQueue.add(exY);

            drawRectBackground(exportRex);
            Offset off = new Offset((Offset) offsetStack.peek(), row.getX(), row.getY());
            while (row.hasMoreChild()) {
                RectCell cell = row.nextChild();
                // merged cells are drawn after all rows
                if (cell.isMerged()) {
                    ovalMap.put(cell, off);
                    continue;
                }
                appendCell(cell, off, xOffset, offset);
            }
        }
        // The order matters. Row top and bottom lines come first, then merged cells. Merged cells
        // can add more expanding content to localLinkMap and more borders to elementQueue, so
        // expanding content is drawn next. All queued borders and fields come last, on top.
        drawRectQueue();
        drawOvalCells(xOffset, offset);
        drawBooleanLinks(xOffset, offset);
        drawElementQueue();

        // This pops the table offset pushed above, and it must happen before drawRectBorders,
        // which draws in the parent's coordinates.
        offsetStack.pop();
        drawRectBorders(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void addTabularCell(DSTabularCell dSTabularCell, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        addContainer(dSTabularCell, xOffset, yOffset);
    }

    private void addTabular(DSTabular dSTabular, int xPos, int yPos) throws IOException, DocumentException, JRStopEngineException {
        addContainer(dSTabular, xPos, yPos);
    }

    private ExportRectangle sectionRect(DSSection section, int xOffset, int yOffset) {
        int x = section.getX() + xOffset;
        int y = getY(section, yOffset);
        int width = section.getWidth();
        int height = section.getHeight();
        Box rect = toBox((Offset) offsetStack.peek(), x, y, width, height);
        return buildBorders(section, rect);
    }

    private void drawSection(DSSection dsSection, ExportRectangle exportRec, int xOffset)
            throws IOException, DocumentException, JRStopEngineException {
        if (pdfParameter.hasDrill()) {
            // This drops the last four characters of fieldName. It needs fieldName to be non-null
            // and at least four characters long whenever drill is enabled, or it throws.
            this.handleSectionDrill(dsSection, this.fieldName.substring(0, this.fieldName.length() - 4));
        }

        //小节底边
        if (CCUtil.getBooleanPropertyByName(dsSection, "ShowBottomLine") && null == exportRec.bottomBorder) {
            if (forcedWidth != -1) {
                exportRec.bounds.width = forcedWidth;
            }
            exportRec.setBottomBorder(new ExportLineStyle(1, 1, Color.BLACK));
        }
        Offset offset = (Offset) offsetStack.peek();
        // This reverses the unit-to-point conversion. It removes the page offset, converts points
        // back to units at 72 per inch, and subtracts the parent origin, giving the section's y
        // relative to its parent.
        int yOff = (int) Unit.convertPixelToUnit(exportRec.bounds.y - this.yOffset, 72) - offset.dy;

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(exportRec.bounds.x, exportRec.bounds.y, exportRec.bounds.width, exportRec.bounds.height);
        }

        // Any pending output index is hidden from the children, which see -1. It is put back
        // afterwards only if one was set on entry.
        int tempRows = -1;
        if (pendingOutputIndex != -1) {
            tempRows = pendingOutputIndex;
            pendingOutputIndex = -1;
        }
        // Only the local copy changes, so the caller's value is untouched and children receive it
        // plus one.
        ++xOffset;
        int startYPos = dsSection.getStartYPos();
        offsetStack.push(new Offset((Offset) offsetStack.peek(), dsSection.getX(), yOff));
        List children = dsSection.getChildren();
        if (children != null) {
            int size = children.size();
            // Children are drawn from last to first.
            for (int i = --size; i >= 0; i--) {
                drawResult(resolveResult((JRObjectResult) children.get(i)), xOffset, startYPos);
            }
        }
        if (tempRows != -1) {
            pendingOutputIndex = tempRows;
        }
        offsetStack.pop();
        drawRectBorders(exportRec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void drawBody(DSBody body, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        // The body is bracketed by begin and end notifications to pdfCache. Both are skipped for
        // the end call if addContainer throws.
        pdfCache.handleContainerBegin(body);
        addContainer(body, xOffset, yOffset);
        pdfCache.handleContainerEnd(body);
    }

    private void addParagraph(DSParagraph dsParagraph, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addChildren(dsParagraph, xOffset, yOffset);
    }

    private void addContainer(DSContainer container, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        ExportRectangle rec = getRectangle(container, xOffset, yOffset);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        drawRectBackground(rec);
        addChildren(container, xOffset, yOffset);
        drawRectBorders(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void addChildren(DSContainer container, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        // Children are positioned relative to this container. The push and pop pair keeps
        // offsetStack balanced for the caller.
        offsetStack.push(new Offset((Offset) offsetStack.peek(), container.getX(), getY(container, yOffset)));
        int childYOffset = container.getStartYPos();
        List children = ExportUtil.getContainerChildren(container);
        if (children != null) {
            int size = children.size();
            for (int i = --size; i >= 0; i--) {
                drawResult(resolveResult((JRObjectResult) children.get(i)), xOffset, childYOffset);
            }
        }
        offsetStack.pop();
    }

    private void appendCell(RectCell cell, Offset offset, int xOffZ, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        Box tempBox = toBox(offset, cell.getX(), cell.getY(),
                cell.getWidth(), cell.getHeight());
        ExportRectangle exportRex = buildRectangle(cell, tempBox);
        // The cell's borders are queued rather than drawn, so they end up above its content and
        // above neighbouring cells.
        elementQueue.add(exportRex);
        drawRectBackground(exportRex);
        Offset off = new Offset(offset, cell.getX(), cell.getY());
        // The clip box starts at the cell's own origin, 0,0 inside off.
        Box fBox = toBox(off, 0, 0, cell.getWidth(), cell.getHeight());
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(fBox.x, fBox.y, fBox.width, fBox.height);
        }

        while (cell.hasMoreChild()) {
            ContentCell cCell = cell.nextChild();
            Offset off1 = new Offset(off, cCell.getX(), cCell.getY());
            // expanding content is drawn after the whole table
            if (cCell.isExpand()) {
                // Deferred content is keyed by the ContentCell with its already computed origin,
                // so it can be drawn later at the same place.
                localLinkMap.put(cCell, off1);
                continue;
            }
            drawContentCell(cCell, off1, xOffZ, yOffset);
        }

        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private ExportRectangle buildRectangle(ContainerInfo container, Box rect) {
        Color background = container.getBackground();
        ExportRectangle exportRec = new ExportRectangle(rect, background);
        ExportLineStyle lineTop = null;
        if (container.hasTopBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getTopBorderWidth());
            int lineStyle = this.toLineStyle(container.getTopBorderStyle());
            Color lineColor = container.getTopBorderColor();
            lineTop = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setTopBorder(lineTop);
        }

        ExportLineStyle lineBottom = null;
        if (container.hasBottomBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getBottomBorderWidth());
            int lineStyle = this.toLineStyle(container.getBottomBorderStyle());
            Color lineColor = container.getBottomBorderColor();
            lineBottom = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setBottomBorder(lineBottom);
        }

        ExportLineStyle lineLeft = null;
        if (container.hasLeftBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getLeftBorderWidth());
            int lineStyle = this.toLineStyle(container.getLeftBorderStyle());
            Color lineColor = container.getLeftBorderColor();
            lineLeft = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setLeftBorder(lineLeft);
        }

        ExportLineStyle lineRight = null;
        if (container.hasRightBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getRightBorderWidth());
            int lineStyle = this.toLineStyle(container.getRightBorderStyle());
            Color lineColor = container.getRightBorderColor();
            lineRight = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setRightBorder(lineRight);
        }

        boolean shadow = container.hasShadow();
        exportRec.setShadow(shadow, shadow, shadow, shadow, container.getShadowColor(), this.shadow);
        if (container instanceof Row) {
            exportRec.setFillPatternProperties(FillPatternAdapter.ConvertProperties(((Row) container).getDSRow()));
        }
        return exportRec;
    }

    private void drawContentCell(ContentCell cell, Offset offset, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        JRObjectResult simple = cell.getSimpleObject();
        // The offset is pushed before the size check so the pop at the end always balances it,
        // even for zero-size cells.
        offsetStack.push(new Offset(offset, cell.getContentX(), cell.getContentY()));
        Box fBox = toBox(offset, 0, 0, cell.getWidth(), cell.getHeight());
        // Cells with zero or negative width or height draw nothing.
        if (fBox.width > 0F && fBox.height > 0F) {
            if (pdfParameter.getClippingArea()) {
                pdfWriter.saveState();
                pdfWriter.clipRect(fBox.x, fBox.y, fBox.width, fBox.height);
            }

            if (simple instanceof DSField) {
                drawField((DSField) simple, fBox, xOffset, yOffset);
            } else {
                if (simple instanceof DSParagraph) {
                    // A paragraph's children are drawn directly in the cell's coordinates instead
                    // of as a nested container.
                    List children = ExportUtil.getContainerChildren((DSParagraph) simple);
                    if (children != null) {
                        int size = children.size();
                        for (int i = --size; i >= 0; i--) {
                            drawResult(this.resolveResult((JRObjectResult) children.get(i)), xOffset, yOffset);
                        }
                    }
                } else {
                    this.drawResult(resolveResult(simple), xOffset, yOffset);
                }
            }
            if (pdfParameter.getClippingArea()) {
                pdfWriter.restoreState();
            }
        }
        offsetStack.pop();
    }

    private void drawField(DSField dsField, Box exportBox, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        Render render = pdfCache.getRender(dsField);
        // Hidden renders produce no background, content or queued border.
        if (render instanceof RenderHidden)
            return;

        // render types 4 to 11 are exported only when the field's ExportToPDF property is set
        boolean isRenderExport = false;
        int type = dsField.getRenderType();
        if (type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 7 ||
                type == 8 ||
                type == 9 ||
                type == 10 ||
                type == 11)
            isRenderExport = true;
        boolean showPicture = true;
        if (isRenderExport) {
            showPicture = CCUtil.getBooleanPropertyByName(dsField, "ExportToPDF");
        }
        if (showPicture) {
            ExportRectFromV7 picRect = createFieldRect(dsField);
            // drawn later by drawElementQueue
            Object[] link = {picRect, exportBox};
            elementQueue.add(link);
            drawFieldBackground(picRect.background, picRect.hasShadow, exportBox);
            this.drawFieldContent(dsField, picRect, exportBox);
            drawRender(render, xOffset, toBox((Offset) offsetStack.peek(), 0, 0,
                    dsField.getWidth(), dsField.getHeight()));
            // The render cache is cleared right after use.
            render.clearCacheRender();

            if (picRect.enableLink)
                this.addFieldLink(dsField, exportBox);
        }
    }

    private void drawBooleanLinks(int xOff, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        // Hashtable enumeration order is unspecified, so expanding cells are drawn in no defined
        // order among themselves.
        if (localLinkMap.size() <= 0)
            return;

        Enumeration enu = localLinkMap.keys();
        while (enu.hasMoreElements()) {
            ContentCell cCell = (ContentCell) enu.nextElement();
            Offset off = (Offset) localLinkMap.get(cCell);
            drawContentCell(cCell, off, xOff, yOffset);
        }
    }

    private void drawOvalCells(int xOff, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        if (ovalMap.size() <= 0)
            return;

        // Merged cells are drawn through appendCell like ordinary cells, so their borders join
        // elementQueue and their expanding content joins localLinkMap.
        Enumeration enu = ovalMap.keys();
        while (enu.hasMoreElements()) {
            RectCell cell = (RectCell) enu.nextElement();
            Offset offset = (Offset) ovalMap.get(cell);
            appendCell(cell, offset, xOff, yOffset);
        }
    }

    private void drawRectQueue() {
        Object obj;
        // rectQueue only ever holds ExportRectangle entries here, and anything else is skipped.
        for (int i = 0; i < rectQueue.size(); i++) {
            obj = rectQueue.get(i);
            if (obj instanceof ExportRectangle)
                drawRectBorders((ExportRectangle) obj);
        }
    }

    private void drawElementQueue() {
        Object obj;
        // Entries are drawn in insertion order. An entry is either an ExportRectangle or a
        // two-element array of ExportRectFromV7 and Box added by drawField.
        for (int i = 0; i < elementQueue.size(); i++) {
            obj = elementQueue.get(i);
            if (obj instanceof ExportRectangle) {
                drawRectBorders((ExportRectangle) obj);
            } else if (obj instanceof Object[]) {
                Object[] link = (Object[]) obj;
                drawDeferredField((ExportRectFromV7) link[0], (Box) link[1]);
            }
        }
    }

    private ExportRectangle getRectangle(JRVisiableResult result, int xOffset, int yOffset) {
        return buildBorders(result, getResultBox(result, (Offset) offsetStack.peek(), xOffset, yOffset));
    }

    /**
     * This builds the background, borders, shadow and fill pattern from the object's properties.
     * Border array indices are 0 top, 1 left, 2 bottom and 3 right, matching the setters below.
     */
    private ExportRectangle buildBorders(JRVisiableResult obj, Box box) {
        Color background = CCUtil.getColorPropertyByName(obj, "Background");
        ExportRectangle outRect = new ExportRectangle(box, background);

        int type = obj.getObjectType();
        // Only object type 45 gets a corner joint type and a rounded-corner radius, with the
        // radius converted to points.
        if (type == 45) {
            int cornerType = CCUtil.getIntPropertyByName(obj, "BorderJoint");
            float radius = CCUtil.getFloatPropertyByName(obj, "RoundJointRadius");
            radius = convertUnitToPoint(radius);
            outRect.setBorderJoint(cornerType);
            outRect.setRoundJointRadius(radius);
        }

        int[] borderLine = new int[4];
        float[] borderWidth = new float[4];
        Color[] borderColor = new Color[4];

        int i = 4;
        // The loop counts down from 3 to 0, filling all four sides.
        while (--i >= 0) {
            borderLine[i] = this.toLineStyle(CCUtil.getIntPropertyByName(obj, BORDERLINENAME[i]));
            borderWidth[i] = this.convertUnitToPoint(CCUtil.getIntPropertyByName(obj, NEWBORDERWIDTH[i]));
            borderColor[i] = CCUtil.getColorPropertyByName(obj, NEWBORDERCOLOR[i]);
        }

        // A side gets a border only when its style is non-zero, its color is set and its width is
        // positive. Otherwise that side stays null.
        if (borderLine[1] != 0 && borderColor[1] != null && borderWidth[1] > 0F) {
            outRect.setLeftBorder(new ExportLineStyle(borderWidth[1], borderLine[1], borderColor[1]));
        }
        if (borderLine[0] != 0 && borderColor[0] != null && borderWidth[0] > 0F) {
            outRect.setTopBorder(new ExportLineStyle(borderWidth[0], borderLine[0], borderColor[0]));
        }
        if (borderLine[3] != 0 && borderColor[3] != null && borderWidth[3] > 0F) {
            outRect.setRightBorder(new ExportLineStyle(borderWidth[3], borderLine[3], borderColor[3]));
        }
        if (borderLine[2] != 0 && borderColor[2] != null && borderWidth[2] > 0F) {
            outRect.setBottomBorder(new ExportLineStyle(borderWidth[2], borderLine[2], borderColor[2]));
        }

        boolean shadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");
        Color shadowColor = CCUtil.getColorPropertyByName(obj, "ShadowColor");
        // The shadow flag applies equally to all four sides.
        outRect.setShadow(shadow, shadow, shadow, shadow, shadowColor, this.shadow);

        if (obj instanceof DSSection || obj instanceof DSTableRow || obj instanceof DSBody) {
            FillPatternProperties property = FillPatternAdapter.ConvertProperties(obj);
            // A fill pattern is attached only to sections, table rows and bodies, and only when it
            // is something other than a plain color fill, which the background already covers.
            if (property.getFillPatternType() != FillPatternProperties.FILL_COLOR)
                outRect.setFillPatternProperties(property);
        }

        return outRect;
    }
}
