package jet.datastream;

/**
 * A multiple selection control (type 65538), drawn by the form render its render type names.
 */
public class DSSelectControlObject extends DSInputControlObject {

	public Object copyObject() {
		return dup(new DSSelectControlObject());
	}
}
