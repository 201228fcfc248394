/*
 * Holds one border line's width, AWT color and style name, where the int constructor turns a
 * numeric code into a name from borderStyle.
 */
package jet.export.util;

import java.awt.Color;

public class ExpLineStyle{
	 
	/**
	 * The index is the style code taken by the int constructor: 0 gives "none", 1 gives "solid",
	 * and both 3 and 4 give "dotted".
	 */
	public static final String[] borderStyle={"none","solid","dashed","dotted","dotted","double"};
	
	public static final int SOLID=1;
	
	/** Line Width.*/
	int lineWidth;
	/** Line color.*/
	Color color;
	/** Line style.*/
	String lineStyle;
	
	/**
	 * Default constructor: zero width, black color and no border style.
	 */
	public ExpLineStyle(){
		this.lineWidth=0;
		this.lineStyle=borderStyle[0];
		this.color=Color.black;
	}
	/**
	 * Constructor with initial width, color and style.
	 */
	public ExpLineStyle(int width, Color color, int styleCode){
		lineWidth=width;
		this.color=color;
		// Out-of-range codes fall back to "solid", so code 7 or -1 both give borderStyle[SOLID].
		// The String constructor does no such check and stores any name it is given.
		if(styleCode<borderStyle.length&&styleCode>=0)this.lineStyle=borderStyle[styleCode];
		else this.lineStyle=borderStyle[SOLID];
	}
	public ExpLineStyle(int width, Color color, String style){
		lineWidth=width;
		this.color=color;
		this.lineStyle=style;
	}
	public Color getColor() {
		return color;
	}
	public String getLineStyle() {
		return lineStyle;
	}
	public int getLineWidth() {
		return lineWidth;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public void setLineStyle(String lineStyle) {
		this.lineStyle = lineStyle;
	}
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	
}
