/*
 * Carries one short, format, as the two-byte body of record 4107; output writes that single value
 * and input reads it back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

// 饼图属性与某一扇区中心的关系
public class PieFormat
    extends Biff
{

    /**
     * Sets neither format nor length, so format stays 0.
     */
    public PieFormat()
    {
    }

    public PieFormat(short s)
    {
        format = s;
        length = 2;
    }

    public final int opcode()
    {
        return 4107;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, format);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        format = readShort(r);
    }

    short format;
}
