/*
 * Builds and caches per-template Excel cell styles and measures text widths for a layout-matching
 * export, on top of the shared font and unit logic of the parent cache. createCellStyle is the
 * entry point: for a result whose template has no cached CellStyleInfo, it runs every apply step,
 * records which aspects depend on formula-driven properties, and stores the info by template.
 * Later results with the same template reuse that info, re-running only the recorded aspects on a
 * copy. The info is then turned into a CellStyle through the supplied factory. NLS maps registered
 * per template are restored before each font lookup, so font resolution sees the map that was
 * current when that template was registered.
 */
package jet.export.excel.type1;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.ExportAuxInfo;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.ExcelToolkit;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.image.ImageResource;
import jet.util.nls.INLSMap;

/**
 * 存放在生成Report的过程中，设置CellStyle的中间类
 */
class ReportFormatCache extends ExcelCache {
	/**
	 * Keyed by template. Each getFontInfo overload reads it to restore the NLS map that was
	 * current when registerForNLS ran for that template.
	 */
	private Hashtable nlsMaps = new Hashtable();
	/**
	 * Keyed by template and holding the first fully computed CellStyleInfo. It is read and filled
	 * only by createCellStyle, and emptied or replaced by clear and reInitial.
	 */
	private Hashtable cellStyleInfos = new Hashtable(); 
	/**
	 * Fixed at construction and passed to applyWordWrap on both the first computation and the
	 * cached reapply path, so one export uses a single wrap mode.
	 */
	private int addChangedByProps = 0;//换行模式: 0 取WordWrap属性, 1 不换行, 2 换行

	/**
	 * The parent is given the fixed layout mode string "MatchLayout" along with the symbol,
	 * aux-info and font-combining settings.
	 */
	public ReportFormatCache(boolean isSymbolSupported, ExportAuxInfo info, boolean fontCombining, int addChangedByProps) {
		super(isSymbolSupported, info, "MatchLayout", fontCombining);
		this.addChangedByProps = addChangedByProps;
	}
	
	/**
	 * Returns the wider of the result's own width and an estimated text width in layout units, so
	 * a cell can be widened to fit its text. Only paragraph text, or a field inside a paragraph
	 * rendered as text, supplies a string; for a field it is the first rendered line. With no
	 * string, only the per-character padding below is measured.
	 */
	public int getExtendedTextWidth(JRVisiableResult result){  		
		int x = result.getWidth();

		String sText = null;
		if (result instanceof DSParagraphText)
			sText = ((DSParagraphText)result).getText();
		else if ((result instanceof DSField) && (result.getParent() instanceof DSParagraph)){
			Render render = ((DSField)result).getRender();
			if (render instanceof RenderText){
				Vector vLines = ((RenderText)render).getVLines();
				if (vLines != null)
					sText = (String)vLines.get(0);	
			}
		}
		// The font name comes from getFontInfo, which also restores the template's NLS map. Bold
		// and italic are read from the "Bold" and "Italic" properties and passed through
		// getExcelFontInfo, which decides the final family and style flags.
		FontInfo fi = getFontInfo(result);
		ExcelFontInfo efi = getExcelFontInfo(fi.getFontName(), CCUtil.getBooleanPropertyByName(result, "Bold"),
																CCUtil.getBooleanPropertyByName(result, "Italic"));
		double dSize = toPoints(fi.getFontSize());
		int iStyle = Font.PLAIN;
		if (efi.isBold())
			iStyle |= Font.BOLD;
		if (efi.isItalic())
			iStyle |= Font.ITALIC;
		
		
		// SupersubScript values 1 and 2 skip measurement and return the layout width unchanged.
		int n = CCUtil.getIntPropertyByName(result, "SupersubScript");
		if (n == 1)
			return x;
		else if (n == 2)
			return x;
			
		// The point size is rounded to an int because the AWT Font constructor takes an integer
		// size.
		Font font = new Font(efi.getFontFamily(), iStyle, (int)Math.round(dSize));
		FontMetrics metrics =  createFontMetrics(font);

		double dText = 0;
		int textLen = 0; 
		if (sText != null){
			dText = metrics.stringWidth(sText);
			textLen = sText.length();
		}
			
		//按字符数追加的额外宽度
		dText += (metrics.charWidth('1') * ((11 + textLen) * 0.052));

		// The metric width is taken as points and converted back to layout units so it can be
		// compared with the result's width.
		int nMaxLen = toUnits(dText);
		if (x > nMaxLen)
			return x;
		return nMaxLen;
	}

	/**
	 * Font metrics need a Graphics, so a 1x1 off-screen image supplies one; the Graphics is
	 * disposed once the metrics object has been obtained.
	 */
	private static FontMetrics  createFontMetrics(Font font){
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics graphics = image.getGraphics();
        FontMetrics metrics = graphics.getFontMetrics(font);
        graphics.dispose();
        graphics = null;
        image = null;
        return metrics;
	}

	/**
	 * 归一单位->Inch->Points
	 */
	private double toPoints(int n){
		// 72 points per inch, so a value that converts to half an inch gives 36 points.
		return Unit.convertUnitToInch(n) * 72;
	}

	/**
	 * Points->Inch->归一单位
	 */
	private int toUnits(double dInch){
		// The argument holds points. It is divided by 72 to get inches before the unit conversion,
		// so 36 gives the units of half an inch.
		return Unit.convertInchToUnit(dInch / 72) ;
	}
	
	/**
	 * Stores the current NLS map against the result's template, so later font lookups for any
	 * result sharing that template use the same map. Nothing is stored when no map is current.
	 */
	public void registerForNLS(JRVisiableResult result){
		DSTemplatible tmpl = result.getTemplate();
		INLSMap nlsMap = getCurrentINLSMap();
		if (nlsMap != null)
			nlsMaps.put(tmpl, nlsMap);
	}

	public FontInfo getFontInfo(DSField result){
		// A template never registered gives null from the table, so the current map is cleared
		// before delegating.
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getFontInfo(result);
	}

	public FontInfo getFontInfo(DSParagraph result){
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getFontInfo(result);
	}

	public FontInfo getFontInfo(DSParagraphText result){
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getFontInfo(result);
	}

	public FontInfo getUdoFontInfo(JRVisiableResult result){
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getUdoFontInfo(result);
	}

	/**
	 * Parameter forms resolve their font through the parent's UDO font path, not the plain field
	 * path.
	 */
	public FontInfo getFontInfo(DSParameterForm result){
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getUdoFontInfo(result);
	}

	public FontInfo getFontInfo(JRVisiableResult result){
		setCurrentINLSMap((INLSMap)nlsMaps.get(result.getTemplate()));
		return super.getFontInfo(result);
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////CELLSTYLE相关的处理////////////////////////////////

	/**
	 * 创建CellStyle, 横向,纵向对齐,填充样式,字体样式,边框样式,是否设置换行. * 这些都是先通过组合JRVisiableResult计算出
	 * *如果模板相同,则从缓存中取出
	 *****/
	public CellStyle createCellStyle(JRVisiableResult result, ExcelFactory factory){
		//如果在缓存中已经有了CellStyle,则直接取出使用. 否则要计算,并放入缓存
		CellStyleInfo info = null;
		// The template is the cache key, so all results built from one template share the base
		// style and differ only in the aspects recorded as formula-driven.
		DSTemplatible tmpl = result.getTemplate();
		//先在缓存中查找
		info = (CellStyleInfo)cellStyleInfos.get(tmpl);
		if (info != null){			
			// A null list means no aspect depended on a formula, and the cached info is used
			// directly with no copy.
			List props = info.getChangedByProps();
			if (props != null){
				// The copy keeps per-result values out of the cached entry. isSetProperty is false
				// below so reapplying does not add to the change list again.
				info = info.copy();
				int n = props.size();
				for(int i = 0; i < n; i++){
					Integer v = (Integer)props.get(i);
					// Alignment and fill style have no case here, so those values always come from
					// the first result of the template.
					switch (v.intValue()) {
						case 1://字体颜色
							applyFontColor(info, result, false);
							break;

						case 2://图案颜色
							applyPatternColor(info, result, false);
							break;

						case 3://背景颜色
							applyBackColor(info, result, false);
							break;

						case 4://边框
							applyBorders(info, result, false);
							break;

						case 5://字体
							applyFont(info, result, false);
							break;

						case 6://删除线
							applyStrikeout(info, result, false);
							break;

						case 7://下划线
							applyUnderline(info, result, false);
							break;

						case 8://阴影
							applyShadow(info, result, false);
							break;
							
						case 9://换行
							applyWordWrap(info, result, addChangedByProps, false);
							break;
						
					}
				}
			}
		}	
		else{//重新计算
			// Every apply step runs with isSetProperty true, so each one records its aspect code
			// when the value is formula-driven or, for fonts, not cacheable.
			info = new jet.export.excel.type1.CellStyleInfo();
			applyHorizontalAlign(info, result, true);
			applyVerticalAlign(info, result, true);
			applyFontColor(info, result, true);
			applyPatternColor(info, result, true);
			applyBackColor(info, result, true);
			applyBorders(info, result, true);
			applyFont(info, result, true);
			applyFillStyle(info, result, true);
			applyStrikeout(info, result, true);
			applyUnderline(info, result, true);
			applyShadow(info, result, true);
			applyWordWrap(info, result, addChangedByProps, true);
			cellStyleInfos.put(tmpl, info);//加入缓存
		}
		// Shadow, strikeout, underline, wrap and border styles are set only when the info marks
		// them set. Hyperlink results never set shadow, strikeout or border styles, so those keep
		// the factory's defaults for such cells.
		CellStyle style = factory.createCellStyle();
		style.setHAlignment(info.getHAlign());
		style.setVAlignment(info.getVAlign());
		style.setFill(factory.createCellPattern(info.getFillStyle(), info.getPatternColor(), info.getBackColor()));
		ExcelFont font = factory.createFont(info.getFontFamily(), info.getFontSize());
		font.setFontColor(info.getFontColor());
		font.setIsBold(info.getIsBold());
		font.setIsItalic(info.getIsItalic());
		if (info.getShadowIsSet())
			font.setIsShadow(info.getShadow());
		if (info.getStrickoutIsSet())
			font.setIsStruckout(info.getStrickout());
		if (info.getUnderlineIsSet())
			font.setUnderline(info.getUnderline());
		style.setFont(font);
		if (info.getWordWrapIsSet())
			style.setIsWordWrap(info.getWordWrap());
		style.setBorderColorTop(info.getBorderTopColor());
		style.setBorderColorLeft(info.getBorderLeftColor());
		style.setBorderColorBottom(info.getBorderBottomColor());
		style.setBorderColorRight(info.getBorderRightColor());
		if (info.getBorderStyleIsSet()){
			style.setBorderTop(info.getBorderTop());
			style.setBorderLeft(info.getBorderLeft());
			style.setBorderBottom(info.getBorderBottom());
			style.setBorderRight(info.getBorderRight());
		}
		return style;
	}	
	
	/**
	 * 设置水平对齐方式, 取HorizontalAlignment属性
	 *******/
	private void applyHorizontalAlign(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Maps 2 to 2, 3 to 5 and 1 to 3; any other value, including 0, gives 1.
		int n = CCUtil.getIntPropertyByName(result, "HorizontalAlignment");
		int nAlign = 1;
		switch (n) {
			case 2:
				nAlign = 2;
				break;

			case 3:
				nAlign = 5;
				break;

			case 1:
				nAlign = 3;
				break;
		}
		info.setHAlign(nAlign);
	}	
	
	/**
	 * 设置纵向对齐方式
	 * 如果是DSParagraphText,则根据所在DSParagraph的Spacing_type属性决定
	 * 否则取VerticalAlignment属性; 如果上一层是DSParagraph且Spacing_type为false,则为底部对齐
	 *******/
	private void applyVerticalAlign(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Paragraph text and results whose VerticalAlignment is neither 0 nor 2 keep this starting
		// value unless the paragraph rule below overrides it.
		int align = 0xFFCF;
		if (result instanceof DSParagraphText){
			// The parent's Spacing_type is read from its template, not from the runtime result.
			if ((Boolean)((DSParagraph)result.getParent()).getTemplate().getPropertyByName("Spacing_type").getObject())
				align = 0xFFCF;
			else
				align = 0x0020;
		}
		else {
			int n = CCUtil.getIntPropertyByName(result, "VerticalAlignment");
			switch (n) {
				case 0:
					align = 0x0010;
					break;

				case 2:
					align = 0x0020;
					break;
			}
			// Applied after the switch, so a paragraph parent with Spacing_type false overrides
			// any VerticalAlignment value.
			if ((result.getParent() instanceof DSParagraph) && 
					!((Boolean)((DSParagraph)result.getParent()).getTemplate().getPropertyByName("Spacing_type").getObject()))
				align = 0x0020;
		}
		info.setVAlign(align);
	}
	
	/**
	 * 设置前景颜色
	 * 如果是DSField,则前景颜色设置到FontColor
	 * 如果是DSParagraphText,直接取Foreground属性
	 *******/
	private void applyFontColor(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		Color color = null;
		// A field with no Foreground color falls back to black. Result types not handled below
		// leave the color null.
		if (result instanceof DSField){
			color = CCUtil.getColorPropertyByName(result, "Foreground");
			if (color == null)
				color = Color.black;
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "Foreground"))
				info.addChangedByProps(1);
		}
		else if (result instanceof DSParagraphText)
			color = (Color)result.getPropertyByName("Foreground").getObject();
		else if (result instanceof JHyperLinkRslt){
			// A hyperlink uses its foreground color only when it shows no image. The displayImage
			// formula flag is recorded too, because the image's presence decides whether the color
			// applies.
			ImageResource imgRes = result.getImgResourceByPropertyName("displayImage");
			
			if(imgRes == null || imgRes.getImage() == null){
				color = (Color)result.getPropertyByName("foreground").getObject();
				if(isSetProperty && CCUtil.isChangeByFormularProperty(result, "foreground"))
					info.addChangedByProps(1);
			}
			if(isSetProperty && CCUtil.isChangeByFormularProperty(result, "displayImage"))
				info.addChangedByProps(1);
			
		}
			
		info.setFontColor(color);
	}
	
	/**
	 * 设置图案颜色
	 * 如果是DSField,则图案颜色取PatternColor属性
	 * 否则设置为空
	 *******/
	private void applyPatternColor(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		Color color = null;
		// Only fields carry a pattern color; every other result type gets null.
		if (result instanceof DSField){
			color = CCUtil.getColorPropertyByName(result, "PatternColor");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "PatternColor"))
				info.addChangedByProps(2);
		}
		info.setPatternColor(color);
	}
	
	
	/**
	* 设置背景颜色
	* 如果是DSField对象,如果它的Background属性没有设置,则向上一层寻找.
	* 如果是DSCTField对象,首先取DSCTField的Background,如果为空,则取所在网格的填充色,再取上一层容器的Background
	* 如果是DSParagraphText,则从其Background属性获得
	* 如果是没有图片的JHyperLinkRslt,则取background属性; 其他对象设置为蓝色
	******/
	private void applyBackColor(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		if (result instanceof DSField){
			// The field's own formula flag is recorded before any fallback, so a formula-driven
			// Background forces a recompute even when a parent supplies the color.
			Color color = CCUtil.getColorPropertyByName(result, "Background");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "Background"))
				info.addChangedByProps(3);
			if (result instanceof DSCTField){
				if (color == null){
					// For a cross-tab cell with no own color, the grid's fill color is tried next.
					// Code 3 is recorded whenever grid info exists, even if its fill color is
					// null.
					CTGridInfo gi = ((DSCTField)result).getParentGridInfo();
					if (gi != null){
						if (gi.fillColor != null)
							color = gi.fillColor;
						if (isSetProperty)
							info.addChangedByProps(3);
					}
				}
				// The last fallback for a cross-tab cell is the Background of its direct
				// container; it is used only when that is non-null.
				if ((color == null) && (result.getParent() != null)){
					Containable ctl = result.getParent();
					if (ctl instanceof DSContainer){
						Color temp = CCUtil.getColorPropertyByName((DSContainer)ctl, "Background");
						if (isSetProperty && CCUtil.isChangeByFormularProperty((DSContainer)ctl, "Background"))
							info.addChangedByProps(3);
						if (temp != null)
							color = temp;
					}
				}
			}
			else if (color == null){//如果本身没有背景颜色
				// Other fields search up the container chain; color is null on entry here.
				color = findBackgroundColor(info, color, result, 0, isSetProperty);
			}
			info.setBackColor(color);
		}
		else if (result instanceof DSParagraphText)
			info.setBackColor((Color)result.getPropertyByName("Background").getObject());
		else{
			
			if(result instanceof JHyperLinkRslt){
				ImageResource imgRes = result.getImgResourceByPropertyName("displayImage");
				if(isSetProperty && CCUtil.isChangeByFormularProperty(result, "displayImage"))
						info.addChangedByProps(3);
				if(imgRes == null || imgRes.getImage() == null){
					info.setBackColor((Color)result.getPropertyByName("background").getObject());
					if(isSetProperty && CCUtil.isChangeByFormularProperty(result, "background"))
						info.addChangedByProps(3);
					return;
				}
			}
			// Results that are neither fields nor paragraph text, and hyperlinks that show an
			// image, get blue.
			info.setBackColor(Color.blue);
		}
	}
	//向上探寻DSContainer的Background属性
	private static Color findBackgroundColor(CellStyleInfo info, Color color, JRVisiableResult result, int count, boolean isSetProperty){
		// The caller passes 0, so the first parent is visited at count 1. The search continues
		// while count is at most 4, so at most five ancestors are examined.
		count++;
		Containable ctl = result.getParent();
		if (ctl != null && ctl instanceof DSContainer){
			// A section, table row or body with a non-zero BackgroundType stops the search and
			// returns the incoming color, which is null on every path into this method.
			if (((ctl instanceof DSSection) || (ctl instanceof DSTableRow) || (ctl instanceof DSBody)) &&
							(CCUtil.getIntPropertyByName((JRObjectResult)ctl, "BackgroundType") != 0))
				return color;
			color = CCUtil.getColorPropertyByName((DSContainer)ctl, "Background");
			// A sub-report container always records code 3 even without a Background formula, so
			// cells under it are recolored for each result.
			if (isSetProperty && ((ctl instanceof DSSubReport) || CCUtil.isChangeByFormularProperty((JRObjectResult)ctl, "Background")))
				info.addChangedByProps(3);
			if (color == null && count <=4)//最多向上探寻5层
				color = findBackgroundColor(info, color, (DSContainer)ctl, count, isSetProperty);		
		}
		return color;
	}

	
	/**
	 * 设置上下左右边框属性
	 * 如果不是JHyperLinkRslt,则边框属性取BorderColor, BorderWidth及各边的边框类型属性
	 *******/
	private void applyBorders(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		Color c = null;
		if (result instanceof DSField){
			// Only fields have a BorderColor; other results, and fields without one, use black for
			// all four sides.
			c = CCUtil.getColorPropertyByName(result, "BorderColor");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "BorderColor"))
				info.addChangedByProps(4);
		}
		if (c == null)
			c = Color.BLACK;
		Color[] colors = new Color[4];
		if (!(result instanceof JHyperLinkRslt)){
			int n = CCUtil.getIntPropertyByName(result, "BorderWidth");
			double inch = Unit.convertUnitToInch(n);
			// 1440 twips per inch, so a border width of one tenth of an inch gives 144.
			short width = (short)(inch * 1440);
			Color absoluteBorderColor = null;
			boolean hasBorder = false;
			short[] absoluteBorders = null;
			if (result instanceof DSCTField){
				// A cross-tab cell's parent is taken to be the cross tab; its Hasborder flag
				// decides whether sides with no style of their own borrow the grid outline.
				DSCrossTab ct = (DSCrossTab)((DSCTField)result).getParent();
				hasBorder = CCUtil.getBooleanPropertyByName(ct, "Hasborder");
				if (isSetProperty && CCUtil.isChangeByFormularProperty(ct, "Hasborder"))
					info.addChangedByProps(4);
			}
			int[] bts = new int[4];
			for(int i = 0; i < 4; i++)
				bts[i] = CCUtil.getIntPropertyByName(result, BORDERLINENAME[i]);
			short[] borders = new short[4];
			for(int i = 0; i < 4; i++){
				borders[i] = getExcelBorderStyle(width, bts[i]);
				colors[i] = c;
				// A side replaced here uses the cross tab's BorderColor, or black, with the style
				// from computeBorderStyles. Both are computed once and reused for the other sides.
				if ((result instanceof DSCTField) && (borders[i] == 0) && (hasBorder)){
					if (absoluteBorderColor == null){
						DSCrossTab ct = (DSCrossTab)((DSCTField)result).getParent();
						absoluteBorderColor = CCUtil.getColorPropertyByName(ct, "BorderColor");
						if (isSetProperty && CCUtil.isChangeByFormularProperty(ct, "BorderColor"))
							info.addChangedByProps(4);
						if (absoluteBorderColor == null)
							absoluteBorderColor = Color.BLACK;
					}
					if (absoluteBorders == null)
						absoluteBorders = computeBorderStyles((DSCTField)result);
					colors[i] = absoluteBorderColor;
					borders[i] = absoluteBorders[i];
				}
			}

			// Indices 0 to 3 mean top, left, bottom and right, as in computeBorderStyles; the
			// setter takes them as 0, 2, 1, 3.
			info.setBorderStyle(borders[0], borders[2], borders[1], borders[3]);
		}
		else
			for(int i = 0; i < 4; i++)
				colors[i] = c;
		// Colors are set for every result type, including hyperlinks, which get the same color on
		// all four sides.
		info.setBorderColor(colors[0], colors[2], colors[1], colors[3]);
	}

	/**
	 * 设置字体属性
	 * 如果是DSField,则计算FontInfo,如果本次计算的FontInfo不能进行缓存,则标记字体需要重新计算
	 * 如果是DSParagraphText,则计算FontInfo; 其他对象计算Udo的FontInfo
	 *******/
	private void applyFont(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		FontInfo fontInfo = null;
		// The matching getFontInfo overload restores the template's NLS map. Results that are
		// neither fields nor paragraph text use the UDO font path.
		if (result instanceof DSField)
			fontInfo = getFontInfo((DSField)result);
		else if (result instanceof DSParagraphText)
			fontInfo = getFontInfo((DSParagraphText)result);
		else
			fontInfo = getUdoFontInfo(result);
		String fontName = fontInfo.getFontName();
		int fontSize = fontInfo.getFontSize();
		// A FontInfo that reports it cannot be cached records code 5, so the font is recomputed
		// for each result of the template.
		if ((isSetProperty) && (!fontInfo.isCanBeCache())){
			info.addChangedByProps(5);
		}
		// The bold and italic property names depend on the result type. Hyperlinks read the raw
		// Boolean; other results go through CCUtil.
		String boldName = ExcelToolkit.getFontBoldPropertyNamebyObject(result);
		boolean isBold = false;
		if(result instanceof JHyperLinkRslt)
			isBold = ((Boolean)((JHyperLinkRslt)result).getPropertyByName(boldName).getObject()).booleanValue();
		else
			isBold = CCUtil.getBooleanPropertyByName(result, boldName);
		if (isSetProperty && CCUtil.isChangeByFormularProperty(result, boldName))
			info.addChangedByProps(5);
		String italicName = ExcelToolkit.getFontItalicPropertyNamebyObject(result);
		boolean isItalic = false;
		if(result instanceof JHyperLinkRslt)
			isItalic = ((Boolean)((JHyperLinkRslt)result).getPropertyByName(italicName).getObject()).booleanValue();	
		else
			isItalic = CCUtil.getBooleanPropertyByName(result, italicName);
		if (isSetProperty && CCUtil.isChangeByFormularProperty(result, italicName))
			info.addChangedByProps(5);
		// getExcelFontInfo takes the font name and flags and supplies the family and final bold
		// and italic. The size is stored in points.
		ExcelFontInfo efi = getExcelFontInfo(fontName, isBold, isItalic);
		info.setFontFamily(efi.getFontFamily());
		info.setFontSize(toPoints(fontSize));
		info.setIsBold(efi.isBold());
		info.setIsItalic(efi.isItalic());
	}
	
	/**
	 * 设置填充样式
	 * 如果是DSField,则使用PatternStyle属性填充
	 * 否则使用默认填充模式
	 *******/
	private void applyFillStyle(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Non-field results, and pattern values other than 1 to 5, use fill pattern 1.
		int pattern = 1;
		if (result instanceof DSField){
			int style = CCUtil.getIntPropertyByName(result, "PatternStyle");
			pattern = toExcelFillPattern(style);
		}
		info.setFillStyle(pattern);
	}
		
	/**
	 * 设置删除线属性
	 * 如果不是JHyperLinkRslt,则取StrikeOut属性
	 *******/
	private void applyStrikeout(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Hyperlinks leave strikeout unset; createCellStyle then skips setting it on the font.
		if (!(result instanceof JHyperLinkRslt)){
			boolean strickOut = CCUtil.getBooleanPropertyByName(result, "StrikeOut");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "StrikeOut"))
				info.addChangedByProps(6);
			info.setStrickout(strickOut);
		}
	}	
		
	/**
	 * 设置下划线属性
	 * 如果不是JHyperLinkRslt,则取Underline属性
	 * 否则取EnableHyperlinkOnExcel属性
	 *******/
	private void applyUnderline(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Non-hyperlinks underline from their Underline property. Hyperlinks underline only when
		// EnableHyperlinkOnExcel is true. False resets the underline instead of storing false.
		if (!(result instanceof JHyperLinkRslt)){
			boolean underLine = CCUtil.getBooleanPropertyByName(result, "Underline");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "Underline"))
				info.addChangedByProps(7);
			if (underLine)
				info.setUnderline((byte) 1);
			else
				info.resetUnderline();
		}
		else{
			boolean enableOnExcel = CCUtil.getBooleanPropertyByName(result, "EnableHyperlinkOnExcel");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "EnableHyperlinkOnExcel"))
				info.addChangedByProps(7);
			if (enableOnExcel)
				info.setUnderline((byte) 1);
			else
				info.resetUnderline();
		}
	}	

	/**
	 * 设置阴影属性
	 * 如果不是JHyperLinkRslt,则取Shadow属性
	 *******/
	private void applyShadow(CellStyleInfo info, JRVisiableResult result, boolean isSetProperty){
		// Like strikeout, hyperlinks leave shadow unset so the font's default stays in effect.
		if (!(result instanceof JHyperLinkRslt)){
			boolean shadow = CCUtil.getBooleanPropertyByName(result, "Shadow");
			if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "Shadow"))
				info.addChangedByProps(8);
			info.setShadow(shadow);
		}
	}	
	/**
	 * 将报表的填充样式转换成Excel的填充样式
	 */
	private int toExcelFillPattern(int pattern){
		// Report patterns 1 to 5 map to 2, 5, 6, 15 and 8; any other value keeps 1.
		int excelPattern = 1;
		switch (pattern) {
			case 1:
				excelPattern = 2;
				break;

			case 2:
				excelPattern = 5;
				break;

			case 3:
				excelPattern = 6;
				break;

			case 4:
				excelPattern = 15;
				break;

			case 5:
				excelPattern = 8;
				break;
		}
		return excelPattern;
	}

	//交叉表单元格只在所在网格的最外侧画边框, 与其他单元格相邻的一侧不画
	private static short[] computeBorderStyles(DSCTField field){
		// Sides are 0 top, 1 left, 2 bottom, 3 right, all drawn by default. A grid with zero or
		// one child keeps all four.
		short[] borders = new short[4];
		borders[0] = 1;
		borders[1] = 1;
		borders[2] = 1;
		borders[3] = 1;
		List children = field.getParentGridInfo().getChildren();
		int n = children.size();
		if (n <= 1)
			return borders;
		int x = field.getX();
		int y = field.getY();
		int x1 = field.getX() + field.getWidth();
		int y1 = field.getY() + field.getHeight();

		// A side is dropped when any other child extends beyond it, not only an adjacent one. For
		// two cells at x 0 and x 10, each 10 wide and equal in height, the left cell loses its
		// right side and the right cell its left side.
		for(int i = 0; i < n; i++){
			DSCTField child = (DSCTField)children.get(i);
			if (child == field)
				continue;
			if (child.getY() < y)
				borders[0] = 0;
			if (child.getX() < x)
				borders[1] = 0;
			if ((child.getY() + child.getHeight()) > y1)
				borders[2] = 0;
			if (child.getX() + child.getWidth() > x1)
				borders[3] = 0;
		}
		return borders;
	}

	/**
	 * 设置是否换行
	 * addChangedByProps为0时取WordWrap属性, 为1时不换行, 为2时换行
	 *******/
	private void applyWordWrap(CellStyleInfo info, JRVisiableResult result, int addChangedByProps, boolean isSetProperty){
		// The parameter shadows the field of the same name; callers pass the field's value.
		boolean isWordWrap = false;
		// Only mode 0 reads the property and can record code 9. Modes 1 and 2 fix the wrap for
		// every result, and any other mode leaves wrap off.
		if (addChangedByProps == 0){
			if (!(result instanceof JHyperLinkRslt)){
				isWordWrap = CCUtil.getBooleanPropertyByName(result, "WordWrap");
				if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "WordWrap"))
					info.addChangedByProps(9);
			}
			else{
				isWordWrap = CCUtil.getBooleanPropertyByName(result, "wordWrap");
				if (isSetProperty && CCUtil.isChangeByFormularProperty(result, "wordWrap"))
					info.addChangedByProps(9);
			}
		}
		else if (addChangedByProps == 1){
			isWordWrap = false;
		}
		else if (addChangedByProps == 2){ 
			isWordWrap = true;
		}
		// A false value resets wrap instead of storing false, so createCellStyle leaves the
		// style's default unchanged.
		if(isWordWrap)
			info.setWordWrap(isWordWrap);
		else
		    info.resetWordWrap();
	}

	/**
	 * Replaces both tables with new instances after the parent re-initializes, so entries from
	 * earlier runs are not reused.
	 */
	public void reInitial(){
		super.reInitial();
		nlsMaps = new Hashtable();
		cellStyleInfos = new Hashtable();
	}
	
	/**
	 * Empties the existing tables in place after the parent clears its own state.
	 */
	public void clear(){
		super.clear();
		nlsMaps.clear();
		cellStyleInfos.clear();
	}
	
}
