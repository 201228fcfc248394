/*
 * Chooses and caches iText fonts for PDF export and hex-encodes byte data. A report encoding name
 * is reduced to an Asian-encoding code (or -1) with setEncoding, and that code later picks the
 * built-in CJK font used for non-embedded text. getBaseFont is the entry point: it checks whether
 * the text has a character above 0xFF, then either loads a TrueType font from its file (Identity-H
 * for wide text, Cp1252 otherwise) or picks a built-in Type1 or CJK font. Every created Font is
 * kept in one of two per-document caches, split by whether its encoding is Cp1252, and close
 * discards both.
 */
package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.Hashtable;

import jet.util.FontSets;

public class PdfExt extends Document implements PDFConstants{
    
    /**
     * Style suffixes appended by convertFont: index 0 for bold, 1 for non-Times italic, 2 for
     * Times italic.
     */
    private static final String[] STYLE_NAMES =  {"Bold", "Oblique", "Italic"};
    
    /**
     * Maps Java logical and common font names to the standard PDF Type1 family; names not listed
     * fall back to Helvetica in convertFont.
     */
    static Hashtable FONT_NAME_MAP = new Hashtable();
    /**
     * Font cache for every encoding other than Cp1252, including Identity-H and the CJK encodings,
     * keyed by font name.
     */
    Hashtable identityFonts = new Hashtable(10);
    Hashtable cp1252Fonts = new Hashtable(10);
    /**
     * Code from getEncoding, 0 to 3 or -1; it is only read by getType1Font when the text is
     * non-Latin.
     */
    int fontEncoding;
    
    static{
        FONT_NAME_MAP.put("Dialog", "Helvetica");
        FONT_NAME_MAP.put("SansSerif", "Helvetica");
        FONT_NAME_MAP.put("Helvetica", "Helvetica");
        FONT_NAME_MAP.put("Serif", "Times-Roman");
        FONT_NAME_MAP.put("DialogInput", "Courier");
        FONT_NAME_MAP.put("TimesRoman", "Times-Roman");
        FONT_NAME_MAP.put("Times New Roman", "Times-Roman");
        FONT_NAME_MAP.put("Monospaced", "Courier"); 
        FONT_NAME_MAP.put("Courier", "Courier");
        FONT_NAME_MAP.put("Courier New", "Courier");
        FONT_NAME_MAP.put("ZapfDingbats", "ZapfDingbats");
        FONT_NAME_MAP.put("Default", "Times-Roman");	 
    }
    
    public void setEncoding(String encoding){
		fontEncoding = PdfExt.getEncoding(encoding);
    }

    /**
     * Maps a Java charset name to a code: 0 for any GB name or UTF-8, 1 for Big5 and MS950, 2 for
     * the Korean names, 3 for the Japanese names, -1 for anything else. For example "GB18030"
     * gives 0 and "Cp1252" gives -1.
     */
    public static final int getEncoding(String encoding){
    	int enc=-1;
    	if(encoding.startsWith("GB") || encoding.equals("UTF-8")){
        	enc = 0;
    	}
    	else if(encoding.equals("MS950") || encoding.equals("Big5")){
			enc = 1;
    	}
    	else if(encoding.equals("KSC5601") || encoding.equals("MS949") || encoding.equals("EUC_KR") || encoding.equals("ISO2022KR")){
			enc = 2;
    	}
    	else if(encoding.equals("MS932") || encoding.equals("EUC_JP") || encoding.equals("EUC_JP_LINUX") || encoding.equals("SJIS") || encoding.equals("ISO2022JP")){
			enc = 3;
	    }
    	return enc;
    }
    
    public BaseFont getBaseFont(String str, PDFFont font, boolean pdfForAsianAsCID_H, boolean embedFont) throws IOException, DocumentException{
    	BaseFont baseFont = null;
    	// A single character above 0xFF, after normalizeChar, makes the whole string take the
    	// non-Latin path.
    	boolean isNonLatin = containsWideChar(str);

    	if(embedFont){
            if(isNonLatin){
                baseFont = getTrueTypeFontUnicode(font).getBaseFont();
            }
            else{
                baseFont = getTrueTypeFont(font, pdfForAsianAsCID_H).getBaseFont();
            }
	
    	}
    	else{
    		// Without embedding, the font's AWT form decides the Type1 family, and a non-Latin
    		// string may switch to a CJK font.
    		baseFont = getType1Font(font.getAwtFont(), isNonLatin).getBaseFont();
    	}
    	return baseFont;
    }
    
    /**
     * Picks the cache by the exact string "Cp1252"; any other encoding reads the identity cache,
     * so a name is unique only within its cache.
     */
    private Font findCachedFont(String encoding, String name){
    	Font baseFont = null;
    	if(encoding.equals("Cp1252")){
    		baseFont = (Font)cp1252Fonts.get(name);
    	}
    	else{
    		baseFont = (Font)identityFonts.get(name);
    	}
    	
        return baseFont;
    }
    
    private void cacheFont(String encoding, String name, Font baseFont){
    	if(encoding.equals("Cp1252")){
    		cp1252Fonts.put(name, baseFont);
    	}
    	else{
    		identityFonts.put(name, baseFont);
    	}
    }
    
    /**
     * Tries the font file with Identity-H; if that throws, it uses the Cp1252 TrueType font and
     * also stores it in the Identity-H cache under the based name.
     */
    protected Font getTrueTypeFontUnicode(PDFFont font) throws IOException, DocumentException{
        Font baseFont = null;
        try{
            baseFont = getUserFont(font, "Identity-H", true);
        }
        catch(Exception e){
            Font f = getTrueTypeFont(font, false);
            cacheFont("Identity-H", font.getBasedName(), f);
            baseFont = getTrueTypeFont(font, false);
        }
        return baseFont; 
    }
    
    protected Font getTrueTypeFont(PDFFont font, boolean pdfForAsianAsCID_H) throws IOException, DocumentException{
        return getUserFont(font, "Cp1252", pdfForAsianAsCID_H);
    }
    
    /**
     * Looks in the cache under the actual name and then with spaces replaced by hyphens. On a miss
     * it builds the font from the file found by FontSets; if that fails, it logs and retries with
     * the hyphenated name, and the font is cached under the name that worked. For example "Arial
     * Bold" is retried as "Arial-Bold".
     */
    protected Font getUserFont(PDFFont pdfFont, String encoding, boolean pdfForAsianAsCID_H) throws IOException, DocumentException{
    	BaseFont baseFont = null;
        String actureName = pdfFont.getActureName();
        
        Font f = findCachedFont(encoding, actureName);
        if(f == null){
            f = findCachedFont(encoding, actureName.replace(' ', '-'));
        }
        
        if(f == null){
            try{
                baseFont = createBaseFontOrType1(FontSets.getFontPath(actureName), pdfFont, encoding, pdfForAsianAsCID_H);
            }
            catch(IOException | DocumentException e){
                if(JRLog.isError(JRLog.E)) JRLog.error(JRLog.E, 2401008, e);
                actureName = actureName.replace(' ','-');
                baseFont = createBaseFontOrType1(FontSets.getFontPath(actureName), pdfFont, encoding, pdfForAsianAsCID_H);
            }
            f = new Font(baseFont);
            cacheFont(encoding, actureName, f);
        }

        return f;
    }
    
    
    /**
     * Creates the base font from the font file, or, with no font file found, falls back to a
     * built-in Type1 font.
     */
    private BaseFont createBaseFontOrType1(String fontPath, PDFFont pdfFont, String encoding, boolean embedFont) throws IOException, DocumentException{
        if(fontPath == null)
            return getType1Font(pdfFont.getAwtFont(), !encoding.equals("Cp1252")).getBaseFont();
        return createBaseFont(fontPath, encoding, embedFont);
    }

    protected Font getType1Font(java.awt.Font font, boolean isNonLatin) throws IOException, DocumentException{
        String fontName = null;
        String encoding = null;
        if(isNonLatin){
    		// Only codes 0 to 3 choose a CJK font; -1 leaves fontName null, so the text falls
    		// through to the Latin Type1 path below.
    		switch(fontEncoding){
				case 0:
				{
					fontName = "STSong-Light";
					encoding = "UniGB-UCS2-H";
					break;
				}
				case 1:
				{
					fontName = "MSung-Light";
					encoding = "UniCNS-UCS2-H";
					break;
				}
				case 2:
				{
					fontName = "HYGoThic-Medium";
					encoding = "UniKS-UCS2-H";
					break;
				}
				case 3:
				{
					fontName = "HeiseiMin-W3";
					encoding = "UniJIS-UCS2-H";
					break;
				}
            }
        }

        if(fontName == null){
	        fontName = convertFont(font);
	        encoding = "Cp1252";
        }
        
		Font baseFont = findCachedFont(encoding, fontName);
		if(baseFont == null){
			BaseFont bf = createBaseFont(fontName, encoding, false);
			// Built-in fonts are cached at size 12 with normal style.
			baseFont = new Font(bf, 12, Font.NORMAL);
			cacheFont(encoding, fontName, baseFont);
	    }
        
        return baseFont;
    }
    
    protected BaseFont createBaseFont(String fontName, String encoding, boolean embedFont) throws DocumentException, IOException{
		return BaseFont.createFont(fontName, encoding, embedFont);
    }
    
    /**
     * Builds a standard Type1 name from family and style. Examples: bold "Dialog" gives
     * "Helvetica-Bold"; bold italic "Serif" goes Times-Roman, then "Times" with "-Bold", then
     * "-BoldItalic", giving "Times-BoldItalic"; italic "Courier" gives "Courier-Oblique"; plain
     * unknown names give "Helvetica".
     */
    protected static final String convertFont(java.awt.Font font){
        String name = font.getName();
        String baseName = (String)FONT_NAME_MAP.get(name);
        if(baseName == null){
            baseName = "Helvetica";            
        }
        String style = "-";
        if(font.isBold()){
            // Times drops its "-Roman" suffix when styled, because the style names become
            // "Times-Bold" and "Times-Italic".
            if(baseName.startsWith("Times")) {
                baseName = "Times";
            }
            style += STYLE_NAMES[0];
        }
        
        if(font.isItalic()){
            if(baseName.startsWith("Times")) {
                baseName = "Times";
                style += STYLE_NAMES[2];
            }
            else style += STYLE_NAMES[1];
        }
        
        // A style of just "-" means neither bold nor italic, so nothing is appended.
        if(style.length() > 1) {
            baseName += style;            
        }
        return baseName;
    }
    
    private boolean containsWideChar(String s){
    	int len = s.length();
    	char ch;
    	for(int i=0; i<len; i++){
    		ch= normalizeChar(s.charAt(i));
    		// The mask keeps the char's unsigned 16-bit value; anything past Latin-1, such as
    		// 0x20AC, counts as wide.
    		if(((int)ch & 0xFFFF) > 0xFF){
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Maps raw values 128, 130, 131 and 137 to Unicode code points above 0xFF, so containsWideChar
     * treats them as wide. For example char 128 becomes 0x20AC, and a string holding it takes the
     * non-Latin path.
     */
    private char normalizeChar(char ch){

	   	switch(ch){
			case 128: // euro
			{
				ch = 0x20AC;
				break;
			}
			case 130:
			{
				ch = 0x201A;
				break;
			}
			case 131:
			{
				ch = 0x0192;
				break;
			}
			case 137:
			{
				ch = 0x2030;
				break;
			}
        }
        
        return ch;
    }

    @Override
    public void close(){
        super.close();
        // The caches are nulled, so no font lookup may run on this document after close.
        cp1252Fonts.clear(); cp1252Fonts = null;
        identityFonts.clear(); identityFonts = null;
    }
    
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Writes two uppercase hex digits per byte, a newline before every 32nd byte after the first,
     * then ">" and a newline. The buffer size counts each part: for 64 bytes it is 128 + 63/32 + 2
     * = 131. Empty input gives 0 + 0 + 2, just ">\n".
     */
    public static final byte[] toHex(byte[] inBuffer) {
        byte[] outBuffer = new byte[inBuffer.length * 2 + (inBuffer.length - 1) / 32 +2];
        int j = 0;
        for (int i = 0; i < inBuffer.length; i++) {
			if (i != 0 && i % 32 == 0) {
				outBuffer[j++] = (byte) '\n';
			}
			// The mask removes the sign bits that the shift copies in from a negative byte, so
			// 0xF0 yields digit F.
			int a = (inBuffer[i] >> 4) & 0xF;
			outBuffer[j++] = (byte) HEX_DIGITS[a];
			a = inBuffer[i] & 0xF;
			outBuffer[j++] = (byte) HEX_DIGITS[a];
		}
        outBuffer[j++] = (byte)'>';
        outBuffer[j++] = (byte)'\n';
        return outBuffer;
    }

}
