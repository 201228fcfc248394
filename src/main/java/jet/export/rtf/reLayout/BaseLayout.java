/*
 * Turns absolute rectangles, both cell areas and the objects inside them, into a grid of rows and
 * columns. add records each rectangle and its edges in two PointDiv edge lists, so init must run
 * first. layout is then called once: it splits each rectangle across the grid rows it spans and
 * lets each RowLayout resolve its slots. It then regroups the slots by column index into
 * ColLayouts, which mark vertical merges. layout drops the edge lists and the rect list, so an
 * instance serves one table, and blankRow tells the caller that row keys have gaps.
 */
package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.export.rtf.BaseTool;

class BaseLayout extends BaseTool {

    protected void init() {
        xDiv = new PointDiv();
        yDiv = new PointDiv();
    }

    /**
     * Both edges on each axis become grid lines, and PointDiv ignores duplicates, so edges shared
     * by several rectangles give a single line.
     */
    protected void add(ObjectRect rect) {
        xDiv.add(rect.x);
        xDiv.add(rect.x + rect.w);
        yDiv.add(rect.y);
        yDiv.add(rect.y + rect.h);
        rects.add(rect);
    }

    protected Hashtable getRows() {
        return rows;
    }

    protected boolean hasBlankRow() {
        return blankRow;
    }

    protected TableRowInfo getRowInfo(DSTableRow row) {
        TableRowInfo rowInfo = new TableRowInfo();
        rowInfo.background = getColorProperty(row, "Background");
        rowInfo.borderColor = getColorProperty(row, "BorderColor");
        // Border widths are read only when a border color is present; otherwise they are left
        // unset here.
        if (rowInfo.borderColor != null) {
            rowInfo.leftWidth = getIntProperty(row, "border-left-width");
            rowInfo.topWidth = getIntProperty(row, "border-top-width");
            rowInfo.rightWidth = getIntProperty(row, "border-right-width");
            rowInfo.bottomWidth = getIntProperty(row, "border-bottom-width");
        }
        return rowInfo;
    }

    protected TableCellInfo getCellInfo(DSTableCell cell) {
        TableCellInfo cellInfo = new TableCellInfo();
        cellInfo.background = getColorProperty(cell, "Background");
        cellInfo.borderColor = getColorProperty(cell, "BorderColor");
        if (cellInfo.borderColor != null) {
            cellInfo.leftWidth = getIntProperty(cell, "border-left-width");
            cellInfo.topWidth = getIntProperty(cell, "border-top-width");
            cellInfo.rightWidth = getIntProperty(cell, "border-right-width");
            cellInfo.bottomWidth = getIntProperty(cell, "border-bottom-width");
        }
        cellInfo.cell = cell;
        return cellInfo;
    }

    protected void layout() {
        // Grid row j lies between y-points j and j+1. For example, a rect spanning y 0 to 50 with
        // points {0, 20, 50} has indexes 0 and 2, so it is placed in rows 0 and 1.
        for (int i = 0; i < rects.size(); i++) {
            ObjectRect rect = (ObjectRect) rects.get(i);
            int rowStart = yDiv.indexOf(rect.y);
            int rowEnd = yDiv.indexOf(rect.y + rect.h);
            for (int j = rowStart; j < rowEnd; j++) {
                Integer key = new Integer(j);
                RowLayout row = rows.containsKey(key)
                        ? (RowLayout) rows.get(key)
                        : new RowLayout(xDiv);
                // Rows other than 0 receive a copy, so later changes that RowLayout and ColLayout
                // make to x, w, h or flags affect only that row's slot.
                if (j == 0) {
                    row.addRect(rect);
                } else {
                    row.addRect(rect.copy());
                }
                rows.put(key, row);
            }
        }
        // Each RowLayout already holds its own reference to the x edges, so only this field is
        // cleared.
        xDiv = null;
        rects = null;

        // rowCount reaches past missing keys. A grid row with no rectangle, or one whose
        // RowLayout.layout fails and is removed, sets blankRow so TableInfoImp renumbers the rows.
        int rowCount = rowCount(rows);
        for (int i = 0; i < rowCount; i++) {
            Integer key = new Integer(i);
            RowLayout row = (RowLayout) rows.get(key);
            if (row == null) {
                blankRow = true;
                continue;
            }
            if (row.layout()) {
                rows.remove(key);
                blankRow = true;
                continue;
            }
            // Slot j of every surviving row goes to column j, and rowIndexes records the grid row
            // it came from so the column can later look up that row's height.
            int rectCount = row.size();
            for (int j = 0; j < rectCount; j++) {
                Integer colKey = new Integer(j);
                ColLayout col = cols.containsKey(colKey)
                        ? (ColLayout) cols.get(colKey)
                        : new ColLayout(yDiv);
                col.addRect(row.getRect(j));
                col.rowIndexes.add(new Integer(i));
                cols.put(colKey, col);
            }
        }
        yDiv = null;

        // Only column 0 is laid out as first, so only its slots receive grid row heights; the
        // other columns get merge flags only.
        for (int i = 0; i < cols.size(); i++) {
            Integer key = new Integer(i);
            ColLayout col = (ColLayout) cols.get(key);
            if (i == 0) {
                col.layout(true);
            } else {
                col.layout(false);
            }
        }
        cols = null;
    }

    class ColLayout {
        private PointDiv div;
        private ArrayList rects = new ArrayList();//ObjectRect
        private ArrayList rowIndexes = new ArrayList();//Integer

        ColLayout(PointDiv div) {
            this.div = div;
        }

        void addRect(ObjectRect rect) {
            rects.add(rect);
        }

        /**
         * Walks one column from top to bottom and marks vertical merge runs. A run is a series of
         * consecutive empty slots of the same cell, or consecutive slots holding an equal object
         * within the same cell. Its top slot gets firstMergeRow, and every slot in it gets
         * mergeRow. For example, empty(c), empty(c), object gives first+merge, merge, unmarked.
         */
        void layout(boolean first) {
            int[] colHeights = null;
            if (first) {
                // The gaps must be read before div is dropped, and only the first column uses
                // them.
                colHeights = div.getGaps();
            }
            div = null;

            int rectCount = rects.size();
            ArrayList newRects = new ArrayList(rectCount);

            boolean merge = false;
            boolean firstMerge = true;
            ObjectRect lastRect = null;
            for (int k = 0; k < rectCount; k++) {
                ObjectRect rect = (ObjectRect) rects.get(k);
                if (k == 0) {
                    if (rect.object == null) {
                        merge = true;
                    } else {
                        merge = false;
                    }
                    lastRect = rect;
                    newRects.add(rect);
                    continue;
                }
                if (merge) {
                    if (rect.object == null) {
                        if (rect.cellInfo.cell.equals(lastRect.cellInfo.cell)) {
                            //依赖
                            if (firstMerge) {
                                lastRect.firstMergeRow = true;
                                lastRect.mergeRow = true;
                                firstMerge = false;
                            }
                            rect.mergeRow = true;
                        } else {
                            // An empty slot of a different cell ends the run and becomes the
                            // candidate top of a new one.
                            merge = true;
                            firstMerge = true;
                        }
                    } else {
                        merge = false;
                        firstMerge = true;
                    }
                } else {
                    if (rect.object == null) {
                        merge = true;
                        firstMerge = true;
                    } else {
                        // Object slots continue a run only when both the object and the owning
                        // cell match the slot above.
                        if (rect.object.equals(lastRect.object)
                                && rect.cellInfo.cell.equals(lastRect.cellInfo.cell)) {
                            //依赖
                            if (firstMerge) {
                                lastRect.firstMergeRow = true;
                                lastRect.mergeRow = true;
                                firstMerge = false;
                            }
                            rect.mergeRow = true;
                        } else {
                            //不依赖
                            merge = false;
                            firstMerge = true;
                        }
                    }
                }
                lastRect = rect;
                newRects.add(rect);
            }
            rects = newRects;
            if (first) {
                applyHeights(colHeights);
            }
        }

        /**
         * Each slot gets the height of the grid row it came from.
         */
        private void applyHeights(int[] colHeights) {
            int rectCount = rects.size();
            for (int i = 0; i < rectCount; i++) {
                ObjectRect rect = (ObjectRect) rects.get(i);
                rect.h = colHeights[((Integer) rowIndexes.get(i)).intValue()];
            }
        }
    }

    /**
     * One more than the largest row key, so that a loop over the keys up to it also reaches the
     * rows after a gap.
     */
    static int rowCount(Hashtable rows) {
        int rowCount = 0;
        for (Enumeration e = rows.keys(); e.hasMoreElements();) {
            rowCount = Math.max(rowCount, ((Integer) e.nextElement()).intValue() + 1);
        }
        return rowCount;
    }

    private ArrayList rects = new ArrayList();
    private PointDiv xDiv;
    private PointDiv yDiv;
    private Hashtable rows = new Hashtable();
    private Hashtable cols = new Hashtable();
    private boolean blankRow = false;
}
