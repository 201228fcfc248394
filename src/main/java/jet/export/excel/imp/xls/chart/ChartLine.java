/*
 * Stores which kind of connecting line a chart draws, one of the four type constants, as a 2-byte
 * body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ChartLine extends Biff {
    public final static short DROPLINE = 0x0000;
    public final static short HILOLINE = 0x0001;
    public final static short SERIESLINE = 0x0002;
    public final static short LEADERLINE = 0x0003;
    short lineType;

    public ChartLine() {
        length = 2;
    }

    public ChartLine(short lineType) {
        this.lineType = lineType;
        length = 2;
    }

    public final int opcode() {
        return 4124;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        // The single short is the whole body, so the returned count is 2 + 4 = 6.
        writeShort(writer, lineType);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        lineType = readShort(reader);
    }

    /**
     * getId and setId read and write lineType directly, with no check against the four constants.
     */
    public short getId() {
        return lineType;
    }

    public void setId(short id) {
        lineType = id;
    }
}
