package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.util.Locale;

import jet.util.RandomInputable;

/**
 * This class is the embodiment of 'name' table in TrueType.
 */
class name implements tag
{
    int numberOfNames;
    NameRecord [] nameRecords;
    boolean asiaFont = false;

    /**
     * This method reads 'name' table with random access
     * and computes numberOfNames, nameRecords and asiaFont
     */
    @Override
    public final void read( OpenTypeFont font, RandomInputable r) throws IOException
    {
        // 1851878757 is the 'name' table tag
        long [] offset = (long [])font.tables.get( 1851878757);

        // skip format
        r.seek( offset[0] + 2);

        numberOfNames = IOTool.readUSHORT( r);
        int stringOffset = IOTool.readUSHORT( r);

        // With no records nameRecords stays null; findName only loops up to numberOfNames, so
        // lookups then find nothing and getName returns "Default".
        if( numberOfNames == 0)
        {
            return;
        }

        nameRecords = new NameRecord[numberOfNames];
        // Records follow the 6-byte header of three USHORTs, so record i starts at table offset +
        // 6 + 12 * i (record 2 at +30). Seeking on every pass keeps each record's position
        // independent of where the previous read stopped.
        for( int i = 0; i < numberOfNames; i++)
        {
            // each name record is 12 bytes long
            r.seek( offset[0] + 6 + 12 * i);
            nameRecords[i] = new NameRecord();
            nameRecords[i].read( r, offset[0], stringOffset);

            // asiaFont becomes true if any record carries one of these ids, whatever its
            // platformId.
            if ( isAsiaLanguage(nameRecords[i].languageId))
            {
                asiaFont = true;
            }
        }
    }

    public boolean isAsiaFont()
    {
        return asiaFont;
    }

    private final boolean isAsiaLanguage( int languageId)
    {
        return ( ( languageId == 2052) || ( languageId == 1028) || ( languageId == 1041) || ( languageId == 1042));
    }


    /**
     * This method returns the PostScript name (name id 6).
     * @return the PostScript name
     */
    public String getPostName()
    {
        return getName( 6);
    }

    /**
     * This method returns the font family name (name id 1).
     * @return the font family name
     */
    public String getMapName()
    {
        return getName( 1);
    }


    /**
     * Evaluated once at class load from the os.name property; every lookup uses this platform id.
     */
    public static int curPlatID = OS2.getPlatform( System.getProperty( "os.name"));

    /**
     * This method returns the string name chracters in nameRecords by given nameId
     * @param nameid id number
     * @return the string name chracters
     */
    public String getName( int nameid)
    {
        //::get english name (default) ===>>
        String englishName = this.findName( nameid, curPlatID, OS2.getEnglish( curPlatID));

        //:: get {locale} name ===>>
        int languageid = OS2.getLauguage( curPlatID, Locale.getDefault());
        String name = this.findExactName( nameid, curPlatID, languageid);
        if( name == null)
        {
            name = englishName;
        }
        // "Default" is returned only when neither the requested entry nor the platform 3 /
        // language 1033 entry exists.
        return ( ( name != null) ? name : "Default");
    }

    /**
     * Looks up the name for the given platform and language, falling back to
     * the Windows US English (platform 3, language 1033) entry.
     */
    private String findName( int nameid, int platformid, int languageid)
    {
        // With duplicates the first matching record wins. A record for the requested platform
        // and language takes precedence over the fallback.
        String name = this.findExactName( nameid, platformid, languageid);
        return ( name == null) ? this.findExactName( nameid, 3, 1033) : name;
    }

    /**
     * Looks up the name for the given platform and language only, without fallback.
     */
    private String findExactName( int nameid, int platformid, int languageid)
    {
        for( int i = 0; i < numberOfNames; i++)
        {
            if( nameRecords[i] != null &&
                    nameRecords[i].platformId == platformid &&
                    nameRecords[i].languageId == languageid &&
                    nameRecords[i].nameId == nameid)
            {
                return nameRecords[i].value;
            }
        }
        return null;
    }

    /**
     * This method returns the PostScript base font name.
     * @return the base font name
     */
    public String getBasePSName()
    {
        return getPostName();
    }

}
