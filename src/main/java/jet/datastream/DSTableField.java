package jet.datastream;

/**
 * A database field of a table (type 267).
 */
public class DSTableField extends DSDBField {

	public Object copyObject() {
		return dup(new DSTableField());
	}
}
