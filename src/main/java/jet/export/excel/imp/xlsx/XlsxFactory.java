/*
 * Builds the xlsx objects behind the ExcelFactory api. One workbook is made per factory, over an
 * OPCPackage built from the export's cache and performance config. Cells, styles, fonts, fills,
 * links, pictures, shapes and anchors are new objects on each call. Classes such as PictureShape
 * and SimpleShape cast api arguments back to these types, so borders and fills handed to them must
 * come from this factory. Sheets are made through the workbook, and the chart factory is made once
 * on demand.
 */
package jet.export.excel.imp.xlsx;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.ExcelCache;
import jet.export.excel.api.BlankCell;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ColorFillInfo;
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
import jet.export.excel.api.PerformanceConfig;
import jet.export.excel.api.RichTextLabelCell;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.imp.xlsx.chart.XlsxChartFactory;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;
import jet.export.excel.imp.xlsx.shapeprops.TwoCellAnchor;

/**
 * Makes an Office Open XML workbook and its parts. Its temp files come from the export's cache.
 */
public class XlsxFactory extends ExcelFactory {

    private XlsxWorkBook workbook;
    private ChartFactory chartFactory;

    public XlsxFactory(ExcelCache cache, PerformanceConfig config) {
        try {
            workbook = new XlsxWorkBook(new OPCPackage(cache, config));
        } catch (XlsxDocumentException e) {
            // The api constructor declares no checked exception, so a package that cannot be set
            // up ends construction with an unchecked exception carrying the cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public ExcelWorkBook getWorkBook() {
        return workbook;
    }

    @Override
    public ChartFactory getChartFactory() {
        // Made on the first call; later calls return the same instance.
        if (chartFactory == null)
            chartFactory = new XlsxChartFactory();
        return chartFactory;
    }

    @Override
    public ExcelWorkSheet createSheet(String name) {
        return workbook.createSheet(name);
    }

    @Override
    public CellStyle createCellStyle() {
        return new CellStyleImp();
    }

    @Override
    public ExcelFont createFont(String fontName, double fontSize) {
        CellFont font = new CellFont();
        // A null name keeps CellFont's own name, while the size is always set.
        if (fontName != null)
            font.setName(fontName);
        font.setSize(fontSize);
        return font;
    }

    @Override
    public CellPattern createCellPattern(Color color) {
        // A single color is treated as the back color of pattern 1, so the cell is filled solid
        // with it.
        return createCellPattern(1, null, color);
    }

    /**
     * Pattern 0 (none) and 1 (solid) fill the cell with the back color, or the fore color where
     * there is no back color; other patterns draw the fore color over the back color.
     */
    @Override
    public CellPattern createCellPattern(int pattern, Color foreColor, Color backColor) {
        CellPatternFill fill = new CellPatternFill();
        if (pattern <= 1) {
            // With pattern 1, fore red and back null, c is red. With pattern 0, fore red and back
            // null, c is null and the cell has no fill. With pattern 0 and back blue, the cell is
            // filled solid blue, written as pattern 1. Negative patterns take this branch too.
            Color c = backColor != null ? backColor : (pattern == 1 ? foreColor : null);
            if (c == null) {
                fill.setPattern((short) 0);
            } else {
                fill.setPattern((short) 1);
                // In SpreadsheetML a solid fill paints its foreground color, so the chosen color
                // is stored there.
                fill.setForegroundColor(c.getRGB());
            }
        } else {
            fill.setPattern((short) pattern);
            // A missing fore color becomes black and a missing back color white.
            fill.setForegroundColor(foreColor == null ? Color.BLACK.getRGB() : foreColor.getRGB());
            fill.setBackgroundColor(backColor == null ? Color.WHITE.getRGB() : backColor.getRGB());
        }
        return fill;
    }

    @Override
    public LabelCell createLabelCell(int row, int col) {
        // The cast keeps the low 16 bits of col, so a column above 32767 turns negative; the same
        // holds for the other cell makers below.
        return new LabelCellImp(row, (short) col);
    }

    @Override
    public RichTextLabelCell createRichLabelCell(int row, int col) {
        return new RichTextCellImp(row, (short) col);
    }

    @Override
    public NumberCell createNumberCell(int row, int col) {
        return new NumberCellImp(row, (short) col);
    }

    @Override
    public BlankCell createBlankCell(int row, int col) {
        return new BlankCellImp(row, (short) col);
    }

    @Override
    public BooleanCell createBooleanCell(int row, int col) {
        return new BooleanCellImp(row, (short) col);
    }

    @Override
    public FormulaCell createFormulaCell(int row, int col, String formula) {
        FormulaCellImp cell = new FormulaCellImp(row, (short) col);
        cell.setFormula(formula);
        return cell;
    }

    @Override
    public HyperLink createHyperLink(String link, String toolTip, int type) {
        Link l = new Link(link, type);
        // A null tooltip leaves Link's own value.
        if (toolTip != null)
            l.setTooltip(toolTip);
        return l;
    }

    @Override
    public ExcelImageInfo createImageInfo(Image image) {
        return new PictureShape(image);
    }

    @Override
    public LocInfo createLocInfo(int left, int top, int right, int bottom) {
        return new TwoCellAnchor(left, top, right, bottom);
    }

    @Override
    public LineStyle createLineStyle(int lineType) {
        return new jet.export.excel.imp.xlsx.shapeprops.LineStyle(lineType);
    }

    @Override
    public ExcelShapeInfo createShapeInfo(int shapeType, LineStyle line) {
        SimpleShape shape = new SimpleShape(shapeType);
        // line must come from createLineStyle here; another LineStyle fails the cast, while null
        // passes and leaves no border.
        shape.setBorder((jet.export.excel.imp.xlsx.shapeprops.LineStyle) line);
        return shape;
    }

    /**
     * A null color gives no fill.
     */
    @Override
    public ColorFillInfo createColorFill(Color color) {
        // NoFill for null so callers always get a fill object.
        if (color == null)
            return new NoFill();
        return new SolidFill(color.getRGB());
    }

    @Override
    public WindowsOptions createWindowsOptions() {
        return new WindowsOptionsImp();
    }

    @Override
    public PageInfoSetup creatPageInfoSetup() {
        return new PageInfoSetupImp();
    }
}
