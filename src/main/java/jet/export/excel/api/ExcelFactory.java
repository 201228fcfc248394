package jet.export.excel.api;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.ExcelCache;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.imp.xls.XlsFactory;
import jet.export.excel.imp.xlsx.XlsxFactory;

/**
 * Makes the workbook of one export and everything that goes into it. Each file format has its own
 * factory: createXlsFactory for the binary format, createXlsxFactory for Office Open XML.
 */
public abstract class ExcelFactory {

	public static ExcelFactory createXlsFactory(ExcelCache cache, int bufSize) {
		return new XlsFactory(cache, bufSize);
	}

	/**
	 * A null config takes the default limits.
	 */
	public static ExcelFactory createXlsxFactory(ExcelCache cache, PerformanceConfig config) {
		return new XlsxFactory(cache, config == null ? new PerformanceConfig() : config);
	}

	/**
	 * The one workbook this factory makes the parts of.
	 */
	public abstract ExcelWorkBook getWorkBook();

	public abstract ChartFactory getChartFactory();

	/**
	 * A new sheet, not yet in the workbook: add it with ExcelWorkBook.addSheet.
	 */
	public abstract ExcelWorkSheet createSheet(String name);

	public abstract CellStyle createCellStyle();

	/**
	 * A font of the family and the size in points.
	 */
	public abstract ExcelFont createFont(String fontName, double fontSize);

	/**
	 * A solid fill of the color.
	 */
	public abstract CellPattern createCellPattern(Color color);

	/**
	 * A pattern of the type, in the fore color over the back color.
	 */
	public abstract CellPattern createCellPattern(int pattern, Color foreColor, Color backColor);

	public abstract LabelCell createLabelCell(int row, int col);

	public abstract RichTextLabelCell createRichLabelCell(int row, int col);

	public abstract NumberCell createNumberCell(int row, int col);

	public abstract BlankCell createBlankCell(int row, int col);

	public abstract BooleanCell createBooleanCell(int row, int col);

	public abstract FormulaCell createFormulaCell(int row, int col, String formula);

	public abstract HyperLink createHyperLink(String link, String toolTip, int type);

	public abstract ExcelImageInfo createImageInfo(Image image);

	/**
	 * A place from the cell (left, top) to the cell (right, bottom), 0-based.
	 */
	public abstract LocInfo createLocInfo(int left, int top, int right, int bottom);

	public abstract LineStyle createLineStyle(int lineType);

	public abstract ExcelShapeInfo createShapeInfo(int shapeType, LineStyle line);

	public abstract ColorFillInfo createColorFill(Color color);

	public abstract WindowsOptions createWindowsOptions();

	public abstract PageInfoSetup creatPageInfoSetup();
}
