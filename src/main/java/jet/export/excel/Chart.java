package jet.export.excel;

/**
 * The charts of an export: they are made while the pages are registered, and handed out as
 * ExcelChartInfo when their sheets are written.
 */
public interface Chart
{
}
