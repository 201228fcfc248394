/*
 * Wraps a fixed array of DbValue cells as a JRecord, with a RecordModel built from the cells'
 * column descriptors. One constructor copies the cells of an existing record and appends new cells
 * for extra descriptors. The other constructor takes its cells from the values of a Hashtable.
 * Lookups by index read the array directly, and lookups by name scan the cells' own descriptors.
 * The position, cursor, refresh, update and row-id members hold no state: they do nothing or
 * return 0 or null.
 */
package jet.rptengine;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.rptengine.fakeObj.FakeRecord;
import jet.util.DbValueable;

public class RecordWithoutBuffer implements JRecord {
    /**
     * getValueArray returns this array itself, so a caller that writes into that array changes
     * what getCell and getValue return.
     */
    protected DbValue[] cells = null;
    /**
     * Fixed by the constructor and reported by columnCount; it always equals cells.length.
     */
    int columnTotal;
    private JRecordModel recordModel;

    /**
     * The width is the record's columns plus descs.length, and descs must not be null. A null
     * record or a FakeRecord adds no columns. For example, a 3-column record with 2 extra
     * descriptors gives 5 cells, and the extra descriptors get column indexes 4 and 5.
     */
    public RecordWithoutBuffer(JRecord record, DbColDesc[] descs) {
        int recordCols = 0;
        DbColDesc[] recordDescs = null;

        if (record != null && !(record instanceof FakeRecord)) {
            recordDescs = record.getRecordModel().getColDescs();
            recordCols = recordDescs.length;
        }

        columnTotal = recordCols + descs.length;

        DbColDesc[] allDescs = new DbColDesc[columnTotal];
        cells = new DbValue[columnTotal];
        for (int col = 0; col < columnTotal; col++) {
            if (col < recordCols) {
                cells[col] = DbValue.makeDbValue(recordDescs[col]);
                // The cell object that record.getCell returns is the one stored, in place of the
                // empty value made on the line before.
                cells[col] = record.getCell(col);
                allDescs[col] = recordDescs[col];
            } else {
                DbColDesc desc = descs[col - recordCols];
                cells[col] = DbValue.makeDbValue(desc);
                allDescs[col] = desc;
                // This changes the caller's own descriptor object, giving it a 1-based position
                // after the copied columns.
                allDescs[col].setColIndex(col + 1);
            }
        }

        RecordModelInfo info = new RecordModelInfo(allDescs);
        recordModel = new RecordModel(info);
    }

    /**
     * Every value must be a DbValue, or the cast throws ClassCastException. Cells follow the
     * Hashtable's iteration order, not the order the entries were put in.
     */
    public RecordWithoutBuffer(Hashtable hashtable) {
        Collection collection = hashtable.values();

        columnTotal = hashtable.size();
        DbColDesc[] descs = new DbColDesc[columnTotal];
        cells = new DbValue[columnTotal];

        Object o = null;
        int i = 0;
        for (Iterator iteratorValue = collection.iterator(); iteratorValue.hasNext();) {
            DbValue value = (DbValue) iteratorValue.next();
            // The model gets cloned descriptors, but name lookups still read each cell's own
            // descriptor.
            descs[i] = (DbColDesc) value.getColDesc().clone();
            cells[i] = value;
            i++;
        }

        RecordModelInfo info = new RecordModelInfo(descs);
        recordModel = new RecordModel(info);
    }

    public void setPosition(int position) {
    }

    public void setRecordIndex(int recordIndex) {
    }

    public int getPosition() {
        return 0;
    }

    /**
     * There is no bounds check, so an index of -1 from a failed name lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public DbValue getCell(int colIndex) {
        return cells[colIndex];
    }

    public DbValue getCell(DbColDesc colDesc) {
        // An index of -1 marks a descriptor with no position, and such a descriptor is resolved by
        // name instead.
        if (colDesc.getColIndex() == -1) {
            return getCell(colDesc.getColName());
        }
        return getCell(colDesc.getColIndex());
    }

    public DbValue[] getValueArray() {
        return cells;
    }

    public DbValue getCell(String colName) {
        return getCell(findColumnIndex(colName));
    }

    /**
     * The first matching cell wins, and names are compared case-insensitively. A null colName
     * matches only a cell whose descriptor name is null.
     */
    private int findColumnIndex(String colName) {
        for (int i = 0; i < cells.length; i++) {
            String s = cells[i].getColDesc().getColName();
            if (s == null && colName == null)
                return i;
            if (s != null && s.equalsIgnoreCase(colName))
                return i;
        }
        // On a miss the record model is dumped before -1 is returned.
        recordModel.dump(1);
        return -1;
    }

    public int columnCount() {
        return columnTotal;
    }

    public JRecordModel getRecordModel() {
        return recordModel;
    }

    public JDbBufferCursor getDependCursor() {
        return null;
    }

    public void refresh() {
    }

    public void refresh(boolean readDb) {
    }

    public void refresh(int colIndex) {
    }

    public void refresh(String colName) {
    }

    public void refresh(DbColDesc desc) {
    }

    public void update() {
    }

    public void update(int colIndex) {
    }

    public void update(String colName) {
    }

    public void update(DbColDesc desc) {
    }

    public int getRecordIndex() {
        return 0;
    }

    public int size() {
        return 0;
    }

    /**
     * The name is resolved through the record model, not through the scan of the cells used by
     * getCell(String).
     */
    public int indexOfCell(String colName) {
        return recordModel.indexOfCell(colName);
    }

    public DbValueable getValue(int colIndex) {
        return cells[colIndex];
    }

    public DbValueable getValue(String colName) {
        return getValue(findColumnIndex(colName));
    }

    public void setRowID(int rowID) throws DSException {
    }

    public int getRowID() throws DSException {
        return 0;
    }
}
