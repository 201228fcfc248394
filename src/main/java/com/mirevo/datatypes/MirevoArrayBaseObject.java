package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Types;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

import jet.connect.DbArray;
import jet.dataengine.api.DSException;

/**
 * Holds an array value together with the java.sql.Types code of its elements.
 */
public class MirevoArrayBaseObject implements Array {

    Object data;
    int baseType;

    /**
     * The value is stored as given, with no element conversion.
     */
    public MirevoArrayBaseObject( int type, Object value) {
        this.baseType = type;
        this.data = value;
    }

    public MirevoArrayBaseObject(DbArray value) {
        int type = value.getSqlType();
        Object o1 = value.getValue();

        Object arrays = null;

        // DATE, TIME and TIMESTAMP arrays are rebuilt as Mirevo date and time objects, from
        // either java.sql values or a long[] of epoch milliseconds. Any other type keeps the
        // DbArray value unchanged.
        switch( type) {
            case java.sql.Types.DATE:
                if( o1 instanceof Date[]) {
                    Date [] d = (Date[])o1;
                    // switch to MirevoDate
                    MirevoDate[] jd = new MirevoDate[d.length];
                    for( int i = 0; i < jd.length; i++) {
                        // Only the millisecond value carries over; a null element stays
                        // null.
                        jd[i] = d[i] == null ? null : new MirevoDate( d[i].getTime());
                    }
                    arrays = jd;
                } else if( o1 instanceof long[]) {
                    long [] t = (long[])o1;
                    // not TimeZone awareness
                    MirevoDate [] jd = new MirevoDate[t.length];
                    for( int i = 0; i < jd.length; i++) {
                        jd[i] = new MirevoDate( t[i]);
                    }
                    arrays = jd;
                } else {
                    // With assertions disabled, an unexpected element class leaves data null, so
                    // getArray then returns null.
                    assert false : "a Date DbArray's object instanceof " + o1.getClass().getName();
                }
                break;
            case java.sql.Types.TIME:
                if( o1 instanceof Time[]) {
                    Time [] d = (Time[])o1;
                    // switch to MirevoTime
                    MirevoTime[] jd = new MirevoTime[d.length];
                    for( int i = 0; i < jd.length; i++) {
                        jd[i] = d[i] == null ? null : new MirevoTime( d[i].getTime());
                    }
                    arrays = jd;
                } else if( o1 instanceof long[]) {
                    long [] t = (long[])o1;
                    // not TimeZone awareness
                    MirevoTime [] jd = new MirevoTime[t.length];
                    for( int i = 0; i < jd.length; i++) {
                        jd[i] = new MirevoTime( t[i]);
                    }
                    arrays = jd;
                } else {
                    assert false : "a Time DbArray's object instanceof " + o1.getClass().getName();
                }
                break;
            case java.sql.Types.TIMESTAMP:
                if( o1 instanceof Timestamp[]) {
                    Timestamp [] d = (Timestamp[])o1;
                    // switch to MirevoTimeStamp
                    MirevoTimeStamp[] jd = new MirevoTimeStamp[d.length];
                    for( int i = 0; i < jd.length; i++) {
                        if( d[i] == null) {
                            continue;
                        }
                        jd[i] = new MirevoTimeStamp( d[i].getTime());
                        // Nanos are copied separately so sub-millisecond precision survives the
                        // millisecond constructor.
                        jd[i].setNanos( d[i].getNanos());
                    }
                    arrays = jd;
                } else if( o1 instanceof long[]) {
                    long [] t = (long[])o1;
                    // Nanos come as a parallel array: n[i] belongs to t[i], so n must be at least
                    // as long as t.
                    int [] n = value.getNanos();
                    // not TimeZone awareness
                    MirevoTimeStamp [] jd = new MirevoTimeStamp[t.length];
                    for( int i = 0; i < jd.length; i++) {
                        jd[i] = new MirevoTimeStamp( t[i]);
                        jd[i].setNanos( n[i]);
                    }
                    arrays = jd;
                } else {
                    assert false : "a TimeStamp DbArray's object instanceof " + o1.getClass().getName();
                }
                break;
            default:
                arrays = o1;
                break;
        }

        // The base type is always the DbArray's SQL type, whatever branch ran.
        this.baseType = type;
        this.data = arrays;
    }


    /**
     * Gets the type name for the elements in the this <code>Array</code> object.
     *
     * @return a <code>String</code> that is the type name of the elements in this <code>Array</code> object
     */
    @Override
    public String getBaseTypeName() throws DSException {
        return Types.getDataTypeName( getBaseType());
    }

    /**
     * Gets the type of the elements in the array designated by this Array object.
     *
     * @return an <code>int</code> that is the type of the elements in the array designated by this Array object.
     * @see java.sql.Types
     */
    @Override
    public int getBaseType() throws DSException {
        return this.baseType;
    }

    /**
     * Retrieves the array held by this <code>Array</code> object.
     *
     * @return the array held by this <code>Array</code> object
     */
    @Override
    public Object getArray() throws DSException {
        return this.data;
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public Object getArray( Map map) throws DSException {
        // UnsupportedOperationException is unchecked, so it passes through callers that catch only
        // DSException.
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     *
     * @param index the array index of the first element to retrieve
     * @param count the number of successive array elements to retrieve
     * @throws UnsupportedOperationException always
     */
    @Override
    public Object getArray( long index, int count) throws DSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     *
     * @param index the array index of the first element to retrieve
     * @param count the number of successive array elements to retrieve
     * @param map the type map
     * @throws UnsupportedOperationException always
     */
    @Override
    public Object getArray( long index, int count, Map map) throws DSException {
        throw new UnsupportedOperationException();
    }

}
