/*
 * Describes a chart text record of 32 bytes in all: alignment, background mode, a color index, a
 * rectangle, an options word of bit flags and rotation, a text color index, a data label position
 * and extra flags. The constructors fill the fields, and the accessors edit alignment, background,
 * label position and single bits of options. output writes everything in the same order input
 * reads it. When a ColorTable is attached, output may replace textColorIndex through it before
 * writing.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class Text extends Biff
{
	/**
	 * Null when the integer color constructor is used, which turns off the remap in output.
	 */
	private ColorTable colorTable;
    public Text(ColorTable ct)
    {
        colorIndex = 0;
        // 32 bytes: two bytes, one short (2), five ints (20) and four shorts (8).
        length = 32;
        colorTable=ct;
    }

    public Text(byte hAlign, byte vAlign, short bgMode, Color color, int geometryX, int geometryY,
    		int geometryWidth, int geometryHeight, short optionFlags, short textColorIdx, short labelPos, short extra
    		,ColorTable ct)
    {
        colorIndex = 0;
        colorTable=ct;
        horizontalAlign = hAlign;
        verticalAlign = vAlign;
        backgroundMode = bgMode;
        // colorIndex stays 0 for a null color; otherwise it takes whatever colorTable.getColorRGB
        // returns, so ct must be non-null whenever a color is passed.
        if(color!=null)
        	this.colorIndex=colorTable.getColorRGB(color);
        x = geometryX;
        y = geometryY;
        width = geometryWidth;
        height = geometryHeight;

        options = optionFlags;
        textColorIndex = textColorIdx;
        dataLabelPos = labelPos;
        extraFlags = extra;
        length = 32;
    }

    public Text(byte hAlign, byte vAlign, short bgMode, int colorIndex, int geometryX, int geometryY,
    			int geometryWidth, int geometryHeight, short optionFlags, short textColorIdx, short labelPos, short extra)
	{
	    // The colorIndex argument overwrites this a few lines down; colorTable is never assigned
	    // in this constructor.
	    this.colorIndex = 0;
	    horizontalAlign = hAlign;
	    verticalAlign = vAlign;
	    backgroundMode = bgMode;
	    this.colorIndex=colorIndex;
	    x = geometryX;
	    y = geometryY;
	    width = geometryWidth;
	    height = geometryHeight;
	
	    options = optionFlags;
	    textColorIndex = textColorIdx;
	    dataLabelPos = labelPos;
	    extraFlags = extra;
	    length = 32;
	}

    public final int opcode()
    {
        return 4133;
    }

     public int output(RandomAccessStream r)
        throws IOException
    {
        super.output(r);
        // Only textColorIndex is remapped, and only when it is positive and the table reports that
        // an update is needed; colorIndex is written unchanged. The mapped value replaces the
        // field, so a second output call hands the already mapped index to updateColorIndex again.
        if (colorTable != null && colorTable.needUpdateIndex() && textColorIndex>0)
			 this.textColorIndex = colorTable
			 			 .updateColorIndex(textColorIndex);
        // The alignments are single bytes, unlike every other field, and input reads them with
        // readByte to match.
        r.writeByte(horizontalAlign);
        r.writeByte(verticalAlign);
        writeShort(r, backgroundMode);
        writeInt(r, colorIndex);
        writeInt(r, x);
        writeInt(r, y);
        writeInt(r, width);
        writeInt(r, height);
        writeShort(r, options);
        writeShort(r, textColorIndex);
        writeShort(r, dataLabelPos);
        writeShort(r, extraFlags);
        return length + 4;
    }

    public void input(RandomAccessStream r)
        throws IOException
    {
        horizontalAlign = r.readByte();
        verticalAlign = r.readByte();
        backgroundMode = readShort(r);
        colorIndex = readInt(r);
        x = readInt(r);
        y = readInt(r);
        width = readInt(r);
        height = readInt(r);
        options = readShort(r);
        textColorIndex = readShort(r);
        dataLabelPos = readShort(r);
        extraFlags = readShort(r);
    }

    public void setHAType(byte hAlign)
    {
        horizontalAlign = hAlign;
    }

    public byte getHAType()
    {
        return horizontalAlign;
    }

    public void setVAType(byte vAlign)
    {
        verticalAlign = vAlign;
    }

    public byte getVAType()
    {
        return verticalAlign;
    }

    public void setBGMode(short bgMode)
    {
        backgroundMode = bgMode;
    }

    public short getBGMode()
    {
        return backgroundMode;
    }

    public boolean isAutoColor()
    {
        return (options & 1) == 1;
    }

    public void setAutoColor(boolean flag)
    {
        // Like every bit setter here, this ORs in the mask or ANDs with its complement (-2 is ~1)
        // and casts back to short; options 5 with flag false gives 4.
        options = (short)(flag ? options | 1 : options & -2);
    }

    public boolean isShowKey()
    {
        return (options & 2) == 2;
    }

    public void setShowKey(boolean flag)
    {
        options = (short)(flag ? options | 2 : options & -3);
    }

    public boolean isShowValue()
    {
        return (options & 4) == 4;
    }

    public void setShowValue(boolean flag)
    {
        options = (short)(flag ? options | 4 : options & -5);
    }

    public boolean isVert()
    {
        return (options & 8) == 8;
    }

    public void setVert(boolean flag)
    {
        options = (short)(flag ? options | 8 : options & -9);
    }

    public boolean isAutoText()
    {
        return (options & 16) == 16;
    }

    public void setAutoText(boolean flag)
    {
        options = (short)(flag ? options | 16 : options & -17);
    }

    public boolean isGenerated()
    {
        return (options & 32) == 32;
    }

    public void setGenerated(boolean flag)
    {
        options = (short)(flag ? options | 32 : options & -33);
    }

    public boolean isDeleted()
    {
        return (options & 64) == 64;
    }

    public void setDeleted(boolean flag)
    {
        options = (short)(flag ? options | 64 : options & -65);
    }

    public boolean isAutoMode()
    {
        return (options & 128) == 128;
    }

    public void setAutoMode(boolean flag)
    {
        options = (short)(flag ? options | 128 : options & -129);
    }

    public void setRot(short rotation)
    {
        // -1793 is ~0x700, which clears bits 8 to 10 before rotation is ORed in unshifted. Pass
        // NOROTATION, UPRIGHT, ROT90COUNTERCLOCK or ROT90CLOCK, not degrees, because any other bit
        // in rotation would turn on another flag.
        options &= -1793;
        options |= rotation;
    }

    /**
     * Returns bits 8 to 10 unshifted, so options 0x0305 gives 0x300, which equals ROT90CLOCK.
     */
    public short getRot()
    {
        return (short)(options & 0x700);
    }

    /**
     * Bits 11 to 14 hold the four flags below, just above the rotation field.
     */
    public boolean isShLabPct()
    {
        return (options & 2048) == 2048;
    }

    public void setShLabPct(boolean flag)
    {
        options = (short)(flag ? options | 2048 : options & -2049);
    }

    public boolean isShowPct()
    {
        return (options & 4096) == 4096;
    }

    public void setShowPct(boolean flag)
    {
        options = (short)(flag ? options | 4096 : options & -4097);
    }

    public boolean isShowBubSize()
    {
        return (options & 8192) == 8192;
    }

    public void setShowBubSize(boolean flag)
    {
        options = (short)(flag ? options | 8192 : options & -8193);
    }

    public boolean isShowLabel()
    {
        return (options & 16384) == 16384;
    }

    public void setShowLabel(boolean flag)
    {
        options = (short)(flag ? options | 16384 : options & -16385);
    }

    public void setDlp(short labelPos)
    {
        dataLabelPos = labelPos;
    }

    public short getDlp()
    {
        return dataLabelPos;
    }

    /**
     * TOP and BOTTOM share the values of LEFT and RIGHT, and CENTER is the only middle value, so
     * what a constant means depends on whether it is passed to setHAType or setVAType.
     */
    public static final byte LEFT = 1;
    public static final byte CENTER = 2;
    public static final byte RIGHT = 3;
    public static final byte JUSTIFY = 4;
    public static final byte TOP = 1;
    public static final byte BOTTOM = 3;
    public static final short TRANSPARENT = 1;
    public static final short OPAQUE = 2;
    /**
     * UP90 and DOWN are both 90, so the two cannot be told apart by value.
     */
    public static final short HORIZONTAL = 0;
    public static final short UP90 = 90;
    public static final short DOWN180 = 180;
    public static final short DOWN = 90;
    public static final short AUTOCOLOR = 1;
    public static final short SHOWKEY = 2;
    public static final short SHOWVALUE = 4;
    public static final short VERT = 8;
    public static final short AUTOTEXT = 16;
    public static final short GENERATED = 32;
    public static final short DELETED = 64;
    public static final short AUTOMODE = 128;
    /**
     * DEFAULT equals the mask setRot uses to clear the rotation bits, ~0x700.
     */
    public static final short DEFAULT = -1793;
    public static final short NOROTATION = 0;
    public static final short UPRIGHT = 256;
    public static final short ROT90COUNTERCLOCK = 512;
    public static final short ROT90CLOCK = 768;
    public static final short SHLABPCT = 2048;
    public static final short SHOWPCT = 4096;
    public static final short SHOWBUBSIZE = 8192;
    public static final short SHOWLABEL = 16384;
    /**
     * Values for dataLabelPos, set through setDlp; AXIS shares 4 with POS_INSIDE_BASE.
     */
    public static final short POS_OUTSIDE_END = 1;
    public static final short POS_INSIDE_END = 2;
    public static final short POS_CENTER = 3;
    public static final short POS_INSIDE_BASE = 4;
    public static final short AXIS = 4;
    public static final short POS_ABOVE = 5;
    public static final short POS_BELOW = 6;
    public static final short POS_LEFT = 7;
    public static final short POS_RIGHT = 8;
    public static final short POS_BEST_FIT = 9;
    public static final short POS_MOVED = 10;
    byte horizontalAlign;
    byte verticalAlign;
    int colorIndex;
    int x;
    int y;
    int width;
    int height;
    short backgroundMode;
    short options;
    /**
     * A short, unlike the int colorIndex, and the only color field that output remaps.
     */
    short textColorIndex;
    short dataLabelPos;
    short extraFlags;
}
