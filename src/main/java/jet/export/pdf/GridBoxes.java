package jet.export.pdf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The cells of a crosstab grid, grouped by fill colour (cells with no fill under one key).
 */
class GridBoxes {
	private static final Object NO_COLOR = new Object();

	Hashtable groups = new Hashtable();

	void add(GridBox box) {
		Object key = box.color == null ? NO_COLOR : (Object) box.color;
		Vector group = (Vector) groups.get(key);
		if (group == null) {
			group = new Vector();
			groups.put(key, group);
		}
		group.addElement(box);
	}
}
