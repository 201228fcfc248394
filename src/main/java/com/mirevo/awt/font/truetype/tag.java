package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * A table of a TrueType font, read from the font file.
 */
interface tag
{
    void read( OpenTypeFont font, RandomInputable r) throws IOException;
}
