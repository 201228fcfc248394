/*
 * Holds one double for a cell. writeValue puts it in the sheet XML as the text of a v element.
 * dumpValue and loadValue move it as eight raw bytes in the cell's binary record, and skip passes
 * over that record without keeping it.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.NumberCell;

/**
 * A cell holding a number, written as its shortest decimal form.
 */
public class NumberCellImp extends Cell implements NumberCell
{

    private double value;

    public NumberCellImp(int rowNum, short colNum)
    {
        super(rowNum, colNum);
    }

    @Override
    public void setValue(double value)
    {
        this.value = value;
    }

    @Override
    public double getValue()
    {
        return value;
    }

    @Override
    void writeValue(XMLStreamWriter writer) throws XMLStreamException
    {
        writer.writeStartElement("v");
        writer.writeCharacters(toXmlNumber(value));
        writer.writeEndElement();
    }

    /**
     * A number as the file writes it: 3 for 3.0, 0.5, 1.0E20 as 1.0E20.
     */
    static String toXmlNumber(double d)
    {
        // Whole numbers under 1e15 go through a long so no ".0" or exponent appears: 3.0 gives
        // "3", -0.0 gives "0", 2.5 gives "2.5". 1e20 fails the bound and prints as "1.0E20"; NaN
        // fails the equality and prints "NaN".
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return String.valueOf((long) d);
        return String.valueOf(d);
    }

    @Override
    void dumpValue(DataOutput dos) throws IOException
    {
        dos.writeDouble(value);
    }

    @Override
    void loadValue(DataInput dis) throws IOException
    {
        value = dis.readDouble();
    }

    /**
     * Must match case 1 in InnerRow's load() and skip().
     */
    @Override
    public byte getCellType()
    {
        return 1;
    }

    static void skip(DataInput dis) throws IOException
    {
        // Reads exactly the eight bytes dumpValue writes, so the stream stays aligned for
        // Cell.skip and the next record.
        dis.readDouble();
        Cell.skip(dis);
    }
}
