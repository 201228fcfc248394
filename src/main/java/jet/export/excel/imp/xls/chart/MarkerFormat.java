/*
 * Builds, writes and reads one chart marker-format record with opcode 4105 and a fixed 20-byte
 * body. The constructors fill the two RGB values, the marker type, the flag bits and two
 * color-table indices. A constructor given Color objects registers them in the shared ColorTable.
 * output may remap both indices through that table before writing the fields, and input reads them
 * back in the same order.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class MarkerFormat extends Biff
{	
	public static final short NONE = 0x00;
	public static final short SQUARE = 0x01;
	public static final short DIAMOND = 0x02;
	public static final short TRIANGLE = 0x03;
	public static final short X = 0x04;
	public static final short STAR = 0x05;
	public static final short DOWJONES = 0x06;
	public static final short DEVIATION = 0x07;
	public static final short CIRCLE = 0x08;
	public static final short PLUSSIGN = 0x09;
	
	/**
	 * Flag bits kept in flags; each setter below sets or clears only its own bit.
	 */
	public static final short AUTOCOLOR = 0x01;
	public static final short NOBACK = 0x10;
	public static final short NOFORE = 0x20;
	
	/**
	 * For the body length to stay 20 bytes, this and the next six fields are written in exactly
	 * this order: 4+4+2+2+2+2+4.
	 */
	int foreColorRgb;
	int backColorRgb;
	int reserved;
	short markerType;
	short flags;
	short foreColorIndex;
	short backColorIndex;
	
	private ColorTable colorTable;
	
	public MarkerFormat(ColorTable colorTable)
	{	
		// Body size in bytes; output returns this plus 4.
		length = 0x14;
		
		this.colorTable = colorTable;
	}
	
	public MarkerFormat(int foreColorRgb, 
						int backColorRgb, 
						short markerType, 
						short flags, 
						short foreColorIndex, 
						short backColorIndex, 
						int reserved,
						ColorTable colorTable)
	{
		this.colorTable = colorTable;
		this.foreColorRgb = foreColorRgb;
		this.backColorRgb = backColorRgb;
		this.markerType = markerType;
		this.flags = flags;
		
		// An index of -1 means none was given and is replaced by 0x4D; the background uses 0x4E.
		if(foreColorIndex == -1)
		{
			this.foreColorIndex = 0x4D; //77
		}
		else
		{
			this.foreColorIndex = foreColorIndex;
		}
		
		if(backColorIndex == -1)
		{
			this.backColorIndex = 0x4E; //78
		}
		else
		{
			this.backColorIndex = backColorIndex;
		}
		
		this.reserved = reserved;
		
		length = 0x14;	
	}
	
	public MarkerFormat(short markerType, 
						Color marginFore, 
						Color marginTop, 
						int reserved,
						ColorTable colorTable)
	{
		this.colorTable = colorTable;
		
		if(marginFore != null)
		{	
			// The RGB value and the index both come from the same ColorTable, so the written pair
			// stays in step.
			this.foreColorRgb = colorTable.getColorRGB(marginFore);
			this.foreColorIndex = colorTable.addColor(marginFore);
		}
		else
		{	
			this.foreColorIndex = 0x4D;
			// With no foreground color, the default index is kept and the NOFORE bit is set; null
			// background is handled the same way with NOBACK.
			setNofore(true);
		}
		
		if(marginTop != null)
		{	
			this.backColorRgb = colorTable.getColorRGB(marginTop);
			this.backColorIndex = colorTable.addColor(marginTop);
		}
		else
		{
			this.backColorIndex = 0x4E;
			setNoback(true);
		}	
		
		// The (byte) cast keeps only the low 8 bits, which leaves the type constants 0x00 to 0x09
		// unchanged.
		setType((byte)markerType);
		this.reserved = reserved;
		
		length = 0x14;
	}
	
	public final int opcode()
	{	
		return 4105;
	}
	
	public int output(RandomAccessStream ras) throws IOException
	{	
		super.output(ras);
		
		// The indices are overwritten in place, so later calls see the remapped values. An index
		// of 0 or below is left as it is.
		if(colorTable.needUpdateIndex())
		{
			if(foreColorIndex > 0)
				foreColorIndex = colorTable.updateColorIndex(foreColorIndex);
			if(backColorIndex > 0)
				backColorIndex = colorTable.updateColorIndex(backColorIndex);
		}
		
		writeInt(ras, foreColorRgb);
		writeInt(ras, backColorRgb);
		writeShort(ras, markerType);
		writeShort(ras, flags);
		writeShort(ras, foreColorIndex);
		writeShort(ras, backColorIndex);
		writeInt(ras, reserved);
		
		return length + 4;
	}
	
	public void input(RandomAccessStream ras) throws IOException
	{
		// Reads the body fields in the order output writes them; callers position the stream past
		// the record header.
		foreColorRgb = readInt(ras);
		backColorRgb = readInt(ras);
		markerType = readShort(ras);
		flags = readShort(ras);
		foreColorIndex = readShort(ras);
		backColorIndex = readShort(ras);
		reserved = readInt(ras);
	}
		
	public void setType(byte type)
	{
		this.markerType = (short)type;
	}
	
	public short getType()
	{
		return this.markerType;
	}
	
	public boolean isAutoColor()
	{
		// Tests bit 0x01 alone, so the other flag bits do not affect the result.
		return (flags & AUTOCOLOR) == 1;
	}
	
	public void setAutoColor(boolean b)
	{
		flags = (short)(b ? flags | AUTOCOLOR : flags & ~AUTOCOLOR);
	}
	
	public boolean isNoback()
	{
		return (flags & NOBACK) == 0x10;
	}
	
	public void setNoback(boolean b)
	{
		flags = (short)(b ? flags | NOBACK : flags & ~NOBACK);
	}
	
	public boolean isNofore()
	{
		return (flags & NOFORE) == 0x20;
	}
	
	public void setNofore(boolean b)
	{
		flags = (short)(b ? flags | NOFORE : flags & ~NOFORE);
	}
}
