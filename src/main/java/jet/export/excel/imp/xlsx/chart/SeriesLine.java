package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The marker and the smoothing of a series drawn as a line with markers, a LineSeries or a
 * ScatterSeries. Smoothing is written only once set.
 */
class SeriesLine {

    Marker marker;
    private boolean smooth;
    boolean smoothSet;

    void setSmooth(boolean smooth) {
        this.smooth = smooth;
        smoothSet = true;
    }

    /**
     * The marker of the series (a negative index) or of one of its points.
     */
    void setMark(Series series, int pointIndex, MarkInfo mark) {
        if (pointIndex < 0)
            marker = (Marker) mark;
        else
            series.getDataPointProps(pointIndex).setMarker((Marker) mark);
    }

    void writeMarker(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException {
        try {
            if (marker != null)
                marker.write(writer, container);
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    void writeSmooth(XMLStreamWriter writer) throws XlsxDocumentException {
        try {
            if (smoothSet)
                Axis.writeVal(writer, "smooth", smooth ? "1" : "0");
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
