/*
 * Turns a font name, point size and bold, italic and strike flags into an AWT Font plus the
 * FontInfo that the RTF writer uses to describe text. It also measures that font once, when the
 * object is built. The constructor fills every field and the getters only return them.
 * setUnderLine is the one later change, and it adds underline data to the same FontInfo.
 */
package jet.export.rtf;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.Locale;

import jet.export.rtf.api.FontEffectInfo;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.UnderLineInfo;
import jet.util.FontSets;

class PropertyInfo{
	private Font font;
	
	boolean strike;
	
	boolean unusedFlag;
	
	/**
	 * 字型信息
	 */
	private FontInfo fontInfo;
	/**
	 * 用于度量文字的FontRenderContext
	 */
	private FontRenderContext fontRenderContext;
	
	private float ascentPlusDescent;
	/**
	 * 文字的行高，以Twip为单位
	 */
	private int lineHeight;
	
	/**
	 * Bold and italic are ORed into one AWT style. The style returned by getTrueFontStyleForUser,
	 * not the requested one, then sets the bold and italic flags in FontInfo.
	 */
	PropertyInfo(String fontName,int size,boolean bold,boolean italic,boolean strike){
		int style=0;
		if(bold){
			style|=Font.BOLD;
		}
		if(italic){
			style|=Font.ITALIC;
		}
		font=FontSets.getFont(fontName,style,size);
		int fontStyle=FontSets.getTrueFontStyleForUser(fontName,style);
		
		fontInfo=new FontInfo();
		fontInfo.setBold((fontStyle&Font.BOLD)==Font.BOLD);
		fontInfo.setFontName(font.getFamily(Locale.ENGLISH));
		fontInfo.setFontSize(size);
		fontInfo.setItaliac((fontStyle&Font.ITALIC)==Font.ITALIC);
		
		if(strike){
			FontEffectInfo fontEffect=new FontEffectInfo();
			fontEffect.setStrike(true);
			fontInfo.setEffect(fontEffect);
		}	
		this.strike=strike;
		fontRenderContext=new FontRenderContext(font.getTransform(),false,true);
		Font dirivFont=font;
		// The line height includes leading and is rounded to whole points before the ×20 twip
		// conversion, so 13.6 becomes 14 and then 280 twips. ascentPlusDescent keeps the unrounded
		// sum without leading.
		LineMetrics lineMetrics=dirivFont.getLineMetrics("hello",fontRenderContext);
		//把行高四舍五入后转换为Twip
		lineHeight=Math.round(lineMetrics.getHeight()) * 20;
		ascentPlusDescent=lineMetrics.getAscent() + lineMetrics.getDescent();
	}

	int getLineHeight(){
		return lineHeight;
	}
	
	void setUnderLine(byte lineStyle,Color lineColor){
		fontInfo.setUnderLine(UnderLineInfo.getUnderLineInfo(lineStyle,lineColor));
	}
	
	public FontInfo getFontInfo(){
		return fontInfo;
	}
	
	public Font getFont(){
		return font;
	}
	
	public FontRenderContext getFontRender(){
		return fontRenderContext;
	}
	
	public float getAsCentDsCent(){
		return ascentPlusDescent;
	}
}
