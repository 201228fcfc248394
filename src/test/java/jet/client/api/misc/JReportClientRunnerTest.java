/*
 * Runs the engine over the sample text to make a result file and opens it with the loader. It
 * builds the export list from the loader's "main" communicator, with a pdf target and a text
 * target. It then checks that the failure message names only the pdf export and that the text file
 * holds the report.
 */
package jet.client.api.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;

import engine.ResultEngine;
import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;
import jet.ie.RSTLoadControler;

/**
 * The export list of the viewer panel, built as its run() builds it: the panel's report goes to
 * each file, and what fails is known before run() reads it, ahead of the download.
 */
class JReportClientRunnerTest {
	@TempDir
	Path dir;

	@Test
	void exportsTheShownReportAndTellsWhatFailedAtOnce() throws Exception {
		String rst = dir.resolve("sample.rst").toString();
		// The engine's main takes the sample text as input and the result file path as its second
		// argument; the loader below opens that same path.
		ResultEngine.main(new String[] { "stubs/engine/sample.txt", rst });
		RSTLoadControler loader = new RSTLoadControler(rst, new ExportAuxInfo(new DiskStore(dir.toFile())));
		loader.openFile();
		Communicator comm = loader.getCommunicator("main", "Main");
		String text = dir.resolve("out.txt").toString();
		// The "missing" subdirectory is never created inside the fresh temporary directory, so pdf
		// is the one export the assertions expect to fail.
		String pdf = dir.resolve("missing/out.pdf").toString();
		Vector list = JReportClientRunner.getExportList("", comm, null, null, pdf, text, null, null, null, null,
				true, false, ",", true, false, true, true, false, false, 0, false, false, false, 0, 0, false, false,
				false, false, false, false, false, false, false, false, false, false, null, false, false, false, 0,
				false, 0, true, false, false, null, false, false, false, null, -1, -1, false, false, -1, null, null,
				null, null, null, 0, false, false, null, null, false, 0);
		String msg = JReportClientRunner.getExportFailedMsg(list);
		assertTrue(msg.startsWith("pdf (" + pdf + "): "), msg);
		// One line in the message means only the pdf entry is reported; the text export is not
		// listed as failed.
		assertEquals(1, msg.split("\n").length, msg);
		assertTrue(new String(Files.readAllBytes(Path.of(text)), "UTF-8").contains("Quarterly Sales Report"));
		loader.clear();
	}
}
