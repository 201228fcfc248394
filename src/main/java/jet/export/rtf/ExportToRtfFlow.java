package jet.export.rtf;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.rtf.api.FlowObjectFactory;

/**
 * The RTF export for documents that flow: its objects are made by the flow factory, and a lack of
 * disk space is reported as an export failure.
 */
class ExportToRtfFlow extends ExportToRtf {

	ExportToRtfFlow(Communicator[] communicators, boolean noMargin) {
		super(communicators, noMargin);
	}

	protected void createObjFactory(String encoding) {
		if (rtfObjfactory == null)
			setObjFactory(new FlowObjectFactory(cache, encoding));
	}

	void publish(BufferedOutputStream out, File outputDir) throws IOException, JRStopEngineException, ExpException {
		try {
			export(out, outputDir);
		}
		catch (OutOfSpaceException e) {
			throw new ExpException(e);
		}
	}
}
