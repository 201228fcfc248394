package jet.export.excel.imp.xls;

/**
 * Marks the classes that hold a workbook's color palette.
 */
interface ColorConstants {
}
