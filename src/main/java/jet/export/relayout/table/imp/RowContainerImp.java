/*
 * Holds a table row's bounds and background, copied once by setRow, and its CellWrappers in the
 * order addCell adds them; size and getCell read the cells by index.
 */
package jet.export.relayout.table.imp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableRow;
import jet.export.relayout.table.Tool;

/**
 * A row of the table layout and its cells (CellWrappers), in their order.
 */
class RowContainerImp implements RowContainer {
    /**
     * These fields are protected so that RowLayoutImp, which RemoveGroupTool uses as a
     * RowContainerImp, can reach them.
     */
    protected List cells = new ArrayList();
    protected DSTableRow row;
    protected int rowx;
    protected int rowy;
    protected int roww;
    protected int rowh;
    protected Color background;

    void setRow(DSTableRow row, Tool tool) {
        this.row = row;
        // The bounds are copied into fields, so they keep the values the row had when setRow ran.
        rowx = row.getX();
        rowy = row.getY();
        roww = row.getWidth();
        rowh = row.getHeight();
        // With no Tool the background is null.
        background = tool != null ? tool.getBackGround(row) : null;
    }

    void addCell(CellWrapper cell) {
        cells.add(cell);
    }

    public int getX() {
        return rowx;
    }

    public int getY() {
        return rowy;
    }

    public int getWidth() {
        return roww;
    }

    public int getHeight() {
        return rowh;
    }

    public Color getBackground() {
        return background;
    }

    public DSTableRow getDSRow() {
        return row;
    }

    public int size() {
        return cells.size();
    }

    public CellWrapper getCell(int index) {
        return (CellWrapper) cells.get(index);
    }

    /**
     * Drops only the cells; the row's bounds and background stay.
     */
    public void clear() {
        cells.clear();
    }
}
