/*
 * Holds one short, seriesIndex, as the two-byte body of record 4165; output writes it and input
 * reads it.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SertoCrt
    extends Biff
{

    public SertoCrt()
    {
    }

    /**
     * The argument becomes seriesIndex; length 2 is the size of that one short.
     */
    public SertoCrt(short s)
    {
        seriesIndex = s;
        length = 2;
    }

    public final int opcode()
    {
        return 4165;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, seriesIndex);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        seriesIndex = readShort(r);
    }

    short seriesIndex;
}
