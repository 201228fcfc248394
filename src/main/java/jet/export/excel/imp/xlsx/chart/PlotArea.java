package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The plot area of a chart, c:plotArea: its chart types, then its axes, the data table and its
 * look. The first axis lies at the bottom and a value axis after it on the left, the other way
 * round for horizontal bars.
 */
public class PlotArea extends RectProps implements ChartPlotAreaInfo {

    private ChartType[] chartTypes = new ChartType[0];
    private Axis[] axes = new Axis[0];
    private DataTable dataTable;
    private boolean positionSet;
    private double x, y, width, height;

    @Override
    public void setPosition(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        positionSet = true;
    }

    public void setChartTypes(ChartType[] types) {
        chartTypes = types;
    }

    public void setAxes(Axis[] axes) {
        this.axes = axes;
    }

    public void setDataTable(DataTable table) {
        dataTable = table;
    }

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "plotArea", Axis.C);
            if (positionSet)
                writeLayout(writer, x, y, width, height, true);
            else
                writer.writeEmptyElement("c", "layout", Axis.C);
            int series = 0;
            for (int i = 0; i < chartTypes.length; i++) {
                chartTypes[i].write(writer, part, series);
                if (chartTypes[i] instanceof CommonChartType)
                    series += ((CommonChartType) chartTypes[i]).getSeriesNum();
            }
            // Horizontal bars turn the axes: categories on the left, values at the bottom.
            boolean turned = chartTypes.length > 0 && chartTypes[0] instanceof CombineChartType
                    && ((CombineChartType) chartTypes[0]).isHorizontal();
            for (int i = 0; i < axes.length; i++) {
                boolean left = i > 0 && axes[i] instanceof ValueAxis;
                axes[i].write(writer, part, left != turned ? "l" : "b");
            }
            if (dataTable != null)
                dataTable.write(writer);
            writeShapeProps(writer, part);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
