package jet.export.relayout.table;

import jet.datastream.DSTableObject;
import jet.export.relayout.table.imp.ExpandTable;
import jet.export.util.ExportingInfo;
import jet.export.util.ViewerExportingInfo;

/**
 * A table laid out into rows of cell rectangles, given one row at a time.
 */
public abstract class DrawingTable
{
	/**
	 * Lays out t; mode 0 lays it out for PDF, any other mode for the other formats. With no
	 * ExportingInfo (null), each field is laid out with its own render, as the viewer shows it.
	 */
	public static DrawingTable getInstance(DSTableObject t, ExportingInfo info, byte mode)
	{
		if (info == null)
			info = new ViewerExportingInfo();
		ExpandTable table = new ExpandTable();
		table.initial(t, info, mode);
		return table;
	}

	public abstract boolean hasMoreChild();

	public abstract Row nextChild();
}
