/*
 * Builds the axis set for a chart area that holds one chart type, just before it is written.
 * Setters store the caller's axes and titles by casting the API interfaces to this package's
 * classes. prepareWriting then picks at most one X axis (category, value or date), an optional Y
 * value axis and an optional Z series axis, creating hidden axes where the type needs one the
 * caller did not supply. It gives them fixed ids, links each axis to the one it crosses and passes
 * the axes, the single chart type and the id list to plotArea. Support queries delegate to the
 * chart type.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

/** This class is a simulation budy of ChartArea class in Excel,
 *	and provide a convenient means for single type chart areas
 *	manipulation.
 */
public class SingleChartArea extends ChartArea
{
    /**
     * Never null (the constructor enforces it); it is the only chart type handed to plotArea.
     */
    private CommonChartType chartType;
    private CategoryAxis categoryAxis;
    private ValueAxis valueAxis;
    private DateAxis dateAxis;
    private Title xAxisTitle;
    /**
     * The Y value axis; if the type supports one and none was set, prepareWriting fills this field
     * with a hidden axis.
     */
    private ValueAxis yAxis;
    private Title yAxisTitle;

    public SingleChartArea(CommonChartType chartType)
    {
        super();

        // Rejects null at construction, so later methods can call chartType without checks.
        if(chartType == null) {
            throw new NullPointerException("The parameter chartType can not be null.");
        }
        this.chartType = chartType;
    }

    @Override
    protected void prepareWriting()
    {
        super.prepareWriting();

        // Axes and their ids are appended in step (X, then Y, then Z), so index i of both lists
        // refers to the same axis.
        Vector<Axis> axisList = new Vector<Axis>(3);
        Vector<Integer> axisIdList = new Vector<Integer>(3);
        SeriesAxis seriesAxis = null;

        // A 3D type owns its Z series axis, so it is read from the chart type rather than from a
        // field here.
        if(chartType instanceof Common3DChartType) {
            seriesAxis = ((Common3DChartType)chartType).getZAxis();
        }

        // -1 marks an unused axis; the fixed ids 0 to 4 are distinct, so cross references between
        // axes cannot collide.
        int xCatId = -1, xValId = -1, xDateId = -1;
        int yId = -1;
        int zId = -1;
        // The first three branches prefer a caller-supplied axis, in the order category, value,
        // date, but only one the type supports; the last three create a hidden axis of the first
        // supported kind. Example: the type supports category and value and only valueAxis was
        // set, so xValId = 1 and categoryAxis stays null. If the type supports no X axis, all
        // three ids stay -1.
        if(chartType.supportsXCategoryAxis()
            && categoryAxis != null)
        {
            xCatId = 0;
        }
        else if(chartType.supportsXValueAxis()
            && valueAxis != null)
        {
            xValId = 1;
        }
        else if(chartType.supportsXDateAxis()
                && dateAxis != null)
        {
            xDateId = 2;
        }
        else if(chartType.supportsXCategoryAxis())
        {
            xCatId = 0;
            categoryAxis = new CategoryAxis();
            categoryAxis.setVisible(false);
        }
        else if(chartType.supportsXValueAxis())
        {
            xValId = 1;
            valueAxis = new ValueAxis();
            valueAxis.setVisible(false);
        }
        else if(chartType.supportsXDateAxis())
        {
            xDateId = 2;
            dateAxis = new DateAxis();
            dateAxis.setVisible(false);
        }

        // Creating yAxis here guarantees it is non-null wherever later code checks yId >= 0 and
        // dereferences it.
        if(chartType.supportsYValueAxis())
        {
            yId = 3;
            if(yAxis == null)
            {
                yAxis = new ValueAxis();
                yAxis.setVisible(false);
            }
        }

        if(chartType.supportsZSeriesAxis())
        {
            zId = 4;
            // A hidden series axis created here lives only in the local variable; it is not stored
            // back into the chart type.
            if(seriesAxis == null)
            {
                seriesAxis = new SeriesAxis();
                seriesAxis.setVisible(false);
            }
        }

        // At most one of the three X ids is non-negative, so only one X axis is added.
        if(xCatId >= 0 )
        {
            if(xAxisTitle != null) {
                categoryAxis.setTitle(xAxisTitle);
            }
            categoryAxis.setId(xCatId);

            if(yId >= 0)
            {
                // The X axis crosses the Y axis when there is one, otherwise the Z axis.
                categoryAxis.setCrossAxisId(yId);

                // Crossing options held on the X axis describe where the Y axis crosses it, so
                // they are applied to yAxis. An explicit position wins over the max flag, which
                // gives code 2 when true and 3 when false. Here a position of 0 or less counts as
                // unset.
                if(categoryAxis.getYAxisCrossPosition() > 0) {
                    yAxis.setCrossesAt(categoryAxis.getYAxisCrossPosition());
                }
                else if(categoryAxis.getIsYAxisCrossMaxSet()) {
                    yAxis.setCrosses(categoryAxis.getIsYAxisCrossMax() ? (byte) 2 : (byte) 3);
                }

                // The on-tick-mark option becomes crossBetween code 2 on the Y axis.
                if(categoryAxis.getIsYAxisOnTickMark()) {
                    yAxis.setCrossBetween((byte) 2);
                }
            }
            else if(zId >= 0) {
                categoryAxis.setCrossAxisId(zId);
            }

            // For radar charts, label code 0 is used when the type turns category labels off, and
            // a default major grid line is added when a visible Y axis exists and no grid line was
            // set.
            if(chartType instanceof RadarChartType)
            {
                if( !((RadarChartType)chartType).getIsShowCategoryLabel()) {
                    categoryAxis.setTickMarkLabel((byte) 0);
                }

                if(yAxis != null && yAxis.isVisible()
                    && categoryAxis.getMajorGridLine() == null)
                {
                    categoryAxis.setMajorGridLine(new LineStyle());
                }
            }

            axisList.add(categoryAxis);
            axisIdList.add(xCatId);
        }
        else if(xValId >= 0 )
        {
            if(xAxisTitle != null) {
                valueAxis.setTitle(xAxisTitle);
            }
            valueAxis.setId(xValId);

            if(yId >= 0 )
            {
                valueAxis.setCrossAxisId(yId);

                // Unlike the category branch, the value axis uses a separate "set" flag, so a
                // position of 0 can still be applied.
                if(valueAxis.getCatAxisCrossPositionSet()) {
                    yAxis.setCrossesAt(valueAxis.getCatAxisCrossPosition());
                }
                else if(valueAxis.getIsXAxisCrossMaxSet()) {
                    yAxis.setCrosses(valueAxis.getIsXAxisCrossMax() ? (byte) 2 : (byte) 3);
                }
            }
            else if(zId >= 0 ) {
                valueAxis.setCrossAxisId(zId);
            }

            axisList.add(valueAxis);
            axisIdList.add(xValId);
        }
        else if(xDateId >= 0)
        {
            if(xAxisTitle != null) {
                dateAxis.setTitle(xAxisTitle);
            }
            dateAxis.setId(xDateId);

            if(yId >= 0)
            {
                dateAxis.setCrossAxisId(yId);

                if(dateAxis.getIsYAxisCrossPositionSet()) {
                    yAxis.setCrossesAt(dateAxis.getYAxisCrossPosition());
                }
                else if(dateAxis.getIsYAxisCrossMaxSet()) {
                    yAxis.setCrosses(dateAxis.getIsYAxisCrossMax() ? (byte) 2 : (byte) 3);
                }

                if(dateAxis.getIsYAxisOnTickMark()) {
                    yAxis.setCrossBetween((byte) 2);
                }
            }
            else if(zId >= 0) {
                dateAxis.setCrossAxisId(zId);
            }

            axisList.add(dateAxis);
            axisIdList.add(xDateId);
        }

        // The reverse direction: crossing options held on yAxis are copied onto whichever X axis
        // was chosen.
        if(yId >= 0)
        {
            if(yAxisTitle != null) {
                yAxis.setTitle(yAxisTitle);
            }

            yAxis.setId(yId);
            if(xCatId >= 0)
            {
                yAxis.setCrossAxisId(xCatId);

                if(yAxis.getCatAxisCrossPositionSet()) {
                    categoryAxis.setCrossesAt(yAxis.getCatAxisCrossPosition());
                }
                else if(yAxis.getIsXAxisCrossMaxSet()) {
                    categoryAxis.setCrosses(yAxis.getIsXAxisCrossMax() ? (byte) 2 : (byte) 3);
                }
            }
            else if(xValId >= 0 )
            {
                yAxis.setCrossAxisId(xValId);

                if(yAxis.getCatAxisCrossPositionSet()) {
                    valueAxis.setCrossesAt(yAxis.getCatAxisCrossPosition());
                }
                else if(yAxis.getIsXAxisCrossMaxSet()) {
                    valueAxis.setCrosses(yAxis.getIsXAxisCrossMax() ? (byte) 2 : (byte) 3);
                }
            }
            else if(xDateId >= 0)
            {
                yAxis.setCrossAxisId(xDateId);

                if(yAxis.getCatAxisCrossPositionSet()) {
                    dateAxis.setCrossesAt(yAxis.getCatAxisCrossPosition());
                }
                else if(yAxis.getIsXAxisCrossMaxSet()) {
                    dateAxis.setCrosses(yAxis.getIsXAxisCrossMax() ? (byte) 2 : (byte) 3);
                }
            }
            else if(zId >= 0) {
                // Without any X axis, the Y axis crosses the Z axis.
                yAxis.setCrossAxisId(zId);
            }

            axisList.add(yAxis);
            axisIdList.add(yId);
        }

        if(zId >= 0 )
        {
            // The Z title comes from the 3D chart type, not from a field of this class.
            if(chartType instanceof Common3DChartType
                && ((Common3DChartType)chartType).getZAxisTitle() != null)
            {
                seriesAxis.setTitle(((Common3DChartType)chartType).getZAxisTitle());
            }

            seriesAxis.setId(zId);
            // The Z axis crosses the X axis if present, otherwise the Y axis.
            if(xCatId >= 0 ) {
                seriesAxis.setCrossAxisId(xCatId);
            }
            else if(xValId >= 0 ) {
                seriesAxis.setCrossAxisId(xValId);
            }
            else if(xDateId >= 0) {
                seriesAxis.setCrossAxisId(xDateId);
            }
            else if(yId >= 0 ) {
                seriesAxis.setCrossAxisId(yId);
            }

            axisList.add(seriesAxis);
            axisIdList.add(zId);
        }

        Axis[] axisArray = new Axis[axisList.size()];
        for(int i = 0; i < axisList.size(); i++){
            axisArray[i] = axisList.get(i);
        }
        plotArea.setAxes(axisArray);

        // chartType must also be a ChartType; any other implementation makes this cast throw
        // ClassCastException.
        plotArea.setChartTypes(new ChartType[] { (ChartType)chartType });

        int[] axisIds = new int[axisIdList.size()];
        for(int i = 0; i < axisIds.length; i++) {
            axisIds[i] = axisIdList.get(i).intValue();
        }
        // The chart type receives its ids in the same order as the axes given to plotArea.
        chartType.setAxisIds(axisIds);
    }

    @Override
    public void setXAxisInfo(CatAxisInfo info) {
        // Each setter casts to this package's class, so an info object of another implementation
        // throws ClassCastException. No support check happens here; prepareWriting skips axes the
        // type cannot use.
        this.categoryAxis = (CategoryAxis)info;
    }

    @Override
    public void setXAxisInfo(ValAxisInfo info) {
        this.valueAxis = (ValueAxis)info;
    }

    @Override
    public void setXAxisTitle(TitleInfo info) {
        this.xAxisTitle = (Title)info;
    }

    @Override
    public void setYAxisInfo(ValAxisInfo info) {
        this.yAxis = (ValueAxis)info;
    }

    @Override
    public void setYAxisTitle(TitleInfo info) {
        yAxisTitle = (Title)info;
    }

    @Override
    void write3DProps(XMLStreamWriter writer, NoneRelsPart part)
        throws XlsxDocumentException
    {
        if(chartType instanceof Common3DChartType) {
            ((Common3DChartType)chartType).write3DLayout(writer, part);
        }
    }

    @Override
    public TypeInfo[] getTypeList() {
        // A single-type area always reports exactly one type.
        return new TypeInfo[] { (TypeInfo)chartType };
    }

    @Override
    public boolean isComboChart() {
        return false;
    }

    @Override
    public boolean supportCategoryXAxis()
    {
        if(chartType.supportsXCategoryAxis()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportValueYAxis()
    {
        return chartType.supportsYValueAxis();
    }

    @Override
    public boolean supportValueXAxis()
    {
        if(chartType.supportsXValueAxis()) {
            return true;
        }
        return false;
    }

    @Override
    public TitleInfo getYAxisTitle() {
        return yAxisTitle;
    }

    @Override
    public TitleInfo getXAxisTitle() {
        return xAxisTitle;
    }

    @Override
    public void setXAxisInfo(DateAxisInfo info) {
        this.dateAxis = (DateAxis)info;
    }

    @Override
    public boolean supportDateXAxis() {
        return chartType.supportsXDateAxis();
    }
}
