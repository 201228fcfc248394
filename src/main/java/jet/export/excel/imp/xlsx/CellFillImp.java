package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.CellFill;

/**
 * A cell fill of the styles part; fills that are equal share one entry there.
 */
public abstract class CellFillImp implements CellFill
{

    /**
     * Writes the fill element.
     */
    abstract void write(XMLStreamWriter writer) throws XlsxDocumentException;
}
