/*
 * Turns a report table into a list of laid-out rows that exporters walk one at a time. initial
 * picks the Tool for the output mode, gets visible rows from VisibleRowTable, regroups them
 * through RemoveGroupTool and lays each one out as a RowImp. hasMoreChild and nextChild then walk
 * that list once, so initial must run before iteration.
 */
package jet.export.relayout.table.imp;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.Tool;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.ExportingInfo;
import jet.util.Propertiable;

public class ExpandTable extends DrawingTable{
  private java.util.List rows = new ArrayList();
  private int rowIndex = 0;
  private Tool tool;
 public  void initial( DSTableObject t,ExportingInfo exportInfo, byte mode )
  {
   if( mode == 0 ){
     this.tool = new PdfTool(exportInfo);
   }else{
     this.tool = new AllFormatTool(exportInfo);
   }

   // The AutoExpands flag, off when absent and always off for horizontal tables, is passed to each
   // row's produceCells.
   boolean no = false;
   Propertiable pro = t.getPropertyByName("AutoExpands");
   if( pro != null ){
     no = ((Boolean)pro.getObject()).booleanValue();
   }
   if( t.isHorizontal() ){
     no = false;
   }

   RemoveGroupTool r = new RemoveGroupTool();
   VisibleRowTable visit ;
   if(mode == 0 ){
     visit = VisibleRowTable.getInstance(t,exportInfo, (byte) 6);
   }else{
     visit = VisibleRowTable.getInstance(t,exportInfo, (byte) 0);
   }
   java.util.List rws = r.getRows(visit, (byte) 0, exportInfo, tool);


   layout(rws,no);
}

/**
 * The parameter hides the field of the same name; each RowLayout produces its cells, then its
 * bounds and cells are copied into a RowImp appended to the field.
 */
private void layout(java.util.List rows, boolean no)
{
     RowLayout lyo;
     for (int i  = 0; i < rows.size(); i++)
     {
       lyo = (RowLayout)rows.get(i);
       lyo.produceCells(no);
       DSTableRow rw  = lyo.getDSRow();
       RowImp rowImp = new RowImp( lyo.getX(), lyo.getY(), lyo.getWidth(), lyo.getHeight() );
       rowImp.setRow(rw, this.tool );
       for (int j = 0; j < lyo.size(); j++) {
         rowImp.addCell( lyo.getRectCell(j) );
       }
       this.rows.add( rowImp );
       lyo = null;
       rowImp = null;
     }
}
  @Override
  public boolean hasMoreChild()
  {
    return rowIndex < rows.size();
  }
  /**
   * Advances past the returned row; calling it when hasMoreChild is false makes ArrayList.get
   * throw.
   */
  @Override
  public Row nextChild()
  {
    return (Row)rows.get( rowIndex ++ );
  }
}
