package chart.properties;

import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

/**
 * These are the properties of Axis.
 */

public class ChartAxisProperties implements Cloneable,ChartPropertiesable
{
    //axis
    protected ChartPenStyle axisPen;

    // show grid
    protected boolean showGrid;
    // the grid pen
    protected ChartPenStyle gridPen;

    // find best label step
    protected boolean isBestEffort;

    // gap between label and the axis
    protected float labelAxisGap;

    // axis placement (right,left,top,bottom)
    protected int placement;
    /**
     * Read back through IsShowLabelTips; false by default.
     */
    protected boolean showLabelTips;
    // label position in left or right margin
    protected int labelPosition;

    /**
     * Not set in the constructor, so it starts at 0, which labelOnTickmark treats as labels on
     * tick marks.
     */
    protected int positionAxis;

    // is the chart scrolled
    protected boolean scrollLabelChart;

    // number of categories displayed in a scrolled view
    protected  int scrollLabelShowNumber;

    // the percentage of the Y-Axis in the display area
    protected int  displayArea = 88;

    // The Major tickmark Properties
    ChartAxisTickProperties majorTickMarkProperties = ChartAxisTickProperties.getMajorProperty();

    //The Minor Tickmark Properties
    ChartAxisTickProperties minorTickMarkProperties = ChartAxisTickProperties.getMinorProperty();

    //The unit properties of this axis
    ChartAxisUnitProperties unitProperties = new ChartAxisUnitProperties();

    /**
     * Null until setMinorDataFilter is called.
     */
    ChartDataFilter minorDataFilter;

    /** If true, chart is showed in the scroll form, else showed in the graph form.
     */
    protected boolean showChartInScroll;
    /** The following is used for showing a link in axis */
    ChartLinkProperty linkProperty;

    //the axis message properties
    protected ChartMessageProperties message = null;

    /**
     * Major tick marks get their pen, type, length, label style and label settings here; minor
     * ones only length and type, the rest coming from ChartAxisTickProperties.getMinorProperty().
     * The grid starts off and has no pen until one is set.
     */
    public ChartAxisProperties()
    {
        //we will change some properties of axis which differ from default axis property
	axisPen = new ChartPenStyle (2);
	showGrid = false;
	gridPen =  null;
	isBestEffort = true;
	labelAxisGap = 10f;
	placement = 0;
	showLabelTips = false;
	labelPosition = 0;

        // set the major tickmark's properties
        majorTickMarkProperties.setTickMarkPen(new ChartPenStyle(2));
        majorTickMarkProperties.setTickMarkType(1);
        // The major length is 3 and the minor length 4, so minor marks start out longer.
        majorTickMarkProperties.setTickMarkLength(3f);
        majorTickMarkProperties.setTickMarkLabel ( new ChartTextStyle());
        // Both start at -1, which getLabelEveryNTickMarks and getNumOfLabels return until changed.
        majorTickMarkProperties.setLabelEveryTickMark (-1);
        majorTickMarkProperties.setLabelNumber (-1);
        majorTickMarkProperties.setAutoRotate (false);
        majorTickMarkProperties.setShowTickMarkLabels(true);
        // set the minor tickmark properties
        minorTickMarkProperties.setTickMarkLength(4f);
        minorTickMarkProperties.setTickMarkType(0);
    }
    public ChartPenStyle getAxisPen()
    {
	return axisPen;
    }

    public void setAxisPen(ChartPenStyle axisPen)
    {
	this.axisPen = axisPen;
    }

    public ChartPenStyle getGridPen()
    {
	return gridPen;
    }

    public void setGridPen(ChartPenStyle gridPen)
    {
	this.gridPen = gridPen;
    }

    public boolean isBestEffort()
    {
	return isBestEffort;
    }

    public void setBestEffort(boolean isBestEffort)
    {
	this.isBestEffort = isBestEffort;
    }

    public float getLabelAxisGap()
    {
	return labelAxisGap;
    }

    public void setLabelAxisGap(float labelAxisGap)
    {
	this.labelAxisGap = labelAxisGap;
    }

    /**
     * The label and major tick values below live in majorTickMarkProperties, not in this class.
     * getMajorTickMarkProperties hands out that same object, so a change through either path is
     * seen by both.
     */
    public int getLabelEveryNTickMarks()
    {
	return majorTickMarkProperties.getLabelEveryTickMark();
    }

    /**
     * setLabelEveryNTickMarks
     * set the label every n tickmakys
     * @param labelEveryN int
     */
    public void setLabelEveryNTickMarks(int labelEveryN)
    {
        majorTickMarkProperties.setLabelEveryTickMark(labelEveryN);
    }

    public ChartTextStyle getLabelTextStyle()
    {
	return majorTickMarkProperties.getTickMarkLabel();
    }

    public void setLabelTextStyle(ChartTextStyle labelTextStyle)
    {
	majorTickMarkProperties.setTickMarkLabel(labelTextStyle);
    }

    public int getNumOfLabels()
    {
	return majorTickMarkProperties.getLabelNumber();
    }

    public void setNumOfLabels(int numOfLabels)
    {
	majorTickMarkProperties.setLabelNumber(numOfLabels);
    }

    public int getPlacement()
    {
	return placement;
    }

    public void setPlacement(int placement)
    {
	this.placement = placement;
    }

    public boolean isShowGrid()
    {
	return showGrid;
    }

    public void setShowGrid(boolean showGrid)
    {
	this.showGrid = showGrid;
    }

    public boolean isShowTickMarkLabels()
    {
	return majorTickMarkProperties.getShowMarkLabels() ;
    }

    public void setShowTickMarkLabels(boolean showTickMarkLabels)
    {
	majorTickMarkProperties.setShowTickMarkLabels(showTickMarkLabels);
    }



    public float getTickMarkLength()
    {
	return majorTickMarkProperties.getTickMarkLength();
    }

    public void setTickMarkLength(float tickMarkLength)
    {
	majorTickMarkProperties.setTickMarkLength(tickMarkLength);
    }

    public ChartPenStyle getTickMarkPen()
    {
	return majorTickMarkProperties.getTickMarkPen();
    }

    public void setTickMarkPen(ChartPenStyle tickMarkPen)
    {
	majorTickMarkProperties.setTickMarkPen(tickMarkPen);
    }

    public int getTickMarkType()
    {
	return majorTickMarkProperties.getTickMarkType();
    }

    public void setTickMarkType(int tickMarkType)
    {
	majorTickMarkProperties.setTickMarkType(tickMarkType);
    }

    /**
     * get the minor tickmark length
     * @return float
     */
    public float getMinorTickMarkLength()
    {
	// Minor tick values live in minorTickMarkProperties, the object getMinorTickMarkProperties
	// returns.
	return minorTickMarkProperties.getTickMarkLength();
    }

    /**
     * set the minor tickmark length
     * @param tickMarkLength float
     */
    public void setMinorTickMarkLength(float tickMarkLength)
    {

        minorTickMarkProperties.setTickMarkLength(tickMarkLength);
    }
    /**
     * return the minor tickmark type
     * @return int
     */
    public int getMinorTickMarkType()
    {
	return minorTickMarkProperties.getTickMarkType();
    }
    /**
     * set the minor tickmark type
     * @param tickMarkType int
     */
    public void setMinorTickMarkType(int tickMarkType)
    {
	minorTickMarkProperties.setTickMarkType(tickMarkType);
    }
    /**
     * set if the label font autorotate or not
     * @param autoRotate boolean
     */
    public void setLabelFontAutomaticOrientation(boolean autoRotate)
     {
	 majorTickMarkProperties.setAutoRotate(autoRotate);
     }

    /**
     * setShowLabelTips
     *
     * @param showLabelTips boolean
     */
    public void setShowLabelTips(boolean showLabelTips) {
	this.showLabelTips = showLabelTips;
    }

    /**
     * IsLabelFontAutomaticOrientation
     *
     * @return boolean
     */
    public boolean IsLabelFontAutomaticOrientation()
    {
	    return majorTickMarkProperties.getAutoRotate();
    }

    /**
     * IsShowLabelTips
     *
     * @return boolean
     */
    public boolean IsShowLabelTips()
    {
	return showLabelTips;
    }

    /**
     * getLabelPosition
     *
     * @return int
     */
    public int getLabelPosition() {
	return labelPosition;
    }

    /**
     * setLabelPosition
     *
     * @param labelPosition int
     */
    public void setLabelPosition(int labelPosition) {
	this.labelPosition = labelPosition;
    }

    /**
     * setPositionAxis
     *
     * @param positionAxis int
     */
    public void setPositionAxis(int positionAxis) {
	this.positionAxis = positionAxis;
    }

    /**
     * getPositionAxis
     *
     * @return int
     */
    public int getPositionAxis() {
	return positionAxis;
    }

    /**
     * labelOnTickmark
     *
     * @return boolean
     */
    public boolean labelOnTickmark()
    {
        // Only positionAxis 0 gives true; any other value gives false.
        return (positionAxis == 0);
    }

    /**
     * setScrollableChart
     *
     * @param scrollLabelChart boolean
     */
    public void setScrollableChart (boolean scrollLabelChart)
    {
	this.scrollLabelChart = scrollLabelChart;
    }

    /**
     * @return boolean;
     */
    public boolean getScrollableChart ()
    {
	return scrollLabelChart;
    }

    /**
     * set number of displayed category in scrolled view.
     * @param categories int
     */
    public void setScrollableVisibleValue(int categories)
    {
	// Values below 1 are ignored and the previous count is kept, so this stays 0 until a valid
	// count is set.
	if( categories >=1 )
	    scrollLabelShowNumber = categories;
    }

    /**
     * @return int
     */
    public int getScrollableVisibleValue()
    {
	return scrollLabelShowNumber;
    }
    /**
     * get the percentage of the Y-Axis in the display area
     *
     * @return int
     */
    public int  getDisplayAreaPercent() {
	return displayArea;
    }

    /**
     * set the percentage of the Y-Axis in the display area
     *
     * @param displArea int
     */
    public void  setDisplayAreaPercent(int displArea) {
        // Values outside 1 to 99 are ignored; setDisplayAreaPercent(100) on a new object leaves
        // 88.
        if(displArea >= 1 && displArea <= 99)
            displayArea = displArea;
    }

    /**
     * get the axis message
     *
     * @return ChartMessageProperties
     */
    public ChartMessageProperties getAxisMessage()
    {
	return message;
    }

    /**
     * set the axis message
     *
     * @param message ChartMessageProperties
     */
    public void setAxisMessage(ChartMessageProperties message)
    {
	this.message = message;
    }
    /**
     * set axis link property
     */
    public void setLinkProperty(ChartLinkProperty property)
    {
        this.linkProperty = property;  
    }
    /**
     * get the axis link property
     */
    public ChartLinkProperty getLinkProperty()
    {
        return linkProperty;
    }
    /**
     * set if the axis chart is in scroll form
     */
    public void setIsShowChartInScroll(boolean showChartInScroll)
    {
        this.showChartInScroll = showChartInScroll;
    }

    /**
     * get if the axis chart is in scroll form
     */
    public boolean getIsShowChartInScroll()
    {
        return showChartInScroll;
    }

    /**
     * return the minimun string value
     *
     * @return String
     */
    public String getMinStringValue()
    {
        return minStringValue;
    }

    /**
     * set the minimum string value of the axis
     *
     * @param minStringValue String
     */
    public void setMinStringValue(String minStringValue)
    {
        this.minStringValue = minStringValue;
    }

    /**
     * return the maximum string value of the axis
     *
     * @return String
     */
    public String getMaxStringValue()
    {
        return maxStringValue;
    }

    /**
     * set the maximum string value of the axis
     *
     * @param maxStringValue String
     */
    public void setMaxStringValue(String maxStringValue)
    {
        this.maxStringValue = maxStringValue;
    }

    public boolean getIsTextAxis()
    {
	return false;
    }
    public void setIsTextAxis(boolean textValue)
    {}

    /**
     * Returns the held object itself, so changes made to it apply to this axis directly.
     */
    public ChartAxisTickProperties getMajorTickMarkProperties()
    {
        return majorTickMarkProperties;
    }

    public ChartAxisTickProperties getMinorTickMarkProperties()
    {
        return minorTickMarkProperties;
    }

    public ChartAxisUnitProperties getUnitProperties()
    {
        return unitProperties;
    }

    /**
     * Replaces the whole unit object; a holder of the old one no longer affects this axis.
     */
    public void setUnitProperties(ChartAxisUnitProperties unitProperties)
    {
        this.unitProperties = unitProperties;
    }
    public ChartDataFilter getMinorDataFilter()
    {
        return minorDataFilter;
    }
    public void setMinorDataFilter(ChartDataFilter minorDataFilter)
    {
        this.minorDataFilter = minorDataFilter;
    }
    /**
     * set the data mapping file
     */
    public void setDataMappingFile(String dataMappingFile)
    {
        this.dataMappingFile = dataMappingFile;
    }

    public String getDataMappingFile()
    {
        return dataMappingFile;
    }

    // set the y-axis get/set method
    boolean autoScaleYAxis = false;
    /**
     * False unless set.
     */
    public boolean isAutoScaleYAxis() {
        return this.autoScaleYAxis;
    }
    public void   setAutoScaleYAxis(boolean autoScale) {
        this.autoScaleYAxis = autoScale;
    }
    
    /**
     * The string bounds and the mapping file are null until their setters are called.
     */
    private String minStringValue;
    private String maxStringValue;
    private String dataMappingFile;
}
