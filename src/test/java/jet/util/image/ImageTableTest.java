package jet.util.image;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class ImageTableTest {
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
        made = false;
        new ImageTable().loadFrom(new ByteArrayInputStream(file.toByteArray()));
        assertFalse(made);
    }
}
