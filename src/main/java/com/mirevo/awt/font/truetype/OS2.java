package com.mirevo.awt.font.truetype;

import java.util.Locale;

/**
 * Platform and language ids of TrueType name records.
 */
class OS2
{
    /** Macintosh (1) on Mac OS, Windows (3) elsewhere. */
    static int getPlatform( String osName)
    {
        return ( osName != null && osName.startsWith( "Mac")) ? 1 : 3;
    }

    /** The language id of English on the platform. */
    static int getEnglish( int platformId)
    {
        return platformId == 1 ? 0 : 1033;
    }

    /** The language id of the locale on the platform; English when it is not known. */
    static int getLauguage( int platformId, Locale locale)
    {
        if( platformId == 1)
        {
            String l = locale.getLanguage();
            if( l.equals( "fr")) return 1;
            if( l.equals( "de")) return 2;
            if( l.equals( "ja")) return 11;
            if( l.equals( "ko")) return 23;
            if( l.equals( "zh")) return Locale.TAIWAN.getCountry().equals( locale.getCountry()) ? 19 : 33;
            return 0;
        }
        String l = locale.getLanguage();
        String c = locale.getCountry();
        if( l.equals( "zh")) return ( c.equals( "TW") || c.equals( "HK")) ? 1028 : 2052;
        if( l.equals( "ja")) return 1041;
        if( l.equals( "ko")) return 1042;
        if( l.equals( "de")) return 1031;
        if( l.equals( "fr")) return 1036;
        if( l.equals( "es")) return 3082;
        if( l.equals( "it")) return 1040;
        return 1033;
    }
}
