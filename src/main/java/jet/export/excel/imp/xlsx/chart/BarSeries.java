/*
 * Holds the per-series options of a bar or column chart, in flat or 3D form, and writes them as
 * DrawingML chart XML when the shared series writer calls its three hooks. The setters only record
 * values. The first hook writes the invert-if-negative flag, the second writes the trendlines and
 * error bars, and the third writes the 3D bar shape.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class BarSeries extends Series1V implements BarColumnTypeSeriesInfo, BarColumn3DTypeSeriesInfo
{
    /**
     * Trendlines are kept in the order they were added, which is also the order they are written.
     */
    private Vector trendlines;
    private ErrorBarsProp errorBars;
    private boolean invertIfNegative = false;
    /**
     * Tracks whether setInvertIfNegative was called, so a series that never set the flag writes no
     * invertIfNegative element at all rather than a default value.
     */
    private boolean invertIfNegativeSet = false;
    /**
     * Shape code, where -1 means no shape element is written and 1 to 6 select box, pyramid,
     * pyramidToMax, cylinder, cone and coneToMax.
     */
    private byte shape = -1;

	// constructor
	public BarSeries() {
		trendlines = new Vector(0);
	}
    public void setErrorBars(ErrorBarsProp errorBars) {
        this.errorBars = errorBars;
    }
    public void setInvertIfNegative(boolean flag) {
        invertIfNegative = flag;
        invertIfNegativeSet = true;
    }
    @Override
    public void setShape(byte shape) {
        this.shape = shape;
    }

    public void addTrendline(Trendline trendline) {
        trendlines.add(trendline);
    }

    @Override
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
        // Every trendline is written before the error bars, and an empty trendline list still lets
        // the error bars be written.
        for (int i = 0; i < trendlines.size(); i++)
            ((Trendline)trendlines.get(i)).write(writer, chartPart);
        if (errorBars != null)
            errorBars.write(writer, chartPart);
    }
    @Override
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
        try {
            if (invertIfNegativeSet) {
                writer.writeEmptyElement("c", "invertIfNegative", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", invertIfNegative ? "1" : "0");
            }
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
    @Override
    void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
        try {
            if (shape != -1) {
                writer.writeEmptyElement("c", "shape", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                switch (shape) {
                case 1: writer.writeAttribute("val", "box"); break;
                case 2: writer.writeAttribute("val", "pyramid"); break;
                case 3: writer.writeAttribute("val", "pyramidToMax"); break;
                case 4: writer.writeAttribute("val", "cylinder"); break;
                case 5: writer.writeAttribute("val", "cone"); break;
                case 6: writer.writeAttribute("val", "coneToMax"); break;
                // Any code outside 1 to 6 other than -1, for example 9, is written as box, the
                // same as code 1.
                default:
                    writer.writeAttribute("val", "box");
                }
            }
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
