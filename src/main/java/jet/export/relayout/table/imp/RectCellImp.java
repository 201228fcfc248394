/*
 * Holds one laid out cell. setCell takes the DSTableCell and its spans, and addContent adds
 * content rectangles, each pointing back to this cell. setParent, called when a RowImp adds the
 * cell, copies the cell's looks through the Tool. The contents are then given once, in the order
 * they were added.
 */
package jet.export.relayout.table.imp;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableCell;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.Tool;

/**
 * A laid out cell and the rectangles of its contents.
 */
class RectCellImp extends RectInfo implements RectCell
{
  private DSTableCell cell;
  private Row parent;
  private List contents = new ArrayList();
  private int index = 0;

  RectCellImp(int x, int y, int w, int h)
  {
    super(x, y, w, h);
  }

  void setCell(DSTableCell cell)
  {
    this.cell = cell;
    if (cell != null)
    {
      // Spans are taken only when a cell is given; with null they stay at 1, so the cell is not
      // merged.
      setRowSpan(cell.getRowSpan());
      setColSpan(cell.getColSpan());
    }
  }

  void addContent(RowLayoutImp.ContentCellImp content)
  {
    content.setParent(this);
    contents.add(content);
  }

  /** Joins the cell to its row and takes the cell's background, borders and shadow. */
  void setParent(Row parent, Tool tool)
  {
    this.parent = parent;
    // setCell must run first: with no cell, setProperties returns at once and the looks keep their
    // defaults.
    setProperties(cell, tool);
  }

  public DSTableCell getDSTableCell()
  {
    return cell;
  }

  public Row getParent()
  {
    return parent;
  }

  public boolean hasMoreChild()
  {
    return index < contents.size();
  }

  public ContentCell nextChild()
  {
    return (ContentCell) contents.get(index++);
  }
}
