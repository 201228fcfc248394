package jet.ie;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;
import com.sun.net.httpserver.HttpServer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.datastream.DSPage;
import jet.datastream.DSSubStream;
import jet.export.ExportAuxInfo;
import jet.ie.io.RAHTTPInput;

class RSTLoadControlerTest {

	@TempDir
	Path dir;

	static DbColDesc[] cols() {
		DbColDesc c = new DbColDesc("Region", Types.VARCHAR, 20, 0, 1);
		c.setConstant(true);
		return new DbColDesc[] { new DbColDesc("Id", Types.INTEGER, 10, 0, 1), new DbColDesc("Name", Types.VARCHAR, 20, 0, 1),
				new DbColDesc("Amount", Types.DECIMAL, 10, 2, 1), new DbColDesc("Ratio", Types.DOUBLE, 15, 0, 1),
				new DbColDesc("At", Types.TIMESTAMP, 0, 0, 1), new DbColDesc("Raw", Types.BINARY, 4, 0, 1), c };
	}

	static DbValue[][] rows(DbColDesc[] c) {
		DbValue[][] r = new DbValue[2][c.length];
		for (int i = 0; i < r.length; i++)
			for (int j = 0; j < c.length; j++)
				r[i][j] = DbValue.makeDbValue(c[j]);
		r[0][0].setValue("7");
		r[0][1].setValue("Zürich");
		r[0][2].setValue("-1234.50");
		r[0][3].setValue("0.125");
		r[0][4].setValue("2024-02-29 13:45:00.5");
		r[0][5].setValue("00ff10");
		r[1][0].setValue("8"); // the other cells of row 2 stay null
		return r;
	}

	private File write(RSTTestFile f, boolean zipped) throws Exception {
		DbColDesc[] c = cols();
		DbValue[] constants = new DbValue[c.length];
		constants[6] = DbValue.makeDbValue(c[6]);
		constants[6].setValue("West");
		byte[] b = f.write(c, rows(c), constants);
		File file = dir.resolve(zipped ? "r.zip" : "r.rst").toFile();
		if (zipped) {
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file));
			z.putNextEntry(new ZipEntry("r.rst"));
			z.write(b);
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

	private void checkValues(PJFCommunicator pc) throws Exception {
		DSSubStream ds = (DSSubStream) pc.getDataStream(0);
		JRecord r = ds.getRecord(1);
		DbValue[] want = rows(cols())[0];
		for (int i = 0; i < 6; i++)
			assertEquals(want[i], r.getCell(i), cols()[i].colName);
		assertEquals(new BigDecimal("-1234.50"), r.getCell("amount").getObject());
		assertEquals("West", r.getCell(6).toString());
		r = ds.getRecord(2);
		assertEquals("8", r.getCell(0).toString());
		for (int i = 1; i < 6; i++)
			assertTrue(r.getCell(i).isNull(), cols()[i].colName);
		assertEquals("West", r.getCell(6).toString());
	}

	@Test
	void readsReportPagesAndValues() throws Exception {
		RSTTestFile f = new RSTTestFile();
		f.ie = 1;
		RSTLoadControler l = open(write(f, false));
		assertEquals(PJFAux.VERSION, l.readVersionNumber());
		assertTrue(l.getReportInfos().containsKey("main"));
		PJFCommunicator pc = (PJFCommunicator) l.getCommunicator("main", "Main");
		assertEquals(1, pc.getPageNum());
		assertEquals(1, pc.getHeaderInfo(0).getie());
		DSPage page = pc.getPage(1);
		assertEquals(12240, page.getPageArea().width);
		checkValues(pc);
		l.clear();
	}

	@Test
	void readsZippedFileWithCompressedBlocks() throws Exception {
		RSTTestFile f = new RSTTestFile();
		f.compressed = true;
		File zip = write(f, true);
		RSTLoadControler l = open(zip);
		PJFCommunicator pc = (PJFCommunicator) l.getCommunicator("main", "Main");
		assertEquals(0, pc.getHeaderInfo(0).getie());
		assertNotNull(pc.getPage(1));
		checkValues(pc);
		l.clear();

		FileInputStream in = new FileInputStream(zip);
		l = new RSTLoadControler(in, true, new ExportAuxInfo(new DiskStore(dir.toFile())));
		l.openFile();
		checkValues((PJFCommunicator) l.getCommunicator("main", "Main"));
		in.close();
	}

	@Test
	void rejectsWrongTagAndMissingReport() throws Exception {
		RSTTestFile f = new RSTTestFile();
		f.tag = new byte[] { 'X', 'Y', 'Z' };
		RSTLoadControler bad = new RSTLoadControler(write(f, false).getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		VersionException e = assertThrows(VersionException.class, bad::openFile);
		assertEquals(407101, e.getErrorKey());
		assertEquals(407120, assertThrows(VersionException.class, bad::getReportInfos).getErrorKey());

		File cut = dir.resolve("cut.rst").toFile();
		Files.write(cut.toPath(), new byte[] { 'P', 'J', 'F', 0, 4 });
		RSTLoadControler noVersion = new RSTLoadControler(cut.getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		assertEquals(407102, assertThrows(VersionException.class, noVersion::openFile).getErrorKey());

		RSTLoadControler l = open(write(new RSTTestFile(), false));
		assertEquals(407105, assertThrows(VersionException.class, () -> l.getCommunicator("main", "Other")).getErrorKey());
	}

	@Test
	void readsOverHttpBlockByBlock() throws Exception {
		byte[] b = Files.readAllBytes(write(new RSTTestFile(), false).toPath());
		List ranges = new ArrayList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
			RAHTTPInput in = new RAHTTPInput(url, 512, store);
			RSTLoadControler l = new RSTLoadControler(in.getRandomInputable(), new ExportAuxInfo(store));
			l.openFile();
			checkValues((PJFCommunicator) l.getCommunicator("main", "Main"));
			assertTrue(ranges.size() > 2);
			assertFalse(ranges.contains(null));
			in.close();
		} finally {
			server.stop(0);
		}
	}

	@Test
	void groupValuesFillRecords() throws Exception {
		DbColDesc[] c = { new DbColDesc("Key", Types.INTEGER, 10, 0, 1), new DbColDesc("Total", Types.DECIMAL, 10, 2, 1) };
		c[1].setGroupLevel(true);
		DbValue[][] rows = { { DbValue.makeDbValue(c[0]), null }, { DbValue.makeDbValue(c[0]), null } };
		rows[0][0].setValue("2");
		RSTTestFile f = new RSTTestFile();
		GroupInfo outer = new GroupInfo(), inner = new GroupInfo();
		outer.key = 1;
		outer.firstRecord = 1;
		outer.recordCount = 2;
		outer.values = new DbValue[] { DbValue.makeDbValue(c[1]) };
		outer.values[0].setValue("10.50");
		inner.key = 2;
		inner.level = 1;
		inner.parentKey = 1;
		inner.position = 3;
		inner.firstRecord = 1;
		inner.recordCount = 1;
		f.groups = new GroupInfo[] { outer, inner };
		Files.write(dir.resolve("g.rst"), f.write(c, rows, new DbValue[2]));
		RSTLoadControler l = open(dir.resolve("g.rst").toFile());
		DSSubStream ds = (DSSubStream) ((PJFCommunicator) l.getCommunicator("main", "Main")).getDataStream(0);
		JDbBufferCursor cursor = ds.getRecord(1).getDependCursor();
		for (int i = 1; i <= 2; i++) {
			JRecord r = cursor.createRecord();
			r.setRecordIndex(i);
			r.refresh(false);
			assertEquals("10.50", r.getCell(1).toString(), "record " + i);
		}
		Groupable g = cursor.getRecordModel().getGroupable();
		assertEquals(2, g.peekGroupInfo(2, 1).length);
		assertArrayEquals(new int[] { 0, 3 }, g.peekGroupLocation(2, 1)[1]);
		assertThrows(DSException.class, () -> g.peekGroupInfo(9, 1));
	}
}
