/*
 * Carries the text-drawing state for one export item: foreground color, PDFFont with its flag, and
 * underline and strikethrough settings, each with an on switch, width and color. It also holds
 * alignment, ascent and right padding. The copy constructor assigns each field from the source.
 * This shares the font and the propsChangedBy Vector with the source object instead of duplicating
 * them.
 */
package jet.export.pdf;

import java.awt.Color;
import java.util.Vector;

class ExportTextStyle
{
	Color         				foreColor   		= null;
	Color 						underlineColor 		= null;
	Color 						strikethroughColor 	= null;

	boolean 	underline 			= false;
	boolean 	strikethrough 		= false;

	int 		underlineWidth 		= 0;
	int 		strikethroughWidth 	= 0;

	PDFFont 	font;
	/**
	 * Always set together with font, both in the constructor and in setFont.
	 */
	boolean 	fontFlag 			= false;

	int alignment;
	int ascent;
	float rightPadding = 0;
	
	ExportTextStyle(Color fc, PDFFont itemFont, boolean flag)
	{
		foreColor = fc;
		font = itemFont;
		fontFlag = flag;
	}
	
	public ExportTextStyle (ExportTextStyle other) {
		foreColor = other.foreColor;
		font = other.font;
		fontFlag = other.fontFlag;
		underline = other.underline;
		underlineWidth = other.underlineWidth;
		underlineColor = other.underlineColor;
		strikethrough = other.strikethrough;
		strikethroughWidth = other.strikethroughWidth;
		strikethroughColor = other.strikethroughColor;
		alignment = other.alignment;
		ascent = other.ascent;
		// Shares the source's list, so states added through either object appear in both.
		propsChangedBy = other.propsChangedBy;
		rightPadding = other.rightPadding;
	}	
	
	/**
	 * Replaces color, font and flag in one step, so a caller can't change the font without also
	 * supplying the color and flag.
	 */
	public void setFont(Color cl, PDFFont itemFont, boolean flag)
	{
		foreColor = cl;
		font = itemFont;
		fontFlag = flag;
	}
	
	public void setForeColor(Color cl)
	{
		foreColor = cl;
	}
	
	public void setUnderlineColor(Color cl)
	{
		underlineColor = cl;
	}
	
	public void setStrikethroughColor(Color cl)
	{
		strikethroughColor = cl;
	}
	
	/**
	 * Sets the switch, width and color together. Passing false leaves the width and color stored
	 * but switched off.
	 */
	public void setUnderline(boolean us, int underlineW, Color underlineColor)
	{
		this.underline = us;
		this.underlineWidth = underlineW;
		this.underlineColor = underlineColor;
	}
	
	/**
	 * Works like setUnderline, setting all three strikethrough values at once.
	 */
	public void setStrikethrough(boolean stS, int strikethroughW, Color strikeThrColor)
	{
		this.strikethrough = stS;
		this.strikethroughWidth = strikethroughW;
		this.strikethroughColor = strikeThrColor;
	}

	public void setAlignment(int alignment){
		this.alignment =alignment;
	}
	
	public void setAscent(int ascent){
		this.ascent=ascent;
	}
	
	
	public void setRightPadding(float rightPadding){
		this.rightPadding=rightPadding;
	}	
	
	Vector propsChangedBy = new Vector();	
	
	/**
	 * @return Returns the propsChangedBy.
	 */
	public Vector getPropsChangedBy() {
		return propsChangedBy;
	}

	/**
	 * @param propsChangedByState The state to add to propsChangedBy.
	 */
	public void addPropsChangedBy(int propsChangedByState) {
		// Boxed to an Integer and appended, so repeated states are kept in order.
		propsChangedBy.add(new Integer(propsChangedByState));
	}
}
