package jet.datastream;

import java.util.Hashtable;

import jet.rptengine.RecordWithoutBuffer;

/**
 * A record made of the level values of a result object (column name to DbValue), for objects
 * such as map markers that keep their values with them instead of a record index.
 */
class RecordWithFakeCursor extends RecordWithoutBuffer {

	RecordWithFakeCursor(Hashtable values) {
		super(values);
	}
}
