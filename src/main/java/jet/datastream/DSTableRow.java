/*
 * Holds a table row's record index and group level, written after the container's own properties.
 * Record, stream and communicator lookups go through the parent DSTableObject. Group path and
 * group info are obtained from the record's model by passing the integer in the record's first
 * cell together with a group level. The group info chain is cached on the row after its first
 * successful lookup.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbInteger;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.util.VersionControlable;

public class DSTableRow extends DSContainer {

	private int recordIndex;
	private int groupLevel;

	/**
	 * readProperties
	 * 
	 * @param dataInput
	 *            DataInput
	 * @param stream
	 *            DSDataStreamable
	 */
	protected void readProperties(DataInput dataInput, DSDataStreamable stream)
			throws IOException, JRStopEngineException {
		super.readProperties(dataInput, stream);
		// recordIndex is read whether or not the input is versioned; only groupLevel depends on
		// the version.
		recordIndex = dataInput.readInt();


		if (dataInput instanceof VersionControlable) {
			int version = ((VersionControlable) dataInput).getVersion();
			// A nonzero version below 262176 stores groupLevel as a 4-byte int, and newer ones as
			// a signed byte. An unversioned input leaves groupLevel at 0.
			if (version < 262176 && version != 0) {
				groupLevel = dataInput.readInt();
			} else {
				groupLevel = dataInput.readByte();
			}

		}
	}

	/**
	 * writeProperties
	 * 
	 * @param dataOutput
	 *            DataOutput
	 */
	protected void writeProperties(DataOutput dataOutput) throws IOException {
		super.writeProperties(dataOutput);
		dataOutput.writeInt(recordIndex);
		// Always the one-byte form, so groupLevel must lie within -128..127 to survive a round
		// trip.
		dataOutput.writeByte(groupLevel);
	}

	/**
	 * isTableHeader
	 * 
	 * @return boolean
	 */
	public boolean isTableHeader() {
		int type = getObjectType();
		return type == DSTemplatible.TABLE_HEADER;
	}

	/**
	 * propLength
	 * 
	 * @return int
	 */
	protected int propLength() {
		int length = super.propLength();
		length += 4;
		// 4 bytes for recordIndex and 1 for groupLevel, matching writeProperties.
		length += 1;
		return length;
	}

	/**
	 * getRecordIndex
	 * 
	 * @return int
	 */
	public int getRecordIndex() {
		return recordIndex;
	}

	/**
	 * setRecordIndex
	 * 
	 * @param recordIdx
	 *            int
	 */
	public void setRecordIndex(int recordIdx) {
		this.recordIndex = recordIdx;
	}

	/**
	 * getGroupTreeIDX
	 * 
	 * @return int
	 */
	public int getGroupTreeIDX() {
		JRObjectResult parent = (JRObjectResult) this.getParent();
		// The parent must be a DSTableObject, or the cast throws.
		DSTableObject tab = (DSTableObject) parent;
		return tab.getGroupTreeIDX();
	}

	/**
	 * getRecord
	 * 
	 * @return JRecord
	 */
	public JRecord getRecord() {
		DSTableObject parent = (DSTableObject) this.getParent();

		return parent.getRecord(this);
	}

	public JRecord getCalculateRecord() {
		DSTableObject parent = (DSTableObject) this.getParent();
		return parent.getCalculateRecord(this);
	}

	/**
	 * getDataStream
	 * 
	 * @return DSDataStreamable
	 */
	public DSDataStreamable getDataStream() {
		DSTableObject parent = (DSTableObject) this.getParent();
		return parent.getStream();
	}

	/**
	 * getCommunicator
	 * 
	 * @return Communicator
	 */
	public Communicator getCommunicator() {
		DSDataStreamable ds = this.getDataStream();
		return ds.getCommunicator();
	}

	/**
	 * copyObject
	 * 
	 * @return Object
	 */
	public Object copyObject() {
		return dup(new DSTableRow());
	}

	public DSTableRow dup(DSTableRow tableRow) {
		super.dup(tableRow);
		tableRow.setRecordIndex(getRecordIndex());
		tableRow.setGroupLevel(getGroupLevel());
		return tableRow;
	}

	public int[][] getGroupPath() {
		try {
			JRecord rec = getRecord();
			if (rec.getRecordModel() == null) {
				return null;
			}
			Groupable table = rec.getRecordModel().getGroupable();
			int type = this.getObjectType();
			// Detail rows query one level up: a detail row with groupLevel 2 asks for level 1.
			int level = groupLevel;
			if (type == DSTemplatible.TABLE_DETAIL) {
				level--;
			}
			// A header or footer at level 0 or below skips the lookup and returns the fixed path
			// {{-1},{0}}.
			if (((type == DSTemplatible.TABLE_HEADER) || (type == DSTemplatible.TABLE_FOOTER))
					&& level <= 0) {
				int[][] paths = new int[2][1];
				paths[0][0] = -1;
				paths[1][0] = 0;
				return paths;
			}

			// The record's first cell must be a DbInteger. Its value is the key handed with the
			// level to the group lookup.
			return table.peekGroupLocation(((DbInteger) rec.getCell(0)).value, level);
		} catch (DSException ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, ex);
			}
			// A failed lookup is logged and returns null, the same result as a missing record
			// model.
			return null;
		}
	}

	public int getGroupLevel() {
		return groupLevel;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Record getSynRecord() {
		DSTableObject parent = (DSTableObject) this.getParent();

		return parent.getSynRecord(recordIndex);
	}

	public Record getSynRecord2() {
		DSTableObject parent = (DSTableObject) this.getParent();
		return parent.getSynRecord2(recordIndex);
	}

	/**
	 * Cache for getGroupInfoChain. It is not serialized and not copied by dup.
	 */
	private GroupInfo[] groupInfoChain = null;

	public GroupInfo[] getGroupInfoChain() {
		// The chain is cached after first success. After a DSException it stays null, and the next
		// call retries. Like getGroupPath, a missing record model gives null.
		if (groupInfoChain == null) {
			JRecord rec = this.getRecord();
			if (rec.getRecordModel() == null) {
				return null;
			}
			Groupable groupable = rec.getRecordModel().getGroupable();
			try {
				// Uses groupLevel as stored, without the detail-row decrement that getGroupPath
				// applies.
				groupInfoChain = groupable.peekGroupInfo(((DbInteger) rec.getCell(0)).value,
						groupLevel);
			} catch (DSException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, e);
				}
			}
		}
		return groupInfoChain;
	}

}
