package jet.export.relayout.table;

import java.util.List;

import jet.datastream.DSTableCell;

/**
 * A cell of a table row with the results it shows; the position is relative to the row.
 */
public interface TableCellWrap
{
	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	/** The exported results of the cell. */
	public List getChildren();

	public DSTableCell getDSCell();
}
