/*
 * Holds one font's attributes and writes them as a binary font record: fixed-size fields, then the
 * font name as a BUnicode with two bytes per character and a one-byte character count. The charset
 * is never passed in directly: each setFontName call looks it up from the font name in a static
 * table. The colour index comes from the shared ColorTable through setFontColor, and output may
 * remap it if that table asks for updated indexes. getLength must run before output, because
 * output returns the length that getLength caches. isSameAs compares every field that output
 * writes.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.Hashtable;

import jet.export.excel.api.ExcelFont;

import util.RandomAccessStream;

public class BFont extends Biff implements ExcelFont {

	/**
	 * Style bit masks stored in style; the setters below OR a bit in or mask it out, so the other
	 * bits are kept.
	 */
	public static final int ITALIC = 0x2;
	public static final int STRIKEOUT = 0x8;
	public static final int OUTLINE = 0x10;
	public static final int SHADOW = 0x20;

	public static final short SS_NONE = 0;
	public static final short SS_SUPER = 1;
	public static final short SS_SUB = 2;

	public static final byte U_NONE = 0;
	public static final byte U_SINGLE = 1;
	public static final byte U_DOUBLE = 2;
	public static final byte U_SINGLE_ACCOUNTING = 33;
	public static final byte U_DOUBLE_ACCOUNTING = 34;

	private short height;
	private short style;
	private short weight;
	private short script;
	private byte underline;
	private byte family;
	private short charset;

	/**
	 * Palette index written as the font colour; 0x7FFF is left unchanged by the remapping in
	 * output.
	 */
	protected short icv;

	BUnicode fontName;

	protected ColorTable colorTable;

	/**
	 * Only the name and the charset derived from it are set here; height, weight and icv stay at
	 * the Java default of zero, unlike in the one-argument constructor.
	 */
	public BFont(ColorTable colorTable, String nam) {
		this.colorTable = colorTable;
		setFontName(nam);
	}

	public BFont(ColorTable colorTable) {
		this((short) 200,           // height
			(short) 0,      // style
			 (short) 0x7FFF,     // color index (automatic)
			 (short) 400,    // weight
			 (short) 0,      // script
			 (byte) 0,       // underline
			 (byte) 0,       // family
			 (short) 0,     // charset
			"Arial");
		// Assigned after chaining because the private constructor has no ColorTable parameter.
		this.colorTable = colorTable;
	}

	private BFont(short height,
	 short style,
	 short colorIndex,
	 short weight,
	 short script,
	 byte underline,
	 byte family,
	 short charsetLanguage,
 	 String name) {
		this.height = height;
		this.style = style;
		this.icv = colorIndex;
		this.weight = weight;
		this.script = script;
		this.underline = underline;
		this.family = family;
		this.charset = charsetLanguage;
		// Runs after the field assignments and sets charset from the name table, so the value of
		// the charset argument is replaced by the looked-up one.
		setFontName(name);
	}

	public final int opcode() {
		return 49;
	}

	public int output(RandomAccessStream oasBuffer) throws IOException {
		super.output(oasBuffer);

		// Remapping is skipped for negative indexes and for 0x7FFF, so only real palette entries
		// are translated.
		if (colorTable.needUpdateIndex() && icv >= 0 && icv != 0x7FFF)
			icv = colorTable.updateColorIndex(icv);

		writeShort(oasBuffer, height);
		writeShort(oasBuffer, style);
		writeShort(oasBuffer, icv);
		writeShort(oasBuffer, weight);
		writeShort(oasBuffer, script);
		oasBuffer.writeByte(underline);
		oasBuffer.writeByte(family);
		writeShort(oasBuffer, charset);

		// Forces two-byte characters so the bytes written match the size that getLength computed.
		fontName.setHighByte(true);
		fontName.output(oasBuffer, this);
		// Uses the length field set by the last getLength call rather than counting the bytes just
		// written.
		return length + 4;
	}

	public void input(RandomAccessStream oasBuffer) throws IOException {
	}

	public int getLength() {
		fontName.setHighByte(true);
		// 14 is the sum of the fixed fields (six shorts plus two bytes); for "Arial" the name adds
		// 5*2+2 = 12, so length is 26 and the method returns 30.
		length = 14 + fontName.getLength();
		return length + 4; // include the opcode &
		// record size
	}

	public void setFontHeight(short height) {
		this.height = height;
	}

	public boolean getItalic() {
		return ((style & ITALIC) == ITALIC);
	}

	public boolean getStrickout() {
		return ((style & STRIKEOUT) == STRIKEOUT);
	}

	public boolean getOutline() {
		return ((style & OUTLINE) == OUTLINE);
	}

	public boolean getShadow() {
		return ((style & SHADOW) == SHADOW);
	}

	public void setSuperSubScript(short script) {
		this.script = script;
	}

	public void setUnderline(byte underline) {
		this.underline = underline;
	}

	/**
	 * Keys are matched exactly, case included; a name not in the table gets charset 0, the same as
	 * Arial.
	 */
	private static Hashtable charsetByName = new Hashtable();
	static
	{
		charsetByName.put("Arial", (short) 0); // default
		charsetByName.put("SimHei", (short) 134); // gb2312
		charsetByName.put("STXingkai", (short) 134); // gb2312
		charsetByName.put("STSong", (short) 134); // gb2312
		charsetByName.put("STXihei", (short) 134); // gb2312
		charsetByName.put("NSimSun", (short) 134); // gb2312
		charsetByName.put("SimSun", (short) 134); // gb2312
		charsetByName.put("DFPMingLight-B5", (short) 134); // gb2312
		charsetByName.put("Arial Unicode MS", (short) 134); // gb2312
		charsetByName.put("Simplified Arabic", (short) 178);
		charsetByName.put("Traditional Arabic", (short) 178);
		charsetByName.put("Arial (Arabic)", (short) 178);
		charsetByName.put("Simplified Arabic", (short) 178);
		charsetByName.put("Batang", (short) 129);
		charsetByName.put("MS UI Gothic", (short) 128);
		charsetByName.put("MS PMincho", (short) 128);
		charsetByName.put("MS PGothic", (short) 128);
		charsetByName.put("MS Mincho", (short) 128);
		charsetByName.put("MS Gothic", (short) 128);

		charsetByName.put("Wingdings 3", (short) 2); // symbol
		charsetByName.put("Wingdings 2", (short) 2); // symbol
		charsetByName.put("Wingdings", (short) 2); // symbol
		charsetByName.put("Webdings", (short) 2); // symbol
		charsetByName.put("Symbol", (short) 2); // symbol
		charsetByName.put("MT Extra", (short) 2); // symbol
		charsetByName.put("MS Reference Specialty", (short) 2); // symbol
		charsetByName.put("MS Outlook", (short) 2); // symbol
		charsetByName.put("Marlett", (short) 2); // symbol
		charsetByName.put("Kingsoft Phonetic", (short) 2); // symbol
		charsetByName.put("Bookshelf Symbol 7", (short) 2); // symbol

		charsetByName.put("PMingLiU", (short) 136); // big5
		charsetByName.put("MingLiU", (short) 136); // big5

  	}

  	private static short lookupCharset(String fontName)
  	{
  		Short charsetCode = (Short)charsetByName.get(fontName);
  		if (charsetCode != null)
  			return charsetCode.shortValue();
  		else
  			return 0;
  	}

	public void setFontName(String fontName) {
  		// Recomputed on every rename, so a font changed from SimSun to Arial goes from 134 back to
  		// 0.
  		charset = lookupCharset(fontName);
		this.fontName = new BUnicode(fontName, true);
		this.fontName.setHighByte(true);
	}

	/**
	 * Counts characters, not encoded bytes.
	 */
	int textLength() {
		return fontName.chars.length;
	}

	public String toString() {
		// The leading empty string makes each + a string concatenation; without it, height + style
		// would be added as numbers before any text is produced.
		return "" + height + style + icv + weight + script +
			underline + family + (int)charset + fontName.toString();
	}

	boolean isSameAs(BFont font, boolean ignoreRich) {
		// isRich returns false in this class, so the check only matters when the two objects
		// report different values.
		if (!ignoreRich && isRich() != font.isRich())
			return false;

		if (height != font.height)
			return false;
		if (!fontName.equal(font.fontName))
			return false;
		if (style != font.style)
			return false;
		if (icv != font.icv)
			return false;
		if (weight != font.weight)
			return false;
		if (script != font.script)
			return false;
		if (family != font.family)
			return false;
		if (underline != font.underline)
			return false;
		if (charset != font.charset)
			return false;
		return true;
	}

	// /////////////////////////////////////////////////////////////////////
	//
	// ExcelFont Interface Implementation
	//
	// /////////////////////////////////////////////////////////////////////

	// Color (index into the palette table)
	public void setFontColor(Color color) {
		// The returned palette index replaces icv, and any later remapping in output starts from
		// it.
		icv = colorTable.addColor(color);
	}

	public void setIsBold(boolean flag) {
		// Only two weights are produced, 700 for bold and 400 for normal; any other weight is
		// lost.
		weight = (short) (flag ? 700 : 400);
	}

	public void setIsItalic(boolean flag) {
		style = (short) (flag ? (style | ITALIC) : (style & ~ITALIC));
	}

	public void setIsStruckout(boolean flag) {
		style = (short) (flag ? (style | STRIKEOUT) : (style & ~STRIKEOUT));
	}

	boolean isRich() {
		return false;
	}

	public void setIsShadow(boolean flag) {
		style = (short) (flag ? (style | SHADOW) : (style & ~SHADOW));
	}

	public short getHeight() {
		return height;
	}

	public void setIsOutline(boolean flag) {
		style = (short) (flag ? (style | OUTLINE) : (style & ~OUTLINE));
	}

}
