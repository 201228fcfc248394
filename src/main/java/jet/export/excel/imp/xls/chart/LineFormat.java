/*
 * Describes how a chart line is drawn: an RGB color, a dash pattern, a weight, option flags and a
 * color-table index. The Color constructor registers the color with the shared ColorTable and maps
 * a numeric width to one of four weights, and output remaps the index through that table when the
 * table reports pending updates.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class LineFormat extends Biff {
    public final static short AUTOFORMAT = 1;
    public final static short DRAWTICK = 4;

    public final static short PATTERN_SOLID = 0x0000;
    public final static short PATTERN_DASH = 0x0001;
    public final static short PATTERN_DOT = 0x0002;
    public final static short PATTERN_DASH_DOT = 0x0003;
    public final static short PATTERN_DASHDOT_DOT = 0x0004;
    public final static short PATTERN_NONE = 0x0005;
    public final static short PATTERN_DARKGRAYPATTERN = 0x0006;
    public final static short PATTERN_MEDIUMGRAYPATTERN = 0x0007;
    public final static short PATTERN_LIGHTGRAYPATTERN = 0x0008;

    /**
     * HAIRLINE is -1, so weight holds signed values.
     */
    public final static short WEIGHT_HAIRLINE = -1;
    public final static short WEIGHT_NARROW = 0;
    public final static short WEIGHT_MEDIUM = 1;
    public final static short WEIGHT_WIDE = 2;


    short pattern;
    short weight;
    short flags;
    short colorIndex;
    int colorRgb;
    private ColorTable colorTable;

    public LineFormat(ColorTable colorTable) {
        // Body size is 12 bytes: one int and four shorts.
        length = 12;
        this.colorTable = colorTable;
    }

    public void setColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setColorRgb(int colorRgb) {
        this.colorRgb = colorRgb;
    }

    public LineFormat(int colorRgb, short pattern, short weight, short flags, short colorIndex,
                      ColorTable colorT) {
        this(colorT);
        this.colorRgb = colorRgb;
        this.pattern = pattern;
        this.weight = weight;
        this.flags = flags;
        this.colorIndex = colorIndex;
    }

    public LineFormat(Color color, byte pattern, int width, ColorTable colorT) {
        this(colorT);
        colorRgb = colorT.getColorRGB(color);
        this.pattern = pattern;
        colorIndex = colorT.addColor(color);
        // Widths below 10 give hairline, 10 to 19 narrow, 20 to 35 medium, and above 35 wide; a
        // width of 25 gives medium.
        weight = width < 20 ? (width < 10 ? WEIGHT_HAIRLINE : WEIGHT_NARROW) :
                 (width > 35 ? WEIGHT_WIDE : WEIGHT_MEDIUM);
    }

    public final int opcode() {
        return 4103;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        if (colorTable.needUpdateIndex()) {
            // Index 0 is remapped here as well, unlike in AreaFormat, which skips it; negative
            // indices are left unchanged.
            if (colorIndex >= 0) {
                colorIndex = colorTable.updateColorIndex(colorIndex);
            }
        }

        // An RGB of -1 is written as 0, and the field itself is changed to 0.
        if (colorRgb == -1) {
            colorRgb = 0;
        }

        writeInt(writer, colorRgb);
        writeShort(writer, pattern);
        writeShort(writer, weight);
        writeShort(writer, flags);
        writeShort(writer, colorIndex);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        // Fields are read in the order that output writes them, with the RGB first.
        colorRgb = readInt(reader);
        pattern = readShort(reader);
        weight = readShort(reader);
        flags = readShort(reader);
        colorIndex = readShort(reader);
    }

    public void setPattern(short pattern) {
        this.pattern = pattern;
    }

    public short getPattern() {
        return pattern;
    }

    public void setWeight(short weight) {
        this.weight = weight;
    }

    public short getWeight() {
        return weight;
    }

    public boolean isAutoFormat() {
        // Flag bits are 1 for auto format, 4 for draw tick and 8 for auto color; each test checks
        // only its own bit.
        return (flags & AUTOFORMAT) == 1;
    }

    public boolean isDrawTick() {
        return (flags & DRAWTICK) == 4;
    }

    public void setDrawTick(boolean drawTick) {
        flags = (short) (drawTick ? flags | DRAWTICK : flags & ~DRAWTICK);
    }

    public void setAutoColor(boolean autoColor) {
        // Bit 0x0008 has no named constant and no matching getter.
        flags = (short) (autoColor ? (flags | 0x0008) : (flags & ~0x0008));
    }
}
