/*
 * Wraps a DSTableRow for the table layout. The constructor keeps only the row's DSTableCell
 * children, in their order, each as a Cell. Each Cell's own children are filtered to those the
 * export shows. hasMoreChild and nextChild then hand out the cells front to back through a cursor
 * that is never reset.
 */
package jet.export.relayout.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;

/**
 * A row of a table and its cells, given one at a time; the row's position is relative to the
 * table.
 */
public class LogicRow implements LogicObj
{
	private DSTableRow row;
	private List cells = new ArrayList();
	/**
	 * Cursor of nextChild; it only moves forward, so the cells can be walked once.
	 */
	private int index = 0;

	public LogicRow(DSTableRow row, ExportingInfo info)
	{
		this.row = row;
		Vector children = row.getChildren();
		// A null child list gives a row with no cells, and children that are not DSTableCell are
		// dropped.
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (child instanceof DSTableCell)
				cells.add(new Cell((DSTableCell) child, info));
		}
	}

	public int getType()
	{
		return ROW;
	}

	public DSTableRow getRow()
	{
		return row;
	}

	public int getDSObjectType()
	{
		return row.getObjectType();
	}

	public int getX()
	{
		return row.getX();
	}

	public int getY()
	{
		return row.getY();
	}

	public boolean hasMoreChild()
	{
		return index < cells.size();
	}

	public TableCellWrap nextChild()
	{
		// Call only after hasMoreChild returns true; past the end the list throws
		// IndexOutOfBoundsException.
		return (TableCellWrap) cells.get(index++);
	}

	/**
	 * A table cell with the children the export shows (all that are not invisible when there is no
	 * ExportingInfo).
	 */
	static class Cell implements TableCellWrap
	{
		private DSTableCell cell;
		private List children = new ArrayList();

		Cell(DSTableCell cell, ExportingInfo info)
		{
			this.cell = cell;
			Vector cs = cell.getChildren();
			for (int i = 0; cs != null && i < cs.size(); i++)
			{
				// Every child of a cell must be a JRObjectResult, or this cast throws
				// ClassCastException.
				JRObjectResult child = (JRObjectResult) cs.elementAt(i);
				// With an ExportingInfo, it alone decides what is kept; without one, a child is
				// kept unless its Invisible property is true.
				boolean export = info != null ? info.isExport(child)
						: !CCUtil.getBooleanPropertyByName(child, "Invisible");
				if (export)
					children.add(child);
			}
		}

		public int getX()
		{
			return cell.getX();
		}

		public int getY()
		{
			return cell.getY();
		}

		public int getWidth()
		{
			return cell.getWidth();
		}

		public int getHeight()
		{
			return cell.getHeight();
		}

		public List getChildren()
		{
			return children;
		}

		public DSTableCell getDSCell()
		{
			return cell;
		}
	}
}
