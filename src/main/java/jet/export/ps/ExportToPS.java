/*
 * Writes the results of all non-null communicators into one PostScript stream. Each result gets
 * its own PSTransfer, and every transfer paints onto one shared PSPrinter. The printer is ended
 * and the buffer flushed only once, after the loop.
 */
package jet.export.ps;

import com.mirevo.awt.ps.PSPrinter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.PSParameter;
import jet.datastream.Communicator;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;

/**
 * Exports results to one PostScript document: each result is painted page by page (PSTransfer)
 * on a PSPrinter.
 */
public class ExportToPS extends AbstractExporter {
	private PSParameter parameter;
	private ExportAuxInfo auxInfo;

	public ExportToPS(Communicator[] comms, PSParameter parameter) {
		this._commuList = comms;
		// A null parameter is replaced by a default PSParameter, so every PSTransfer gets one.
		this.parameter = parameter != null ? parameter : new PSParameter();
	}

	public void setAuxiliaryInfo(ExportAuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}

	public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
		return writeFile(fileName, auxInfo, out -> exportToStream(out));
	}

	public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
		checkOutputStream(stream);
		BufferedOutputStream out = new BufferedOutputStream(stream);
		PSPrinter printer = new PSPrinter(out);
		try {
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
				// A null entry is logged with its index and skipped, and the remaining results are
				// still exported.
				if (_commu == null) {
					logCommunicatorNullInfo(i);
					continue;
				}
				PSTransfer transfer = new PSTransfer(_commu, parameter);
				transfer.setPrinter(printer);
				transfer.publishBackground();
			}
			// The printer is ended once, after every result has been painted on it, so all results
			// go into the same document; the flush then pushes the buffered bytes to stream.
			printer.end();
			out.flush();
		} catch (IOException e) {
			// An IOException from painting, ending or flushing is handed to treatIOException.
			treatIOException(e, null, false);
		}
	}
}
