package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * AXCEXT chart record (opcode 4194) of a category axis over dates: minimum and maximum category,
 * major unit and its time unit, minor unit and its time unit, base time unit and crossing date,
 * then the flags whose bits 0x1 to 0x80 make those values automatic. All are automatic unless set.
 */
public class Axcext extends Biff {

    short minCategory;

    short maxCategory;

    short majorUnit = 1;

    short majorTimeUnit;

    short minorUnit = 1;

    short minorTimeUnit;

    short baseTimeUnit;

    short crossDate;

    short flags = 0xef;

    public Axcext() {
        length = 18;
    }

    public final int opcode() {
        return 4194;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, minCategory);
        writeShort(ras, maxCategory);
        writeShort(ras, majorUnit);
        writeShort(ras, majorTimeUnit);
        writeShort(ras, minorUnit);
        writeShort(ras, minorTimeUnit);
        writeShort(ras, baseTimeUnit);
        writeShort(ras, crossDate);
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        minCategory = readShort(ras);
        maxCategory = readShort(ras);
        majorUnit = readShort(ras);
        majorTimeUnit = readShort(ras);
        minorUnit = readShort(ras);
        minorTimeUnit = readShort(ras);
        baseTimeUnit = readShort(ras);
        crossDate = readShort(ras);
        flags = readShort(ras);
    }

    public void setBaseTimeUnit(short unit) {
        baseTimeUnit = unit;
    }

    public void setMajorUnit(short unit, short timeUnit) {
        majorUnit = unit;
        majorTimeUnit = timeUnit;
    }

    public void setMinorUnit(short unit, short timeUnit) {
        minorUnit = unit;
        minorTimeUnit = timeUnit;
    }

    public void setRange(short min, short max) {
        minCategory = min;
        maxCategory = max;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }
}
