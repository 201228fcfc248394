package jet.export.relayout.table.imp;

import jet.datastream.DSTableRow;

/**
 * A row whose cells are laid out into RectCells: produceCells builds them, clipping the contents
 * to their cells or, with expand, letting them borrow room from empty neighbours.
 */
interface RowLayout {
    public void produceCells(boolean expand);

    public DSTableRow getDSRow();

    public int getX();

    public int getY();

    public int getWidth();

    public int getHeight();

    /** The number of laid out cells. */
    public int size();

    public RectCellImp getRectCell(int index);
}
