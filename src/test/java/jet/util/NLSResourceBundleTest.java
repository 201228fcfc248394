/*
 * Writes English data-mapping bundles as ISO-8859-1 property files in a temporary directory and
 * reads back getText(3, "West"), checking that a file's encoding line and a value beyond Latin-1
 * survive loading and saving.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NLSResourceBundleTest {
    @TempDir
    File dir;

    /**
     * With a null file, the bundle already on disk is read, as q is after it has been saved.
     */
    private String west(String name, String file) throws IOException {
        if (file != null)
            Files.write(new File(dir, name + "_en.properties").toPath(), file.getBytes("8859_1"));
        return NLSResourceBundleManager.loadDataMappingNLSBundle(dir.getPath(), name, Locale.ENGLISH)
                .getText(3, "West").getStringValue();
    }

    @Test
    void anOldBundleSavedAgainKeepsTheEncodingItWasReadWith() throws IOException {
        // The value is the GBK bytes of one character carried as Latin-1 chars, and the file's
        // encoding line names GBK.
        west("p", "encoding=GBK\nDM_TXT_West=" + new String("\u897f".getBytes("GBK"), "8859_1"));
        NLSResourceBundleManager.saveDataMappingNLSBundle(
                NLSResourceBundleManager.loadDataMappingNLSBundle(dir.getPath(), "p", Locale.ENGLISH),
                dir.getPath(), "q", Locale.ENGLISH);
        assertEquals("\u897f", west("q", null));
    }

    @Test
    void anOldBundleValueBeyondLatin1IsKeptAsRead() throws IOException {
        assertEquals("\u0100x", west("p", "DM_TXT_West=\\u0100x\n"));
    }
}
