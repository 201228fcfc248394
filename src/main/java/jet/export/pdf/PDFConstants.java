package jet.export.pdf;

import java.awt.Color;
import java.awt.Font;

import guitools.toolkit.Unit;

/**
 * Constants of the PDF export.
 */
interface PDFConstants {
	/** Largest page side taken, in report units (200 inches, the most PDF allows). */
	int LIMITEDBOUND = 200 * Unit.UNITS_PER_INCH;

	/** Side styles, widths and colours of a border, in the order top, left, bottom, right. */
	String[] BORDERLINENAME = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
	String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width", "border-right-width" };
	String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color", "border-right-color" };

	/** The evaluation mark: its fonts, colour, texts, and their widths and height in points. */
	PDFFont FT = new PDFFont("Helvetica", Font.BOLD, 24f);
	PDFFont FB = new PDFFont("Helvetica", Font.PLAIN, 12f);
	Color DEF_COLOR = new Color(192, 192, 192);
	String CONTACT = "Evaluation version";
	String PHONE = "Not for production use";
	int TW = 300;
	int BW1 = 110;
	int BW2 = 140;
	int BH = 30;
}
