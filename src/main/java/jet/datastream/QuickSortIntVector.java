/*
 * Lets a quicksort reorder a vector of record indices by one column's value, reading each compared
 * cell by repositioning a shared JRecord.
 */
package jet.datastream;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.IntVector;
import jet.util.QuickSortableNode;
import jet.util.QuickSortableVector;

class QuickSortIntVector extends IntVector implements QuickSortableVector
{
    JRecord record = null;
    DbColDesc colDesc = null;

    QuickSortIntVector(int i, JRecord record, DbColDesc colDesc)
    {
        super(i);
        this.record = record;
        this.colDesc = colDesc;
    }

    public QuickSortableNode[] nodeAt(int i)
    {
        // Moves the shared record, so the cell is cloned before the next call repositions it.
        record.setRecordIndex(elementAt(i));
        record.refresh(true);
        
        DbValue value = (DbValue)record.getCell(colDesc).clone();
        return new QuickSortableNode[] { value };
    }

    public void swap(int i, int j)
    {
        int l = elementAt(i);
        int i1 = elementAt(j);
        setElementAt(l, j);
        setElementAt(i1, i);
    }

    public boolean sortComplete(int i, int j)
    {
        return true;
    }
}
