/*
 * Writes the stockChart part of a chart as a line-series chart type with stock extras.
 * prepareWriting must run before writing: it derives stockVariant from the series count, rejecting
 * any count other than 3 or 4. It also gives each series without a border an invisible line and
 * each series without a marker a default marker. write2ndSpecificProps then always emits high-low
 * lines, and up/down bars only for the four-series variant. The setters only store styles, cast
 * from the API interfaces to this package's classes.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;

/** Class StockChartType is the direct wrap for stockChart structure XLSX.
 */
public class StockChartType extends LineSeriesChartType
    implements CombineChartType, StockType
{
    private Hashtable seriesTable = new Hashtable(0);
    private LineStyle upBarsBorder;
    private LineStyle downBarsBorder;
    private FillStyle upBarsFill;
    private FillStyle downBarsFill;
    private LineStyle highLowLinesStyle;

    public static final byte TYPE_HIGH_LOW_CLOSE = 1;
    public static final byte TYPE_OPEN_HIGH_LOW_CLOSE = 2;

    /**
     * Stays 0 until prepareWriting runs; with 0, no up/down bars are written.
     */
    private byte stockVariant;

    public StockChartType() {
        super("stockChart");
        hasVaryColorsProp = false;
    }

    @Override
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart part)
    {
    }

    @Override
    public boolean isHorizontal() {
        return false;
    }

    @Override
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart part)
        throws XlsxDocumentException
    {
        try
        {
            // The hiLowLines element is always written; it holds spPr only when a style was set,
            // otherwise it stays empty.
            writer.writeStartElement("c", "hiLowLines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            if(highLowLinesStyle != null)
            {
                writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                highLowLinesStyle.write(writer, part);
                writer.writeEndElement();
            }
            writer.writeEndElement();

            // upBars and downBars are always written as a pair here. Each gets spPr only when a
            // fill or border is set, and the fill is written before the border.
            if(stockVariant == TYPE_OPEN_HIGH_LOW_CLOSE)
            {
                writer.writeStartElement("c", "upDownBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");

                    writer.writeStartElement("c", "upBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    if(upBarsFill != null || upBarsBorder != null)
                    {
                        writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        if(upBarsFill != null) {
                            upBarsFill.write(writer, part);
                        }
                        if(upBarsBorder != null) {
                            upBarsBorder.write(writer, part);
                        }
                        writer.writeEndElement();
                    }
                    writer.writeEndElement();

                    writer.writeStartElement("c", "downBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    if(downBarsFill != null || downBarsBorder != null)
                    {
                        writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        if(downBarsFill != null) {
                            downBarsFill.write(writer, part);
                        }
                        if(downBarsBorder != null) {
                            downBarsBorder.write(writer, part);
                        }
                        writer.writeEndElement();
                    }
                    writer.writeEndElement();

                writer.writeEndElement();
            }
        }
        catch (XMLStreamException e)
        {
            // Stream failures are rethrown wrapped in XlsxDocumentException, the only checked
            // exception this method declares.
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    public byte getType()
    {
        return 15;
    }

    @Override
    void prepareWriting()
    {
        // Example: 4 series gives open-high-low-close, 3 gives high-low-close, and 5 throws a
        // RuntimeException before any series is touched.
        if(getSeriesNum() == 4) {
            stockVariant = TYPE_OPEN_HIGH_LOW_CLOSE;
        }
        else if(getSeriesNum() == 3) {
            stockVariant = TYPE_HIGH_LOW_CLOSE;
        }
        else {
            throw new RuntimeException("The total series count must be 4 for " +
                "open-high-low-close stock chart, or 3 for high-low-close stock chart.");
        }

        for(int i = 0; i < seriesContainer.size(); i++)
        {
            // Assumes every entry in seriesContainer is a LineSeries; any other kind fails this
            // cast.
            LineSeries lineSeries = (LineSeries)seriesContainer.get(i);
            // A series with no border gets a line with no fill, so no connecting line is drawn
            // between its points.
            if(lineSeries.getSeriesBorder() == null)
            {
                LineStyle noLineStyle = new LineStyle();
                noLineStyle.setFill(new NoFill());
                lineSeries.setBorder(noLineStyle);
            }

            if(lineSeries.getSeriesMarker() == null)
            {
                Marker marker = new Marker();
                // Only the third series (index 2) of a three-series chart gets a visible marker:
                // type 6, size 10, SolidFill(0) and a border with no fill. Every other series
                // without a marker gets type 0.
                if(i == 2 && stockVariant == TYPE_HIGH_LOW_CLOSE)
                {
                    marker.setType((byte) 6);
                    marker.setSize((short)10);
                    marker.setFill(new SolidFill(0));
                    LineStyle lineStyle = new LineStyle();
                    lineStyle.setFill(new NoFill());
                    marker.setBorder(lineStyle);
                }
                else {
                    marker.setType((byte) 0);
                }
                lineSeries.setMarker(marker);
            }
        }
    }

    @Override
    public void setHighLowLinesSytle(jet.export.excel.api.LineStyle style)
    {
        highLowLinesStyle = (LineStyle)style;
    }

    @Override
    public void setUpBarsFill(FillInfo info)
    {
        upBarsFill = (FillStyle)info;
    }

    @Override
    public void setDownBarsFill(FillInfo info)
    {
        downBarsFill = (FillStyle)info;
    }

    @Override
    public void setUpBarsBorder(jet.export.excel.api.LineStyle style)
    {
        upBarsBorder = (LineStyle)style;
    }

    @Override
    public void setDownBarsBorder(jet.export.excel.api.LineStyle style)
    {
        downBarsBorder = (LineStyle)style;
    }
}
