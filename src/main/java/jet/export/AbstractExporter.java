package jet.export;

import com.mirevo.util.JRLog;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.channels.FileLockInterruptionException;
import java.util.List;
import java.util.Stack;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.excel.api.DocumentException;
import jet.util.EngineErrorListener;

/**
 * Base of the exporters: holds the results to export, the current one, and the error listeners,
 * and turns I/O failures into ExpExceptions.
 */
public abstract class AbstractExporter implements Exporter {
	/** The result being exported. */
	protected Communicator _commu;

	/** All results to export, in order. */
	protected Communicator[] _commuList;

	/** Error listeners, one array for each result. */
	protected EngineErrorListener[][] listenerList;

	/** Error listeners of the result being exported. */
	protected EngineErrorListener[] listeners;

	public void setListeners( EngineErrorListener[][] listeners ) {
		listenerList = listeners;
		if( listeners != null && listeners.length > 0 )
			this.listeners = listeners[0];
	}

	public void setAuxiliaryInfo( ExportAuxInfo auxInfo ) {
	}

	/**
	 * Waits until the engine has produced the whole result being exported.
	 */
	protected void waitCommunicator() {
		if( _commu != null && !_commu.isFinish() )
			_commu.waitFinished();
	}

	protected void logCommunicatorNullInfo( int index ) {
		if( JRLog.isTrace( JRLog.O ) )
			JRLog.trace( JRLog.O, "Communicator " + index + " is null, skipped" ); //&&NOI18N
	}

	/**
	 * The folder of the file must exist (406003).
	 */
	protected void checkFilePathExist( String fileName ) throws ExpException {
		File parent = new File( fileName ).getAbsoluteFile().getParentFile();
		if( parent == null || !parent.exists() || !parent.isDirectory() ) {
			if( JRLog.isError( JRLog.E ) )
				JRLog.error( JRLog.E, 4406004, parent == null ? fileName : parent.getPath() );
			throw new ExpException( 406003 );
		}
	}

	/**
	 * There must be a stream to export to (406009).
	 */
	protected void checkOutputStream( OutputStream stream ) throws ExpException {
		if( stream == null )
			throw new ExpException( 406009, new NullPointerException( "output stream" ) );
	}

	/**
	 * An I/O failure on the stream gives 406009; on the named file, the code follows the failure:
	 * 406005 the file cannot be opened, 406006 its lock was interrupted, 406007 the writing was
	 * interrupted, 406008 any other.
	 */
	protected void treatIOException( IOException e, String fileName, boolean isFile ) throws ExpException {
		if( JRLog.isError( JRLog.E ) )
			JRLog.error( JRLog.E, e );
		if( !isFile )
			throw new ExpException( 406009, e );
		if( e instanceof FileNotFoundException )
			throw new ExpException( 406005, new Object[] { fileName }, e );
		if( e instanceof FileLockInterruptionException )
			throw new ExpException( 406006, new Object[] { fileName }, e );
		if( e instanceof InterruptedIOException )
			throw new ExpException( 406007, e );
		throw new ExpException( 406008, e );
	}

	/**
	 * An exporter that writes its whole export to one stream, through writeFile or writeStream.
	 */
	public interface Output {
		void write( BufferedOutputStream out )
				throws IOException, ExpException, JRStopEngineException, DocumentException, OutOfSpaceException;
	}

	/**
	 * Writes the export to the file, which the disk store of auxInfo makes where there is one; the
	 * file is closed and the disk store told of it even when the export fails, so that a partial
	 * file is still reported. Returns the name of the file.
	 */
	protected List writeFile( String fileName, ExportAuxInfo auxInfo, Output output )
			throws ExpException, JRStopEngineException {
		checkFilePathExist( fileName );
		try {
			File f = auxInfo != null ? auxInfo.getDiskStore().createFile( fileName ) : new File( fileName );
			BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream( f ) );
			try {
				output.write( out );
			} finally {
				out.close();
				if( auxInfo != null )
					auxInfo.getDiskStore().fileUpdated( f );
			}
		} catch( IOException e ) {
			treatIOException( e, fileName, true );
		} catch( DocumentException e ) {
			throw new ExpException( e );
		} catch( OutOfSpaceException e ) {
			throw new ExpException( e );
		}
		Stack result = new Stack();
		result.push( fileName );
		return result;
	}

	/**
	 * Writes the export to the stream, and flushes it.
	 */
	protected void writeStream( OutputStream stream, Output output ) throws ExpException, JRStopEngineException {
		checkOutputStream( stream );
		try {
			BufferedOutputStream out = new BufferedOutputStream( stream );
			output.write( out );
			out.flush();
		} catch( IOException e ) {
			treatIOException( e, "", false );
		} catch( DocumentException e ) {
			throw new ExpException( e );
		} catch( OutOfSpaceException e ) {
			throw new ExpException( e );
		}
	}
}
