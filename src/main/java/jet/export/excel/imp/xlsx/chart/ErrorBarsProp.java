package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The error bars of a series, c:errBars: drawn both ways, of a value type such as "stdErr",
 * "stdDev" or "percentage".
 */
public class ErrorBarsProp {

    private String valueType = "stdErr";

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "errBars", Axis.C);
            Axis.writeVal(writer, "errBarType", "both");
            Axis.writeVal(writer, "errValType", valueType);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
