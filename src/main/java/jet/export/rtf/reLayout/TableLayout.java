/*
 * Builds the table description for the RTF export. Each row's cells become rectangles in absolute
 * coordinates, and the exported contents of each exported cell become further rectangles fitted
 * inside their cell. getTableInfo drives the work: it walks only the row children, adds one
 * rectangle per cell and one per exported child, runs layout, and loads the resulting rows into a
 * TableInfoImp. Each content rectangle carries its cell's cell and row info, so later stages can
 * tie it back to its place in the table.
 */
package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSParagraph;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

public class TableLayout extends BaseLayout {
    public TableInfo getTableInfo(DSTableObject obj) {
        // init runs before any rectangle is added, and layout runs only after every row has been
        // added. Loading the info comes last because it reads the laid-out rows.
        init();
        TableInfoImp info = new TableInfoImp();
        List children = filterRows(obj.getChildren());
        for (int i = 0; i < children.size(); i++) {
            DSTableRow row = (DSTableRow) children.get(i);
            layoutRow(row);
        }
        layout();
        info.load(getRows(), hasBlankRow());
        return info;
    }

    private void layoutRow(DSTableRow row) {
        TableRowInfo rowInfo = getRowInfo(row);
        DSTableCell cell;
        List children = row.getChildren();
        // Cell positions are relative to their row, so the row origin is added to get absolute
        // coordinates; for example, a row at (100, 200) with a cell at x 50, y 0 gives a cell
        // rectangle at (150, 200).
        int offsetX = row.getX();
        int offsetY = row.getY();
        int size = children.size();
        boolean isExport;
        for (int i = 0, n = size - 1; i <= n; i++) {
            cell = (DSTableCell) children.get(i);
            isExport = isExport(cell);
            int offsetXX = offsetX + cell.getX();
            int offsetYY = offsetY + cell.getY();
            TableCellInfo cellInfo = getCellInfo(cell);
            ObjectRect rect = new ObjectRect();
            rect.x = offsetXX;
            rect.y = offsetYY;
            rect.w = cell.getWidth();
            rect.h = cell.getHeight();
            rect.cellInfo = cellInfo;
            rect.rowInfo = rowInfo;
            // Every cell gets a rectangle whether or not it is exported, but only exported cells
            // have their contents laid out.
            add(rect);
            if (isExport) {
                handleCell(rect, cell, offsetXX, offsetYY);
            }
        }
    }

    protected void handleCell(ObjectRect cellRect,
                              DSTableCell cell,
                              int offsetX,
                              int offsetY) {
        List children = cell.getChildren();
        JRObjectResult child;
        JRVisiableResult element;
        ObjectRect rect;
        int w;
        int h;
        int x;
        int y;
        int ox, oy;
        boolean isParagraph;
        boolean isSameRect = false;
        for (int j = 0; j < children.size(); j++) {
            child = (JRObjectResult) children.get(j);
            if (isExport(child)) {
                {
                    isParagraph = false;
                    if (child instanceof DSParagraph) {
                        // Paragraphs without children produce no rectangle.
                        if (((DSParagraph) child).getChildren().size() == 0)
                            continue;
                        else
                            isParagraph = true;
                    }

                    element = (JRVisiableResult) child;
                    rect = new ObjectRect();
                    w = element.getWidth();
                    h = element.getHeight();
                    x = element.getX();
                    y = element.getY();
                    ox = x + offsetX;
                    oy = y + offsetY;

                    if (isParagraph) {
                        // A paragraph flush with the cell's left edge is stretched to at least the
                        // cell width, and one flush with the top is cut to at most the cell
                        // height.
                        if (x == 0 && w < cellRect.w) {
                            w = cellRect.w;
                        }
                        if (y == 0 && h > cellRect.h) {
                            h = cellRect.h;
                        }
                    }
                    // Contents within 80 of the cell in width, height and x position snap to the
                    // cell's own rectangle; y is not compared.
                    if (isNear(w, cellRect.w) && isNear(h, cellRect.h)
                        && isNear(ox, cellRect.x)) {
                        isSameRect = true;
                    }

                    if (isSameRect) {
                        rect.x = cellRect.x;
                        rect.y = cellRect.y;
                        rect.w = cellRect.w;
                        rect.h = cellRect.h;
                    } else {
                        // x
                        if (x < 0) {
                            // A child with negative x that fits within the cell width is moved to
                            // the cell's left edge; a wider one keeps its position.
                            if (w <= cellRect.w) {
                                ox = offsetX;
                            }
                        } else if (x != 0) {
                            // A child starting right of the cell's left edge that overflows the
                            // right edge is pulled left by the overflow: cell x 1000, width 500
                            // and child ox 1400, width 200 give excess 100, so ox becomes 1300.
                            int excess = ox + w - cellRect.x - cellRect.w;
                            if (excess > 0) {
                                ox -= excess;
                            }
                        }

                        // y
                        if (y < 0) {
                            // Vertical placement follows the same rules against the cell's top and
                            // bottom edges: a negative y that fits moves to the cell top, and an
                            // overflowing positive y is pulled up.
                            if (h <= cellRect.h) {
                                oy = offsetY;
                            }
                        } else if (y != 0) {
                            int excess = oy + h - cellRect.y - cellRect.h;
                            if (excess > 0) {
                                oy -= excess;
                            }
                        }
                        rect.x = ox;
                        rect.y = oy;
                        rect.w = w;
                        rect.h = h;
                    }
                    // Reset so that a snap decided for one child does not carry over to the next.
                    isSameRect = false;
                    rect.cellInfo = cellRect.cellInfo;
                    rect.rowInfo = cellRect.rowInfo;
                    rect.object = element;
                    add(rect);
                }
            }
        }

    }

    private boolean isNear(int one, int two) {
        if (Math.abs(one - two) <= 80) {
            return true;
        }
        return false;
    }

    private List filterRows(Vector children) {
        // Keeps only row objects, in their original order; other children of the table are
        // ignored.
        List rows = new ArrayList(children.size());
        JRObjectResult result;
        for (int i = 0; i < children.size(); i++) {
            result = (JRObjectResult) children.get(i);
            if (result instanceof DSTableRow) {
                rows.add(result);
            }
        }
        return rows;
    }

    public void clear() {
    }
}
