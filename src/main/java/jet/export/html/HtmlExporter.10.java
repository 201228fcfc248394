package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.FontInfo;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.URLEncoder;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.MessageDigestMaker;

public class HtmlExporter extends AbstractExporter{
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
	
	/** 已保存的图片文件路径列表 */
	protected List _rstFileList = new ArrayList();
	
	/** 样式名到样式表的映射 */
	protected Map _idToStyleTable = new HashMap();

	/** 图象映射表 */
	protected Map _imgPool = new HashMap();
	
	/** 导出参数 */
	protected HtmlParameter _params;
	
	/**屏幕分辨率*/
	protected int _resolution = -1;
	
	/** 当前处理的页码 */
	protected int _currentProcessPageCount = 0;
	
	protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
	
	private int pageIndex = 0;
	
	protected CommEnumeration _ce;

	HashMap DEFAULT_SHADOW_WIDTH = new HashMap();
	
	ImageEngine imageEngine;

	HtmlExportCache exportCache;
	
	private long convertUnitToPixel=0;

	   
	protected int comPageCount=0;// 用于获取真实页码；
	
	HashMap createUserLink = new HashMap();
	
	int drawLastButton = 0;
	

	/**
	 * 为元素输出页内或外部超链接的起始标签
	 * @return 是否输出了链接
	 */
	protected boolean createUserLink(JRVisiableResult vr)
	    throws JRStopEngineException, IOException {

		// Hyperlinks are on unless the EnableHyperlinkOnHTML property exists and is false.
		boolean acUser = true;
		if(vr.getPropertyByName("EnableHyperlinkOnHTML")!=null)
			acUser = ((Boolean)vr.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		
		boolean link = false;
		if(acUser){
			int pageIndex = -1;
			if(_ce!=null){
				// A value other than -1 is a page target inside the report; comPageCount shifts it
				// to the real page number used in anchors.
				pageIndex = getBgColor(_ce.getCurrentCommunicator(), vr);
			}
			if (pageIndex != -1) {
				
				// A single-file export links to an anchor in the same document; a multi-file
				// export links to the page's own target.
				if (! _params.IsExportToMultiFiles()){
					write("<a href=\"#" + getAnchorNameOfPage(pageIndex + comPageCount) + "\"");
				}
				else
					write("<a href=\"" + getAnchor(pageIndex + comPageCount) + "\"");
				
				link = true;
			}
			else if (vr.getLinkComm() == -1){
			    String link_url = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(vr.getLinkCondition());
			    if(link_url!=null){
			    	try {
						// If encoding fails, the listeners are told and the unencoded URL is still
						// written.
						link_url = URLEncoder.encode(link_url, URLEncoder.getSystemURLEncoding());
					}catch(UnsupportedEncodingException e) {
						if(listeners != null){
							for(int i=0; i<listeners.length; i++){
								listeners[i].noteError(Thread.currentThread(), e,  1,"");
							}
						}
					}
			    	
			    	write("<a href=\"" + link_url+ "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(vr, "LinkURLTargetFrame")] +"\"");
			    	link = true;
			    }	
			}
			// The opening tag stays open until the extra attributes are added, then ">" closes it.
			// When true is returned, the caller must write the matching "</a>".
			if (link) {
				exportElement(vr);
				write(">") ;
			} 
		}
		return link;
	}

	/**
	 * 输出链接标签的附加属性
	 * @param vr
	 */
	private void exportElement(JRVisiableResult vr) throws IOException
	{
		write(exportExpandableTableElements(vr));	
	}
	
	
	
	
	/** 获取链接标签的 hreflang、title、accesskey、tabindex 属性字符串。*/
	private String exportExpandableTableElements(JRVisiableResult jrResult)
	{
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "HrefLang"));		
		// Fields, areas and pictures take their title, access key and tab index from the
		// External-prefixed properties.
		if(jrResult instanceof DSField ||
			jrResult instanceof DSArea ||	
			jrResult instanceof DSPicture)	{
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "ExternalTitle"));
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "ExternalAccessKey"));
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "ExternalTabIndex"));
		}
		else{
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "Title"));
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "Accesskey"));
			buffer.append(getHtmlAttribute((JRVisiableResult) jrResult, "TabIndex"));
		}		
		return buffer.toString();
	}
	
	/*
	 * 计算 缩放后 大小的
	 * 
	 * 
	 * @param ot 缩放方式：0 使用图像大小，1 按比例自动选择 2 或 3，2 按宽度等比缩放，3 按高度等比缩放，4 保持当前大小，5 使用图像大小
	 * @param rate 允许的最大缩放比率, 0 为不限制 
	 */
	public Dimension getScalingSize(int currentWidth, int currentHeight,  int gwidth, int gheight,int ot, float rate){
		
		// A zero current side is returned unchanged before any ratio is taken from the current
		// size.
		if(currentWidth==0 || currentHeight==0){
			return new Dimension(currentWidth,currentHeight); 
		}
		if (  ot== 5  ) 
			return new Dimension(gwidth,gheight);
		if (  ot== 4   ) 
			return new Dimension(currentWidth,currentHeight);	
		float wr = (float) gwidth / (float)gheight; 
		
		// Automatic mode compares aspect ratios: if the image is at least as wide relative to its
		// height as the current box, it scales by width (2), otherwise by height (3).
		if( ot==1 ){ 
			if( wr >= (float)currentWidth/(float)currentHeight){
				ot = 2; }
			else
				ot = 3;
		}
		  
		
		switch ( ot){
			case 0: //	使用图像大小
			    currentWidth = gwidth;
			    currentHeight = gheight;
			    break;
			case  2: // 按宽度等比缩放
			    // Example: current 200x100 and image 400x100 give wr 4, so mode 1 picks 2, r2 is
			    // 0.5 and the height is 400/4*0.5 = 50, giving 200x50. With rate 0.25, r2 is
			    // clamped and the result is 100x25.
			    float r2 = ((float)currentWidth/(float)gwidth);       
			    if ( (rate > 0) && ( r2 > rate ) ) {
			    	r2 = rate;
			    	currentWidth = (int) (gwidth * r2);
			    }
			    currentHeight = (int) (gwidth / wr * r2 );
			    break;
			case  3 :  // 按高度等比缩放
			   float r1 =  ((float)currentHeight/(float)gheight);
			   if ( (rate > 0 ) && ( r1 > rate ) ) {
			   	r1 = rate;
			   	currentHeight = (int) (gheight * r1);
			   }
			   currentWidth = (int) (gheight  *  wr  * r1);
			   break;
		  default:
			  currentWidth = gwidth;
			  currentHeight = gheight;
		  	break;
		}
		
		return new Dimension(currentWidth,currentHeight);
	}

 /** 
 * 计算 缩放后 大小的 单位 为像素 
 * @param d	图像的像素大小
 * @param ot	缩放方式
 * @param rate	允许的最大缩放比率
 * @param gwidth	当前宽度
 * @param gheight	当前高度
 * @param dpi	分辨率系数
 * @return	
 */ 
 
 public Dimension getScaledSize(Dimension d,int ot,float rate,int gwidth,int gheight, float dpi){

	 // d is scaled in place, so the caller's Dimension keeps the DPI-adjusted size after the call.
	 // Example: dpi 2 turns 100x50 into 200x100, and the conversion then uses 192 instead of 96.
	 if( dpi != 1 && dpi > 0){ //将不为 系数 1 的 一并处理；
		d.width = (int)(d.width*dpi);
		d.height = (int)(d.height * dpi);		// 先根据 DPI 修改宽高；
	} 
	int lod = (int)(96*dpi);	// 为 dpi 放大了的  分辨率；
	
 	int convertPixelToUnit = Unit.convertPixelToUnit(d.width,lod);
 	int convertPixelToUnit2 = Unit.convertPixelToUnit(d.height,lod);
	// The current box goes in as the current size and the image's unit size as the target, so the
	// result is in the same units as gwidth and gheight.
	return  getScalingSize(gwidth,gheight,convertPixelToUnit, convertPixelToUnit2, ot, rate);  
	
 }

	
	/**
	 * 将渲染对象输出为图片，字段有超链接时包在链接标签中
	 * @param rc
	 * @param result
	 * @param x
	 * @param y
	 * @exception IOException
	 */
	private void exportFieldLink(Render rc,JRVisiableResult result,int x, int y)
	    throws IOException, JRStopEngineException, OutOfSpaceException {

		ImageInfo ii  = imageEngine.getImage(true, true,rc);
		
		Image img = ii.getImage();
		// Type -100 is replaced by 3 before it reaches exportMapArea.
		if(ii.getType() == -100)
			ii.setType( 3);
		boolean link = false;
		if(result instanceof DSField) {
			link = exportFieldLink((DSField)result);
		}

		String alt = "";
		String extra = getObjectAttributes(result);

		if(rc instanceof RenderRank){
			String alt1 = rc.getAlt();
			if(alt1!=null && ! alt1.equalsIgnoreCase(""))
				extra += " alt=\""+escapeAttribute(alt1)+"\"";
			String title = ((RenderRank)rc).getImageRankTitle();
			if(title!=null && ! title.equalsIgnoreCase(""))
				extra += " title=\""+escapeAttribute(title)+"\"";
		}else {
			extra += getHtmlAttribute((JRVisiableResult) result, "Alt");
		}

		if (_params.isSect508Html())
			extra += getHtmlAttribute((JRVisiableResult) result, "LongDesc");

		String style = alt + nullToEmpty(CCUtil.getStringPropertyByName( result, "ExternalStyle" ));

		if(	rc instanceof RenderImageButton || rc instanceof RenderRank || rc instanceof RenderImage) {
	         // Positions are converted to pixels and shifted left and up by the parent's border
	         // width, so the image lines up inside that border.
	         int x1 = x + (int)(convertUnitToPixel(rc.getX())) - getLeftBorderWidth(rc.getParent());
	         int y1 = y + (int)(convertUnitToPixel(rc.getY())) - getTopBorderWidth(rc.getParent());
	         int width =convertUnitToPixel(rc.getWidth());
	         int height =convertUnitToPixel(rc.getHeight());
	         
	         
			 write("\n");
	         // An image with a zero or unknown size gets an unpositioned wrapper, and
	         // exportMapArea writes a tag with the "nullimagename" source.
	         if(img != null && img.getWidth(null)>0 && img.getHeight(null)>0) {
	         	write("<div style=\"position:absolute;overflow:hidden;top:" + y1 + 
	         			"px;left:" + x1 + "px;width:" + width + "px;height:" + 
	         		     height + "px;z-index:2;\">");
				 write("\n");
				 exportMapArea(img,
	                 	convertUnitToPixel(ii.getX()),
	                 	convertUnitToPixel(ii.getY()),
						convertUnitToPixel(ii.getWidth()),
						convertUnitToPixel(ii.getHeight()),
	                 	ii.getType(),
	                 	null,
	                 	style,
	                 	null,
	                 	extra);
	            write("\n</div>");
	         } else {
	         		write("<div>");
	                exportMapArea(null,
	                	convertUnitToPixel(ii.getX()),
	                	convertUnitToPixel(ii.getY()),
	                	convertUnitToPixel(ii.getWidth()),
	                	convertUnitToPixel(ii.getHeight()),
	                	ii.getType(),
	                	null,
	                	style,
	                	null,
	                	extra);
	              write("\n</div>");
	         }
	    } else {
			Rectangle rec = rc.getBounds();
	        exportMapArea(img, convertUnitToPixel((int)rec.getX() + x-getLeftBorderWidth(rc.getParent())),
					convertUnitToPixel((int)rec.getY() + y-getTopBorderWidth(rc.getParent())),
					ii.getWidth(),
					ii.getHeight(),
				ii.getType(),
				null,
				style,
				null,
				extra);
		}
		// Closed only when exportFieldLink(DSField) reported an opened link, so the anchor
		// encloses the img.
		if(link) {
			write("</a>");
		}
	}
	
		
	/**
	 * 保存图片文件并输出 img 标签
	 * @param img
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param ext 图片类型
	 * @param alt 图片键值，为 null 时由图片内容生成
	 * @param style 附加样式
	 * @param target 内联 CSS，仅在输出内联 CSS 时写出
	 * @param extra 附加标签属性
	 * @exception IOException
	 * @exception OutOfSpaceException
	 */
	private void exportMapArea(Image img, int x, int y, int width, int height, int ext, String alt, String style, String target, String extra)
	    throws IOException, OutOfSpaceException {

		String key;
		if( img!=null ) {
			try {
				// The same image content yields the same key, so each key is saved once and later
				// tags reuse the stored filename.
				if(alt == null) {
					key = imgKeyMaker.generateString(img);
				} else {
					key = alt;
				}
			} catch(JRInterruptedException jrie) {
				if(JRLog.isError(2)) {
					JRLog.error(2,"html JRInterruptedException", jrie);
				}
				// An interruption is logged and rethrown so the export stops. Any other key
				// failure is reported to the listeners, and no img tag is written.
				throw jrie;
			} catch (Exception e) {
				if(JRLog.isTrace(2)){
					JRLog.error(2, 2400105, img);
				}
				if(listeners != null){
					for(int i=0; i<listeners.length; i++){
						listeners[i].noteError(Thread.currentThread(), e,  1,"");
					}
				}
				return;
			}
			if(key != null && !_imgPool.containsKey( key)){
				String path = HtmlUtil.saveImageFile(getFilenameHead(_currentProcessPageCount)+"_" + key, img, ext);
				if (path!=null){	//返回 null 表示保存失败，不处理 
					_rstFileList.add(path);
					_imgPool.put(key, HtmlUtil.getFilename(path));
				}
			}
		} else 
			key = null;
					
		write("<img ");
	
		if(img != null) {	  
			write("border=\"0\" style=\"position:absolute;" +
						"top:" + y + "px;" + "left:" + x + "px;");
			
			if (style != null) {
				write(style);						
			}

			if(target != null && _params.isWriteCSSInline()){
				write(target);
			}
			
			write("\" ");
			
			// Width and height attributes are written only when an image exists.
			write("width=\"" + width  + "px\" height=\"" + height + "px\" ");
		} else {
			write("border=\"0\" style=\"position:absolute;" +
						"top:" + y + "px;" + "left:" + x + "px;");
			if (style != null) {
				write(style);
			}

			if(target != null && _params.isWriteCSSInline()){
				write(target);
			}
			
			write("\" ");
		} 
		
		String filename;
		if(null==key){
			filename = "nullimagename";
		}else{
			filename = (String)_imgPool.get(key);
		}
		
		write(" src=\"");
		// HTML mail refers to the image by content-id instead of a file path.
		if(_params.isForHtmlMail() ){
			write("cid:" + filename + ".mail@mailer.example\"");
		} else {
			String uri = _params.getURI();
			// A non-empty URI is put in front of the filename.
			if(uri != null && uri.length() != 0)
				write(uri);
			write(filename + "\" ");
		}
		
		if(extra != null) {
			write(extra);
		}
		
		write(" />");
	}
	
	private String exportMapAreaLabel(Image img) {
		// Keys are cached per Image instance, so a repeated object skips digest generation. A null
		// image returns null.
		String key = (String)DEFAULT_SHADOW_WIDTH.get(img);
		if (key != null)
			return key;
		if( img==null )
			return null;
		key = imgKeyMaker.generateString(img);
		DEFAULT_SHADOW_WIDTH.put(img, key);
		return key;
	}
	
	
	/*
	///  输出网格线
	*/
	private void exportNewTableCell(String name,String divname,String aid,String last,ExpLine line)
	    throws IOException {

		int startx=line.getStartX();
	    int starty=line.getStartY();
	    int endx=line.getEndX();
	    int endy=line.getEndY();
	    // Only horizontal or vertical lines are drawn; a diagonal line writes nothing.
	    if(startx!=endx && starty!=endy)
	    	return ;
	    ExpLineStyle style=line.getLineStyle();
	    //如果宽度是零或者线条类型是none的情况则不输出
	    if(style==null||style.getLineWidth()<=0||style.getLineStyle().equalsIgnoreCase("none"))
	    	return ;
	    StringBuffer buffer = new StringBuffer();
	    // The CSS class for a name is emitted once. Later lines with that name reuse the stored
	    // declaration text for inline CSS.
	    if(!_idToStyleTable.containsKey(name)){
	    	appendCss("\t."+name+"{");
	    	if(aid!=null)
	    		appendCss(aid);
	    	if(startx==endx){
	    		buffer.append(" border-left:");
	    	}else if(starty==endy){
	    		buffer.append(" border-top:");
	    	}
	    	buffer.append(fillColor(style));
	    	getAccesskeys(buffer);
	    	appendCss("}\n");
	    	_idToStyleTable.put(name,buffer.toString());
	    }else{
	    	buffer.append((String)_idToStyleTable.get(name));
	    }
	    write("<div"+last+" class=\""+name+"\" style=\"position:absolute;"+"overflow:hidden;z-index:"+
	    		drawLastButton +";left:"+line.getStartX()+"px; top:"+line.getStartY()+"px;");
	    if(divname!=null)
	    	write(divname);
	    if(_params.isWriteCSSInline())
	    	writeBuffer(buffer);
	    // Example: a vertical line from (10,20) to (10,70) with width 2 becomes a div 2px wide and
	    // 50px high.
	    if(startx==endx){
	    	write(" width:"+style.getLineWidth()+"px; height:"+(line.getEndY()-line.getStartY())+"px;\">");
		}
	    else if(starty==endy){
	    	write(" width:"+(line.getEndX()-line.getStartX())+"px; height:"+style.getLineWidth()+"px;\">");
	    }
	    endDiv();
		return;
	}
	
	private void exportNewTableWith_2008horizontal()
		throws IOException 
{ 
	endDiv();
	}
	/*==================================*/
	HashMap elementAt = new HashMap();
	/**
	 * 获取字体外观属性
	 * @param result 数据结构
	 */
	protected String[] getTextStyle(JRVisiableResult result) {
		StringBuffer buffer = new StringBuffer();
		StringBuffer ex_buffer = new StringBuffer();
		DSTemplatible templet = result.getTemplate();
		// One cached pair is kept per template. It is stored only when no font, color or
		// decoration property is driven by a formula.
		Object obj = elementAt.get(templet);
		if(obj!=null)
			return (String[])obj;
		
		boolean cache = true;
		int style = Font.PLAIN;
		
		String propertyName = "FontFace";
		FontInfo info = exportCache.getFontInfo(result);
		String fontName = info.getFontName();
		boolean couchDepand = CCUtil.isChangeByFormularProperty(result, propertyName);
		
		propertyName = "Bold";
		if(hasBooleanProperty(result, propertyName))
			style |= Font.BOLD;
		
		couchDepand = ((couchDepand) || (CCUtil.isChangeByFormularProperty(result, propertyName)) );
		
		
		propertyName = "Italic";
		if(hasBooleanProperty(result, propertyName))
			style |= Font.ITALIC;
		
		couchDepand = ((couchDepand) || (CCUtil.isChangeByFormularProperty(result, propertyName)) );
		
		int fontSize = 0;
		propertyName = "FontSize";
		fontSize = info.getFontSize();
		String temp = HtmlUtil.getFontName(fontName, style, fontSize);
		String font = "font-family:"+temp+";";
		if(couchDepand){
			ex_buffer.append(font);
		cache = false;
		}else{
			buffer.append(font);
		}
		
		propertyName = "Foreground";
		String color = HtmlUtil.getColorString(getColorProperty(result, propertyName));
		if(color!=null){
			if (fill(result,buffer,ex_buffer, "color:#"+color+";",propertyName))
				cache = false;
		}
		 
		if (exportRender(result,buffer,ex_buffer))
			cache = false;
				
		
		// 按字体实际支持的样式输出粗体和斜体
		style = FontSets.getTrueFontStyleForUser(fontName,style);
		exportPage(ex_buffer,buffer,style,couchDepand);
		
		buffer.append("font-size:"+fileUpdated(fontSize));
		
		// Index 0 holds the declarations shared by the template. Index 1 holds the formula-driven
		// ones, which can differ per result.
		String[] retString = new String[2];
		retString[0] = buffer.toString();
		retString[1] = ex_buffer.toString();
		if(cache){
			elementAt.put(templet, retString);
		}
		return retString;
	}
	
	private void exportPage(StringBuffer ex_buffer, StringBuffer buffer,
			int style, boolean couchDepand) {
		if((style&Font.BOLD)==Font.BOLD){
			if (couchDepand)
				ex_buffer.append("font-weight:bold;");
			else	
				buffer.append("font-weight:bold;");
		}
		if((style&Font.ITALIC)==Font.ITALIC){
			if (couchDepand)
				ex_buffer.append("font-style:italic;");
			else
				buffer.append("font-style:italic;");
		}
		
	}
	//处理删除线和下划线，依赖公式的样式放入 ex_buffer，否则放入 buffer
	private boolean exportRender(JRVisiableResult result, StringBuffer buffer,
		StringBuffer ex_buffer) {
		
		boolean couchDepend = false;
		String propertyName = "StrikeOut";
		String propertyName1 = "Underline";
		
		if ( CCUtil.isChangeByFormularProperty(result,propertyName)
				|| CCUtil.isChangeByFormularProperty(result,propertyName1))
		{
			couchDepend = true;
		}
		
		boolean strikeout = hasBooleanProperty(result, propertyName);
		boolean underline = hasBooleanProperty(result, propertyName1);
		
		// Example: both set gives "text-decoration:line-through underline;". Underline alone gives
		// a leading space, which CSS ignores.
		String text = "";
		if(strikeout)
			text += "line-through";
		if(underline)
			text += " underline";
		if(!text.equals("")){
			text = "text-decoration:"+text+";";
			if (couchDepend)
				ex_buffer.append(text);
			else 
				buffer.append(text);
		}
		return couchDepend;
	}
	
	/**
	* 按当前分辨率将单位值转换为像素
	* @param param 单位值
	* @return 像素值
	*/
	private int exportReport(int param) {
		return Unit.convertUnitToPixel(param,_resolution);
	}
	
	String fileUpdated(int fontSize) {
		// Absolute sizes are converted to pixels at the current resolution.
		if(_params.isAbsoluteFontSize()){
			return exportReport(fontSize)+"px;";
		}else{
			// Relative sizes assume a 12pt base: a size of 1/6 inch is 12pt and becomes "1.0em;".
			// Browser types 0, 1 and 2 give the same result; any other type falls back to "12pt;".
			double size = Unit.convertUnitToInch(fontSize)*72;
			switch(_params.getBrowserType()){
				case 0:
				case 2:
					return size/12+"em;";
				case 1:
					return size/12+"em;";
				default:
					return "12pt;";
			}
				
		}
	}
		
	/**
	 * 判断该子报表是否是不可见的， 如果当前子报表不可见，则不进行任何处理
	 *
	 * @param subRpt
	 * @return boolean
	 */
	protected boolean isInvisibleSubReport(DSSubReport subRpt){	
		return CCUtil.getBooleanPropertyByName(subRpt,"Invisible");
	}
	
	private boolean fill(JRVisiableResult result, StringBuffer buffer,StringBuffer ex_buffer,
			String bufferStr,String propertyName ) {
		if ((CCUtil.isChangeByFormularProperty(result, propertyName))) {
			ex_buffer.append(bufferStr);
			return true;
		} else {
			buffer.append(bufferStr);
			return false;
		}
	}
	StringBuffer fillColor(ExpLineStyle style) {
		StringBuffer result = new StringBuffer();
		// The first entry of ExpLineStyle.borderStyle returns null instead of a border
		// declaration.
		if(style.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
			return null;
		result.append(style.getLineWidth()+"px "+
				style.getLineStyle());
		String color = HtmlUtil.getColorString(style.getColor());
		if(color!= null)
			result.append(" #"+color+";");
		else
			result.append(";");
		return result;
	}
    
    
	String getHtmlAttribute(JRObjectResult obj, String attrName) {
		String r = "";
		String value = "";
		String attrNameTemp = attrName;
		
		// Tab indexes are numeric and are written only when greater than zero. Every other
		// attribute comes from its string property.
		if(!attrName.equals("ExternalTabIndex") && !attrName.equals("TabIndex")){
			value = CCUtil.getStringPropertyByName( obj, attrName );
		}else{
			int tabIndex = CCUtil.getIntPropertyByName( obj, attrName);
			if(tabIndex>0)
				value += tabIndex;
		}
		
		// For scope, "none" drops the attribute and "column" becomes the HTML value "col".
		if (attrName.equalsIgnoreCase( "scope")){  //TH的scope用html标签属性时（而不是样式属性）值是"col" "row"
			if (value != null){
				if (value.equalsIgnoreCase("none"))
					value="";
				else if (value.equalsIgnoreCase("column"))
					value="col";
			}
		}
		
		if(value != null && !value.equals("")) {
			if(attrName.equalsIgnoreCase("ExternalID")){
				attrNameTemp= "id";
			}else if (attrName.equalsIgnoreCase("rtitle")){
				attrNameTemp= "title";	
			}else if (attrName.equalsIgnoreCase("ExternalTabIndex")){
				attrNameTemp= "tabindex";
			}else if (attrName.equalsIgnoreCase("ExternalDir")){
				attrNameTemp= "dir";		
			}else if (attrName.equalsIgnoreCase("ExternalAccessKey")){
				attrNameTemp= "accesskey";
			}else if (attrName.equalsIgnoreCase("ExternalTitle")){
				attrNameTemp= "title";
			}
		
			// Mapped names are lowercased, so "HrefLang" is written as "hreflang". An empty or
			// null value writes no attribute.
			attrNameTemp= attrNameTemp.toLowerCase();
			r += " " + attrNameTemp + "=\"" + escapeAttribute(value) + "\"";
		}
		return r;
	}
	
	/**
	 * 
	 * @param param
	 * @return param== null ? "" : param
	 */
	String nullToEmpty(String param){
		return (param != null) ? param : "";
	}

	/**
	 * s must not be null. The five characters that could end or break a quoted attribute value are
	 * replaced by entities.
	 */
	private static String escapeAttribute(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
