package jet.util;

import java.io.UnsupportedEncodingException;

/**
 * Converts text that was decoded with the wrong character set: the text is encoded back with one
 * set and decoded with another. Sets are given by number, an index into CHARSETS.
 */
public class Converter {
	public static final String[] CHARSETS = { "ISO-8859-1", "UTF-8", "GBK", "Big5", "Shift_JIS",
		"EUC-KR", "UTF-16" };

	/** The text unchanged when either number names no set. */
	public static String convertString(String text, int from, int to) {
		if (text == null || from == to || from < 0 || to < 0 || from >= CHARSETS.length
			|| to >= CHARSETS.length)
			return text;
		try {
			return new String(text.getBytes(CHARSETS[from]), CHARSETS[to]);
		}
		catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
