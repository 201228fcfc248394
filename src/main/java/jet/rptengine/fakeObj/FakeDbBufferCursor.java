package jet.rptengine.fakeObj;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The buffer of a report without records: its records have no cells.
 */
public class FakeDbBufferCursor implements JDbBufferCursor {

	private final JRecordModel model;

	public FakeDbBufferCursor(JRecordModel model) {
		this.model = model;
	}

	public JRecordModel getRecordModel() {
		return model;
	}

	public JRecord createRecord() throws DSException {
		return new FakeRecord(this);
	}

	public void close() {
	}
}
