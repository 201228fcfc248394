/*
 * Gives the chart writer the objects it builds an xlsx chart from: chart types, series, axes,
 * areas, titles, fonts, lines and fills. Types the writer can draw come back as their own classes,
 * and the others as UnsupportedChartType tagged with a type number. createSingleChart turns only a
 * CommonChartType into a chart and returns null otherwise. Pie, doughnut and bubble series are
 * UnsupportedSeries, so the unsupported types keep them, and the named helper gives every series
 * its name. The last four methods report fixed limits on data points and series.
 */
package jet.export.excel.imp.xlsx.chart;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.PictureFillInfo;
import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.PieTypeSeriesInfo;
import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xlsx.shapeprops.GradientFill;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.PatternFill;
import jet.export.excel.imp.xlsx.shapeprops.PictureFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * Makes the chart parts of an xlsx workbook. Bar, column, line, scatter, stock and radar charts
 * are written as charts of one type; other types, and charts of several types, are not made
 * (null), so the chart writer draws them as pictures.
 */
public class XlsxChartFactory implements ChartFactory {

    @Override
    public ChartInfo createSingleChart(TypeInfo type) {
        // An UnsupportedChartType is no CommonChartType, so it falls through to null here.
        if (type instanceof CommonChartType)
            return new SingleChartArea((CommonChartType) type);
        return null;
    }

    @Override
    public ComboChartInfo createComboChart(TypeInfo type, boolean valOnPrimary) {
        // Combination charts are never built here, whatever the type or axis choice.
        return null;
    }

    @Override
    public AreaType createAreaType() {
        // Each unsupported type carries its own number, so getType still tells the kinds apart:
        // area here, 3-D area next.
        return new UnsupportedChartType((byte) 10);
    }

    @Override
    public Area3DType createArea3DType() {
        return new UnsupportedChartType((byte) 11);
    }

    @Override
    public BarColumnType createBarColumnType(boolean isClustered) {
        // The clustered flag goes to BarChartType, whereas the 3-D variant below ignores it.
        return new BarChartType(isClustered);
    }

    @Override
    public BarColumn3DType createBarColumn3DType(boolean isClustered) {
        return new UnsupportedChartType((byte) 6);
    }

    @Override
    public LineType createLineType() {
        return new LineChartType();
    }

    @Override
    public Line3DType createLine3DType() {
        return new UnsupportedChartType((byte) 8);
    }

    @Override
    public PieType createPieType() {
        return new UnsupportedChartType((byte) 1);
    }

    @Override
    public Pie3DType createPie3DType() {
        return new UnsupportedChartType((byte) 2);
    }

    @Override
    public DoughnutType createDoughnutType() {
        return new UnsupportedChartType((byte) 4);
    }

    @Override
    public RadarType createRadarType() {
        return new RadarChartType();
    }

    @Override
    public ScatterType createScatterType() {
        return new ScatterChartType();
    }

    @Override
    public BubbleType createBubbleType() {
        return new UnsupportedChartType((byte) 14);
    }

    @Override
    public StockType createStockType() {
        return new StockChartType();
    }

    @Override
    public SurfaceType createSurfaceType() {
        return new UnsupportedChartType((byte) 13);
    }

    /**
     * Sets the name before returning, so each create...Series method below is one line and every
     * series leaves here named.
     */
    private static <T extends Series> T named(T series, String name) {
        series.setSeriesName(name);
        return series;
    }

    @Override
    public AreaTypeSeriesInfo createAreaTypeSeries(String seriesName) {
        return named(new LineSeries(), seriesName);
    }

    @Override
    public BarColumnTypeSeriesInfo createBarColTypeSeries(String seriesName) {
        return named(new BarSeries(), seriesName);
    }

    @Override
    public BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String seriesName) {
        return named(new BarSeries(), seriesName);
    }

    @Override
    public LineTypeSeriesInfo createLineTypeSereies(String seriesName) {
        return named(new LineSeries(), seriesName);
    }

    @Override
    public PieTypeSeriesInfo createPieTypeSeries(String seriesName) {
        // An UnsupportedSeries, because UnsupportedChartType.addSeries drops any other kind.
        return named(new UnsupportedSeries(), seriesName);
    }

    @Override
    public DoughnutTypeSeriesInfo createDougnutTypeSeries(String seriesName) {
        return named(new UnsupportedSeries(), seriesName);
    }

    @Override
    public RadarTypeSeriesInfo createRadarTypeSeries(String seriesName) {
        // Radar series are LineSeries, the series kind RadarChartType draws.
        return named(new LineSeries(), seriesName);
    }

    @Override
    public ScatterTypeSeriesInfo createScatterTypeSeries(String seriesName) {
        return named(new ScatterSeries(), seriesName);
    }

    @Override
    public BubbleTypeSeriesInfo createBubbleTypeSeries(String seriesName) {
        return named(new UnsupportedSeries(), seriesName);
    }

    @Override
    public StockTypeSeriesInfo createStockTypeSeries(String seriesName) {
        return named(new LineSeries(), seriesName);
    }

    @Override
    public SurfaceTypeSeriesInfo createSurfaceTypeSeries(String seriesName) {
        return named(new LineSeries(), seriesName);
    }

    @Override
    public CatAxisInfo createCategoryAxis() {
        return new CategoryAxis();
    }

    @Override
    public DateAxisInfo createDateAxis() {
        return new DateAxis();
    }

    @Override
    public ValAxisInfo createValueAxis() {
        return new ValueAxis();
    }

    @Override
    public SeriesAxisInfo createSeriesAxis() {
        return new SeriesAxis();
    }

    @Override
    public ChartAreaInfo createChartAreaInfo() {
        return new ChartAreaProps();
    }

    @Override
    public ChartPlotAreaInfo createChartPlotAreaInfo() {
        return new PlotArea();
    }

    @Override
    public ChartFloorInfo createChartFloorInfo() {
        return new FloorProps();
    }

    @Override
    public ChartWallInfo createChartWallInfo() {
        return new WallProps();
    }

    @Override
    public TitleInfo createTitleInfo() {
        return new Title();
    }

    @Override
    public LegendInfo createLegend() {
        return new Legend();
    }

    @Override
    public DataLabelInfo createDataLabelFormatInfo() {
        return new DataLabelFormatProps();
    }

    @Override
    public MarkInfo createMarkInfo(short markType) {
        // The short mark type is narrowed to a byte for Marker, and any value outside -128..127
        // wraps.
        return new Marker((byte) markType);
    }

    @Override
    public ExcelFont createFont(String fontName, double fontSize) {
        return new TextRunProps(fontName, fontSize);
    }

    @Override
    public LineStyle createLineStyle(int lineType) {
        // Named in full because the LineStyle imported here is the api interface, not this class
        // that implements it.
        return new jet.export.excel.imp.xlsx.shapeprops.LineStyle(lineType);
    }

    /**
     * A null color gives no fill.
     */
    @Override
    public ColorFillInfo createColorFill(Color color) {
        if (color == null)
            return new NoFill();
        // getRGB packs alpha, red, green and blue into one int, so an opaque red gives 0xFFFF0000.
        return new SolidFill(color.getRGB());
    }

    @Override
    public GradientInfo createGradientFill(byte gradientType) {
        return new GradientFill(gradientType);
    }

    @Override
    public PatternFillInfo createPatternFill(int patternType) {
        return new PatternFill(patternType);
    }

    @Override
    public PictureFillInfo createPictureFill(Image image, byte fillType) {
        return new PictureFill(image);
    }

    /**
     * The limits of the xlsx format.
     */
    @Override
    public int get2DMaxDataPointInOneSeries() {
        // At most 32000 points per series in a 2-D chart, 4000 in a 3-D chart, 256000 in the whole
        // chart, and at most 255 series.
        return 32000;
    }

    @Override
    public int get3DMaxDataPointInOneSeries() {
        return 4000;
    }

    @Override
    public int getMaxDataPointInChart() {
        return 256000;
    }

    @Override
    public int getMaxSeriesNum() {
        return 255;
    }
}
