package jet.datastream;

/**
 * An input control (type 65537), drawn by the form render its render type names.
 */
public class DSInputControlObject extends DSField {

	public Object copyObject() {
		return dup(new DSInputControlObject());
	}
}
