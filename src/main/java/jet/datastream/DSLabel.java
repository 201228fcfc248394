package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Propertiable;

/**
 * A label (type 265): a field that shows the text of its Text property.
 */
public class DSLabel extends DSField {

	public String getText(JRecord rd) {
		Propertiable p = getPropertyByName("Text", rd);
		return p == null || p.getObject() == null ? "" : p.getObject().toString();
	}

	public String getText() {
		return getText(null);
	}

	public Object copyObject() {
		return dup(new DSLabel());
	}
}
