package com.mirevo.datatypes;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import jet.dataengine.api.DSException;

/**
 * MirevoSqlArray
 *
 * Adapts a Mirevo array to <code>java.sql.Array</code>.
 */
public class MirevoSqlArray implements Array {
    /**
     * Every call forwards to this array; the wrapper keeps no other state.
     */
    com.mirevo.api.datatypes.Array delegate;

    /**
     * Constructor
     * @param value the wrapped Mirevo array
     */
    public MirevoSqlArray( com.mirevo.api.datatypes.Array value) {
        // The value becomes the delegate; a null value is accepted here and fails with
        // NullPointerException on first use.
        delegate = value;
    }


    /**
     * Replaces the wrapped array, so later calls go to the new one.
     */
    public void setSqlArray( com.mirevo.api.datatypes.Array value) {
        delegate = value;
    }

    /**
     * Gets the type name for the elements in the this <code>Array</code> object.
     *
     * @return a <code>String</code> that is the type name of the elements in this <code>Array</code> object
     * @exception java.sql.SQLException if the wrapped array fails
     */
    @Override
    public String getBaseTypeName() throws SQLException {
        try {
            return delegate.getBaseTypeName();
        } catch( DSException e) {
            // DSException becomes SQLException with the wrapped message appended; the original
            // exception is not attached as cause.
            throw new SQLException( "Array Exception when getBaseTypeName "  + e.getMessage());
        }
    }

    /**
     * Gets the type of the elements in the array designated by this Array object.
     *
     * @return an <code>int</code> that is the type of the elements in the array designated by this Array object.
     * @exception SQLException if the wrapped array fails
     * @see java.sql.Types
     */
    @Override
    public int getBaseType() throws SQLException {
        try {
            return delegate.getBaseType();
        } catch( DSException e) {
            throw new SQLException( "Array Exception when getBaseType " );
        }
    }

    /**
     * Retrieves the array held by the wrapped array.
     *
     * @return the array held by the wrapped array
     * @exception java.sql.SQLException if the wrapped array fails
     */
    @Override
    public Object getArray() throws SQLException {
        try {
            // Returns whatever the wrapped array holds. For MirevoArrayBaseObject, date and time
            // elements are Mirevo objects, not java.sql values.
            return delegate.getArray();
        } catch( DSException e) {
            throw new SQLException( "Array Exception when getArray " + e.getMessage());
        }
    }

    /**
     * Delegates to the wrapped array with the given type map.
     *
     * @param map the mapping of SQL type names to Java classes
     * @return the result of the wrapped array
     * @exception java.sql.SQLException if the wrapped array fails
     */
    @Override
    public Object getArray( Map<String,Class<?>> map) throws SQLException {
        try {
            // Only DSException is converted. An UnsupportedOperationException, as
            // MirevoArrayBaseObject throws here, passes through unchanged.
            return delegate.getArray( map);
        } catch( DSException e) {
            throw new SQLException( "Array Exception when getArray " + e.getMessage());
        }
    }

    /**
     * Delegates the retrieval of a slice to the wrapped array.
     *
     * @param index the array index of the first element to retrieve
     * @param count the number of successive array elements to retrieve
     * @return the result of the wrapped array
     * @exception java.sql.SQLException if the wrapped array fails
     */
    @Override
    public Object getArray( long index, int count) throws SQLException {
        try {
            // index and count are passed on without adjustment or range checks.
            return delegate.getArray( index, count);
        } catch( DSException e) {
            throw new SQLException( "Array Exception when getArray " + e.getMessage());
        }
    }

    /**
     * Delegates the retrieval of a slice to the wrapped array with the given type map.
     *
     * @param index the array index of the first element to retrieve
     * @param count the number of successive array elements to retrieve
     * @param map the mapping of SQL type names to Java classes
     * @return the result of the wrapped array
     * @exception java.sql.SQLException if the wrapped array fails
     */
    @Override
    public Object getArray( long index, int count, Map<String,Class<?>> map) throws SQLException {
        try {
            return delegate.getArray( index, count, map);
        } catch( DSException e) {
            throw new SQLException( "Array Exception when getArray " + e.getMessage());
        }
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public ResultSet getResultSet() throws SQLException {
        // The exception is unchecked, so callers that catch only SQLException do not handle it.
        throw new UnsupportedOperationException();
    }


    /**
     * Not supported.
     *
     * @param map the mapping of SQL type names to Java classes
     * @throws UnsupportedOperationException always
     */
    @Override
    public ResultSet getResultSet( Map<String,Class<?>> map) throws SQLException {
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
    public ResultSet getResultSet( long index, int count) throws SQLException {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     *
     * @param index the array index of the first element to retrieve
     * @param count the number of successive array elements to retrieve
     * @param map the mapping of SQL type names to Java classes
     * @throws UnsupportedOperationException always
     */
    @Override
    public ResultSet getResultSet( long index, int count, Map<String,Class<?>> map) throws SQLException {
        throw new UnsupportedOperationException();
    }


    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public void free() throws SQLException {
        // free() also throws, so code that releases java.sql.Array values after use must catch
        // UnsupportedOperationException for this type.
        throw new UnsupportedOperationException();
    }


}
