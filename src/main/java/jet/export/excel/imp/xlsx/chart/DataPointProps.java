/*
 * Collects the marker, fill, border and shadow of a single series point and writes them as one
 * c:dPt element keyed by the point's index. Any of the four may be null, and those that are null
 * are left out of the output.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

/**
 * The look of one point of a series, c:dPt: its marker, fill, border and shadow.
 */
public class DataPointProps {

    private Marker marker;
    private FillStyle fill;
    private LineStyle border;
    private Shadow shadow;

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setFill(FillStyle fill) {
        this.fill = fill;
    }

    public void setBorder(LineStyle border) {
        this.border = border;
    }

    public void setShadow(Shadow shadow) {
        this.shadow = shadow;
    }

    void write(XMLStreamWriter writer, NoneRelsPart part, Integer index) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "dPt", Axis.C);
            // idx comes first in c:dPt, before the marker and the shape properties, as the chart
            // schema orders them.
            Axis.writeVal(writer, "idx", String.valueOf(index));
            if (marker != null)
                marker.write(writer, part);
            // c:spPr is opened only when at least one of fill, border or shadow exists, so a point
            // with only a marker gets no empty shape properties.
            if (fill != null || border != null || shadow != null) {
                writer.writeStartElement("c", "spPr", Axis.C);
                if (fill != null)
                    fill.write(writer, part);
                if (border != null)
                    border.write(writer, part);
                if (shadow != null)
                    shadow.write(writer, part);
                writer.writeEndElement();
            }
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
