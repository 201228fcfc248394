package jet.datastream;

import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A result object that can locate the record it shows.
 */
public interface RecordLocation {

	public JRecord getRecord();

	public Record getSynRecord();
}
