/*
 * A rectangle in absolute coordinates that holds either a cell's own area (object null) or one
 * exported object inside a cell, together with the cell and row style it inherits. The layout
 * passes rewrite its x, w and h and set the dep and merge flags, and ObjectRectInfo exposes the
 * result.
 */
package jet.export.rtf.reLayout;

import java.awt.Color;

import jet.datastream.DSTableCell;
import jet.datastream.JRVisiableResult;

public class ObjectRect implements ObjectRectInfo {
    JRVisiableResult object;
    TableCellInfo cellInfo;
    TableRowInfo rowInfo;
    protected int x, y, w, h;
    /**
     * Set when this slot continues its left neighbour within a row; RowLayout then adds its width
     * to that neighbour.
     */
    boolean dep = false;
    boolean firstMergeRow;
    boolean mergeRow;

    /**
     * Geometry and flags are copied into the new rect while object, cellInfo and rowInfo stay
     * shared, so pieces of one rectangle in different grid slots can be resized independently.
     */
    ObjectRect copy() {
        ObjectRect rect = new ObjectRect();
        rect.x = x;
        rect.y = y;
        rect.w = w;
        rect.h = h;
        rect.object = object;
        rect.cellInfo = cellInfo;
        rect.rowInfo = rowInfo;
        rect.mergeRow = mergeRow;
        rect.firstMergeRow = firstMergeRow;
        rect.dep = dep;
        return rect;
    }

    @Override
    public boolean isMergeRow() {
        return mergeRow;
    }

    @Override
    public boolean isFirstMergeRow() {
        return firstMergeRow;
    }

    public int getHeight() {
        return h;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getWidth() {
        return w;
    }

    @Override
    public boolean isDep() {
        return dep;
    }

    @Override
    public Color getCellColor() {
        // The cell's background takes precedence, and the row's background is the fallback, which
        // may also be null.
        if (cellInfo.background != null) {
            return cellInfo.background;
        }
        return rowInfo.background;
    }

    @Override
    public DSTableCell getTableCell() {
        return cellInfo.cell;
    }

    public JRVisiableResult getObject() {
        return object;
    }
}
