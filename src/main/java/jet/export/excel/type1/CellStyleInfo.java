/*
 * Holds the cell format values of one template as plain fields with getters and setters.
 * Strikeout, underline, shadow, word wrap and border style each carry an IsSet flag, so an
 * explicit false or 0 can be told apart from a value never given. copy makes a shallow clone for
 * one result, and formula-driven property numbers build up in changedByProps.
 */
package jet.export.excel.type1;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The format of the cells of one template, worked out once from the first result of the
 * template: alignment, colors, borders, font, fill and wrapping. The properties that formulas
 * change are listed by number, so they are read again for every result.
 */
class CellStyleInfo implements Cloneable {

	private int hAlign;
	private int vAlign;
	private Color fontColor;
	private Color patternColor;
	private Color backColor;
	private int fillStyle;
	private String fontFamily;
	private double fontSize;
	private boolean bold;
	private boolean italic;
	/**
	 * Border styles mean something only once borderStyleIsSet is true; before that they hold the
	 * default 0.
	 */
	private short borderTop, borderBottom, borderLeft, borderRight;
	private boolean borderStyleIsSet;
	private Color borderTopColor, borderBottomColor, borderLeftColor, borderRightColor;
	private boolean strickout;
	private boolean strickoutIsSet;
	private byte underline;
	private boolean underlineIsSet;
	private boolean shadow;
	private boolean shadowIsSet;
	private boolean wordWrap;
	private boolean wordWrapIsSet;
	/**
	 * Integer property numbers without duplicates; it stays null until the first addChangedByProps
	 * call.
	 */
	private List changedByProps;

	/**
	 * A copy to change for one result; the list of changed properties is shared.
	 */
	CellStyleInfo copy() {
		try {
			// Object.clone copies field by field, so the copy shares the Color and String objects
			// and, once it exists, the same changedByProps list: adding a property through a copy
			// also adds it to the original.
			return (CellStyleInfo) clone();
		} catch (CloneNotSupportedException e) {
			// This is not reached, because the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Lists a property that a formula changes, once.
	 */
	void addChangedByProps(int prop) {
		// The list is created on first use, so getChangedByProps returns null, not an empty list,
		// when no property was added.
		if (changedByProps == null)
			changedByProps = new ArrayList();
		Integer v = Integer.valueOf(prop);
		// contains compares Integer values, so adding 7 twice leaves one entry of 7.
		if (!changedByProps.contains(v))
			changedByProps.add(v);
	}

	/**
	 * The properties formulas change, or null.
	 */
	List getChangedByProps() {
		return changedByProps;
	}

	int getHAlign() { return hAlign; }
	void setHAlign(int a) { hAlign = a; }
	int getVAlign() { return vAlign; }
	void setVAlign(int a) { vAlign = a; }
	Color getFontColor() { return fontColor; }
	void setFontColor(Color c) { fontColor = c; }
	Color getPatternColor() { return patternColor; }
	void setPatternColor(Color c) { patternColor = c; }
	Color getBackColor() { return backColor; }
	void setBackColor(Color c) { backColor = c; }
	int getFillStyle() { return fillStyle; }
	void setFillStyle(int s) { fillStyle = s; }
	String getFontFamily() { return fontFamily; }
	void setFontFamily(String f) { fontFamily = f; }
	double getFontSize() { return fontSize; }
	void setFontSize(double s) { fontSize = s; }
	boolean getIsBold() { return bold; }
	void setIsBold(boolean b) { bold = b; }
	boolean getIsItalic() { return italic; }
	void setIsItalic(boolean b) { italic = b; }

	void setBorderStyle(short top, short bottom, short left, short right) {
		borderTop = top;
		borderBottom = bottom;
		borderLeft = left;
		borderRight = right;
		// The flag is set even when all four styles are 0, and no method clears it again.
		borderStyleIsSet = true;
	}

	boolean getBorderStyleIsSet() { return borderStyleIsSet; }
	short getBorderTop() { return borderTop; }
	short getBorderBottom() { return borderBottom; }
	short getBorderLeft() { return borderLeft; }
	short getBorderRight() { return borderRight; }

	void setBorderColor(Color top, Color bottom, Color left, Color right) {
		borderTopColor = top;
		borderBottomColor = bottom;
		borderLeftColor = left;
		borderRightColor = right;
	}

	Color getBorderTopColor() { return borderTopColor; }
	Color getBorderBottomColor() { return borderBottomColor; }
	Color getBorderLeftColor() { return borderLeftColor; }
	Color getBorderRightColor() { return borderRightColor; }

	void setStrickout(boolean b) {
		strickout = b;
		strickoutIsSet = true;
	}

	boolean getStrickout() { return strickout; }
	boolean getStrickoutIsSet() { return strickoutIsSet; }

	void setUnderline(byte u) {
		underline = u;
		underlineIsSet = true;
	}

	/**
	 * This returns underline to the unset state, unlike setUnderline((byte) 0), which records 0 as
	 * set.
	 */
	void resetUnderline() {
		underline = 0;
		underlineIsSet = false;
	}

	byte getUnderline() { return underline; }
	boolean getUnderlineIsSet() { return underlineIsSet; }

	void setShadow(boolean b) {
		shadow = b;
		shadowIsSet = true;
	}

	boolean getShadow() { return shadow; }
	boolean getShadowIsSet() { return shadowIsSet; }

	void setWordWrap(boolean b) {
		wordWrap = b;
		wordWrapIsSet = true;
	}

	/**
	 * This returns word wrap to the unset state, unlike setWordWrap(false), which records false as
	 * set.
	 */
	void resetWordWrap() {
		wordWrap = false;
		wordWrapIsSet = false;
	}

	boolean getWordWrap() { return wordWrap; }
	boolean getWordWrapIsSet() { return wordWrapIsSet; }
}
