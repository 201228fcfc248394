package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * VALUERANGE chart record (opcode 4127): minimum, maximum, major and minor units and the value
 * where the other axis crosses, as doubles, then the flags (0x1 to 0x10 make each of those five
 * automatic, 0x20 logarithmic scale, 0x40 values in reverse order, 0x80 the other axis crosses at
 * the maximum).
 */
public class ValueRange extends Biff {

    double min;

    double max;

    double major;

    double minor;

    double cross;

    short flags = 0x1f;

    public ValueRange() {
        length = 42;
    }

    public ValueRange(double min, double max, double major, double minor, double cross, short flags) {
        this();
        this.min = min;
        this.max = max;
        this.major = major;
        this.minor = minor;
        this.cross = cross;
        this.flags = flags;
    }

    public final int opcode() {
        return 4127;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeLong(ras, Double.doubleToLongBits(min));
        writeLong(ras, Double.doubleToLongBits(max));
        writeLong(ras, Double.doubleToLongBits(major));
        writeLong(ras, Double.doubleToLongBits(minor));
        writeLong(ras, Double.doubleToLongBits(cross));
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        min = Double.longBitsToDouble(readLong(ras));
        max = Double.longBitsToDouble(readLong(ras));
        major = Double.longBitsToDouble(readLong(ras));
        minor = Double.longBitsToDouble(readLong(ras));
        cross = Double.longBitsToDouble(readLong(ras));
        flags = readShort(ras);
    }
}
