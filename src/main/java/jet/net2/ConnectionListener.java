package jet.net2;

import java.net.URLConnection;

/**
 * Told how the server answered a connection's credentials.
 */
public interface ConnectionListener {
	/** The server refused the connection's credentials (HTTP 401). */
	void unauthorized(URLConnection connection);

	/** True when this listener was told that the connection was refused. */
	boolean isUnauthorized(URLConnection connection);

	/** The server accepted the connection. */
	void authorized(URLConnection connection);
}
