package jet.export.excel;

import jet.datastream.DSPage;
import jet.datastream.DSSubReport;

/**
 * A helper the columned export loads by name, when present, to record where linked reports and
 * subreports start on the sheets.
 */
public interface ExportColumnedTool
{

    void setLinkRpCor(DSPage page);

    void setSubCor(DSSubReport subReport);
}
