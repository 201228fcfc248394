package jet.export.xml.xs;

/**
 * Checks and makes names that XML allows for elements and attributes.
 */
public class CharTools
{
	private static boolean isNameStart(char c)
	{
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isNameChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}

	/** Whether s is an XML name (colons, which take a namespace, are not allowed). */
	public static boolean isValidName(String s)
	{
		if (s == null || s.length() == 0 || !isNameStart(s.charAt(0)))
			return false;
		if (s.length() >= 3 && s.substring(0, 3).equalsIgnoreCase("xml"))
			return false;
		for (int i = 1; i < s.length(); i++)
			if (!isNameChar(s.charAt(i)))
				return false;
		return true;
	}

	/**
	 * An XML name made from s: each character a name cannot hold becomes '_', and a name that
	 * cannot start as it does gets a '_' in front.
	 */
	public static String getValidName(String s)
	{
		if (s == null || s.length() == 0)
			return "_";
		StringBuffer sb = new StringBuffer(s.length() + 1);
		if (!isNameStart(s.charAt(0)) || (s.length() >= 3 && s.substring(0, 3).equalsIgnoreCase("xml")))
			sb.append('_');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			sb.append(isNameChar(c) ? c : '_');
		}
		return sb.toString();
	}
}
