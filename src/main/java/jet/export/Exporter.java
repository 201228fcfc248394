package jet.export;

import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.util.EngineErrorListener;

/**
 * An exporter writes the pages of one or more results to a file or a stream.
 */
public interface Exporter {
	/**
	 * Exports to the file of the given name; returns the names of the files written.
	 */
	public List exportToFile( String fileName ) throws ExpException, JRStopEngineException;

	public void exportToStream( OutputStream stream ) throws ExpException, JRStopEngineException;

	/**
	 * The listeners told of errors, one array for each exported result.
	 */
	public void setListeners( EngineErrorListener[][] listeners );

	public void setAuxiliaryInfo( ExportAuxInfo auxInfo );
}
