/*
 * Writes both walls of a 3-D chart from one set of fill, border and shadow settings.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The walls of a 3-D chart: the side wall and the back wall look alike.
 */
public class WallProps extends RectProps implements ChartWallInfo {

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "sideWall", Axis.C);
            writeShapeProps(writer, part);
            writer.writeEndElement();
            writer.writeStartElement("c", "backWall", Axis.C);
            // The same settings are written a second time, so the back wall matches the side wall;
            // with nothing set, both elements stay empty.
            writeShapeProps(writer, part);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
