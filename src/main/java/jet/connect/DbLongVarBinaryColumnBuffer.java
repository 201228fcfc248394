/*
 * Stores a variable-length binary value per row, either in a random-access file (the default) or
 * in an in-memory array of byte arrays. In file mode each record is a 4-byte length followed by
 * the bytes, and the inherited buffer keeps each row's record offset. A file must be supplied
 * through createTempFile or setBufFile before cells are touched, and rowCache exists only after
 * setCacheToFile.
 */
package jet.connect;

import java.io.File;
import java.io.IOException;

import jet.Env;
import jet.log.JRLogger;
import jet.util.RAFile;
import jet.util.TempFile;

public class DbLongVarBinaryColumnBuffer extends DbLongColumnBuffer implements DbLongVariable {
    private static JRLogger logger = JRLogger.getLogger(DbLongVarBinaryColumnBuffer.class.getName());

    private RAFile randomFile;
    private File tempFile;
    private boolean cacheToFile = true;

    private byte[][] rowCache;
    TempFile tempFileFactory;
    
    public DbLongVarBinaryColumnBuffer(DbColDesc colDesc, int rows) {
        super(colDesc, rows);

    }

    /**
     * Each call makes a new factory and temp file and replaces the current ones; finalize deletes
     * only a file created here, not one passed to setBufFile.
     */
    public RAFile createTempFile() throws IOException {
    	tempFileFactory = new TempFile(Env.getTemporaryPath(),"lonvarbin");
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
     * Allocates the row cache whether the flag is true or false, one slot per row of the inherited
     * buffer, so setByteRow also needs this call first.
     */
    public void setCacheToFile(boolean cacheToFile) {
        this.cacheToFile = cacheToFile;
        rowCache = new byte[buffer.length][];
    }

    public void updateCell(int row, DbValue val) {
        try {

            byte[] bytes = ((DbBinary) val).get();

            if (cacheToFile) {
                // A row not yet marked ready gets its record at the end of the file; after a
                // 10-byte value written at offset 0, the next record starts at offset 14.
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
                    // For an empty value the test is false and the old record is overwritten in
                    // place at its stored offset.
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
            // Write failures are logged and rethrown unchecked; refreshFromCell only logs read
            // failures, and the value is then not set.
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
            ((DbBinary) val).set(data);
        }
        catch (IOException ex) {
            logger.error("", ex);
        }

    }

    protected void finalize() {

        if (tempFile != null) {
            tempFile.delete();
        }

    }

    public void setByteRow(byte[] row, int i) {

        // The index wraps by row count; with 100 rows, i = 250 fills slot 50.
        int j = i % buffer.length;
        rowCache[j] = row;

    }


    public void clearMem() {
        super.clearMem();
        rowCache = null;
    }


}
