/*
 * Stores a chart's position and size as floats and converts them to and from 16.16 fixed-point
 * ints, which make up a record body of four ints.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Chart extends Biff {
    float xPosition;
    float yPosition;
    float width;
    float height;

    /**
     * Unlike the sized constructor, this one does not assign length.
     */
    public Chart() {
    }

    public Chart(float xPosition, float yPosition, float width, float height) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
        length = 16;
    }

    public final int opcode() {
        return 4098;
    }

    private  int toFixedPoint(float value) {
        // The integer part goes in the high 16 bits and the fraction, scaled by 65536, in the low
        // 16: 1.5 gives x 1, f 0x8000 and a result of 0x18000.
        int x = (int) value;
        int f = (int) ((value - x) * 0x10000);
        return (x << 16) + f;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        writeInt(writer, toFixedPoint(xPosition));
        writeInt(writer, toFixedPoint(yPosition));
        writeInt(writer, toFixedPoint(width));
        writeInt(writer, toFixedPoint(height));
        return length + 4;
    }

    private  float fromFixedPoint(int value) {
        // Reverses toFixedPoint: 0x18000 gives 0x8000 / 65536 = 0.5, plus 1 from the high half, so
        // 1.5.
        return (float) ((value & 0xffff) / 65536.0) + ((value >>> 16) & 0xffff);
    }

    public void input(RandomAccessStream reader) throws IOException {
        xPosition = fromFixedPoint(readInt(reader));
        yPosition = fromFixedPoint(readInt(reader));
        width = fromFixedPoint(readInt(reader));
        height = fromFixedPoint(readInt(reader));
    }
}
