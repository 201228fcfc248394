package jet.connect;

import java.util.Hashtable;

/**
 * The columns of the records of a buffer, the groups over them, and the buffer that refreshes
 * and stores its records (recordHandler). A model with parallel branches lists each branch's
 * model by root name in getAllRM(); a plain model lists itself under its root name.
 */
public class DbRecordModel implements Cloneable {

    DbColDesc[] colDescs;

    Groupable groupable;

    DbBuffer recordHandler;

    String rootName = "";

    Hashtable allRM = new Hashtable();

    public DbRecordModel(DbColDesc[] colDescs, Groupable groupable) {
        this.colDescs = colDescs;
        this.groupable = groupable;
        for (int i = 0; i < colDescs.length; i++)
            colDescs[i].setColIndex(i);
        allRM.put(rootName, this);
    }

    public DbColDesc[] getColDescs() {
        return colDescs;
    }

    public Groupable getGroupable() {
        return groupable;
    }

    public void setGroupable(Groupable groupable) {
        this.groupable = groupable;
    }

    /** The branch models by root name. */
    public Hashtable getAllRM() {
        return allRM;
    }

    public void setDbBuffer(DbBuffer buffer) {
        this.recordHandler = buffer;
    }

    /** The index of the column of that name, ignoring case; -1 when there is none. */
    public int indexOfCell(String name) {
        for (int i = 0; i < colDescs.length; i++) {
            String n = colDescs[i].getColName();
            if (n == null ? name == null : n.equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    public boolean hasName(String name) {
        return indexOfCell(name) != -1;
    }

    /** A new record of this model, every cell null. */
    public Record createRecord() {
        DbRecord r = new DbRecord(this);
        r.cells = new DbValue[colDescs.length];
        for (int i = 0; i < colDescs.length; i++)
            r.cells[i] = DbValue.makeDbValue(colDescs[i]);
        return r;
    }

    /** A copy with copied descriptors and branches; the buffer is not copied. */
    public Object clone() {
        DbColDesc[] descs = new DbColDesc[colDescs.length];
        for (int i = 0; i < descs.length; i++)
            descs[i] = (DbColDesc) colDescs[i].clone();
        DbRecordModel m = new DbRecordModel(descs, groupable);
        m.rootName = rootName;
        m.allRM = new Hashtable();
        for (java.util.Enumeration e = allRM.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            Object branch = allRM.get(key);
            m.allRM.put(key, branch == this ? m : ((DbRecordModel) branch).clone());
        }
        return m;
    }
}
