package jet.export.excel.reLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.ExportUtil;
import jet.export.util.ExportingInfo;

/**
 * Lays the visible rows of tables out as grids of sheet cells. A table is registered first: its
 * rows are collected, with the objects of each cell, and the groups whose summaries the rows
 * close. getTableObject then gives the grid: one grid row per table row, one grid column per
 * cell, holding the cell's object, a Vector of its objects, or null. Summary fields that become
 * formulas are left out of the grid.
 */
public abstract class BaseTableLayout {

	/**
	 * Per registered table, its rows: Integer row number to the List of cell contents.
	 */
	protected Hashtable tableCellPsTable;
	/**
	 * Per registered table, the Integer number of grid columns.
	 */
	protected Hashtable tableCellColCountTable;
	private Hashtable grids = new Hashtable();
	private Hashtable groups = new Hashtable();
	private ExportingInfo exportingInfo;

	protected BaseTableLayout() {
	}

	/**
	 * The export's answers on what is visible; without one every row counts.
	 */
	protected void setExportingInfo(ExportingInfo info) {
		this.exportingInfo = info;
	}

	/**
	 * Collects the rows and cells of a table for the next layout.
	 */
	public void register(DSTableObject table) {
		if (tableCellPsTable == null) {
			tableCellPsTable = new Hashtable();
			tableCellColCountTable = new Hashtable();
		}
		Hashtable rows = new Hashtable();
		List tableGroups = new ArrayList();
		int cols = 0;
		VisibleRowTable vTable = VisibleRowTable.getInstance(table, exportingInfo, (byte) 1);
		while (vTable.hasMoreChild()) {
			LogicObj o = vTable.nextChild();
			if (o.getType() == LogicObj.GROUP) {
				tableGroups.add(((LogicGroup) o).getGroup());
				continue;
			}
			LogicRow row = (LogicRow) o;
			List cells = new ArrayList();
			while (row.hasMoreChild()) {
				TableCellWrap cell = row.nextChild();
				List children = cell.getChildren();
				Object content = null;
				if (children != null && children.size() == 1) {
					content = ExportUtil.getRealObject((JRObjectResult) children.get(0));
				} else if (children != null && children.size() > 1) {
					Vector v = new Vector(children.size());
					for (int i = 0; i < children.size(); i++)
						v.add(ExportUtil.getRealObject((JRObjectResult) children.get(i)));
					content = v;
				}
				cells.add(content);
			}
			if (cells.size() > cols)
				cols = cells.size();
			rows.put(Integer.valueOf(rows.size()), cells);
		}
		tableCellPsTable.put(table, rows);
		tableCellColCountTable.put(table, Integer.valueOf(cols));
		groups.put(table, tableGroups);
	}

	/**
	 * The grid of a registered table, with its summary fields handed to the formulas of the sheet
	 * given by info.
	 */
	public Object[][] getTableObject(DSTableObject table, ExcelInfo info) throws JRStopEngineException {
		layout(table.getTemplate());
		Object[][] grid = (Object[][]) grids.remove(table);
		if (grid == null && tableCellPsTable != null && tableCellPsTable.containsKey(table)) {
			layoutTable(table, (Integer) tableCellColCountTable.remove(table),
					(Hashtable) tableCellPsTable.remove(table));
			grid = (Object[][]) grids.remove(table);
		}
		if (grid == null)
			return new Object[0][];
		List tableGroups = (List) groups.remove(table);
		if (tableGroups != null) {
			for (int i = 0; i < tableGroups.size(); i++) {
				DSGroup group = (DSGroup) tableGroups.get(i);
				if (hasSummary(group))
					getSubRSum(group);
			}
		}
		for (int r = 0; r < grid.length; r++) {
			for (int c = 0; c < grid[r].length; c++) {
				Object o = grid[r][c];
				if (o instanceof JRObjectResult && treatSubSummary((JRObjectResult) o,
						info.getObjectRowIndex() + info.getCurrentRow() + r, info.getObjectColIndex() + c,
						info.getSheetNum(), info.getSheetName())) {
					grid[r][c] = null;
				}
			}
		}
		return grid;
	}

	/**
	 * Makes the grid of a table from its collected rows.
	 */
	protected void layoutTable(Object table, Integer colCount, Hashtable rows) {
		int cols = colCount == null ? 0 : colCount.intValue();
		Object[][] grid = new Object[rows == null ? 0 : rows.size()][cols];
		for (int r = 0; r < grid.length; r++) {
			List cells = (List) rows.get(Integer.valueOf(r));
			for (int c = 0; cells != null && c < cells.size(); c++)
				grid[r][c] = cells.get(c);
		}
		grids.put(table, grid);
	}

	/**
	 * The rows (isRow) or columns a field spans: its RowNumber or ColumnNumber, at least 1.
	 */
	protected int getFieldSp(DSField field, boolean isRow) {
		Propertiable p = field.getPropertyByName(isRow ? "RowNumber" : "ColumnNumber");
		if (p == null || !(p.getObject() instanceof Number))
			return 1;
		int n = ((Number) p.getObject()).shortValue();
		return n < 1 ? 1 : n;
	}

	/**
	 * The 0-based row of an object: its 1-based RowIndex less one.
	 */
	protected int getRowIndex(JRObjectResult obj) {
		return index(obj, "RowIndex");
	}

	/**
	 * The 0-based column of an object: its 1-based ColumnIndex less one.
	 */
	protected int getColumnIndex(JRObjectResult obj) {
		return index(obj, "ColumnIndex");
	}

	private static int index(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		if (p == null || !(p.getObject() instanceof Number))
			return 0;
		return ((Number) p.getObject()).intValue() - 1;
	}

	/**
	 * Lays out the registered tables; called before a grid is read.
	 */
	protected abstract void layout(DSTemplatible template);

	protected abstract boolean hasSummary(JRObjectResult obj);

	/**
	 * Turns the summaries of a group into formulas.
	 */
	protected abstract void getSubRSum(JRObjectResult obj);

	/**
	 * True when the field at the sheet row and column became part of a formula.
	 */
	protected abstract boolean treatSubSummary(JRObjectResult obj, int row, int col, int sheetNum,
			String sheetName) throws JRStopEngineException;
}
