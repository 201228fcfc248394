package guitools.swing.dialog;

import java.awt.Container;

/**
 * Keeps the bounds of a dialog that remembers where it was.
 */
public interface ContainerBounds {
	void saveBounds(Container container);
}
