/*
 * Collects cell style settings for one font, so that equal settings can share a single
 * HSSFCellStyle, which buildCellStyle creates when it is first needed.
 */
package jet.export.excel.v7x;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

class Biff8Style {
	private HSSFFont font;
	private boolean wrapText;
	private short alignment;
	private short verticalAlignment;
	private short fillForegroundColor;
	private short fillPattern;
	private short borderLeft;
	private short leftBorderColor;
	private short borderRight;
	private short rightBorderColor;
	private short borderTop;
	private short topBorderColor;
	private short borderBottom;
	private short bottomBorderColor;
	
	private HSSFCellStyle cellStyle;
	
	public Biff8Style(HSSFFont font) {
		this.font = font;
	}
	public void setBorderRight(short borderRight) {
		this.borderRight = borderRight;
	}
	public void setBorderLeft(short borderLeft) {
		this.borderLeft = borderLeft;
	}
	public void setBorderBottom(short bottomBorder) {
		this.borderBottom = bottomBorder;
	}
	public void setBorderTop(short borderTop) {
		this.borderTop = borderTop;
	}
	public void setRightBorderColor(short rightBorderColor) {
		this.rightBorderColor = rightBorderColor;
	}
	public void setLeftBorderColor(short leftBorderColor) {
		this.leftBorderColor = leftBorderColor;
	}
	public void setBottomBorderColor(short bottomBorderColor) {
		this.bottomBorderColor = bottomBorderColor;
	}
	public void setTopBorderColor(short topBorderColor) {
		this.topBorderColor = topBorderColor;
	}
	public void setVerAlignment(short verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
	public void setAlignment(short alignment) {
		this.alignment = alignment;
	}
	public void setWrap(boolean wrapText) {
		this.wrapText = wrapText;
	}
	public void setFillPattern(short fillPattern) {
		this.fillPattern = fillPattern;
	}
	public void setFillForegroundColor(short fillForegroundColor) {
		this.fillForegroundColor = fillForegroundColor;
	}
	
	/**
	 * The font is not compared, because Biff8WorkBookWrap groups styles by font before it calls
	 * this.
	 */
	public boolean equal(Biff8Style other) {
		return wrapText == other.wrapText
			&& alignment == other.alignment
			&& verticalAlignment == other.verticalAlignment
			&& borderLeft == other.borderLeft
			&& leftBorderColor == other.leftBorderColor
			&& borderTop == other.borderTop
			&& topBorderColor == other.topBorderColor
			&& borderRight == other.borderRight
			&& rightBorderColor == other.rightBorderColor
			&& borderBottom == other.borderBottom
			&& bottomBorderColor == other.bottomBorderColor
			&& fillForegroundColor == other.fillForegroundColor
			&& fillPattern == other.fillPattern;
	}
	
	HSSFFont getFont() {
		return font;
	}
	HSSFCellStyle getCellStyle() {
		return cellStyle;
	}
	/**
	 * Fields that are never set stay 0. A fill or a border side is skipped only when its colour
	 * was set to -1, and each border width is applied together with its colour.
	 */
	HSSFCellStyle buildCellStyle(HSSFWorkbook wb) {
		cellStyle = wb.createCellStyle();
		cellStyle.setFont(font);
		// After this, getFont returns null, so findOrCreateCellStyle reads the font before calling
		// build.
		font = null;
		
		
		// The pattern is written only together with a colour; with -1, both stay at the workbook
		// default.
		if (fillForegroundColor != -1) {
			cellStyle.setFillForegroundColor(fillForegroundColor);
			cellStyle.setFillPattern(fillPattern);
		}
		

		cellStyle.setWrapText(wrapText);
		cellStyle.setAlignment(alignment);
		cellStyle.setVerticalAlignment(verticalAlignment);

		if (leftBorderColor != -1) {
			cellStyle.setBorderLeft(borderLeft);
			cellStyle.setLeftBorderColor(leftBorderColor);
		}
		if (topBorderColor != -1) {
			cellStyle.setBorderTop(borderTop);
			cellStyle.setTopBorderColor(topBorderColor);
		}
		if (rightBorderColor != -1) {
			cellStyle.setBorderRight(borderRight);
			cellStyle.setRightBorderColor(rightBorderColor);
		}
		if (bottomBorderColor != -1) {
			cellStyle.setBorderBottom(borderBottom);
			cellStyle.setBottomBorderColor(bottomBorderColor);
		}

		return cellStyle;
	}
	
	
}
