package com.mirevo.web.util;

/**
 * An identifier that is a number; its text is "s" and the number in hex.
 */
public class NumberID extends ID {
    private final long id;

    public NumberID(long id) {
        this.id = id;
    }

    public boolean equals(Object o) {
        return o instanceof NumberID && ((NumberID) o).id == id;
    }

    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String toString() {
        return Tools.prefix + Long.toHexString(id);
    }
}
