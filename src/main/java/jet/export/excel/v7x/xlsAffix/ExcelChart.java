package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSChartPlatform;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.chart.ChartInfo;

/**
 * Turns a report chart into a spreadsheet chart; a chart that the spreadsheet cannot show is
 * drawn into an image instead.
 */
public interface ExcelChart {

    void createChartInfo(DSChartPlatform platform) throws DocumentException;

    /**
     * The chart made by createChartInfo.
     */
    ChartInfo getChartInfo();

    /**
     * True when the chart could not be converted; getErrorImage then holds it as an image.
     */
    boolean isError();

    Image getErrorImage();
}
