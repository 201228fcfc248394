package jet.export.excel.v7x;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.IOException;

import jet.JRStopEngineException;
import jet.export.ExpException;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;

/**
 * Writes the pages of one report as sheets of a workbook. The factory, the workbook and the
 * cache are set before publish.
 */
interface ExcelExporter {

    void setFactory(ExcelFactory factory);

    void setWorkBook(ExcelWorkBook workbook);

    void setExcelCache(ColumnFormatCache cache);

    /**
     * Adds the report's sheets to the workbook.
     */
    void publish() throws ExpException, DocumentException, JRStopEngineException, IOException,
            OutOfSpaceException;
}
