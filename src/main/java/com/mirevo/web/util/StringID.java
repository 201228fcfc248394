/*
 * Wraps a string as an ID that equals, hashes and prints as the string itself.
 */
package com.mirevo.web.util;

/**
 * An identifier that is a string.
 */
public class StringID extends ID {
    private final String id;

    public StringID(String id) {
        this.id = id;
    }

    public boolean equals(Object o) {
        // A StringID built from null throws NullPointerException here.
        return o instanceof StringID && ((StringID) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
