package jet.export.relayout.table;

/**
 * An entry of a VisibleRowTable: a row of cells (type 0, LogicRow) or a group marker (type 1,
 * LogicGroup).
 */
public interface LogicObj
{
	public static final int ROW = 0;
	public static final int GROUP = 1;

	public int getType();
}
