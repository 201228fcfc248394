/*
 * Owns an HSSFWorkbook and avoids duplicate fonts and cell styles by grouping fonts by name and
 * styles by HSSFFont, reusing an existing entry when equal reports a match. Colours are gathered
 * with addColor, then applyPalette merges them and writes them into the workbook's custom palette;
 * getColorIndex asks the Palette for a colour's index. output writes the workbook and adds a
 * placeholder sheet if no sheet was ever created.
 */
package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.export.excel.imp.xls.Palette;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

class Biff8WorkBookWrap {
	private HSSFWorkbook workbook;
	private HSSFPalette customPalette;
	private Palette colorPalette;
	private Hashtable fontsByName;
	private Hashtable stylesByFont;
	/**
	 * Stays true until createSheet is first called.
	 */
	private boolean sheetMissing = true;
	
	Biff8WorkBookWrap() {
		this.workbook = new HSSFWorkbook();
		workbook.createCellStyle();
		this.customPalette = workbook.getCustomPalette();
		colorPalette = new Palette();
		fontsByName = new Hashtable();
		stylesByFont = new Hashtable();
	}
	
	public HSSFSheet createSheet(String name) {
		sheetMissing = false;
		return workbook.createSheet(name);
	}

	public void output(BufferedOutputStream fos) throws IOException {
		if (sheetMissing) {
			if (JRLog.isTrace(JRLog.T))
				JRLog.trace(JRLog.T, "There is not any object is wroten to excel result file");

			// nothing was exported, so write a placeholder sheet
			workbook.createSheet("1");
		}
		workbook.write(fos);
	}
	
	/**
	 * Releases every reference, so this wrapper cannot be used afterwards.
	 */
	void clear() {
		fontsByName.clear();
		fontsByName = null;
		stylesByFont.clear();
		stylesByFont = null;
		
		workbook = null;
		customPalette = null;
		colorPalette = null;
	}

	
	/**
	 * Alpha is dropped, so colours that differ only in transparency become one entry.
	 */
	void addColor(final Color color) {
		colorPalette.addColor(toRgb(color));
	}

	/**
	 * Writes the merged colours in order starting at palette index 8, splitting each into bytes;
	 * for example, 0x336699 gives r 0x33, g 0x66 and b 0x99 at index 8.
	 */
	void applyPalette() {
		colorPalette.merge();

		final int[] colors = colorPalette.rgch;
		short index = 8;
		for (int i = 0; i < colors.length; i++) {
			int rgb = colors[i];
			byte b = (byte) (rgb & 0xff); rgb >>= 8;
			byte g = (byte) (rgb & 0xff); rgb >>= 8;
			byte r = (byte) (rgb & 0xff); 
			customPalette.setColorAtIndex(index++, r, g, b);
		}
	}

	short getColorIndex(Color color) {
		return (short) colorPalette.getColorIndex(toRgb(color));
	}

	private int toRgb(final Color color) {
		return color.getRGB() & 0x00FFFFFF;
	}

	Biff8Font newFont(String name) {
		return new Biff8Font(name);
	}
	
	/**
	 * Searches only the fonts stored under the same name and reuses the first equal one; otherwise
	 * newFont builds its HSSFFont and is kept for later matches.
	 */
	HSSFFont findOrCreateFont(final Biff8Font newFont) {
		// The name must be read here, before createFont clears it.
		final String name = newFont.getName();
		List fonts = (List) fontsByName.get(name);
		if(fonts == null) {
			fonts = new ArrayList();
			fontsByName.put(name, fonts);
		}
		
		int index = -1;
		
		for(int i=0; i<fonts.size(); i++) {
			final Biff8Font font = (Biff8Font) fonts.get(i);
			if (font.equal(newFont)) {
				index = i;
				break;
			}
		}

		HSSFFont font;
		if (index != -1) {
			Biff8Font exisitingFont = (Biff8Font) fonts.get(index);
			font = exisitingFont.getFont();
		}
		else {
			font = newFont.createFont(workbook);
			fonts.add(newFont);
		}
		return font;
	}
	
	Biff8Style newStyle(HSSFFont font) {
		return new Biff8Style(font);
	}
	
	/**
	 * Searches only the styles stored under the same HSSFFont and reuses the first equal one;
	 * otherwise newStyle builds its cell style and is kept for later matches.
	 */
	HSSFCellStyle findOrCreateCellStyle(final Biff8Style newStyle) {
		HSSFFont font = newStyle.getFont();
		
		List styles = (List) stylesByFont.get(font);
		if (styles == null){
			styles = new ArrayList();
			stylesByFont.put(font, styles);
		}
		
		int index = -1;
		for (int i = 0; i < styles.size(); i++) {
			final Biff8Style cellStyle = (Biff8Style) styles.get(i);
			if (cellStyle.equal(newStyle)) {
				index = i;
				break;
			}
		}

		HSSFCellStyle cellStyle;
		if (index != -1) {
			Biff8Style exisitingStyle = (Biff8Style) styles.get(index);
			cellStyle = exisitingStyle.getCellStyle();
		}
		else {
			cellStyle = newStyle.buildCellStyle(workbook);
			styles.add(newStyle);
		}
		return cellStyle;
	}
	
}
