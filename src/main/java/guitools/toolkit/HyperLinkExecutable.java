package guitools.toolkit;

import java.awt.Component;

/**
 * Opens a hyperlink. Returns null when the link was opened, else the failure's message.
 */
public interface HyperLinkExecutable {
	String execute(Component component, String name, String url);
}
