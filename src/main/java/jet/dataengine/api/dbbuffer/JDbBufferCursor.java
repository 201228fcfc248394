package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/**
 * Reads the records of one buffer.
 */
public interface JDbBufferCursor {

    public JRecordModel getRecordModel();

    /** A new record over this buffer, before its first row. */
    public JRecord createRecord() throws DSException;

    public void close();
}
