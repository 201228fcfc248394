package guitools;

import java.awt.Frame;

/**
 * A component that a TopableContainer holds. It is told when the frame it works for changes.
 */
public interface TopableComp
{
	void update(Frame frame);
}
