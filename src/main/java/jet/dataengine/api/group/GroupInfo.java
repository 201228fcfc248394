package jet.dataengine.api.group;

import jet.connect.DbValue;

/**
 * One group instance: its level, its place among its siblings, the records it spans and its
 * group-level values.
 */
public class GroupInfo {

	public int key;
	public int level;
	public int parentKey = -1;
	/** the group definition (or branch) the instance belongs to */
	public int groupIndex;
	/** the place of the instance among the instances under its parent */
	public int position;
	/** the first record (1-based) and the number of records in the instance */
	public int firstRecord;
	public int recordCount;
	public DbValue[] values = new DbValue[0];

	public boolean contains(int record) {
		return record >= firstRecord && record < firstRecord + recordCount;
	}
}
