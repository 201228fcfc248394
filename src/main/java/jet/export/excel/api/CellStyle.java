/*
 * A style holds setters only, so it is built up one attribute at a time and then attached to cells
 * with ExcelCell.setCellStyle.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * The format of a cell: font, fill, borders, alignment, wrapping and number format.
 */
public interface CellStyle {

	void setFont(ExcelFont font);

	void setFill(CellFill fill);

	void setFormat(String format);

	void setHAlignment(int alignment);

	void setVAlignment(int alignment);

	void setIsWordWrap(boolean wrap);

	void setTextRotationDegree(short degree);

	/**
	 * Each side's line style is set here, and its color by a separate setBorderColor call.
	 */
	void setBorderLeft(int style);

	void setBorderRight(int style);

	void setBorderTop(int style);

	void setBorderBottom(int style);

	/**
	 * The diagonal takes a direction besides its line style; its color is set by
	 * setBorderColorDiagonal.
	 */
	void setBorderDiagonal(int style, byte direction);

	void setBorderColorLeft(Color color);

	void setBorderColorRight(Color color);

	void setBorderColorTop(Color color);

	void setBorderColorBottom(Color color);

	void setBorderColorDiagonal(Color color);
}
