package jet.ie;

import java.io.IOException;
import java.sql.SQLException;

import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.RandomInputable;

/**
 * The records of a buffer in files up to 131102: fixed size records, recordsPerBlock to a
 * block, each block at its own offset. A record holds its non-constant columns one after the
 * other, each as RecordDataTool.writeDbValue writes it.
 */
public class RSTDbBuffer {

	private final DbRecordModel recordModel;
	private final int recordsPerBlock;
	private final int recordSize;
	private final int recordCount;
	private final int blockSize;
	private final long[] offsets;
	private RandomInputable input;

	public RSTDbBuffer(DbRecordModel model, int recordsPerBlock, int recordSize, int recordCount, int blockSize, boolean reserved, long[] offsets, RandomInputable input) {
		this.recordModel = model;
		this.recordsPerBlock = Math.max(recordsPerBlock, 1);
		this.recordSize = recordSize;
		this.recordCount = recordCount;
		this.blockSize = blockSize;
		this.offsets = offsets;
		this.input = input;
	}

	public DbColDesc[] getColDescs() {
		return recordModel.getColDescs();
	}

	public int getRecordCount() {
		return recordCount;
	}

	public DbRecordModel getRecordModel() {
		return recordModel;
	}

	/** Fills the record's cells from the record at its (0-based) index. */
	public void refreshRecord(Record record, boolean noGroupValues) {
		int row = record.getRecordIndex();
		DbValue[] cells = record.getValueArray();
		if (row < 0 || row >= recordCount || offsets == null) {
			for (int i = 0; i < cells.length; i++)
				cells[i].setNull();
			return;
		}
		int block = row / recordsPerBlock;
		long pos = offsets[block] + (long) (row % recordsPerBlock) * recordSize;
		try {
			synchronized (input) {
				input.seek(pos);
				int version = input instanceof jet.util.VersionControlable ? ((jet.util.VersionControlable) input).getVersion() : 0;
				for (int i = 0; i < cells.length; i++)
					if (!cells[i].getColDesc().isConstant())
						RecordDataTool.readDbValue(cells[i], input, version);
			}
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (!noGroupValues && recordModel.getGroupable() != null && cells.length > 0) {
			if (cells[0].isNull())
				recordModel.getGroupable().getValuesByRecordNumber(record);
			else if (cells[0] instanceof jet.connect.DbInteger)
				recordModel.getGroupable().getValues(((jet.connect.DbInteger) cells[0]).value, record);
		}
	}

	public void close() throws SQLException {
		input = null;
	}
}
