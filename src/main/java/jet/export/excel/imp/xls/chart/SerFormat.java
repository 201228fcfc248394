/*
 * Wraps a single flags short for a two-byte series format record, with one getter and setter pair
 * per bit: 1 smoothed line, 2 3D bubbles, 4 shadow.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SerFormat
    extends Biff
{

    public SerFormat()
    {
        length = 2;
    }

    public SerFormat(short s)
    {
        flags = s;
        length = 2;
    }

    public final int opcode()
    {
        return 4189;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, flags);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        flags = readShort(r);
    }

    public boolean isSmoothedLine()
    {
        return (flags & 1) == 1;
    }

    public void setSmoothedLine(boolean flag)
    {
        // Each setter ORs its bit in or ANDs with its complement (-2, -3, -5) and casts back to
        // short, leaving the other bits as they were.
        flags = (short)(flag ? flags | 1 : flags & -2);
    }

    public boolean isBubble3D()
    {
        return (flags & 2) == 2;
    }

    public void setBubble3D(boolean flag)
    {
        flags = (short)(flag ? flags | 2 : flags & -3);
    }

    public boolean isShadow()
    {
        return (flags & 4) == 4;
    }

    public void setShadow(boolean flag)
    {
        flags = (short)(flag ? flags | 4 : flags & -5);
    }

    /**
     * True when any bit of flags is set, including bits that have no accessor here; flags 0 gives
     * false.
     */
    public boolean isNeed()
    {
        return flags != 0;
    }

    public static final short SMOOTHEDLINE = 1;
    public static final short BUBBLES3D = 2;
    public static final short SHADOW = 4;
    short flags;
}
