package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.nio.charset.Charset;

import jet.util.RandomInputable;

/**
 * One record of the 'name' table: which name it is, for which platform and language, and its text.
 */
class NameRecord
{
    int platformId;
    int encodingId;
    int languageId;
    int nameId;
    String value;

    /**
     * Reads the 12-byte record at the input's position, then its string, which lies at
     * tableOffset + stringOffset + the record's own offset. Windows (3) and Unicode (0) names are
     * UTF-16BE, others one byte a char.
     */
    void read( RandomInputable r, long tableOffset, int stringOffset) throws IOException
    {
        platformId = IOTool.readUSHORT( r);
        encodingId = IOTool.readUSHORT( r);
        languageId = IOTool.readUSHORT( r);
        nameId = IOTool.readUSHORT( r);
        int length = IOTool.readUSHORT( r);
        int offset = IOTool.readUSHORT( r);
        byte[] b = new byte[length];
        r.seek( tableOffset + stringOffset + offset);
        r.readFully( b);
        boolean wide = platformId == 3 || platformId == 0;
        value = new String( b, Charset.forName( wide ? "UTF-16BE" : "ISO-8859-1"));
    }
}
