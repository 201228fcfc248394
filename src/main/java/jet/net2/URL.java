package jet.net2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import jet.net2.www.http.RelaxedX509TrustManager;
import jet.net2.www.protocol.http.HttpURLConnection;

/**
 * A URL whose HTTP connections tell the registered connection listeners how the server answered,
 * and whose HTTPS connections check certificates with RelaxedX509TrustManager, which lets the user
 * trust a certificate that the trust store does not know.
 */
public class URL {
	private final java.net.URL url;

	public URL(java.net.URL url) {
		this.url = url;
	}

	public URL(String spec) throws MalformedURLException {
		this(new java.net.URL(spec));
	}

	public String getHost() {
		return url.getHost();
	}

	/** The port, or the protocol's default port when the URL names none. */
	public int getPort() {
		return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
	}

	public URLConnection openConnection() throws IOException {
		URLConnection con = url.openConnection();
		if (con instanceof HttpsURLConnection) {
			try {
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new TrustManager[] { new RelaxedX509TrustManager() }, null);
				((HttpsURLConnection) con).setSSLSocketFactory(ssl.getSocketFactory());
			}
			catch (Exception e) {
				throw new IOException(e);
			}
		}
		if (con instanceof java.net.HttpURLConnection)
			return new HttpURLConnection((java.net.HttpURLConnection) con);
		return con;
	}

	public String toString() {
		return url.toString();
	}
}
