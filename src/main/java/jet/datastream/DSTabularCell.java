/*
 * Holds a cell's row and column indexes, its spans and a record ID. Serialization writes these as
 * four ints and a writeUTF string after the container's properties. The gridCell vector is kept in
 * memory only.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * The cell in the table.
 */

public class DSTabularCell extends DSContainer {
    /**
     * Not serialized and not copied by dup.
     */
    Vector gridCell; // contains cells which formed this cell

    /**
     * All four indexes default to -1 until set or read from the stream.
     */
    int rowIndex = -1;
    int columnIndex = -1;
    int columnSpan = -1;
    int rowSpan = -1;
    /**
     * Written with writeUTF, so it must not be null when properties are written.
     */
    private String recID = "";
    public String getRecID() {
        return recID;
    }
    public void setRecID(String ID) {
        recID = ID;
    }

    /**
     * getGridCell
     *
     * @return Vector
     */
    public Vector getGridCell() {
        return gridCell;
    }

    /**
     * setGridCell
     *
     * @param gridCell Vector
     */
    public void setGridCell(Vector gridCell) {
        this.gridCell = gridCell;
    }

    /**
     * getColumnIndex
     *
     * @return int
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * setColumnIndex
     *
     * @param columnIndex int
     */
    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * getColumnSpan
     *
     * @return int
     */
    public int getColumnSpan() {
        return columnSpan;
    }

    /**
     * setColumnSpan
     *
     * @param columnSpan int
     */
    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    /**
     * getRowIndex
     *
     * @return int
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * setRowIndex
     *
     * @param rowIndex int
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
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
     * readProperties
     *
     * @param dataInput DataInput
     * @param stream    DSDataStreamable
     */
    protected void readProperties(DataInput dataInput, DSDataStreamable stream)
            throws IOException, JRStopEngineException {
        super.readProperties(dataInput, stream);
        rowIndex = dataInput.readInt();
        columnIndex = dataInput.readInt();
        columnSpan = dataInput.readInt();
        rowSpan = dataInput.readInt();
        // Order must match writeProperties: row index, column index, column span, row span, then
        // recID.
        recID = dataInput.readUTF();
    }

    /**
     * writeProperties
     *
     * @param dataOutput DataOutput
     */
    protected void writeProperties(DataOutput dataOutput) throws IOException {
        super.writeProperties(dataOutput);
        dataOutput.writeInt(rowIndex);
        dataOutput.writeInt(columnIndex);
        dataOutput.writeInt(columnSpan);
        dataOutput.writeInt(rowSpan);
        dataOutput.writeUTF(recID);
    }

    /**
     * propLength
     *
     * @return int
     */
    protected int propLength() {
        int length = super.propLength();
        // Four 4-byte ints, the 2-byte length prefix that writeUTF adds, then the string bytes,
        // which UTFLength must count as writeUTF encodes them. A recID of A1 gives 16 + 2 + 2 =
        // 20.
        length += 4 * 4 + 2 + UTFLength(this.recID);
        return length;
    }

    /**
     * copyObject
     *
     * @return Object
     */
    public Object copyObject() {
        return dup(new DSTabularCell());
    }

    public DSTabularCell dup(DSTabularCell gridCell) {
        super.dup(gridCell);
        // Copies the record ID and all four indexes. gridCell is not copied, so the new cell's
        // stays null.
        gridCell.recID = this.recID;
        gridCell.rowIndex = this.rowIndex;
        gridCell.columnIndex = this.columnIndex;
        gridCell.columnSpan = this.columnSpan;
        gridCell.rowSpan = this.rowSpan;
        return gridCell;
    }
}
