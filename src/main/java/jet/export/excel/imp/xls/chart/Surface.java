/*
 * Holds one flags short for a two-byte surface chart record. Bit 2 is the shadow flag, with a
 * getter and setter; bit 1, FILLSURFACE, is set only through the constructor or input.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Surface
    extends Biff
{

    public Surface()
    {
        length = 2;
    }

    public Surface(short s)
    {
        flags = s;
        length = 2;
    }

    public final int opcode()
    {
        return 4159;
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

    public boolean isHasShadow()
    {
        return (flags & 2) == 2;
    }

    public void setHasShadow(boolean flag)
    {
        // flags & -3 clears bit 2 alone and keeps the other bits.
        flags = (short)(flag ? flags | 2 : flags & -3);
    }

    public static final short FILLSURFACE = 1;
    public static final short HASSHADOW = 2;
    short flags;
}
