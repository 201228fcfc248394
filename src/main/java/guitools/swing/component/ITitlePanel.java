package guitools.swing.component;

/**
 * A panel that shows its own title instead of a titled border.
 */
public interface ITitlePanel
{
	void setTitle(String title);
}
