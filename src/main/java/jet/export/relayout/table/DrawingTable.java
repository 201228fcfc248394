package jet.export.relayout.table;

import jet.datastream.DSTableObject;
import jet.export.relayout.table.imp.ExpandTable;
import jet.export.util.ExportingInfo;

/**
 * A table laid out into rows of cell rectangles, given one row at a time.
 */
public abstract class DrawingTable
{
	/**
	 * Lays out t; mode 0 lays it out for PDF, any other mode for the other formats.
	 */
	public static DrawingTable getInstance(DSTableObject t, ExportingInfo info, byte mode)
	{
		ExpandTable table = new ExpandTable();
		table.initial(t, info, mode);
		return table;
	}

	public abstract boolean hasMoreChild();

	public abstract Row nextChild();
}
