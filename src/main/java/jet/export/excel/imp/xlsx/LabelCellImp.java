/*
 * Represents a text cell for the xlsx output. setValue keeps the string, cut to 32767 characters
 * with an error logged if longer. setSharedStringsTableIndex later swaps the string for its
 * shared-strings index. Only that index is dumped, loaded and written, as a t="s" cell whose v
 * element holds the index.
 */
package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.LabelCell;

public class LabelCellImp extends Cell implements LabelCell {

    /**
     * -1 until an index is assigned; until then dumpValue writes -1 and writeValue writes no
     * value.
     */
    protected int sharedStringsTableIndex = -1;

    private String text;

    public LabelCellImp(int rowNum, short colNum) {
        super(rowNum, colNum);
    }

    @Override
    void dumpValue(DataOutput dos) throws IOException {
        dos.writeInt(sharedStringsTableIndex);
    }

    @Override
    void loadValue(DataInput dis) throws IOException {
        this.sharedStringsTableIndex = dis.readInt();
    }

    @Override
    void writeValue(XMLStreamWriter writer) throws XMLStreamException {
        if (this.sharedStringsTableIndex >= 0) {
            writer.writeAttribute("t", "s");
            writer.writeStartElement("v");
            writer.writeCharacters(String.valueOf(this.sharedStringsTableIndex));
            writer.writeEndElement();
        }
    }

    @Override
    public void setValue(String value) {
        if (value != null && value.length() > 32767) {
            this.text = value.substring(0, 32767);
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, "Xlsx API: The characters count of cell ("
                        + this.getRow() + "," + this.getCol() + ") is "
                        + value.length()
                        + ". Only keep the previous 32767 characters.");
            }
        } else {
            this.text = value;
        }
    }

    Object getRuns() {
        return this.text;
    }

    /**
     * Clears the text, so getRuns returns null from then on.
     */
    void setSharedStringsTableIndex(int sharedStringIndex) {
        this.sharedStringsTableIndex = sharedStringIndex;
        this.text = null;
    }

    @Override
    public byte getCellType() {
        return 2;
    }

    /**
     * Reads past the four-byte index, then lets Cell.skip consume the remaining fields.
     */
    static void skip(DataInput dis) throws IOException {
        dis.readInt();
        Cell.skip(dis);
    }

}
