package jet.export.excel;

import jet.export.excel.api.ExcelCell;
import jet.export.excel.v7x.xlsAffix.ImageLink;

/**
 * A formula result to write: a cell, or an image with its link.
 */
public interface ExcelFormularInfo
{

    boolean isImage();

    ExcelCell getCell();

    ImageLink getImage();
}
