/*
 * Builds a number-format record: the format index as a short, then the text encoded through
 * BUnicode with the high-byte flag set, so the payload is the text length plus 2.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Format extends Biff {

    public Format( short i, String s ) {
        formatIndex = i;
        text = new BUnicode(s);
        text.setHighByte( true );
        length = text.getLength() + 2; // 2-fIndex
    }

    @Override
    public final int opcode() {
        return 0x41e;
    }

    @Override
    public int output( RandomAccessStream ras ) throws IOException {
        super.output( ras );
        writeShort( ras, formatIndex );
        text.output( ras, this );
        return length + 4;
    }

    @Override
    public void input( RandomAccessStream ras ) throws IOException {
    }

    short formatIndex;
    BUnicode text;
}
