/*
 * Serves a String as a Clob with one-based positions; a null string becomes an empty one.
 */
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Clob;

/**
 * A Clob over a String.
 */
public class MirevoClobBaseString implements Clob {
    private final String data;

    public MirevoClobBaseString( String data) {
        this.data = data == null ? "" : data;
    }

    public long length() {
        return data.length();
    }

    public String getSubString( long pos, int len) {
        int from = (int)pos - 1;
        // The end is clipped to the length: "abcde", pos 4, len 5 gives "de".
        return data.substring( from, Math.min( data.length(), from + len));
    }
}
