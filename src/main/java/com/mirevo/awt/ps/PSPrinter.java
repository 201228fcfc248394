package com.mirevo.awt.ps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Prints pages to a PostScript document: set the page size, then for each page startPage, paint
 * the page, dispose (which ends the page) and reset; end writes the trailer.
 */
public class PSPrinter extends PSGraphics {
	private double pageWidth;

	private int pages;

	private boolean inPage;

	private boolean headerWritten;

	public PSPrinter(OutputStream out) {
		super(new PrintStream(out, false), 11 * 72);
		pageWidth = 8.5 * 72;
	}

	/** The size of the pages, in inches. */
	public void setPageSize(double widthInches, double heightInches) {
		pageWidth = widthInches * 72;
		pageHeight = heightInches * 72;
	}

	private void header() {
		if (headerWritten)
			return;
		headerWritten = true;
		out.print("%!PS-Adobe-3.0\n");
		out.print("%%BoundingBox: 0 0 " + Math.round(pageWidth) + " " + Math.round(pageHeight) + "\n");
		out.print("%%Pages: (atend)\n%%EndComments\n%%BeginProlog\n");
		out.print("/m {moveto} bind def /l {lineto} bind def /c {curveto} bind def\n");
		out.print("/h {closepath} bind def /rgb {setrgbcolor} bind def\n");
		// base newname reencode: defines newname as the font base with the Latin-1 encoding.
		out.print("/reencode {exch findfont dup length dict begin {1 index /FID ne {def} {pop pop} ifelse} forall\n");
		out.print(" /Encoding ISOLatin1Encoding def currentdict end definefont pop} bind def\n");
		// string width fitshow: shows the string at the current point, scaled to the width.
		out.print("/fitshow {/fw exch def /fs exch def gsave currentpoint translate fs stringwidth pop dup 0 gt\n");
		out.print(" {fw exch div 1 scale} {pop} ifelse 0 0 moveto fs show grestore} bind def\n%%EndProlog\n");
	}

	public void startPage() {
		header();
		if (inPage)
			dispose();
		pages++;
		inPage = true;
		// Each page defines the fonts it uses, so that pages stand alone.
		pageFonts.clear();
		out.print("%%Page: " + pages + " " + pages + "\n");
		out.print("<< /PageSize [" + Math.round(pageWidth) + " " + Math.round(pageHeight) + "] >> setpagedevice\n");
	}

	/** Ends the page being painted. */
	public void dispose() {
		if (inPage) {
			out.print("showpage\n");
			inPage = false;
		}
		out.flush();
	}

	/** Brings the graphics state back to its start for the next page. */
	public void reset() {
		transform = new AffineTransform();
		clip = null;
		color = Color.black;
		paint = Color.black;
		background = Color.white;
		font = new Font("Dialog", Font.PLAIN, 12);
		stroke = new BasicStroke();
		composite = AlphaComposite.SrcOver;
		hints = new RenderingHints(null);
	}

	/** Ends the document. The output stays open. */
	public void end() throws IOException {
		header();
		dispose();
		out.print("%%Trailer\n%%Pages: " + pages + "\n%%EOF\n");
		out.flush();
		if (out.checkError())
			throw new IOException("Writing the PostScript document failed");
	}
}
