package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.api.WindowsOptions;

import util.RandomAccessStream;

/**
 * Window2 represents the Window2 BIFF record.
 */
class Window2 extends Biff implements WindowsOptions{
    /**
     * Flag set if the window displays the cell formulas.
     */
    public static final int DSPFMLA = 0x0001;
    /**
     * Flag set if the window displays the grid lines.
     */
    public static final int DSPGRID = 0x0002;
    /**
     * Flag set if the window displays the row and column headers.
     */
    public static final int DSPRWCOL = 0x0004;
    /**
     * Flag set if the panes are frozen at row and/or column.
     */
    public static final int FROZEN = 0x0008;
    /**
     * Flag set if the window displays the zeroes as values.
     */
    public static final int DSPZEROS = 0x0010;
    /**
     * Flag set if the window includes the default row/column headers.
     */
    public static final int DEFAULTHDR = 0x0020;
    /**
     * Flag set if the window displays right-to-left.
     */
    public static final int ARABIC = 0x0040;
    /**
     * Flag set if the worksheet displays the row and column group
     * levels and group symbols.
     */
    public static final int DSPGUTS = 0x0080;
    /**
     * Flag set if the panes are frozen with no split.
     */
    public static final int FROZENNOSPLIT = 0x0100;
    /**
     * Flag set if the sheet is selected.
     */
    public static final int SELECTED = 0x0200;
    /**
     * Flag set if the sheet is displayed in page-preview mode.
     */
    public static final int PAGED = 0x0400;
    /**
     * Flag set if the sheet is displayed in galley-proof mode.
     */
    public static final int SLV = 0x0800;

    short options;
    short firstColumn;
    short firstRow;
    short scrollRow = 0;
    short scrollColumn = 0;
    int gridColorIndex;
    private ColorTable colorTable;
    private int zoomValue;
    private Pane pane;

    /**
     * The constructor for Window2 record.
     */
    private Window2() {
        // Body is three shorts, an int, two shorts and an int, 18 bytes.
        length = 18;
        // Grid, headers, zeros, default header and outline symbols start on; everything else
        // starts off.
        options = (DSPGRID | DSPRWCOL | DSPZEROS | DEFAULTHDR | DSPGUTS);
        this.firstColumn = 0;
        this.firstRow = 0;
        // 64 is the value output leaves unmapped when the color table needs updating.
        gridColorIndex = 64;
    }

    /**
     * The only public way in; output and setGridLineColor dereference colorTable, so it must not
     * be null.
     */
    Window2(ColorTable colorTable) {
        this();
        this.colorTable = colorTable;
    }

    /**
     * Returns the opcode for this kind of record.
     */
    public final int opcode() {
        return 574;
    }

    /**
     * output() method calls super.output() and then writes the
     * fields of this record to the output stream.
     */
    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        // The remapped index replaces the stored one.
        if (colorTable.needUpdateIndex() && gridColorIndex != 64) {
            gridColorIndex = colorTable.updateColorIndex((short) gridColorIndex);
        }
        writeShort(out, options);
        writeShort(out, firstColumn);
        writeShort(out, firstRow);
        // Written as 4 bytes even though options and positions are shorts.
        writeInt(out, gridColorIndex);
        writeShort(out, scrollRow);
        writeShort(out, scrollColumn);
        // Four zero bytes keep the body at 18; input reads and discards them.
        writeInt(out, 0); // unknown
        return length + 4;
    }

    /**
     * Reads the fields of the Window2 record.
     */
    public void input(RandomAccessStream in) throws IOException {
        options = readShort(in);
        firstColumn = readShort(in);
        firstRow = readShort(in);
        gridColorIndex = readInt(in);
        scrollRow = readShort(in);
        scrollColumn = readShort(in);
        readInt(in); //unknown
    }

    /**
     * setDspFmla() method marks the window to display the cell
     * formulas.
     */
    public void setDspFmla(boolean value) {
        options = (short) (value ? options | DSPFMLA : options & (~DSPFMLA));
    }

    /**
     * setFrozen() method specifies whether or not to freeze the panes
     * at row and/or column.
     *
     * @param value    <b>true</b> to freeze panes.
     *                 <b>false</b> not to freeze panes.
     */
    private void setFrozen(boolean value) {
        this.options = (short) (value ? options | FROZEN : options & (~FROZEN));
    }

    /**
     * setDspZeros() method marks the window to display the
     * zeroes as values.
     */
    public void setDspZeros(boolean value) {
        options = (short) (value ? options | DSPZEROS : options & (~DSPZEROS));
    }

    /**
     * setDefaultHdr() method marks the window to include the default
     * row/column headers.
     */
    void setDefaultHdr(boolean value) {
        options = (short) (value ? options | DEFAULTHDR : options & (~DEFAULTHDR));
    }

    /**
     * setArabic() method marks the window to display right-to-left.
     */
    public void setArabic(boolean value) {
        options = (short) (value ? options | ARABIC : options & (~ARABIC));
    }

    /**
     * setDspGuts() method marks the work sheet to display
     * the row and column group levels and group symbols.
     */
    public void setDspGuts(boolean value) {
        options = (short) (value ? options | DSPGUTS : options & (~DSPGUTS));
    }

    /**
     * Sets or clears the frozen-no-split flag; setting it also
     * freezes the panes.
     * @param value    <b>true</b> to freeze panes with no split.
     *                 <b>false</b> to clear the no-split flag.
     */
    private void setFrozenNoSplit(boolean value) {
        // Clearing leaves FROZEN set; callers clear it separately.
        if (value) {
            setFrozen(true);
            options |= FROZENNOSPLIT;
        } else {
            options &= ~FROZENNOSPLIT;
        }
    }

    /**
     * setSelected() method marks the work sheet as being selected
     *  currently.
     */
    public void setSelected(boolean value) {
        options = (short) (value ? options | SELECTED : options & (~SELECTED));
        // Selecting a sheet also turns page-preview on, and deselecting turns it off.
        setPaged(value);
    }

    /**
     * Marks the work sheet as being displayed
     * in page-preview mode.
     */
    private void setPaged(boolean value) {
        options = (short) (value ? options | PAGED : options & (~PAGED));
    }

    /**
     * setSLV() method marks the work sheet as being displayed
     * in galley-proof mode.
     */
    public void setSLV(boolean value) {
        options = (short) (value ? options | SLV : options & (~SLV));
    }

    /**
     * Returns true if the window displays the cell formulas.
     */
    public boolean getDspFmla() {
        return ((options & DSPFMLA) == DSPFMLA);
    }

    /**
     * Returns true if the window displays the grid lines.
     */
    public boolean getDspGrid() {
        return ((options & DSPGRID) == DSPGRID);
    }

    /**
     * Returns true if the window displays the row and column headers.
     */
    public boolean getDspRwColw() {
        return ((options & DSPRWCOL) == DSPRWCOL);
    }

    /**
     * Returns true if the panes are frozen at row and/or column.
     */
    public boolean getFrozen() {
        return ((options & FROZEN) == FROZEN);
    }

    /**
     * Returns true if the window displays the zeroes as values.
     */
    public boolean getDspZeros() {
        return ((options & DSPZEROS) == DSPZEROS);
    }

    /**
     * Returns true if the window includes the default row/column headers.
     */
    public boolean getDefaultHdr() {
        return ((options & DEFAULTHDR) == DEFAULTHDR);
    }

    /**
     * Returns true if the window displays right-to-left.
     */
    public boolean getArabic() {
        return ((options & ARABIC) == ARABIC);
    }

    /**
     * Returns true if the sheet displays the row and column group
     * levels and group symbols.
     */
    public boolean getDspGuts() {
        return ((options & DSPGUTS) == DSPGUTS);
    }

    /**
     * Returns true if the panes are frozen with no split.
     */
    public boolean getFrozenNoSplit() {
        return ((options & FROZENNOSPLIT) == FROZENNOSPLIT);
    }

    /**
     * Returns true if the sheet is selected.
     */
    public boolean getSelected() {
        return ((options & SELECTED) == SELECTED);
    }

    /**
     * Returns true if the sheet is displayed in page-preview mode.
     */
    public boolean getPaged() {
        return ((options & PAGED) == PAGED);
    }

    /**
     * Returns true if the sheet is displayed in galley-proof mode.
     */
    public boolean getSLV() {
        return ((options & SLV) == SLV);
    }

    /**
     * Sets the view zoom value.
     */
    public void setZoomValue(int zoomValue) {
        // Stored only; output does not write it.
        this.zoomValue = zoomValue;
    }

    /**
     * Returns the view zoom value.
     */
    public int getZoomValue() {
        return zoomValue;
    }

    /**
     * Sets info about whether or not to freeze the panes
     * at row and/or column.
     */
    public void setFreezePane(int nCol, int nRow, int nLeftCol, int nTopRow) {
        // Rows of 65535 or more, columns of 255 or more, or any negative value unfreeze and drop
        // the pane.
        if ((nRow >= 65535) || (nCol >= 255) || (nCol < 0) || (nRow < 0)) {
            setFrozen(false);
            setFrozenNoSplit(false);
            pane = null;
        } else {
            setFrozen(true);
            setFrozenNoSplit(true);
            // Stored as the distance from the top visible row to the split, e.g. split row 5 with
            // top row 2 gives 3.
            firstRow = (short) (nRow - nTopRow);
            firstColumn = (short) (nCol - nLeftCol);
            // When the top row lies beyond the split, the distance would be negative, so the pane
            // starts at the split row instead.
            if (firstRow < 0) {
                firstRow = 0;
                nTopRow = nRow;
            }
            if (firstColumn < 0) {
                firstColumn = 0;
                nLeftCol = nCol;
            }
            // Arguments run top row, left column, split row, split column.
            pane = new Pane(nTopRow, nLeftCol, nRow, nCol);
        }
    }

    /**
     * Returns the frozen pane, or null if the panes are not frozen.
     */
    Pane getPane() {
        // Null until a freeze inside the limits is set, and after one outside them.
        return pane;
    }

    /**
     * Sets the color of grid lines.
     */
    public void setGridLineColor(Color gridColor) {
        // A custom grid color requires the default-header flag off.
        setDefaultHdr(false);
        gridColorIndex = colorTable.addColor(gridColor);
    }

    /**
     * Sets whether or not to show grid lines.
     */
    public void setIsShowGridLine(boolean b) {
        options = (short) (b ? options | DSPGRID : options & (~DSPGRID));
    }

    /**
     * Sets whether or not to show row and column headings.
     */
    public void setIsShowRowColHeading(boolean b) {
        options = (short) (b ? options | DSPRWCOL : options & (~DSPRWCOL));
    }
}
