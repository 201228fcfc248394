/*
 * Holds a time as epoch milliseconds; it equals any Time with the same milliseconds and prints
 * through java.sql.Time.
 */
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Time;

/**
 * Time
 */
public class MirevoTime implements Time {
    private long time;

    public MirevoTime( long l) {
        time = l;
    }

    public long getTime() {
        return time;
    }

    public boolean equals( Object obj) {
        return obj instanceof Time && ((Time)obj).getTime() == time;
    }

    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does.
        return (int)(time ^ (time >>> 32));
    }

    /**
     * In the form "hh:mm:ss", in the default time zone.
     */
    public String toString() {
        return new java.sql.Time( time).toString();
    }
}
