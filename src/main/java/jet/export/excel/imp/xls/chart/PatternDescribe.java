package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

/**
 * Chart record holding a 17-byte pattern, twelve fixed words, eight colour words and a name stored
 * as two bytes per character.
 */
public class PatternDescribe
    extends GelFrame
{
    /**
     * _output writes these verbatim and _input skips them. Their count of 12 is part of
     * blockSize, so adding an entry changes the record size.
     */
    static int[] DEFAULTS = new int[]{
        0x28, 0x8, 0x8, 0x10001, 0x0, 0x20,
        0xB89, 0xB89, 0x2, 0x2, 0xFFFFFF, 0x0
    };

    //auto predefined
    private int[] colorData = new int[]{
        0x19E, 0xFFFFFFFF,
        0x19F, 0xFFFFFFFF,
        0x1A0, 0x20000000,
        0xFFFFC1A1, 0x0,
        0x1a2, 0xFFFFFFFF,
        0x1a3, 0xFFFFFFFF,
        0x1a4, 0x20000000,
        0xFFFFC1A5, 0x0,
        0x1a6, 0xFFFFFFFF,
        0x1a7, 0xFFFFFFFF,
        0x1bf, 0x00600000
    };
    private byte[] pattern = new byte[17];
    private int[] colors = new int[8];
    private byte[] text;

    PatternDescribe(int[] data, ColorTable ct)
    {
        super(ct);
        this.properties = data;
    }

    public PatternDescribe(int[] ddata, byte[] patt, int[] colors, String name,
                           ColorTable ct)
    {
        super(ct);
        this.properties = ddata;
        this.pattern = patt;
        this.colors = colors;
        int strlength = name.length();
        char[] buf = new char[strlength];
        name.getChars(0, strlength, buf, 0);
        // Each char takes two bytes, low byte first. Two trailing zero bytes follow, so the name
        // "ab" gives 6 bytes.
        text = new byte[2 * strlength + 2];
        int index = 0;
        for (int i = 0; i < strlength; i++)
        {
            text[index++] = (byte) buf[i];
            text[index++] = (byte) (buf[i] >> 8);
        }
        // For example, a 17-byte pattern, 8 colours and the name "ab" give 8 + 17 + 4 * 20 + 6 =
        // 111 bytes written by _output, plus 6 * ddata.length + 6.
        blockSize = 6 * ddata.length + 6 + 8 + patt.length +
            4 * (DEFAULTS.length + colors.length) +
            text.length;

        length = blockSize + 8;
    }

    /**
      *重写父类的更新索引的方法
     */
    void updateColorIndx()
    {
        // The cast keeps only the low 16 bits. Only a positive result is remapped, and the mapped
        // index is then stored with the 0x8000000 flag kept.
        short index = (short) (properties[1] - 0x8000000);
        if (index > 0)
        {
            index = colorTable.updateColorIndex(index);
            properties[1] = 0x8000000 + index;
        }
        index = (short) (properties[3] - 0x8000000);
        if (index > 0)
        {
            index = colorTable.updateColorIndex(index);
            properties[3] = 0x8000000 + index;
        }
    }

    /**
     * Write content as xls format into the stream.
     *
     * @param out stream which received the data
     * @return always 0
     * @exception IOException while writing data into stream
     */
    int _output(RandomAccessStream out)
        throws IOException
    {
        writeInt(out, 0xF01F7A80);
        writeInt(out, 0x61);
        out.writeByteArray(pattern);
        for (int i = 0; i < DEFAULTS.length; i++)
            writeInt(out, DEFAULTS[i]);
        for (int i = 0; i < colors.length; i++)
            writeInt(out, colors[i]);
        out.writeByteArray(text);

        return 0;
    }

    /**
     * read from xls format stream.
     *
     * @param in stream from which xls data input.
     * @exception IOException
     */
    void _input(RandomAccessStream in)
        throws IOException
    {
        readInt(in);
        readInt(in);
        // The pattern is a fixed 17 bytes, matching the default array. The two ints before it are
        // the two words _output writes first.
        pattern = in.readByteArray(17);
        for (int i = 0; i < 12; i++)
            readInt(in);
        for (int i = 0; i < 8; i++)
            colors[i] = readInt(in);
        // The name is whatever is left of blockSize after 285 bytes, so blockSize must be at
        // least 285.
        text = in.readByteArray(blockSize - 285);
    }
}
