/*
 * add files each box under its y key and under its x key, creating a bucket on first use. It
 * binary-searches the position so each bucket stays ordered.
 */
package jet.export.rtf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Indexes grid boxes by their y and by their x coordinate, each list kept
 * sorted by the other coordinate.
 */
class GridBoxes {

	GridBoxes() {
		byY = new Hashtable();
		byX = new Hashtable();
	}

	void add(GridBox box) {
		Integer y = box.y;
		Vector vec = (Vector) byY.get(y);
		if (vec == null) {
			vec = new Vector();
			byY.put(y, vec);
		}
		int from = 0;
		int to = vec.size();
		int i = 0;
		// On an equal coordinate the search stops, and the new box goes in front of the match, so
		// duplicates are kept. For example, with x values 2, 5, 9, a new x of 5 inserts at index
		// 1.
		while (from < to) {
			i = (from + to) / 2;
			GridBox box1 = (GridBox) vec.elementAt(i);
			if (box.x < box1.x) {
				to = i;
			} else if (box.x > box1.x) {
				from = ++i;
			} else {
				break;
			}
		}
		vec.insertElementAt(box, i);
		Integer x = box.x;
		vec = (Vector) byX.get(x);
		if (vec == null) {
			vec = new Vector();
			byX.put(x, vec);
		}
		from = 0;
		to = vec.size();
		i = 0;
		while (from < to) {
			i = (from + to) / 2;
			GridBox box1 = (GridBox) vec.elementAt(i);
			if (box.y < box1.y) {
				to = i;
			} else if (box.y > box1.y) {
				from = ++i;
			} else {
				break;
			}
		}
		vec.insertElementAt(box, i);
	}

	Hashtable byY;
	Hashtable byX;
}
