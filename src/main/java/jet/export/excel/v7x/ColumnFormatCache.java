/*
 * Builds ExcelFont objects from the font, style and colour properties of report text elements, and
 * keeps per-export bookkeeping for an Excel writer: key occurrence counts, sheet names by index,
 * and whether parent colours apply. Fonts for paragraph text are built fresh on every call. Fonts
 * for fields are cached per template unless the font info or any style property can change through
 * a formula. reInitial creates the font maps and clear drops them, so reInitial must run before
 * the field variant of getExcelFont. setExcelFactory must be called before either font method.
 */
package jet.export.excel.v7x;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Hashtable;

import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;

public class ColumnFormatCache extends ExcelCache
{
    /**
     * When true, getParentColor reports no parent colour, so nothing is inherited from the
     * enclosing result.
     */
    private boolean isColumned = false;
	/**
	 * Starts at 1, so the value is one more than the number of addKey(null) calls, matching how
	 * keyCounts counts non-null keys.
	 */
	private int nullKeyCount = 1;
	private int total = 0;
	/**
	 * Maps each non-null key to 1 plus the number of times it was added; keys never added are
	 * absent and read as 1.
	 */
	private Hashtable keyCounts = new Hashtable();
	private ExcelFactory excelFactory;
	/**
	 * Template to shared ExcelFont; created in reInitial and set to null by clear.
	 */
	private Hashtable fontCache;
	private Hashtable sheetNames = new Hashtable(); //index sheetName
	/**
	 * Templates whose field font depends on a formula or on non-cacheable font info, so their font
	 * is rebuilt on each call.
	 */
	private Hashtable uncacheableTemplates; 

	public ColumnFormatCache(boolean cacheParagraph, ExportAuxInfo auxInfo, boolean cacheFormatBuf) {
		super(cacheParagraph, auxInfo, "ColumnFormat", cacheFormatBuf);
	}
    
    public void setIsColumned(boolean is){
        this.isColumned = is;
    }
    
    protected Color getParentColor(JRVisiableResult v){
        if(isColumned)
            return null;
        return super.getParentColor(v);
    }
    
    public void reInitial(){
        fontCache = new Hashtable();
        uncacheableTemplates = new Hashtable();
        super.reInitial();
    }

	public void clear() {
		fontCache = null;
		uncacheableTemplates = null;
	}
	
	/**
	 * Example: two addKey("a") calls store 2 then 3, so getKeyCount("a") returns 3 and total grows
	 * by 2.
	 */
	void addKey(String key) {
		if (key == null) {
			nullKeyCount++;
		} else {
			Integer count = (Integer) keyCounts.get(key);
			if (count == null) {
				count = 2;
			} else {
				count++;
			}
			keyCounts.put(key, count);
		}
		total++;
	}

	int getKeyCount(String key) {
		if (key == null) {
			return nullKeyCount;
		} else {
			Integer count = (Integer) keyCounts.get(key);
			if (count == null) {
				return 1;
			} else {
				return count.intValue();
			}
		}
	}
	
	int getTotal() {
		return total;
	}
	
	void putSheetName(int index, String sheetName) {
		sheetNames.put(Integer.valueOf(index), sheetName);
	}

	/**
	 * Throws NullPointerException naming the index when putSheetName was never called for it,
	 * rather than returning null.
	 */
	String getSheetName(int index) {
		String name = (String) sheetNames.get(Integer.valueOf(index));
		if (name == null) {
			throw new NullPointerException("The sheet name is not stored by the sheet index(" +
									index + ")");
		}
		return name;
	}
	
	public void setExcelFactory(ExcelFactory excelFactory) {
		this.excelFactory = excelFactory;
	}
	
	/**
	 * Converts internal units to typographic points at 72 points per inch.
	 */
	private double toPoints(int units) {
		return Unit.convertUnitToInch(units) * 72.0;
	}
	
	/**
	 * Builds a new font on every call, with no caching.
	 */
	public ExcelFont getExcelFont(DSParagraphText textElement) {
		FontInfo fontInfo = getFontInfo(textElement);
		String fontFamily = fontInfo.getFontName();
		
	    boolean isBold 		= getBooleanPropertyByName(textElement, "Bold");
        boolean isItalic 	= getBooleanPropertyByName(textElement, "Italic");	
		// Family, bold and italic pass through getExcelFontInfo, and the values it returns, not
		// the raw properties, are applied to the font.
		ExcelFontInfo excelFontInfo = getExcelFontInfo(fontFamily, isBold, isItalic);

		double fontSize = toPoints(fontInfo.getFontSize());
		ExcelFont font = excelFactory.createFont(excelFontInfo.getFontFamily(), fontSize);

		boolean isStrikeout = getBooleanPropertyByName(textElement, "StrikeOut");
		boolean isUnderline = getBooleanPropertyByName(textElement, "Underline");

        font.setIsBold(excelFontInfo.isBold());
		font.setIsItalic(excelFontInfo.isItalic());
		font.setIsStruckout(isStrikeout);
		// Underline is set to 1 only when requested; otherwise the font keeps whatever createFont
		// gave it.
		if (isUnderline) {
			font.setUnderline((byte) 1);
		}
		Color color = getColorPropertyByName(textElement, "Foreground");
		if(color != null){
			font.setFontColor(color);
		}
        
        textElement.getText();  
        // The SupersubScript property must hold an Integer; 1 and 2 are passed on unchanged, and
        // any other value leaves the font as it is.
        int flag = ((Integer)textElement.getPropertyByName("SupersubScript").getObject()).intValue();
        switch(flag){
        case 1:
            font.setSuperSubScript((short) 1);
            break;
        case 2:
            font.setSuperSubScript((short) 2);
            break;
        default:       
        }
		return font;
	}
	
	/**
	 * Once cached, the same ExcelFont instance is returned for every field of the template, so
	 * changing it for one field would change it for all of them.
	 */
	public ExcelFont getExcelFont(DSField field) {
	    DSTemplatible template = field.getTemplate();
	    ExcelFont font = (ExcelFont)fontCache.get(template);
	    if(font == null){
	        boolean cacheable = true;
	        // A template already marked uncacheable starts every later call as uncacheable and
	        // gets its font rebuilt each time.
	        if(uncacheableTemplates.containsKey(template))
	            cacheable = false;
	        FontInfo fontInfo = getFontInfo(field);
	        String fontFamily = fontInfo.getFontName();
	        boolean isBold = getBooleanPropertyByName(field, "Bold");
	        boolean isItalic = getBooleanPropertyByName(field, "Italic");
            if(cacheable)
                cacheable = fontInfo.isCanBeCache();
            // Each check runs only while the font is still cacheable; a property a formula can
            // change means one font could not stand for every field of the template.
            if(cacheable){
                cacheable = !CCUtil.isChangeByFormularProperty(field, "Bold");
                if(cacheable)
                    cacheable = !CCUtil.isChangeByFormularProperty(field, "Italic");
            }   
	        ExcelFontInfo excelFontInfo = getExcelFontInfo(fontFamily, isBold, isItalic);
	        
	        double fontSize = toPoints(fontInfo.getFontSize());
	        font = excelFactory.createFont(excelFontInfo.getFontFamily(), fontSize);
	        font.setIsBold(excelFontInfo.isBold());
	        font.setIsItalic(excelFontInfo.isItalic());
	        
	        boolean isStrikeout = getBooleanPropertyByName(field, "StrikeOut");
            if(cacheable)
                cacheable = !CCUtil.isChangeByFormularProperty(field, "StrikeOut");
	        boolean isUnderline = getBooleanPropertyByName(field, "Underline");
            if(cacheable)
                cacheable = !CCUtil.isChangeByFormularProperty(field, "Underline");
	        boolean isShadow = getBooleanPropertyByName(field, "Shadow");
            if(cacheable)
                cacheable = !CCUtil.isChangeByFormularProperty(field, "Shadow");
            font.setIsStruckout(isStrikeout);
	        if (isUnderline) 
	            font.setUnderline((byte) 1);
	        
	        Color color = CCUtil.getColorPropertyByName(field, "Foreground");
            if(cacheable)
                cacheable = !CCUtil.isChangeByFormularProperty(field, "Foreground");
	        // Unlike the paragraph variant, the colour is applied even when the lookup returns
	        // null.
	        font.setFontColor(color);
	        // Uncacheable templates are remembered, but their font is not stored, so the lookup
	        // above misses again next time.
	        if(!cacheable)
	            uncacheableTemplates.put(template, Boolean.TRUE);
	        else{
	            fontCache.put(template, font);
	        }
	    }
        return font;
	}
    
}
