/*
 * Tests loading and storing of ImageTable. One test zips a header entry that holds an int and a
 * serialized object of another class, and checks that loading never runs that object's readObject.
 * The other clears a table just before storeTo takes its read lock, and checks that the stored
 * bytes still load.
 */
package jet.util.image;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.mirevo.util.JRLog;

import org.junit.jupiter.api.Test;

class ImageTableTest {
    /**
     * Set only by Other.readObject, so it becomes true only if deserialization built an Other.
     */
    static boolean made;

    /** An object of a class that the header of an image table does not hold. */
    static class Other implements Serializable {
        private void readObject(ObjectInputStream in) throws Exception {
            in.defaultReadObject();
            made = true;
        }
    }

    @Test
    void loadingAHeaderThatHoldsAnotherClassMakesNoObjectOfIt() throws Exception {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(header);
        out.writeInt(0);
        out.writeObject(new Other());
        out.close();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(file);
        zip.putNextEntry(new ZipEntry("IMGCHGBY_HEADER"));
        zip.write(header.toByteArray());
        zip.finish();
        // Reset just before the load, so that only loadFrom can set it.
        made = false;
        new ImageTable().loadFrom(new ByteArrayInputStream(file.toByteArray()));
        assertFalse(made);
    }

    @Test
    void storingATableClearedBeforeItsReadLockWritesTheEntriesItCopied() throws Exception {
        final ImageTable table = new ImageTable("src/main/resources/resource/images", Arrays.asList("label.gif"));
        // the trace before storeTo takes its read lock is where another thread can clear the table
        JRLog.setOutput(new PrintStream(new ByteArrayOutputStream()) {
            public void print(Object message) {
                if ("REQ on lock.read in ImageTable".equals(message)) {
                    JRLog.setOutput(System.out);
                    table.clear();
                }
            }
        });
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try {
            table.storeTo(file);
        } finally {
            // Restored again in case that message never came, so later output is not swallowed.
            JRLog.setOutput(System.out);
        }
        ImageTable loaded = new ImageTable();
        loaded.loadFrom(new ByteArrayInputStream(file.toByteArray()));
        assertSame(ImageResource.BLANK_IMAGERES, loaded.getImageResource("label.gif"));
    }
}
