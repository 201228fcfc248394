package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Timestamp;

/**
 * TimeStamp: milliseconds, with the nanoseconds of the second kept apart.
 */
public class MirevoTimeStamp implements Timestamp {
    private long time;
    private int nanos;

    public MirevoTimeStamp( long l) {
        time = l;
        nanos = (int)Math.floorMod( l, 1000L) * 1000000;
    }

    public long getTime() {
        return time;
    }

    public int getNanos() {
        return nanos;
    }

    /**
     * Sets the fraction of the second; the milliseconds follow it.
     */
    public void setNanos( int n) {
        time = time - Math.floorMod( time, 1000L) + n / 1000000;
        nanos = n;
    }

    public boolean equals( Object obj) {
        return obj instanceof Timestamp && ((Timestamp)obj).getTime() == time
            && ((Timestamp)obj).getNanos() == nanos;
    }

    public int hashCode() {
        return (int)(time ^ (time >>> 32));
    }

    /**
     * In the form "yyyy-mm-dd hh:mm:ss.fffffffff", in the default time zone.
     */
    public String toString() {
        java.sql.Timestamp t = new java.sql.Timestamp( time);
        t.setNanos( nanos);
        return t.toString();
    }
}
