package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A trend line of a series, c:trendline, of a type such as "linear", "exp" or "movingAvg".
 */
public class Trendline {

    private String type = "linear";

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "trendline", Axis.C);
            Axis.writeVal(writer, "trendlineType", type);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
