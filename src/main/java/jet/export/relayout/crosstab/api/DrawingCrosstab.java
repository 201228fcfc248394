package jet.export.relayout.crosstab.api;

import guitools.toolkit.Offset;

import java.util.Vector;

import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.export.util.ExportingInfo;

/**
 * The parts of a crosstab as an export draws them, given one at a time, and the first field of
 * its body.
 */
public class DrawingCrosstab
{
	private DSCrossTab crossTab;
	private ExportingInfo info;
	private Offset offset;
	private boolean partGiven = false;

	protected DrawingCrosstab(DSCrossTab crossTab, ExportingInfo info, Offset offset)
	{
		this.crossTab = crossTab;
		this.info = info;
		this.offset = offset;
	}

	public static DrawingCrosstab getInstance(DSCrossTab crossTab, ExportingInfo info, byte mode, Offset offset)
	{
		return new DrawingCrosstab(crossTab, info, offset);
	}

	/**
	 * The first data field that is not a header, or null.
	 */
	public DSCTField getFirstBodyField()
	{
		Vector children = crossTab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (child instanceof DSCTField)
			{
				DSCTField field = (DSCTField) child;
				if (field.isDBField() && !field.isHdDbField() && (info == null || info.isExport(field)))
					return field;
			}
		}
		return null;
	}

	public boolean hasMorePart()
	{
		return !partGiven;
	}

	public DSCrossTab nextPart()
	{
		partGiven = true;
		return crossTab;
	}
}
