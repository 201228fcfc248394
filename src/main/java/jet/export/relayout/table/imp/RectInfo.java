package jet.export.relayout.table.imp;

import java.awt.Color;

import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.Tool;

/**
 * A rectangle of the table layout (relative to its row) with the spans, background, borders
 * (sides top, left, bottom, right, widths in report units) and shadow of the result it stands
 * for. A side whose border was taken away by merging with a neighbour has no border.
 */
class RectInfo
{
  protected int x;
  protected int y;
  protected int w;
  protected int h;
  private int rowSpan = 1;
  private int colSpan = 1;
  private Color background;
  private int[] borderStyle = new int[4];
  private int[] borderWidth = new int[4];
  private Color[] borderColor = new Color[4];
  private boolean shadow;
  private Color shadowColor;
  private boolean noLeftBorder;
  private boolean noRightBorder;
  private RectCellImp rectCell;

  RectInfo(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  /** The laid out cell that now stands for this rectangle. */
  void setCell(RectCellImp rectCell)
  {
    this.rectCell = rectCell;
  }

  /**
   * Takes background, borders and shadow from a result.
   */
  void setProperties(JRVisiableResult result, Tool tool)
  {
    if (result == null || tool == null)
      return;
    background = tool.getBackGround(result);
    borderStyle = tool.getBorderStyle(result);
    borderWidth = tool.getBorderWidth(result);
    borderColor = tool.getBorderColor(result);
    shadow = tool.getShadow(result);
    shadowColor = tool.getShadowColor(result);
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getWidth()
  {
    return w;
  }

  public int getHeight()
  {
    return h;
  }

  int getRowSpan()
  {
    return rowSpan;
  }

  void setRowSpan(int rowSpan)
  {
    this.rowSpan = rowSpan;
  }

  int getColSpan()
  {
    return colSpan;
  }

  void setColSpan(int colSpan)
  {
    this.colSpan = colSpan;
  }

  public boolean isMerged()
  {
    return rowSpan > 1 || colSpan > 1;
  }

  /** The rectangle joins its right neighbour: no border on the right. */
  void clearRightBorder()
  {
    noRightBorder = true;
  }

  /** The rectangle joins its left neighbour: no border on the left. */
  void clearLeftBorder()
  {
    noLeftBorder = true;
  }

  public Color getBackground()
  {
    return background;
  }

  private boolean has(int side)
  {
    return borderStyle != null && borderStyle[side] != 0;
  }

  public boolean hasTopBorder()
  {
    return has(0);
  }

  public int getTopBorderWidth()
  {
    return borderWidth[0];
  }

  public int getTopBorderStyle()
  {
    return borderStyle[0];
  }

  public Color getTopBorderColor()
  {
    return borderColor[0];
  }

  public boolean hasLeftBorder()
  {
    return !noLeftBorder && has(1);
  }

  public int getLeftBorderWidth()
  {
    return borderWidth[1];
  }

  public int getLeftBorderStyle()
  {
    return borderStyle[1];
  }

  public Color getLeftBorderColor()
  {
    return borderColor[1];
  }

  public boolean hasBottomBorder()
  {
    return has(2);
  }

  public int getBottomBorderWidth()
  {
    return borderWidth[2];
  }

  public int getBottomBorderStyle()
  {
    return borderStyle[2];
  }

  public Color getBottomBorderColor()
  {
    return borderColor[2];
  }

  public boolean hasRightBorder()
  {
    return !noRightBorder && has(3);
  }

  public int getRightBorderWidth()
  {
    return borderWidth[3];
  }

  public int getRightBorderStyle()
  {
    return borderStyle[3];
  }

  public Color getRightBorderColor()
  {
    return borderColor[3];
  }

  public boolean hasShadow()
  {
    return shadow;
  }

  public Color getShadowColor()
  {
    return shadowColor;
  }
}
