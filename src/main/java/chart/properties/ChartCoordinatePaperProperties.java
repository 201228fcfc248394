/*
 * Holds the settings of a chart's coordinate area: 3D scale and rotation, graph position and
 * perspective, axes, wall and floor, value labels, tips, paddings and margins, plus a few untyped
 * slots for other chart kinds. The constructor fills in defaults. It creates a fresh child
 * properties object for each axis, the wall, the floor, the graph, the hint text and the lines,
 * and it turns off the grid of the second Y axis. Every setter stores the reference it is given
 * and every getter returns the stored reference, so arrays and child objects are shared with
 * callers, and changes made through them change this object.
 */
package chart.properties;

import chart.data.ChartDataFilter;
import chart.graphics.ChartTextStyle;

import java.util.Vector;

public class ChartCoordinatePaperProperties extends ChartComponentProperties implements Cloneable { 

    /**
     * X轴延x轴方向的宽(或厚)度百分比缩放的比例
     */
    private float scaleX;

    /**
     * Y轴延y轴方向的宽(或厚)度百分比缩放的比例
     */
    private float scaleY;

    /**
     * Z轴延z轴方向的宽(或厚)度百分比缩放的比例
     */
    private float scaleZ;

    /**
     * 延X轴旋转角度，单位为度。(0-360)
     */
    private float angleX;

    /**
     * 延Y轴旋转角度，单位为度。(0-360)
     */
    private float angleY;

    /**
     * 延Z轴旋转角度，单位为度。(0-360)
     */
    private float angleZ;

    /**
     * 转换矩阵，多数情况的转换的矩阵是由angleX,angleY,angleZ生成的，
     * 不排除直接通过转换矩阵实现转换的情况
     */
    private float[] rotationMatrix;

    /**
     * 图形显示在坐标方格纸中的位置，共9个位置。
     */
    private int graphPosition;

    /**
     * 是否反序作图
     */
    private boolean reversePaintingOrder;

    /**
     * Z轴的透视效果
     */
    private int perspective;

    /**
     * 是否显示提示/显示高亮
     */
    private boolean interactive;

    /**
     * 图形要素上的值标签的位置。
     */
    private int[] valueLabelPositionList;

    /***************************************************************************
     * 图形要素上的值标签的格式化属性。
     */
    private ChartDataFilter[] valueLabelForamtList;

    /**
     * 是否可使用纵向坐标轴
     */
    private boolean canUseDepth;

    /**
     * 提示字串属性
     */
    private ChartTextStyle hintTextStyle;

    /**
     * 是否显示提示<br>
     */
    private boolean showTips;

    /**
     * 是否显示投影到中心
     */
    private boolean shadowContents;

    /**
     * 是否显示墙
     */
    private boolean showWall;
    
    /**
     * Created by the constructor, so it is non-null unless a caller sets null; showWall is a
     * separate flag and does not clear it.
     */
    private ChartWallProperties wallProperties;

    /**
     * 是否显示底
     */
    private boolean showFloor;

    /**
     * 地板属性
     */
    private ChartWallProperties floorProperties;

    /**
     * 是否显示X轴
     */
    private boolean showAxisX;

    /**
     * X轴属性
     */
    private ChartAxisProperties axisXProperties;

    /**
     * 是否显示Y轴
     */
    private boolean showAxisY;

    /**
     * Y轴属性
     */
    private ChartNumericAxisProperties axisYProperties;

    /**
     * 是否显示Y2轴
     */
    private boolean showAxisY2;

    /**
     * Y2轴属性
     */
    private ChartNumericAxisProperties axisY2Properties;

    /**
     * 是否显示Z轴
     */
    private boolean showAxisZ;

    /**
     * Z轴属性
     */
    private ChartAxisProperties axisZProperties;

    /**
     * 图形属性
     */
    private ChartGraphProperties graphProperties;

    /**
     * 是否显示图类和系列（气泡图中）
     */
    private boolean showCategoryAndSeries;

    /**
     * Not set by the constructor, so it stays null until setValueMessage is called.
     */
    private Vector valueMessages;

    /**
     * 图形要素上的值智能显示
     */
    private int[] valueLabelSmartShow;

    /**
     * Created first in the constructor, so getLineProperties returns a non-null object on a new
     * instance.
     */
    private ChartLineProperties lineProperties;
    
    
    
    public void setLineProperties(ChartLineProperties lineProperties) {
        this.lineProperties = lineProperties;
    }

    public ChartLineProperties getLineProperties() {
        return lineProperties;
    }
    
    /**
     * Kept as Object, so callers must cast it back to whatever type they stored; it defaults to
     * null.
     */
    private Object orgNodeProperties;

    public void setOrgNodeProperties(Object propeties) {
        this.orgNodeProperties = propeties;
    }

    public Object getOrgNodeProperties() {
        return orgNodeProperties;
    }

    /**
     * Defaults to 0 as an int field; the constructor does not set it.
     */
    private int orgLayoutModel;

    public void setOrgLayoutModel(int model) {
        this.orgLayoutModel = model;
    }

    public int getOrgLayoutModel() {
        return orgLayoutModel;
    }

    public ChartCoordinatePaperProperties() {

        lineProperties = new ChartLineProperties();

        // Scale factors start at 1 and rotation angles at 0 degrees, so a new instance describes
        // no scaling and no rotation.
        scaleX = 1;
        scaleY = 1;
        scaleZ = 1;

        angleX = 0;
        angleY = 0;
        angleZ = 0;

        // The matrix starts as 12 zeros and is not computed from the angles here. setAngleX,
        // setAngleY and setAngleZ leave it untouched, so it changes only through setRotationMatrix
        // or by writing into the array.
        rotationMatrix = new float[12];

        graphPosition = 0;

        reversePaintingOrder = false;

        perspective = 0;

        // interactive and showTips both start true, and shadowContents starts false.
        interactive = true;

        // Null here means no per-element value label settings, so callers of these array getters
        // must handle null.
        valueLabelPositionList = null;
        valueLabelForamtList = null;

        valueLabelSmartShow = null;

        showTips = true;

        hintTextStyle = new ChartTextStyle();

        shadowContents = false;

        // Wall and floor flags start true, and each gets its own ChartWallProperties, so changing
        // one does not affect the other.
        showWall = true;

        wallProperties = new ChartWallProperties();

        showFloor = true;

        floorProperties = new ChartWallProperties();

        showAxisX = true;

        // The X axis field is typed as ChartAxisProperties but starts as a
        // ChartNumericAxisProperties, while the Z axis gets a plain ChartAxisProperties. A caller
        // can replace either with any ChartAxisProperties.
        axisXProperties = new ChartNumericAxisProperties();

        showAxisY = true;

        axisYProperties = new ChartNumericAxisProperties();

        showAxisY2 = true;

        axisY2Properties = new ChartNumericAxisProperties();

        // Only the second Y axis has its grid turned off at construction; the first Y axis keeps
        // whatever its own default is.
        axisY2Properties.setShowGrid(false);

        showAxisZ = true;

        axisZProperties = new ChartAxisProperties();

        graphProperties = new ChartGraphProperties();

        canUseDepth = true;

        // showCategoryAndSeries starts false, while canUseDepth and every axis show flag start
        // true.
        showCategoryAndSeries = false;

    }

    public float getAngleX() {
        return angleX;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public float getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's matrix.
     */
    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    /**
     * No length check: any array, or null, replaces the 12-element default.
     */
    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotationMatrix = rotationMatrix;
    }

    public ChartAxisProperties getAxisXProperties() {
        return axisXProperties;
    }

    public void setAxisXProperties(ChartAxisProperties axisXProperties) {
        this.axisXProperties = axisXProperties;
    }

    public ChartNumericAxisProperties getAxisY2Properties() {
        return axisY2Properties;
    }

    public void setAxisY2Properties(ChartNumericAxisProperties axisY2Properties) {
        this.axisY2Properties = axisY2Properties;
    }

    public ChartNumericAxisProperties getAxisYProperties() {
        return axisYProperties;
    }

    public void setAxisYProperties(ChartNumericAxisProperties axisYProperties) {
        this.axisYProperties = axisYProperties;
    }

    public ChartAxisProperties getAxisZProperties() {
        return axisZProperties;
    }

    public void setAxisZProperties(ChartAxisProperties axisZProperties) {
        this.axisZProperties = axisZProperties;
    }

    public ChartWallProperties getFloorProperties() {
        return floorProperties;
    }

    public void setFloorProperties(ChartWallProperties floorProperties) {
        this.floorProperties = floorProperties;
    }

    public int getGraphPosition() {
        return graphPosition;
    }

    /**
     * No range check is done here; any int is stored.
     */
    public void setGraphPosition(int graphPosition) {
        this.graphPosition = graphPosition;
    }

    public ChartGraphProperties getGraphProperties() {
        return graphProperties;
    }

    public void setGraphProperties(ChartGraphProperties graphProperties) {
        this.graphProperties = graphProperties;
    }

    public ChartTextStyle getHintTextStyle() {
        return hintTextStyle;
    }

    public void setHintTextStyle(ChartTextStyle hintTextStyle) {
        this.hintTextStyle = hintTextStyle;
    }

    public int getPerspective() {
        return perspective;
    }

    public void setPerspective(int perspective) {
        this.perspective = perspective;
    }

    public boolean isReversePaintingOrder() {
        return reversePaintingOrder;
    }

    public void setReversePaintingOrder(boolean reversePaintingOrder) {
        this.reversePaintingOrder = reversePaintingOrder;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public boolean isShadowContents() {
        return shadowContents;
    }

    public void setShadowContents(boolean shadowContents) {
        this.shadowContents = shadowContents;
    }

    public boolean isShowAxisX() {
        return showAxisX;
    }

    public void setShowAxisX(boolean showAxisX) {
        this.showAxisX = showAxisX;
    }

    public boolean isShowAxisY() {
        return showAxisY;
    }

    public void setShowAxisY(boolean showAxisY) {
        this.showAxisY = showAxisY;
    }

    public boolean isShowAxisY2() {
        return showAxisY2;
    }

    public void setShowAxisY2(boolean showAxisY2) {
        this.showAxisY2 = showAxisY2;
    }

    public boolean isShowAxisZ() {
        return showAxisZ;
    }

    public void setShowAxisZ(boolean showAxisZ) {
        this.showAxisZ = showAxisZ;
    }

    public boolean isShowFloor() {
        return showFloor;
    }

    public void setShowFloor(boolean showFloor) {
        this.showFloor = showFloor;
    }

    public boolean isShowWall() {
        return showWall;
    }

    public void setShowWall(boolean showWall) {
        this.showWall = showWall;
    }

    public ChartDataFilter[] getValueLabelForamtList() {
        return valueLabelForamtList;
    }

    public void setValueLabelForamtList(ChartDataFilter[] valueLabelForamtList) {
        this.valueLabelForamtList = valueLabelForamtList;
    }

    public int[] getValueLabelPositionList() {
        return valueLabelPositionList;
    }

    public void setValueLabelPositionList(int[] valueLabelPositionList) {
        this.valueLabelPositionList = valueLabelPositionList;
    }

    public ChartWallProperties getWallProperties() {
        return wallProperties;
    }

    public void setWallProperties(ChartWallProperties wallProperties) {
        this.wallProperties = wallProperties;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public boolean isCanUseDepth() {
        return canUseDepth;
    }

    public void setCanUseDepth(boolean canUseDepth) {
        this.canUseDepth = canUseDepth;
    }

    public boolean isShowCategoryAndSeries() {
        return showCategoryAndSeries;
    }

    public void setShowCategoryAndSeries(boolean showCategoryAndSeries) {
        this.showCategoryAndSeries = showCategoryAndSeries;
    }

    public Vector getValueMessages() {
        return valueMessages;
    }

    /**
     * The name is singular, but this sets the field read by getValueMessages.
     */
    public void setValueMessage(Vector valueMessages) {
        this.valueMessages = valueMessages;
    }

    public int[] getValueLabelSmartShow() {
        return valueLabelSmartShow;
    }

    public void setValueLabelSmartShow(int[] valueLabelSmartShow) {
        this.valueLabelSmartShow = valueLabelSmartShow;
    }

    /**
     * Kept as Object with a null default, so callers cast it back to what they stored.
     */
    private Object rectangleProperties;

    public void setRectangleProperties(Object arcProperties) {
        this.rectangleProperties = arcProperties;
    }

    public Object getRectangleProperties() {
        return this.rectangleProperties;
    }

    ChartRectangleProperties rectangle = new ChartRectangleProperties();
    
    int showFieldType;

    /**
     * Returns showFieldType, the value written by setShowFieldType; it defaults to 0.
     */
    public int getShowFiledType() {
        return showFieldType;
    }

    public void setShowFieldType(int showFieldType) {
        this.showFieldType = showFieldType;
    }
    
    /**
     * Paddings are separate from the margins below and default to 0; the constructor does not set
     * them.
     */
    private float topPadding;

    private float leftPadding;

    private float rightPadding;

    private float bottomPadding;

    /**
     * These overrides read and write the margin fields inherited from ChartComponentProperties
     * directly.
     */
    @Override
    public void setLeftMargin(float margin) {
        leftMargin = margin;
    }

    @Override
    public float getRightMargin() {
        return rightMargin;
    }

    @Override
    public void setRightMargin(float margin) {
        rightMargin = margin;
    }

    @Override
    public float getTopMargin() {
        return topMargin;
    }

    @Override
    public void setTopMargin(float margin) {
        topMargin = margin;
    }

    @Override
    public float getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public void setBottomMargin(float margin) {
        bottomMargin = margin;
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public float getRightPadding() {
        return rightPadding;
    }

    public float getBottomPadding() {
        return bottomPadding;
    }
    
    /**
     * Defaults to false; it is set through setIsIgnoreNullValue and read through
     * isIgnoreNullValue.
     */
    private boolean ignoreNullValue;
    
    /** 其他系列数据为空时,不消除类别信息(饼图数据等于0时,不显示类别信息)
     * @return	是否消除类别信息
     */
    public boolean isIgnoreNullValue() {
		return ignoreNullValue;
	}

    /**
     * 设置其他系列数据为空时,不显示类别信息
     * @param ignoreNullValue	是否消除类别信息
     */
	public void setIsIgnoreNullValue(boolean ignoreNullValue) {
		this.ignoreNullValue = ignoreNullValue;
	}
}
