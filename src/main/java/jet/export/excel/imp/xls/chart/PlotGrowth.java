/*
 * Stores two int growth values as an eight-byte record body; output writes growthX before growthY
 * and input reads them back in that order.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class PlotGrowth
    extends Biff
{

    public PlotGrowth()
    {
    }

    /**
     * i becomes growthX and j becomes growthY; length 8 covers the two four-byte ints.
     */
    public PlotGrowth(int i, int j)
    {
        growthX = i;
        growthY = j;
        length = 8;
    }

    public final int opcode()
    {
        return 4196;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeInt(r, growthX);
        writeInt(r, growthY);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        growthX = readInt(r);
        growthY = readInt(r);
    }

    int growthX;
    int growthY;
}
