/*
 * Checks what happens when no TrustManagerFactory can be obtained because the SunJSSE provider has
 * been removed. Constructing RelaxedX509TrustManager must then throw SSLException, and the
 * configured trust store file must still exist. The test writes an empty PKCS12 store and points
 * the javax.net.ssl trust store properties at it before removing the provider. In finally it puts
 * the provider back at its old place and clears the properties, because both are JVM-wide and
 * would otherwise affect later tests.
 */
package jet.net2.www.http;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.SSLException;

import org.junit.jupiter.api.Test;

class RelaxedX509TrustManagerTest {

    @Test
    void aTrustManagerFactoryThatCannotBeHadKeepsTheTrustStore() throws Exception {
        File store = File.createTempFile("truststore", ".p12");
        store.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading from a null stream creates an empty store, which is then written to the file.
        keyStore.load(null, null);
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        Provider jsse = Security.getProvider("SunJSSE");
        // getProviders lists providers in preference order, and indexOf is 0-based while
        // insertProviderAt takes a 1-based position; hence the +1.
        int position = java.util.Arrays.asList(Security.getProviders()).indexOf(jsse) + 1;
        Security.removeProvider("SunJSSE");
        try {
            assertThrows(SSLException.class, RelaxedX509TrustManager::new);
        } finally {
            Security.insertProviderAt(jsse, position);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
        assertTrue(store.exists());
    }
}
