package jet.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/**
 * The names of the built-in PDF fonts that text in a font that is not embedded is drawn with.
 */
class PdfExtTest
{
    @Test
    void fontsMapToTheStandardType1Names()
    {
        assertEquals("Times-Roman", PdfExt.convertFont(new Font("Serif", Font.PLAIN, 10)));
        assertEquals("Times-BoldItalic", PdfExt.convertFont(new Font("Serif", Font.BOLD | Font.ITALIC, 10)));
        assertEquals("Helvetica-Oblique", PdfExt.convertFont(new Font("Dialog", Font.ITALIC, 10)));
        assertEquals("Courier-Bold", PdfExt.convertFont(new Font("Courier New", Font.BOLD, 10)));
        // a face with no standard counterpart is drawn in Helvetica
        assertEquals("Helvetica-Bold", PdfExt.convertFont(new Font("NoSuchFace", Font.BOLD, 10)));
    }

    @Test
    void asianEncodingsPickTheirFontFamilies()
    {
        assertEquals(0, PdfExt.getEncoding("GB2312"));
        assertEquals(1, PdfExt.getEncoding("Big5"));
        assertEquals(2, PdfExt.getEncoding("MS949"));
        assertEquals(3, PdfExt.getEncoding("SJIS"));
        assertEquals(-1, PdfExt.getEncoding("ISO-8859-1"));
    }
}
