/*
 * Read-only view of the finished grid rows. load copies the row table and, when blank rows were
 * seen, renumbers the keys densely so that rows 0 to n-1 all exist. For example, keys 0, 2, 3
 * become 0, 1, 2. The getters index into this copy.
 */
package jet.export.rtf.reLayout;

import java.util.Hashtable;

class TableInfoImp implements TableInfo {
    void load(Hashtable rows, boolean hasBlankRow) {
        if (rows == null) {
            rowCount = 0;
            return;
        }
        if (hasBlankRow) {
            Hashtable dense = new Hashtable(rows.size());
            int index = 0;
            Integer key;
            int keyCount = BaseLayout.rowCount(rows);
            for (int i = 0; i < keyCount; i++) {
                key = new Integer(i);
                if (rows.containsKey(key)) {
                    dense.put(new Integer(index++), rows.get(key));
                }
            }
            this.rowLayouts = (Hashtable) dense.clone();
        } else {
            this.rowLayouts = (Hashtable) rows.clone();
        }
        rowCount = rowLayouts.size();
    }

    @Override
    public int getRowNumber() {
        return rowCount;
    }

    @Override
    public int getColNum(int rowNum) {
        RowLayout row = (RowLayout) rowLayouts.get(new Integer(rowNum));
        return row.size();
    }

    @Override
    public ObjectRectInfo getCell(int rowNum, int cellNum) {
        RowLayout row = (RowLayout) rowLayouts.get(new Integer(rowNum));
        return row.getRect(cellNum);
    }

    @Override
    public int getRowHeight(int rowNum) {
        // Slot 0 lies in column 0, the only column whose slots were given grid row heights.
        ObjectRect rect = (ObjectRect) getCell(rowNum, 0);
        return rect.getHeight();
    }

    private int rowCount;
    private Hashtable rowLayouts;
}
