package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;

/**
 * The columns of the records in a buffer, and the groups over them.
 */
public interface JRecordModel {

    public DbColDesc getColDesc(int index);

    public DbColDesc[] getColDescs();

    public int indexOfCell(String name);

    public Groupable getGroupable();

    public void setGroupable(Groupable groupable);

    public int getFetchTime();

    public int getRecordSize();

    public int countColumns();

    public void dump(int level);
}
