package jet.export.excel.api.chart;

import java.awt.Color;
import java.awt.Image;
import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.PictureFillInfo;

/**
 * Makes the parts of a chart: the chart itself, its chart types and series, axes, titles,
 * legend, fills and lines, in the form of one file format.
 */
public interface ChartFactory {

	/**
	 * A chart of one chart type, or null where the format cannot show that type.
	 */
	ChartInfo createSingleChart(TypeInfo type);

	/**
	 * A chart that can hold several chart types; the first one goes on the primary value axis
	 * when valOnPrimary is true. Null where the format cannot show that type.
	 */
	ComboChartInfo createComboChart(TypeInfo type, boolean valOnPrimary);

	AreaType createAreaType();

	Area3DType createArea3DType();

	/** A bar chart, of horizontal bars (a bench chart) when bench is true. */
	BarColumnType createBarColumnType(boolean bench);

	BarColumn3DType createBarColumn3DType(boolean bench);

	LineType createLineType();

	Line3DType createLine3DType();

	PieType createPieType();

	Pie3DType createPie3DType();

	DoughnutType createDoughnutType();

	RadarType createRadarType();

	ScatterType createScatterType();

	BubbleType createBubbleType();

	StockType createStockType();

	SurfaceType createSurfaceType();

	AreaTypeSeriesInfo createAreaTypeSeries(String seriesName);

	BarColumnTypeSeriesInfo createBarColTypeSeries(String seriesName);

	BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String seriesName);

	LineTypeSeriesInfo createLineTypeSereies(String seriesName);

	PieTypeSeriesInfo createPieTypeSeries(String seriesName);

	DoughnutTypeSeriesInfo createDougnutTypeSeries(String seriesName);

	RadarTypeSeriesInfo createRadarTypeSeries(String seriesName);

	ScatterTypeSeriesInfo createScatterTypeSeries(String seriesName);

	BubbleTypeSeriesInfo createBubbleTypeSeries(String seriesName);

	StockTypeSeriesInfo createStockTypeSeries(String seriesName);

	SurfaceTypeSeriesInfo createSurfaceTypeSeries(String seriesName);

	CatAxisInfo createCategoryAxis();

	DateAxisInfo createDateAxis();

	ValAxisInfo createValueAxis();

	SeriesAxisInfo createSeriesAxis();

	ChartAreaInfo createChartAreaInfo();

	ChartPlotAreaInfo createChartPlotAreaInfo();

	ChartFloorInfo createChartFloorInfo();

	ChartWallInfo createChartWallInfo();

	TitleInfo createTitleInfo();

	LegendInfo createLegend();

	DataLabelInfo createDataLabelFormatInfo();

	MarkInfo createMarkInfo(short markType);

	ExcelFont createFont(String fontName, double fontSize);

	LineStyle createLineStyle(int lineType);

	ColorFillInfo createColorFill(Color color);

	GradientInfo createGradientFill(byte gradientType);

	PatternFillInfo createPatternFill(int patternType);

	PictureFillInfo createPictureFill(Image image, byte fillType) throws DocumentException;

	int get2DMaxDataPointInOneSeries();

	int get3DMaxDataPointInOneSeries();

	int getMaxDataPointInChart();

	int getMaxSeriesNum();
}
