package chart.properties;

import chart.ChartPropertyValues;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * How the graphs of a coordinate paper are drawn: the fills of their series, the bar width (a
 * fraction of a category's room) and the gap between side by side bars (a fraction of a bar),
 * the bar style (0 box, 1 cylinder), the depth and its direction in degrees, outlines, value
 * labels, threshold lines, the rotation of pies and the markers of lines.
 */
public class ChartGraphProperties implements Cloneable {
    private ChartFillPattern[] patterns;
    private float barWidth = 0.6f;
    private float barGap = 0f;
    private int barStyle;
    private float depth;
    private int depthDirection = 45;
    private boolean contour = true;
    private ChartPenStyle contourPen = new ChartPenStyle(new ChartColorPattern(Color.darkGray));
    private boolean varyColorbyValues;
    private int valueLabelType;
    private boolean showThresholdLine, showThresholdLine2, fillThreshold, fillThreshold2;
    private double thresholdValue, thresholdValue2;
    private Color thresholdLineColor = Color.red, thresholdLineColor2 = Color.blue;
    private float thresholdFillTransparency = 0.7f;
    private int thresholdLineStyle;
    private float pieXRotation, pieYRotation;
    private List lineNodeList = new ArrayList();
    private float lineWidth = 2f;
    private boolean LEDUsedImage;
    private boolean showMotionBubble, showMotionLine;

    public ChartGraphProperties() {
        patterns = new ChartFillPattern[ChartPropertyValues.COLORLENGTH];
        for (int i = 0; i < patterns.length; i++)
            patterns[i] = new ChartColorPattern(new Color(ChartPropertyValues.DEFAULTCOLORS[i]));
    }

    /** The fill of each series, used in turn. */
    public ChartFillPattern[] getPatterns() { return patterns; }
    public void setPatterns(ChartFillPattern[] patterns) { this.patterns = patterns; }
    public float getBarWidth() { return barWidth; }
    public float getBarGap() { return barGap; }
    public int getBarStyle() { return barStyle; }
    public float getDepth() { return depth; }
    public void setDepth(float depth) { this.depth = depth; }
    public int getDepthDirection() { return depthDirection; }
    public boolean isContour() { return contour; }
    public ChartPenStyle getContourPen() { return contourPen; }
    public boolean isVaryColorbyValues() { return varyColorbyValues; }
    public int getValueLabelType() { return valueLabelType; }
    public boolean isShowThresholdLine() { return showThresholdLine; }
    public boolean isShowThresholdLine2() { return showThresholdLine2; }
    public boolean isFillThreshold() { return fillThreshold; }
    public boolean isFillThreshold2() { return fillThreshold2; }
    public double getThresholdValue() { return thresholdValue; }
    public double getThresholdValue2() { return thresholdValue2; }
    public Color getThresholdLineColor() { return thresholdLineColor; }
    public Color getThresholdLineColor2() { return thresholdLineColor2; }
    /** The transparency of the threshold fills, 0 opaque to 1 invisible. */
    public float getThresholdFillTransparency() { return thresholdFillTransparency; }
    public int getThresholdLineStyle() { return thresholdLineStyle; }
    public float getPieXRotation() { return pieXRotation; }
    public void setPieXRotation(float r) { pieXRotation = r; }
    public float getPieYRotation() { return pieYRotation; }
    public void setPieYRotation(float r) { pieYRotation = r; }
    /** The markers of the line series (ChartNodeProperties), used in turn. */
    public List getLineNodeList() { return lineNodeList; }
    public float getLineWidth() { return lineWidth; }
    public boolean getLEDUsedImage() { return LEDUsedImage; }
    public void setShowMotionBubble(boolean b) { showMotionBubble = b; }
    public void setShowMotionLine(boolean b) { showMotionLine = b; }
}
