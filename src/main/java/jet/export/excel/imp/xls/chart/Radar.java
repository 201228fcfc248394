/*
 * Builds a radar chart record of two shorts, flags and extraFlags, whose record type depends on
 * whether the chart is filled. Bit 1 of flags is the axis label switch and bit 2 the shadow
 * switch, matching AXISLABEL and HASSHADOW.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Radar
    extends Biff
{

    public static final short AXISLABEL = 1;
    public static final short HASSHADOW = 2;

    public Radar()
    {
        extraFlags = 0;
        length = 4;
    }

    public void setIsFilled(boolean flag)
    {
        fcFilled = flag;
    }

    /**
     * fcFilled is set only through setIsFilled, and input does not read it, so the opcode stays
     * 4158 unless setIsFilled(true) was called.
     */
    public final int opcode()
    {
        return !fcFilled ? 4158 : 4160;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, flags);
        writeShort(r, extraFlags);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        flags = readShort(r);
        extraFlags = readShort(r);
    }

    public boolean isAxisLabel()
    {
        return (flags & 1) == 1;
    }

    public void setIsShowAxisLabel(boolean flag)
    {
        flags = (short)(flag ? flags | 1 : flags & -2);
    }

    public boolean isHasShadow()
    {
        return (flags & 2) == 2;
    }

    public void setHasShadow(boolean flag)
    {
        flags = (short)(flag ? flags | 2 : flags & -3);
    }

    short flags;
    private short extraFlags;
    private boolean fcFilled;
}
