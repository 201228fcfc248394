/*
 * Collects a data label's font, alignments, rotation, placement code and optional rectangle, and
 * turns them into a Text record in buildText. buildText picks the label position code from the
 * chart type and subtype it is given and from the code set with setPosition(byte), and adds the
 * font color to the worksheet's color table.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Text;

class LabelInfoImp extends RectInfoImp implements DataLabelInfo {

	LabelInfoImp(GlobalWorksheet gws) {
		super(gws);
	}
	private ChartFont font;
	/**
	 * Defaults used when no setter runs; position 5 falls to the fallback code 3 for types 1-3,
	 * 5-9 and 14.
	 */
	private byte horAlignment = 0x02;
	private byte verAlignment = 0x02;
	
	private byte position = 5;
	
	private short rotation;
	
	private int x;
	private int y;
	private int w;
	private int h;
	private boolean positionSet;
	
	/**
	 * The int casts truncate toward zero, e.g. 12.9 becomes 12 and -0.5 becomes 0.
	 */
	public void setPosition(double x, double y, double w,
			double h) {
		positionSet = true;
		this.x = (int)x;
		this.y = (int)y;
		this.w = (int)w;
		this.h = (int)h;
	}

	/**
	 * The place set by setPosition, null when none was set.
	 */
	int[] getRectPosition() {
		return positionSet ? new int[] { x, y } : null;
	}

	/**
	 * The size set by setPosition, null when none was set.
	 */
	int[] getRectSize() {
		return positionSet ? new int[] { w, h } : null;
	}

	public void setFont(ExcelFont font1) {
		font = (ChartFont)font1;
	}

	public ChartFont getFont()
	{
		// Creates and keeps a default font on first call, so later reads and buildText see that
		// same object.
		if(font == null)
		{
			font = new ChartFont(gws.getColorTable());
		}
		return font;
	}
	
	public void setHorAlignment(byte value) {
		horAlignment = value;
	}
	
	public byte getHorAlignment()
	{
		return horAlignment;
	}

	public void setTextRotationDegree(short degree) {
		// Negative degrees map above 90, e.g. -45 becomes 135.
		if(degree < 0)
			rotation = (short)(90 - degree);
		else
			rotation = degree;	
	}

	public void setVerAlignment(byte value) {
		verAlignment = value;
	}
	
	Text buildText(byte type , byte subType)
	{
		Color color = null;
		// Used when there is no font or the font has no color, in which case auto color is also
		// switched on.
		short colorId = 77;
		if(font != null)
		{			
			color = font.getColor();
			if(color != null)
			{
				colorId = gws.getColorTable().addColor(color);
			}
		}
		// The rectangle fields are passed even when setPosition was never called, and are then all
		// 0.
		Text t = new Text(horAlignment , verAlignment , (short)1 , color , x , y , w, h,(short) 0, colorId , (short) 0 , rotation , gws.getColorTable());
		// A type of zero or less leaves the position code unset.
		if(type > 0)
		{			
			switch(type)
			{
				case 7:
				case 8:
				case 9:
				case 14:
					if(position == 1)
					{
						t.setDlp((short) 7);
					}
					else if(position == 2)
					{
						t.setDlp((short) 8);
					}
					else if(position == 3)
					{
						t.setDlp((short)5);
					}
					else if(position == 4)
					{
						t.setDlp((short)6);
					}
					else
					{
						t.setDlp((short) 3);
					}
					
					break;
				case 1:
				case 2:
				case 3:
					if(position == 6)
					{
						t.setDlp((short) 2);
					}
					else if(position == 8)
					{
						// 0x02 and 0x06 are the stacked subtypes from BaseChartType.getSubType;
						// they give code 0 instead of 1.
						if(subType ==  0x02|| subType == 0x06)
						{
							t.setDlp((short) 0);
						}
						else
						{
							t.setDlp((short) 1);
						}
					}
					else if(position == 9 || position == 0)
					{
						t.setDlp((short)9);
					}
					else
					{
						t.setDlp((short) 3);
					}		
					break;
				case 5:
				case 6:
					if(position == 6)
					{
						t.setDlp((short) 2);
					}
					else if(position == 8)
					{
						if(subType ==  0x02 || subType == 0x06)
						{
							t.setDlp((short) 0);
						}
						else
						{
							t.setDlp((short) 1);
						}
					}
					else if(position == 7)
					{
						t.setDlp((short) 4);
					}
					else
					{
						t.setDlp((short) 3);
					}		
					break;
				default:
					t.setDlp((short) 0);
					break;
			}
		}
		if(color != null)
		{
			t.setAutoColor(false);
		}
		else
		{
			t.setAutoColor(true);
		}
		t.setAutoMode(true);
		return t;
	}

	public void setPosition(byte hpos) {
		position = hpos;
	}
}
