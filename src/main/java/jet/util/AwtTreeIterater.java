package jet.util;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * Walks an AWT component tree, returning one component per next() call, in pre-order or
 * post-order, and null at the end.
 */
public class AwtTreeIterater {
	private final Vector order = new Vector();

	private int index;

	public AwtTreeIterater(Component root, boolean postOrder) {
		collect(root, postOrder);
	}

	private void collect(Component c, boolean postOrder) {
		if (!postOrder)
			order.addElement(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], postOrder);
		}
		if (postOrder)
			order.addElement(c);
	}

	public Object next() {
		return index < order.size() ? order.elementAt(index++) : null;
	}

	/** Removes every component below root, at all depths, so that the tree can be freed. */
	public static void clearAwtTree(Container root) {
		if (root == null)
			return;
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof Container)
				clearAwtTree((Container) children[i]);
		root.removeAll();
	}
}
