/*
 * Runs RAHTTPInput against a local HTTP server in two ways. In the first, the server answers 404
 * with a body, and length() must throw a ProtocolException whose message carries the status, the
 * reason phrase and the body text. In the second, the server serves ranges of zero bytes from a
 * resource whose length is the request path. There, reading every byte in 40-byte blocks must
 * leave the stream at end of input.
 */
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

	@Test
	void readsToTheEndOfTheResource() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// The path, such as "/80" or "/100", gives the resource's length.
			int length = Integer.parseInt(x.getRequestURI().getPath().substring(1));
			String[] range = x.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-");
			// The end is clipped to the last byte. For example, with a length of 100 the third
			// block's request, bytes=80-119, is answered with bytes 80 to 99, 20 in all.
			int from = Integer.parseInt(range[0]), to = Math.min(Integer.parseInt(range[1]), length - 1);
			if (from > to) {
				// A range starting past the end gets 416 with no body; a length of -1 tells the
				// exchange to send no body. With a length of 80, a third block request starting at
				// 80 lands here.
				x.sendResponseHeaders(416, -1);
			} else {
				x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
				x.sendResponseHeaders(206, to - from + 1);
				x.getResponseBody().write(new byte[to - from + 1]);
			}
			x.close();
		});
		server.start();
		try {
			// 80 ends on a block's end, 100 inside a block
			for (int length : new int[] { 80, 100 }) {
				URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/" + length);
				// 40 is the block size, so the lengths 80 and 100 span exactly two blocks and two
				// and a half blocks.
				RAHTTPInput in = new RAHTTPInput(url, 40, new DiskStore(dir.toFile()));
				in.readFully(new byte[length]);
				// After exactly length bytes, the next read must return -1 rather than fail.
				assertEquals(-1, in.read(new byte[1]));
				in.close();
			}
		} finally {
			// The server is stopped in finally so it does not outlive a failing test.
			server.stop(0);
		}
	}
}
