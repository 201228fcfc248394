/*
 * Replaces every occurrence of the two characters LF with a newline. Each result is stored in a
 * shared static table keyed by the input, so a repeated string is converted only once.
 */
package jet.util;

import java.util.Hashtable;

public class UpdLFString
{
    String value = null;

    static Hashtable cache = new Hashtable();

    public static String getUpdString( String s)
    {
        // Hashtable does not accept null keys.
        if( s == null)
            return null;

        String v = (String)cache.get(s);
        if( v != null)
            return v;

        int f = 0, p;
        if( s == null ||s.length() < 2 || (p = s.indexOf( "LF")) < 0 )
        {
            v = s;
            cache.put(s,s);
            return v;
        }

        StringBuffer sb = new StringBuffer(20);
        while( p >= 0)
        {
            sb.append( s.substring( f, p)).append( "\n");
            // Skips the two matched characters; "aLFb" gives "a", newline, "b", and "LFLF" gives
            // two newlines.
            f = p + 2;
            p = s.indexOf( "LF", f);
        }

        sb.append( s.substring( f));
        v = sb.toString();
        cache.put(s,v);
        return v;
    }
}
