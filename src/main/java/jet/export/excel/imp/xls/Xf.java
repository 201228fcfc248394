/*
 * Models one 20-byte cell-format record (opcode 0xE0) as nine packed integer fields. Its getters
 * and setters read and write bit ranges inside those fields using a mask plus a shift that
 * trailingZeros computes from the mask. The CellStyle setters turn colors, fonts and formats into
 * indexes taken from the GlobalWorksheet's color table, font list and format list. On output,
 * nonzero color indexes are first remapped through the color table when it reports a pending
 * update, and then the fields are written in a fixed order.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.api.CellFill;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelFont;

import util.RandomAccessStream;

public class Xf extends Biff implements CellStyle {
	public final static short FLOCKED = 1;
	public final static short FHIDDEN = 2;
	public final static short FSTYLE = 4;
	public final static short F123PREFIX = 8;
	/**
	 * Masks above 0x7FFF, such as this 0xFFF0, are declared int because they don't fit a signed
	 * short. The parent index sits in the top twelve bits of options, so trailingZeros gives it a
	 * shift of 4.
	 */
	public final static int IXFPARENT = 65520;
	/**
	 * GENERAL is not a bit value: setHAlignment treats it as a request to leave the three
	 * alignment bits zero.
	 */
	public final static int GENERAL = 65532;
	public final static short LEFT = 1;
	public final static short CENTER = 2;
	public final static short RIGHT = 3;
	public final static short FILL = 4;
	public final static short JUSTIFY = 5;
	public final static short CENTER_SELECTION = 6;
	/** The three bits that hold the horizontal alignment. */
	private final static short HORIZONTAL_ALIGNMENT = LEFT | CENTER | FILL;
	public final static short FWRAP = 8;
	/**
	 * VERTICAL_TOP is a clearing mask (0xFFCF), not a value. ANDing with it zeroes bits 4–5, which
	 * is how top alignment is stored, and setVAlignment also accepts it as the request for top.
	 */
	public final static int VERTICAL_TOP = 65487;
	public final static short VERTICAL_CENTER = 16;
	public final static short VERTICAL_BOTTOM = 32;
	public final static short VERTICAL_JUSTIFY = 48;
	public final static short FJUSTLAST = 128;
	/**
	 * Rotation occupies bits 8–15 of alignment, so its shift is 8.
	 */
	public final static int TROT = 65280;
	public final static short CINDENT = 15;
	public final static short FSHRINKTOFIT = 16;
	public final static short FMERGECELL = 32;
	/**
	 * ORDER_CONTEXT is 0xFF3F, a mask that clears the two reading-order bits 0x40 and 0x80.
	 */
	public final static int ORDER_CONTEXT = 65343;
	public final static short ORDER_LTOR = 64;
	public final static short ORDER_RTOL = 128;
	public final static short FATRNUM = 1024;
	public final static short FATRFNT = 2048;
	public final static short FATRALC = 4096;
	public final static short FATRBDR = 8192;
	public final static short FATRPAT = 16384;
	public final static int FATRPROT = 32768;
	public final static short DGLEFT = 15;
	public final static short DGRIGHT = 240;
	public final static short DGTOP = 3840;
	public final static int DGBOTTOM = 61440;
	public final static short ICVLEFT = 127;
	public final static short ICVRIGHT = 16256;
	public final static short DIAGDOWN = 16384;
	public final static int DIAGUP = 32768;
	public final static int DIAGBOTH = 49152;
	public final static int ICVTOP = 127;
	public final static int ICVBOTTOM = 16256;
	/**
	 * ICVDIAG (0x1FC000), DGDIAG (0x1E00000) and FLS (0xFC000000) split the 32-bit colorBits, with
	 * shifts of 14, 21 and 26.
	 */
	public final static int ICVDIAG = 2080768;
	public final static int DGDIAG = 31457280;
	public final static int FLS = -67108864;
	public final static short ICVFORE = 127;
	public final static short ICVBACK = 16256;
	public final static short FSXBUTTON = 16384;

	short fontIndex; // ifnt
	short formatIndex; // ifmt
	short options;
	short alignment;
	short miscFlags;
	short borderStyles;// dgLeft,dgRight,dgTop,dgBottom
	short leftRightColors; // leftColor,rightColor,diag_down,diag_up,diag_both
	int colorBits;// top_color,bottom_color,diagColor,dgDiag,fls
	short fillColors;// foreColor,backColor,fsxButton
	/**
	 * Scratch value that each accessor recomputes just before use, so it reflects only the mask of
	 * the latest call and carries nothing between calls.
	 */
	int shift; // bit offset of the mask handled last
	/**
	 * Source of color, font and format indexes. It is null when the object comes from the copy or
	 * field-by-field constructors.
	 */
	private GlobalWorksheet worksheet;

	/**
	 * The only constructor that sets worksheet, so only instances built here can use the color,
	 * font and non-null format setters without a NullPointerException.
	 */
	public Xf(GlobalWorksheet worksheet) {
		this();
		this.worksheet = worksheet;
	}

	/**
	 * Defaults: options 1 sets the locked flag and alignment 0x20 is bottom vertical alignment.
	 * fillColors 0x20C0 gives foreground index 64 (0x20C0 & 0x7F) and background index 65 (0x20C0
	 * & 0x3F80 = 0x2080, shifted right 7).
	 */
	private Xf() {
		this((short) 0, (short) 0, (short) 1, (short) 0x20, (short) 0,
				(short) 0, (short) 0, 0, (short) 0x20C0);
	}

	/**
	 * Copies the nine packed fields but not worksheet, so the copy has a null worksheet and output
	 * skips color remapping for it.
	 */
	public Xf(Xf xf) {
		this(xf.fontIndex, xf.formatIndex, xf.options, xf.alignment,
				xf.miscFlags, xf.borderStyles, xf.leftRightColors,
				xf.colorBits, xf.fillColors);
	}

	public Xf(short fontIndex, short formatIndex, short options,
			short alignment, short miscFlags, short borderStyles,
			short leftRightColors, int colorBits, short fillColors) {
		// Body size: seven shorts (14 bytes), the colorBits int (4) and fillColors (2) make 20,
		// matching what output writes.
		super.length = 20;

		this.fontIndex = fontIndex;
		this.formatIndex = formatIndex;
		this.options = options;
		this.alignment = alignment;
		this.miscFlags = miscFlags;
		this.borderStyles = borderStyles;
		this.leftRightColors = leftRightColors;
		this.colorBits = colorBits;
		this.fillColors = fillColors;
	}

	@Override
	public final int opcode() {
		return 0xE0;
	}

	@Override
	public String toString() {
		return "" + fontIndex + formatIndex + options + alignment + miscFlags
				+ borderStyles + leftRightColors + colorBits + fillColors;
	}

	boolean isSameAs(Xf d) {
		// True only when all nine packed fields match; the nested ternaries act as a chained AND,
		// and worksheet is not compared.
		return fontIndex == d.fontIndex ? formatIndex == d.formatIndex ? options == d.options ? alignment == d.alignment ? miscFlags == d.miscFlags ? borderStyles == d.borderStyles ? leftRightColors == d.leftRightColors ? colorBits == d.colorBits ? fillColors == d.fillColors : false
				: false
				: false
				: false
				: false
				: false
				: false
				: false;
	}

	public boolean isLocked() {
		return ((options & FLOCKED) == FLOCKED);
	}

	public void setLocked(boolean lock) {
		// Sets or clears only FLOCKED, leaving the parent index and the other option bits alone.
		options = (short) (lock ? (options | FLOCKED) : (options & ~FLOCKED));
	}

	public boolean isHidden() {
		return ((options & FHIDDEN) == FHIDDEN);
	}

	public void setHidden(boolean hidden) {
		options = (short) (hidden ? (options | FHIDDEN) : (options & ~FHIDDEN));
	}

	public boolean isStyle() {
		return ((options & FSTYLE) == FSTYLE);
	}

	public void setStyle(boolean style) {
		options = (short) (style ? (options | FSTYLE) : (options & ~FSTYLE));
	}

	public boolean is123Prefix() {
		return ((options & F123PREFIX) == F123PREFIX);
	}

	public void set123Prefix(boolean prefix) {
		options = (short) (prefix ? (options | F123PREFIX)
				: (options & ~F123PREFIX));
	}

	public void setixfParent(short options) {
		// The shift for IXFPARENT is 4, so a parent index of 3 becomes 0x30; bits beyond the
		// 12-bit field are dropped by the mask.
		shift = trailingZeros(IXFPARENT);
		this.options = (short) ((this.options & ~IXFPARENT) | ((options << shift) & IXFPARENT));
	}

	public short getixfParent() {
		shift = trailingZeros(IXFPARENT);
		return (short) ((options & IXFPARENT) >> shift);
	}

	public boolean isGeneral() {
		// Horizontal alignment lives in the low three bits, and zero there means general.
		return ((alignment & HORIZONTAL_ALIGNMENT) == 0);
	}

	public boolean isLeft() {
		return ((alignment & HORIZONTAL_ALIGNMENT) == LEFT);
	}

	public boolean isCenter() {
		return ((alignment & HORIZONTAL_ALIGNMENT) == CENTER);
	}

	public boolean isRight() {
		return ((alignment & RIGHT) == RIGHT);
	}

	public boolean isFill() {
		return ((alignment & HORIZONTAL_ALIGNMENT) == FILL);
	}

	public boolean isJustify() {
		return ((alignment & JUSTIFY) == JUSTIFY);
	}

	public boolean isCenter_selection() {
		return ((alignment & CENTER_SELECTION) == CENTER_SELECTION);
	}

	public boolean isWrap() {
		return ((alignment & FWRAP) == FWRAP);
	}

	@Override
	public  void setVAlignment( int valign )
    {
     // Clears the vertical bits, e.g. 0x2F & 0xFFCF = 0x0F. Top then stays zero, because
     // VERTICAL_TOP is itself a mask and must not be ORed in.
     alignment = (short) ( alignment & VERTICAL_TOP);
     if(valign != VERTICAL_TOP)
         alignment |= valign;
    }


	public boolean isVertical_top() {
		// Masks with VERTICAL_JUSTIFY (0x30) because that value covers both vertical bits.
		return ((alignment & VERTICAL_JUSTIFY) == 0);
	}

	public boolean isVertical_center() {
		return ((alignment & VERTICAL_JUSTIFY) == VERTICAL_CENTER);
	}

	public boolean isVertical_bottom() {
		return ((alignment & VERTICAL_JUSTIFY) == VERTICAL_BOTTOM);
	}

	public boolean isVertical_justify() {
		return ((alignment & VERTICAL_JUSTIFY) == VERTICAL_JUSTIFY);
	}

	public boolean isJustLast() {
		return ((alignment & FJUSTLAST) == FJUSTLAST);
	}

	public void setJustLast(boolean justLast) {
		alignment = (short) (justLast ? (alignment | FJUSTLAST)
				: (alignment & ~FJUSTLAST));
	}

	@Override
	public void setTextRotationDegree(short trot) {
		// Negative angles are stored above 90: -45 becomes 90 + 45 = 135, and -90 becomes 180.
		if(trot<0)
			trot=(short)(90-trot);

		setRotationBits(trot);
	}

	private void setRotationBits(short trot) {
		shift = trailingZeros(TROT);
		// Example: 135 << 8 = 0x8700. The mask keeps the eight rotation bits and leaves the rest
		// of alignment untouched.
		alignment = (short) ((alignment & ~TROT) | ((trot << shift) & TROT));
	}

	public short getTrot() {
		shift = trailingZeros(TROT);
		return (short) ((alignment & TROT) >> shift);
	}

	public void setIndent(short cindent) {
		// Indent is kept only for left alignment; for any other horizontal alignment the indent
		// bits are cleared. Call setHAlignment(LEFT) before setIndent.
		if (isLeft()) {
			miscFlags = (short) ((miscFlags & ~CINDENT) | (cindent & CINDENT));
		} else {
			miscFlags &= ~CINDENT;
		}
	}

	public short getIndent() {
		return (short) (miscFlags & CINDENT);
	}

	public boolean isShrinkToFit() {
		return ((miscFlags & FSHRINKTOFIT) == FSHRINKTOFIT);
	}

	public void setShrinkToFit(boolean fShrinkToFit) {
		miscFlags = (short) (fShrinkToFit ? (miscFlags | FSHRINKTOFIT)
				: (miscFlags & ~FSHRINKTOFIT));
	}

	public boolean isMergeCell() {
		return ((miscFlags & FMERGECELL) == FMERGECELL);
	}

	public void setMergeCell(boolean merge) {
		miscFlags = (short) (merge ? (miscFlags | FMERGECELL)
				: (miscFlags & ~FMERGECELL));
	}

	public void setReadOrder(int order) {
		// Clears both order bits first so that earlier order bits don't combine with the new
		// value; passing 0 leaves context order.
		miscFlags = (short) (miscFlags & ORDER_CONTEXT);
		miscFlags |= order;
	}

	public boolean isOrder_context() {
		return ((miscFlags & (ORDER_LTOR | ORDER_RTOL)) == 0);
	}

	public boolean isOrder_LToR() {
		return ((miscFlags & ORDER_LTOR) == ORDER_LTOR);
	}

	public boolean isOrder_RToL() {
		return ((miscFlags & ORDER_RTOL) == ORDER_RTOL);
	}

	public boolean isAtrNum() {
		return ((miscFlags & FATRNUM) == FATRNUM);
	}

	public void setAtrNum(boolean anm) {
		miscFlags = (short) (anm ? (miscFlags | FATRNUM) : (miscFlags & ~FATRNUM));
	}

	public boolean isAtrFnt() {
		return ((miscFlags & FATRFNT) == FATRFNT);
	}

	private void setAtrFnt(boolean afnt) {
		miscFlags = (short) (afnt ? (miscFlags | FATRFNT)
				: (miscFlags & ~FATRFNT));
	}

	public boolean isAtrAlc() {
		return ((miscFlags & FATRALC) == FATRALC);
	}

	private void setAtrAlc(boolean aALc) {
		miscFlags = (short) (aALc ? (miscFlags | FATRALC)
				: (miscFlags & ~FATRALC));
	}

	public boolean isAtrBdr() {
		return ((miscFlags & FATRBDR) == FATRBDR);
	}

	public void setAtrBdr(boolean aBdr) {
		miscFlags = (short) (aBdr ? (miscFlags | FATRBDR)
				: (miscFlags & ~FATRBDR));
	}

	public boolean isAtrPat() {
		return ((miscFlags & FATRPAT) == FATRPAT);
	}

	public void setAtrPat(boolean aPat) {
		miscFlags = (short) (aPat ? (miscFlags | FATRPAT)
				: (miscFlags & ~FATRPAT));
	}

	public boolean isAtrProt() {
		return ((miscFlags & FATRPROT) == FATRPROT);
	}

	public void setAtrProt(boolean aProt) {
		miscFlags = (short) (aProt ? (miscFlags | FATRPROT)
				: (miscFlags & ~FATRPROT));
	}

	private void setBorderLeftStyle(short dgLeft) {
		// DGLEFT starts at bit 0, so no shift is needed; style values above 15 are cut to their
		// low four bits by the mask.
		borderStyles = (short) ((borderStyles & ~DGLEFT) | (dgLeft & DGLEFT));
	}

	public short getBorderLeft() {
		return (short) (borderStyles & DGLEFT);
	}

	private void setBorderRightStyle(short dgRight) {
		shift = trailingZeros(DGRIGHT);
		borderStyles = (short) ((borderStyles & ~DGRIGHT) | ((dgRight << shift) & DGRIGHT));
	}

	public short getBorderRight() {
		shift = trailingZeros(DGRIGHT);
		return (short) ((borderStyles & DGRIGHT) >> shift);
	}

	private void setBorderTopStyle(short dgTop) {
		shift = trailingZeros(DGTOP);
		borderStyles = (short) ((borderStyles & ~DGTOP) | ((dgTop << shift) & DGTOP));
	}

	public short getBorderTop() {
		shift = trailingZeros(DGTOP);
		return (short) ((borderStyles & DGTOP) >> shift);
	}

	private void setBorderBottomStyle(short dgBottom) {
		shift = trailingZeros(DGBOTTOM);
		borderStyles = (short) ((borderStyles & ~DGBOTTOM) | ((dgBottom << shift) & DGBOTTOM));
	}

	public short getBorderBottom() {
		shift = trailingZeros(DGBOTTOM);
		return (short) ((borderStyles & DGBOTTOM) >> shift);
	}

	private void setLeftColor(int color) {
		leftRightColors = (short) ((leftRightColors & ~ICVLEFT) | (color & ICVLEFT));
	}

	public int getIcvLeft() {
		return leftRightColors & ICVLEFT;
	}

	private void setRightColor(int color) {
		shift = trailingZeros(ICVRIGHT);
		leftRightColors = (short) ((leftRightColors & ~ICVRIGHT) | ((color << shift) & ICVRIGHT));
	}

	public int getIcvRight() {
		shift = trailingZeros(ICVRIGHT);
		return (leftRightColors & ICVRIGHT) >> shift;
	}

	public boolean isDiagdown() {
		return ((leftRightColors & DIAGDOWN) == DIAGDOWN);
	}

	private void setDiagdown(boolean diagdown) {
		leftRightColors = (short) (diagdown ? (leftRightColors | DIAGDOWN)
				: (leftRightColors & ~DIAGDOWN));
	}

	public boolean isDiagup() {
		return ((leftRightColors & DIAGUP) == DIAGUP);
	}

	private void setDiagup(boolean diagup) {
		leftRightColors = (short) (diagup ? (leftRightColors | DIAGUP)
				: (leftRightColors & ~DIAGUP));
	}

	public boolean isDiagboth() {
		return ((leftRightColors & DIAGBOTH) == DIAGBOTH);
	}

	private void setDiagboth(boolean diagboth) {
		leftRightColors = (short) (diagboth ? (leftRightColors | DIAGBOTH)
				: (leftRightColors & ~DIAGBOTH));
	}

	private void setTopColor(int color) {
		colorBits = (colorBits & ~ICVTOP) | (color & ICVTOP);
	}

	public int getIcvTop() {
		return colorBits & ICVTOP;
	}

	private void setBottomColor(int color) {
		shift = trailingZeros(ICVBOTTOM);
		colorBits = (colorBits & ~ICVBOTTOM) | ((color << shift) & ICVBOTTOM);
	}

	public int getIcvBottom() {
		shift = trailingZeros(ICVBOTTOM);
		return (colorBits & ICVBOTTOM) >> shift;
	}

	private void setDiagColor(int color) {
		shift = trailingZeros(ICVDIAG);
		colorBits = (colorBits & ~ICVDIAG) | ((color << shift) & ICVDIAG);
	}

	public int getIcvDiag() {
		shift = trailingZeros(ICVDIAG);
		return (colorBits & ICVDIAG) >> shift;
	}

	private void setDgDiag(short value) {
		shift = trailingZeros(DGDIAG);
		colorBits = (colorBits & ~DGDIAG) | ((value << shift) & DGDIAG);
	}

	public short getDgDiag() {
		shift = trailingZeros(DGDIAG);
		return (short) ((colorBits & DGDIAG) >> shift);
	}

	private void setFls(int fls) {
		shift = trailingZeros(FLS);
		colorBits = (colorBits & ~FLS) | ((fls << shift) & FLS);
	}

	public int getFls() {
		shift = trailingZeros(FLS);
		return (colorBits & FLS) >> shift;
	}

	private void setForeColor(int color) {
		fillColors = (short) ((fillColors & ~ICVFORE) | (color & ICVFORE));
	}

	public int getIcvFore() {
		return fillColors & ICVFORE;
	}

	private void setBackColor(int color) {
		shift = trailingZeros(ICVBACK);
		fillColors = (short) ((fillColors & ~ICVBACK) | ((color << shift) & ICVBACK));
	}

	public short getIcvBack() {
		shift = trailingZeros(ICVBACK);
		return (short) ((fillColors & ICVBACK) >> shift);
	}

	public boolean isSxButton() {
		return ((fillColors & FSXBUTTON) == FSXBUTTON);
	}

	public void setSxButton(boolean sxButton) {
		fillColors = (short) (sxButton ? (fillColors | FSXBUTTON)
				: (fillColors & ~FSXBUTTON));
	}

	/**
	 * Counts the zero bits below the lowest set bit, e.g. 0x3F80 gives 7. The zero check returns 0
	 * for an all-zero value, which would otherwise loop forever.
	 */
	int trailingZeros(int value) {
		int n = 0;
		if (value != 0) {
			while ((value & 1) == 0) {
				n++;
				value = value >> 1;
			}
		}
		return n;
	}

	@Override
	public int output(RandomAccessStream out) throws IOException {
		// super.output runs before the fields. Remapping comes next so that the indexes written
		// below follow the color table's current numbering.
		super.output(out);
		if (worksheet != null)
			updateColorIndexes(worksheet.getColorTable());
		super.writeShort(out, fontIndex);
		super.writeShort(out, formatIndex);
		super.writeShort(out, options);
		super.writeShort(out, alignment);
		super.writeShort(out, miscFlags);
		super.writeShort(out, borderStyles);
		super.writeShort(out, leftRightColors);
		super.writeInt(out, colorBits);
		super.writeShort(out, fillColors);

		// Returns the 20-byte body length plus 4 further bytes counted for the record.
		return length + 4;
	}

	@Override
	public void setBorderBottom(int border) {
		setBorderBottomStyle((short) border);
	}

	@Override
	public void setBorderColorBottom(Color color) {
		// addColor returns the table index for the color, and the setter keeps only its low 7
		// bits. Throws NullPointerException when worksheet is null.
		setBottomColor(worksheet.getColorTable().addColor(color));
	}

	@Override
	public void setBorderColorDiagonal(Color color) {
		setDiagColor(worksheet.getColorTable().addColor(color));
	}

	@Override
	public void setBorderColorLeft(Color color) {
		setLeftColor(worksheet.getColorTable().addColor(color));
	}

	@Override
	public void setBorderColorRight(Color color) {
		setRightColor(worksheet.getColorTable().addColor(color));
	}

	@Override
	public void setBorderColorTop(Color color) {
		setTopColor(worksheet.getColorTable().addColor(color));
	}

	@Override
	public void setBorderDiagonal(int type, byte sps) {
		setDgDiag((short) type);
		// Clears both direction bits first so a previous direction doesn't merge with the new one.
		// sps 0 means down, 1 means up, and any other value means both.
		setDiagboth(false);
		switch (sps) {
		case 0:
			setDiagdown(true);
			break;
		case 1:
			setDiagup(true);
			break;
		default:
			setDiagboth(true);
			break;
		}
	}

	@Override
	public void setBorderLeft(int border) {
		setBorderLeftStyle((short) border);
	}

	@Override
	public void setBorderRight(int border) {
		setBorderRightStyle((short) border);
	}

	@Override
	public void setBorderTop(int border) {
		setBorderTopStyle((short) border);
	}

	@Override
	public void setFill(CellFill pattern) {
		// The argument must be a CellPatternImp or the cast throws ClassCastException. A color of
		// -1 leaves the current foreground or background index unchanged.
		CellPatternImp p = (CellPatternImp) pattern;
		setFls(p.getPattern());

		short c = p.getForeColor();
		if (c != -1)
			setForeColor(c);

		c = p.getBackColor();
		if (c != -1)
			setBackColor( c);
		// Marks the pattern reusable after its values have been copied into this record.
		p.setCanBeReuse(true);
	}

	@Override
	public void setFont(ExcelFont font) {
		// The font index comes from the worksheet's font list, and the FATRFNT flag is raised
		// along with it.
		fontIndex = (short) worksheet.getFontIndex((BFont) font);
		setAtrFnt(true);
	}

	@Override
	public void setFormat(String format) {
		// A null format leaves the existing format index in place.
		if (format != null)
			formatIndex = worksheet.getFormatIndex(format);
	}

	@Override
	public void setHAlignment(int align) {
		// Only the low three bits are cleared, and GENERAL is never ORed in, so those bits stay
		// zero for it. Any alignment other than LEFT also clears the indent, in line with
		// setIndent's rule.
		alignment = (short) (alignment & ~HORIZONTAL_ALIGNMENT);
		if (align != GENERAL)
			alignment |= align;

		if (align != LEFT)
			setIndent((short) 0);
	}

	@Override
	public void setIsWordWrap(boolean isWrap) {
		// The FATRALC flag follows the wrap setting, so turning wrap off clears that flag too.
		alignment = (short) (isWrap ? (alignment | FWRAP) : (alignment & ~FWRAP));
		setAtrAlc(isWrap);
	}
	
	private void  updateColorIndexes( ColorTable src )
	{
		// Remapping happens only when the table asks for it. Index 0 is skipped for each of the
		// seven color fields, and each nonzero index is replaced by what updateColorIndex returns.
		if( src.needUpdateIndex() )
		{
			short c = this.getIcvBack();
			if(c>0)
				setBackColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvBottom();
			if(c>0)
				setBottomColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvDiag();
			if(c>0)
				setDiagColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvFore();
			if(c>0)
				setForeColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvLeft();
			if(c>0)
				setLeftColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvRight();
			if(c>0)
				setRightColor(src.updateColorIndex(c));
			
			c = (short)this.getIcvTop();
			if(c>0)
				setTopColor(src.updateColorIndex(c));
		}
		
	}
}
