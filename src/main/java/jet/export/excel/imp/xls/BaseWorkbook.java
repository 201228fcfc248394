package jet.export.excel.imp.xls;

import jet.export.excel.api.ExcelWorkBook;

/**
 * A BIFF workbook: its sheets and the global records they share.
 */
abstract class BaseWorkbook implements ExcelWorkBook {

  abstract GlobalWorksheet getGlobalWorksheet();
}
