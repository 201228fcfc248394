/*
 * Holds a pie chart record body of three shorts: start angle, donut size and an options word.
 * output writes them after super.output, and input reads them back in the same order. The two
 * boolean accessor pairs each test or change one bit of options.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

// 饼图属性
public class Pie
    extends Biff
{

    public Pie()
    {
        // Six bytes, one for each of the three shorts that output writes.
        length = 6;
    }

    public void setStartAngle(short s)
    {
        startAngle = s;
    }

    public void setPcDonut(short s)
    {
        donut = s;
    }

    public final int opcode()
    {
        return 4121;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, startAngle);
        writeShort(r, donut);
        writeShort(r, options);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        startAngle = readShort(r);
        donut = readShort(r);
        options = readShort(r);
    }

    public boolean isHasShadow()
    {
        return (options & 1) == 1;
    }

    public void setHasShadow(boolean flag)
    {
        // options & -2 clears only bit 0 and keeps the rest, so options 3 with flag false becomes
        // 2.
        options = (short)(flag ? options | 1 : options & -2);
    }

    public boolean isShowLdrLines()
    {
        return (options & 2) == 2;
    }

    public void setShowLdrLines(boolean flag)
    {
        options = (short)(flag ? options | 2 : options & -3);
    }

    private short startAngle;
    private short donut;
    private short options;
}
