/*
 * Writes each page as flowing RTF. writePage calls collect on the page's objects, and collect adds
 * each container's offset so every table and non-empty text carries its page position. The items
 * are sorted by y, then x, and each is passed in that order to writeTable or textParagraph. The
 * inherited cache, rtfObjfactory and docPage are shared by every step. Out-of-space failures are
 * rethrown as ExpException by publish and writePage.
 */
package jet.export.rtf;

import com.mirevo.resstore.OutOfSpaceException;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.ExpException;
import jet.export.rtf.api.FlowObjectFactory;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.ParagraphText;
import jet.export.rtf.api.TableCell;
import jet.export.rtf.api.TableRow;
import jet.export.rtf.api.flow.FTable;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.rtf.reLayout.TableLayout;

/**
 * The RTF export of a document that flows: the texts and tables of each page are written in the
 * order they stand on the page, top to bottom, the texts (of fields and paragraphs) as paragraphs
 * and the tables as RTF tables of the grid their cells make. The evaluation mark is written as by the positioned export.
 */
class ExportToRtfFlow extends ExportToRtf {

    ExportToRtfFlow(Communicator[] communicators, boolean noMargin) {
        super(communicators, noMargin);
    }

    /**
     * A factory already set is kept as it is, but writeTable casts rtfObjfactory to
     * FlowObjectFactory, so any factory installed here or earlier must be of that type.
     */
    protected void createObjFactory(String encoding) {
        if (rtfObjfactory == null)
            setObjFactory(new FlowObjectFactory(cache, encoding));
    }

    void publish(BufferedOutputStream out, File outputDir) throws IOException, JRStopEngineException, ExpException {
        try {
            export(out, outputDir);
        } catch (OutOfSpaceException e) {
            throw new ExpException(e);
        }
    }

    protected void writePage(DSPage page, boolean isOnlyPage) throws IOException, JRStopEngineException, ExpException {
        try {
            // The page bookmark is inserted only for the only page, and before any of the page's
            // content.
            if (isOnlyPage)
                docPage.insertBookMark(getCurPageBookMark());
            // Each item is an Object[] of the object and its page position {x, y}; the comparator
            // and the write loop both depend on that shape.
            List items = new ArrayList();
            for (int i = 0; i < page.size(); i++)
                collect(page.getObject(i), 0, 0, items);
            // top to bottom, then left to right
            Collections.sort(items, new Comparator() {
                public int compare(Object a, Object b) {
                    int[] p = (int[]) ((Object[]) a)[1];
                    int[] q = (int[]) ((Object[]) b)[1];
                    // Compares y first and uses x only on a tie. For example, items at (50,10),
                    // (20,10) and (0,30) come out as (20,10), (50,10), (0,30).
                    return p[1] != q[1] ? (p[1] < q[1] ? -1 : 1) : (p[0] < q[0] ? -1 : p[0] == q[0] ? 0 : 1);
                }
            });
            for (int i = 0; i < items.size(); i++) {
                Object obj = ((Object[]) items.get(i))[0];
                // Anything that is not a table is a DSField or DSParagraphText, since collect adds
                // nothing else.
                if (obj instanceof DSTableObject)
                    writeTable((DSTableObject) obj);
                else
                    docPage.addParagraph(textParagraph((JRVisiableResult) obj));
            }
        } catch (OutOfSpaceException e) {
            throw new ExpException(e);
        }
    }

    /**
     * Gathers the tables and texts with their place on the page; containers are entered, tables
     * are kept whole.
     */
    private void collect(JRObjectResult o, int dx, int dy, List items) {
        JRObjectResult obj = getRealObject(o);
        // A rejected object is dropped together with everything inside it.
        if (!isExport(obj) || !(obj instanceof JRVisiableResult))
            return;
        JRVisiableResult v = (JRVisiableResult) obj;
        // Child positions are relative to their container. A field at (5,8) inside a container at
        // (100,200) is placed at (105,208).
        int x = dx + v.getX();
        int y = dy + v.getY();
        if (obj instanceof DSTableObject || obj instanceof DSField || obj instanceof DSParagraphText) {
            // Tables are always kept, but texts only when text() returns non-null, so an empty
            // field adds no blank paragraph.
            if (obj instanceof DSTableObject || text(v) != null)
                items.add(new Object[] { obj, new int[] { x, y } });
        } else if (obj instanceof DSContainer) {
            List children = ((DSContainer) obj).getChildren();
            for (int i = 0; i < children.size(); i++) {
                // Children that are not JRObjectResult are skipped without being entered.
                if (children.get(i) instanceof JRObjectResult)
                    collect((JRObjectResult) children.get(i), x, y, items);
            }
        }
    }

    /**
     * The text that a field or a paragraph text shows, null when it shows none.
     */
    private String text(JRVisiableResult obj) {
        String s;
        if (obj instanceof DSField) {
            // A field with no render counts as having no text.
            Render render = cache.getRender((DSField) obj);
            s = render == null ? null : render.getFieldRealString((DSField) obj);
        } else {
            s = ((DSParagraphText) obj).getText();
        }
        // An empty string becomes null, so callers only need to test for null.
        return s == null || s.length() == 0 ? null : s;
    }

    private Paragraph textParagraph(JRVisiableResult field) {
        Paragraph p = rtfObjfactory.createParagraph();
        // Only fields get an alignment; a paragraph text keeps the paragraph's default.
        if (field instanceof DSField)
            p.setAlignment(getHal(field));
        ParagraphText t = rtfObjfactory.creatParagraphText();
        jet.export.util.FontInfo f = field instanceof DSField ? cache.getFontInfo((DSField) field)
                : cache.getFontInfo((DSParagraphText) field);
        FontInfo font = new FontInfo();
        font.setFontName(f.getFontName());
        // The report-unit size is converted at 72 per inch, which gives the points that FontInfo
        // holds.
        font.setFontSize(Unit.convertUnitToPixel(f.getFontSize(), 72));
        font.setBold(getBooleanProperty(field, "Bold"));
        font.setItaliac(getBooleanProperty(field, "Italic"));
        t.setFont(font);
        t.setForeColor(getColorProperty(field, "Foreground"));
        String s = text(field);
        // The empty-string guard matters only if text() returns null here; collect and writeTable
        // already filter those texts out.
        t.setValue(s == null ? "" : s);
        p.addText(t);
        return p;
    }

    /**
     * Writes the grid of the table: a cell folded into its left neighbour continues a horizontal
     * merge, a run of merged rows a vertical one; each cell holds the texts of its fields.
     */
    private void writeTable(DSTableObject table) throws IOException, OutOfSpaceException {
        TableLayout layout = new TableLayout();
        // The layout needs the cache before getTableInfo is called.
        layout.cache = cache;
        TableInfo info = layout.getTableInfo(table);
        FTable flow = ((FlowObjectFactory) rtfObjfactory).createTable();
        int rows = info.getRowNumber();
        for (int r = 0; r < rows; r++) {
            int cols = info.getColNum(r);
            // A row without columns writes no RTF row at all.
            if (cols == 0)
                continue;
            // The first cell's x is the table's left edge. Each cell's right edge is measured from
            // it, e.g. a cell at x 300, width 50, with left 100 ends at 250 units before
            // conversion to twips.
            int left = info.getCell(r, 0).getX();
            TableRow row = rtfObjfactory.createTableRow(unitToTwip(info.getRowHeight(r)), cols);
            for (int c = 0; c < cols; c++) {
                ObjectRectInfo slot = info.getCell(r, c);
                TableCell cell = rtfObjfactory.createTableCell();
                // A dependent cell continues the merge to its left (2). A head whose right
                // neighbour is dependent starts one (1). A dependent cell followed by another
                // dependent stays 2.
                if (slot.isDep())
                    cell.setHorMerge((byte) 2);
                else if (c + 1 < cols && info.getCell(r, c + 1).isDep())
                    cell.setHorMerge((byte) 1);
                // The first row of a vertical run starts the merge (1), and later rows continue it
                // (2).
                if (slot.isFirstMergeRow())
                    cell.setVerMerge((byte) 1);
                else if (slot.isMergeRow())
                    cell.setVerMerge((byte) 2);
                Color color = slot.getCellColor();
                if (color != null)
                    cell.setBackGround(color);
                DSTableCell dsCell = slot.getTableCell();
                // Content goes only into a merge's head cell, so the merged-over slots stay empty
                // and no text is repeated.
                if (dsCell != null && !slot.isDep() && (slot.isFirstMergeRow() || !slot.isMergeRow())) {
                    List children = dsCell.getChildren();
                    for (int i = 0; i < children.size(); i++) {
                        Object child = children.get(i);
                        // Only exported fields that have text become paragraphs; other children of
                        // the cell are ignored.
                        if (child instanceof DSField && isExport((DSField) child) && text((DSField) child) != null)
                            cell.addValue(textParagraph((DSField) child));
                    }
                }
                row.setCell(c, cell, unitToTwip(slot.getX() + slot.getWidth() - left));
            }
            flow.addRow(row);
        }
        // The table is handed to the page once, after all of its rows are built.
        docPage.addFlowObject(flow);
    }
}
