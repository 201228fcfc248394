package jet.ie;

import java.io.IOException;
import java.util.HashMap;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.util.RandomInputable;

/**
 * The records of one buffer of a result file. From 262145 the records follow the buffer's
 * column header: a table of 12 bytes per record (a long offset and an int index, see
 * Buffered4ReadRst; before 262176 an int offset per record) starting where the header ends, then
 * the record data. Older files read fixed size records through an RSTDbBuffer.
 */
public class RSTDbBufferCursor implements JDbBufferCursor {

	private RecordModelInfo info;
	private JRecordModel model;
	private RandomInputable input;
	private int recCount;
	private HashMap constants;
	private boolean compressed;
	private long base;
	private int versionNum = PJFAux.VERSION;
	private boolean noRecord;

	private RSTDbBuffer buffer;
	private DBBufferConstantValues values;

	public RSTDbBufferCursor(RecordModelInfo info, RandomInputable input, int recCount, HashMap constants, boolean compressed) throws IOException {
		this.info = info;
		this.model = new RstRecordModel(info);
		this.input = input;
		this.recCount = recCount;
		this.constants = constants;
		this.compressed = compressed;
		this.base = input.getPosition();
	}

	public RSTDbBufferCursor(RSTDbBuffer buffer, DBBufferConstantValues values) {
		this.buffer = buffer;
		this.values = values == null ? new DBBufferConstantValues(buffer.getColDescs()) : values;
		this.info = new RecordModelInfo(buffer.getColDescs());
		this.model = new RstRecordModel(info);
		this.recCount = buffer.getRecordCount();
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}

	public void setNoRecord(boolean noRecord) {
		this.noRecord = noRecord;
	}

	public JRecordModel getRecordModel() {
		return model;
	}

	public JRecord createRecord() throws DSException {
		if (buffer != null)
			return new RSTRecord(this, buffer, values);
		try {
			return new RSTRecord(this, info, input, recCount, base, constants, versionNum, compressed);
		} catch (RuntimeException e) {
			throw new DSException(e.getMessage());
		}
	}

	public void close() {
		if (constants != null)
			constants.clear();
	}
}
