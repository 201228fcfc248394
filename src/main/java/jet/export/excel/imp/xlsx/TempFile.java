package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import jet.export.excel.imp.xlsx.util.RandomAccessFileWrapper;
import jet.export.excel.imp.xlsx.util.TempFilesManager;

/**
 * A temp file of records: each write appends one record and returns its index, by which read
 * gives it back.
 */
public class TempFile {

    private TempFilesManager manager;
    private RandomAccessFileWrapper file;
    /**
     * {offset, length} of every record, by index.
     */
    private Vector records = new Vector();

    public TempFile(TempFilesManager manager) {
        this.manager = manager;
    }

    public synchronized int write(byte[] data, int offset, int length)
            throws IOException, XlsxDocumentException {
        if (file == null)
            file = manager.createTempRAF();
        RandomAccessFile raf = file.getRaFile();
        long pos = raf.length();
        raf.seek(pos);
        raf.write(data, offset, length);
        records.add(new long[] { pos, length });
        return records.size() - 1;
    }

    /**
     * The record of the index, or null for an index never written.
     */
    public synchronized byte[] read(int index) throws IOException {
        if (file == null || index < 0 || index >= records.size())
            return null;
        long[] r = (long[]) records.get(index);
        RandomAccessFile raf = file.getRaFile();
        byte[] data = new byte[(int) r[1]];
        raf.seek(r[0]);
        raf.readFully(data);
        return data;
    }
}
