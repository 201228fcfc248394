package jet.export.relayout.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSGroup;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;

/**
 * The rows and group markers of a table in their order, rows the export does not show left out.
 */
public class VisibleRowTable
{
	private List children = new ArrayList();
	private int index = 0;
	private DSTableObject table;
	private byte mode;

	protected VisibleRowTable(DSTableObject table, ExportingInfo info, byte mode)
	{
		this.table = table;
		this.mode = mode;
		Vector cs = table.getChildren();
		for (int i = 0; cs != null && i < cs.size(); i++)
		{
			Object child = cs.elementAt(i);
			if (child instanceof DSTableRow)
			{
				DSTableRow row = (DSTableRow) child;
				if (isShown(row, info))
					children.add(new LogicRow(row, info));
			}
			else if (child instanceof DSGroup)
			{
				children.add(new LogicGroup((DSGroup) child));
			}
		}
	}

	/**
	 * The table of the visible rows of t. The ExportingInfo (null for none) decides which results
	 * are shown; mode tells the export format asking.
	 */
	public static VisibleRowTable getInstance(DSTableObject t, ExportingInfo info, byte mode)
	{
		return new VisibleRowTable(t, info, mode);
	}

	private static boolean isShown(JRObjectResult row, ExportingInfo info)
	{
		if (info != null)
			return info.isExport(row);
		return !CCUtil.getBooleanPropertyByName(row, "Invisible");
	}

	public boolean hasMoreChild()
	{
		return index < children.size();
	}

	public LogicObj nextChild()
	{
		return (LogicObj) children.get(index++);
	}
}
