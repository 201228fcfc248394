/*
 * Converts a data-stream table into a TableInfo of rows and cell rectangles. getTableInfo gets a
 * list of RowContainers from RemoveGroupTool. buildVertical then turns each container into one
 * output row. buildHorizontal instead turns each cell position into one output row, adds one cell
 * per container, then removes rows and sets heights from the cells' y values. Merged cells become
 * ObjRect entries with merge flags, and callers read rows and cells back through TableInfoImp.
 */
package jet.export.relayout.table.imp;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.relayout.table.exp.RtfTable;
import jet.export.rtf.RtfCache;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;

public class RtfLayout implements RtfTable {
    /**
     * Handed to the visible-row table, the group tool and the format tool on every getTableInfo
     * call.
     */
    private RtfCache cache;

    public RtfLayout(RtfCache cache) {
        this.cache = cache;
    }

    @Override
    public TableInfo getTableInfo(DSTableObject table) {
        logError();
        VisibleRowTable row = VisibleRowTable.getInstance(table, cache, (byte) 0);
        RemoveGroupTool groupTool = new RemoveGroupTool();
        AllFormatTool formatTool = new AllFormatTool(cache);
        byte type = 1;
        // Each entry is a RowContainer; both build methods cast to it.
        List rows = groupTool.getRows(row, type, cache, formatTool);
        // Horizontal tables are transposed, so cell positions become output rows.
        if(table.isHorizontal()) {
            return buildHorizontal(rows);
        } else {
            return buildVertical(rows);
        }
    }

    private TableInfo buildVertical(List rows) {

        TableInfoImp tableInfo = new TableInfoImp();
        // One RowInfo per container, which keeps the container's height; cells are added in
        // container order.
        for(int row = 0; row < rows.size(); row ++) {
            //each is a row
            RowContainer rowContainer = (RowContainer)rows.get(row);
            RowInfo info = new RowInfo();
            info.setHeight(rowContainer.getHeight());
            Color defaultColor = rowContainer.getBackground();
            for(int col = 0; col < rowContainer.size(); col ++) {
                CellWrapper wrapper = rowContainer.getCell(col);
                ObjRect objInfo = null;
                // A root cell always gets a rectangle, flagged merged and first when it spans
                // rows. A non-root cell is kept only when its rowSpan exceeds one, as a merged,
                // non-first cell. All other non-root cells are skipped.
                if(wrapper.isRoot()) {
                    objInfo = new ObjRect();
                    if(wrapper.getRowSpan() > 1) {
                        objInfo.setMergeFlags(true, true);
                    } 
                } else if(wrapper.getRowSpan() > 1){
                    objInfo = new ObjRect();
                    objInfo.setMergeFlags(true, false);
                }

                if(objInfo != null) {
                    //has set value.
                    Color cellColor = wrapper.getBackground();
                    // A cell without its own background takes the container's background.
                    if(cellColor == null) {
                        cellColor = defaultColor;
                    }
                    objInfo.setTableCell(wrapper.getDSCell());
                    objInfo.setCellColor(cellColor);
                    objInfo.setBounds(wrapper.getX(), wrapper.getY(), wrapper.getWidth(), wrapper.getHeight());
                    objInfo.setRowSpan(wrapper.getRowSpan());
                    info.addCell(objInfo);
                }
            }

            tableInfo.addRow(info);
        }

        return tableInfo;
    }

    class TableInfoImp implements TableInfo {
        private List rows = new ArrayList();
        /**
         * -1 matches no index, so the first select always loads a row.
         */
        private int currentIndex = -1;
        private RowInfo currentRow;

        void addRow(RowInfo row) {
            rows.add(row);
        }

        void removeRow(int index) {
            rows.remove(index);
        }

        RowInfo getRow(int index) {
            return (RowInfo)rows.get(index);
        }

        public int getRowNumber() {
            return rows.size();
        }

        public int getColNum(int row) {
            select(row);
            return currentRow.getCellCount();
        }

        public ObjectRectInfo getCell(int row, int col) {
            select(row);
            return currentRow.getCell2(col);
        }

        /**
         * Reloads the cached row only when the index differs from the last one, so repeated
         * getColNum, getCell and getRowHeight calls on one row skip the list lookup.
         */
        private void select(int index) {
            if(currentIndex != index) {
                currentIndex = index;
                currentRow = (RowInfo)rows.get(currentIndex);
            }
        }

        public int getRowHeight(int row) {
            select(row);
            return currentRow.getHeight();
        }
    }

    /**
     * The first container fixes th, the number of output rows; each later container must have at
     * least th cells. bottoms[col] ends with the y of the last root cell seen at position col, or
     * -1 if there is none. The first container's cells get x 0, and later ones get the container's
     * x. An empty list gives an empty TableInfo.
     */
    private TableInfo buildHorizontal(List rows) {
        TableInfoImp tableInfo = new TableInfoImp();
        if(rows.size() > 0) {
            RowContainer rowContainer = (RowContainer)rows.get(0);
            int th = rowContainer.size();
            int[] bottoms = new int[th];
            int currentY = rowContainer.getX();
            for(int col = 0; col < th; col ++) {
                RowInfo info = new RowInfo();
                Color defaultColor = rowContainer.getBackground();
                int bottom = addHorizontalCell(0, rowContainer.getCell(col), defaultColor, info);
                if(bottom != -1) {
                    bottoms[col] = bottom;
                } else {
                    //init value.
                    bottoms[col] = -1;
                }
                tableInfo.addRow(info);
            }

            for(int row = 1; row < rows.size(); row ++) {
                RowContainer container = (RowContainer)rows.get(row);
                int x = container.getX();
                for(int col = 0; col < th; col ++) {
                    RowInfo info = tableInfo.getRow(col);
                    int bottom = addHorizontalCell(x, container.getCell(col), container.getBackground(), info);
                    if(bottom != -1) {
                        bottoms[col] = bottom;
                    }
                }
            }

            //adjust table to remove empty rows.
            int removed = 0;
            // When the next y is below the current one, that row is removed and the following y is
            // tried; the current row's height becomes the gap to the first larger y. With bottoms
            // 0,-1,40, row 1 is removed and row 0 gets height 40. removed becomes 1, which shifts
            // later indexes into the shortened list.
            for(int row = 0; row < th - 1; row ++) {
                int yPosition = bottoms[row];
                int nextY = bottoms[row + 1];
                int count = 1;
                while(nextY < yPosition && row + 1 + count < th) {
                    logDebug("Remove a row");
                    tableInfo.removeRow(row + 1 - removed);
                    nextY = bottoms[row + 1 + count];
                    count ++;
                }
                // Stops when no larger y follows; rows after this keep the heights set in
                // addHorizontalCell.
                if(nextY <= yPosition) {
                    //should be the end.
                    break;
                } else {
                    RowInfo rowInfo = tableInfo.getRow(row - removed);
                    rowInfo.setHeight(nextY - yPosition);
                }
                removed += count - 1;
                // Skips the positions whose rows were just removed.
                row += count - 1;
            }
            // The last row has no following y, so its height comes from its own cells.
            tableInfo.getRow(tableInfo.getRowNumber() - 1).adjustHeight();
            return tableInfo;
        } else {
            return tableInfo;
        }
    }

    class RowInfo {
        private List cells = new ArrayList();
        private int height;

        void addCell(ObjectRectInfo rectInfo) {
            cells.add(rectInfo);
        }

        void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        int getCellCount() {
            return cells.size();
        }

        ObjectRectInfo getCell2(int index) {
            return (ObjectRectInfo)cells.get(index);
        }

        /**
         * Takes the height of the first cell with rowSpan 1. If no cell has rowSpan 1, it uses the
         * cell with the smallest rowSpan, keeping the first one on ties. Every cell must be an
         * ObjRect.
         */
        void adjustHeight() {
            ObjRect max = null;
            boolean isEquals = true;
            for(int i = 0; i < cells.size() && isEquals; i ++) {
                ObjRect rect = (ObjRect)cells.get(i);
                if(rect.getRowSpan() == 1) {
                    this.setHeight(rect.getHeight());
                    isEquals = false;
                } else if(max == null || rect.getRowSpan() < max.getRowSpan()) {
                    max = rect;
                }
            }

            if(isEquals) {
                setHeight(max.getHeight());
            }
        }
    }

    /**
     * A cell rectangle exposed through ObjectRectInfo: bounds, background, source cell, row span
     * and two merge flags.
     */
    class ObjRect implements ObjectRectInfo {
        private Color cellColor;
        private boolean mergeRow;
        private boolean firstMergeRow;
        private DSTableCell tableCell;
        private int x;
        private int width;
        private int y;
        private int height;

        public boolean isDep() {
            return false;
        }

        private int rowSpan;

        void setRowSpan(int span) {
            this.rowSpan = span;
        }

        public int getHeight() {
            return height;
        }

        public int getRowSpan() {
            return rowSpan;
        }

        void setTableCell(DSTableCell tableCell) {
            this.tableCell = tableCell;
        }

        public DSTableCell getTableCell() {
            return tableCell;
        }

        void setCellColor(Color cellColor) {
            this.cellColor = cellColor;
        }

        public Color getCellColor() {
            return cellColor;
        }

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() {
            return x;
        }

        int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        /**
         * merged marks any kept cell inside a span; firstMerge is set only for root cells, which
         * start the span.
         */
        void setMergeFlags(boolean merged, boolean firstMerge) {
            this.mergeRow = merged;
            this.firstMergeRow = firstMerge;
        }

        public boolean isMergeRow() {
            return mergeRow;
        }

        public boolean isFirstMergeRow() {
            return firstMergeRow;
        }
    }

    // Adds the cell to the row info; returns the cell's y for a root cell, else -1.
    private int addHorizontalCell(int x, CellWrapper wrapper, Color defaultColor, RowInfo info) {
        // Here merging follows colSpan, while the stored rowSpan still comes from the wrapper. A
        // root cell with colSpan 1 also sets the row height, so the last such cell added wins.
        ObjRect objInfo = null;
        int y = -1;
        if(wrapper.isRoot()) {
            objInfo = new ObjRect();
            y = wrapper.getY();
            if(wrapper.getColSpan() > 1) {
                objInfo.setMergeFlags(true, true);
            } else {
                info.setHeight(wrapper.getHeight());
            }
            
        } else if(wrapper.getColSpan() > 1) {
            objInfo = new ObjRect();
            objInfo.setMergeFlags(true, false);
        }
        if(objInfo != null) {
            Color cellColor = wrapper.getBackground();
            if(cellColor == null) {
                cellColor = defaultColor;
            }
            objInfo.setTableCell(wrapper.getDSCell());
            objInfo.setCellColor(cellColor);
            // x is the caller's value, not the wrapper's.
            objInfo.setBounds(x, wrapper.getY(), wrapper.getWidth(), wrapper.getHeight());
            objInfo.setRowSpan(wrapper.getRowSpan());
            info.addCell(objInfo);
        }

        return y;
    }

    public void clear() {

    }

    /**
     * Gates logDebug output.
     */
    private boolean error = true;

    private void logError() {
    }

    /**
     * Messages go to JRLog at error level, only when error is set and JRLog reports that level
     * enabled.
     */
    private void logDebug(String debug) {
        if(error) {
            if(JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, debug);
            }
        }
    }
}
