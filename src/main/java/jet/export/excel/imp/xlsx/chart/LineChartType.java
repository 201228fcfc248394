/*
 * Writes a c:lineChart whose grouping follows the subtype and which always writes marker 1. Only
 * LineSeries are kept, through LineSeriesChartType. Lines never lie horizontally, so isHorizontal
 * always returns false.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.LineType;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A line chart, c:lineChart, of LineSeries. Subtypes, as the chart converter
 * gives them: 0 standard, 2 stacked, 6 stacked to 100%.
 */
public class LineChartType extends LineSeriesChartType implements LineType, CombineChartType
{

    private byte subType;

    public LineChartType()
    {
        super("lineChart");
    }

    @Override
    public void setSubType(byte subType)
    {
        this.subType = subType;
    }

    @Override
    public boolean isHorizontal()
    {
        return false;
    }

    @Override
    void prepareWriting()
    {
        // Labels of a line chart may sit at positions 1 to 5 (above, below, left, right, centered)
        // or 0, the program's choice. The bar positions 6 to 8 are dropped.
        supportedDataLabelPos = new byte[] { 0, 1, 2, 3, 4, 5 };
    }

    @Override
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException
    {
        try
        {
            // Subtype 2 gives stacked, 6 gives percentStacked, and 0 or any other value gives
            // standard.
            Axis.writeVal(writer, "grouping", subType == 2 ? "stacked" : subType == 6 ? "percentStacked" : "standard");
        }
        catch (XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException
    {
        try
        {
            // marker 1 lets the series of this chart show their markers.
            Axis.writeVal(writer, "marker", "1");
        }
        catch (XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    public byte getType()
    {
        return 7;
    }
}
