/*
 * Holds one table cell: its grid position, spans, TOC anchor and record index. Record lookups go
 * from the cell to its parent DSTableRow, then to that row's DSTableObject, which asks its data
 * stream. Reading accepts an older int-based layout and a newer compact layout chosen by the
 * stream version. Writing always produces the compact layout, and propLength must agree with it
 * byte for byte.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.VersionControlable;

/**
 * The cell in the table.
 */

public class DSTableCell extends DSContainer {
    /**
     * An anchor is this prefix followed by the decimal TOC index, e.g. index 3 gives TabelAnchor3.
     * getTocIndex reverses this.
     */
    public static final String TOC_ANCHOR_PREFIX = "TabelAnchor";
    int gridX;
    int gridY;
    int colSpan;
    int rowSpan;
    String tocAnchor;

    /**
     * Index of this cell's record in the table's stream. -1 makes getRecord return null.
     */
    int recordIdx = 0;
    /**
     * Held only in memory: it is not serialized and dup does not copy it.
     */
    private boolean finished = false;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean b) {
        finished = b;
    }

    public JRecord getRecord() {
        if (recordIdx == -1) {
            return null;
        }
        // Assumes the cell sits in a DSTableRow whose parent is a DSTableObject. Any other parent
        // throws ClassCastException.
        DSTableRow row = (DSTableRow) getParent();
        DSTableObject tbl = (DSTableObject) row.getParent();
        return tbl.getRecord(this.recordIdx);
    }

    public Record getSynRecord() {
        // Unlike getRecord, -1 is not checked here; the index goes straight to the table.
        DSTableRow row = (DSTableRow) getParent();
        DSTableObject tbl = (DSTableObject) row.getParent();
        return tbl.getSynRecord(this.recordIdx);
    }

    public Record getSynRecord2() {
        DSTableRow row = (DSTableRow) getParent();
        DSTableObject tbl = (DSTableObject) row.getParent();
        return tbl.getSynRecord2(this.recordIdx);
    }

    public int getRecordIdx() {
        return this.recordIdx;
    }

    /**
     * getColSpan
     *
     * @return int
     */
    public int getColSpan() {
        return colSpan;
    }

    /**
     * setColSpan
     *
     * @param colSpan int
     */
    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    /**
     * getRowSpan
     *
     * @return int
     */
    public int getRowSpan() {
        return rowSpan;
    }

    /**
     * setRowSpan
     *
     * @param rowSpan int
     */
    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /**
     * getGridX
     *
     * @return int
     */
    public int getGridX() {
        return gridX;
    }

    /**
     * setGridX
     *
     * @param gridX int
     */
    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    /**
     * getGridY
     *
     * @return int
     */
    public int getGridY() {
        return gridY;
    }

    /**
     * setGridY
     *
     * @param gridY int
     */
    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    /**
     * getTocAnchor
     *
     * @return String
     */
    public String getTocAnchor() {
        return tocAnchor;
    }

    /**
     * setTocAnchor
     *
     * @param tocAnchor String
     */
    public void setTocAnchor(String tocAnchor) {
        this.tocAnchor = tocAnchor;
    }

    public void setRecordIdx(int idx) {
        this.recordIdx = idx;
    }

    /**
     * readProperties
     *
     * @param dataInput DataInput
     * @param stream    DSDataStreamable
     */
    protected void readProperties(DataInput dataInput, DSDataStreamable stream)
            throws IOException, JRStopEngineException {
        super.readProperties(dataInput, stream);

        // Without a versioned input, nothing beyond the container's properties is read.
        if (dataInput instanceof VersionControlable) {
            int version = ((VersionControlable) dataInput).getVersion();
            // Version 0 counts as newest throughout. A nonzero version below 262176 uses the old
            // layout, with 4-byte ints for grid values plus a TOC index.
            if (version < 262176 && version != 0) {

                gridX = dataInput.readInt();
                gridY = dataInput.readInt();
                if (version >= 262160 || version == 0) {
                    colSpan = dataInput.readInt();
                }

                int tocIndex = dataInput.readInt();
                // A negative TOC index leaves tocAnchor null, and 5 becomes TabelAnchor5.
                if (tocIndex >= 0) {
                    this.tocAnchor = DSTableCell.getTocAnchor(tocIndex);
                }

            } else {
                gridX = dataInput.readShort();
                gridY = dataInput.readShort();

                // A true flag stands for colSpan 1 and saves the 2-byte short.
                boolean isColSpanSingle = dataInput.readBoolean();
                if (isColSpanSingle) {
                    colSpan = 1;
                } else {
                    colSpan = dataInput.readShort();
                }
            }

            // Older streams lack rowSpan and recordIdx, which then keep their defaults of 0.
            if (version >= 262400 || version == 0) {
                rowSpan = dataInput.readShort();
            }

            if (version >= 262656 || version == 0) {
                recordIdx = dataInput.readInt();
            }
        }
    }

    /**
     * writeProperties
     *
     * @param dataOutput DataOutput
     */

    protected void writeProperties(DataOutput dataOutput) throws IOException {
        super.writeProperties(dataOutput);

        // Always writes the newer layout with 16-bit shorts, so grid values and spans must fit in
        // 16 bits. tocAnchor is not written.
        dataOutput.writeShort(gridX);
        dataOutput.writeShort(gridY);

        if (colSpan == 1) {
            dataOutput.writeBoolean(true);
        } else {
            dataOutput.writeBoolean(false);
            dataOutput.writeShort(colSpan);
        }

        dataOutput.writeShort(rowSpan);

        dataOutput.writeInt(recordIdx);
    }

    /**
     * propLength
     *
     * @return int
     */
    protected int propLength() {
        int length = super.propLength();

        // Three 2-byte shorts cover gridX, gridY and rowSpan. The colSpan flag adds 1 byte, plus 2
        // more unless colSpan is 1, and recordIdx adds 4. So colSpan 2 adds 13 bytes and colSpan 1
        // adds 11.
        length += 2 * 3;

        if (colSpan == 1) {
            length += 1;
        } else {
            length += 1 + 2;
        }

        length += 4;
        return length;
    }

    public static final int getTocIndex(String tocAnchor) {
        // Input must be the prefix followed by an int, e.g. TabelAnchor12 gives 12. Otherwise
        // substring or parseInt throws.
        return Integer.parseInt(tocAnchor.substring(TOC_ANCHOR_PREFIX.length()));
    }

    public static final String getTocAnchor(int tocIndex) {
        return TOC_ANCHOR_PREFIX + tocIndex;
    }


    /**
     * copyObject
     *
     * @return Object
     */
    public Object copyObject() {
        return dup(new DSTableCell());
    }

    public DSTableCell dup(DSTableCell cell) {
        super.dup(cell);

        cell.setGridX(getGridX());
        cell.setGridY(getGridY());
        cell.setColSpan(getColSpan());
        cell.setRowSpan(getRowSpan());
        cell.setRecordIdx(getRecordIdx());

        // The copy shares the same anchor string or null, and its finished flag stays false.
        if (tocAnchor == null) {
            cell.tocAnchor = null;
        } else {
            cell.tocAnchor = tocAnchor;
        }

        return cell;
    }

}
