/*
 * Stores a variable-length character value per row as raw bytes taken from DbChar, either in a
 * random-access file (the default) or in an in-memory array. In file mode each record is a 4-byte
 * length plus the bytes, and the inherited buffer holds each row's record offset. A file must come
 * from createTempFile or setBufFile before cells are used, and rowCache exists only after
 * setCacheToFile.
 */
package jet.connect;

import java.io.File;
import java.io.IOException;

import jet.Env;
import jet.log.JRLogger;
import jet.util.RAFile;
import jet.util.TempFile;

public class DbLongVarCharColumnBuffer extends DbLongColumnBuffer implements DbLongVariable {
    private static JRLogger logger = JRLogger.getLogger(
            DbLongVarCharColumnBuffer.class.getName());
    private RAFile randomFile;
    private File tempFile;
    private boolean cacheToFile = true;

    private byte[][] rowCache;

    /**
     * One factory, built with the object, serves every createTempFile call.
     */
    TempFile tempFileFactory = new TempFile(Env.getTemporaryPath(), "lonvarchar");
    
    public DbLongVarCharColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);

    }

    /**
     * Each call replaces the current temp file and handle; finalize deletes only a file created
     * here, not one passed to setBufFile.
     */
    public RAFile createTempFile() throws IOException {

        tempFile = tempFileFactory.createTempFile();

        randomFile = new RAFile(tempFile, "rw");
    	
    	return randomFile;
    }
    
    public
    File getFile(){
    	return this.tempFile;
    }
    
    public void setBufFile(RAFile randomFile) {
        this.randomFile = randomFile;
    }

    /**
     * Allocates the row cache whether the flag is true or false, sized to the inherited buffer's
     * row count, which setByteRow also needs.
     */
    public void setCacheToFile(boolean cacheToFile) {
        this.cacheToFile = cacheToFile;
        rowCache = new byte[buffer.length][];
    }

    public void updateCell(int row, DbValue val) {
        try {

            byte[] bytes = ((DbChar) val).getRaw();

            if (cacheToFile) {
                // A row not yet marked ready gets a new record at the end of the file; a 5-byte
                // value written at offset 0 ends at offset 9.
                if (!isReady(row)) {
                    //first addition
                    buffer[row] = randomFile.length();
                }
                else {
                    //replacement; the stored length is read but not used, so non-empty data is appended
                    randomFile.seek(buffer[row]);
                    int length = 0;
                    try {
                        randomFile.readInt();
                    }
                    catch (Exception ex) {
                        logger.error("", ex);
                    }
                    // For an empty value the test is false and the old record is overwritten at
                    // its stored offset.
                    if (length < bytes.length) {
                        buffer[row] = randomFile.length();
                    }
                }

                randomFile.seek(buffer[row]);
                randomFile.writeInt(bytes.length);
                randomFile.write(bytes);

            }
            else {

                rowCache[row] = bytes;

            }

        }
        catch (IOException ex) {
            logger.error("", ex);
            // Write failures are logged and rethrown unchecked, whereas read failures in
            // refreshFromCell are only logged and leave the value unset.
            throw new RuntimeException(ex);
        }
    }

    public void refreshFromCell(int row, DbValue val) {

        try {

            byte[] data;
            if (cacheToFile) {
                randomFile.seek(buffer[row]);
                int length = randomFile.readInt();
                data = new byte[length];
                randomFile.read(data);

            }
            else {
                data = rowCache[row];
            }
            ((DbChar) val).setRaw(data);

        }
        catch (IOException ex) {
            logger.error("", ex);
        }

    }

    public void setByteRow(byte[] row, int i) {

        // The index wraps by row count; with 100 rows, i = 250 fills slot 50.
        int j = i % buffer.length;
        rowCache[j] = row;

    }

    protected void finalize() {

        if (tempFile != null) {
            tempFile.delete();
        }

    }

    public void clearMem() {
        super.clearMem();
        rowCache = null;
    }


}
