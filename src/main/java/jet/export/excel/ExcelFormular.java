package jet.export.excel;

import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSDBField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;

/**
 * Turns the summaries of a report into Excel formulas over the cells the summarized values were
 * written to. The pages are registered first; the formulas are collected per sheet.
 */
public interface ExcelFormular {

   /**
    * The formula cells and images to write, as lists of ExcelFormularInfo keyed by sheet number.
    */
   Hashtable getFormulars();

   void setCurrentPageNumber(int pageNumber);

   void registerFormular(DSPage page);

   void resetCommunicator(Communicator communicator);

   boolean hasSummary();

   boolean hasSubSummary(JRObjectResult obj);

   void getSummary(DSGroup group, int summaryAreaIndex);

   void getSubReportSum(DSGroup group);

   void storeInfo(int index);

   void resumeInfo(int index);

   boolean treatSubSummary(DSDBField field, int row, int pageIndex, int subIndex, String sheetName)
         throws JRStopEngineException;

   void free();
}
