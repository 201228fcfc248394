/*
 * Builds the BIFF record lists for one Excel chart that holds one or two chart types, which sit on
 * primary or secondary axes. Callers fill it through the set methods and addChartType. They then
 * call readyWrite, which moves a lone secondary type into the primary slot and prepares every
 * type. After that they pull record lists for the title, the first chart, the primary and
 * secondary axes and the series data. The axis builders share three one-shot fields: the first
 * axis written emits a block of fixed-byte records and leaves closing records pending, and
 * takeLegendRecord, getAGEnd and getAllEnd each hand one of them out once.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xls.BLabel;
import jet.export.excel.imp.xls.BNumber;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.Blank;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.Axis;
import jet.export.excel.imp.xls.chart.AxisLineFormat;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.CaterRange;
import jet.export.excel.imp.xls.chart.ChartFormat;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Ifmt;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.SeriesText;
import jet.export.excel.imp.xls.chart.SiIndex;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Tick;
import jet.export.excel.imp.xls.chart.Unknown2;
import jet.export.excel.imp.xls.chart.Unknown3;
import jet.export.excel.imp.xls.chart.Unknown4;
import jet.export.excel.imp.xls.chart.Unknown5;
import jet.export.excel.imp.xls.chart.Unknown6;
import jet.export.excel.imp.xls.chart.Unknown7;
import jet.export.excel.imp.xls.chart.Unknown8;
import jet.export.excel.imp.xls.chart.Unknown9;
import jet.export.excel.imp.xls.chart.ValueRange;

/**
 * Holds at most two chart types in all, because isConflicting rejects any third one. Both may be
 * primary, both secondary, or one of each.
 */
public class ChartInfoImp implements ComboChartInfo
{
	/**
	 * Either array may be null. readyWrite moves secondaryTypes here when no primary type was
	 * added, so the writers that follow can index primaryTypes[0].
	 */
	private BaseChartType[] primaryTypes;
	private BaseChartType[] secondaryTypes;
	private AreaInfo chartArea;
	private LegendInfoImp legendInfo;
	private AreaInfo plotArea;
	private TitleInfoImp chartTitle;
	/**
	 * The second-axis titles are used only for a second type, or as the primary titles after
	 * readyWrite promotes them.
	 */
	private TitleInfoImp yAxisTitle, xAxisTitle, secondYAxisTitle,secondXAxisTitle;
	private boolean showDataTable;
	
	/**
	 * xAxis and secondXAxis are value axes used as horizontal axes. getPrimaryXAxis and
	 * getSecondaryXAxis choose them over the category/date fields when the chart type is not a
	 * Series1VType.
	 */
	private ValAxisInfoImp yAxis, xAxis, secondYAxis, secondXAxis;
	private CatDateAxisBaseInfoImp xCatDateAxis, secondXCatDateAxis;
	private GlobalWorksheet gworksheet;	
	/**
	 * Both stay 0 until setWidthAndHeight is called.
	 */
	private float width = 0, height = 0; 
	/**
	 * Stores the first chart type in the primary array when first is true, otherwise in the
	 * secondary array, so one of the two arrays is always set from the start.
	 */
	ChartInfoImp(TypeInfo baseChartType, GlobalWorksheet gsheet, boolean first)
	{
		if (first)
			primaryTypes = new BaseChartType[] { (BaseChartType)baseChartType };
		else
			secondaryTypes = new BaseChartType[] { (BaseChartType)baseChartType };
		gworksheet = gsheet;
	}
	
	/**
	 * Returns a new array with the primary types first and then the secondary ones, so index 0 is
	 * the primary type whenever one exists. For example, one primary and one secondary type give a
	 * length of 2.
	 */
	public TypeInfo[] getTypeList() 
	{
		BaseChartType[] typeList = new BaseChartType[(primaryTypes != null ? primaryTypes.length : 0)
		                                             + (secondaryTypes != null ? secondaryTypes.length : 0)];
		int pos = 0;
		if (primaryTypes != null) {
			for (int i = 0; i < primaryTypes.length; i++)
				typeList[pos++] = primaryTypes[i];
		}
		if (secondaryTypes != null) {
			for (int i = 0; i < secondaryTypes.length; i++)
				typeList[pos++] = secondaryTypes[i];
		}
		return typeList;
	}
	
	/**
	 * Counts as a combo chart when a secondary type exists or when two primary types were added.
	 */
	public boolean isComboChart() 
	{
		if (secondaryTypes != null)
			return true;
		else if (primaryTypes != null && primaryTypes.length > 1)
			return true;
		return false;
	}

	public void setChartAreaInfo(ChartAreaInfo chartAreaInfo) 
	{
		this.chartArea = (AreaInfo)chartAreaInfo;
	}
	
	public AreaInfo getAreaInfo() 
	{
		return this.chartArea;
	}
	
	public void setChartLegend(LegendInfo legendInfo) 
	{
		this.legendInfo = (LegendInfoImp)legendInfo;
	}

	public void setChartPlotInfo(ChartPlotAreaInfo chartPlotInfo) 
	{
		this.plotArea = (AreaInfo)chartPlotInfo;
	}
	
	public AreaInfo getPlotArea() 
	{
		return plotArea;
	}
	
	public void setChartTitle(TitleInfo chartTitle) 
	{
		this.chartTitle = (TitleInfoImp)chartTitle;
	}

	public void setIsShowDataTable(boolean data) 
	{
		this.showDataTable = data;
	}
	
	public void setYAxisInfo(ValAxisInfo valAxisInfo) 
	{
		this.yAxis = (ValAxisInfoImp)valAxisInfo;	
	}
	
	/**
	 * Appends the records every axis shares: an optional number format, the major tick, the font,
	 * the axis line and the major and minor gridlines. A null or hidden axis still gets a default
	 * axis line, but it gets no format, tick or font records. Gridlines come from the axis even
	 * when it is hidden.
	 */
	private void addAxisCommon(List records, AxisInfoImp axisInfo)
	{
		ChartFont xType = null;
		String xFormat = null;
		Tick majorTick = null;
		BorderInfo majorBorder = null;
		BorderInfo minorBorder = null;
		BorderInfo border = null;

		if (axisInfo != null)
		{
			majorBorder = axisInfo.getMajorGridLine();
			minorBorder = axisInfo.getMinorGridLine();

			if (!axisInfo.isHidden())
			{
				xType = axisInfo.getFont();
				xFormat = axisInfo.getFormat();
				majorTick = axisInfo.getMajorTick();
				// On category and date axes, any non-zero tick label setting is forced to 3 before
				// the tick record is written.
				if (majorTick != null && axisInfo instanceof CatDateAxisBaseInfoImp && majorTick.getTlt() != 0) {
					majorTick.setTlt((byte)0x03);
				}
				border = axisInfo.getAxisStyle();
			}
		}
		
		if (xFormat != null) {
			records.add(new Ifmt(gworksheet.getFormatIndex(xFormat)));
		}

		// -1 means no font, so no Fontx record is added below.
		short xTypeId = -1;
		if (xType != null)
		{
			// The tick takes the label font's colour so that tick labels match the axis font.
			if (majorTick != null)
				majorTick.setColor(xType.getColor());
			xTypeId = (short)gworksheet.getFontIndex(xType);
		}

		// The line value is 8 by default and 12 when the major tick is shown. The same choice sets
		// the flag passed to the border's getFormat.
		int dimension = 8;		
		if (majorTick != null)
		{
			if (majorTick.isShow())
				dimension = 12;
			records.add(majorTick);
		}

		if (xTypeId != -1)
			records.add(new Fontx(xTypeId));

		// Each line format is preceded by an AxisLineFormat that selects which line it applies to:
		// 0 is the axis line, 1 the major gridlines and 2 the minor gridlines.
		if (border != null)
		{
			records.add(new AxisLineFormat((short)0x0));
			records.add(border.getFormat(dimension == 12));
		}
		else
		{
			records.add(new AxisLineFormat((short)0x0));
			records.add(new LineFormat(0, (short)5, (short)-1, (short)dimension, (short)0x4d, gworksheet.getColorTable()));
		}

		if (majorBorder != null)
		{
			records.add(new AxisLineFormat((short)0x1));
			records.add(majorBorder.getFormat(false));
		}

		if (minorBorder != null)
		{
			records.add(new AxisLineFormat((short)0x2));
			records.add(minorBorder.getFormat(false));
		}		
	}
	
	/**
	 * Adds the common axis records and, for 3D types only, a fourth line/area pair (AxisLineFormat
	 * 3). On the category axis this pair comes from the wall settings and on the value axis from
	 * the floor settings.
	 */
	private void addAxisFormat(List records, BaseChartType chartType, AxisInfoImp axisInfo,boolean category) 
		throws IOException 
	{	
		addAxisCommon(records, axisInfo);

		if (chartType.is3D())
		{			
			Type3D type3D = (Type3D)chartType;
			records.add(new AxisLineFormat((short)0x3));
			AreaInfo areaInfo = null;
			if (category)
				areaInfo = type3D.getWall();
			else
				areaInfo = type3D.getFloor();

			// When no wall or floor is set, a default line and an auto-formatted white/black area
			// are written, so the 3D pair is never left empty.
			if (areaInfo != null)
			{
				records.add(areaInfo.getLineFormat());
				records.addAll(areaInfo.getAreaFormatRecords());
			}
			else
			{
				records.add(new LineFormat(0, (short)0, (short)-1, (short)8, (short)0x4d, gworksheet.getColorTable()));
				AreaFormat af = new AreaFormat(Color.white, Color.black, (short)1, gworksheet.getColorTable());
				af.setAutoFormat(true);
				records.add(af);				
			}
		}	
	}
	
	/**
	 * Writes one category-axis block, Axis 0 through End. Its contents depend on the kind of axis:
	 * a category/date axis adds its range and extension records, a value axis used horizontally
	 * adds a ValueRange, and a null axis gets default CaterRange and Axcext records.
	 */
	private void addCategoryAxisRecords(List records, BaseChartType chartType, 
			AxisInfoImp axisInfo, boolean first) throws IOException
	{		
		records.add(new Axis((short)0x0));
		records.add(new Begin());	
		
		if (axisInfo instanceof CatDateAxisBaseInfoImp)
		{
			CatDateAxisBaseInfoImp catDateAxisInfo = (CatDateAxisBaseInfoImp)axisInfo;
			records.add(catDateAxisInfo.getCaterRange());
			records.add(catDateAxisInfo.getAxisExtendRecord());
			// This step emits the shared fixed-byte block only on the first axis built;
			// getRectRecords returns null while its closing record is still pending.
			List lists = getRectRecords(first, true);
			if (lists != null)
				records.addAll(lists);

			// The fixed bytes are written as they stand and must not be changed.
			Unknown5 unknown58 = new Unknown5(new byte[]{0x56,0x08,0x00,0x00,0x64,0x00,0x02,0x00,0x78,-65,0,0});
			records.add(unknown58);
		}
		else
		{
			if (axisInfo instanceof ValAxisInfoImp)
			{
				ValAxisInfoImp valAxisInfo = (ValAxisInfoImp)axisInfo;
				// A unit of -1 means no display unit, so the unit records are skipped.
				if (valAxisInfo.getUnit() != -1)
					addAxisUnitRecords(records, valAxisInfo.getUnit(), valAxisInfo.isUnitAuto(), first, true);
				records.add(new ValueRange(valAxisInfo.minValue, valAxisInfo.maxValue,
						valAxisInfo.majorInterval, valAxisInfo.minorInterval, 
						valAxisInfo.catAxisCrossPosition, valAxisInfo.getAxisFlags()));
			}
			else
			{
				records.add(new CaterRange((short)1, (short)1, (short)1, (short)1));
				Axcext axcext = new Axcext();
				records.add(axcext);
			}
		}

		// Passing true makes addAxisFormat use the 3D wall rather than the floor.
		addAxisFormat(records, chartType, axisInfo, true);

		// Closes the pending block opened by getRectRecords inside this axis, if any. Taking it
		// clears legendRecord, so a later axis may open a new block.
		Biff record = takeLegendRecord();
		if (record != null)
			records.add(record);

		records.add(new End());		
	}	

	/**
	 * Appends the display-unit records for one axis. The shared fixed-byte block comes first, if
	 * it is still unopened. Then come a record carrying the unit byte, and a nested text group
	 * wrapped so that it forms a single record.
	 */
	private void addAxisUnitRecords(List records, byte unit, boolean auto, boolean primary, boolean catAxis)
	{
		List lists = getRectRecords(primary, catAxis);
		if (lists != null)
			records.addAll(lists);

		// The unit byte is placed at offset 4. The auto flag is taken but is not used by this
		// method.
		Unknown9 unknown89 = new Unknown9(new byte[]{
				0x57,0x08,0x00,0x00,unit,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x59,0x40,0x01,0x00});

		records.add(unknown89);

		Unknown7 unknown87 = new Unknown7(new byte[]
		    {0x54,0x08,0x00,0x00,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00});

		records.add(unknown87);

		Unknown6 unknown86 = new Unknown6(new Text((byte)2, (byte)2, (short)1, 0, 0xffffffeb, 0xffffffe0, 0, 0, (short)208, (short)0x4d, (short)16, (short)0));
		records.add(unknown86);

		unknown86 = new Unknown6(new Begin());
		records.add(unknown86);

		unknown86 = new Unknown6(new Pos((short)2, (short)2, 0, 0, 0, 0));
		records.add(unknown86);

		// The Ai constructor declares IOException; if it throws here, the unit text group is
		// written without its Ai record.
		try {
			unknown86 = new Unknown6(new Ai((byte)0, (byte)1, (short)0, (short)0, null));
			records.add(unknown86);
		} catch (IOException e) {			
		}

		unknown86 = new Unknown6(new ObjectLink((short)12, (short)0, (short)0));
		records.add(unknown86);

		unknown86 = new Unknown6(new End());
		records.add(unknown86);

		Unknown8 unknown85 = new Unknown8(new byte[]{0x55,0x08,0x00,0x00,0x10,0x00});
		records.add(unknown85);		
	}

	/**
	 * Builds the primary axes. It needs primaryTypes to be set, which readyWrite arranges. Types
	 * 1, 2 and 3 produce an empty list. Other types produce the category axis, then the value
	 * axis, then the series axis for 3D types, and then the axis titles.
	 */
	public List getAxisRecords() throws IOException 
	{
		List records = new ArrayList();
		BaseChartType chartType = getPrimaryType();
		byte type = chartType.getType();
		if (type != 1 && type != 2 && type != 3)
		{
			TitleInfoImp xAxisTitle = getXAxisTitleImp();
			TitleInfoImp yAxisTitle = getYAxisTitleImp();
			TitleInfoImp zAxisTitle = null;
			AxisInfoImp xAxis = getPrimaryXAxis();
			ValAxisInfoImp yAxis = getYAxisInfo();

			// For a primary bar chart whose second type is not also a bar, the category axis is
			// reversed, as long as both axes exist. When both types are bars, neither is reversed
			// here.
			if (type == 5 && ((BarColumnTypeImp)chartType).isBar())
			{			
				BaseChartType legendChartType = getLegendType();
				if (legendChartType != null)
				{
					boolean bFirst = true;
					if (legendChartType.getType() == 5
							&& ((BarColumnTypeImp)legendChartType).isBar())
						bFirst = false;
					if (bFirst && xAxis != null && yAxis != null)
						xAxis.setIsReverseOrder(true);
				}				
			}

			// The category axis must come before the value axis. The shared fixed-byte block is
			// emitted on whichever axis is built first, and it is closed there.
			addCategoryAxisRecords(records, chartType, xAxis, true);
			addValueAxisRecords(records, chartType, yAxis, true);
			if (chartType.is3D())
			{
				Type3D type3D = (Type3D)chartType;
				zAxisTitle = type3D.getSeriesAxisTitle();
				addSeriesAxisRecords(records, type3D);
			}

			// Type 12 gets its axes but no axis titles. The link codes passed are 3 for the x
			// title, 2 for the y title and 7 for the series (z) title.
			if (chartType.getType() != 12)
			{
				if (xAxisTitle != null)
					addTitleRecords(records, xAxisTitle, (short)0x3);
				if (yAxisTitle != null)
					addTitleRecords(records, yAxisTitle, (short)0x2);
				if (zAxisTitle != null)
					addTitleRecords(records, zAxisTitle, (short)0x7);
			}
			return records;
		}
		else 
			return records;
	}

	/**
	 * Writes one title block: the Text record, then Begin, position, font, Ai and the title
	 * string, then the title's own rect records and an ObjectLink. The bl value says what the
	 * title is attached to.
	 */
	private void addTitleRecords(List records, TitleInfoImp titleInfo, short bl) throws IOException
	{
		Text text = titleInfo.createText((byte)0, (byte)0);
		ChartFont font = titleInfo.getFont();
		// A title with no font gets a black 400-height Arial font, which is registered in the
		// worksheet font table to obtain its index.
		if (font == null)
		{
			font = new ChartFont(gworksheet.getColorTable());
			font.setFontColor(Color.black);
			font.setFontHeight((short)400);
			font.setFontName("Arial");
		}
		int fontIndex = gworksheet.getFontIndex(font);
		short seriesNumber = 0;

		records.add(text);
		records.add(new Begin());
		records.add(new Pos((short)2, (short)2, 0, 0, 0, 0));
		records.add(new Fontx((short)fontIndex));

		try {
			records.add(new Ai((byte)0, (byte)1, seriesNumber, (short)0, null));
		} catch (IOException e) {			
		}

		records.add(new SeriesText((short)0, titleInfo.getTitle()));
		List rectInfo = titleInfo.getRectInfo();
		for (int i = 0; i < rectInfo.size();i++)
			records.add(rectInfo.get(i));
		records.add(new ObjectLink(bl, (short)0x0, (short)0x0));
		records.add(new End());
	}
	
	private TitleInfoImp getYAxisTitleImp()
	{
		return yAxisTitle;
	}
	
	private TitleInfoImp getXAxisTitleImp()
	{
		return xAxisTitle;
	}	

	private TitleInfoImp getSecondYAxisTitleImp()
	{
		return secondYAxisTitle;
	}
	
	private TitleInfoImp getSecondXAxisTitleImp()
	{
		return secondXAxisTitle;
	}
	
	/**
	 * Writes the 3D series axis (Axis 2). When the type has no series axis settings it writes only
	 * an empty Begin/End pair.
	 */
	private void addSeriesAxisRecords(List records, Type3D type3D) 
	{
		records.add(new Axis((short)0x2));
		records.add(new Begin());
		SeriesAxisInfoImp seriesAxis = type3D.getSeriesAxis();
		if (seriesAxis != null)
		{
			records.add(new CaterRange((short)0, seriesAxis.getLabelInterval(),
					seriesAxis.getTickMarkInterval(), seriesAxis.getAxisFlags()));
			addAxisCommon(records, seriesAxis);
		}
		records.add(new End());
	}
	
	/**
	 * Writes one value-axis block (Axis 1). A null axis gets an all-zero ValueRange with flags
	 * 0x1f, followed by the default line formats.
	 */
	private void addValueAxisRecords(List records, BaseChartType chartType,
			ValAxisInfoImp valueAxis, boolean first) throws IOException
	{		
		records.add(new Axis((short)0x1));
		records.add(new Begin());

		boolean isAutoY = false;
		if (valueAxis == null)
		{
			records.add(new ValueRange(0.0, 0.0, 0.0, 0.0, 0.0, (short)0x1f));
		}
		else
		{
			// A display unit turns on isAutoY, so the extra fixed record is added after the
			// formats and before End.
			if (valueAxis.getUnit() != -1) {
				addAxisUnitRecords(records, valueAxis.getUnit(), valueAxis.isUnitAuto(), first, false);
				isAutoY = true;
			}
			records.add(new ValueRange(valueAxis.minValue, valueAxis.maxValue, valueAxis.majorInterval,
					valueAxis.minorInterval, valueAxis.catAxisCrossPosition, valueAxis.getAxisFlags()));
		}

		addAxisFormat(records, chartType, valueAxis, false);

		if (isAutoY)
		{
			records.add(new Unknown4(new byte[]{0x53,0x08,0x00,0x00,0x04,0x00}));
		}
		records.add(new End());
	}
	
	/**
	 * Series1VType types use the category/date axis; other types use the value axis that was set
	 * as x.
	 */
	private AxisInfoImp getPrimaryXAxis()
	{
		if (isSeries1V(getPrimaryType()))
			return xCatDateAxis;
		else
			return xAxis;
	}
	
	/**
	 * Returns null when there is no second chart type. Otherwise the choice follows the same rule
	 * as getPrimaryXAxis, applied to that second type.
	 */
	private AxisInfoImp getSecondaryXAxis()
	{
		BaseChartType legendType = getLegendType();
		if (legendType == null)
			return null;
		else
		{
			if (isSeries1V(legendType))
				return secondXCatDateAxis;
			else
				return secondXAxis;
		}		
	}
	
	private ValAxisInfoImp getYAxisInfo()
	{
		return yAxis;		
	}
	
	/**
	 * A second value axis counts only when a second chart type exists.
	 */
	private ValAxisInfoImp getSecondYAxisInfo()
	{
		if (getLegendType() == null)
			return null;
		else
			return secondYAxis;
	}
	
	private boolean isSeries1V(BaseChartType type)
	{
		return type instanceof Series1VType;
	}

	/**
	 * Builds the axes of the second chart type. It returns an empty list unless the chart is a
	 * combo. When both second axes exist, the second x axis is set to cross at its maximum, and a
	 * second bar type over a non-bar primary type has its y axis reversed.
	 */
	public List getSecondAxisRecords() throws IOException 
	{
		List records = new ArrayList();
		if (!isComboChart())
			return records;
		
		BaseChartType legendType = getLegendType();
		AxisInfoImp xAxisInfo = getSecondaryXAxis();
		ValAxisInfoImp yAxisInfo = getSecondYAxisInfo();

		if (xAxisInfo != null && yAxisInfo != null)
		{
			if (xAxisInfo instanceof CatDateAxisBaseInfoImp)
				((CatDateAxisBaseInfoImp)xAxisInfo).setIsYAxisCrossMax(true);
			else
				((ValAxisInfoImp)xAxisInfo).setIsXAxisCrossMax(true);
			if (legendType.getType() == 5 && ((BarColumnTypeImp)legendType).isBar())
			{			
				BaseChartType firstType = getPrimaryType();
				if (firstType != null)
				{
					boolean bFirst = true;
					if (firstType.getType() == 5
							&& ((BarColumnTypeImp)firstType).isBar())
						bFirst = false;
					if (bFirst)
						yAxisInfo.setIsReverseOrder(true);
				}
			}
		}	

		// Without a second x axis, a default category axis block is written here with fixed
		// records. It still opens the shared fixed-byte block, using the secondary and non-major
		// flags, and closes it before End.
		if (xAxisInfo != null)
			addCategoryAxisRecords(records, legendType, xAxisInfo, false);
		else
		{
			records.add(new Axis((short)0x0));
			records.add(new Begin());
			records.add(new CaterRange((short)1, (short)1, (short)1, (short)3));
			Axcext axcext = new Axcext();
			records.add(axcext);

			List lists = getRectRecords(false, false);
			if (lists != null)
				records.addAll(lists);

			byte[] b = new byte[]{0x56,0x08,0x00,0x00,0x64,0x00,0x02,0x00,0x78,-65};	
			records.add(new Unknown5(b));
			
			records.add(new AxisLineFormat((short)0x0));
			records.add(new LineFormat(0, (short)5, (short)-1, (short)8, (short)0x4d, gworksheet.getColorTable()));

			records.add(takeLegendRecord());
			records.add(new End());
		}

		// The second type's value axis always follows, even when its settings are null;
		// addValueAxisRecords then writes defaults.
		addValueAxisRecords(records, legendType, yAxisInfo, false);
		TitleInfoImp xAxisTitle = getSecondXAxisTitleImp();
		TitleInfoImp yAxisTitle = getSecondYAxisTitleImp();

		if (xAxisTitle != null)
			addTitleRecords(records, xAxisTitle, (short)0x3);
		if (yAxisTitle != null)
			addTitleRecords(records, yAxisTitle, (short)0x2);		

		// Ends with a ChartFormat group that holds the second type's chart record, so the second
		// type is written inside this axis group.
		records.add(new ChartFormat((short)0x0, (short)0x1));
		records.add(new Begin());
		records.add(legendType.getChartType());
		records.add(new End());
		return records;
	}

	/**
	 * With no chart title set, a default Text block with an empty string and fixed position values
	 * is written, so the title group is always present.
	 */
	public List getTitleRecords() throws IOException 
	{
		List records = new ArrayList();
		TitleInfoImp chartTitle = getChartTitleImp();
		if (chartTitle != null)
		{
			addTitleRecords(records, chartTitle, (short)0x1);
		}
		else
		{
			Text text = new Text((byte)2, (byte)2, (short)0x1, 0x0, 0x6ab, 0x54, 0x24a, 0x112, (short)177, (short)0x4d, (short)0x0, (short)0x0);
			text.setAutoColor(true);
			text.setAutoText(false);
			records.add(text);
			records.add(new Begin());
			records.add(new Pos((short)2, (short)2, 0, 0, 0, 0));

			try {
				records.add(new Ai((byte)0, (byte)1, (short)0, (short)0, null));
			} catch (IOException e) {				
			}

			records.add(new SeriesText((short)0, ""));
			records.add(new ObjectLink((short)0x1, (short)0x0, (short)0x0));			
			records.add(new End());
		}
		return records;
	}
	
	private TitleInfoImp getChartTitleImp()
	{
		return chartTitle;
	}

	public void setYAxisTitle(TitleInfo yAxisTitle) 
	{
		this.yAxisTitle = (TitleInfoImp)yAxisTitle;
	}

	public void setXAxisInfo(CatAxisInfo catAxisInfo) 
	{
		this.xCatDateAxis = (CatDateAxisBaseInfoImp)catAxisInfo;
	}

	public void setXAxisInfo(ValAxisInfo valAxisInfo) 
	{
		this.xAxis = (ValAxisInfoImp)valAxisInfo;
	}

	public void setXAxisTitle(TitleInfo xAxisTitle) 
	{
		this.xAxisTitle = (TitleInfoImp)xAxisTitle;
	}

	/**
	 * Returns false and leaves the types unchanged when isConflicting rejects the new type.
	 * Otherwise the type is appended to the primary or secondary array, which then holds at most
	 * two entries.
	 */
	public boolean addChartType(TypeInfo baseChartType, boolean primary) 
	{
		if (isConflicting((BaseChartType)baseChartType))
			return false;
		else
		{
			if (primary)
			{
				if (primaryTypes == null)
					primaryTypes = new BaseChartType[]{(BaseChartType)baseChartType};
				else
				{
					// The array is rebuilt with exactly two slots. This is enough because
					// isConflicting already refused a type when two were present.
					BaseChartType[] tempChartType = new BaseChartType[2];
					tempChartType[0] = primaryTypes[0];
					tempChartType[1] = (BaseChartType)baseChartType;
					primaryTypes = tempChartType;
				}
			}
			else
			{
				if (secondaryTypes == null)
					secondaryTypes = new BaseChartType[]{(BaseChartType)baseChartType};
				else
				{
					BaseChartType[] tempChartType = new BaseChartType[2];
					tempChartType[0] = secondaryTypes[0];
					tempChartType[1] = (BaseChartType)baseChartType;
					secondaryTypes = tempChartType;
				}				
			}
		}
		return true;		
	}

	/**
	 * Rejects the new type when two types are already held, whether both primary or one in each
	 * array. Otherwise it compares the single existing type with the new one. When primaryTypes is
	 * null this reads secondaryTypes, which the constructor set.
	 */
	private boolean isConflicting(BaseChartType chartType)
	{
		if (primaryTypes != null)
		{
			if (secondaryTypes != null)
				return true;
			else
			{
				if (primaryTypes.length > 1)
					return true;
				else
					return isConflictingPair(primaryTypes[0], chartType);
			}
		}
		else
		{
			if (secondaryTypes.length > 1)
				return true;
			else
				return isConflictingPair(secondaryTypes[0], chartType);
		}
	}

	/**
	 * Two types may share a chart only if neither is 3D, both are valid, and both use the same
	 * number of values per series. For example, a 1V type with a 2V type is a conflict.
	 */
	private boolean isConflictingPair(BaseChartType type1, BaseChartType type2)
	{
		if (type1.is3D() || type2.is3D() || !type1.isValid() || !type2.isValid())
			return true;
		if (type1.is1VSeriesChartType())
		{
			if (type2.is1VSeriesChartType())
				return false;
			else
				return true;
		}
		else if (type1.is2VSeriesChartType())
		{
			if (type2.is2VSeriesChartType())
				return false;
			else
				return true;
		}
		else
		{
			if (type2.is3VSeriesChartType())
				return false;
			else
				return true;
		}

	}

	public void setSecondYAxis(ValAxisInfo verValAxisInfo) 
	{
		this.secondYAxis = (ValAxisInfoImp)verValAxisInfo;
	}

	public void setSecondYAxisTitle(TitleInfo verAxisTitle) 
	{
		this.secondYAxisTitle = (TitleInfoImp)verAxisTitle;		
	}

	public void setSecondXAxis(CatAxisInfo horCatAxisInfo) 
	{
		this.secondXCatDateAxis = (CatDateAxisBaseInfoImp)horCatAxisInfo;
	}

	public void setSecondXAxis(ValAxisInfo horValAxisInfo) 
	{
		this.secondXAxis = (ValAxisInfoImp)horValAxisInfo;
	}

	public void setSecondXAxisTitle(TitleInfo horAxisTitle) 
	{
		this.secondXAxisTitle = (TitleInfoImp)horAxisTitle;		
	}
		
	/**
	 * Sums getSeriesNum over the primary types followed by the secondary ones.
	 */
	public int getSeriesTotalNumber()
	{
		TypeInfo[] typeList = getTypeList();
		int total = 0;
		for (int i = 0; i < typeList.length; i++)
			total += typeList[i].getSeriesNum();
		return total;
	}
	
	/**
	 * Must run before the record builders. It promotes a lone secondary type together with its
	 * axes and titles, prepares every type, and then gives every type the total series count
	 * across the whole chart.
	 */
	public void readyWrite()
	{
		if (primaryTypes == null)
		{
			// 这时改变secondaryTypes为primaryTypes,以及与其相关的所有设置 
			primaryTypes = secondaryTypes;
			secondaryTypes = null;
			// Only settings that are non-null are moved, so a primary title or axis that was set
			// directly is kept when no secondary one exists.
			if (secondYAxisTitle != null)
			{
				yAxisTitle = secondYAxisTitle;
				secondYAxisTitle = null;
			}				
			if (secondXAxisTitle != null)
			{
				xAxisTitle = secondXAxisTitle;
				secondXAxisTitle = null;
			}
			if (secondYAxis != null)
			{
				yAxis = secondYAxis;
				secondYAxis = null;
			}
			if (secondXAxis != null)
			{
				xAxis = secondXAxis;
				// A moved horizontal axis keeps its secondary crossing by being set to cross at
				// the maximum.
				xAxis.setIsXAxisCrossMax(true);
				secondXAxis = null;
			}
			if (secondXCatDateAxis != null)
			{
				xCatDateAxis = secondXCatDateAxis;
				xCatDateAxis.setIsYAxisCrossMax(true);
				secondXCatDateAxis = null;
			}
		}
		
		if (primaryTypes != null) {
			for (int i = 0; i < primaryTypes.length; i++)
				primaryTypes[i].prepare();
		}

		if (secondaryTypes != null) {
			for (int i = 0; i < secondaryTypes.length; i++)
				secondaryTypes[i].prepare();
		}

		// The total is counted after prepare, so it reflects each type's prepared series.
		int seriesTotalNumber = getSeriesTotalNumber();
		TypeInfo[] typeList = getTypeList();
		for (int i=0; i<typeList.length; i++)
			((BaseChartType)typeList[i]).updateSeries(seriesTotalNumber);
	}
	
	/**
	 * True as soon as any series of any type reports a reference; the search stops at the first
	 * one found.
	 */
	public boolean hasRef()
	{
		TypeInfo[] typeList = getTypeList();
		for (int i = 0; i < typeList.length; i++)
		{
			BaseChartType chartType = (BaseChartType)typeList[i];
			int seriesNum = chartType.getSeriesNum();
			for (int j = 0; j < seriesNum; j++)
			{
				SeriesInfoImp seriesInfo = chartType.getSeriesImp(j);
				if (seriesInfo.hasRef())
					return true;
			}
		}

		return false;
	}	

	/**
	 * Writes the ChartFormat group of the primary type: its chart record, the 3D record for 3D
	 * types, the legend records and, for pie types, the leader lines.
	 */
	public List getFirstChart() throws IOException 
	{	
		List records = new ArrayList();
		BaseChartType primaryChart = getPrimaryType();
		records.add(new ChartFormat(primaryChart.getColorFormat(), (short)0));
		records.add(new Begin());
		records.add(primaryChart.getChartType());
		if (primaryChart.is3D()) // if 3D Chart
			records.add(((Type3D)primaryChart).get3DInfo());

		if (legendInfo != null)
		{
			List legendCollection = legendInfo.getLegend();
			for (int i = 0; i < legendCollection.size(); i++)
				records.add(legendCollection.get(i));
		}	
		
		if (primaryChart instanceof PieTypeImp)
		{
			List lists = ((PieTypeImp)primaryChart).buildLeaderLines();
			if (lists != null)
			{
				for (int i = 0; i < lists.size(); i++)
					records.add(lists.get(i));
			}
		}
		
		records.add(new End());
		return records;
	}
	
	/**
	 * Requires primaryTypes to be non-null and non-empty.
	 */
	private BaseChartType getPrimaryType()
	{
		return primaryTypes[0];
	}	

	/**
	 * Returns the second chart type, taking a second primary type first and then the first
	 * secondary type. Returns null for a single-type chart.
	 */
	private BaseChartType getLegendType()
	{
		if (primaryTypes.length > 1)
			return primaryTypes[1];
		else if (secondaryTypes != null)
			return secondaryTypes[0];
		else
			return null;
	}

	/**
	 * A second category axis is offered only when a secondary type exists and it is a 1V type.
	 */
	public boolean supportSecondCategoryXAxis() 
	{		
		if (secondaryTypes != null)
			return secondaryTypes[0].is1VSeriesChartType();
		else
			return false;		
	}

	public boolean supportSecondValueYAxis() 
	{
		if (secondaryTypes != null)
			return true;
		else
			return false;
	}

	/**
	 * A secondary type that is not 1V gets a second value x axis instead of a category one.
	 */
	public boolean supportSecondValueXAxis() 
	{
		if (secondaryTypes != null)
			return !supportSecondCategoryXAxis();
		else
			return false;		
	}

	/**
	 * Types 1, 2, 3, 4, 9 and 14 never get a category x axis. Any other type gets one if it is 1V.
	 */
	public boolean supportCategoryXAxis() 
	{
		if (primaryTypes != null)
		{
			switch (primaryTypes[0].getType())
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 9:
			case 14:
				return false;
			default:
				return primaryTypes[0].is1VSeriesChartType();
			}			
		}
		else
			return false;
	}

	public boolean supportValueYAxis() 
	{
		if (primaryTypes != null)
			return true;
		else
			return false;
	}

	/**
	 * Types 1, 2, 3, 4 and 12 never get a value x axis. Any other type gets one exactly when it
	 * has no category x axis.
	 */
	public boolean supportValueXAxis() 
	{
		if (primaryTypes != null)
		{
			switch (primaryTypes[0].getType())
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 12:
				return false;
			default:
				return !supportCategoryXAxis();
			}			
		}
		else
			return false;		
	}

	public boolean supportDateXAxis() 
	{	
		return supportCategoryXAxis();
	}

	public List getFirstAxisFormatRecords() 
	{	
		return null;
	}

	public List getSecondAxisFormatRecords() 
	{	
		return null;
	}

	/**
	 * dataRowCount and dataColumnCount are filled by produceDataRecords, and they keep
	 * accumulating across calls to it. The three Biff fields hold the pending closing records of
	 * the shared fixed-byte block; a null field means that part is not open.
	 */
	private int dataRowCount = 0, dataColumnCount = 0;
	private Biff categoryRecord, seriesAxisRecord, legendRecord;
	
	/**
	 * Writes the chart's cached cell data in up to three blocks. SiIndex 2 holds categories for 1V
	 * charts and x values otherwise. SiIndex 1 holds the values, with Blank records where a value
	 * is null. SiIndex 3 holds third values and is left empty unless the chart is 3V. Series are
	 * numbered 0, 1, 2 and so on across all types in getTypeList order.
	 */
	public List produceDataRecords()
	{
		List records = new ArrayList();

		BaseChartType[] typeList = (BaseChartType[])getTypeList();

		records.add(new SiIndex((short)0x2));

		int seriesIndex = -1;
		boolean b1V = false, b3V = false;
		
		for (int j = 0; j < typeList.length; j++)
		{
			BaseChartType chartType = typeList[j];
			int seriesNum = chartType.getSeriesNum();
			// The first type decides between the 1V and 3V layouts for every type.
			// isConflictingPair already ensures that a second type is of the same kind.
			if (j == 0)
			{
				b1V = chartType.is1VSeriesChartType();
				b3V = chartType.is3VSeriesChartType();
			}
			
			dataRowCount += seriesNum;

			for (int ser = 0; ser < seriesNum; ser++)
			{
				SeriesInfoImp seriesInfo = chartType.getSeriesImp(ser);
				seriesIndex++;
				int temp = -1;
				// For each series, temp runs from 0 to one less than its item count. For example,
				// four categories are written at positions 0 to 3 under the current series index.
				if (b1V)
				{
					Series1VInfo series1V = (Series1VInfo)seriesInfo;
					if (series1V.isNumberCategory())
					{						
						double[] catNumList = series1V.getNumberCategories();
						if (catNumList != null)
						{
							short col = 0;
							for (int i = 0; i < catNumList.length; i++)
							{
								temp++;
								BNumber bNumber = new BNumber(temp, seriesIndex, col);
								bNumber.setValue(catNumList[i]);
								records.add(bNumber);
							}
						}
					}
					else
					{
						String[] catStrList = series1V.getStringCategories();
						if (catStrList != null)
						{
							for (int i = 0; i < catStrList.length; i++)
							{
								temp++;
								BLabel bLabel = new BLabel(temp, seriesIndex, catStrList[i]);
								records.add(bLabel);	
							}
						}
					}
				}
				else
				{
					Series2VInfo series2V = (Series2VInfo)seriesInfo;
					double[] values = series2V.getValue();
					if (values != null)
					{
						short col = 0;
						for (int i = 0;i < values.length; i++)
						{
							temp++;
							BNumber bNumber = new BNumber(temp, seriesIndex, col);
							bNumber.setValue(values[i]);
							records.add(bNumber);			
						}
					}					
				}
				// dataColumnCount keeps the largest last position seen, which is the longest
				// length minus one. A series of 5 values gives 4.
				if (dataColumnCount < temp)
					dataColumnCount = temp;		
			}
		}

		records.add(new SiIndex((short)0x1));

		int seriesIndex2 = -1;

		for (int i = 0; i < typeList.length; i++)
		{		
			BaseChartType chartType = typeList[i];
			int seriesNum = chartType.getSeriesNum();
			for (int ser = 0;ser < seriesNum; ser++)
			{
				SeriesInfoImp seriesInfo = chartType.getSeriesImp(ser);
				seriesIndex2++;
				int temp = -1;
				double[] values = null;
				boolean[] valueIsNull = null;
				if (b1V)
				{
					Series1VInfo series1V = (Series1VInfo)seriesInfo;
					values = series1V.getValue();
					valueIsNull = seriesInfo.getValueIsNull();
				}
				else
				{
					Series2VInfo series2V = (Series2VInfo)seriesInfo;
					values = series2V.get2DValue();
					valueIsNull = seriesInfo.get2ValueIsNull();
				}

				if (values != null)
				{
					short col = 0;
					int x = 0;
					for (int yy = 0; yy < values.length; yy++)
					{
						temp++;
						boolean isNull = false;
						// When the null-flag array is shorter than the values, the values past its
						// end are treated as non-null.
						if (valueIsNull != null && yy < valueIsNull.length)
							isNull = valueIsNull[yy];
						if (isNull)
							records.add(new Blank(temp, seriesIndex2, col));
						else
						{
							BNumber bNumber = new BNumber(temp, seriesIndex2, col);
							bNumber.setValue(values[yy]);
							records.add(bNumber);
						}
					}
				}
				if (dataColumnCount < temp)
					dataColumnCount = temp;	
			}
		}
		
		// The SiIndex 3 marker is always written, even when no third-value records follow.
		records.add(new SiIndex((short)0x3));
		int seriesIndex3 = -1;
		if (b3V) // if 3D Values Chart,have a 3rd Column
		{
			for (int i = 0;i < typeList.length; i++)
			{		
				BaseChartType chartType = typeList[i];
				int seriesNum = chartType.getSeriesNum();
				for (int ser = 0;ser < seriesNum; ser++)
				{
					SeriesInfoImp seriesInfo = chartType.getSeriesImp(ser);
					seriesIndex3++;
					int temp = -1;
					double[] values = ((Series3VInfo)seriesInfo).get3VValue();
					if (values != null)
					{
						short col = 0;
						for (int yy = 0; yy < values.length; yy++)
						{
							temp++;
							BNumber bNumber = new BNumber(temp, seriesIndex3, col);
							bNumber.setValue(values[yy]);
							records.add(bNumber);			
						}
					}
					if (dataColumnCount < temp)
						dataColumnCount = temp;
				}
			}
		}
		
		return records;
	}	
	
	/**
	 * Returns 0 until produceDataRecords has run.
	 */
	public int getDataRowNumber()
	{
		return dataRowCount;
	}
	
	public short getDataColumnNumber()
	{
		return (short)dataColumnCount;
	}
	
	/**
	 * Joins the series lists of the primary type and of the second type, if there is one, in that
	 * order.
	 */
	public List getDataLabelRecords()
	{	
		BaseChartType primaryType = getPrimaryType();
		BaseChartType legendType = getLegendType();
		List lists = new ArrayList();
		
		if (primaryType != null)
			lists.addAll(primaryType.getAllSeriesLists());
		
		if (legendType != null)
			lists.addAll(legendType.getAllSeriesLists());
		
		return lists;
	}

	public TitleInfo getSecondYAxisTitle() 
	{
		return getSecondYAxisTitleImp();
	}

	public TitleInfo getSecondXAxisTitle() 
	{
		return getSecondXAxisTitleImp();
	}

	public TitleInfo getChartTitle() 
	{
		return getChartTitleImp();
	}

	public TitleInfo getYAxisTitle() 
	{
		return getYAxisTitleImp();
	}

	public TitleInfo getXAxisTitle() 
	{
		return getXAxisTitleImp();
	}
	
	/**
	 * Runs once per pending cycle. When categoryRecord is null it creates the record that
	 * getAllEnd will hand out and returns the two fixed records that open its group. While that
	 * record is pending it returns null.
	 */
	private List categoryRecords()
	{
		if (categoryRecord != null)
			return null;
		categoryRecord = new Unknown4(new byte[]{0x53, 0x08, 0x00, 0x00, 0x0d, 0x00});
		List tempList = new ArrayList(); 

		byte[] b2 = new byte[]{0x50, 0x08, 0x00, 0x00, 0x09, 0x09, 0x01, 0x00, 0x50, 0x08, 0x5a, 0x08};
		tempList.add(new Unknown2(b2));
		byte[] b3 = new byte[]{0x52, 0x08, 0x00, 0x00, 0x0d, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00};
		tempList.add(new Unknown3(b3));

		return tempList;	
	}

	/**
	 * Opens the shared fixed-byte block unless its closing record is still pending. It chains to
	 * seriesAxisRecords, which in turn chains to categoryRecords, so the first call returns every
	 * opening record that is not yet pending. It then sets legendRecord for takeLegendRecord to
	 * close.
	 */
	private List getRectRecords(boolean first, boolean majorBorder)
	{
		if (legendRecord != null)
			return null;
		List tempList = seriesAxisRecords(first);
		if (tempList == null)
			tempList = new ArrayList();
		Unknown4 unknown43 = new Unknown4(new byte[]{0x53,0x08,0x00,0x00,0x04,0x00});
		legendRecord = unknown43;

		byte[] b = new byte[]{0x52,0x08,0x00,0x00,0x04,0x00,0x00,0x00,0x01,0x00,0x00,0x00};
		// For a category axis, offset 8 is set to 3 instead of 1.
		if (majorBorder)
			b[8] = 0x3;		
		tempList.add(new Unknown3(b));
   	   	
		return tempList;
	}

	/**
	 * Adds the series-axis opener after any category openers. It stores the closing record that
	 * getAGEnd returns, and returns null while that record is pending.
	 */
	private List seriesAxisRecords(boolean first)
	{		
		if (seriesAxisRecord != null)
			return null;
		List tempList = categoryRecords();
		if (tempList == null)
			tempList = new ArrayList();

		Unknown4 unknown41 = new Unknown4(new byte[]{0x53,0x08,0x00,0x00,0x00,0x00});
		seriesAxisRecord = unknown41;

		byte[] b = new byte[]{0x52,0x08,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		// For the secondary axes, offset 8 is set to 1.
		if (!first)
			b[8] = 0x1;	
		tempList.add(new Unknown3(b));
		return tempList;
	}

	/**
	 * Hands out the pending closing record and clears it, so each record is written once. Once
	 * cleared, getRectRecords can open a new block.
	 */
	private Biff takeLegendRecord()
	{
		Biff unknown = legendRecord;
		legendRecord = null;
		return unknown;
	}

	/**
	 * Returns the closing record created by categoryRecords and clears it; returns null if none is
	 * pending.
	 */
	public Biff getAllEnd()
	{
		Biff unknown = categoryRecord;
		categoryRecord = null;
		return unknown;
	}

	public void setSecondXAxis(DateAxisInfo dateAxisInfo) 
	{
		this.secondXCatDateAxis = (CatDateAxisBaseInfoImp)dateAxisInfo;		
	}

	public void setXAxisInfo(DateAxisInfo dateAxisInfo) 
	{
		this.xCatDateAxis = (CatDateAxisBaseInfoImp)dateAxisInfo;		
	}

	public boolean supportSecondDateXAxis() 
	{
		return supportSecondCategoryXAxis();
	}
	
	public boolean addTextBox(TitleInfo textBoxInfo) {
		return false;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidthAndHeight(float width, float height) {
		this.width  = width;
		this.height = height;
	}
	
	/**
	 * Returns the closing record created by seriesAxisRecords and clears it, so the next
	 * seriesAxisRecords call can open a new series group.
	 */
	public Biff getAGEnd()
	{
		Biff unknown = seriesAxisRecord;
		seriesAxisRecord = null;
		return unknown;
	}
}
