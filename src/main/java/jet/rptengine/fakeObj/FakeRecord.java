/*
 * Stands in for a record when a report has no records, so code that expects records can run
 * without cells. It answers every cell query as empty or missing, and it makes refresh, update and
 * setRowID do nothing. It keeps only one int, shared by position and record index, and reaches its
 * model through the cursor.
 */
package jet.rptengine.fakeObj;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;

/**
 * A record of a report without records: no cells; it keeps only its position.
 */
public class FakeRecord implements JRecord {

	/**
	 * One shared empty array, handed out to every caller of getValueArray.
	 */
	private static final DbValue[] NONE = new DbValue[0];

	private final JDbBufferCursor cursor;
	private int index;

	public FakeRecord(JDbBufferCursor cursor) {
		this.cursor = cursor;
	}

	public void setPosition(int position) {
		// Position and record index are the same field, so setting either one changes both.
		index = position;
	}

	public int getPosition() {
		return index;
	}

	public void setRecordIndex(int index) {
		this.index = index;
	}

	public int getRecordIndex() {
		return index;
	}

	public int columnCount() {
		return 0;
	}

	public int size() {
		return 0;
	}

	public DbValue getCell(int index) {
		// Every lookup by index, column or name returns null, because no column exists.
		return null;
	}

	public DbValue getCell(DbColDesc dcd) {
		return null;
	}

	public DbValue getCell(String name) {
		return null;
	}

	public DbValueable getValue(int index) {
		return null;
	}

	public DbValueable getValue(String name) {
		return null;
	}

	public DbValue[] getValueArray() {
		return NONE;
	}

	public int indexOfCell(String name) {
		// Gives -1 as FakeRecordModel does, because no name matches a column.
		return -1;
	}

	public JRecordModel getRecordModel() {
		// A record made without a cursor has no model.
		return cursor == null ? null : cursor.getRecordModel();
	}

	public JDbBufferCursor getDependCursor() {
		return cursor;
	}

	public void refresh() {
	}

	public void refresh(boolean refreshLobValue) {
	}

	public void refresh(int index) {
	}

	public void refresh(DbColDesc dcd) {
	}

	public void refresh(String name) {
	}

	public void update() {
	}

	public void update(int index) {
	}

	public void update(DbColDesc dcd) {
	}

	public void update(String name) {
	}

	public void setRowID(int rowID) throws DSException {
	}

	public int getRowID() throws DSException {
		// No row ids are kept; setRowID discards its value, so this always returns 0.
		return 0;
	}
}
