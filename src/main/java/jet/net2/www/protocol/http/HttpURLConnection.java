/*
 * Wraps a platform HTTP connection and hands every request setting and response query to it. The
 * first call that reads the response code, message or body also tells the listeners, which all
 * connections share, how the server answered. A 401 response reports unauthorized and any 2xx
 * response reports authorized. Each connection tells the listeners at most once.
 */
package jet.net2.www.protocol.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.net2.ConnectionListener;

/**
 * An HTTP connection that, once the server has answered, tells the registered listeners whether
 * it accepted the credentials. Everything else is done by the wrapped connection.
 */
public class HttpURLConnection extends java.net.HttpURLConnection {
	/**
	 * All instances share this list; the Vector keeps adding and removing under lock.
	 */
	private static final Vector listeners = new Vector();

	private final java.net.HttpURLConnection con;

	private boolean told;

	public HttpURLConnection(java.net.HttpURLConnection con) {
		// The base class only needs the URL; every operation is forwarded to con.
		super(con.getURL());
		this.con = con;
	}

	public static void addConnectionListener(ConnectionListener l) {
		// A listener already in the list is not added again, so it is told only once per answer.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public static void removeConnectionListener(ConnectionListener l) {
		listeners.removeElement(l);
	}

	private void tell() throws IOException {
		if (told)
			return;
		// Set before the code is asked, so a later call does not tell the listeners again, even if
		// this first call throws.
		told = true;
		int code = con.getResponseCode();
		// Works on a copy of the list, so listeners may add or remove listeners while being told.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			ConnectionListener l = (ConnectionListener) ls[i];
			// A listener that already holds the connection as refused is not told again. Other
			// codes, such as 3xx, 403 or 500, tell no listener.
			if (code == HTTP_UNAUTHORIZED) {
				if (!l.isUnauthorized(this))
					l.unauthorized(this);
			}
			else if (code >= 200 && code < 300)
				l.authorized(this);
		}
	}

	public void connect() throws IOException {
		con.connect();
	}

	public void disconnect() {
		con.disconnect();
	}

	public boolean usingProxy() {
		return con.usingProxy();
	}

	public int getResponseCode() throws IOException {
		tell();
		return con.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		tell();
		return con.getResponseMessage();
	}

	/** The body of the answer: on an error status, the server's error text. */
	public InputStream getInputStream() throws IOException {
		tell();
		// For codes of 400 and above the error body comes back, so callers can read the server's
		// text instead of getting an exception from the wrapped getInputStream.
		InputStream error = con.getResponseCode() >= 400 ? con.getErrorStream() : null;
		return error != null ? error : con.getInputStream();
	}

	public InputStream getErrorStream() {
		return con.getErrorStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return con.getOutputStream();
	}

	public void setRequestMethod(String method) throws ProtocolException {
		con.setRequestMethod(method);
	}

	public String getRequestMethod() {
		return con.getRequestMethod();
	}

	public void setRequestProperty(String key, String value) {
		con.setRequestProperty(key, value);
	}

	public void addRequestProperty(String key, String value) {
		con.addRequestProperty(key, value);
	}

	public String getRequestProperty(String key) {
		return con.getRequestProperty(key);
	}

	public void setDoOutput(boolean b) {
		con.setDoOutput(b);
	}

	public void setDoInput(boolean b) {
		con.setDoInput(b);
	}

	public void setUseCaches(boolean b) {
		con.setUseCaches(b);
	}

	public void setInstanceFollowRedirects(boolean b) {
		con.setInstanceFollowRedirects(b);
	}

	public void setConnectTimeout(int timeout) {
		con.setConnectTimeout(timeout);
	}

	public void setReadTimeout(int timeout) {
		con.setReadTimeout(timeout);
	}

	/**
	 * The header queries are passed straight through and do not tell the listeners.
	 */
	public String getHeaderField(int n) {
		return con.getHeaderField(n);
	}

	public String getHeaderFieldKey(int n) {
		return con.getHeaderFieldKey(n);
	}

	public String getHeaderField(String name) {
		return con.getHeaderField(name);
	}

	public Map<String, List<String>> getHeaderFields() {
		return con.getHeaderFields();
	}

	public int getContentLength() {
		return con.getContentLength();
	}

	public long getContentLengthLong() {
		return con.getContentLengthLong();
	}

	public String getContentType() {
		return con.getContentType();
	}
}
