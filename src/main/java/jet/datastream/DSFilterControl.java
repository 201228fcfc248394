package jet.datastream;

/**
 * A filter control (type 65540), drawn by the form render its render type names.
 */
public class DSFilterControl extends DSInputControlObject {

	public Object copyObject() {
		return dup(new DSFilterControl());
	}
}
