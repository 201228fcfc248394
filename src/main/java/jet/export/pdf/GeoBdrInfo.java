package jet.export.pdf;

import java.awt.Color;

class GeoBdrInfo {
    int lineStyle;
    int leftStyle;
    int topStyle;
    int rightStyle;
    int bottomStyle;

    float left, top, right, bottom;
    float lineWidth;
    Color color;

    /**
     * Argument order is the four edges, line style, color, line width, then the left, top, right
     * and bottom styles.
     */
    GeoBdrInfo(float left, float top, float right, float bottom,
	       int lineStyle, Color color,float lineWidth,int leftStyle,
	       int topStyle,int rightStyle, int bottomStyle) {
	this.lineStyle = lineStyle;
	this.left = left;
	this.top = top;
	this.right = right;
	this.bottom = bottom;
	this.color = color;
	this.lineWidth = lineWidth;
	
	this.leftStyle = leftStyle;
	this.topStyle = topStyle;
	this.rightStyle = rightStyle;
	this.bottomStyle = bottomStyle;
    }
}
