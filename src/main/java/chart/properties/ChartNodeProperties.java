package chart.properties;

import chart.graphics.ChartFillPattern;

import java.awt.Color;

/**
 * The marker drawn at the points of a line: its shape (0 none, 1 square, 2 circle, 3 diamond,
 * 4 triangle), size, fill, and the colour it takes when the point is highlighted.
 */
public class ChartNodeProperties implements Cloneable {
    private int nodeShape = 1;
    private float nodeSize = 6f;
    private ChartFillPattern nodeFill;
    private boolean showHighLightNode;
    private Color highLightNodeClr = Color.yellow;

    public int getNodeShape() { return nodeShape; }
    public float getNodeSize() { return nodeSize; }
    public ChartFillPattern getNodeFill() { return nodeFill; }
    public boolean getShowHighLightNode() { return showHighLightNode; }
    public Color getHighLightNodeClr() { return highLightNodeClr; }

    public Object clone() {
        try {
            ChartNodeProperties p = (ChartNodeProperties) super.clone();
            if (nodeFill != null)
                p.nodeFill = (ChartFillPattern) nodeFill.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
