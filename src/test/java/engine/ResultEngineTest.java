package engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;

import jet.bean.JRResultViewer;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSTableObject;
import jet.export.ExportAuxInfo;
import jet.ie.PJFCommunicator;
import jet.ie.RSTLoadControler;

/**
 * The result file that the stand-in engine writes from stubs/engine/sample.txt, read back and
 * exported by the project's own reader and viewer.
 */
class ResultEngineTest {
	@TempDir
	Path dir;

	private File result() throws Exception {
		File in = new File("stubs/engine/sample.txt");
		ResultEngine engine = new ResultEngine(in.getAbsoluteFile().getParentFile());
		for (String line : Files.readAllLines(in.toPath()))
			engine.add(line);
		File rst = dir.resolve("sample.rst").toFile();
		Files.write(rst.toPath(), engine.write());
		return rst;
	}

	@Test
	void readsBackTheObjectsAndValues() throws Exception {
		RSTLoadControler l = new RSTLoadControler(result().getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		l.openFile();
		PJFCommunicator pc = (PJFCommunicator) l.getCommunicator("main", "Main");
		assertEquals(2, pc.getPageNum());
		// no licence: an evaluation copy
		assertEquals(1, pc.getHeaderInfo(0).getie());
		DSPage page = pc.getPage(1);
		Vector objects = ((DSContainer) page.getObject(0)).getChildren();
		assertEquals("Quarterly Sales Report", ((DSField) objects.get(0)).getText());
		DSField link = (DSField) objects.get(2);
		assertEquals("Sales portal", link.getText());
		assertEquals("https://example.com/sales", pc.getLinkedInfo(link.getLinkCondition()));
		DSDBField amount = (DSDBField) objects.get(6);
		assertEquals(new BigDecimal("1234.50"), amount.getValue().getObject());
		assertEquals("1,234.50", amount.getText());
		DSTableObject table = (DSTableObject) objects.get(10);
		assertEquals(4, table.getRowCnt());
		assertEquals(3, table.getColCnt());
		l.clear();
	}

	@Test
	void exportsTheTextsAndValues() throws Exception {
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(result().getPath());
		viewer.setLoadReport("yes");
		assertEquals("OK", viewer.getStatus());
		assertEquals(2, viewer.getTotalPageNumber());
		File out = dir.resolve("sample.txt").toFile();
		assertTrue(viewer.exportToText(out.getPath(), true));
		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8").replaceAll(" +", " ");
		String[] want = { "Quarterly Sales Report", "Sales portal", "Region West", "Amount 1,234.50", "Orders 42",
				"Region Orders Amount", "West 30 2,210.10", "Region Q1 Q2 Q3", "East 100 120 90", "The end of the report" };
		for (int i = 0; i < want.length; i++)
			assertTrue(text.contains(want[i]), want[i] + " in\n" + text);
		viewer.exit();
	}
}
