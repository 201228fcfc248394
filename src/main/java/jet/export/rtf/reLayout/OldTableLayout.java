/*
 * Lays out a table result for RTF export. Rows are filtered to exported ones and ordered by
 * position; each cell becomes a rectangle, and each exported child becomes a rectangle inside it.
 * Children in the last row or last column are clipped to the table's far edge or the cell's edge.
 * BaseLayout.layout then builds the grid, and TableInfoImp exposes it. For horizontal tables, rows
 * are ordered by x and the roles of last row and last column swap.
 */
package jet.export.rtf.reLayout;

import guitools.toolkit.Offset;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSParagraph;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

public class OldTableLayout extends BaseLayout {
    public TableInfo getTableInfo(DSTableObject obj, Offset offset) {
        // Creates fresh edge lists before any add call.
        init();
        int startY = obj.getStartYPos();
        boolean horizontal = obj.isHorizontal();
        List rows = filterRows(obj.getChildren(), startY, horizontal);
        return buildTable(rows, offset, startY, horizontal);
    }

    private TableInfo buildTable(List rows, Offset offset, int startY, boolean horizontal) {
        TableInfoImp tableInfo = new TableInfoImp();
        boolean lastRow = false;

        int size = rows.size();
        int riteX = 0;
        for (int i = 0; i <= size - 1; i++) {
            DSTableRow row = (DSTableRow) rows.get(i);
            int y = getY(row, startY);
            Offset rowOffset = new Offset(offset, row.getX(), y);
            // Only the last row sets the clip limit. Horizontal tables use the right edge in x;
            // otherwise it is the bottom in y. For example, offset.dy 100, y 40 and height 60 give
            // 200.
            if (size - 1 == i) {
                lastRow = true;
                if (horizontal) {
                    riteX = offset.dx + row.getX() + row.getWidth();
                } else {
                    riteX = offset.dy + y + row.getHeight();
                }
            }
            layoutRow(row, rowOffset, row.getStartYPos(), lastRow, horizontal, riteX);
        }

        this.layout();

        tableInfo.load(this.getRows(), hasBlankRow());
        return tableInfo;
    }

    private void layoutRow(DSTableRow row,
            Offset offset,
            int startY,
            boolean lastRow,
            boolean horizontal,
            int riteX) {
        TableRowInfo rowInfo = getRowInfo(row);
        List cells = row.getChildren();
        boolean lastCol = false;
        // In a horizontal table the last row is the right-most column, so it clips children in x,
        // while the last cell of each row clips them in y.
        if (horizontal) {
            lastCol = lastRow;
        }

        int size = cells.size();
        for (int j = 0; j <= size - 1; j++) {
            if (size - 1 == j) {
                if (horizontal) {
                    lastRow = true;
                } else {
                    lastCol = true;
                }
            }
            DSTableCell cell = (DSTableCell) cells.get(j);
            boolean normalCell = isExport(cell);

            int cellX = cell.getX();
            int y = getY(cell, startY);
            Offset cellOffset = new Offset(offset, cellX, y);
            // The cell rect is made absolute here, while its children are positioned from
            // cellOffset.
            int x = cellX + offset.dx;
            y += offset.dy;

            TableCellInfo cellInfo = getCellInfo(cell);

            ObjectRect cellRect = new ObjectRect();
            cellRect.x = x;
            cellRect.y = y;
            cellRect.w = cell.getWidth();
            cellRect.h = cell.getHeight();
            cellRect.cellInfo = cellInfo;
            cellRect.rowInfo = rowInfo;

            // Cells that are not exported still add their area, so the grid keeps space for them.
            add(cellRect);

            if (normalCell) {
                if (horizontal) {
                    // In horizontal tables, heights are clipped to the cell's bottom and widths to
                    // the table's right edge. Otherwise, heights are clipped to the table's bottom
                    // and widths to the cell's right edge.
                    addChildRects(cellRect, cell, cellOffset, cell.getStartYPos(),
                            cellRect.h + cellRect.y, riteX, lastRow, lastCol);
                } else {
                    addChildRects(cellRect, cell, cellOffset, cell.getStartYPos(),
                            riteX, cellRect.w + cellRect.x, lastRow, lastCol);
                }
            }

        }
    }

    private void addChildRects(ObjectRect parent,
            DSTableCell cell,
            Offset offset,
            int startY,
            int belowY,
            int riteX,
            boolean belowYOnly,
            boolean riteXOnly) {
        List objs = cell.getChildren();
        boolean smartObj;
        for (int j = 0; j < objs.size(); j++) {
            smartObj = false;
            JRObjectResult obj = (JRObjectResult) objs.get(j);
            // Only exported children pass, and paragraphs also need at least one child; every
            // other child is skipped.
            if (isExport(obj)
                    && (obj.getObjectType() != DSTemplatible.PARAGRAPH
                    || ((DSParagraph) obj).getChildren().size() != 0)) {
            } else {
                continue;
            }
            JRVisiableResult object = (JRVisiableResult) obj;
            ObjectRect objRect = new ObjectRect();

            int w = object.getWidth();
            int h = object.getHeight();
            int x = object.getX() + offset.dx;
            int y = getY(object, startY) + offset.dy;

            // A child that matches its cell in width, height and x within the tolerance snaps to
            // the cell exactly, so it adds no extra grid lines. For example, a width of 1950
            // against 2000 is within 80.
            if (withinTolerance(w, parent.w) && withinTolerance(h, parent.h)
                    && withinTolerance(x, parent.x)) {
                smartObj = true;
            }
            if (smartObj) {
                objRect.x = parent.x;
                objRect.y = parent.y;
                objRect.w = parent.w;
                objRect.h = parent.h;
            } else {
                objRect.x = x;
                objRect.y = y;

                // Example: with riteX 1000, a child at x 900 with w 300 is cut to 100, and a child
                // at x 1000 gives 0 and is dropped.
                if (riteXOnly) {
                    if (x + w > riteX) {
                        int cw = riteX - x;
                        if (cw <= 0) {
                            // This skips only this child; the remaining children of the cell are
                            // still laid out.
                            continue;
                        }
                        objRect.w = cw;
                    } else {
                        objRect.w = w;
                    }
                } else {
                    objRect.w = w;
                }
                if (belowYOnly) {
                    if (y + h > belowY) {
                        int ch = belowY - y;
                        if (ch <= 0) {
                            continue;
                        }
                        objRect.h = ch;
                    } else {
                        objRect.h = h;
                    }
                } else {
                    objRect.h = h;
                }
            }

            objRect.cellInfo = parent.cellInfo;
            objRect.rowInfo = parent.rowInfo;
            objRect.object = object;

            this.add(objRect);
        }
    }

    private boolean withinTolerance(int one, int other) {
        return Math.abs(one - other) <= tolerance;
    }

    /**
     * Insertion sort by position. Because equal positions move past each other using >=, rows with
     * the same position keep their input order. Null or empty input is returned unchanged.
     */
    private List filterRows(List rows, int startY, boolean isHorizontal) {
        if (rows == null || rows.size() == 0) {
            return rows;
        }

        List orderRows = new ArrayList(rows.size());
        List positions = new ArrayList(rows.size());
        int index = 0;
        DSTableRow row;
        int position;
        for (int i = 0; i < rows.size(); i++) {
            JRObjectResult tmp = getRealObject((JRObjectResult) rows.get(i));
            if (!isExport(tmp)) {
                continue;
            }
            row = (DSTableRow) tmp;
            if (isHorizontal) {
                position = row.getX();
            } else {
                position = getY(row, startY);
            }
            index = 0;
            while (index < positions.size() && position >= ((Integer) positions.get(index)).intValue()) {
                index++;
            }
            orderRows.add(index, row);
            positions.add(index, new Integer(position));
        }
        positions.clear();
        positions = null;
        return orderRows;
    }

    @Override
    protected int getY(JRVisiableResult result, int startYPos) {
        if (result.getStartYPos() == 0) {
            return result.getY() - startYPos;
        } else {
            return 0;
        }
    }

    int tolerance = 80;//容错
}
