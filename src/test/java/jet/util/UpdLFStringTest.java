/*
 * Each literal LF becomes a newline, text without one comes back unchanged, and null stays null.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class UpdLFStringTest {
    @Test
    void replacesEveryLFMarkWithANewLine() {
        assertEquals("a\nb\n", UpdLFString.getUpdString("aLFbLF"));
        assertEquals("plain", UpdLFString.getUpdString("plain"));
        assertNull(UpdLFString.getUpdString(null));
    }
}
