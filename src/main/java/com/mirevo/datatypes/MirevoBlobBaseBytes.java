/*
 * Serves a byte array as a Blob with one-based positions; a null array becomes an empty one.
 */
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Blob;

/**
 * A Blob over a byte array.
 */
public class MirevoBlobBaseBytes implements Blob {
    private final byte[] data;

    public MirevoBlobBaseBytes( byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public long length() {
        return data.length;
    }

    public byte[] getBytes( long pos, int len) {
        int from = (int)pos - 1;
        // With 10 bytes, pos 9 and len 5: from is 8 and len is clipped to 2.
        len = Math.max( 0, Math.min( len, data.length - from));
        byte[] b = new byte[len];
        System.arraycopy( data, from, b, 0, len);
        return b;
    }
}
