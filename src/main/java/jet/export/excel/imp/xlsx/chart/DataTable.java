package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The data table shown under a chart, c:dTable, with its borders and legend keys.
 */
public class DataTable {

    void write(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("c", "dTable", Axis.C);
        Axis.writeVal(writer, "showHorzBorder", "1");
        Axis.writeVal(writer, "showVertBorder", "1");
        Axis.writeVal(writer, "showOutline", "1");
        Axis.writeVal(writer, "showKeys", "1");
        writer.writeEndElement();
    }
}
