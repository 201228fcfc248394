/*
 * A record model with no columns or groups, which goes with FakeRecord for reports without
 * records.
 */
package jet.rptengine.fakeObj;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The model of a report without records: no columns, no groups.
 */
public class FakeRecordModel implements JRecordModel {

	private static final DbColDesc[] NONE = new DbColDesc[0];

	public DbColDesc getColDesc(int index) {
		// Any index is out of range, because the model has no columns.
		throw new ArrayIndexOutOfBoundsException(index);
	}

	public DbColDesc[] getColDescs() {
		return NONE;
	}

	public int indexOfCell(String name) {
		return -1;
	}

	public Groupable getGroupable() {
		return null;
	}

	/**
	 * Ignored, so getGroupable stays null.
	 */
	public void setGroupable(Groupable groupable) {
	}

	public int getFetchTime() {
		return 0;
	}

	public int getRecordSize() {
		return 0;
	}

	public int countColumns() {
		return 0;
	}

	public void dump(int level) {
	}
}
