/*
 * Holds a series record body of six shorts: category and value data types, value and category
 * counts, bubble size and bubble count. output and input handle them in that fixed order, and only
 * the six-argument constructor sets the 12-byte length.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Series
    extends Biff
{

    /**
     * Leaves every field at 0 and does not set length.
     */
    public Series()
    {
    }

    /**
     * Arguments map in order to catDataType, valDataType, valueCount, categoryCount, bubbleSize
     * and bubbleCount.
     */
    public Series(short s, short s1, short s2, short s3, short s4, short s5)
    {
        catDataType = s;
        valDataType = s1;
        valueCount = s2;
        categoryCount = s3;
        bubbleSize = s4;
        bubbleCount = s5;
        length = 12;
    }

    public final int opcode()
    {
        return 4099;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, catDataType);
        writeShort(r, valDataType);
        writeShort(r, valueCount);
        writeShort(r, categoryCount);
        writeShort(r, bubbleSize);
        writeShort(r, bubbleCount);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        catDataType = readShort(r);
        valDataType = readShort(r);
        valueCount = readShort(r);
        categoryCount = readShort(r);
        bubbleSize = readShort(r);
        bubbleCount = readShort(r);
    }

    public void setCatDataType(short s)
    {
        catDataType = s;
    }

    public short getCatDataType()
    {
        return catDataType;
    }

    public void setValDataType(short s)
    {
        valDataType = s;
    }

    public short getValDataType()
    {
        return valDataType;
    }

    public void setBSize(short s)
    {
        bubbleSize = s;
    }

    public short getBSize()
    {
        return bubbleSize;
    }

    /**
     * Values for catDataType and valDataType; for example, setCatDataType(TEXTINFO) stores 3.
     */
    public static final short DATEINFO = 0;
    public static final short NUMINFO = 1;
    public static final short SEQUINFO = 2;
    public static final short TEXTINFO = 3;
    short catDataType;
    short valDataType;
    /**
     * valueCount, categoryCount and bubbleCount have no accessors and change only through the
     * constructor or input.
     */
    short valueCount;
    short categoryCount;
    short bubbleSize;
    short bubbleCount;
}
