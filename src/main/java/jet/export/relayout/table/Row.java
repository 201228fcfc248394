package jet.export.relayout.table;

import jet.datastream.DSTableRow;

/**
 * A laid out table row: its cells, given one at a time, positioned relative to the row.
 */
public interface Row extends ContainerInfo
{
	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	public DSTableRow getDSRow();

	public boolean hasMoreChild();

	public RectCell nextChild();
}
