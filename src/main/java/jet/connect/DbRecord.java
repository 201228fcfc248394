/*
 * Holds one row of DbValue cells tied to a DbRecordModel; name and descriptor lookups go through
 * the model's indexOfCell, and refresh and update calls are handed to the model's recordHandler
 * together with this record. Two records are equal when their record index matches, whatever their
 * cell contents.
 */
package jet.connect;

import java.sql.Types;

import jet.util.DbValueable;

public class DbRecord implements Record {

	/**
	 * Nothing in this class assigns cells, so size, getCell and toString throw until a subclass or
	 * caller fills it.
	 */
	protected DbValue[] cells = null;
	private DbRecordModel recordModel = null;
	private int recordIndex = -1;

	public DbRecord(DbRecordModel rm) {
		recordModel = rm;
	}

	public void setRecordModel(DbRecordModel rm) {
		recordModel = rm;
	}

	@Override
	public void setRecordIndex(int index) {
		recordIndex = index;
	}
	@Override
	public int getRecordIndex() {
		return recordIndex;
	}

	public DbRecordModel getRecordModel() {
		return recordModel;
	}


	@Override
	public int size() {
		return cells.length;
	}

	@Override
	public DbValue getCell(int index) {
		return cells[index];
	}

	@Override
	public DbValueable getValue(int index) {
		return cells[index];
	}

	@Override
	public DbValueable getValue(String name) {
		return getCell(name);
	}

	@Override
	public DbValue getCell(DbColDesc dcd) {

		// column index is resolved lazily and cached on the descriptor
		if (dcd.colIndex == -1)
			dcd.colIndex = recordModel.indexOfCell(dcd.colName);

		// Example: a descriptor with colIndex -1 and colName "name" gets its index from the model
		// on the first call; later calls skip the lookup.
		return cells[dcd.colIndex];
	}

	@Override
	public DbValue getCell(String name) {
		return getCell(recordModel.indexOfCell(name));
	}

	@Override
	public DbValue[] getValueArray() {
		return cells;
	}

	@Override
	public int indexOfCell(String name) {
		return recordModel.indexOfCell(name);
	}

	@Override
	public void refresh(boolean refreshLobValue) {
		recordModel.recordHandler.refreshRecord(this, refreshLobValue);
	}

	@Override
	public void refresh(int index) {
		recordModel.recordHandler.refreshRecord(this, index);
	}

	@Override
	public void refresh(DbColDesc dcd) {
		// Uses dcd.colIndex as it stands, without the lazy resolution done in getCell, so a
		// descriptor never passed through getCell still carries -1.
		recordModel.recordHandler.refreshRecord(this, dcd.colIndex);
	}

	@Override
	public void refresh(String name) {
		recordModel.recordHandler.refreshRecord(this, recordModel.indexOfCell(name));
	}

	@Override
	public void update() {
		recordModel.recordHandler.updateRecord(this);
	}

	@Override
	public void update(int index) {
		recordModel.recordHandler.updateRecord(this, index);
	}

	@Override
	public void update(DbColDesc dcd) {
		recordModel.recordHandler.updateRecord(this, dcd.colIndex);
	}

	@Override
	public void update(String name) {
		recordModel.recordHandler.updateRecord(this, recordModel.indexOfCell(name));
	}

	@Override
	public boolean equals(Object o) {
		// Only the record index is compared, so two records that both still hold the initial -1
		// count as equal.
		return (o instanceof DbRecord && ( (DbRecord) o).getRecordIndex() == this.recordIndex);
	}

	@Override
	public String toString() {
		String content = "";
		for (int i = 0; i < cells.length; i++) {
			// Character-typed cells are quoted, e.g. a VARCHAR cell ab and an integer cell 3 give
			// "ab", 3.
			int type = cells[i].getSqlType();
			if (type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR)
				content += "\"" + cells[i].toString() + "\"";
			else
				content += cells[i].toString();
			if (i < cells.length - 1)
				content += ", ";
		}
		return content;
	}
}
