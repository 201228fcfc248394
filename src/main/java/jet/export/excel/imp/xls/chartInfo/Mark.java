/*
 * Marker style for a series, holding type, fore and back colors and size, which createMarkerFormat
 * turns into a MarkerFormat.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.chart.MarkerFormat;

class Mark implements MarkInfo , Cloneable{
	private Color backColor;
	private Color foreColor;
	
	private short type;
	/**
	 * Stored already multiplied by 20; the default 40 matches setSize(2).
	 */
	private int size = 40;
	private ColorTable colorTable;
	
	Mark(short markType , ColorTable colorTable)
	{
		this.colorTable = colorTable;
		type = markType;
	}
	
	public void setBackColor(Color color) {
		if(color != null)
			colorTable.addColor(color);
		backColor = color;
	}

	public void setForeColor(Color color) {
		if(color != null)
			colorTable.addColor(color);
		foreColor = color;
	}

	public void setSize(int size) {
		// Clamped to 2..72 before scaling, e.g. 100 becomes 72 and then 1440.
		if(size < 2)
		{
			size = 2;
		}
		else if(size > 72)
		{
			size = 72;
		}
		this.size = size * 20;
	}
	
	public short getType()
	{
		return type;
	}
	
	MarkerFormat createMarkerFormat()
	{
		return new MarkerFormat(type , foreColor, backColor, size, colorTable);
	}

	public void setBackColorTransparency(double transparency) {	
		//ignore
	}

	public boolean isNotFilled() {
		return backColor == null;
	}

	public MarkInfo clone() {
		// Copies size directly rather than through setSize, which would multiply the stored value
		// by 20 again; the colors were already added to the shared table.
		Mark newMark = new Mark(type, colorTable);
		newMark.backColor = backColor;
		newMark.foreColor = foreColor;
		newMark.size = size;
		return newMark;
	}
}
