/*
 * Holds shared helpers for writing RTF: colour and percentage conversion, border output as shape
 * properties, and text escaping. prepareText checks for Hebrew or Arabic characters and, if any
 * appear, splits the text into direction runs, wraps each in an rtlch or ltrch group and escapes
 * it with encodeRun. setBorderStyle writes each LineInfo setting as a {\sp{\sn name}{\sv value}}
 * pair and resets the LineInfo afterwards.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.export.rtf.api.Constant;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.PatternInfo;

public class WriteTool implements Constant{

    
	/**
	 * Packs the colour as blue<<16 + green<<8 + red in decimal, so pure red gives "255" and pure
	 * blue gives "16711680"; null gives all channels at 255.
	 */
	protected String getColor(Color c){
		if(c == null){
			return "16777215";
		}
		else{
			int r = c.getBlue();
			r <<= 16;
			int n = c.getGreen();
			n <<= 8;
			return Integer.toString(r + n + c.getRed());
		}
	}

	protected int getTradient(int t){
		// Scales t by 655.36 and truncates, so 50 gives 32768 and 100 gives 65536.
		return (int)(655.36 * t);
	}

	protected void setBorderStyle(StringBuffer buf,LineInfo li){
		// A null or no-line border writes only fLine 0.
		if((li != null)&& (!li.isNoLine())) {
			
			buf.append("{\\sp{\\sn lineWidth}{\\sv ").append(li.getLineWidth()).append("}}");
			
			// A patterned line takes its fore and back colours from the pattern and skips the
			// dash, style and arrow settings below.
			if((li.getPattern() != null )){
				PatternInfo pi = li.getPattern();

				buf.append("{\\sp{\\sn lineColor}{\\sv ").append(getColor(pi.getForeColor())).append("}}");
				buf.append("{\\sp{\\sn lineBackColor}{\\sv ").append(getColor(pi.getBackColor())).append("}}");
				buf.append("{\\sp{\\sn lineType}{\\sv ").append(1).append("}}").append("{\\sp{\\sn fLine}{\\sv ").append(1).append("}}");
			}
			else{
				if(li.getLineColor()!= null){
					buf.append("{\\sp{\\sn lineColor}{\\sv ").append(getColor(li.getLineColor())).append("}}").append("{\\sp{\\sn fLine}{\\sv ").append(1).append("}}");					
				}else{
					buf.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
				}

				buf.append("{\\sp{\\sn lineWidth}{\\sv ").append(li.getLineWidth()).append("}}");

				switch(li.getLineDash()) {
					// Dash 7 adds end-cap style 0 and then falls through to share dash 8's dashing
					// value 2; dash values not listed add nothing.
					case 7:
						buf.append("{\\sp{\\sn lineEndCapStyle}{\\sv 0}}");
					case 8:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
						break;
					case 9:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
						break;
					case 10:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 8}}");
						break;
					case 11:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 7}}");
						break;
					case 12:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
						break;
					case 13:
						buf.append("{\\sp{\\sn lineDashing}{\\sv 10}}");
						break;	
				}

				// Maps style 2, 3, 4, 5 to 1, 3, 2, 4; any other style writes no lineStyle.
				switch(li.getLineStyle()) {								
					case 2:
						buf.append("{\\sp{\\sn lineStyle}{\\sv ").append(1).append("}}");
						break;
					case 3:
						buf.append("{\\sp{\\sn lineStyle}{\\sv ").append(3).append("}}");
						break;
					case 4:
						buf.append("{\\sp{\\sn lineStyle}{\\sv ").append(2).append("}}");
						break;
					case 5:
						buf.append("{\\sp{\\sn lineStyle}{\\sv ").append(4).append("}}");
						break;
				}
				
				buf.append("{\\sp{\\sn fArrowheadsOK}{\\sv ").append(0).append("}}");

				// 14 means no arrowhead
				if(li.getBeginArrowStyle() != 14) {
					// Styles 15 to 18 map to 1, 5, 2, 3; every other style except 14 writes 4.
					switch (li.getBeginArrowStyle()) {
						case 15:
							buf.append("{\\sp{\\sn lineStartArrowhead}{\\sv ").append(1).append("}}");
							break;
						case 16:
							buf.append("{\\sp{\\sn lineStartArrowhead}{\\sv ").append(5).append("}}");
							break;
						case 17:
							buf.append("{\\sp{\\sn lineStartArrowhead}{\\sv ").append(2).append("}}");
							break;
						case 18:
							buf.append("{\\sp{\\sn lineStartArrowhead}{\\sv ").append(3).append("}}");
							break;
						default:
							buf.append("{\\sp{\\sn lineStartArrowhead}{\\sv ").append(4).append("}}");
							break;					
					}

					buf.append("{\\sp{\\sn lineStartArrowWidth}{\\sv ").append(1).append("}}").append("{\\sp{\\sn lineStartArrowLength}{\\sv ").append(1).append("}}");
				}
					
				if(li.getEndArrowStyle() != 14) {
					switch (li.getEndArrowStyle()) {
						case 15:
							buf.append("{\\sp{\\sn lineEndArrowhead}{\\sv ").append(1).append("}}");
							break;
						case 16:
							buf.append("{\\sp{\\sn lineEndArrowhead}{\\sv ").append(5).append("}}");
							break;
						case 17:
							buf.append("{\\sp{\\sn lineEndArrowhead}{\\sv ").append(2).append("}}");
							break;
						case 18:
							buf.append("{\\sp{\\sn lineEndArrowhead}{\\sv ").append(3).append("}}");
							break;
						default:
							buf.append("{\\sp{\\sn lineEndArrowhead}{\\sv ").append(4).append("}}");
							break;					
					}	

					buf.append("{\\sp{\\sn lineEndArrowWidth}{\\sv ").append(1).append("}}").append("{\\sp{\\sn lineEndArrowLength}{\\sv ").append(1).append("}}");
				}	
				buf.append("{\\sp{\\sn posrelh}{\\sv ").append(0).append("}}").append("{\\sp{\\sn posrelv}{\\sv ").append(0).append("}}");										
			}
			// The LineInfo is reset once written, so callers cannot read its settings again after
			// this call.
			li.reset();
		}else{
			buf.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
		}
	}

	public String prepareText(String text) {
		// Null and empty text are returned unchanged.
		if(text == null || text.length() == 0){
		    return text;
		}
		char[] chars = text.toCharArray();
		int len = text.length();
		// Only text with at least one Hebrew or Arabic character is split; other text gets a
		// single encodeRun pass with no direction groups.
		if(hasRtl(chars)) {
			List/*<char[]>*/ runs = splitRuns( chars );
			StringBuffer sb = new StringBuffer(len);
			for(int i = 0, size = runs.size(); i < size; i++) {
				char[] run = ( (char[]) runs.get( i ) );
				if ( isRtl( run[0], false ) ) {
					sb.append( "{\\rtlch " );
				}
				else {
					sb.append( "{\\ltrch " );
				}
				sb.append( encodeRun( run ) );
				sb.append( "}" );
			}
			return sb.toString();
		}
		return encodeRun(chars);
	}
	
	private boolean hasRtl(char[] chars) {
		for (char c:chars){
			if ( isRtl(c, false) ) {
				return true;
			}
		}
		return false;
	}

	private boolean isRtl(char c, boolean prevIsRTL) {
		// A space takes the direction of the character before it, so spaces between right-to-left
		// words stay in the right-to-left run; hasRtl passes false, so spaces alone never count.
		if (c==' ') {
			return prevIsRTL;
		}
		// Covers the Hebrew block U+0590 to U+05FF and the Arabic block U+0600 to U+06FF.
		if ( (c>='\u0600' && c<'\u0700') || (c>='\u0590' && c<'\u0600') ) {
			return true;
		}
		return false;
	}
	
	private List splitRuns(char[] chars) {
		List result = new ArrayList();
		int len = chars.length;
		int start = 0;
		// Needs at least one character; prepareText never calls this with empty text.
		boolean prevIsRTL = isRtl( chars[0], false );
		boolean currentIsRTL = prevIsRTL;
		for ( int i = 1; i < len; i++ ) {
			currentIsRTL = isRtl( chars[i], prevIsRTL );
			// A new run starts at each direction change, so "ab " followed by an Arabic letter
			// gives the run "ab " (the space inherits left-to-right) and then the Arabic run.
			if ( prevIsRTL!=currentIsRTL ) {
				char[] chs = new char[i-start];
				System.arraycopy( chars, start, chs, 0, chs.length );
				result.add( chs );
				prevIsRTL = currentIsRTL;
				start = i;
			}
		}
		// The last run is still open when the loop ends and is added here.
		char[] chs = new char[len-start];
		System.arraycopy( chars, start, chs, 0, chs.length );
		result.add( chs );
		return result;
	}
	
	/**
	 * Escapes the characters for RTF output.
	 */
	private String encodeRun(char[] chars) {
		int len = chars.length;
		StringBuffer sb = new StringBuffer(len);
		for (int i=0;i<chars.length;i++) {
	        int c = chars[i];
	        if (c>0xff) {
	        	sb.append("\\uc2\\u").append((short) c).append("\\'").append(HEX[c>>12&0xf]).append(HEX[c>>8&0xf]).append("\\'").append(HEX[c>>4&0xf]).append(HEX[c&0xf]);
	        } else if (c>=0x80 ) {
	        	// Characters 0x80 to 0xFF always give two lowercase hex digits, so é (0xE9)
	        	// becomes \'e9.
	        	sb.append("\\'").append(Integer.toHexString(c));
	        } else if ( c=='\r' ) {
				// A CR LF pair becomes one \par and skips the LF; a lone CR is written as is.
				if ( i+1<chars.length && chars[i+1] == '\n') {
					sb.append(" \\par ");
					++i;
				} else {
					sb.append((char) c);
				}
	        } else if ( c=='\n' ) {
	        	sb.append(" \\par ");
	        } else if ( c=='\t' ) {
	        	sb.append("\\tab ");
	        } else if ((c<0x20)||
	        		   (c=='\\')||
	        		   (c=='{')||
	        		   (c=='}')) {
	        	// Other control characters, the backslash and braces are hex-escaped so they
	        	// cannot open groups or control words; '{' becomes \' followed by HEX digits 7 and
	        	// B.
	        	sb.append("\\'").append(HEX[c>>4&0xf]).append(HEX[c&0xf]);
	        } else {
				sb.append((char) c);
	        }
	     }
		return sb.toString();
	}

	protected boolean equal(LineInfo li1,LineInfo li2){
		// Two nulls are equal, one null is not, and two non-null lines compare with
		// LineInfo.equal.
		if(li1 == null && li2 == null){
			return true;
		}
		return (li1 != null && li2 != null) && li1.equal(li2);
	}
}
