/*
 * Models one 128-byte entry in a tree of named properties. The constructor zero-fills the buffer,
 * sets the previous, next and child links to -1 and stores the name, all as little-endian fields
 * at fixed offsets. writeTo emits an entry's bytes and then its children recursively, and count
 * gives the size of that subtree.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import util.Node;

class Property extends Node implements DataConstants {
    public static final byte DEFAULTFILL = 0;
    public static final int NAMESIZEOFFSET = 64;
    public static final int MAXNAMELENGTH = 31;
    public static final int NOINDEX = -1;
    public static final int NODECOLOROFFSET = 67;
    public static final int PREVIOUSPROPERTYOFFSET = 68;
    public static final int NEXTPROPERTYOFFSET = 72;
    public static final int CHILDPROPERTYOFFSET = 76;
    public static final int SECONDS1OFFSET = 100;
    public static final int DAYS1OFFSET = 104;
    public static final int SECONDS2OFFSET = 108;
    public static final int DAYS2OFFSET = 112;
    public static final int STARTBLOCKOFFSET = 116;
    public static final int SIZEOFFSET = 120;
    String name;
    /**
     * Every field is written through writeLittleEndian at a fixed offset; SIZEOFFSET 120 plus 4
     * bytes is the highest range named, within the 128.
     */
    byte[] bytes = new byte[128];
    public static final byte NODE_BLACK = 1;
    public static final byte NODE_RED = 0;

    // Writes the low 'length' bytes of i at offset, least significant byte first.
    int writeLittleEndian(int offset, int i, int length) {
        int len = offset + length;
        long value = (long) i;
        for (int i2 = offset; i2 < len; i2++) {
            this.bytes[i2] = (byte) ((int) (255 & value));
            // The arithmetic shift keeps the sign, so -1 written over 4 bytes at 72 fills bytes
            // 72..75 with 0xFF.
            value >>= 8;
        }
        return length;
    }

    public final void setName(String name2) {
        char[] charArray = name2.toCharArray();
        // Names longer than 31 chars are cut, and getName returns the cut form.
        int len = Math.min(charArray.length, 31);
        this.name = new String(charArray, 0, len);
        int pos = 0;
        int i = 0;
        while (i < len) {
            pos += writeLittleEndian(pos, (short) charArray[i], 2);
            i++;
        }
        int i2 = i;
        // Pads out to 32 units (64 bytes), which also clears bytes left over from a longer earlier
        // name.
        while (i2 < 32) {
            pos += writeLittleEndian(pos, 0, 2);
            i2++;
        }
        // The size counts the terminator: "Book" stores (4 + 1) * 2 = 10.
        writeLittleEndian(NAMESIZEOFFSET, (len + 1) * 2, 2);
    }

    public String getName() {
        return this.name;
    }

    public Property() {
        this("");
    }

    public Property(String name2) {
        Arrays.fill(this.bytes, (byte) 0);
        writeLittleEndian(64, 2, 2);
        writeLittleEndian(PREVIOUSPROPERTYOFFSET, -1, 4);
        writeLittleEndian(NEXTPROPERTYOFFSET, -1, 4);
        writeLittleEndian(CHILDPROPERTYOFFSET, -1, 4);
        setName(name2);
    }

    void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(this.bytes);
        if (this.length > 0) {
            // Children from left - 1 down to 0 are written first, then those from left upward;
            // with 4 children left is 3, giving the order 2, 1, 0, 3.
            int left = (this.length / 2) + 1;
            for (int i = left; i - 1 >= 0; i--) {
                ((Property) getNode(i - 1)).writeTo(outputStream);
            }
            for (int i2 = left; i2 < this.length; i2++) {
                ((Property) getNode(i2)).writeTo(outputStream);
            }
        }
    }

    int count() {
        // One for this entry plus each child's subtree, walked from the last child down.
        int total = 1;
        int i = this.length;
        while (true) {
            i--;
            if (i < 0) {
                return total;
            }
            total += ((Property) this.nodes[i]).count();
        }
    }
}
