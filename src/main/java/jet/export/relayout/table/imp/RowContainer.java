package jet.export.relayout.table.imp;

import java.awt.Color;

/**
 * A table row with its cell rectangles (relative to the row).
 */
interface RowContainer {
  public int getX();

  public int getHeight();

  public Color getBackground();

  /** The number of cells. */
  public int size();

  public CellWrapper getCell(int index);
}
