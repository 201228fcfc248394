package jet.export.excel.imp.xls;

/**
 * Drops what a workbook keeps in temporary files.
 */
interface CacheClear {

  void clear();
}
