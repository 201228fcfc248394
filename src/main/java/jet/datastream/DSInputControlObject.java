package jet.datastream;

import jet.util.Propertiable;

/**
 * An input control (type 65537), drawn by the form render its render type names. The other form
 * controls (selection, filter, slider, group control image) build on it.
 */
public class DSInputControlObject extends DSField {

	/**
	 * The control's own text, as a navigate button has it; empty when it has none. The viewer and
	 * the exporters read the text of every field; a control's template is no field template, so
	 * the text is never cut as a text object's field is.
	 */
	public String toString() {
		Propertiable p = getPropertyByName("Text");
		return p == null || p.getObject() == null ? "" : p.getObject().toString();
	}

	public String getText() {
		return toString();
	}

	public Object copyObject() {
		return dup(new DSInputControlObject());
	}
}
