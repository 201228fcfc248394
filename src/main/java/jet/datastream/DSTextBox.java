package jet.datastream;

/**
 * A text box (type 262181): a container whose children are the texts and fields it shows.
 */
public class DSTextBox extends DSContainer {

	public Object copyObject() {
		return dup(new DSTextBox());
	}
}
