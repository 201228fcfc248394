/*
 * A laid out row. setRow takes the DSTableRow and copies its looks, and addCell joins each
 * RectCellImp to this row with the same Tool. The cells are given once, in the order they were
 * added.
 */
package jet.export.relayout.table.imp;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.Tool;

/**
 * A laid out row: its rectangle (relative to the table), its looks, and its cells.
 */
class RowImp extends RectInfo implements Row
{
  private DSTableRow row;
  private Tool tool;
  private List cells = new ArrayList();
  private int index = 0;

  RowImp(int x, int y, int w, int h)
  {
    super(x, y, w, h);
  }

  void setRow(DSTableRow row, Tool tool)
  {
    this.row = row;
    this.tool = tool;
    setProperties(row, tool);
  }

  void addCell(RectCell cell)
  {
    // setRow should come before addCell; otherwise the cell gets a null Tool and keeps its default
    // looks.
    if (cell instanceof RectCellImp)
      ((RectCellImp) cell).setParent(this, tool);
    cells.add(cell);
  }

  public DSTableRow getDSRow()
  {
    return row;
  }

  public boolean hasMoreChild()
  {
    return index < cells.size();
  }

  public RectCell nextChild()
  {
    return (RectCell) cells.get(index++);
  }
}
