package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Window1 represents the Window1 BIFF record.
 */
class Window1 extends Biff {
    /**
     * Flag set if the window is hidden.
     */
    public static final int HIDDEN = 0x0001;
    /**
     * Flag set if the window is iconic.
     */
    public static final int ICONIC = 0x0002;
    /**
     * Flag set if the window displays the horizontal scrollbar.
     */
    public static final int DSPHSCROLL = 0x0008;
    /**
     * Flag set if the window displays the vertical scrollbar.
     */
    public static final int DSPVSCROLL = 0x0010;
    /**
     * Flag set if the workbook tabs appear at the bottom of the window.
     */
    public static final int BOTADORNMENT = 0x0020;
    short xWindow;
    short yWindow;
    short width;
    short height;
    short flags;
    short activeTab;
    short firstTab;
    short selectedTabs;
    short tabRatio;

    /**
     * The constructor for Window1 record.
     */
    public Window1(short xWindow,
                   short yWindow,
                   short width,
                   short height,
                   short flags,
                   short activeTab,
                   short firstTab,
                   short selectedTabs,
                   short tabRatio) {
        // Nine shorts make the 18-byte body, written in constructor order by output.
        length = 18;
        this.xWindow = xWindow;
        this.yWindow = yWindow;
        this.width = width;
        this.height = height;
        this.flags = flags;
        this.activeTab = activeTab;
        this.firstTab = firstTab;
        this.selectedTabs = selectedTabs;
        this.tabRatio = tabRatio;
    }

    /**
     * Returns the opcode for this kind of record.
     */
    public final int opcode() {
        return 61;
    }

    /**
     * output() method calls super.output() and then writes the
     * fields of this record to the output stream.
     */
    public int output(RandomAccessStream out) throws IOException {
        // The body must stay in this field order and total 18 bytes to match length; the result
        // adds the 4-byte record header.
        super.output(out);
        writeShort(out, xWindow);
        writeShort(out, yWindow);
        writeShort(out, width);
        writeShort(out, height);
        writeShort(out, flags);
        writeShort(out, activeTab);
        writeShort(out, firstTab);
        writeShort(out, selectedTabs);
        writeShort(out, tabRatio);
        return length + 4;
    }

    /**
     * setHidden() method marks the window as hidden.
     */
    public void setHidden(boolean value) {
        // Clearing masks off only this bit and keeps the others; the int result is cast back to
        // short, which the masks below 0x0040 survive unchanged.
        flags = (short) (value ? flags | HIDDEN : flags & (~HIDDEN));
    }

    /**
     * setIcon() method marks the window as iconic.
     */
    public void setIcon(boolean value) {
        flags = (short) (value ? flags | ICONIC : flags & (~ICONIC));
    }

    /**
     * setDspHScroll() method marks the window as displaying
     * the horizontal scroll bar.
     */
    public void setDspHScroll(boolean value) {
        flags = (short) (value ? flags | DSPHSCROLL : flags & (~DSPHSCROLL));
    }

    /**
     * setDspVScroll() method marks the window as displaying
     * the vertical scroll bar.
     */
    public void setDspVScroll(boolean value) {
        flags = (short) (value ? flags | DSPVSCROLL : flags & (~DSPVSCROLL));
    }

    /**
     * setBotAdorment() method marks the window as displaying
     * the workbook tabs at the bottom.
     */
    public void setBotAdorment(boolean value) {
        flags = (short) (value ? flags | BOTADORNMENT : flags & (~BOTADORNMENT));
    }

    /**
     * getHidden() method returns true if the window is hidden.
     */
    public boolean getHidden() {
        // Compares against the mask, so other bits set in flags do not affect the result.
        return ((flags & HIDDEN) == HIDDEN);
    }

    /**
     * getIcon() method returns true if the window is iconic.
     */
    public boolean getIcon() {
        return ((flags & ICONIC) == ICONIC);
    }

    /**
     * getDspHScroll() method returns true if the window displays
     * the horizontal scrollbar.
     */
    public boolean getDspHScroll() {
        return ((flags & DSPHSCROLL) == DSPHSCROLL);
    }

    /**
     * getDspVScroll() method returns true if the window displays
     * the vertical scrollbar.
     */
    public boolean getDspVScroll() {
        return ((flags & DSPVSCROLL) == DSPVSCROLL);
    }

    /**
     * getBotAdornment() method returns true if the workbook tabs
     * appear at the bottom of the window.
     */
    public boolean getBotAdornment() {
        return ((flags & BOTADORNMENT) == BOTADORNMENT);
    }
}
