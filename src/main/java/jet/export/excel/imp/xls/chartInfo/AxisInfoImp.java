/*
 * Holds the style settings shared by chart axes: line style, number format, font, tick settings,
 * gridlines, visibility and a flag word that subclasses fill. The public setters take API
 * interfaces but cast them to BorderInfo and ChartFont, so callers must pass such objects, like
 * those ChartFactoryImp creates. The package-private getters hand the stored values to the rest of
 * the package. The Tick is created by whichever tick setter runs first and is then reused, so
 * getMajorTick returns null until one of them is called.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.ColorTable;
import jet.export.excel.imp.xls.chart.Tick;

abstract class AxisInfoImp implements AxisInfo {
	
	/**
	 * Bit flags for the axis record; subclasses such as CatDateAxisBaseInfoImp set and clear
	 * single bits of it through their setters.
	 */
	protected short axisFlags = 0;
	private BorderInfo axisStyle;
	private String format;
	private ChartFont font;
	private Tick majorTick;
	
	private BorderInfo majorGridLine;
	private BorderInfo minorGridLine;
	
	protected ColorTable colorTable;
	
	private boolean hidden = false;
	
	AxisInfoImp(ColorTable colorTable)
	{
		this.colorTable = colorTable;
	}
	
	public void setAxisStyle(LineStyle axisStyle) {
		this.axisStyle = (BorderInfo)axisStyle;		
	}
	
	BorderInfo getAxisStyle()
	{
		return axisStyle;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	String getFormat()
	{
		return format;
	}

	public void setFont(ExcelFont font) {
		this.font = (ChartFont)font;
	}
	
	ChartFont getFont()
	{
		return font;
	}
	
	Tick getMajorTick()
	{
		return majorTick;
	}

	public void setLabelAsUpRight() {
		if(majorTick == null)
			majorTick = new Tick(colorTable);
		majorTick.setRotation((short)0xFF);
	}

	public void setMajorTickType(byte tickType) {
		if(majorTick == null)
			majorTick = new Tick(colorTable);
		majorTick.setTickMajor(tickType);
	}

	public void setMinTickType(byte tickMinorType) {
		if(majorTick == null)
			majorTick = new Tick(colorTable);
		majorTick.setTickMinor(tickMinorType);
	}

	public void setRotation(short rotation) {
		if(majorTick == null)
			majorTick = new Tick(colorTable);
		// A negative angle is mapped above 90, e.g. -30 becomes 90 - (-30) = 120; zero and
		// positive angles pass unchanged.
		if(rotation < 0)
			rotation = (short)(90 - rotation);
		majorTick.setRotation(rotation);
	}

	public void setTickMarkLabel(byte labelPosition) {
		if(majorTick == null)
			majorTick = new Tick(colorTable);
		majorTick.setTlt(labelPosition);
	}

	public abstract void setIsReverseOrder(boolean isReverseOrder);

	short getAxisFlags()
	{
		return axisFlags;
	}

	public void setMajorGridLine(LineStyle lineStyle) {
		majorGridLine = (BorderInfo)lineStyle;
	}

	BorderInfo getMajorGridLine()
	{
		return majorGridLine;
	}
	
	public void setMinorGridLine(LineStyle lineStyle) {
		minorGridLine = (BorderInfo)lineStyle;
	}

	BorderInfo getMinorGridLine()
	{
		return minorGridLine;
	}

	public void setVisible(boolean bln) {
		hidden = !bln;
	}
	
	boolean isHidden()
	{
		return hidden;
	}
}
