package guitools;

import java.nio.charset.Charset;

/**
 * The platform's character encoding, used where no resource names one.
 */
public class Encoding
{
	public static String getEncoding()
	{
		String enc = System.getProperty("file.encoding");
		return enc != null ? enc : Charset.defaultCharset().name();
	}
}
