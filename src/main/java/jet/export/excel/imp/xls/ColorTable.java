package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * Registers the colors a workbook uses and maps them to palette indexes.
 */
public interface ColorTable {

  short addColor(Color color);

  short updateColorIndex(short index);

  boolean needUpdateIndex();

  int getColorRGB(Color color);

  boolean isRegisterColorFinished();
}
