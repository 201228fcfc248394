/*
 * Holds sheet chart properties as two shorts, flags and options, in a four-byte body. flags is set
 * only by the constructor or input, and each of the five getters tests one of its low five bits.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ShtProps
    extends Biff
{

    public ShtProps()
    {
        length = 4;
    }

    public ShtProps(short s, short s1)
    {
        flags = s;
        options = s1;
        length = 4;
    }

    public final int opcode()
    {
        return 4164;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, flags);
        writeShort(r, options);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        flags = readShort(r);
        options = readShort(r);
    }

    /**
     * Each getter masks one bit and compares the result with that bit, so flags 10 (8+2) makes
     * isPlotVisOnly and isManPlotArea true and the other three false.
     */
    public boolean isManSerAlloc()
    {
        return (flags & 1) == 1;
    }

    public boolean isPlotVisOnly()
    {
        return (flags & 2) == 2;
    }

    public boolean isNotSizeWith()
    {
        return (flags & 4) == 4;
    }

    public boolean isManPlotArea()
    {
        return (flags & 8) == 8;
    }

    public boolean isAlwaysAuto()
    {
        return (flags & 16) == 16;
    }

    /**
     * These three are plain values 0 to 2, not bit masks; the five after them match the bits
     * tested above.
     */
    public static final short NOTPLOTTED = 0;
    public static final short ZERO = 1;
    public static final short INERPOLATED = 2;
    public static final short MANSERALLOC = 1;
    public static final short PLOTVISONLY = 2;
    public static final short NOTSIZEWITH = 4;
    public static final short MANPLOTAREA = 8;
    public static final short ALWAYSAUTOPLOTAREA = 16;
    short flags;
    short options;
}
