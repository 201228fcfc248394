package jet.export.relayout.table.imp;

import java.awt.Color;

import jet.datastream.DSTableRow;

/**
 * A table row with its cell rectangles (relative to the row).
 */
interface RowContainer {
  public int getX();

  public int getY();

  public int getWidth();

  public int getHeight();

  public Color getBackground();

  public DSTableRow getDSRow();

  /** The number of cells. */
  public int size();

  public CellWrapper getCell(int index);
}
