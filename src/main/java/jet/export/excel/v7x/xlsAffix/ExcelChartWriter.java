/*
 * Forwards each of the four ExcelChart calls, unchanged, to one V8ExcelChart made in the
 * constructor from the workbook's chart factory and cache, so all chart conversion and error-image
 * logic is in that class.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSChartPlatform;
import jet.export.excel.ExcelCache;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;

/**
 * Writes a report chart through the chart factory of a workbook.
 */
public class ExcelChartWriter implements ExcelChart {

    /**
     * The delegate; set once in the constructor and never replaced, so every call on this writer
     * reaches the same chart.
     */
    private ExcelChart chart;

    public ExcelChartWriter(ChartFactory factory, ExcelCache cache) {
        chart = new V8ExcelChart(factory, cache);
    }

    @Override
    public void createChartInfo(DSChartPlatform platform) throws DocumentException {
        chart.createChartInfo(platform);
    }

    @Override
    public ChartInfo getChartInfo() {
        return chart.getChartInfo();
    }

    @Override
    public boolean isError() {
        return chart.isError();
    }

    @Override
    public Image getErrorImage() {
        return chart.getErrorImage();
    }
}
