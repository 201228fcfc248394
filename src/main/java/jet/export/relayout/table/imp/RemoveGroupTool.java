package jet.export.relayout.table.imp;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.Tool;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.ExportingInfo;

/**
 * Turns the rows of a VisibleRowTable into rows of CellWrappers, leaving the group markers out.
 * A cell spanning several rows stands in its first row and, as a copy that is not the root, in
 * each row it runs over.
 */
class RemoveGroupTool {
  /**
   * type 0 gives RowLayouts (to be laid out into RectCells), any other type plain
   * RowContainers.
   */
  List getRows(VisibleRowTable table, byte type, ExportingInfo exportInfo, Tool tool) {
    List rows = new ArrayList();
    List spanning = new ArrayList();
    while (table.hasMoreChild()) {
      LogicObj obj = table.nextChild();
      if (obj.getType() != LogicObj.ROW)
        continue;
      LogicRow logicRow = (LogicRow) obj;
      DSTableRow row = logicRow.getRow();
      if (tool.isCompressRow(row))
        continue;
      RowContainerImp container = type == 0 ? new RowLayoutImp(exportInfo, tool) : new RowContainerImp();
      container.setRow(row, tool);
      List wrappers = new ArrayList();
      for (int i = 0; i < spanning.size(); i++) {
        Object[] entry = (Object[]) spanning.get(i);
        CellWrapper root = (CellWrapper) entry[0];
        CellWrapper copy = root.copy();
        copy.y = root.y - (row.getY() - ((Integer) entry[1]).intValue());
        wrappers.add(copy);
        int left = ((Integer) entry[2]).intValue() - 1;
        if (left <= 1)
          spanning.remove(i--);
        else
          entry[2] = Integer.valueOf(left);
      }
      while (logicRow.hasMoreChild()) {
        TableCellWrap cell = logicRow.nextChild();
        DSTableCell dsCell = cell.getDSCell();
        CellWrapper wrapper = new CellWrapper(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight(), tool);
        wrapper.setCell(dsCell);
        wrapper.setProperties(dsCell, tool);
        wrapper.setChildren(cell.getChildren());
        wrapper.setRowSpan(Math.max(1, dsCell.getRowSpan()));
        wrapper.setColSpan(Math.max(1, dsCell.getColSpan()));
        wrappers.add(wrapper);
        if (wrapper.getRowSpan() > 1)
          spanning.add(new Object[] {wrapper, Integer.valueOf(row.getY()), Integer.valueOf(wrapper.getRowSpan())});
      }
      // cells in the order of their x
      wrappers.sort((a, b) -> ((CellWrapper) a).getX() - ((CellWrapper) b).getX());
      for (int i = 0; i < wrappers.size(); i++)
        container.addCell((CellWrapper) wrappers.get(i));
      rows.add(container);
    }
    return rows;
  }
}
