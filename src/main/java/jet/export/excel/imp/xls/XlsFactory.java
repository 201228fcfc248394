/*
 * Sets up one SheetCache, the Workbook over it and that workbook's global worksheet. The global
 * worksheet or its color table goes to every style, font, pattern, fill, cell writer and chart
 * factory made here, so all of them share its tables. Checked DocumentExceptions from the workbook
 * or the cache are rethrown as IllegalStateException.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.ExcelCache;
import jet.export.excel.api.BlankCell;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.FormulaCell;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.NumberCell;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.RichTextLabelCell;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.imp.xls.chartInfo.ChartFactoryImp;
import jet.export.excel.imp.xls.objWrapper.BlankCellWriter;
import jet.export.excel.imp.xls.objWrapper.BooleanCellWriter;
import jet.export.excel.imp.xls.objWrapper.FormulaCellWriter;
import jet.export.excel.imp.xls.objWrapper.LabelCellWriter;
import jet.export.excel.imp.xls.objWrapper.NumberCellWriter;

/**
 * Makes a BIFF8 workbook and everything that goes into it. At most bufSize sheets stay in
 * memory; the others wait in temporary files of the cache.
 */
public class XlsFactory extends ExcelFactory {

	private SheetCache sheetCache;

	private Workbook workbook;

	private GlobalWorksheet gws;

	private ChartFactory chartFactory;

	public XlsFactory(ExcelCache cache, int bufSize) {
		sheetCache = new SheetCache(bufSize, cache);
		try {
			workbook = new Workbook(sheetCache, cache);
		}
		catch (DocumentException e) {
			throw new IllegalStateException(e);
		}
		gws = workbook.getGlobalWorksheet();
		chartFactory = new ChartFactoryImp(gws);
	}

	public ExcelWorkBook getWorkBook() {
		return workbook;
	}

	public ChartFactory getChartFactory() {
		return chartFactory;
	}

	public ExcelWorkSheet createSheet(String name) {
		Worksheet sheet = new Worksheet(gws);
		// Each sheet gets its own listener over the shared cache, set before the sheet is handed
		// to the cache.
		sheet.setListener(new SheetListener(sheetCache));
		if (name != null)
			sheet.setSheetName(name);
		// The book's sheet count is raised before addSheet stores the sheet.
		sheetCache.addOneSheetToBook();
		try {
			sheetCache.addSheet(sheet);
		}
		catch (DocumentException e) {
			throw new IllegalStateException(e);
		}
		return sheet;
	}

	public CellStyle createCellStyle() {
		return new Xf(gws);
	}

	public ExcelFont createFont(String fontName, double fontSize) {
		BFont font = new BFont(gws.getColorTable());
		font.setFontName(fontName);
		// Heights are in twentieths of a point: 10.5 gives 210, and negative sizes become 0.
		font.setFontHeight((short) (Math.max(0, fontSize) * 20));
		return font;
	}

	public CellPattern createCellPattern(Color color) {
		// A solid pattern with the color as fore color and no back color, so the cell is filled
		// with that color.
		return createCellPattern(1, color, null);
	}

	/**
	 * Pattern 0 (none) and 1 (solid) fill the cell with the back color, or the fore color where
	 * there is no back color, and leave it unfilled with neither; a BIFF solid fill shows its fore
	 * color. Other patterns draw the fore color over the back color.
	 */
	public CellPattern createCellPattern(int pattern, Color foreColor, Color backColor) {
		CellPatternImp p = new CellPatternImp(gws.getColorTable());
		if (pattern <= 1) {
			// For example, pattern 0 with red fore and no back gives no fill, pattern 1 with red
			// fore gives solid red, and pattern 0 or 1 with a back color gives a solid fill of the
			// back color.
			Color c = backColor != null ? backColor : (pattern == 1 ? foreColor : null);
			p.set(c == null ? 0 : 1, c, null);
		} else
			p.set(pattern, foreColor, backColor);
		return p;
	}

	public LabelCell createLabelCell(int row, int col) {
		return new LabelCellWriter(gws, row, col, false);
	}

	public RichTextLabelCell createRichLabelCell(int row, int col) {
		return new LabelCellWriter(gws, row, col, true);
	}

	public NumberCell createNumberCell(int row, int col) {
		return new NumberCellWriter(gws, row, col);
	}

	public BlankCell createBlankCell(int row, int col) {
		return new BlankCellWriter(gws, row, col);
	}

	public BooleanCell createBooleanCell(int row, int col) {
		return new BooleanCellWriter(gws, row, col);
	}

	public FormulaCell createFormulaCell(int row, int col, String formula) {
		return new FormulaCellWriter(gws, row, col, formula);
	}

	public HyperLink createHyperLink(String link, String toolTip, int type) {
		return new HyperLinkInfo(link, toolTip, type);
	}

	public ExcelImageInfo createImageInfo(Image image) {
		return new ImgInfo(image);
	}

	public LocInfo createLocInfo(int left, int top, int right, int bottom) {
		// left and right are narrowed to short, so only their low 16 bits are kept; top and bottom
		// stay int.
		return new LocInfoImp((short) left, top, (short) right, bottom);
	}

	public LineStyle createLineStyle(int lineType) {
		// lineType is narrowed to a byte, so only its low 8 bits are kept.
		return new BorderInfo((byte) lineType, gws.getColorTable());
	}

	public ExcelShapeInfo createShapeInfo(int shapeType, LineStyle line) {
		return new ShapesInfo(shapeType, line, gws.getColorTable());
	}

	public ColorFillInfo createColorFill(Color color) {
		return new FillInfoImp(color, gws.getColorTable());
	}

	public WindowsOptions createWindowsOptions() {
		return new Window2(gws.getColorTable());
	}

	public PageInfoSetup creatPageInfoSetup() {
		return new Setup();
	}
}
