package jet.datastream;

/**
 * The image of a group's expand and collapse control (type 65539).
 */
public class DSGroupControlImg extends DSInputControlObject {

	public Object copyObject() {
		return dup(new DSGroupControlImg());
	}
}
