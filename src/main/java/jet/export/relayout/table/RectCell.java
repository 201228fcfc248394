package jet.export.relayout.table;

import jet.datastream.DSTableCell;

/**
 * A laid out cell of a row: the rectangles of its contents, given one at a time.
 */
public interface RectCell extends ContainerInfo
{
	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	/** Whether the cell spans more than one row or column. */
	public boolean isMerged();

	public DSTableCell getDSTableCell();

	public Row getParent();

	public boolean hasMoreChild();

	public ContentCell nextChild();
}
