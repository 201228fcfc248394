package jet.util;

import java.util.Vector;

/**
 * String helpers.
 */
public class JStringToolKit {
	/**
	 * Splits s at each occurrence of the whole delimiter; empty pieces are kept. Null gives an
	 * empty array.
	 */
	public static String[] splitString(String s, String delimiter) {
		if (s == null)
			return new String[0];
		if (delimiter == null || delimiter.length() == 0)
			return new String[] { s };
		Vector<String> v = new Vector<String>();
		int from = 0, i;
		while ((i = s.indexOf(delimiter, from)) >= 0) {
			v.addElement(s.substring(from, i));
			from = i + delimiter.length();
		}
		v.addElement(s.substring(from));
		return v.toArray(new String[v.size()]);
	}
}
