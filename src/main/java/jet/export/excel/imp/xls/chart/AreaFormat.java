/*
 * Carries the fill settings for a chart area: foreground and background RGB values, a pattern,
 * option bits and the matching color-table indices. The Color constructor resolves each color
 * through the shared ColorTable, and just before writing, output remaps the stored indices through
 * that table when the table reports that they need updating.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class AreaFormat extends Biff {
    public final static short AUTOFORMAT = 1;
    public final static short SWAP = 0x0002;
    public final static short ROUND = 2;

    short pattern;
    short options;
    short foreIndex;
    short backIndex;
    int foreRgb;
    int backRgb;

    private ColorTable colorTable;

    public AreaFormat(ColorTable colorTable) {
        this.colorTable = colorTable;
        // Body size is 16 bytes: two ints, then four shorts, in the order output writes them.
        length = 16;
    }

    public AreaFormat(Color foreColor, Color backColor, short pattern, ColorTable colorT) {
        this(colorT);
        if (foreColor != null) {
            foreRgb = colorT.getColorRGB(foreColor);
            foreIndex = colorT.addColor(foreColor);
        }
        else {
            // A missing color is written with RGB 0, but black is still registered so that the
            // index points at a real table entry.
            foreRgb = 0;
            foreIndex = colorT.addColor(Color.black);
        }

        if (backColor != null) {
            backRgb = colorT.getColorRGB(backColor);
            backIndex = colorT.addColor(backColor);
        }
        else {
            backRgb = 0;
            backIndex = colorT.addColor(Color.black);
        }
        this.pattern = pattern;
    }

    public void setIsRound(boolean round) {
        // ROUND and SWAP are both 0x0002, so setIsRound(true) also makes isSwap return true.
        options = (short) (round ? (options | ROUND) : (options & ~ROUND));
    }

    public AreaFormat(int foreRgb, int backRgb, short pattern, short options, short foreIndex,
                      short backIndex, ColorTable colorT) {
        this(colorT);
        this.foreRgb = foreRgb;
        this.backRgb = backRgb;
        this.pattern = pattern;
        this.options = options;
        this.foreIndex = foreIndex;
        this.backIndex = backIndex;
    }

    public final int opcode() {
        return 4106;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);

        if (colorTable.needUpdateIndex()) {
            // Only positive indices are remapped, so an index of 0 is written unchanged. The
            // remapped value replaces the field, so later getIcvFore and getIcvBack calls return
            // it.
            if (foreIndex > 0) {
                foreIndex = colorTable.updateColorIndex(foreIndex);
            }

            if (backIndex > 0) {
                backIndex = colorTable.updateColorIndex(backIndex);
            }
        }

        // The RGB values go out before the indices, matching the read order in input.
        writeInt(writer, foreRgb);
        writeInt(writer, backRgb);
        writeShort(writer, pattern);
        writeShort(writer, options);
        writeShort(writer, foreIndex);
        writeShort(writer, backIndex);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        foreRgb = readInt(reader);
        backRgb = readInt(reader);
        pattern = readShort(reader);
        options = readShort(reader);
        foreIndex = readShort(reader);
        backIndex = readShort(reader);
    }

    public void setPattern(short pattern) {
        this.pattern = pattern;
    }

    public short getPattern() {
        return pattern;
    }

    public boolean isAutoFormat() {
        // Only bit 0 decides; the other option bits do not affect the result.
        return (options & AUTOFORMAT) == 1;
    }

    public void setAutoFormat(boolean autoFormat) {
        options = (short) (autoFormat ? (options | AUTOFORMAT) : (options & ~AUTOFORMAT));
    }

    public boolean isSwap() {
        return (options & SWAP) == 0x0002;
    }

    public int getIcvFore() {
        return foreIndex;
    }

    public int getIcvBack() {
        return backIndex;
    }
}
