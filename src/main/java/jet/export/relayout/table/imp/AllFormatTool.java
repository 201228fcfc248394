package jet.export.relayout.table.imp;

import jet.datastream.DSTableRow;
import jet.export.util.ExportingInfo;

/**
 * The Tool of the layouts of all formats but PDF: every row is kept.
 */
public class AllFormatTool extends BaseTool
{
  public AllFormatTool(ExportingInfo exportInfo)
  {
    super(exportInfo);
  }

  public boolean isCompressRow(DSTableRow row)
  {
    return false;
  }
}
