package com.mirevo.resstore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskStoreTest {
    @TempDir
    Path dir;

    private static void write(File f, int n) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[n]);
        out.close();
    }

    @Test
    void tempFilesLiveBelowTheRootAndTheirSizesAreKeptUntilDeleted() throws Exception {
        DiskStore store = new DefaultResourceStore(dir.toFile()).getDiskStore();
        File a = store.createTempFile("comm", ".temp");
        assertEquals(dir.toFile(), a.getParentFile());
        assertTrue(a.getName().startsWith("comm") && a.getName().endsWith(".temp"));

        write(a, 100);
        store.fileUpdated(a);
        write(a, 40);
        store.fileUpdated(a);
        File folder = store.createTempFolder("export");
        File b = store.createTempFile(folder.getName(), "img", null);
        assertEquals(folder, b.getParentFile());
        write(b, 10);
        store.fileUpdated(b);
        assertEquals(50, store.getUsedSpace());

        // Deleting the folder drops the file in it as well.
        assertTrue(store.delete(folder));
        assertFalse(b.exists());
        assertEquals(40, store.getUsedSpace());
        assertNotEquals(a, store.createTempFile("comm", ".temp"));
    }

    @Test
    void namedFilesGetTheirFolderAndAFileRenamedAwayIsForgotten() throws Exception {
        DiskStore store = new DiskStore(dir.resolve("temp").toFile());
        File out = store.createFile(dir.resolve("out/images/a.png").toString());
        assertTrue(out.getParentFile().isDirectory());
        // A relative name stays relative to the working folder, not to the store.
        assertEquals(new File("b.html"), store.createFile("b.html"));

        write(out, 30);
        store.fileUpdated(out);
        assertEquals(30, store.getUsedSpace());
        assertTrue(out.renameTo(new File(out.getParentFile(), "b.png")));
        store.fileUpdated(out);
        assertEquals(0, store.getUsedSpace());
    }
}
