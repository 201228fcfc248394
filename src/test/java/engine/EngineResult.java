package engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mirevo.resstore.DiskStore;

import jet.export.ExportAuxInfo;
import jet.ie.PJFCommunicator;
import jet.ie.RSTLoadControler;

/** A result that the stand-in engine writes from input lines into a folder, opened as the viewer opens a file. */
public class EngineResult {

	public final RSTLoadControler loader;

	public final PJFCommunicator communicator;

	public EngineResult(Path dir, String... lines) throws Exception {
		ResultEngine engine = new ResultEngine(dir.toFile());
		for (int i = 0; i < lines.length; i++)
			engine.add(lines[i]);
		File rst = dir.resolve("r.rst").toFile();
		Files.write(rst.toPath(), engine.write());
		loader = new RSTLoadControler(rst.getPath(), new ExportAuxInfo(new DiskStore(dir.toFile())));
		loader.openFile();
		communicator = (PJFCommunicator) loader.getCommunicator("main", "Main");
	}
}
