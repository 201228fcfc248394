/*
 * Holds a position record body of two mode shorts followed by four ints for x, y, width and
 * height, written and read in that same order under opcode 4175.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Pos
    extends Biff
{

    public Pos()
    {
        // 20 bytes: two shorts (4) plus four ints (16).
        length = 20;
    }

    /**
     * Arguments come modes first, then x, y, width and height; the assignments run in another
     * order, but each field gets its own argument.
     */
    public Pos(short s, short s1, int i, int j, int k, int l)
    {
        width = k;
        height = l;
        topLeftMode = s;
        bottomRightMode = s1;
        x = i;
        y = j;

        length = 20;
    }

    public final int opcode()
    {
        return 4175;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, topLeftMode);
        writeShort(r, bottomRightMode);
        writeInt(r, x);
        writeInt(r, y);
        writeInt(r, width);
        writeInt(r, height);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        topLeftMode = readShort(r);
	 bottomRightMode = readShort(r);
	 x=readInt(r);
	 y=readInt(r);
	 width=readInt(r);
        height = readInt(r);
    }

    short topLeftMode;
    short bottomRightMode;
    int x;
    int y;
    int width;
    int height;
}
