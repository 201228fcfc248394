package jet.export.excel;

import java.util.List;

import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.chart.NmChart;

/**
 * The charts of one report of the layout export: they are made through the chart factory of the
 * workbook while the pages are registered, and placed when the sheets are written.
 */
public class ExcelChart extends NmChart
{

    public ExcelChart(Communicator communicator, ChartFactory factory, ExcelCache cache)
    {
        super(cache);
        setCommunicator(communicator);
        setChartFactory(factory);
    }

    /**
     * A field of a table container that a chart may be bound to; the container's template keys it.
     */
    public void addField(DSField field, String value, int variableType, int countType, DSContainer container,
            DSGroup group, int subIndex)
    {
        addField(field, value, variableType, countType, container.getTemplate(), group, subIndex);
    }

    /**
     * Ends the registering of pages: the writing pass looks the charts up afresh.
     */
    public void registerEnd()
    {
        readyWrite();
    }

    /**
     * True when a subreport holding charts is split onto sheets of its own.
     */
    public boolean hasSplit()
    {
        return beSplit();
    }

    /**
     * The charts still waiting to be written when the last page is done.
     */
    public List getLastChartInfo()
    {
        return getAllChartInfo();
    }
}
