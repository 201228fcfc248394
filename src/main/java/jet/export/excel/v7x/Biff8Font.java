/*
 * Holds font settings so they can be compared and then turned into a single POI HSSFFont for a
 * workbook.
 */
package jet.export.excel.v7x;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

class Biff8Font {
	private HSSFFont font;
	private String name;
	private boolean bold;
	private boolean italic;
	private short heightInPoints;
	private short colorIndex;
	
	public Biff8Font(String name) {
		this.name = name;
	}
	public void setColorIndex(short colorIndex) {
		this.colorIndex = colorIndex;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public void setItalic(boolean italic) {
		this.italic = italic;
	}
	/**
	 * Sets the name and then clears it, so getName returns null afterwards; callers must read the
	 * name before calling this.
	 */
	public HSSFFont createFont(HSSFWorkbook wb) {
		font = wb.createFont();
		font.setFontName(name);
		name = null;
		font.setFontHeightInPoints(heightInPoints);
		font.setBoldweight(bold ? HSSFFont.BOLDWEIGHT_BOLD
				: HSSFFont.BOLDWEIGHT_NORMAL);
		font.setItalic(italic);
		font.setColor(colorIndex);
		return font;
	}
	void setHeightInPoints(short fontSize) {
		this.heightInPoints = fontSize;
	}
	
	public HSSFFont getFont() {
		return font;
	}
	/**
	 * The name is not compared, because Biff8WorkBookWrap groups fonts by name before it calls
	 * this.
	 */
	public boolean equal(Biff8Font other) {
		return heightInPoints == other.heightInPoints
			&& bold == other.bold 
			&& italic == other.italic
			&& colorIndex == other.colorIndex;
	}
	public String getName() {
		return name;
	}
}
