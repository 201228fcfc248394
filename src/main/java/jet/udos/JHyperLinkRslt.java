/*
 * Renders a hyperlink report element as HTML and lays out its display text as positioned lines.
 * toHTML takes one of two paths: an image with a rectangular image map when an image is set and
 * "original" is true, or an anchor wrapping absolutely positioned spans when no image is set. Link
 * URLs pass through encodeParams, which percent-encodes every byte of each jrs.param$ name and
 * value. Display text is resolved through a catalog NLS prefix and manager (set by the two setters
 * or obtained from the communicator), split by getLines, placed by convertPixelToUnit and emitted
 * by buildHyperlinkSpans. fontMappings, lineBreakPos and cachedFont are per-instance state that
 * these methods fill in as they run.
 */
package jet.udos;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderUtil;
import jet.naming.PropertyNameConstant;
import jet.udo.HtmlGeneratable;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;

/**
 *  JHyperLinkRslt is the result of JHyperLink,you can send the value of you
 * encoding to a URL,also you can send to other's parameter
 *
 */
public class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable {

	/**
	 * CSS class written into the anchor's class attribute by toHTML when non-empty; set through
	 * setClass.
	 */
	String className;

	@Override
	public Rectangle[] getHyperLinkAreas(){
		// The origin is reset to 0,0 while width and height are kept, so the one clickable area
		// covers the whole element relative to itself.
		Rectangle rect =  this.getBounds();
		rect.x = 0;
		rect.y = 0;
		return new Rectangle[]{rect};
	}
	
	public String[] getAccesskeys() {
		// A missing key yields a one-element array holding "" instead of an empty array, so both
		// branches return length 1.
		Object obj = getPropertyByName("ExternalAccessKey").getObject();
		if (obj != null)
			return new String[]{(String) obj};
		else
			return new String[] {""};
	}

	public String[] getHreflangs() {
		Object obj = getPropertyByName("HrefLang").getObject();
		if (obj != null)
			return new String[]{(String) obj};
		else
			return new String[] {""};
	}

	@Override
	public String[] getHyperLinks() {
		// Unlike getOriginHyperLinks, which returns the URL property as stored, this returns it
		// after encodeParams has encoded its jrs.param$ pairs.
		String s = encodeParams((String) getPropertyByName("URL").getObject());
		return new String[]{s};
	}
        
        public String[] getOriginHyperLinks(){
                String s = (String) getPropertyByName("URL").getObject();
		return new String[]{s};    
        }

	public void setClass(String className) {
		this.className = className;
	}

	private String toFileUrl(String s) {
		String sv = "file://";

		if (!s.regionMatches(true, 0, sv, 0, sv.length())) {
				s = sv.concat(s);
		}

		return s;
	}

	/**
	 * A trailing "&" is appended so the last pair also ends in "&" for the regex; the value part
	 * stops at the first "&" not preceded by a backslash. Each match is replaced by encodeParam
	 * and the text between matches is copied unchanged. Example with UTF-8: "a.jsp?jrs.param$p=x
	 * y" becomes "a.jsp?jrs.param$p=x y&", the match "jrs.param$p=x y&" becomes
	 * "jrs.param$%70=%78%20%79&", and deleting the final character gives
	 * "a.jsp?jrs.param$%70=%78%20%79".
	 */
	String encodeParams(String src) {
		String regex = "jrs\\.param\\$.*?=(.*?)(?<!\\\\)&";
		String s = src + "&";
		Matcher matcher = null;
		Pattern pattern = Pattern.compile(regex);

		matcher = pattern.matcher(s);

		StringBuffer buff = new StringBuffer();
		int index = 0;

		while ((matcher.find())) {
			String sub = matcher.group(0);
			// The unconsumed tail s is searched for the matched text, and everything before it is
			// copied verbatim before s is cut past the match.
			index = s.indexOf(sub);

			buff.append(s.substring(0, index));
			s = s.substring(index + sub.length());
			buff.append(encodeParam(sub));
		}

		buff.append(s);
		// Removes the "&" sentinel added at the start.
		buff.deleteCharAt(buff.length() - 1);

		return buff.toString();
	}

	/**
	 * Expects src to begin with the marker and to contain "=" followed by one final separator
	 * character, which holds for the regex matches passed in by encodeParams. The marker is kept,
	 * the name and value are each run through urlEncode, and the trailing "&" is kept as is.
	 */
	String encodeParam(String src) {
		String parMark = "jrs.param$";
		String s = null;
		int index = src.indexOf(parMark);

		if (index == -1) {
			return src;
		}

		StringBuffer buff = new StringBuffer();

		buff.append(src.substring(0, index + parMark.length()));

		// Cuts from the marker's length rather than from index + length, which is correct only
		// because the marker sits at position 0.
		s = src.substring(parMark.length());

		int i = s.indexOf('=');

		buff.append(urlEncode(s.substring(0, i)));
		buff.append('=');
		i++;
		// The value stops one character short of the end so that the closing "&" is not encoded.
		buff.append(urlEncode(s.substring(i, s.length() - 1)));
		buff.append(s.charAt(s.length() - 1));

		return buff.toString();
	}

	/**
	 * The charset is taken from the jreport.url.encoding system property, then file.encoding, then
	 * UTF-8. Every byte, letters included, becomes "%" plus two lowercase hex digits; for example
	 * "é" in UTF-8 gives "%c3%a9". If the charset is unsupported, getBytes throws before any byte
	 * is written, the error is logged, and "" is returned.
	 */
	String urlEncode(String s) {
		String encoding = "UTF-8";

		String sF = "%";
		String sbs = "";
		String des="";
                
		if (System.getProperty("jreport.url.encoding") != null) {
			encoding = System.getProperty("jreport.url.encoding");
		} else if (System.getProperty("file.encoding") != null) {
			encoding = System.getProperty("file.encoding");
		}
                
                try {
			sbs = s;
                        // percent-encode every byte, so multi-byte chars are kept whole
                        byte[] sou = null;
                  
                        sou = sbs.getBytes(encoding);
                        for (int i = 0; i < sou.length; i++) {
                            // The mask turns the signed byte into 0..255, and a zero is padded
                            // below 0x10 so that every byte gives exactly two digits; for example
                            // byte 0x0a gives "%0a".
                            des = des + sF + ((sou[i]&0xff) < 0x10 ? "0" : "") + Integer.toHexString(sou[i]&0xff);
                        }
                
		} catch (UnsupportedEncodingException e) {
			if(JRLog.isError(JRLog.E)){
		        JRLog.error(JRLog.E,e);
			}
		}

		return des;
	}

	/**
	 * Only ASCII letters, digits and "_" are kept. Characters below 0x100 become "%" plus two hex
	 * digits, 0x100 to 0xfff become "%u0" plus three digits, and 0x1000 to 0xffff become "%u" plus
	 * four digits. For example, space gives "%20" and the euro sign (0x20ac) gives "%u20ac". Since
	 * charAt never exceeds 0xffff, every character falls into one branch. Null returns null.
	 */
	public static String escape(final String s) {
		if (s == null) {
			return s;
		}

		StringBuffer sbuf = new StringBuffer();
		int len = s.length();

		for (int i = 0; i < len; i++) {
			int ch = s.charAt(i);

			if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')
					|| ('0' <= ch && ch <= '9') || ch == '_') {
				sbuf.append((char) ch);
			} else if (ch < 0x10) {
				sbuf.append("%0");
				sbuf.append(Integer.toString(ch, 16));
			} else if (0x10 <= ch && ch < 0x100) {
				sbuf.append('%');
				sbuf.append(Integer.toString(ch, 16));
			} else if (0x100 <= ch && ch < 0x1000) {
				sbuf.append("%u0");
				sbuf.append(Integer.toString(ch, 16));
			} else if (0xfff < ch && ch < 0x10000) {
				sbuf.append("%u");
				sbuf.append(Integer.toString(ch, 16));
			}
		}

		return sbuf.toString();
	}

	@Override
	public String toHTML() {
		final Image img = getImgResourceByPropertyName("displayImage")
				.getImage();
		// This flag decides whether a link is emitted at all: without it, the image branch writes
		// a plain img tag and the text branch writes the spans with no surrounding anchor.
		boolean IEHREF = ((Boolean) getPropertyByName("EnableHyperlinkOnHTML")
				.getObject()).booleanValue();

		int width = Unit.convertUnitToPixel(getWidth());
		int height = Unit.convertUnitToPixel(getHeight());

		if ((img != null)
				&& ((Boolean) getPropertyByName("original").getObject())
						.booleanValue()) {
			String dispImg = (String) getPropertyByName("displayImage")
					.getObject();
			String imgPath = null;
			// The image file is looked for in the directory of the stored image info path; with no
			// separator after position 0, the whole path is used as the directory.
			String infoPath = this.getImgInfo().getImgPath();

			if (infoPath != null) {
				String FS = File.separator;
				int tempIdx = infoPath.lastIndexOf(FS);

				imgPath = tempIdx > 0 ? infoPath.substring(0, tempIdx)
						: infoPath;
			} else {
				imgPath = "";
			}

			String fName = imgPath + File.separator + dispImg;

			String altText = htmlEncode((String) getPropertyByName("Alt").getObject());

			if ((fName != null) && (fName.length() > 0)) {
				StringBuffer buff = new StringBuffer(128);

				if (fName.indexOf("http://") == -1) {
					fName = toFileUrl(fName);
				}

				String s = fName.replace('\\', '/');

				buff.append("<img width=").append(
						Unit.convertUnitToPixel(getWidth())).append(" height=")
						.append(Unit.convertUnitToPixel(getHeight())).append(
								" border=0").append(" src=\"").append(s)
						.append("\"").append(" alt=\"").append(altText)
						.append("\"");

				String urlStr = (String) getPropertyByName("URL").getObject();

				if (IEHREF && (urlStr != null) && (urlStr.length() > 0)) {
					// The map name is the image URL up to its last "."; it carries its own closing
					// quote, so appending it closes both the usemap and the name attributes.
					String map = s.substring(0, s.lastIndexOf(".")) + "_map\"";

					buff.append(" usemap=\"#").append(map).append('>');
					buff.append("\n<map name=\"").append(map).append('>');

					urlStr = htmlEncode(encodeParams(urlStr));
					// The single area spans pixels 0,0 to width-1,height-1, which is the whole
					// image.
					buff
							.append("<area href=\"")
							.append(urlStr)
							.append("\"")
							.append(" alt=\"")
							.append(altText)
							.append("\"")
							.append(" shape=\"rect\"")
							.append(" coords=\"")
							.append(0)
							.append(',')
							.append(0)
							.append(',')
							.append(Unit.convertUnitToPixel(getWidth()) - 1)
							.append(',')
							.append(Unit.convertUnitToPixel(getHeight()) - 1)
							.append('"');
					String areaTarget = (String) getPropertyByName("target").getObject();
					if ((areaTarget != null) && (areaTarget.length() > 0)) {
						// An underscore is put before the target value, so a target of "blank" is
						// written as "_blank".
						buff.append(" target=\"_").append(htmlEncode(areaTarget)).append('"');
					}
					buff.append('>');
					buff.append("</map>");
				} else {
					buff.append('>');
				}

				// When the URL is only whitespace, the text of an href attribute holding only
				// whitespace is replaced with the reload script text.
				if (urlStr != null && urlStr.matches("^\\s*$")) {
					return buff.toString().replaceAll("href\\s*=\\s*\"\\s*\"",
							"javascript:  window.location.reload()");

				}
                                
				return buff.toString();
			}
		} else if (img == null) {
			String target = (String) getPropertyByName("target").getObject();
			String url = (String) getPropertyByName("URL").getObject();
			// With no URL, "#" is used, so the blank check at the end of this branch does not
			// fire.
			String name = url == null ? "#" : url;

			Color color = (Color) getPropertyByName("foreground").getObject();
			StringBuffer buff = new StringBuffer(64);

			String sq;

			if (IEHREF) {
				// quote with single quotes when the link contains a double quote
				sq = (name.indexOf('"') != -1) ? "'" : "\"";

				// Because htmlEncode turns '"' into "&quot;", the quote chosen above only sets the
				// delimiter style.
				name = htmlEncode(encodeParams(name));
				buff.append("<a href=").append(sq).append(name).append(sq);

				if ((className != null) && (className.length() > 0)) {
					buff.append(" class=").append(sq).append(htmlEncode(className)).append(
							sq);
				}

				String accesskey = (String) getPropertyByName(
						"ExternalAccessKey").getObject();

				if ((accesskey != null) && (accesskey.length() > 0)) {
					buff.append(" accesskey=").append(sq).append(htmlEncode(accesskey))
							.append(sq);
				}

				String hreflang = (String) getPropertyByName("HrefLang")
						.getObject();

				if ((hreflang != null) && (hreflang.length() > 0)) {
					buff.append(" hreflang=").append(sq).append(htmlEncode(hreflang))
							.append(sq);
				}

				if ((target != null) && (target.length() > 0)) {
					sq = (target.indexOf('"') != -1) ? "'" : "\"";

					buff.append(" target=").append(sq).append('_').append(
							htmlEncode(target)).append(sq);
				}


// The style attribute is always double-quoted, whatever quote the earlier attributes used.
sq = "\"";
				buff.append(" style="+sq+"position:absolute;cursor:" + "pointer;overflow:visible;width:"+width+"px;height:"+height+"px;");
                                if(color!=null)
                                    buff.append("color:#").append(Integer.toHexString(color.getRGB()).substring(2)).append(";");
				
				String fs=fontStyleCss();
				if (fs != null) {
					buff.append(fs);
				}
				
				String htmlStyle = (String) getPropertyByName("HtmlStyle")
						.getObject();
				if (htmlStyle != null) {
					htmlStyle = htmlStyle.trim();
					htmlStyle = htmlStyle.toLowerCase();
					// text-decoration declarations are removed from the anchor's style, while
					// buildHyperlinkSpans still receives the raw HtmlStyle for its spans and adds
					// an underline only when that style has no text-decoration.
					htmlStyle = htmlStyle.replaceAll("text-decoration:.*?;","");
					buff.append(" ").append(htmlStyle);
				}
                                buff.append(sq);
				buff.append('>');
			}

			buff.append(buildHyperlinkSpans());

			if (IEHREF) {
				buff.append("</a>");
			}
			// A URL of only whitespace leaves an href with only whitespace; that attribute text is
			// deleted.
			if (name.matches("^\\s*$")) {
				return buff.toString().replaceAll("href\\s*=\\s*\"\\s*\"","");
			}
			return buff.toString();
		}

		// Reached when an image exists but "original" is false.
		return null;
	}

	/**
	 * Escapes the five HTML-significant characters, leaves all others unchanged, and returns null
	 * for null.
	 */
	private static String htmlEncode(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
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

	/**
	 * Returns null unless the face name starts with "*". Otherwise the bold and italic bits are
	 * turned into CSS; for example Font.BOLD|Font.ITALIC (3) gives
	 * "font-weight:bold;font-style:italic;".
	 */
	private String fontStyleCss() {
		String fontStyleCss = null;
		String bold = "font-weight:bold;";
		String italics = "font-style:italic;";

		String fontFace = (String) getPropertyByName("fontFace").getObject();
		int style = fontStyleBits(fontFace);
		if (style == -1) {
			return null;
		}

		if ((style & Font.BOLD) == Font.BOLD) {
			fontStyleCss = bold;
		}
		if ((style & Font.ITALIC) == Font.ITALIC) {
			fontStyleCss = fontStyleCss == null ? italics : fontStyleCss + italics;
		}
		return fontStyleCss;
	}

	private  int fontStyleBits(String fontName) {
		if (fontName.startsWith("*")) {
			return FontSets.getTrueTypeFontStyle(fontName);
		} else {
			return -1;
		}
	}

	/**
	 * Null gives six hex digits with no "#", while a colour gives "#" plus six digits; getStyle
	 * calls it only with non-null colours.
	 */
	String toHexColor(Color color) {
		if (color == null) {
			return Integer.toHexString(Color.WHITE.getRGB()).substring(2);
		} else {
			return '#' + Integer.toHexString(color.getRGB()).substring(2);
		}
	}

	final int NONE = -1;
	/**
	 * Maps font face names to CSS family text. It starts with the names put in by the initializer
	 * below, and fontFamilyName adds each face it resolves.
	 */
	final Hashtable fontMappings = new Hashtable();
	/**
	 * Indexed by the al value computed in getStyle: 0 left, 1 center, 2 right, 3 justify.
	 */
	String alignments[];
	/**
	 * Cache of [start offset, length] per line, built on the first successful getLineBreakPos
	 * call.
	 */
	private int lineBreakPos[][];
	private String runtimeCatalogPrefix;
	private JFieldValueNLSManager catalogNlsManager;

	{
		fontMappings.put("Default", "Arial");
		fontMappings.put("Dialog", "Arial");
		fontMappings.put("SansSerif", "Arial");
		fontMappings.put("Serif", "'Times New Roman'");
		fontMappings.put("Helvetica", "sansserif");
		fontMappings.put("TimesRoman", "serif");
		fontMappings.put("Courier", "'Courier New'");
		fontMappings.put("DialogInput", "'Courier New'");
		fontMappings.put("ZapfDingbats", "WingDings");
	}

	{
		alignments = new String[] { "left", "center", "right", "justify" };
	}
	{
		this.lineBreakPos = null;
		this.runtimeCatalogPrefix = null;
		this.catalogNlsManager = null;
	}

	/**
	 * A face not yet in the table is resolved through FontSets at plain style and size 16. Its
	 * English font name is wrapped in single quotes for CSS and stored, so later calls reuse it.
	 */
	String fontFamilyName(String fontFace) {
		String family = (String) fontMappings.get(fontFace);

		if ((family == null) || (family.length() == 0)) {
			Font font = FontSets.getFont(fontFace, 0, 16);

			String fname = font.getFontName(Locale.ENGLISH);

			family = new StringBuffer().append('\'').append(fname).append('\'')
					.toString();
			fontMappings.put(fontFace, family);
		}

		return family;
	}

	int trueTypeFontStyle(String fontFace) {
		if (fontFace.startsWith("*")) {
			return FontSets.getTrueTypeFontStyle(fontFace);
		} else {
			return -1;
		}
	}

	@Override
	public String getStyle() {
		StringBuffer buff = new StringBuffer(64);
		Color bg = (Color) getPropertyByName("background").getObject();

		if (bg != null) {
			buff.append(" background-color:").append(toHexColor(bg)).append(';');
		}

		Color fg = (Color) getPropertyByName("foreground").getObject();

		if (fg != null) {
			buff.append(" color:").append(toHexColor(fg)).append(';');
		}

		String fontFace = (String) getPropertyByName("fontFace").getObject();
		String family = fontFamilyName(fontFace);

		Font ft = resolveFont();

		if ((ft != null) && (family == null)) { // fall back to the font's family
			family = ft.getFamily();
		}

		buff.append(" font-family:").append(family).append(';');

		int trueTypeStyle = trueTypeFontStyle(fontFace);
		// Without a "*" face, the style is built from the italic and bold flags as 2 and 1, which
		// are the values of Font.ITALIC and Font.BOLD.
		int style = trueTypeStyle != -1 ? trueTypeStyle
				: (((Boolean) getPropertyByName("fontItalic").getObject())
						.booleanValue() ? 2 : 0)
						| (((Boolean) getPropertyByName("fontBold").getObject())
								.booleanValue() ? 1 : 0);

		if ((style & Font.BOLD) == Font.BOLD) {
			buff.append(" font-weight:bold;");
		}

		if ((style & Font.ITALIC) == Font.ITALIC) {
			buff.append(" font-style:italic;");
		}

		int align = ((Integer) getPropertyByName("alignment").getObject())
				.intValue();
		int al;

		// Codes below 10 cycle through left, center and right: 1 gives 0, 2 gives 1, 3 gives 2, 6
		// gives 5%3 = 2 (right). Codes of 10 and up mean justify.
		if (align < 10) {
			al = (align - 1) % 3;
		} else { // to fill
			al = 3;
		}

		// Left (0) and negative results, such as (0-1)%3 = -1 for code 0, write no text-align.
		if (al > 0) { // not left(default)
			buff.append(" text-align:").append(alignments[al]).append(';');

			if (al == 3) { // fill
				buff.append("\n\twhite-space:nowrap;");
			}
		}

		String htmlStyle = (String) getPropertyByName("HtmlStyle").getObject();

		if (htmlStyle != null && htmlStyle.trim().length() != 0) {
			htmlStyle = htmlStyle.trim();

			buff.append(" ").append(htmlStyle);
		}

		return buff.toString();
	}

        
        @Override
	public Object clone() {
		// dup receives a fresh instance to fill in, so the clone has this runtime class.
		return dup(new JHyperLinkRslt());
	}

	/**
	 * Method getLineBreakPos get the offset and text length for every line,
	 * the pos array:[line][start pos,length]
	 *
	 */
	public int[][] getLineBreakPos() {
		// Computed once and cached. If the breaker returns null or no lines, the field stays null
		// and the work is redone on the next call. Starts are running sums of line lengths: lines
		// "ab" and "cde" give {0,2} and {2,3}.
		if (lineBreakPos == null) {
			Vector lineBuff = Painter.lineBreaker(
					(String) getPropertyByName("displayValue").getObject(),
					Unit.convertUnitToPixel(((Integer) getPropertyByName(
							"Width").getObject()).intValue()), FontSets
							.getFont((String) getPropertyByName("fontFace")
									.getObject(), Font.PLAIN
									| (((Boolean) getPropertyByName("fontBold")
											.getObject()).booleanValue() ? Font.BOLD
											: Font.PLAIN)
									| (((Boolean) getPropertyByName(
											"fontItalic").getObject())
											.booleanValue() ? Font.ITALIC
											: Font.PLAIN), Unit
									.convertUnitToPixel(((Integer) getPropertyByName(
											"fontSize").getObject())
											.intValue())));

			if ((lineBuff != null) && (lineBuff.size() > 0)) {
				int posCnt = 0;

				lineBreakPos = new int[lineBuff.size()][2];

				for (int i = 0; i < lineBuff.size(); i++) {
					String temp = (String) lineBuff.elementAt(i);
					lineBreakPos[i][0] = posCnt;
					lineBreakPos[i][1] = temp.length();
					posCnt += temp.length();
				}
			}
		}

		return this.lineBreakPos;
	}

	/**
	 * Builds an outer span that carries the tooltip and, unless HtmlStyle mentions
	 * text-decoration, an underline. Inside it goes one nowrap span per laid-out line, absolutely
	 * placed at that line's unit x/y converted to pixels at the element's resolution.
	 */
	private String buildHyperlinkSpans() {
		Font font = resolveFont();
		boolean isOldRender = true;

		isOldRender = getCommunicator().isHighPrecision();

		StringBuffer buff = new StringBuffer();

		String toolTipText = (String) getPropertyByName("toolTipText")
				.getObject();

		buff.append("<span title=\"").append(htmlEncode(toolTipText) + "\"").append(
				" style=\" ");

		String htmlStyle = (String) getPropertyByName("HtmlStyle").getObject();

		if ((htmlStyle != null) && (htmlStyle.trim().length() > 1)
				&& (htmlStyle.indexOf("text-decoration:") != -1)) {
		} else {
			buff.append("text-decoration:underline;");
		}

		buff.append(" position: absolute; ").append(" left: 0px; ").append(
				" top: 0px; ");
		buff.append("\"");

		buff.append('>');

		List hyperlinkRenderingInfo = getLines(font);

		for (int i = 0; i != hyperlinkRenderingInfo.size(); i++) {
			JHyperlinkLineInfo info = (JHyperlinkLineInfo) hyperlinkRenderingInfo
					.get(i);
			Rectangle2D bounds = RenderGraphicsToolkit.getBounds(info
					.getLine(), font, isOldRender);
			int b = (int) Math.round(bounds.getHeight());

			if ((htmlStyle != null) && (htmlStyle.trim().length() > 1)) {
				buff.append("<span style=\"");
				buff.append(htmlStyle + "; ");
				buff.append("white-space:nowrap;position:absolute");
			} else {
				buff.append("<span style=\"white-space:nowrap;position:absolute");
			}

			buff
					.append("; left: "
							+ Unit.convertUnitToPixel(info.getX(),
									getResolution()) + "px");
			buff.append("; top: "
					+ Unit.convertUnitToPixel(info.getY(), getResolution())
					+ "px\">");

			// Spaces are replaced after escaping, so "&nbsp;" is not escaped again and runs of
			// spaces are not collapsed by the browser.
			buff.append(htmlEncode(info.getLine()).replaceAll(" ", "&nbsp;"));
			buff.append("</span>");
		}

		buff.append("</span>");

		return buff.toString();
	}
	
	/**
	 * Same as getLines(Font) but lays out with resolveFont().
	 */
	public List getLines() {
		Vector lineBuff = new Vector();
		String disptext = (String) getPropertyByName("displayValue")
				.getObject();
		
		disptext=resolveDisplayValue(disptext);
		
		if (((Boolean) getPropertyByName("wordWrap").getObject()).booleanValue()) {
			// With word wrap, Painter fills lineBuff by breaking the text at the element's pixel
			// width; otherwise the whole text is one line.
			Painter.layoutText(lineBuff, disptext, Unit
					.convertUnitToPixel(getWidth()), resolveFont());
		} else {
			lineBuff.add(disptext);
		}

		// convert to List object(ArrayList);
		int lineBuffPos[][] = convertPixelToUnit(lineBuff, resolveFont());

		// concat must come after convertPixelToUnit, which may rewrite justified lines and drop
		// lines that fall below the element's height.
		return concat(lineBuff, lineBuffPos);
	}

	// display value after NLS resolution
	public String getDisplayValue() {
		String disptext = (String) getPropertyByName("displayValue").getObject();
		disptext=resolveDisplayValue(disptext);			
		return disptext;
	}

	public List getLines(Font font) {
		Vector lineBuff = new Vector();
		String disptext = (String) getPropertyByName("displayValue")
				.getObject();
		
		disptext=resolveDisplayValue(disptext);
		
		// The font passed in is used both for wrapping and for measuring, so the breaks and the
		// positions agree.
		if (((Boolean) getPropertyByName("wordWrap").getObject()).booleanValue()) {
			Painter.layoutText(lineBuff, disptext, Unit
					.convertUnitToPixel(getWidth()), font);
		} else {
			lineBuff.add(disptext);
		}

		// convert to List object(ArrayList);
		int lineBuffPos[][] = convertPixelToUnit(lineBuff, font);

		return concat(lineBuff, lineBuffPos);
	}

	/**
	 * Resolves the display text through the catalog NLS manager, if there is one.
	 */
	private String resolveDisplayValue(String disptext){
		String result=null;
		String prefix = catalogPrefix();
		if (prefix != null) {
			JFieldValueNLSManager nlsManager = this.catalogNlsManager;
			
			if (nlsManager == null) {
				nlsManager = getCommunicator().getCatalogNlsManager(getSubIdxOfRpt());				
			}
			if(nlsManager!=null){
				result=nlsManager.getFieldBindNLSValue(prefix, disptext);
			}
		}
		return (result != null ? result : disptext);
	}
	/**
	 * With no parent, the prefix set through setRuntimeCatlogNLSPreFix is used; otherwise the
	 * communicator is asked, keyed by sub-report index, "_" and the template instance name.
	 */
	private String catalogPrefix() {
		if (this.getParent() == null) {
			return runtimeCatalogPrefix;
		} else {
			return getCommunicator().getCatalogNlsPrefix(getSubIdxOfRpt() + "_"
					+ getTemplate().getInstName());
		}
	}

	// catalog NLS prefix used when this result has no parent
	public void setRuntimeCatlogNLSPreFix(String prefix){
		this.runtimeCatalogPrefix=prefix;
	}

	// NLS manager used before asking the communicator for one
	public void setCatlogNLSManager(JFieldValueNLSManager manager){
		this.catalogNlsManager=manager;
	}

	/**
	 * Pairs line i with row i of the position array. lineBuff may be shorter than the array after
	 * truncation, and only that many pairs are built.
	 */
	private List concat(Vector lineBuff, int[][] lineBuffPos) {
		ArrayList container = null;

		container = new ArrayList();

		JHyperlinkLineInfo pair = null;

		for (int i = 0; i != lineBuff.size(); i++) {
			pair = new JHyperlinkLineInfo();
			pair.setLine((String) lineBuff.get(i));
			pair.setX(lineBuffPos[i][0]);
			pair.setY(lineBuffPos[i][1]);
			container.add(pair);
		}

		return container;
	}

	/**
	 * Method convertPixelToUnit computes the x/y position of every line and
	 * justifies the lines for the fill alignments.
	 *
	 */
	private int[][] convertPixelToUnit(Vector lineBuff, Font font) {
		boolean isOldRender = true;

		isOldRender = getCommunicator().isHighPrecision();

		int i;
		int linePosStart = 0;
		int totalHeight = 0;
		// Each line is measured once here; heights are converted to units so they can be compared
		// with getHeight().
		int count = lineBuff.size();
		Rectangle2D[] boundsArr = new Rectangle2D[count];
		int[] heightArr = new int[count];
		int resolution = this.getResolution();

		for (i = 0; i < count; i++) {
			boundsArr[i] = RenderGraphicsToolkit.getBounds((String) lineBuff
					.get(i), font, isOldRender);
			heightArr[i] = Unit.convertPixelToUnit(
					(int) boundsArr[i].getHeight(), resolution);
			totalHeight += heightArr[i];
		}

		int[][] posArr = new int[count][2];
		// For example, a height of 300 with lines totalling 200 starts centered text at 50 and
		// bottom text at 100; a negative value moves the first line above the top.
		int extraSpaceVertical = getHeight() - totalHeight;

		int vertAlign = RenderUtil
				.parseAlignment(
						(Integer) getPropertyByName(
								PropertyNameConstant.getNameByID(PropertyNameConstant.HORIZONTALALIGNMENT))
								.getObject(),
						(Integer) getPropertyByName(
								PropertyNameConstant.getNameByID(PropertyNameConstant.VERTICALALIGNMENT))
								.getObject());

		switch (vertAlign) { // fall through
		case 4:
		case 5:
		case 6:
		case 11:
			// vertically centered
			linePosStart = extraSpaceVertical / 2;
			break;

		case 7:
		case 8:
		case 9:
		case 12:
			// bottom
			linePosStart = extraSpaceVertical;
			break;

		default:
			break;
		}

		int idx = 0;
		// Lines are stacked from linePosStart, and the loop stops at the first line whose start is
		// at or past the element's height. With three 40-unit lines in a height of 100 starting at
		// 0, the starts are 0, 40 and 80, and all three fit.
		for (int linePos = linePosStart; (idx < count)
				&& (linePos < (getHeight() + 0)); idx++) {
			String tempStr = (String) lineBuff.elementAt(idx);
			int linePixHeight = heightArr[idx];
			Rectangle2D lineBound = boundsArr[idx];

			int lineWidth = (int) Unit.convertPixelToUnit(lineBound.getWidth(),
					resolution);

			int rightSpaceRemains = getWidth() - lineWidth;

			int retWidth;
			switch (vertAlign) { // fall through
			case 2:
			case 5:
			case 8:
				// horizontally centered
				retWidth = rightSpaceRemains / 2;
				break;

			case 3:
			case 6:
			case 9:
				// right
				retWidth = rightSpaceRemains;
				break;

			default:
				retWidth = 0;
				break;
			}

			// Justification applies only to alignment codes above 9 when there is more than one
			// line; lines made only of blanks and the last line are left as they are.
			if ((count > 1) && (vertAlign > 9)) {

				// stays true only while every char of the line is blank
				boolean lastSpaceFound = true;

				char[] charArr = tempStr.toCharArray(); // do by char
				int charLen = charArr.length;

				for (int charIdx = 0; lastSpaceFound && charIdx < charLen; charIdx++) {
					lastSpaceFound &= (charArr[charIdx] == ' ')
							|| (charArr[charIdx] == '\n');
				}

				// the last line is not justified
				if (idx == count - 1) {
					lastSpaceFound = true;
				}

				if (!lastSpaceFound) {
					int strLen;

					// drop trailing blanks
					while ((strLen = tempStr.length()) > 0
							&& tempStr.charAt(strLen - 1) == ' ') {
						tempStr = tempStr.substring(0, tempStr.length() - 1);
					} 

					Rectangle2D strRect = RenderGraphicsToolkit.getBounds(
							tempStr, font, isOldRender);
					int strWidth = (int) Unit.convertPixelToUnit(strRect
							.getWidth(), resolution);
					int firstSpaceIdx = tempStr.indexOf(' ');

					// A line needs a space after its first character and before its last; a single
					// word is never stretched.
					if ((firstSpaceIdx > 0)
							&& (firstSpaceIdx < strLen - 1)) {
						strRect = RenderGraphicsToolkit.getBounds(" ",
								font, isOldRender);

						int spaceWidth = (int) Unit.convertPixelToUnit(
								strRect.getWidth(), resolution);

						// widen the gaps until the line fills the width
						while ((strWidth = (int) Unit.convertPixelToUnit(
								RenderGraphicsToolkit.getBounds(tempStr, font,
										isOldRender).getBounds().getWidth(),
								resolution)) < (getWidth() - spaceWidth)) {
							// Each pass asks Painter to widen the line by (width - current width)
							// / space width spaces. For example, 1000 - 800 with a 50-unit space
							// asks for 4. The loop stops once the line is within one space of the
							// full width.
							tempStr = Painter.adjustJustifyString(tempStr,
									(getWidth() - strWidth)
											/ spaceWidth);
						}
					}
				}

				lineBuff.set(idx, tempStr); // maybe do nothing for equal string
			}

			int retX = (0 + (retWidth));
			int retY = (linePos);
			posArr[idx][0] = retX;
			posArr[idx][1] = retY;
			
			linePos += linePixHeight;
		}

		// lines below the element height are not shown
		lineBuff.setSize(idx);

		return posArr;
	}

	/**
	 * Each call builds the font afresh from the current face, bold, italic and size properties,
	 * converting the size at the element's resolution, and stores it in cachedFont.
	 */
	Font resolveFont() {
		Font font = cachedFont;
		font = FontSets.getFont((String) getPropertyByName("fontFace")
				.getObject(), Font.PLAIN
				|

				// NOTE: cached value is not used
				(((Boolean) getPropertyByName("fontBold").getObject())
						.booleanValue() ? Font.BOLD : Font.PLAIN)
				| (((Boolean) getPropertyByName("fontItalic").getObject())
						.booleanValue() ? Font.ITALIC : Font.PLAIN), Unit
				.convertUnitToPixel(((Integer) getPropertyByName("fontSize")
						.getObject()).intValue(), getResolution()));
		cachedFont = font;

		return font;
	}

	private Font cachedFont;
}
