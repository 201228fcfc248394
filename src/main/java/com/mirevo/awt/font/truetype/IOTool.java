package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * Reads the big-endian number types of TrueType files.
 */
class IOTool
{
    static int readUSHORT( RandomInputable r) throws IOException
    {
        return r.readUnsignedShort();
    }

    static long readULONG( RandomInputable r) throws IOException
    {
        return r.readInt() & 0xFFFFFFFFL;
    }
}
