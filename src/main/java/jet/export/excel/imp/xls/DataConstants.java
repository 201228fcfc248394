package jet.export.excel.imp.xls;

/**
 * Marks the classes that write the parts of a workbook file.
 */
interface DataConstants {
}
