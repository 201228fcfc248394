package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.util.Hashtable;

import jet.util.RandomInputable;

/**
 * The table directory of a TrueType or OpenType font file, and its 'name' table.
 */
public class OpenTypeFont
{
    /** Offset and length of each table, by its four-byte tag as an int. */
    Hashtable tables = new Hashtable();

    private final name names = new name();

    /**
     * Reads the directory starting at the input's position (a font file, or a font inside a
     * larger file, in which case the offsets are taken from base) and the 'name' table.
     */
    public OpenTypeFont( RandomInputable r) throws IOException
    {
        long base = r.getPosition();
        r.readInt();                  // sfnt version
        int numTables = IOTool.readUSHORT( r);
        r.skipBytes( 6);
        for( int i = 0; i < numTables; i++)
        {
            int tag = r.readInt();
            r.readInt();              // checksum
            long offset = IOTool.readULONG( r);
            long length = IOTool.readULONG( r);
            tables.put( tag, new long[] { base + offset, length});
        }
        if( tables.get( 1851878757) == null)
            throw new IOException( "No name table");
        names.read( this, r);
    }

    /** The full name (name id 4). */
    public String getFullName()
    {
        return names.getName( 4);
    }

    /** The family name (name id 1). */
    public String getFamilyName()
    {
        return names.getMapName();
    }
}
