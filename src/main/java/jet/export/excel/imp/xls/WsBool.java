/*
 * Worksheet option record with opcode 0x0081 whose body is one 16-bit flags word. Each setter sets
 * or clears its bits without touching the others, and each getter tests them. output writes the
 * base record part and then the flags, while input reads just the flags back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class WsBool extends Biff
{
	public static final int SHOWAUTOBREAKS = 0x0001;
	public static final int DIALOG         = 0x0010;
	public static final int APPLYSTYLES    = 0x0020;
	public static final int RWSUMSBELOW	   = 0x0040;
	public static final int COLSUMSRIGHT   = 0x0080;
	public static final int FITTOPAGE	   = 0x0100;
	/**
	 * Covers two bits at once: the setter sets or clears both, and getDisplayGuts is true only
	 * when both are set.
	 */
	public static final int DSPGUTS		   = 0x0200 | 0x0400;
	public static final int AEE		       = 0x4000;
	public static final int AFE		       = 0x8000;

	/**
	 * Starts at 0, so every option is off until a setter turns it on.
	 */
	short flags;

	public WsBool()
	{
		length = 2;
	}

	@Override
	public final int opcode()
	{
		return 0x0081;
	}

	public void setAutobreaks(boolean value)
	{
		flags = (short)(value ? (flags | SHOWAUTOBREAKS) : (flags & ~SHOWAUTOBREAKS));
	}
	
	public void setDialog(boolean value)
	{
		flags = (short)(value ? (flags | DIALOG) : (flags & ~DIALOG));
	}
	
	public void setApplyStyle(boolean value)
	{
		flags = (short)(value ? (flags | APPLYSTYLES) : (flags & ~APPLYSTYLES));
	}

	public void setRowSumsBelow(boolean value)
	{
		flags = (short)(value ? (flags | RWSUMSBELOW) : (flags & ~RWSUMSBELOW));
	}

	public void setRowSumsRight(boolean value)
	{
		flags = (short)(value ? (flags | COLSUMSRIGHT) : (flags & ~COLSUMSRIGHT));
	}

	public void setFitToPage(boolean value)
	{
		flags = (short)(value ? (flags | FITTOPAGE) : (flags & ~FITTOPAGE));
	}

	public void setDisplayGuts(boolean value)
	{
		flags = (short)(value ? (flags | DSPGUTS) : (flags & ~DSPGUTS));
	}

	public void setAlternateExpression(boolean value)
	{
		flags = (short)(value ? (flags | AEE) : (flags & ~AEE));
	}

	public void setAlternateFormula(boolean value)
	{
		// Example: 0x8000 cast to short is negative, but getAlternateFormula widens it back to int
		// and masks with 0x8000, so the bit still tests true.
		flags = (short)(value ? (flags | AFE) : (flags & ~AFE));
	}

	public boolean getAutobreaks()
	{
		return (flags & SHOWAUTOBREAKS) == SHOWAUTOBREAKS;
	}

	public boolean getDialog()
	{
		return (flags & DIALOG) == DIALOG;
	}

	public boolean getApplyStyle()
	{
		return (flags & APPLYSTYLES) == APPLYSTYLES;
	}

	public boolean getRowSumsBelow()
	{
		return (flags & RWSUMSBELOW) == RWSUMSBELOW;
	}

	public boolean getRowSumsRight()
	{
		return (flags & COLSUMSRIGHT) == COLSUMSRIGHT;
	}

	public boolean getFitToPage()
	{
		return (flags & FITTOPAGE) == FITTOPAGE;
	}

	public boolean getDisplayGuts()
	{
		return (flags & DSPGUTS) == DSPGUTS;
	}

	public boolean getAlternateExpression()
	{
		return (flags & AEE) == AEE;
	}

	public boolean getAlternateFormula()
	{
		return (flags & AFE) == AFE;
	}

	@Override
	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);

		writeShort(out, flags);

		// Returns 6: the two flag bytes plus the 4 the caller counts for the record header.
		return length + 4;
	}

	@Override
	public void input(RandomAccessStream out) throws IOException
	{
		// Replaces all options at once with the two bytes read from the current stream position.
		flags = readShort(out);
	}

}
