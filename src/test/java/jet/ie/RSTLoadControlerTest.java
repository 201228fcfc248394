/*
 * Loads result files through RSTLoadControler from a plain file, from a zip (by path and by
 * stream) and from a local HTTP server serving byte ranges. It also checks the errors raised for a
 * wrong tag, a cut-off file and an unknown report name. result builds a two-page result with
 * ResultEngine. write stores it either plain or as the single entry r.rst inside a zip. open
 * builds a controller over a path and calls openFile, which must precede getCommunicator.
 * checkPages holds the shared page assertions, and each controller is released with clear.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;
import com.sun.net.httpserver.HttpServer;

import engine.EngineResult;
import engine.ResultEngine;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSTableObject;
import jet.export.ExportAuxInfo;
import jet.ie.io.RAHTTPInput;

class RSTLoadControlerTest {

	@TempDir
	Path dir;

	/** A result file of two pages, each with its text, as the stand-in engine writes it. */
	private byte[] result() throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		// Each "page" line comes before that page's label line, so page 2 carries "Second", which
		// checkPages reads back.
		String[] lines = { "page", "label 0 0 200 16 First", "page", "label 0 0 200 16 Second" };
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		return engine.write();
	}

	private File write(byte[] b, boolean zipped) throws Exception {
		File file = dir.resolve(zipped ? "r.zip" : "r.rst").toFile();
		if (zipped) {
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file));
			z.putNextEntry(new ZipEntry("r.rst"));
			z.write(b);
			// Closing the zip writes its central directory; without that step the archive could
			// not be opened.
			z.close();
		} else
			Files.write(file.toPath(), b);
		return file;
	}

	private RSTLoadControler open(File file) throws Exception {
		RSTLoadControler l = new RSTLoadControler(file.getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		l.openFile();
		return l;
	}

	/** The pages of the result of result(), read as the viewer reads them: an evaluation copy. */
	private void checkPages(PJFCommunicator pc) throws Exception {
		assertEquals(2, pc.getPageNum());
		assertEquals(1, pc.getHeaderInfo(0).getie());
		// Pages are numbered from 1, so getPage(2) returns the last of the two pages.
		DSPage page = pc.getPage(2);
		// The page's first object is a container, and its first child is the label field.
		assertEquals("Second", ((DSField) ((DSContainer) page.getObject(0)).getChildren().get(0)).getText());
	}

	@Test
	void readsZippedFile() throws Exception {
		File zip = write(result(), true);
		RSTLoadControler l = open(zip);
		checkPages((PJFCommunicator) l.getCommunicator("main", "Main"));
		// The first controller is cleared before the same zip is read again from an open stream
		// rather than a path.
		l.clear();

		FileInputStream in = new FileInputStream(zip);
		l = new RSTLoadControler(in, true, new ExportAuxInfo(new DiskStore(dir.toFile())));
		l.openFile();
		checkPages((PJFCommunicator) l.getCommunicator("main", "Main"));
		in.close();
	}

	@Test
	void savesTheWholeFileAfterReadingIt() throws Exception {
		byte[] b = result();
		RSTLoadControler l = open(write(b, false));
		checkPages((PJFCommunicator) l.getCommunicator("main", "Main"));
		File copy = dir.resolve("copy.rst").toFile();
		l.saveTo(copy.getPath());
		// Saving must copy every byte of the file that was read, so the copy equals the bytes
		// written byte for byte.
		assertArrayEquals(b, Files.readAllBytes(copy.toPath()));
		l.clear();
	}

	@Test
	void readsCompressedPagesAndRecords() throws Exception {
		EngineResult r = new EngineResult(dir, "compressed", "page", "label 0 0 200 16 First", "table 0 20 200 16 records",
				"header Region|Orders", "row East|12", "row West|30");
		assertEquals(1, Files.readAllBytes(dir.resolve("r.rst"))[19]); // the header's flag: each page and the records gzipped
		Vector objects = ((DSContainer) r.communicator.getPage(1).getObject(0)).getChildren();
		assertEquals("First", ((DSField) objects.get(0)).getText());
		// Child 2 of the table is the West row, and its cell 1 holds the Orders column's field.
		Vector west = ((DSContainer) ((DSTableObject) objects.get(1)).getChildren().get(2)).getChildren();
		assertEquals(Integer.valueOf(30), ((DSDBField) ((DSContainer) west.get(1)).getChildren().get(0)).getValue().getObject());
		r.loader.clear();
	}

	@Test
	void rejectsWrongTagAndMissingReport() throws Exception {
		byte[] b = result();
		// Only the first byte changes, so the rest of the file stays well formed.
		b[0] = 'X'; // a file of another kind
		RSTLoadControler bad = new RSTLoadControler(write(b, false).getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		VersionException e = assertThrows(VersionException.class, bad::openFile);
		assertEquals(407101, e.getErrorKey());
		// A failed open does not leave a usable controller: asking for report infos afterwards
		// throws as well, with its own key.
		assertEquals(407120, assertThrows(VersionException.class, bad::getReportInfos).getErrorKey());

		File cut = dir.resolve("cut.rst").toFile();
		// This file holds just five bytes, starting with the tag. Opening it fails with a key
		// other than the wrong tag's.
		Files.write(cut.toPath(), new byte[] { 'P', 'J', 'F', 0, 4 });
		RSTLoadControler noVersion = new RSTLoadControler(cut.getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		assertEquals(407102, assertThrows(VersionException.class, noVersion::openFile).getErrorKey());

		RSTLoadControler l = open(write(result(), false));
		// "Other" names no report in the file, so the lookup throws rather than returning null.
		assertEquals(407105, assertThrows(VersionException.class, () -> l.getCommunicator("main", "Other")).getErrorKey());
	}

	@Test
	void readsOverHttpBlockByBlock() throws Exception {
		byte[] b = result();
		List ranges = new ArrayList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Without a Range header the whole file is sent with status 200. Otherwise the requested
		// span is clipped to the file's end and sent with 206 and a Content-Range header. For
		// example, bytes=512-1023 on a 700-byte file sends bytes 512 to 699, 188 in all.
		server.createContext("/r.rst", x -> {
			String range = x.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			int from = 0, to = b.length - 1;
			if (range != null) {
				String[] fromTo = range.substring("bytes=".length()).split("-");
				from = Integer.parseInt(fromTo[0]);
				to = Math.min(Integer.parseInt(fromTo[1]), b.length - 1);
				x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			}
			x.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
			x.getResponseBody().write(b, from, to - from + 1);
			x.close();
		});
		server.start();
		try {
			DiskStore store = new DiskStore(dir.toFile());
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/r.rst");
			// 512 is the block size, so the loader fetches the file in several ranged requests.
			RAHTTPInput in = new RAHTTPInput(url, 512, store);
			RSTLoadControler l = new RSTLoadControler(in.getRandomInputable(), new ExportAuxInfo(store));
			l.openFile();
			checkPages((PJFCommunicator) l.getCommunicator("main", "Main"));
			// More than two requests, and none without a Range header, show the file was fetched
			// block by block and never whole.
			assertTrue(ranges.size() > 2);
			assertFalse(ranges.contains(null));
			in.close();
		} finally {
			// The server is stopped in finally so it does not outlive a failing test.
			server.stop(0);
		}
	}
}
