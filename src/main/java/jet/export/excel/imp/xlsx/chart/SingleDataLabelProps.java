/*
 * Writes the label of one data point as c:dLbl, with the index first and the shared label content
 * after it.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * The data label of one point, c:dLbl.
 */
public class SingleDataLabelProps extends DataLabelProps {

    void write(XMLStreamWriter writer, NoneRelsPart part, int index, byte[] labelPos) throws XMLStreamException {
        writer.writeStartElement("c", "dLbl", Axis.C);
        // The point index must come first in c:dLbl, before the content written by the shared
        // code.
        Axis.writeVal(writer, "idx", String.valueOf(index));
        writeContent(writer, part, labelPos);
        writer.writeEndElement();
    }
}
