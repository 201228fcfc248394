package util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.jupiter.api.Test;

class RandomAccessStreamTest {
    @Test
    void recordIsBuiltThenPatchedAtItsStartAndCopiedOut() throws Exception {
        RandomAccessStream s = new RandomAccessStream(4);
        s.writeInt(0);                      // length, patched below
        s.writeByteArray(new byte[] {1, 2, 3, 4, 5, 6});
        int end = s.getPointer();
        s.seek(0);
        s.writeInt(end - 4);
        assertEquals(4, s.getPointer());
        s.seek(end);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.write(end, out);
        assertArrayEquals(new byte[] {0, 0, 0, 6, 1, 2, 3, 4, 5, 6}, out.toByteArray());
        assertArrayEquals(out.toByteArray(), s.close());
        assertEquals(0, s.getPointer());
        assertEquals(0, s.close().length);
    }

    @Test
    void readFillsAtThePointerWhichStaysForParsing() throws Exception {
        RandomAccessStream s = new RandomAccessStream();
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {0, 0, 1, 2, 9, 8, 7});
        assertEquals(4, s.read(4, in));
        assertEquals(0, s.getPointer());
        assertEquals(258, s.readInt());
        s.seek(0);
        // The input holds three bytes more; the count tells the caller it ran short.
        assertEquals(3, s.read(5, in));
        assertEquals(9, s.readByte());
        assertArrayEquals(new byte[] {8, 7}, s.readByteArray(10));
        s.seek(1);
        s.skip(1);
        assertEquals(7, s.readByte());
        assertThrows(EOFException.class, s::readInt);
    }

    @Test
    void stringsReadBackAsWrittenAndTakeTheirStatedLength() throws Exception {
        RandomAccessStream s = new RandomAccessStream();
        s.writeString("Sales \u00e9t\u00e9");
        s.writeString(null);
        s.writeString("");
        assertEquals(RandomAccessStream.getLength("Sales \u00e9t\u00e9") + RandomAccessStream.getLength(null)
            + RandomAccessStream.getLength(""), s.getPointer());

        byte[] bytes = s.close();
        s.read(bytes.length, (java.io.DataInput) new DataInputStream(new ByteArrayInputStream(bytes)));
        assertEquals("Sales \u00e9t\u00e9", s.readString());
        assertNull(s.readString());
        assertEquals("", s.readString());
    }
}
