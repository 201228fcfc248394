/*
 * Writes the floor of a 3-D chart as a c:floor element that holds only the shape properties
 * inherited from RectProps.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The floor of a 3-D chart, c:floor.
 */
public class FloorProps extends RectProps implements ChartFloorInfo {

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "floor", Axis.C);
            writeShapeProps(writer, part);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            // Writer failures surface as XlsxDocumentException, like the other chart part writers.
            throw new XlsxDocumentException(e);
        }
    }
}
