/*
 * Holds the settings of a radar chart and writes its radarStyle element through the write hooks it
 * overrides from LineSeriesChartType. The filled flag chooses the style. The category-label flag
 * is only stored and read back. The chart refuses an X date axis, and it has nothing to prepare
 * and no second group of specific properties.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.RadarType;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A radar chart, c:radarChart, drawn with markers or filled; its series are LineSeries.
 */
public class RadarChartType extends LineSeriesChartType implements RadarType
{

    private boolean filled;
    private boolean showCategoryLabel = true;

    public RadarChartType()
    {
        super("radarChart");
    }

    @Override
    public void setIsFilled(boolean filled)
    {
        this.filled = filled;
    }

    @Override
    public boolean getIsFilled()
    {
        return filled;
    }

    @Override
    public void setIsShowCategoryLabel(boolean show)
    {
        showCategoryLabel = show;
    }

    public boolean getIsShowCategoryLabel()
    {
        return showCategoryLabel;
    }

    @Override
    public boolean supportsXDateAxis()
    {
        return false;
    }

    @Override
    void prepareWriting()
    {
    }

    @Override
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException
    {
        try
        {
            // The default, false, writes "marker" and true writes "filled", so an unfilled radar
            // still draws its lines with markers.
            Axis.writeVal(writer, "radarStyle", filled ? "filled" : "marker");
        }
        catch (XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart)
    {
    }

    @Override
    public byte getType()
    {
        // Radar charts carry type number 12, the same numbering UnsupportedChartType uses for the
        // types it stands in for.
        return 12;
    }
}
