/*
 * A record carrying four shorts: the row and column gutter widths and the row and column outline
 * level counts, written and read in that order. Only the four-argument constructor sets length, to
 * the 8 bytes these fields take; the no-argument one leaves the fields for input to fill.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Guts extends Biff{
    public Guts() {
    }

    public Guts(short rowGutterWidth, short colGutterWidth,
                short rowLevelCount, short colLevelCount) {
        length = 8;
        this.rowGutterWidth = rowGutterWidth;
        this.colGutterWidth = colGutterWidth;
        this.rowLevelCount = rowLevelCount;
        this.colLevelCount = colLevelCount;
    }



    public final int opcode() {
        return 0x80;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras,rowGutterWidth);
        writeShort(ras,colGutterWidth);
        writeShort(ras,rowLevelCount);
        writeShort(ras,colLevelCount);
        return length+4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        rowGutterWidth = readShort(ras);
        colGutterWidth = readShort(ras);
        rowLevelCount = readShort(ras);
        colLevelCount = readShort(ras);
    }


    short rowGutterWidth;
    short colGutterWidth;
    short rowLevelCount;
    short colLevelCount;
}
