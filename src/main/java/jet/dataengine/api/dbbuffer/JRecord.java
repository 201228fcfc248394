/*
 * Extends Record with a cursor position, a row ID, a column count, and the model and cursor the
 * record reads through. The row ID calls can throw DSException.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.Record;
import jet.dataengine.api.DSException;

/**
 * A record read through a buffer cursor.
 */
public interface JRecord extends Record {

    public void setPosition(int position);

    public int getPosition();

    public int columnCount();

    public JRecordModel getRecordModel();

    public JDbBufferCursor getDependCursor();

    public void refresh();

    public void setRowID(int rowID) throws DSException;

    public int getRowID() throws DSException;
}
