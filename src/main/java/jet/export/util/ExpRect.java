/*
 * Describes a rectangle for export: its position, size, optional background color and four
 * independent border styles. Each side also carries a flag that records whether a four-argument
 * setter marked it as changed. Borders start as zero-width black "none" lines until a setter
 * replaces them, and callers read the flags through the isChangeby_ methods.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Rectangle;

public class ExpRect{
	/** x position.*/
	int posX;
	/** y position.*/
	int posY;
	/** rect width.*/
	int width;
	/** rect height.*/
	int height;
	/** Background color.*/
	Color bgColor;
	/** Top boder style.*/
	ExpLineStyle topBorder=new ExpLineStyle();
	/** Bottom border style.*/
	ExpLineStyle bottomBorder=new ExpLineStyle();
	/** Left border style.*/
	ExpLineStyle leftBorder=new ExpLineStyle();
	/** Right border style.*/
	ExpLineStyle rightBorder=new ExpLineStyle();
	
	/**
	 * These flags change only through the four-argument side setters. The three-argument setters
	 * and setBorderStyle leave them as they are.
	 */
	boolean topChanged=false;
	boolean bottomChanged=false;
	boolean leftChanged=false;
	boolean rightChanged=false;
	
	/**
	 * Constructor with position and width, height.
	 */
	public ExpRect(int x, int y, int width, int height) {
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;

	}
	/**
	 * Position and size stay at zero and the background color stays null.
	 */
	public ExpRect(){
		
	}
	public ExpRect(Rectangle r){
		this.posX = r.x;
		this.posY = r.y;
		this.width = r.width;
		this.height = r.height;
	}
	public Color getBgColor() {
		return bgColor;
	}
	public ExpLineStyle getBottomBorder() {
		return bottomBorder;
	}
	public int getHeight() {
		return height;
	}
	public ExpLineStyle getLeftBorder() {
		return leftBorder;
	}
	public ExpLineStyle getRightBorder() {
		return rightBorder;
	}
	public ExpLineStyle getTopBorder() {
		return topBorder;
	}
	public int getWidth() {
		return width;
	}
	public int getX() {
		return posX;
	}
	public int getY() {
		return posY;
	}
	public void setBgColor(Color bgcolor){
		this.bgColor=bgcolor;
	}
	public void setBgColor(Object renderObject) {
		
	}
	/**
	 * A separate ExpLineStyle is built for each side, so a later edit to one side's object does
	 * not reach the others. The changed flags keep their previous values.
	 */
	public void setBorderStyle(int width, Color color, int style){
		this.topBorder=new ExpLineStyle(width,color,style);
		this.bottomBorder=new ExpLineStyle(width,color,style);
		this.leftBorder=new ExpLineStyle(width,color,style);
		this.rightBorder=new ExpLineStyle(width,color,style);
	}
	public void setBottomBorder(int width, Color color, int style){
		this.bottomBorder=new ExpLineStyle(width,color,style);
	}
	public void setLeftBorder(int width, Color color, int style){
		this.leftBorder=new ExpLineStyle(width,color,style);
	}
	public void setRightBorder(int width, Color color, int style){
		this.rightBorder=new ExpLineStyle(width,color,style);
	}
	public void setTopBorder(int width, Color color, int style){
		this.topBorder=new ExpLineStyle(width,color,style);
	}
	/**
	 * The flag is overwritten, not combined with its old value, so passing changed=false clears a
	 * flag set by an earlier call.
	 */
	public void setBottomBorder(int width, Color color, int style, boolean changed){
		this.bottomBorder=new ExpLineStyle(width,color,style);
		bottomChanged=changed;
	}
	public void setLeftBorder(int width, Color color, int style, boolean changed){
		this.leftBorder=new ExpLineStyle(width,color,style);
		leftChanged=changed;
	}
	public void setRightBorder(int width, Color color, int style, boolean changed){
		this.rightBorder=new ExpLineStyle(width,color,style);
		rightChanged=changed;
	}
	public void setTopBorder(int width, Color color, int style, boolean changed){
		this.topBorder=new ExpLineStyle(width,color,style);
		topChanged=changed;
	}
	
	public boolean isChangeby_topBorder(){
	     return topChanged;
    }
	public boolean isChangeby_bottomBorder(){
	     return bottomChanged;
    }
	public boolean isChangeby_rightBorder(){
	     return rightChanged;
    }
	public boolean isChangeby_leftBorder(){
	     return leftChanged;
    }
	public void setRect(int x, int y, int w, int h) {
		this.posX=x;
		this.posY=y;
		this.width=w;
		this.height=h;
	}
	@Override
	public String toString(){
		// For example, a 10x20 rectangle at (5,7) prints "x=5;y=7;width=10;height=20".
		return "x="+this.posX+";y="+this.posY+";width="+this.width+";height="+this.height;
	}
}
