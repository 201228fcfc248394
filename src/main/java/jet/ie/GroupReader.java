package jet.ie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.group.GroupInfo;
import jet.datastream.DSLeafGroup;
import jet.ie.io.PJFDataInput;

/**
 * The groups over the records of a report block, and the Groupable that fills a record's
 * group-level cells.
 * <p>
 * Model (readModel): int branch count and a UTF name per branch; int level count and a UTF
 * group column name per level. Data (readData): int entry count, then per entry: int key, int
 * level, int parent key (-1 at the top), int group index, int position, int first record
 * (1-based), int record count, int value count, and per value an int SQL type, a UTF column name,
 * int precision, int scale and the value as RecordDataTool.writeDbValue writes it.
 */
public class GroupReader implements Groupable {

	/** The leaf groups, which only files before 262145 use for their table of contents. */
	public static class GroupModel {
		public DSLeafGroup[][] leafGroups = new DSLeafGroup[0][];
	}

	public GroupModel groupModel = new GroupModel();

	/** the branch names */
	public Vector parallelModels = new Vector();

	public Vector groupColumns = new Vector();

	private final Hashtable entries = new Hashtable();

	private final List ordered = new ArrayList();

	private boolean read;

	private JDbBufferCursor[] parallelBuffers;

	public void readModel(PJFDataInput in) throws IOException {
		int n = in.readInt();
		for (int i = 0; i < n; i++)
			parallelModels.addElement(in.readUTF());
		n = in.readInt();
		for (int i = 0; i < n; i++)
			groupColumns.addElement(in.readUTF());
	}

	public boolean hasRead() {
		return read;
	}

	public void setParallelBuffers(JDbBufferCursor[] buffers) {
		parallelBuffers = buffers;
	}

	/** Reads the group data and makes this the groupable of the cursor's records. */
	public void readData(PJFDataInput in, JDbBufferCursor cursor) throws IOException {
		int version = in.getVersion();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			GroupInfo g = new GroupInfo();
			g.key = in.readInt();
			g.level = in.readInt();
			g.parentKey = in.readInt();
			g.groupIndex = in.readInt();
			g.position = in.readInt();
			g.firstRecord = in.readInt();
			g.recordCount = in.readInt();
			int count = in.readInt();
			g.values = new DbValue[count];
			for (int j = 0; j < count; j++) {
				int type = in.readInt();
				String name = in.readUTF();
				int precision = in.readInt();
				int scale = in.readInt();
				DbValue v = DbValue.makeDbValue(new DbColDesc(name, type, precision, scale, java.sql.ResultSetMetaData.columnNullableUnknown));
				RecordDataTool.readDbValue(v, in, version);
				g.values[j] = v;
			}
			entries.put(Integer.valueOf(g.key), g);
			ordered.add(g);
		}
		read = true;
		if (cursor != null && cursor.getRecordModel() != null)
			cursor.getRecordModel().setGroupable(this);
		if (parallelBuffers != null)
			for (int i = 0; i < parallelBuffers.length; i++)
				if (parallelBuffers[i] != null && parallelBuffers[i].getRecordModel() != null)
					parallelBuffers[i].getRecordModel().setGroupable(this);
	}

	public void getValues(int key, Record record) {
		for (GroupInfo g = get(key); g != null; g = get(g.parentKey))
			fill(g, record);
	}

	public void getValuesByRecordNumber(Record record) {
		GroupInfo leaf = null;
		int r = record.getRecordIndex();
		for (int i = 0; i < ordered.size(); i++) {
			GroupInfo g = (GroupInfo) ordered.get(i);
			if (g.contains(r) && (leaf == null || g.level > leaf.level))
				leaf = g;
		}
		if (leaf != null)
			getValues(leaf.key, record);
	}

	private void fill(GroupInfo g, Record record) {
		for (int i = 0; i < g.values.length; i++) {
			int idx = record.indexOfCell(g.values[i].getColDesc().getColName());
			if (idx >= 0 && idx < record.size())
				record.getCell(idx).setValue(g.values[i]);
		}
	}

	private GroupInfo get(int key) {
		return key < 0 ? null : (GroupInfo) entries.get(Integer.valueOf(key));
	}

	private List chain(int key, int level) throws DSException {
		GroupInfo g = get(key);
		if (g == null)
			throw new DSException("No group entry " + key);
		List list = new ArrayList();
		for (; g != null; g = get(g.parentKey))
			if (g.level <= level)
				list.add(0, g);
		return list;
	}

	public GroupInfo[] peekGroupInfo(int key, int level) throws DSException {
		List list = chain(key, level);
		return (GroupInfo[]) list.toArray(new GroupInfo[list.size()]);
	}

	public int[][] peekGroupLocation(int key, int level) throws DSException {
		List list = chain(key, level);
		int[][] loc = new int[2][list.size()];
		for (int i = 0; i < list.size(); i++) {
			GroupInfo g = (GroupInfo) list.get(i);
			loc[0][i] = g.groupIndex;
			loc[1][i] = g.position;
		}
		return loc;
	}
}
