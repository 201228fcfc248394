/*
 * Stores an xlsx formula cell: the formula without a leading = and the double it last gave.
 * writeValue emits an f element followed by a v element. dumpValue, loadValue and skip all handle
 * the same UTF string and then the same double, in that order, through the temp stream.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FormulaCell;

/**
 * A cell holding a formula, written without its leading "=", with the value it last gave.
 */
public class FormulaCellImp extends Cell implements FormulaCell
{

    private String formula = "";
    private double value;

    public FormulaCellImp(int rowNum, short colNum)
    {
        super(rowNum, colNum);
    }

    void setFormula(String formula)
    {
        if (formula == null)
            formula = "";
        // Only one = is dropped, so "=SUM(A1:A3)" is stored as "SUM(A1:A3)" and "==1" is kept as
        // "=1".
        this.formula = formula.startsWith("=") ? formula.substring(1) : formula;
    }

    @Override
    public void setValue(double value)
    {
        this.value = value;
    }

    @Override
    void writeValue(XMLStreamWriter writer) throws XMLStreamException
    {
        writer.writeStartElement("f");
        writer.writeCharacters(formula);
        writer.writeEndElement();
        writer.writeStartElement("v");
        writer.writeCharacters(NumberCellImp.toXmlNumber(value));
        writer.writeEndElement();
    }

    @Override
    void dumpValue(DataOutput dos) throws IOException
    {
        // writeUTF throws when the encoded formula exceeds 65535 bytes, so a formula that long
        // cannot be dumped.
        dos.writeUTF(formula);
        dos.writeDouble(value);
    }

    @Override
    void loadValue(DataInput dis) throws IOException
    {
        formula = dis.readUTF();
        value = dis.readDouble();
    }

    /**
     * Must match case 3 in InnerRow's load() and skip().
     */
    @Override
    public byte getCellType()
    {
        return 3;
    }

    static void skip(DataInput dis) throws IOException
    {
        dis.readUTF();
        dis.readDouble();
        Cell.skip(dis);
    }
}
