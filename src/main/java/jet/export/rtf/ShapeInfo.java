/*
 * Plain holder for one shape's position, size, border style, border width, border colour, fill and
 * type. The constructor sets every field, and toString formats them for reading.
 */
package jet.export.rtf;

import java.awt.Color;

import jet.export.rtf.api.FillInfo;

class ShapeInfo{
	/**
	 * 横座标
	 */
	int x;
	/**
	 * 纵座标
	 */
	int y;
	/**
	 * 形状宽度
	 */
	int width;
	/**
	 * 形状高度
	 */
	int height;
	/**
	 * 边框线的型态
	 */
	int borderStyle;
	/**
	 * 边框线的宽度
	 */
	int borderWidth;
	/**
	 * 边框线的颜色
	 */
	Color borderColor;
	/**
	 * 填充信息
	 */
	FillInfo fillInfo;

	/**
	 * 形状类型
	 */
	int shapeType;
	
	/**
	 * The argument order differs from the field order: colour and fill come before border style
	 * and width, then type.
	 */
	ShapeInfo(int x,int y,int width,int height,Color bdColor,FillInfo fillInfo,int bdStyle,int bdWidth,int type){
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		this.borderColor=bdColor;
		this.fillInfo=fillInfo;
		this.borderStyle=bdStyle;
		this.borderWidth=bdWidth;
		this.shapeType=type;
	}

	@Override
	public String toString(){
		return "" 
		+ " x : "+x
		+ " y : "+y
		+ " width : "+width
		+ " height : "+height
		+ " bdColor : "+borderColor
		+ " bgColor : " 
		+ " bdStyle : "+ borderStyle
		+ " bdWidth : "+ borderWidth
		+ " type : "+shapeType;
	}

}
