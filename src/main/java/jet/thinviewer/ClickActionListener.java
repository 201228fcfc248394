package jet.thinviewer;

/**
 * Told when a link on a page is clicked, with the address the link names. While a viewer has
 * such listeners, it leaves the opening of addresses to them.
 */
public interface ClickActionListener {

	public void clickAction(String url);
}
