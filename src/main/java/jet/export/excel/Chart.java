package jet.export.excel;

import java.util.List;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.LocInfo;

/**
 * The charts of an export: they are made while the pages are registered, and handed out as
 * ExcelChartInfo when their sheets are written.
 */
public interface Chart
{

    /**
     * Makes the charts of a page.
     */
    void register(DSPage page, int tableIndex) throws DocumentException;

    /**
     * Puts the chart made for the platform onto a sheet, at the place given.
     */
    void addChart(DSChartPlatform platform, LocInfo locInfo, short sheetNum, String sheetName, int tableIndex,
            int sheetIndex);

    /**
     * The charts added since the last call, as ExcelChartInfo, or null.
     */
    List getCurPageChartInfo();

    boolean hasChartBindTo(JRObjectResult obj);
}
