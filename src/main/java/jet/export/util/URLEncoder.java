package jet.export.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * <p>Utility to convert all necessary characters in a string to
 * a sequence of escape(%xx) chars. The result is dependent on
 * the encoding of Strings. For this
 * purpose a set of safe characters are maintained, and any
 * characters not-contained in this set are converted to the
 * escaped form based on the specified (or default) encoding.
 * </p>
 * <p/>
 * <p>If unsupported encoding is specified the class would
 * drop back to the file encoding and if that too fails
 * then null is returned.
 * </p>
 * <p/>
 */
public class URLEncoder
{
    /**
     * Characters outside this set are percent-escaped. '%' itself is kept, so already-escaped
     * input is not escaped again. '/', ':', '?', '&', '=' and '#' also pass, so whole URLs keep
     * their structure.
     */
    static BitSet safeChars = new BitSet(256);
    static String defaultEncoding = "UTF-8";
    static String fileEncoding = null;

     // static initializer for the safeChars
    static
    {
        // a-z
        for (int i = 'a'; i <= 'z'; i++)
        {
            safeChars.set(i);
        }

        // A-Z
        for (int i = 'A'; i <= 'Z'; i++)
        {
            safeChars.set(i);
        }

        // 0-9
        for (int i = '0'; i <= '9'; i++)
        {
            safeChars.set(i);
        }

        // Other Reserved chars
        safeChars.set('-'); //Minus Sign
        safeChars.set('_'); //Underscore
        safeChars.set('.'); //Period
        safeChars.set('*'); //Asterisk
        safeChars.set(':'); // Colon
        safeChars.set('/'); //Slash
        safeChars.set('!'); //Exclamation
        safeChars.set('~'); //Tilde, Curly Alpha
        safeChars.set('\''); //Apostrophe
        safeChars.set('('); //Open Parenthesis
        safeChars.set(')'); //Closing Parenthesis
        safeChars.set(';'); //Semi Colon
        safeChars.set('?'); //Question Mark
        safeChars.set('@'); //At Symbol
        safeChars.set('&'); //Ampersand
        safeChars.set('='); //Equal Sign
        safeChars.set('+'); //Plus Sign
        safeChars.set('$'); //Dollar Sign
        safeChars.set(','); //Comma
        safeChars.set('#'); //Pound Sign
        safeChars.set('['); //Left Square Bracket
        safeChars.set(']'); //Right Square Bracket

        // Other character
        safeChars.set('%');

        // The encoding is read once, at class load.
        fileEncoding = System.getProperty("file.encoding");
    }
    
    private static String systemEncoding = null;
    /**
     * The result is cached after the first call, so later changes to the property are ignored. A
     * missing or empty property gives UTF-8.
     */
    public static String getSystemURLEncoding()
    {
    	if(systemEncoding != null)
    		return systemEncoding;
    	
    	systemEncoding = System.getProperty("jreport.url.encoding");
    	if(systemEncoding == null || systemEncoding.equals(""))
    		systemEncoding = "UTF-8";
    	
    	return systemEncoding;
    }

	/**
	 * This returns null only if both encodings are rejected.
	 */
	public static String encode(String text)
	{		
		String out = null;
		
		try
		{
			out = encode(text, defaultEncoding);
		}
		catch(UnsupportedEncodingException ex)
		{
			//--Drop back to default implementation based on
			//  the default encoding of jre.
			try
			{
				out = encode(text, fileEncoding);
			}
			catch(UnsupportedEncodingException ex1)
			{
				//-- Should never reach here, but just in case we trap it
				//	   and let the control return.
			}
		}
		
		return out;
	}

    /**
     * Percent-encodes a string based on the given encoding. This is not
     * an encoding scheme but is just an escape mechanism for various
     * characters that can have special meanings to the receiving
     * application.
     */
    public static String encode(String text, String encoding)  
    	throws UnsupportedEncodingException
    {
        int maxBytesPerChar = 10;
        // text must not be null.
        StringBuffer out = new StringBuffer(text.length());
        ByteArrayOutputStream buf	= new ByteArrayOutputStream(maxBytesPerChar);
        OutputStreamWriter writer 	= new OutputStreamWriter(buf,	encoding);
        // The platform separator is replaced before encoding, so on Windows "a\b c" becomes
        // "a/b%20c".
        String authorizedRegion = text.replace(File.separatorChar, '/');		
        boolean lastIsSafe = false,escaped=false;

        for (int i=0; i<authorizedRegion.length();i++)
        {
            int ch = authorizedRegion.charAt(i);
            if (safeChars.get(ch))
            {
                out.append((char)ch);
                lastIsSafe = true;
                continue;
            }
            // unsafe character
            try
            {
                if (lastIsSafe)
                {
                    writer = new OutputStreamWriter(buf, encoding);
                    lastIsSafe = false;
                }

                writer.write(ch);
                // A high surrogate followed by a low one is written as one code point. For
                // example, U+1F600 in UTF-8 gives %F0%9F%98%80. A lone high surrogate is written
                // alone.
                if (ch >= 0xd800 && ch <= 0xdbff)
                {
                    if ((i+1) < authorizedRegion.length())
                    {
                        int d = authorizedRegion.charAt(i+1);
                        if (d >= 0xdc00 && d <= 0xdfff)
                        {
                            writer.write(d);
                            i++;
                        }
                    }
                }
                writer.flush();
            }
            catch(IOException ex)
            {
                // A character that cannot be written is dropped from the output.
                buf.reset();
                continue;
            }

            byte[] ba = buf.toByteArray();
            for (int j=0; j< ba.length; j++)
            {
                out.append('%');
                // forDigit gives lower case, and subtracting 32 turns 'a' to 'f' into 'A' to 'F'.
                // The mask removes the sign extension of the byte, so 0xC3 becomes "%C3".
                char ch1 = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                if ( Character.isLetter(ch1))
                {
                    ch1 -= 32;
                }
                out.append(ch1);
                ch1 = Character.forDigit(ba[j] & 0xF, 16);
                if ( Character.isLetter(ch1))
                {
                    ch1 -= 32;
                }
                out.append(ch1);
            }
            buf.reset();
            escaped=true;
        }

        // Either result carries the '/' replacement of separators.
        return escaped?out.toString():authorizedRegion;
    }
}
