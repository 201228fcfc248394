package jet.export.html;

import com.mirevo.image.encoder.ImageFrame;
import com.mirevo.image.encoder.ImageFrameGrabber;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageGrabber;
import jet.ie.ChartProTextConverter;
import jet.util.FontSets;

/**
 * HTML Report 생성에 필요한 static function을 모아둔 util class
 *
 */
public class HtmlUtil{

	/**
	 * HTML code의 태그 및 문자를 HTML entity로 변경한다.
	 * @param s
	 * @return
	 */
	public static String HTMLEncode(String s){
		StringBuffer sb = new StringBuffer();
		HTMLEncode(s, sb);
		return sb.toString();
	}
    
    /**
     * Replaces each character not allowed in Windows file names with '-'. The output has the same
     * length as the input.
     */
    public static String escapeFileName(final String file){
    	int len = file.length();
    	if (len > 45) len = 45;
    	StringBuffer sb = new StringBuffer();
		
		for (int inx = 0; inx < file.length(); inx++) {
	        char c = file.charAt(inx);
	        switch (c) {
	        case '\\':
	        case '\"':
	        case '*':
	        case '/':
	        case ':':
	        case '?':
	        case '<':
	        case '>':
	        case '|':
	        	sb.append('-');
	            break;
	        default:
	        	sb.append(c);
	            break;
	        }
		}
		
    	return sb.toString();
    }
	
	/**
	 * Spaces become &nbsp;, so runs of spaces survive in the browser. A null s appends nothing.
	 */
	public static void HTMLEncode(String s, StringBuffer sb) {
		char[] chars;

		if(s!=null){
			// ** Get the chars
			chars = new char[s.length()];
			s.getChars(0, chars.length, chars, 0);

			// ** go over all characters rewritting them as we go.
			for (int inx=0; inx<chars.length; inx++) {
				char cc;
				cc = chars[inx];
				switch(cc) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case ' ': sb.append("&nbsp;"); break;
				case '\'': sb.append("&#39;"); break;    //single quote
				case '\u00a9': sb.append("&copy;"); break;
				case '\u00ae': sb.append("&reg;"); break;
				default: sb.append(cc); break;
				} // end switch(cc)
			} // end for (int inx=0; ...
		}
	}


	/**
	 * file path에서 file 이름만 return
	 */
	public static String getFilename(String filePath){
		File fi = new File(filePath);
		return fi.getName();
	}

	/**
	 * 전체 path에서 file명을 제외한 path를 return
	 * @param path
	 * @return
	 */
	public static String  getFilePath(String path){
		// Path up to the last occurrence of the file name, e.g. "a/b/c.htm" gives "a/b/".
		return path.substring(0,path.lastIndexOf(HtmlUtil.getFilename(path)));
	}

	/**
	 * .htm, .html 확장자를 제외한 file명만 return 한다.
	 * @param  path 전체 file path
	 * @return 확장자를 제외한 파일의 이름
	 */
	public static String getFilenameHead(String path){
		String fName = HtmlUtil.getFilename(path);
		int dot = fName.lastIndexOf('.');
		// A dot at index 0 is a name like ".htm" and is kept whole. Only .htm and .html are
		// stripped, compared case-insensitively.
		if(dot != -1 && dot != 0){
			String ext = fName.substring(dot).toLowerCase();
			if(ext.equals(".htm") || ext.equals(".html"))
				return fName.substring(0,dot);
		}
		return fName;
	}

	/**
	 * 일치하는 font name을 return.
	 * @param fontName 사용하고자 하는 font name
	 * @param fontStyle Font style(Normal, blod, italic 등의 font style을 번호로 정의함)
	 * @param fontSize  font size
	 */
	public static String getFontName(String fontName, int fontStyle, int fontSize) {
		String alias;

		// Names starting with '*' are cached per style. All other names share one cache entry
		// regardless of style, and size is never part of the key.
		if (fontName.indexOf("*") != 0)
			alias = fontName.toLowerCase();
		else
			alias = fontName.toLowerCase() + "_" + fontStyle;
		
		String result = (String) fontAliases.get(alias);
		if (result != null && result.length() != 0)
			return result;
		
		result = FontSets.getFont(fontName, fontStyle, fontSize).getFamily(Locale.ENGLISH);
		// Family names containing spaces are single-quoted for CSS, unless they already contain a
		// quote.
		if(result != null && ! result.contains("'") && result.indexOf(" ") != -1)
			result = "'" + result + "'";
		
		// Later calls with the same alias return this value without asking FontSets.
		fontAliases.put(alias, result);
		return result;
	}
	
	/**
	 * 16진수 및 2자리의 color값을 가진 문자열 생성
	 * @param color
	 * @return 16진수 및 2자리의 color값을 가진 문자열
	 */
	public static String getColorString(Color color){
		if(color == null)
			return null;
		else
			return Integer.toHexString((color.getRGB() & 0xffffff) | 0x1000000).substring(1);
	}

	/**
	 * HTML 문서에서 사용할 수 있는 String 생성
	 * @param color
	 * @return HTML 문서에서 사용할 수 있는 String
	 */
	public static String getHtmlBgColorTags(Color color){
		if (color != null) {
			return new String("background-color:#" + getColorString(color) + ";");
		}
		return "";
	}


	/**
	 * .html, .htm 확장자를 제외한 file명만 return 한다.
	 * @param src
	 * @return
	 */
	public static String getHtmlFileNameHeader(File src){
		String fileName = src.getName();
		int dotIndex    = 0;
		int endIndex    = fileName.length();

		// Without a dot, the whole name counts as the extension and is returned unchanged.
		if(fileName.lastIndexOf('.') != -1)
			dotIndex = fileName.lastIndexOf('.');

		String extension = fileName.substring(dotIndex, endIndex);
		if(extension.equalsIgnoreCase(".html") || extension.equalsIgnoreCase(".htm"))
			endIndex = fileName.lastIndexOf('.');

		return fileName.substring(0, endIndex);
	}

	/**
	 * Applet Chart를 추가할 수 있는 HTML 코드를 생성
	 * @param x, y, width, height 생성할 Applet Chart의 위치와 size
	 * @param drilldownPrefix
	 * @param altText Applet Chart를 실행시킬 수 없는 경우의 대체 문구
	 */
	public static String getAppletChartHtmlCodes(Map map, int x, int y, int width,
		int height, String drilldownPrefix, String altText) throws IOException {

		StringBuffer chartApplet = new StringBuffer(1024);

		chartApplet.append("<applet alt=\"" + altText + "\" code=\"jet.viewerchart1.appletChart.class\" " +
				   "archive=\"chart.jar\" " +
				   "style=\"position:absolute;left:" + x + "px;top:" + y + "px;" +
				   "width:" + width + "px; height:" + height + "px;\" " +
				   "width=\"" + width +  "px\" " +
				   "height=\"" + height + "px\" " +
				   ">");
		if(drilldownPrefix!=null)
			chartApplet.append("<param name=\"DrilldownPrefix\" value=\"" + drilldownPrefix + "\" />");

		chartApplet.append("\t\t<param name=\"chartValue\" value=\"" + convertChartText(map) + "\" />\n");
		chartApplet.append("\t\t\tNo Java 2 SDK, Standard Edition v 1.3 support for APPLET!!\r\n" +
			   "\t</applet>\n");
		return chartApplet.toString();
	}


	private static String convertChartText(Map chart) throws IOException{
		ChartProTextConverter converter = new ChartProTextConverter(chart);
		converter.ziped(false);
		return converter.convert();
	}

	//Font alias initializing....
	static final Map fontAliases = Collections.synchronizedMap(new HashMap());
	static {
		fontAliases.put("default", "Arial");
		fontAliases.put("dialog", "Arial");
		fontAliases.put("sansserif", "Arial");
		fontAliases.put("serif", "'Times New Roman'");
		// Values such as "sansserif" are returned as-is by getFontName and are not looked up
		// again.
		fontAliases.put("helvetica", "sansserif");
		fontAliases.put("timesroman", "serif");
		fontAliases.put("courier", "'Courier New'");
		fontAliases.put("dialoginput", "'Courier New'");
		fontAliases.put("zapfdingbats", "WingDings");
	} //end class initialization

	// TrueType font이면 font의 style을 return, 아니면 -1
	public static int getFontStyle(String fontFamily){
		if(FontSets.isTrueType(fontFamily)) {
			return FontSets.getTrueTypeFontStyle(fontFamily);
		}
		return -1;
	}

	// font에 조정된 style을 적용한 real font style을 가져온다.
	public int getRealFontStyle(JRObjectResult result, String fontFamily){
		int tfs = getFontStyle(fontFamily);
		int style = Font.PLAIN;
		if(tfs != -1){
			if((tfs & Font.BOLD) == Font.BOLD){
				style |= Font.BOLD;
			}
			if((tfs & Font.ITALIC) == Font.ITALIC){
				style |= Font.ITALIC;
			}
		} else {
			if(CCUtil.getBooleanPropertyByName(result, "Bold")){
				style |= Font.BOLD;
			}
			if(CCUtil.getBooleanPropertyByName(result, "Italic")){
				style |= Font.ITALIC;
			}
		}

		return style;
	}

	// save image file : .gif, .jpg, .png
	// imageType : 0 = jpg, 3 = png, 4 = gif
	static String saveImageFile(String allPath, Image image, int imageType) throws IOException{
		String fileName = null;

		if(image != null){
			String imageExt = "";
			byte[] imgBytes = null;
			ImageEncoder encoder = new ImageEncoder();

			// Any type code other than 0, 3 or 4 is replaced by a format detected from the image.
			if(imageType != 4 && imageType != 0 && imageType != 3){
				imageType = imageFormatOf(image);
			}

			switch(imageType){
				case 3:
					imageExt = ".png";
					imgBytes = encoder.renderImageToPNG(image);
					break;

				case 4:
					imageExt = ".gif";
					imgBytes = encoder.renderImageToGif(image);
					break;

				case 0:
				default:
					imageExt = ".jpg";
					imgBytes = encoder.renderImageToJpeg(image);
					break;
			}

			// allPath carries no extension; it is appended here from the chosen format.
			fileName = allPath + imageExt;

			//image export
			BufferedOutputStream out =
					new BufferedOutputStream (new FileOutputStream(fileName));
			try{
				out.write(imgBytes);
			}catch(IOException e){
				throw e;
			}finally{
				out.close();
			}
		}

		return fileName;
	}

	// image에 맞는 format을 return : 0 = jpg, 3 = png, 4 = gif
	static int imageFormatOf(Image image){
		Vector image_frames = new Vector();
		// If the frames cannot be grabbed, JPEG is used.
		if(!new ImageFrameGrabber().startGrab(image, image_frames)) {
			return 0; //default
		}

		int bits = 0;
		for(int i = 0; i < image_frames.size(); i ++) {
			ImageFrame frame = (ImageFrame) image_frames.elementAt(i);
			bits = Math.max(frame.model.getPixelSize(), bits);
		}

		//alpha channel
		ImageGrabber igb = new ImageGrabber(image);
		boolean transparentPixel = igb.hasAlpha();

		// Images deeper than 8 bits with alpha go to PNG, and single-frame deep images go to JPEG.
		// Everything else goes to GIF, including multi-frame images and images of 8 bits or less.
		if(bits > 8 && transparentPixel) {
			return 3;
		} else if(bits > 8 && image_frames.size() == 1){
			return 0;
		}
		return 4;
	}

	/**
	 * package에 포함된 resource를 file로 복사한다.
	 *
	 * @param resourceName	resource path
	 * @param target	target file name
	 */
	static void copyResourceToFile(String resourceName, String target) throws IOException {
		// Tries the system class loader first, then this class's own loader.
		InputStream in = ClassLoader.getSystemResourceAsStream(resourceName);

		if (in == null)
			in = HtmlUtil.class.getClassLoader().getResourceAsStream(resourceName);

		BufferedInputStream src = new BufferedInputStream(in);

		synchronized(src) {
			BufferedOutputStream dest = null;
			try{
				dest = new BufferedOutputStream(new FileOutputStream(target));
				copySrc2Dex(src,dest);
			}catch(IOException e){
				throw e;
			}finally{
				src.close();
				if (dest != null)
					dest.close();
			}
		}
	}

	/**
	 * file copy를 수행한다.(content based)
	 * @param src
	 * @param dest
	 */
	protected static void copySrc2Dex(BufferedInputStream src,
		 							   BufferedOutputStream dest)throws IOException{
		byte data[] = new byte[10240];
		int count = 0;

		// Copies in 10240-byte chunks until end of stream. Neither stream is closed here.
		while((count = src.read(data)) != -1){
			dest.write(data,0,count);
		}
	}
} //end class
