package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Date;

import java.util.Calendar;
import java.util.TimeZone;

import jet.dataengine.api.DSException;
import jet.formula.MyCalendar;

/**
 * Date
 *
 */
public class MirevoDate implements Date {
    /**
     * These bounds sit roughly 198.8 million ms, about 2.3 days, inside Long.MIN_VALUE and
     * Long.MAX_VALUE.
     */
    public static final Date MINDATE = new MirevoDate( -9223372036656000000L);
    public static final Date MAXDATE = new MirevoDate( 9223372036656000000L);

    private long time = 0;
    /**
     * Captured from the default zone at construction; a raw offset leaves out daylight saving.
     * compareTo reads both days in this offset.
     */
    private int tz = TimeZone.getDefault().getRawOffset();

    /**
     * Constructor
     */
    public MirevoDate() {}

    /**
     * Constructor
     * @param l millisecond
     */
    public MirevoDate( long l) {
        time = l;
    }


    /**
     * Set the TimeStamp for this object as object Mills.
     *
     * @param mills for now, mills is java mills.
     */
    @Override
    public void setTime( long mills) throws DSException {
        time = mills;
        return;
    }

    /**
     * Not supported.
     * @param str date
     * @throws UnsupportedOperationException always
     */
     @Override
     public void valueOf( String str) throws DSException {
        throw new UnsupportedOperationException();
     }

    /**
     * Gets the TimeStamp represented by this object as a Number of Mills.
     *
     * @return a mills of the date object.
     */
     @Override
     public long getTime() {
        return time;
     }

    /**
     * Test whether the timestamp is same as date.
     *
     * @param date dsapi timestamp
     * @return true if Timestamp represents is same as date
     */
    @Override
    public boolean equals( Date date) {
        // Equality is by calendar day, not by millisecond: two times on the same day in this
        // object's offset are equal.
        return this.compareTo( date) == 0;
    }

    /**
     * Test whether the obj is same as this object.
     *
     * @param obj a DateObject
     * @return true if Timestamp represents is same as date
     */
    @Override
    public boolean equals( Object obj) {
        boolean ret = false;
        if( obj instanceof Date) {
            ret = this.equals( (Date)obj);
        }
        return ret;
    }

    /**
     * Test whether the timestamp is before date.
     *
     * @param date dsapi date
     * @return true if Timestamp represents is before date
     */
    @Override
    public boolean before( Date date) {
        // compareToDay returns only -1, 0 or 1, and before and after rely on exactly those values.
        return this.compareTo( date) == -1;
    }

    /**
     * Test whether the timestamp is after date.
     *
     * @param date dsapi date
     * @return true if Timestamp represents is after date
     */
    @Override
    public boolean after( Date date) {
        return this.compareTo( date) == 1;
    }

    /**
     * Compares the timestamp with obj.
     *
     * @param obj Mirevo Date
     * @return -1, 0 or 1, as if the timestamp is less than, equal to, or greater than the obj
     */
    @Override
    public int compareTo( Object obj) {
        return this.compareToDay( obj);
    }

    /**
     * Compares the Day with obj, as if both have same timezone.
     * @param obj Mirevo Date
     * @return -1, 0 or 1, as if the Day is less than, equal to, or greater than the obj
     */
    public int compareToDay( Object obj) {
        return this.compareToDay( obj, tz);
    }

    /**
     * Compares the Day with obj, each day taken in its own date's timezone.
     * @param obj Mirevo Date
     * @return -1, 0 or 1, as if the Day is less than, equal to, or greater than the obj
     */
    public int compareToDayIgnorTimezone( Object obj) {
        // obj must be a Date; null or any other type throws.
        Date date = (Date)obj;

        MyCalendar cal = new MyCalendar();
        //:: coz this.getfield requires object's ref timezoof
        cal.getTimeZone().setRawOffset( tz);
        cal.setTimeInMillis( time);
        cal.computeFields();

        // Clearing the time of day leaves YEAR and DAY_OF_YEAR as computed, and only those two
        // fields are compared.
        cal.set( Calendar.HOUR_OF_DAY, 0);
        cal.set( Calendar.MINUTE, 0);
        cal.set( Calendar.SECOND, 0);
        cal.set( Calendar.MILLISECOND, 0);
        int year1 = cal.get( Calendar.YEAR);
        int doy1 = cal.get( Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis( date.getTime());
        //:: coz date.getField requires date's ref timezoof
        cal.getTimeZone().setRawOffset( date.getTz());
        cal.computeFields();

        cal.set( Calendar.HOUR_OF_DAY, 0);
        cal.set( Calendar.MINUTE, 0);
        cal.set( Calendar.SECOND, 0);
        cal.set( Calendar.MILLISECOND, 0);
        int year2 = cal.get( Calendar.YEAR);
        int doy2 = cal.get( Calendar.DAY_OF_YEAR);

        // Year decides first, then day of year, so day 365 of one year comes before day 1 of the
        // next.
        int ret = 0;
        if(year1 > year2) {
            ret = 1;
        } else if( year1 < year2) {
            ret = -1;
        } else {
            if( doy1 > doy2) {
                ret = 1;
            } else if( doy1 < doy2) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }
    /**
     * Compares the Day with obj, as if both have same timezone.
     * @param obj Mirevo Date
     * @param zoneoffset raw offset used for both days
     * @return -1, 0 or 1, as if the Day is less than, equal to, or greater than the obj
     */
    public int compareToDay( Object obj, int zoneoffset) {
        Date date = (Date)obj;

        MyCalendar cal = new MyCalendar();
        //:: coz this.getfield requires object's ref timezoof
        cal.getTimeZone().setRawOffset( zoneoffset);
        cal.setTimeInMillis( time);
        cal.computeFields();

        cal.set( Calendar.HOUR_OF_DAY, 0);
        cal.set( Calendar.MINUTE, 0);
        cal.set( Calendar.SECOND, 0);
        cal.set( Calendar.MILLISECOND, 0);
        int year1 = cal.get( Calendar.YEAR);
        int doy1 = cal.get( Calendar.DAY_OF_YEAR);

        // The second date is read in the same zoneoffset; its own tz is not consulted.
        cal.setTimeInMillis( date.getTime());
        cal.computeFields();

        cal.set( Calendar.HOUR_OF_DAY, 0);
        cal.set( Calendar.MINUTE, 0);
        cal.set( Calendar.SECOND, 0);
        cal.set( Calendar.MILLISECOND, 0);
        int year2 = cal.get( Calendar.YEAR);
        int doy2 = cal.get( Calendar.DAY_OF_YEAR);

        int ret = 0;
        if(year1 > year2) {
            ret = 1;
        } else if( year1 < year2) {
            ret = -1;
        } else {
            if( doy1 > doy2) {
                ret = 1;
            } else if( doy1 < doy2) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Returns a hash code for this Date object.
     *
     * @return a hash code value for this Date object.
     */
    @Override
    public int hashCode() {
        // Built from the calendar day in this object's offset, matching equals.
        MyCalendar cal = new MyCalendar();
        cal.getTimeZone().setRawOffset( tz);
        cal.setTimeInMillis( time);
        cal.computeFields();
        return cal.get( Calendar.YEAR) * 367 + cal.get( Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns a String object representing this Date's value. The result
     * is in the form "yyyy-mm-dd".
     *
     * @return a string representation of this date.
     */
    @Override
    public String toString() {
        // Formatted by java.sql.Date in the JVM's default zone, not in tz.
        return new java.sql.Date( time).toString();
    }

    /**
     * Returns TimeZone Raw Offset.
     *
     * @return raw offset in mills sec
     */
    @Override
    public int getTz() {
        return tz;
    }

    /**
     * Changes the offset used by later day comparisons; the millisecond value is kept.
     */
    public void setTz( int tzv) {
        tz = tzv;
    }

}
