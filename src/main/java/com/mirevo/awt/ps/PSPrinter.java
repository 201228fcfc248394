package com.mirevo.awt.ps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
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
		out.print("/h {closepath} bind def /rgb {setrgbcolor} bind def\n%%EndProlog\n");
	}

	public void startPage() {
		header();
		if (inPage)
			dispose();
		pages++;
		inPage = true;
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
	public void end() {
		header();
		dispose();
		out.print("%%Trailer\n%%Pages: " + pages + "\n%%EOF\n");
		out.flush();
	}
}
