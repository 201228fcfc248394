/*
 * Stores an xlsx boolean cell: writeValue marks the cell with t="b" and a v of 1 or 0, while
 * dumpValue, loadValue and skip move the flag through the temp stream as a single boolean.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.BooleanCell;

/**
 * A cell holding TRUE or FALSE.
 */
public class BooleanCellImp extends Cell implements BooleanCell
{

    private boolean value;

    public BooleanCellImp(int rowNum, short colNum)
    {
        super(rowNum, colNum);
    }

    @Override
    public void setBooleanValue(boolean value)
    {
        this.value = value;
    }

    @Override
    void writeValue(XMLStreamWriter writer) throws XMLStreamException
    {
        // The t attribute belongs to the enclosing c element, so it has to be written before the v
        // child is opened.
        writer.writeAttribute("t", "b");
        writer.writeStartElement("v");
        writer.writeCharacters(value ? "1" : "0");
        writer.writeEndElement();
    }

    @Override
    void dumpValue(DataOutput dos) throws IOException
    {
        // One boolean is written here; loadValue reads it back and skip passes over it, so
        // changing its form breaks both.
        dos.writeBoolean(value);
    }

    @Override
    void loadValue(DataInput dis) throws IOException
    {
        value = dis.readBoolean();
    }

    /**
     * Must match case 4 in InnerRow's load() and skip().
     */
    @Override
    public byte getCellType()
    {
        return 4;
    }

    static void skip(DataInput dis) throws IOException
    {
        dis.readBoolean();
        Cell.skip(dis);
    }
}
