package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * ATTACHEDLABEL chart record (opcode 4108): what the data labels of a series or point show, as
 * flags: 0x1 the value, 0x2 the percent, 0x4 the category and the percent, 0x10 the category,
 * 0x20 the bubble size, 0x40 the series name.
 */
public class AttachedLabel extends Biff {

    short flags;

    public AttachedLabel() {
        length = 2;
    }

    public final int opcode() {
        return 4108;
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, flags);
        return length + 4;
    }

    public void input(RandomAccessStream ras) throws IOException {
        flags = readShort(ras);
    }

    private void set(int bit, boolean flag) {
        flags = (short) (flag ? flags | bit : flags & ~bit);
    }

    public void setShowValue(boolean flag) {
        set(0x1, flag);
    }

    public boolean isShowValue() {
        return (flags & 0x1) != 0;
    }

    public void setShowPercent(boolean flag) {
        set(0x2, flag);
    }

    public boolean isShowPercent() {
        return (flags & 0x2) != 0;
    }

    public void setShowLabPer(boolean flag) {
        set(0x4, flag);
    }

    public void setShowLabel(boolean flag) {
        set(0x10, flag);
    }

    public boolean isShowLabel() {
        return (flags & 0x10) != 0;
    }

    public void setShowBubbleSize(boolean flag) {
        set(0x20, flag);
    }

    public boolean isShowBubbleSize() {
        return (flags & 0x20) != 0;
    }

    public void setShowSeriesName(boolean flag) {
        set(0x40, flag);
    }

    /**
     * True when the labels show anything, so that the record is worth writing.
     */
    public boolean isNeed() {
        return flags != 0;
    }
}
