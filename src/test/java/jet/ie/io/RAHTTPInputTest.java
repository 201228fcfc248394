package jet.ie.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;
import com.sun.net.httpserver.HttpServer;

class RAHTTPInputTest {
	@TempDir
	Path dir;

	@Test
	void tellsTheServersErrorText() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "no such report".getBytes();
			exchange.sendResponseHeaders(404, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.rst");
			RAHTTPInput in = new RAHTTPInput(url, new DiskStore(dir.toFile()));
			ProtocolException e = assertThrows(ProtocolException.class, in::length);
			assertEquals("Error from server: 404:Not Found\nno such report", e.getMessage());
		} finally {
			server.stop(0);
		}
	}
}
