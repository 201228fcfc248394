/*
 * Holds page setup for a sheet and serializes it as a 34-byte BIFF record, opcode 0x00a1, while
 * implementing PageInfoSetup so callers change it through setters. Most options are bits in one
 * flags short; setting paper size, scale, DPI or landscape also clears the 0x0004 bit that the
 * default constructor sets. Setters with a range ignore values outside it. Gridlines and header
 * and footer text are held here but are not part of the written record.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.PaperSize;

import util.RandomAccessStream;

/* package */ class Setup extends Biff implements PageInfoSetup {

    private void setNoPlsBit(final boolean flag) {
	flags = (short)(flag ? (flags | 0x0004) : (flags & 0xfffb));
    }

    private void setNoOrient(final boolean flag) {
    	flags = (short)(flag ? (flags | 0x0040) : (flags & 0xffbf));
    }

    private void setUsePage(final boolean flag) {
	flags = (short)(flag ? (flags | 0x0080) : (flags & 0xff7f));
    }

    private void setNotes(final boolean flag) {
	flags = (short)(flag ? (flags | 0x0020) : (flags & 0xffdf));
    }

    public boolean getLeftToRight() {
	return ( (flags & 0x0001) == 0x0001);
    }

    public boolean getLandscape() {
        // Parses as ((flags & 2) == 2) == false, so landscape is reported when bit 0x0002 is
        // clear, matching setIsLandscape.
        return ( (flags & 0x0002) == 0x0002 == false );
    }

    public boolean getNoPls() {
        return ( (flags & 0x0004) == 0x0004);
    }

    public boolean getNoColor() {
        return ( (flags & 0x0008) == 0x0008);
    }

    public boolean getDraft() {
        return ( (flags & 0x0010) == 0x0010);
    }

    public boolean getNotes() {
        return ( (flags & 0x0020) == 0x0020);
    }

    public boolean getNoOrient() {
        return ( (flags & 0x0040) == 0x0040);
    }

    public boolean getUsePage() {
        return ( (flags & 0x0080) == 0x0080);
    }

    public Setup() {
	// 34 bytes = eight shorts (16) + two doubles (16) + copies (2). With flags starting at 0, the
	// three calls leave flags = 0x0044.
	length = 34;
  	setNoPlsBit( true );
  	setUsePage( false );
  	setNoOrient( true );
    }

    public Setup( final short paperSize, 
                  final short scale,
                  final short pageStart,
                  final short numOfWidth,
                  final short numOfHeight,
                  final short flags,
                  final short leftPageDPI,
                  final short leftPageDPI2,
                  final double i,
                  final double ii,
                  final short sCopies ) {
	// this() sets length, but the flags argument then replaces the default bits wholesale.
	this();
	this.paperSize = paperSize;
	this.scale     = scale;
	this.pageStart = pageStart;
	this.fitWidth  = numOfWidth;
	this.fitHeight = numOfHeight;
	this.flags     = flags;
	this.printDpiX = leftPageDPI;
	this.printDpiY = leftPageDPI2;
	this.headerMargin = i;
	this.footerMargin = ii;
	this.copies = sCopies;
    }

    public final int opcode() { return 0x00a1; }

    public int output( RandomAccessStream s ) throws IOException {
        super.output( s );
        writeShort( s, paperSize );
        writeShort( s, scale );
        writeShort( s, pageStart );
        writeShort( s, fitWidth );
        writeShort( s, fitHeight );
        writeShort( s, flags );
        writeShort( s, printDpiX );
        writeShort( s, printDpiY );
        // Margins are written as raw IEEE-754 bits; input reverses this with longBitsToDouble.
        writeLong( s, Double.doubleToLongBits( headerMargin ) );
        writeLong( s, Double.doubleToLongBits( footerMargin ) );
        writeShort( s, copies );
        return length + 4;
    }

    public void input( RandomAccessStream s ) throws IOException {
	paperSize  = readShort( s );
	scale      = readShort( s );
	pageStart  = readShort( s );
	fitWidth   = readShort( s );
	fitHeight  = readShort( s );
	flags      = readShort( s );
	printDpiX  = readShort( s );
	printDpiY  = readShort( s );
  	headerMargin = Double.longBitsToDouble( readLong( s ) );
  	footerMargin = Double.longBitsToDouble( readLong( s ) );
  	copies       = readShort( s );
    }

    short paperSize = 0;
    short scale     = 100;
    short pageStart = 1;
    short fitWidth  = 1;
    short fitHeight = 1;
    short flags;
    short printDpiX = 1200;
    short printDpiY = 1200;
    short copies    = 1;
    double headerMargin = 0.5;
    double footerMargin = 0.5;

    // PageInfoSetup interface implementation
    
    public void setPaperSize(PaperSize p) {
	// A null size is ignored; otherwise its index is stored and 0x0004 cleared.
	if(p != null) {
	  short i = p.getIndex();
	  paperSize = i;
	  setNoPlsBit(false);
	}
    }

    public void setScale(short s) {
      // Values outside 10..400 are dropped without error.
      if(s >= 10 && s <= 400) {
	scale = s;
	setNoPlsBit(false);
      }
    }

    public void setPageStart(short i) {
	// A short cannot exceed 0x7fff, so only the lower bound -32765 rejects anything; accepted
	// values also set bit 0x0080.
	if(i <= 0x7fff && i >= -32765) {
  	  pageStart = i;
	  setUsePage(true);
	}
    }

    public void setFitHeight(short i) {
	// Only positive counts are kept; zero or negative leaves the previous value.
	if(i >= 1  && i <= 0x7fff) {
	  fitHeight = i;
	}
    }

    public void setFitWidth(short i) {
	if(i >= 1 && i <= 0x7fff) {
	  fitWidth = i;
	}
    }

    public void setPrintOrder(boolean b) {
	flags = (short)(b ? (flags | 0x0001) : (flags & 0xfffe));
    }

    public void setIsLandscape(boolean b) {
	// Landscape clears 0x0002, 0x0040 and 0x0004; portrait sets 0x0002 and 0x0040 and leaves
	// 0x0004 as it was.
	if(b) {
	  setNoOrient(false);
	  setNoPlsBit(false);
	  flags &= 0xfffd;
	}
	else {
	  setNoOrient(true);
	  flags |= 2;
	}
    }

    public void setIsNoColor(boolean b) {
	flags = (short)(b ? (flags | 0x0008) : (flags & 0xfff7));
    }

    public void setIsDraftPrint(boolean b) {
	flags = (short)(b ? (flags | 0x0010) : (flags & 0xffef));
    }

    public void setPrintCommentFormat(byte i) {
	// Zero clears bit 0x0020; any other value sets it, and then 1 sets 0x0200 while other values
	// clear it.
	if(i != 0) {
	    setNotes(true);
	    flags = (short)(i != 1 ? (flags & 0xfdff) : (flags | 0x0200));
	} else {
	    setNotes(false);
	}
    }

    public void setPrintErrorFormat(byte i) {
	// Both 0x0400 and 0x0800 are set first, then the case clears some: 1 keeps only 0x0400, 2
	// keeps only 0x0800, 3 keeps both, anything else clears both.
	flags |= 0x0c00;
	switch(i) {
          case 1:
	    flags &= 0xf7ff;
	    break;
          case 2:
	    flags &= 0xfbff;
	    break;
          case 3:
	    flags &= 0xffff;
	    break;
          default:
	    flags &= 0xf3ff;
	    break;
	}
    }

    /**
     * No range check; the cast keeps the low 16 bits, so values above 32767 wrap. Both axes get
     * the same value.
     */
    public void setPrintDPI(int i) {
	printDpiX = (short)i;
	printDpiY = (short)i;
	setNoPlsBit(false);
    }

    public void setFooterMargin(short i) {
	// Inputs from 0 to 3528 are divided by 72 and stored as a double, so 36 gives 0.5, the
	// default.
	if(i >= 0 && i <= 3528) {
	  footerMargin = (double)i / 72D;
	}
    }

    public void setHeaderMargin(short i) {
	if(i >= 0 && i <= 3528) {
	  headerMargin = (double)i / 72D;
	}
    }

    /**
     * Kept only in memory; output does not write these three fields.
     */
    private boolean printGridlines = false;
    private String printerHeader;
    private String printerFooter;
    
    public void setIsPrintGridlines(boolean b) {
      printGridlines = b;
    }

    boolean isPrintGridlines() {
      return printGridlines;
    }

    String getPrinterHeader() {
      return printerHeader;
    }

    public void setPrinterFooter(String p) {
      printerFooter = p;
    }

    public void setPrinterHeader(String p) {
      printerHeader = p;
    }

    public String getPrintFooter() { 
      return printerFooter;
    }
}
