package jet.bean;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;

/**
 * The exports of the viewer, run on the result that the stand-in engine writes from
 * stubs/engine/sample.txt.
 */
class ResultExportsTest {
	@TempDir
	Path dir;

	JRResultViewer viewer;

	@BeforeEach
	void load() throws Exception {
		File in = new File("stubs/engine/sample.txt");
		ResultEngine engine = new ResultEngine(in.getAbsoluteFile().getParentFile());
		for (String line : Files.readAllLines(in.toPath()))
			engine.add(line);
		File rst = dir.resolve("sample.rst").toFile();
		Files.write(rst.toPath(), engine.write());
		viewer = new JRResultViewer(false);
		viewer.setReportName(rst.getPath());
		viewer.setLoadReport("yes");
	}

	@AfterEach
	void close() {
		viewer.exit();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
	}

	@Test
	void dhtmlWritesAFramesetWithItsTableOfContents() throws Exception {
		assertTrue(viewer.exportToDhtml(dir.resolve("d.html").toString()));
		String frameset = read("d_1.html");
		assertTrue(frameset.contains("<frame src=\"d_11.html\" name=\"index\""), frameset);
		assertTrue(read("d_11.html").contains("target=\"content\""));
	}
}
