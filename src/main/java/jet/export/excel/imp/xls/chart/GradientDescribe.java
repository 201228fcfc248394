/*
 * Fill record for gradient and unrecognized fill types. It keeps the 29 properties plus an
 * optional trailing byte block, whose size comes from property 0x17 when read and which
 * addAnotherContent can extend afterward.
 */
package jet.export.excel.imp.xls.chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class GradientDescribe extends GelFrame {
    private byte[] data;

    public GradientDescribe(int[] data, ColorTable colorTable) {
        super(colorTable);
        properties = data;
        // For 29 entries, blockSize is 29 * 6 + 6 = 180, and length is 188, since the prefix of
        // two shorts and an int adds 8.
        blockSize = properties.length * 6 + 6;
        length=blockSize+8;
    }

    void updateColorIndx() {
    }

    int _output(RandomAccessStream writer) throws IOException {
        if (data != null) {
            writer.writeByteArray(data);
        }
        // Reports 0 extra bytes, so the count that output returns depends on length alone.
        return 0;
    }

    void _input(RandomAccessStream reader) throws IOException {
        length=blockSize+8;
        // Property 0x17 gives the byte count of the trailing block.
        int size = properties[0x17];
        if (size < 0) {
            throw new IOException("Invalid complex data length: " + size);
        }
        data = readData(reader, size);
    }

    private static byte[] readData(RandomAccessStream reader, int size) throws IOException {
        final int chunkSize = 8192;
        // Sizes up to 8192 are read in one call and larger ones in chunks, so 20000 reads 8192,
        // 8192, then 3616; an empty chunk fails the read.
        if (size <= chunkSize) {
            return reader.readByteArray(size);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        int remaining = size;
        while (remaining > 0) {
            byte[] chunk = reader.readByteArray(Math.min(remaining, chunkSize));
            if (chunk == null || chunk.length == 0) {
                throw new IOException("Unexpected end of complex data");
            }
            buffer.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return buffer.toByteArray();
    }

    public void addAnotherContent(byte[] content) {
        // Grows blockSize and length by the same amount so that the written sizes match the
        // appended bytes.
        blockSize += content.length;
        length += content.length;
        if (data != null) {
            byte[] newBuffer = new byte[data.length + content.length];
            System.arraycopy(data, 0, newBuffer, 0, data.length);
            System.arraycopy(content, 0, newBuffer, data.length, content.length);
            data = newBuffer;
        }
        else {
            data = new byte[content.length];
            System.arraycopy(content, 0, data, 0, content.length);
        }
    }
}
