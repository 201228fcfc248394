package jet.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that match a pattern in which '*' stands for any run of characters and '?'
 * for one character.
 */
public class WildcardMatcher implements FilenameFilter {
	/** Mode that accepts plain files only, not folders. */
	public static final int FILES_ONLY = 2;

	private final String pattern;

	private final boolean caseSensitive;

	private final int mode;

	public WildcardMatcher(String pattern, boolean caseSensitive) {
		this(pattern, caseSensitive, 0);
	}

	public WildcardMatcher(String pattern, boolean caseSensitive, int mode) {
		this.pattern = caseSensitive ? pattern : pattern.toLowerCase();
		this.caseSensitive = caseSensitive;
		this.mode = mode;
	}

	public boolean accept(File dir, String name) {
		if (mode == FILES_ONLY && dir != null && new File(dir, name).isDirectory())
			return false;
		return matches(caseSensitive ? name : name.toLowerCase());
	}

	public boolean matches(String s) {
		return match(s, 0, 0);
	}

	private boolean match(String s, int i, int p) {
		while (p < pattern.length()) {
			char c = pattern.charAt(p);
			if (c == '*') {
				for (int k = i; k <= s.length(); k++)
					if (match(s, k, p + 1))
						return true;
				return false;
			}
			if (i >= s.length() || (c != '?' && c != s.charAt(i)))
				return false;
			i++;
			p++;
		}
		return i == s.length();
	}
}
