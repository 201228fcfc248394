/*
 * Pairs a short index with a BUnicode string to form a series text record; after the index is
 * written, the BUnicode object writes and reads the string itself.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.BUnicode;
import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SeriesText
    extends Biff
{

    public SeriesText()
    {
        text = new BUnicode(true);
    }

    public SeriesText(short s, String s1)
    {
        index = s;
        // A null name is replaced by the empty string, so BUnicode always gets a String.
        if (s1 == null)
            s1 = "";
        text = new BUnicode(s1, true);
        text.setHighByte(true);
        // Two bytes for index plus whatever length the string reports.
        length = text.getLength() + 2;
    }

    public final int opcode()
    {
        return 4109;
    }

    public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        writeShort(r, index);
        text.output(r, this);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        index = readShort(r);
        text.input(r, this);
    }

    short index;
    BUnicode text;
}
