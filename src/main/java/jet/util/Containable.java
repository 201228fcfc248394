package jet.util;

import java.util.Vector;

/**
 * A node of a tree of report objects: its children in order, and the container that holds it.
 */
public interface Containable {
	Vector getChildren();

	Containable getParent();
}
