package jet.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockRAInputTest {
    @TempDir
    Path dir;

    @Test
    void blockPositionsCountFromItsBaseInTheSharedFile() throws Exception {
        File f = dir.resolve("a.rst").toFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {9, 9, 9, 0, 0, 0, 7, 0, 0, 0, 8});
        out.close();

        RAFile file = new RAFile(f, "r");
        BlockRAInput block = new BlockRAInput(file, 3);
        assertEquals(8, block.length());
        block.seek(4);
        assertEquals(7, file.getPosition());
        assertEquals(8, block.readInt());
        block.seek(0);
        assertEquals(7, new DataInputStream(new RAFInputStream(block)).readInt());
        assertEquals(4, block.getPosition());

        // Saving copies the whole block and leaves the position where it was.
        block.saveTo(dir.resolve("b.rst").toString());
        assertArrayEquals(new byte[] {0, 0, 0, 7, 0, 0, 0, 8}, Files.readAllBytes(dir.resolve("b.rst")));
        assertEquals(4, block.getPosition());
        file.saveTo(dir.resolve("c.rst").toString());
        assertEquals(11, Files.size(dir.resolve("c.rst")));
        assertEquals(7, file.getPosition());
        file.close();
    }
}
