package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.BlankCell;

/**
 * A cell with a style and no value.
 */
public class BlankCellImp extends Cell implements BlankCell
{

    public BlankCellImp(int rowNum, short colNum)
    {
        super(rowNum, colNum);
    }

    @Override
    void writeValue(XMLStreamWriter writer)
    {
    }

    @Override
    void dumpValue(DataOutput dos)
    {
    }

    @Override
    void loadValue(DataInput dis)
    {
    }

    /**
     * Must match case 0 in InnerRow's load() and skip().
     */
    @Override
    public byte getCellType()
    {
        return 0;
    }

    static void skip(DataInput dis) throws IOException
    {
        Cell.skip(dis);
    }
}
