package jet.export.pdf;

/**
 * Gives the letters of Arabic text their contextual forms (isolated, final, initial, medial, from
 * the Unicode presentation forms B) and joins lam with alef. With the option TEXT_DIRECTION_VISUAL
 * the text comes in visual order, left to right, as drawn; otherwise in logical order.
 */
class ArabicShaping
{
	static final int TEXT_DIRECTION_VISUAL = 4;

	/** Isolated presentation form of the letters U+0621 to U+064A (0 for no forms). */
	private static final char[] FORM = {
		0xFE80, 0xFE81, 0xFE83, 0xFE85, 0xFE87, 0xFE89, 0xFE8D, 0xFE8F, 0xFE93, 0xFE95, // 0621-062A
		0xFE99, 0xFE9D, 0xFEA1, 0xFEA5, 0xFEA9, 0xFEAB, 0xFEAD, 0xFEAF, 0xFEB1, 0xFEB5, // 062B-0634
		0xFEB9, 0xFEBD, 0xFEC1, 0xFEC5, 0xFEC9, 0xFECD, 0, 0, 0, 0,                     // 0635-063E
		0, 0, 0xFED1, 0xFED5, 0xFED9, 0xFEDD, 0xFEE1, 0xFEE5, 0xFEE9, 0xFEED,           // 063F-0648
		0xFEEF, 0xFEF1                                                                  // 0649-064A
	};

	/** Number of forms of the letters U+0621 to U+064A: 1 joins no side, 2 only the right, 4 both. */
	private static final byte[] COUNT = {
		1, 2, 2, 2, 2, 4, 2, 4, 2, 4,
		4, 4, 4, 4, 2, 2, 2, 2, 4, 4,
		4, 4, 4, 4, 4, 4, 0, 0, 0, 0,
		0, 4, 4, 4, 4, 4, 4, 4, 4, 2,
		2, 4
	};

	private static final char LAM = 0x0644;
	private static final char TATWEEL = 0x0640;

	private int options;

	ArabicShaping(int options)
	{
		this.options = options;
	}

	private static int count(char c)
	{
		if (c == TATWEEL)
			return 4;
		if (c < 0x0621 || c > 0x064A)
			return 0;
		return COUNT[c - 0x0621];
	}

	/** Harakat and other marks do not break the joining of the letters around them. */
	private static boolean isTransparent(char c)
	{
		return (c >= 0x064B && c <= 0x065F) || c == 0x0670;
	}

	/** The lam-alef ligature (isolated form) for an alef, or 0. */
	private static char lamAlef(char alef)
	{
		switch (alef)
		{
			case 0x0622: return 0xFEF5;
			case 0x0623: return 0xFEF7;
			case 0x0625: return 0xFEF9;
			case 0x0627: return 0xFEFB;
			default: return 0;
		}
	}

	String shape(String text)
	{
		if (text == null || text.length() == 0)
			return text;
		boolean visual = (options & TEXT_DIRECTION_VISUAL) != 0;
		char[] chars = text.toCharArray();
		if (visual)
			reverse(chars);
		StringBuffer out = new StringBuffer(chars.length);
		for (int i = 0; i < chars.length; i++)
		{
			char c = chars[i];
			int n = count(c);
			if (n == 0 || c == TATWEEL)
			{
				out.append(c);
				continue;
			}
			boolean joinsPrev = n > 1 && count(neighbour(chars, i, -1)) == 4;
			int next = nextIndex(chars, i);
			if (c == LAM && next >= 0 && lamAlef(chars[next]) != 0)
			{
				out.append((char) (lamAlef(chars[next]) + (joinsPrev ? 1 : 0)));
				out.append(chars, i + 1, next - i - 1);
				i = next;
				continue;
			}
			boolean joinsNext = n == 4 && next >= 0 && count(chars[next]) > 1;
			char form = c == 0x0621 ? (char) 0xFE80 : FORM[c - 0x0621];
			if (n == 1)
				out.append(form);
			else if (joinsPrev && joinsNext)
				out.append((char) (form + 3));
			else if (joinsNext)
				out.append((char) (form + 2));
			else if (joinsPrev)
				out.append((char) (form + 1));
			else
				out.append(form);
		}
		char[] shaped = out.toString().toCharArray();
		if (visual)
			reverse(shaped);
		return new String(shaped);
	}

	private static char neighbour(char[] chars, int i, int step)
	{
		for (int j = i + step; j >= 0 && j < chars.length; j += step)
			if (!isTransparent(chars[j]))
				return chars[j];
		return 0;
	}

	private static int nextIndex(char[] chars, int i)
	{
		for (int j = i + 1; j < chars.length; j++)
			if (!isTransparent(chars[j]))
				return j;
		return -1;
	}

	private static void reverse(char[] chars)
	{
		for (int i = 0, j = chars.length - 1; i < j; i++, j--)
		{
			char t = chars[i];
			chars[i] = chars[j];
			chars[j] = t;
		}
	}
}
