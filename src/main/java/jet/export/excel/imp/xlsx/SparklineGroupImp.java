package jet.export.excel.imp.xlsx;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.SparklineGroup;

/**
 * A group of sparklines of one kind (line, column or stacked): each draws the cells of a data
 * range inside one cell. Written into the worksheet's x14 extension.
 */
public class SparklineGroupImp implements SparklineGroup {

    private static final String X14 = OPCPackage.NS_URI_OFFICE_SPREADSHEETML_2009_9;
    private static final String XM = OPCPackage.NS_URI_OFFICE_EXCEL_2006;

    private String type;
    private Vector sparklines = new Vector();

    void write(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("x14", "sparklineGroup", X14);
        if (!"line".equals(type))
            writer.writeAttribute("type", type);
        writer.writeStartElement("x14", "sparklines", X14);
        for (int i = 0; i < sparklines.size(); i++) {
            String[] s = (String[]) sparklines.get(i);
            writer.writeStartElement("x14", "sparkline", X14);
            writer.writeStartElement("xm", "f", XM);
            writer.writeCharacters(s[0]);
            writer.writeEndElement();
            writer.writeStartElement("xm", "sqref", XM);
            writer.writeCharacters(s[1]);
            writer.writeEndElement();
            writer.writeEndElement();
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }
}
