/*
 * Wraps an already built Java array object as a java.sql.Array, together with an integer SQL type
 * code given at construction.
 */
package jet.universe.resultfile;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import toolkit.db.gui.MappingSQLType;

public class JArray implements Array {
    Object array = null;

    int mappingIntToSQLType = 0;

    public JArray() {
    }

    public JArray(Object array, int mappingIntToSQLType) {
        this.array = array;
        this.mappingIntToSQLType = mappingIntToSQLType;
    }

    public Object getArray() {
        return array;
    }

    public Object getArray(long index, int count) {
        return null;
    }

    public Object getArray(long index, int count, Map map) {
        return null;
    }

    public Object getArray(Map map) {
        return null;
    }

    /**
     * Returns the code stored at construction, or 0 after the no-argument constructor.
     */
    public int getBaseType() {
        return this.mappingIntToSQLType;
    }

    /**
     * Turns the stored code into a type name through MappingSQLType.
     */
    public String getBaseTypeName() {
        return MappingSQLType.mappingIntToSQLType(mappingIntToSQLType);
    }

    public ResultSet getResultSet() {
        return null;
    }

    public ResultSet getResultSet(long index, int count) {
        return null;
    }

    public ResultSet getResultSet(long index, int count, Map map) {
        return null;
    }

    public ResultSet getResultSet(Map map) {
        return null;
    }

    public void free() throws SQLException {
    }

}
