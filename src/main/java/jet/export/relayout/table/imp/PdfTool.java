package jet.export.relayout.table.imp;

import jet.datastream.DSTableRow;
import jet.export.util.ExportingInfo;

/**
 * The Tool of the PDF layout: a row of no height takes no room and is left out.
 */
public class PdfTool extends BaseTool
{
  public PdfTool(ExportingInfo exportInfo)
  {
    super(exportInfo);
  }

  public boolean isCompressRow(DSTableRow row)
  {
    return row.getHeight() <= 0;
  }
}
