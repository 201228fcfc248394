package guitools.toolkit;

import java.awt.Component;

/**
 * A long job run in the background, with the component it works on.
 */
public interface DoingObject {
	Component getContent();

	void doing() throws Exception;

	void cancel();

	boolean isShowing();
}
