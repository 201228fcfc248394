package jet.export.pdf;

import java.awt.Color;

class GeoBdrInfo {
    int shapeType;
    int leftStyle;
    int topStyle;
    int rightStyle;
    int bottomStyle;

    float left, top, right, bottom;
    float lineWidth;
    Color color;

    /**
     * Argument order is the four edges, shape type, color, line width, then the left, top, right
     * and bottom styles.
     */
    GeoBdrInfo(float left, float top, float right, float bottom,
	       int shapeType, Color color,float lineWidth,int leftStyle,
	       int topStyle,int rightStyle, int bottomStyle) {
	this.shapeType = shapeType;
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
