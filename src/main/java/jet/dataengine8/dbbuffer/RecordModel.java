/*
 * Adapts a RecordModelInfo to JRecordModel, passing column, name and group lookups straight to it.
 * The fetch time is always zero.
 */
package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/**
 * A record model over a RecordModelInfo.
 */
public class RecordModel implements JRecordModel {

	private final RecordModelInfo info;

	public RecordModel(RecordModelInfo info) {
		this.info = info;
	}

	public DbColDesc getColDesc(int index) {
		return info.getColDesc(index);
	}

	public DbColDesc[] getColDescs() {
		return info.getColDescs();
	}

	public int indexOfCell(String name) {
		return info.indexOfCell(name);
	}

	public Groupable getGroupable() {
		return info.getGroupable();
	}

	public void setGroupable(Groupable groupable) {
		info.setGroupable(groupable);
	}

	public int getFetchTime() {
		return 0;
	}

	public int getRecordSize() {
		// Recomputed from the info's descriptors on every call. For each column it adds a
		// four-byte header entry, one type byte and the fixed data length.
		return RecordTool.getRecordLen(info.getColDescs());
	}

	public int countColumns() {
		return info.getColDescs().length;
	}

	public void dump(int level) {
		// The level argument is dropped, since the info's dump takes none.
		info.dump();
	}
}
