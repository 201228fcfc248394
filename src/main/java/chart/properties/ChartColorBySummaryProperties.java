/*
 * Holds how a chart colours the values of one summary field: a start and end colour over a float
 * value range, with options to reverse the colours, treat zero or null values specially, pass
 * through intermediate colours at given fractions, and replace the legend labels. Colours arrive
 * as strings and are mapped to Color only when a getter asks, through toColor, which turns a null
 * or unmappable string into null instead of an exception. List setters store the caller's list
 * itself, so later edits to that list show through the getters.
 */
package chart.properties;

import chart.graphics.ChartColorPattern;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计字段热力图颜色的属性
 * 
 *  
 */
public class ChartColorBySummaryProperties {

    /*** 颜色范围起始的颜色 */
    String startColor;
    /** 颜色范围终止的颜色 */
    String endColor;
    /** 是否返转起始色和终止色 */
    boolean reverse;
    /** 是否用白色表示0值范围 */
    boolean mapZeroToWhite;

    /** 颜色范围的起始值 */
    float startValue;
    /** 颜色范围的终止值 */
    float endValue;

    /*** 颜色对应的统计字段名称 */
    String summaryName = ""; //$NON-NLS-1$

    /*** 空值 的颜色 */
    Color nullValueColor;

    /*** 0值的颜色 */
    String zeroValueColor;

    /**用白色表示 0值区间*/
    boolean useWhiteZeroValue;
    
    /**使用渐变方式*/
    boolean useCenterColor;
    
    /**渐变过程经历的颜色*/
    List centerColors = new ArrayList();
    
    /**经过的颜色的对应的比例*/
    List centerColorFractions = new ArrayList();
    
    /**
     * 设置颜色范围起始的颜色
     * 
     * @param color
     */
    public void setStartColor(String color) {
        // The string is not checked here. A value that cannot be mapped is only noticed later,
        // when getStartColorObject or getStartColorPattern returns null.
        startColor = color;
    }

    /**
     * 设置颜色范围终止的颜色
     * 
     * @param color
     */
    public void setEndColor(String color) {
        endColor = color;
    }

    /**
     * 设置是否返转起始色和终止色
     * 
     * @param reverse
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * 设置是否用白色表示0值范围
     * 
     * @param mapZeroToWhite
     */
    public void setMapZeroToWhite(boolean mapZeroToWhite) {
        this.mapZeroToWhite = mapZeroToWhite;
    }

    /**
     * 获取颜色范围起始的颜色
     * 
     * @return 颜色的字符串表示
     */
    public String getStartColor() {
        return startColor;
    }

    /**
     * 获取颜色范围终止的颜色
     * 
     * @return 颜色的字符串表示
     */
    public String getEndColor() {
        return endColor;
    }

    /**
     * 获取是否返转起始色和终止色
     * 
     * @return
     */
    public boolean getReverse() {
        return reverse;
    }

    /**
     * 获取是否用白色表示0值范围
     * 
     * @return
     */
    public boolean getMapZeroToWhite() {
        return mapZeroToWhite;
    }

    /**
     * 获取颜色范围起始的颜色Pattern
     * 
     * @return
     */
    public ChartColorPattern getStartColorPattern() {
        // Returns null rather than a pattern when the start colour is unset or cannot be mapped,
        // so callers must check before drawing with it.
        Color c = toColor(startColor);
        if (c == null) {
            return null;
        }
        return new ChartColorPattern(c);
    }

    /**
     * 获取颜色范围终止的颜色Pattern
     * 
     * @return
     */
    public ChartColorPattern getEndColorPattern() {
        Color c = toColor(endColor);
        if (c == null) {
            return null;
        }
        return new ChartColorPattern(c);
    }

    /**
     * 获取颜色范围起始的颜色Color
     * 
     * @return
     */
    public Color getStartColorObject() {
        return toColor(startColor);
    }

    /**
     * 获取颜色范围终止的颜色Color
     * 
     * @return
     */
    public Color getEndColorObject() {
        return toColor(endColor);
    }

    /**
     * 设置颜色范围的起始值
     * 
     * @param value
     */
    public void setStartValue(float value) {
        // Start and end values both default to 0, and nothing here requires the start to be below
        // the end.
        startValue = value;
    }

    /**
     * 设置颜色范围的终止值
     * 
     * @param value
     */
    public void setEndValue(float value) {
        endValue = value;
    }

    /**
     * 获取颜色范围的起始值
     * 
     * @return
     */
    public float getStartValue() {
        return startValue;
    }

    /**
     * 获取颜色范围的终止值
     * 
     * @return
     */
    public float getEndValue() {
        return endValue;
    }

    /**
     * Any exception from ChartRenderTools.mapStringToColor is caught and reported as null, the
     * same result as an unset colour.
     */
    private Color toColor(String s) {
        if (s == null) {
            return null;
        }
        try {
            return ChartRenderTools.mapStringToColor(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置给类型定义的统计字段名称
     * 
     * @param name
     *        String 统计字段名称
     */
    public void setSummaryName(String name) {
        summaryName = name;
    }

    /**
     * 获取当前系列对应的统计字段名称
     * 
     * @return String 统计字段名称
     */
    public String getSummaryName() {
        return summaryName;
    }

    /**
     * 设置空值的颜色
     * 
     * @param clr
     *        Color,空值的颜色
     */
    public void setNullValueColor(Color clr) {
        // Unlike the range colours, the null-value colour is kept as a Color object and returned
        // without conversion; it is null until set.
        nullValueColor = clr;
    }

    /**
     * 获取空值的颜色
     * 
     * @return Color
     */
    public Color getNullValueColor() {
        return nullValueColor;
    }

    /** 获取0值的颜色
     * @return
     */
    public String getZeroValueColor()
    {
    	// Returned as the stored string; this class does no conversion to Color for the zero
    	// colour.
    	return zeroValueColor;
    }
    
    /** 设置0值的颜色
     * @param zeroValueColor
     */
    public void setZeroValueColor(String zeroValueColor)
    {
    	this.zeroValueColor = zeroValueColor;
    }
    
    /** 设置0区间是否使用白色
     * @param useWhiteZeroValue
     */
    public void setUseWhiteZeroValue(boolean useWhiteZeroValue)
    {
    	// Stored independently of mapZeroToWhite; the class does not keep the two flags in step.
    	this.useWhiteZeroValue = useWhiteZeroValue;
    }
    
    /** 获取0区间是否使用白色
     * @return
     */
    public boolean getUseWhiteZeroValue()
    {
    	return this.useWhiteZeroValue ;
    }
    
    /** 设置是否使用渐变
     * @param useCenterColor
     */
    public void setUseCenterColor(boolean useCenterColor)
    {
    	this.useCenterColor = useCenterColor;
    }
    
    /** 设置渐变颜色
     * @param centerColors
     */
    public void setCenterColors(List centerColors)
    {
    	// Replaces the default empty list with the caller's list, so passing null makes
    	// getCenterColors return null. The raw List does not restrict element types.
    	this.centerColors = centerColors;
    }
    
    /** 设置渐变颜色的渐变对应的数值比例
     * @param centerColorFractions
     */
    public void setCenterColorFractions(List centerColorFractions)
    {
    	// Nothing here checks that this list has the same size as the centre colour list.
    	this.centerColorFractions = centerColorFractions;
    }
    
    /** 获取是否是渐变显示
     * @return
     */
    public boolean getUseCenterColor()
    {
    	return useCenterColor;
    }
    
    
    /** 获取渐变颜色
     * @return
     */
    public List getCenterColors()
    {
    	return centerColors;
    }
    
    /** 获取渐变颜色的渐变对应的数值比例
     * @return
     */
    public List getCenterColorFractions()
    {
    	return centerColorFractions;
    }

    /** The legend shows these labels, with the icon fills below, instead of the series names. */
    boolean isCutomized;
    /**
     * Unlike centerColors, these legend lists start as null, not as empty lists.
     */
    List cutomizedLiabels;
    List iconFillPatterns;
    /** The legend shows the gradient labels (ChartGradientLabelProperty) of a colour range. */
    boolean useGradientLabel;
    List gradientLabelsProperty;

    public void setIsCutomized(boolean isCutomized) { this.isCutomized = isCutomized; }
    public boolean getIsCutomized() { return isCutomized; }
    public void setCutomizedLiabels(List labels) { this.cutomizedLiabels = labels; }
    public List getCutomizedLiabels() { return cutomizedLiabels; }
    public void setIconFillPatterns(List patterns) { this.iconFillPatterns = patterns; }
    public List getIconFillPatterns() { return iconFillPatterns; }
    public void setUseGradientLabel(boolean useGradientLabel) { this.useGradientLabel = useGradientLabel; }
    public boolean getUseGradientLabel() { return useGradientLabel; }
    public void setGradientLabelsProperty(List list) { this.gradientLabelsProperty = list; }
    public List getGradientLabelsProperty() { return gradientLabelsProperty; }
}
