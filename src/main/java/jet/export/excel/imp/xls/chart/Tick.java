/*
 * Builds, writes and reads the chart tick record with opcode 4126, which has a 30-byte body. It
 * holds four single-byte settings, an RGB color, 16 zero bytes, a flag word, a ColorTable index
 * and a rotation. The flag word packs auto color, auto background, a rotation field in bits 0x1C,
 * auto rotation and text-order bits. output may remap the color index before writing the fields,
 * and input reads them in the same order.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class Tick extends Biff 
{	
	public static final byte NONE = 0x00;
	public static final byte INSIDE = 0x01;
	public static final byte OUTSIDE = 0x02;
	public static final byte CROSS = 0x03;
	
	public static final byte SHOWNONE = 0;
	public static final byte LOWAREA = 1;
	public static final byte HIGHAREA = 2;
	public static final byte NEXTAXIS = 3;
	
	public static final byte TRANSPARENT = 0x01;
	public static final byte OPAQUE = 0x02;
	
	public static final short AUTOCOLOR = 0x01;
	public static final short AUTOBG = 0x02;
	/**
	 * The next constants are values for the 0x1C rotation bits.
	 */
	public static final short DEFAULT = (short)0xFFE3;
	
	public static final short NOROTATION = 0x00;
	public static final short UPRIGHT = 0x04;
	public static final short ROT90COUNTERCLOCK = 0x08;
	public static final short ROT90CLOCK = 0x0C;
	public static final short AUTOROT = 0x20;
	
	public static final int TEX_ORDER_DEFAULT = 0x0000003F; 
	public static final int TEX_ORDER_LEFT_RIGHT = 0x0000403F;
	public static final int TEX_ORDER_RIGHT_LEFT = 0x0000803F;
	
	/**
	 * Defaults are 2 for major ticks, 0 for minor ticks, 3 for tlt and 1 for bgMode.
	 */
	byte tickMajor = OPAQUE;
	byte tickMinor = NONE;
	byte tlt = CROSS;
	byte bgMode = TRANSPARENT;
	int colorRgb;
	int flags;
	short colorIndex;
	short rotation;
	
	private ColorTable colorTable;
	
	public Tick(ColorTable colorTable)
	{	
		this.colorTable = colorTable;
		
		// Body size in bytes: 4 single bytes, 20 bytes of ints and 3 shorts give 30.
		length = 0x1E;
		
		// A new tick starts with auto color and auto rotation on, and with black registered in the
		// table as its index.
		setAutoColor(true);
		setAutoRot(true);
		
		colorRgb = 0;
		colorIndex = colorTable.addColor(Color.black);
	}
	
	public final int opcode()
	{	
		return 4126;
	}
	
	public int output(RandomAccessStream ras) throws IOException
	{	
		super.output(ras);
		
		if(colorTable.needUpdateIndex())
			colorIndex = colorTable.updateColorIndex(colorIndex);
		
		ras.writeByte(tickMajor);
		ras.writeByte(tickMinor);
		ras.writeByte(tlt);
		ras.writeByte(bgMode);
		writeInt(ras, colorRgb);
		// These four zero ints are 16 bytes that input reads and throws away.
		writeInt(ras, 0x0);
		writeInt(ras, 0x0);
		writeInt(ras, 0x0);
		writeInt(ras, 0x0);
		writeShort(ras, flags);
		writeShort(ras, colorIndex);
		writeShort(ras, rotation);

		return length+ 4;
	}
	
	public void input(RandomAccessStream ras) throws IOException
	{
		tickMajor = ras.readByte();
		tickMinor = ras.readByte();
		tlt = ras.readByte();
		bgMode = ras.readByte();
		colorRgb = readInt(ras);
		readInt(ras);
		readInt(ras);
		readInt(ras);
		readInt(ras);
		flags = readIntWithShortFormat(ras);
		colorIndex = readShort(ras);
		rotation = readShort(ras);	
	}
	
	public void setTickMajor(byte b)
	{
		this.tickMajor = b;
	}
	
	public byte getTickMajor()
	{
		return this.tickMajor;
	}
	
	public void setTickMinor(byte b)
	{
		this.tickMinor = b;
	}
	
	public byte getTickMinor()
	{
		return this.tickMinor;
	}
	
	public void setTlt(byte b)
	{
		this.tlt = b;
	}
	
	public byte getTlt()
	{
		return this.tlt;
	}
	
	public void setBgMode(byte b)
	{
		this.bgMode = b;
	}
	
	public byte getBgMode()
	{
		return bgMode;
	}
	
	/**
	 * Setting an explicit rotation turns off the AUTOROT flag.
	 */
	public void setRotation(short rot)
	{
		rotation = rot;
		setAutoRot(false);
	}
	
	public short getRotation()
	{
		return rotation;
	}
	
	public boolean isAutoColor()
	{
		return (flags & AUTOCOLOR) == 0x01;
	}
	
	private void setAutoColor(boolean b)
	{
		flags = b ? flags | AUTOCOLOR : flags & ~AUTOCOLOR;
	}
	
	public boolean isAutoBg()
	{
		return (flags & AUTOBG) == 0x02;
	}
	
	public void setAutoBg(boolean b)
	{
		flags = b ? flags | AUTOBG : flags & ~AUTOBG;
	}
	
	public void setRot(short rot)
	{	
		// Clears bits 0x1C and then ORs in rot, so a rot with bits outside 0x1C also sets those
		// bits.
		flags = (short)(flags & ~0x1C);
		flags = (short)(flags | rot);
	}
	
	public short getRot()
	{
		return (short)(flags & 0x1c);
	}
	
	public boolean isAutoRot()
	{
		return (flags & AUTOROT) == 0x20;
	}
	
	private void setAutoRot(boolean b)
	{
		flags = b ? flags | AUTOROT : flags & ~AUTOROT;
	}
	
	public void setTextOrder(int textOrder)
	{
		// ORs the value in without clearing anything. For example, 0x403F also sets AUTOCOLOR,
		// AUTOBG, all three rotation bits and AUTOROT, and bits from an earlier call remain.
		flags |= textOrder;
	}
	
	public void setColor(Color color)
	{
		if(color != null)
		{
			colorRgb = colorTable.getColorRGB(color);
			colorIndex = colorTable.addColor(color);
			setAutoColor(false);
		}
		else
			setAutoColor(true);
	}
	
	public boolean isShow()
	{
		// True if any of tickMajor, tickMinor or tlt is non-zero.
		return  tickMajor != 0x00 ? true : tickMinor != 0x00 ? true : tlt != 0x00;
	}
}
