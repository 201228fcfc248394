/*
 * Works out the font family and size used to export each kind of report result. When a font face
 * was changed by a formula, it applies the NLS map of the innermost body or subreport.
 * handleContainerBegin saves the current map on a stack and installs the container's own map;
 * handleContainerEnd pops the saved map back, so begins and ends must nest. Fields and multi-value
 * containers go through a two-level per-template cache. Other kinds read their face and size
 * properties on each call, and the results are never marked cacheable.
 */
package jet.export.util;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.Stack;

import jet.datastream.DSBody;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.util.Propertiable;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSFontValue;

/**
 * Tool class. To obtain font family and size . The local map will get current map, then
 *  map font infomation for the target font and return it as FontInfo.
 */
 

class FontToolkit {
	
	/** Stack of NLSMapStore */
	private Stack mapStack=new Stack();  
	
	/**
	 * Maps a template to the final FontInfo of a field. Only results marked cacheable are stored
	 * here, which excludes mapped fonts.
	 */
	private Hashtable fontInfoCache=new Hashtable();
	
	/**
	 * Maps a template to the raw face and size read from its properties, stored when the face is
	 * not set by formula. A later call can then skip the property reads while NLS mapping is still
	 * redone.
	 */
	private Hashtable baseFontCache=new Hashtable();
	
	/**
	 * currentMap is not reset here; only the stack and the two caches are cleared.
	 */
	public void clear(){
		if(mapStack!=null){
			mapStack.clear();
			fontInfoCache.clear();
			baseFontCache.clear();
		}
	}
	
	/** Current mapInfo */
	private INLSMap currentMap; 
	
	/**
	 * Containers that are neither a body nor a subreport are ignored and leave the stack
	 * unchanged.
	 */
	public void handleContainerBegin(DSContainer container){
		if(container instanceof DSBody){
			handleContainerBegin((DSBody)container);
		}else if(container instanceof DSSubReport){
			handleContainerBegin((DSSubReport)container);
		}
	}
	
	public void handleContainerEnd(DSContainer container){
		if(container instanceof DSBody){
			handleContainerEnd((DSBody)container);
		}else if(container instanceof DSSubReport){
			handleContainerEnd((DSSubReport)container);
		}
	}
	
	public void handleContainerBegin(DSBody body) {
		// The previous map, which may be null, is saved so the matching end can restore it. A body
		// whose map is null disables mapping inside it.
		mapStack.add(new NLSMapStore(this.currentMap));
		currentMap=body.getINLSMap();
	}

	public void handleContainerEnd(DSBody body) {
		NLSMapStore mapStore=(NLSMapStore)mapStack.pop();
		this.currentMap=mapStore.map;
	}

	public void handleContainerBegin(DSSubReport subReport) {
		// Only objects of type SUB_REPORT switch maps. Begin and end apply the same test, so
		// pushes and pops stay balanced.
		int t=subReport.getObjectType();
		if(t==DSTemplatible.SUB_REPORT){
			mapStack.add(new NLSMapStore(this.currentMap));
			currentMap=subReport.getINLSMap();
		}
	}

	public void handleContainerEnd(DSSubReport subReport) {
		int t=subReport.getObjectType();
		if(t==DSTemplatible.SUB_REPORT){
			NLSMapStore mapStore=(NLSMapStore)mapStack.pop();
			this.currentMap=mapStore.map;
		}
	}


	class NLSMapStore {
		INLSMap map;

		NLSMapStore(INLSMap map) {
			this.map = map;
		}
	}
	
	/**
	 * The branches are tested in order and the first instanceof match wins. Anything not listed is
	 * read through the lower-case fontFace and fontSize properties in getUdoFontInfo.
	 */
	public FontInfo getFontInfo(JRVisiableResult o){
		FontInfo fontInfo=null;
		if(o instanceof DSField){
			fontInfo=convertPixelToUnit(o);
		}else if(o instanceof DSParagraphText){
		    fontInfo=getFontInfo((DSParagraphText)o);
		}
		else if(o instanceof DSParagraph ){
		    fontInfo=getFontInfo((DSParagraph)o);
		}
		else if(o instanceof DSMultiValueContainer ){
		    fontInfo=convertPixelToUnit(o);
		}
		else if(o instanceof DSParameterForm ){
		    fontInfo=getFontInfo((DSParameterForm)o);
		}
		else if(o instanceof DSTOC||
				o instanceof DSFilterControl||
				o instanceof DSNavigateButton||
				o instanceof DSSlider||
				o instanceof DSColumn||
				o instanceof DSTableObject){
		    fontInfo=fontInfoOf(o);
		}
		else {
			fontInfo=getUdoFontInfo(o);
		}
		
		return fontInfo;
	}
	public FontInfo getFontInfo(DSField field){
		return convertPixelToUnit(field);
		
	}
	/**
	 * Returns null, meaning the original font is kept, unless the face was changed by a formula, a
	 * current map exists and that map has a non-empty entry for this face and size. The size is
	 * converted from units to pixels at 72 for the lookup, and the mapped size is converted back
	 * to units.
	 */
	private FontInfo mapFontInfo(String ff, double fs, boolean isChagneByFmtt){
		log("Before:("+ff+")("+fs+")");
		if(isChagneByFmtt){
			if(this.currentMap!=null){
				fs = Unit.convertUnitToPixel(fs, 72);
				NLSFontValue nlsFont=this.currentMap.getFontValue(ff, fs);
				if(nlsFont!=null&&!nlsFont.isEmptyValue()){
					int fontSize = Unit.convertPixelToUnit(nlsFont.getFontSize(), 72);
					FontInfo font=new FontInfo();
					font.setFontName(nlsFont.getFontName());
					font.setFontSize(fontSize);
					log("After map :("+font.getFontName()+")("+font.getFontSize());
					return font;
				}
			}else{
				log("map is null");
			}
		}else{
			log("isChagneByFmtt flag is false");
		}
		return null;
	}
	private void log(String s){
	}
	public FontInfo getFontInfo(DSParagraph tempObj){
		Propertiable propertiable = tempObj
		        .getPropertyByName("FontFace");
		// The name "default" is used when the object has no FontFace property.
		String fontName="default";
		if (propertiable != null) {
		    fontName = (String) propertiable.getObject();
		}
		
		return createFontInfo(fontName, CCUtil.getIntPropertyByName(tempObj,
		        "FontSize"),false,this.isFmttChanged(tempObj));
	}
	
	private boolean isFmttChanged(JRVisiableResult visiableResult ){

		Propertiable propertiable = visiableResult.getPropertyByName("FontFace");
		// Only the FontFace property's formula flag is checked, so a size set by formula alone
		// does not trigger mapping.
		if(propertiable !=null && propertiable.isChagneByFmtt()) return true;
		return false;
	}
	
	private FontInfo fontInfoOf(JRVisiableResult visiableResult){
		// A FontFace property is required here; unlike the paragraph methods, there is no
		// "default" fallback.
		return createFontInfo(
			(String)visiableResult.getPropertyByName("FontFace").getObject(),
			CCUtil.getIntPropertyByName(visiableResult,"FontSize"),
			false,
			this.isFmttChanged(visiableResult)
		);
	}
	public FontInfo getFontInfo(DSParagraphText tempObj){
		Propertiable propertiable = tempObj
		        .getPropertyByName("FontFace");
		String fontName="default";
		if (propertiable != null) {
		    fontName = (String) propertiable.getObject();
		}
		
		return createFontInfo(fontName, CCUtil.getIntPropertyByName(tempObj,
		        "FontSize"),false,this.isFmttChanged(tempObj));
	}
	
	public FontInfo getUdoFontInfo(JRVisiableResult tObj){
		return createFontInfo((String)tObj.getPropertyByName("fontFace").getObject(),
	 			((Integer)tObj.getPropertyByName("fontSize").getObject()).intValue(),
	 			false,this.isFmttChanged(tObj));
	}
	private FontInfo createFontInfo(String fontFamily,int fontSize,boolean shouldCache,boolean isChagneByFmtt){
		FontInfo font=mapFontInfo(fontFamily, fontSize, isChagneByFmtt);
		if(font==null){
			font=new FontInfo();
			font.setFontName(fontFamily);
			font.setFontSize(fontSize);
			font.setCanBeCache(shouldCache);
		}else{
			// A mapped font depends on the current map, so it is marked as not cacheable.
			font.setCanBeCache(false);
		}
		return font;
	}
	public jet.export.util.FontInfo getFontInfo(DSParameterForm tObj) {
	
	 
		return createFontInfo(
			(String)tObj.getPropertyByName("TitleFontFace").getObject(),
			((Integer)tObj.getPropertyByName("TitleFontSize").getObject()).intValue(),false,this.isFmttChanged(tObj));
	}
	private FontInfo convertPixelToUnit(JRVisiableResult object){
        
        String fontFamily;
        int fontSize;
        DSTemplatible template=object.getTemplate();
        // First level: a finished result for this template is returned at once, without mapping.
        // This is why only unmapped results may be stored there.
        FontInfo src = (FontInfo)fontInfoCache.get(template);
        boolean canBeCache=true;
        if(src!=null) return src;
        src=(FontInfo)baseFontCache.get(template);
        if(src==null){
        	fontFamily = CCUtil.getStringPropertyByName(object, "FontFace");
        	// A face driven by a formula can differ from one instance to the next, so its values
        	// are read on every call and stored in neither cache.
        	canBeCache=!CCUtil.isChangeByFormularProperty(object,"FontFace");
            fontSize = CCUtil.getIntPropertyByName(object, "FontSize");
            if(canBeCache){
            	FontInfo f = new FontInfo();
            	f.setFontName(fontFamily);
            	f.setFontSize(fontSize);
            	f.setCanBeCache(canBeCache);
            	baseFontCache.put(template, f);
            }
        }else{
        	fontFamily = src.getFontName();
        	canBeCache=true;
        	fontSize = src.getFontSize();
        }
        
        // Mapping is redone on every call that misses the first cache, using whichever map is
        // current at that moment.
        FontInfo dst=mapFontInfo(fontFamily, fontSize, isFmttChanged(object));
        
        if(dst==null){
        	dst=new FontInfo();
        	dst.setFontName(fontFamily);
        	dst.setFontSize(fontSize);
        	dst.setCanBeCache(canBeCache);
        }else{
        	dst.setCanBeCache(false);
        }
        // For example, a field whose face is not set by formula and that gets no mapping is stored
        // here, so its next lookup returns at the first check.
        if(dst.isCanBeCache()){
            fontInfoCache.put(template,dst);
        }
        return dst;
	}
	public INLSMap getCurrentINLSMap() {
		return currentMap;
	}

	public void setCurrentINLSMap(INLSMap currentMap) {
		// The map is replaced directly without touching the stack, so a later end event still
		// restores the map saved at the matching begin.
		this.currentMap = currentMap;
	}
   
}
