/*
 * Both calculateTable forms first collect objects through a TemplateMaker search, then buildCells
 * turns the row and column templates into the cell map. The same Hashtable is cleared and refilled
 * on every call, so a map taken earlier from getTableCells changes with the next calculation.
 */
package jet.export.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.datastream.DSTableObject;
import jet.export.excel.ExcelToolkit;

/**
 * Lays the objects of a container or a table out into a grid of rows and columns: the heights
 * of the rows, the widths of the columns, and a TableCell for each object, keyed by
 * ExcelToolkit.createKey(row, column).
 */
public class CalculatedTableMaker extends TemplateMaker
{
    private Hashtable tableCells = new Hashtable();

    public CalculatedTableMaker(int alternation)
    {
        super(alternation);
    }

    public void calculateTable(Vector vData, ParentInfo parentInfo)
    {
        SearchContainer(vData, parentInfo);
        buildCells();
    }

    public void calculateTable(DSTableObject table, int startY, Cache cache)
    {
        SearchDSTable(table, startY, cache);
        buildCells();
    }

    private void buildCells()
    {
        // The map is cleared first so that cells from an earlier calculation do not survive.
        tableCells.clear();
        LongKeyHashtable rows = getRowTemplate().getRowTemplate();
        LongKeyHashtable cols = getColTemplate().getColTemplate();
        // If either template was never calculated, for example because no objects were found, the
        // map stays empty.
        if (rows == null || cols == null)
            return;
        ArrayList objects = getRowTemplate().getPrintableObjects();
        for (int i = 0; i < objects.size(); i++)
        {
            Object[] entry = (Object[]) objects.get(i);
            // Each printable entry holds the object and a pair of span keys, the row span key
            // first and the column span key second.
            long[] keys = (long[]) entry[1];
            Long r = (Long) rows.get(keys[0]);
            Long c = (Long) cols.get(keys[1]);
            // Objects whose span is missing from either template are dropped.
            if (r == null || c == null)
                continue;
            // Each template value packs the first index as factor 1 and the span minus one as
            // factor 2, as ColTemplateMaker describes for columns. Here the row value is read the
            // same way.
            int row = ExcelToolkit.getFactor1FromKey(r);
            int col = ExcelToolkit.getFactor1FromKey(c);
            Long location = Long.valueOf(ExcelToolkit.createKey(row, col));
            // The first object at a row and column keeps the slot; later objects at the same
            // location are ignored.
            if (!tableCells.containsKey(location))
                tableCells.put(location, new TableCell(entry[0], row, col,
                        ExcelToolkit.getFactor2FromKey(r), ExcelToolkit.getFactor2FromKey(c)));
        }
    }

    public int[] getRowHeights()
    {
        return getRowTemplate().getRowHeights();
    }

    public int[] getColumnWidths()
    {
        return getColTemplate().getColWidths();
    }

    public Hashtable getTableCells()
    {
        return tableCells;
    }
}
