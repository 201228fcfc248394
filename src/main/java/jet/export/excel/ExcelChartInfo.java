package jet.export.excel;

import java.awt.Image;

import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartInfo;

/**
 * A chart ready to go onto a sheet: the chart, or the image that stands for a chart the
 * spreadsheet cannot show, with its sheet and place.
 */
public interface ExcelChartInfo
{

    /**
     * The 1-based number of the sheet.
     */
    short getSheetNum();

    boolean isImage();

    ChartInfo getChartInfo();

    Image getImage();

    LocInfo getLocInfo();
}
