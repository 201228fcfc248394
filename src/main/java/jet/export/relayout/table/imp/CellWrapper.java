/*
 * Wraps one table cell during relayout, holding its rectangle and spans, its exportable children
 * and a root flag that copies clear. Children are filtered by the Tool when set, and the hidden
 * check and conversion to RectCellImp build on that list and cell.
 */
package jet.export.relayout.table.imp;

import java.util.List;
import java.util.Vector;

import jet.datastream.DSParagraph;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.Tool;

class CellWrapper extends RectInfo implements TableCellWrap
{
  private boolean root = true;
  private java.util.List children;
  private DSTableCell cell;

  private Tool tool;

  CellWrapper(int x, int y, int width, int height, Tool tool)
  {
    super( x,y,width,height);
    this.tool = tool;
  }
  void setCell( DSTableCell cell)
  {
    this.cell = cell;
  }
  @Override
  public java.util.List getChildren()
  {
    return children;
  }
  /**
   * Rebuilds the list from scratch, keeping only objects the tool exports and dropping paragraphs
   * with no children; cs must not be null.
   */
  void setChildren( java.util.List cs )
  {
    children = new Vector();
    for (int i = 0; i < cs.size(); i++)
    {
      JRObjectResult jre = (JRObjectResult)cs.get(i);
      if( tool.isExport(jre) )
      {
        if(jre.getObjectType() == DSTemplatible.PARAGRAPH ){
          if( ( (DSParagraph) jre).getChildren().size() == 0 ){//空段落不要了
            continue;
          }
        }
        children.add(jre);
      }
    }
  }

  boolean isRoot()
  {
    return root;
  }

  /**
   * The copy keeps geometry and spans but is not root, and has no cell or children until they are
   * set.
   */
  CellWrapper copy()
  {
    CellWrapper ret = new CellWrapper(x, y, w, h, tool);
    ret.root = false;
    ret.setRowSpan(getRowSpan());
    ret.setColSpan(getColSpan());
    return ret;
  }

  private int patternStyle = 0;
  public int getPatternStyle()
  {
    return patternStyle;
  }

  /**
   * A cell with no children, or whose children all report invisible through the tool, counts as
   * hidden.
   */
  boolean isHidden()
  {
    if( children == null ||  children.size() == 0 )return true;
    for (int i = 0; i < children.size(); i++)
    {
      JRObjectResult jr  = (JRObjectResult)children.get(i);
     if( tool.isVisible(jr) )return false;
    }
    return true;
  }

  /**
   * Builds a RectCellImp with the same rectangle and cell, then points this wrapper's own cell at
   * the new object.
   */
  RectCellImp toRectCell()
  {
    RectCellImp ret =  new RectCellImp(x, y, w, h);
    ret.setCell(this.cell );
    setCell(ret);
    return ret;
  }
  @Override
  public DSTableCell getDSCell()
  {
    return cell ;
  }
  /**
   * isH is ignored; the grid column of the cell is returned either way.
   */
  int gridX(boolean isH)
  {
    return cell.getGridX();
  }

/**
 * Checks height when isH is true, otherwise width; zero or negative counts as empty.
 */
boolean isEmptySize(boolean isH)
{

  if( isH ) return cell.getHeight() <= 0;
  return cell.getWidth() <= 0;
}
}
