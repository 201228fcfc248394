/*
 * Saving an English bundle under the French locale must leave the bundle's own locale as English.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NLSResourceBundleManagerTest {
    @Test
    void savingABundleUnderAnotherLocaleLeavesItsLocale(@TempDir File dir) throws IOException {
        NLSResourceBundle bundle = NLSResourceBundleManager.newDataMappingNLSBundle(Locale.ENGLISH);
        NLSResourceBundleManager.saveDataMappingNLSBundle(bundle, dir.getPath(), "p", Locale.FRENCH);
        assertEquals(Locale.ENGLISH, bundle.getLocale());
    }
}
