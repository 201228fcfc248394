package com.mirevo.awt.ps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Graphics;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PSPrinterTest {
    @Test
    void pagesKeepTheirTextAsPostScriptText() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PSPrinter printer = new PSPrinter(out);
        printer.setPageSize(8.5, 11);
        for (int page = 1; page <= 2; page++) {
            printer.startPage();
            Graphics g = printer.create();
            g.setFont(new Font("Serif", Font.BOLD, 10));
            g.drawString("Total (USD) \u00e9 " + page, 72, 100);
            g.dispose();
            printer.dispose();
            printer.reset();
        }
        printer.end();

        String ps = out.toString("ISO-8859-1");
        assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
        assertTrue(ps.contains("/Times-Bold-L1 findfont [10 0 0 -10 0 0] makefont setfont"));
        assertTrue(ps.contains("(Total \\(USD\\) \\351 2)"));
        assertEquals(2, ps.split("\nshowpage\n", -1).length - 1);
        // Each page defines the font it uses again, so that it stands alone.
        assertEquals(2, ps.split("/Times-Bold /Times-Bold-L1 reencode", -1).length - 1);
        assertTrue(ps.endsWith("%%Trailer\n%%Pages: 2\n%%EOF\n"));
    }
}
