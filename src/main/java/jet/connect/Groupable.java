package jet.connect;

import jet.dataengine.api.DSException;
import jet.dataengine.api.group.GroupInfo;

/**
 * The group structure over a record buffer. A record's first cell holds the key that ties the
 * record to its place in the groups.
 */
public interface Groupable {

    /** Fills the group-level cells of record from the group entry keyed by key. */
    public void getValues(int key, Record record);

    /** Fills the group-level cells of record from the groups that hold its record index. */
    public void getValuesByRecordNumber(Record record);

    /** The chain of groups from the top down to level that hold the entry keyed by key. */
    public GroupInfo[] peekGroupInfo(int key, int level) throws DSException;

    /**
     * The place of the entry keyed by key: [0] the group index at each level down to level,
     * [1] the position within each of those groups.
     */
    public int[][] peekGroupLocation(int key, int level) throws DSException;
}
