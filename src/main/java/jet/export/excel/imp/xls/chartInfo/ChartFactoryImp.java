/*
 * Builds the objects callers use to describe a chart: fills, fonts, line styles, marks, axes,
 * chart types, series, labels, titles, legends and area styles. It keeps the worksheet given to
 * the constructor and its color table, handing one or the other to each new object so colors are
 * recorded in the same table. Chart creation casts the given TypeInfo to BaseChartType and returns
 * null when isValid is false. Several API interfaces map to one implementation class, so objects
 * of different interface types can share behavior.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DocumentException;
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
import jet.export.excel.api.chart.PieComboType;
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
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.ImgFillImp;

public class ChartFactoryImp implements ChartFactory {
	
	/**
	 * Taken once from the worksheet in the constructor and shared by every fill, axis, font, mark
	 * and line style created here.
	 */
	private ColorTable colorTable;
	private GlobalWorksheet worksheet;
	
	/**
	 * gws must not be null, since the constructor reads its color table at once.
	 */
	public ChartFactoryImp(GlobalWorksheet gws)
	{
		this.worksheet = gws;
		colorTable = gws.getColorTable();
	}
	
	/**
	 * All three fill kinds are FillInfoImp, chosen by constructor overload: a Color, a byte
	 * gradient type or an int pattern type.
	 */
	public ColorFillInfo createColorFill(Color foreColor) {
		return new FillInfoImp(foreColor , colorTable);
	}

	public GradientInfo createGradientFill(byte gradientType) {
		return new FillInfoImp(gradientType , colorTable);
	}

	public PatternFillInfo createPatternFill(int type) {
		return new FillInfoImp(type , colorTable);
	}

	/**
	 * Axes get only the color table, not the worksheet.
	 */
	public CatAxisInfo createCategoryAxis() {
		return new CatAxisInfoImp(colorTable);
	}

	public DateAxisInfo createDateAxis() {
		return new DateAxisInfoImp(colorTable);
	}

	/**
	 * Chart area, floor, plot area and wall all use AreaInfo, differing only in the interface the
	 * caller sees.
	 */
	public ChartAreaInfo createChartAreaInfo() {
		return new AreaInfo(worksheet);
	}

	public ChartFloorInfo createChartFloorInfo() {
		return new AreaInfo(worksheet);
	}

	public ChartPlotAreaInfo createChartPlotAreaInfo() {
		return new AreaInfo(worksheet);
	}

	public ChartWallInfo createChartWallInfo() {
		return new AreaInfo(worksheet);
	}

	/**
	 * typeInfo must be a BaseChartType, such as one from the type methods here; any other TypeInfo
	 * throws ClassCastException. valOnPrimary is passed through unchanged, whereas
	 * createSingleChart always passes true.
	 */
	public ComboChartInfo createComboChart(TypeInfo typeInfo,
			boolean valOnPrimary) {
		if(((BaseChartType)typeInfo).isValid()){
			return new ChartInfoImp(typeInfo , worksheet , valOnPrimary);
		}else{
			return null;
		}
	}

	public ExcelFont createFont(String fontName, double fontSize) {
		ChartFont font = new ChartFont(colorTable);
		font.setFontName(fontName);
		// Negative sizes become 0 before scaling.
		if(fontSize < 0.0)
			fontSize = 0.0;
		// The size is multiplied by 20: 10.5 becomes 210, and the int cast truncates, so 10.52
		// gives 210.4 and then 210. Sizes above about 1638 exceed the short range and wrap.
		font.setFontHeight((short)(int)(fontSize * 20.0));
		return font;
	}

	/**
	 * Legend, title, data label and area objects get the whole worksheet rather than just its
	 * color table.
	 */
	public LegendInfo createLegend() {
		return new LegendInfoImp(worksheet);
	}

	/**
	 * Each mark gets the shared color table, into which its setters add any non-null colors.
	 */
	public MarkInfo createMarkInfo(short markType) {
		return new Mark(markType, colorTable);
	}

	public LineStyle createLineStyle(int lineType) {
		// Only the low eight bits of lineType survive the byte cast, e.g. 256 becomes 0.
		return new BorderInfo((byte)lineType , colorTable);
	}

	public SeriesAxisInfo createSeriesAxis() {
		return new SeriesAxisInfoImp(colorTable);
	}

	public TitleInfo createTitleInfo() {
		return new TitleInfoImp(worksheet);
	}

	public ValAxisInfo createValueAxis() {
		return new ValAxisInfoImp(colorTable);
	}

	/**
	 * Of the chart types made here, only scatter and bubble receive the worksheet; the rest take
	 * no color table or worksheet.
	 */
	public DoughnutType createDoughnutType() {
		return new DoughnutTypeImp();
	}

	public ScatterType createScatterType() {
		return new ScatterTypeImp(worksheet);
	}

	public BubbleType createBubbleType() {
		return new BubbleTypeImp(worksheet);
	}

	public LineType createLineType() {
		return new LineTypeImp();
	}

	public RadarType createRadarType() {
		return new RadarTypeImp();
	}

	public SurfaceType createSurfaceType() {
		return new SurfaceTypeImp();
	}

	public Area3DType createArea3DType() {
		return new Area3DTypeImp();
	}
	public AreaType createAreaType() {
		return new AreaTypeImp();
	}

	public BarColumn3DType createBarColumn3DType(boolean isClustered) {
		return new BarColumn3DTypeImp(isClustered);
	}

	public BarColumnType createBarColumnType(boolean isClustered) {
		return new BarColumnTypeImp(isClustered);
	}

	public Line3DType createLine3DType() {
		return new Line3DTypeImp();
	}

	public Pie3DType createPie3DType() {
		return new Pie3DTypeImp();
	}

	public PieComboType createPieComboType(byte pieProperty) {
		return new PieComboTypeImp(pieProperty);
	}

	public PieType createPieType() {
		return new PieTypeImp();
	}

	/**
	 * Same validity check as createComboChart, passing true as the third ChartInfoImp argument.
	 */
	public ChartInfo createSingleChart(TypeInfo typeInfo) {
		if(((BaseChartType)typeInfo).isValid()){
			return new ChartInfoImp(typeInfo , worksheet ,true); 
		}else{
			return null;
		}
		
	}

	public StockType createStockType() {
		return new StockTypeImp();
	}

	/**
	 * Area, bar/column and surface series all share Simple1VSeries; each other series kind has its
	 * own class.
	 */
	public AreaTypeSeriesInfo createAreaTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName , worksheet);
	}

	public BarColumnTypeSeriesInfo createBarColTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName , worksheet);
	}

	public BubbleTypeSeriesInfo createBubbleTypeSeries(String seriesName) {
		return new BubbleSeries(seriesName , worksheet);
	}

	public DoughnutTypeSeriesInfo createDougnutTypeSeries(String seriesName) {
		return new DoughnutSeries(seriesName , worksheet);
	}

	public LineTypeSeriesInfo createLineTypeSereies(String seriesName) {
		return new LineSeries(seriesName , worksheet);
	}

	public PieTypeSeriesInfo createPieTypeSeries(String seriesName) {
		return new PieSeries(seriesName , worksheet);
	}

	public ScatterTypeSeriesInfo createScatterTypeSeries(String seriesName) {
		return new ScatterSeries(seriesName , worksheet);
	}

	public StockTypeSeriesInfo createStockTypeSeries(String seriesName) {
		return new StockSeries(seriesName , worksheet);
	}

	public SurfaceTypeSeriesInfo createSurfaceTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName , worksheet);
	}


	public BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String seriesName) {
		return new BC3DSeries(seriesName , worksheet);
	}

	public DataLabelInfo createDataLabelFormatInfo() {
		return new LabelInfoImp(worksheet);
	}

	public RadarTypeSeriesInfo createRadarTypeSeries(String seriesName) {
		return new RadarSeries(seriesName , worksheet);
	}

	/**
	 * Fixed limits for callers to check before adding data: 32000 points per 2D series and 4000
	 * per 3D series.
	 */
	public int get2DMaxDataPointInOneSeries() {
		return 32000;
	}

	public int get3DMaxDataPointInOneSeries() {
		return 4000;
	}

	/**
	 * 64 times the 3D per-series limit, i.e. 256000 points.
	 */
	public int getMaxDataPointInChart() {
		return 64*4000;
	}

	public int getMaxSeriesNum() {
		return 255;
	}

	/**
	 * May throw DocumentException from the ImgFillImp constructor; no other member here is
	 * declared to throw.
	 */
	public PictureFillInfo createPictureFill(Image fillingImage,byte fillType) throws DocumentException{
		return new ImgFillImp(fillingImage, fillType, colorTable);
	}
}
