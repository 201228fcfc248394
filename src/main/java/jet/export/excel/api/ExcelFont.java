/*
 * Attributes set one by one on a font made by ExcelFactory.createFont or ChartFactory.createFont
 * from a family and size.
 */
package jet.export.excel.api;

import java.awt.Color;

public interface ExcelFont {

	void setFontColor(Color color);

	void setIsBold(boolean bold);

	void setIsItalic(boolean italic);

	void setIsStruckout(boolean struckout);

	void setIsOutline(boolean outline);

	void setIsShadow(boolean shadow);

	void setUnderline(byte underline);

	void setSuperSubScript(short script);
}
