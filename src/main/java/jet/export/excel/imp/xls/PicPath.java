/*
 * Holds one raw record as a short type, an int byte size, an array of shorts and optional UTF-16
 * text, and moves it through a RandomAccessStream using Biff's read and write helpers. readFrom
 * picks the short-array length from its flags and derives the text length from size. The
 * constructors build the same layout for writing, and updateColorIndexes rewrites color-index
 * slots in data before it goes out.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class PicPath {
    short type;
    int size;
    short[] data;
    char[] chars;

    public PicPath() {
    }

    /**
     * Size counts only the data bytes; with chars left null, writeTo emits nothing after the
     * shorts.
     */
    public PicPath(short[] shortData) {
        this.data = shortData;
        this.type = (short) -4085;
        this.size = (short) (shortData.length * 2);
    }

    public PicPath(short[] shortData, String text) {
        this.type = (short) -4085;
        this.data = shortData;
        int len = text == null ? 0 : text.length();
        if (text != null) {
            this.chars = new char[len];
            text.getChars(0, len, this.chars, 0);
            // Slot 4 of the caller's array receives the text's byte count plus 2 for the
            // terminator, e.g. 6 for "ab"; the caller's array itself is changed, not a copy.
            shortData[4] = (short) ((len * 2) + 2);
        }
        // With 27 shorts and "ab", size is 54 + 6 = 60.
        this.size = (shortData.length * 2) + (text == null ? 0 : (len * 2) + 2);
    }

    int getRecordSize() {
        // Adds the 6 bytes that writeTo puts in front of the data: a 2-byte type and a 4-byte
        // size.
        return this.size + 6;
    }

    void updateColorIndexes(ColorTable ctb) {
        // Which slots hold color indexes depends on data[0] and on the array length. Negative
        // values are left untouched, and a data[0] of 127 changes nothing.
        if (this.data[0] == 16644) {
            short idx = this.data[22];
            if (idx >= 0) {
                this.data[22] = ctb.updateColorIndex(idx);
            }
        } else if (this.data[0] != 127) {
            // A 30-short array has its indexes in slots 7 and 16 only, and then returns.
            if (this.data.length == 30) {
                short idx2 = this.data[7];
                if (idx2 >= 0) {
                    this.data[7] = ctb.updateColorIndex(idx2);
                }
                short idx3 = this.data[16];
                if (idx3 >= 0) {
                    this.data[16] = ctb.updateColorIndex(idx3);
                }
                return;
            }
            short idx4 = this.data[13];
            if (idx4 >= 0) {
                this.data[13] = ctb.updateColorIndex(idx4);
            }
            // Slot 4 is remapped as well, unless data[3] is 324.
            if (this.data[3] != 324) {
                short idx5 = this.data[4];
                if (idx5 >= 0) {
                    this.data[4] = ctb.updateColorIndex(idx5);
                }
            }
        }
    }

    int writeTo(RandomAccessStream stream, Biff biff) throws IOException {
        biff.writeShort(stream, this.type);
        biff.writeInt(stream, this.size);
        biff.writeShortArray(stream, this.data);
        if (this.chars != null) {
            // characters as UTF-16LE, followed by a zero terminator
            byte[] buffer = new byte[this.chars.length * 2];
            int k = 0;
            for (int j = 0; j < this.chars.length; j++) {
                buffer[k++] = (byte) this.chars[j];
                buffer[k++] = (byte) (this.chars[j] >> 8);
            }
            stream.writeByteArray(buffer);
            biff.writeShort(stream, 0);
        }
        // Returns the same value as getRecordSize, so size must already include the text and its
        // terminator, or this count won't match the bytes written.
        return this.size + 6;
    }

    void readFrom(RandomAccessStream stream, Biff biff, boolean vba, boolean had8Bit) throws IOException {
        this.type = biff.readShort(stream);
        this.size = biff.readInt(stream);
        // VBA data or had8Bit gives 30 shorts, otherwise 27.
        if (!vba) {
            if (had8Bit) {
                this.data = new short[30];
            } else {
                this.data = new short[27];
            }
        } else {
            this.data = new short[30];
        }
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = biff.readShort(stream);
        }
        // Counts the bytes left after the shorts and a 2-byte terminator. For size 60 with 27
        // shorts, that is 60 - 54 - 2 = 4, so a slot 25 of 0 leaves two chars.
        int remain = (this.size - (this.data.length * 2)) - 2;
        // A vba record without had8Bit reads 30 shorts but still subtracts slot 25.
        int remain2 = remain - (had8Bit ? this.data[28] : this.data[25]);
        // When nothing remains, chars keeps its earlier value and no terminator is read.
        if (remain2 > 0) {
            // With an odd remain2, every byte is read, but the halving below drops the last one.
            byte[] buffer = stream.readByteArray(remain2);
            // Each char is taken from its 2-byte little-endian unit.
            this.chars = new char[remain2 / 2];
            for (int j = 0; j < remain2 / 2; j++) {
                this.chars[j] = (char) ((buffer[j * 2] & 0xFF) | ((buffer[(j * 2) + 1] & 0xFF) << 8));
            }
            // skip the terminator
            biff.readShort(stream);
        }
    }
}
