/*
 * Builds a one-page result that holds a user-defined hyperlink and hands its communicator to a
 * viewer, then checks that the text export writes the link's display text.
 */
package jet.udos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.EngineResult;
import jet.bean.JRResultViewer;

/** A user-defined hyperlink is exported by the exporters that load its render class first. */
class HyperLinkRenderTest {

	@TempDir
	Path dir;

	@Test
	void theTextExportWritesAHyperlinkThroughItsRender() throws Exception {
		EngineResult result = new EngineResult(dir, "page", "hyperlink 0 0 200 20 https://example.com/u A link");
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setCommunicator(result.communicator);
		viewer.setLoadReport("yes");
		// exportToText must report success, and the file it writes, read as UTF-8, must hold the
		// display text that follows the URL in the input line.
		assertTrue(viewer.exportToText(dir.resolve("t.txt").toString(), true));
		String text = new String(Files.readAllBytes(dir.resolve("t.txt")), "UTF-8");
		assertTrue(text.contains("A link"), text);
		viewer.exit();
		result.loader.clear();
	}
}
