package jet.util;

import java.io.UnsupportedEncodingException;

/**
 * Turns text whose chars each hold one byte of a binary column back into text of the column's
 * encoding.
 */
public class CharBinaryFormat {
	private final String encoding;

	public CharBinaryFormat(String encoding) {
		this.encoding = encoding;
	}

	/** The text unchanged when the encoding is not known, or a char does not fit in a byte. */
	public String format(String s) {
		if (s == null || encoding == null)
			return s;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) > 0xff)
				return s;
		try {
			return new String(s.getBytes("ISO-8859-1"), encoding);
		}
		catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
