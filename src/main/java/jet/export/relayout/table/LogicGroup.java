package jet.export.relayout.table;

import jet.datastream.DSGroup;

/**
 * A group marker among the rows of a table.
 */
public class LogicGroup implements LogicObj
{
	private DSGroup group;

	public LogicGroup(DSGroup group)
	{
		this.group = group;
	}

	public int getType()
	{
		return GROUP;
	}

	public DSGroup getGroup()
	{
		return group;
	}
}
