package jet.export.excel.imp.xlsx.util;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.util.Cache;

/**
 * Hands out the temp files of one xlsx package from the export's cache, and deletes them all at
 * the end.
 */
public class TempFilesManager {

	private Cache cache;
	private Vector files = new Vector();
	private Vector rafs = new Vector();

	public TempFilesManager(Cache cache) {
		this.cache = cache;
	}

	public Cache getCache() {
		return cache;
	}

	/**
	 * A new temp file, deleted by deleteAllTempFiles.
	 */
	public File createTempFile() throws XlsxDocumentException {
		try {
			File f = cache.getNextTemporaryFile();
			files.add(f);
			return f;
		} catch (IOException e) {
			throw new XlsxDocumentException(e);
		} catch (OutOfSpaceException e) {
			throw new XlsxDocumentException(e);
		}
	}

	public RandomAccessFileWrapper createTempRAF() throws XlsxDocumentException {
		RandomAccessFileWrapper w = new RandomAccessFileWrapper(createTempFile());
		rafs.add(w);
		return w;
	}

	/**
	 * Closes and deletes every temp file handed out.
	 */
	public void deleteAllTempFiles() throws XlsxDocumentException {
		for (int i = 0; i < rafs.size(); i++) {
			try {
				RandomAccessFile raf = ((RandomAccessFileWrapper) rafs.get(i)).getRaFile();
				raf.close();
			} catch (IOException e) {
				// A file that cannot be opened any more is deleted all the same.
			}
		}
		rafs.clear();
		for (int i = 0; i < files.size(); i++)
			cache.delete((File) files.get(i));
		files.clear();
	}
}
