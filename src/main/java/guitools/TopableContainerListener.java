package guitools;

/**
 * Told when a TopableContainer closes or its always-on-top state changes.
 */
public interface TopableContainerListener
{
	void closing(TopableContainer container);

	void alwaysOnTopChanged(TopableContainer container, boolean alwaysOnTop);
}
