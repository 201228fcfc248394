/*
 * Holds one short, index, as the two-byte body of record 4197; output writes it and input reads it
 * back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SiIndex
    extends Biff
{

    /**
     * Sets neither index nor length.
     */
    public SiIndex()
    {
    }

    public SiIndex(short s)
    {
        index = s;
        length = 2;
    }

    public final int opcode()
    {
        return 4197;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, index);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        index = readShort(r);
    }

    short index;
}
