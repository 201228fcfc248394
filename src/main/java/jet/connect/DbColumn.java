/*
 * Gives each page column a shared contract for storing values and a factory that picks the storage
 * class from a DbColDesc. Values go in and out by row through the update and refresh methods. A
 * whole column is saved with writeToFile, loaded with readFromFile and released with clearMem.
 * makeDbColumn checks the descriptor's flags before its SQL type.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Types;

/**
 * A Column is a single column of cell data.
 */
public abstract class DbColumn {

	static byte defaultSize = 1;

	DbColDesc colDesc;

	public DbColumn(DbColDesc colDesc) {
		this.colDesc = colDesc;
	}

	public abstract void updateCell(int row, DbValue val);

	public abstract void refreshFromCell(int row, DbValue val);

	public abstract void updateValue(int row, DbValue val);

	public abstract void refreshValue(int row, DbValue val);

	public abstract boolean isNull(int row);

	public abstract void writeToFile(DataOutput output) throws IOException;

	public abstract void readFromFile(DataInput input) throws IOException;

	public abstract void reset();

	/**
	 * Drops the descriptor; subclasses extend this to free their own arrays, so the column should
	 * not be used afterwards.
	 */
	public void clearMem() {
		colDesc = null;
	}

	public DbColDesc getColDesc() {
		return colDesc;
	}

	/**
	 * Order matters: CONSTANT beats the group flags, which beat ARRAY, which beats sqlType. For
	 * example, a descriptor that is both constant and an array becomes a DbConstantColumn, and a
	 * Types.ARRAY descriptor from the DbColDesc constructor carries the ARRAY flag and reaches
	 * DbArrayColumnBuffer.
	 */
	public static DbColumn makeDbColumn(DbColDesc colDesc, int rows) {
		DbColumn column = null;

		if (colDesc.isConstant())
			column = new DbConstantColumn(colDesc);
		else if (colDesc.isGroupable() || colDesc.isGroupLevel())
			column = new DbGroupColumnBuffer(colDesc);
		else if (colDesc.isArray())
			column = new DbArrayColumnBuffer(colDesc, rows);
		else {
			// A type not listed below leaves column as null, and null is returned.
			switch (colDesc.sqlType) {
			case Types.BIT:
				column = new DbBooleanColumnBuffer(colDesc, rows);
				break;
			case Types.TINYINT:
				column = new DbByteColumnBuffer(colDesc, rows);
				break;
			case Types.BIGINT:
				column = new DbLongColumnBuffer(colDesc, rows);
				break;
			case Types.SMALLINT:
				column = new DbShortColumnBuffer(colDesc, rows);
				break;
			case Types.INTEGER:
				column = new DbIntegerColumnBuffer(colDesc, rows);
				break;
			case Types.FLOAT:
			case Types.REAL:
				column = new DbFloatColumnBuffer(colDesc, rows);
				break;
			case Types.DOUBLE:
				column = new DbDoubleColumnBuffer(colDesc, rows);
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				column = new DbBigDecimalColumnBuffer(colDesc, rows);
				break;
			case Types.CHAR:
			case Types.VARCHAR:
				column = new DbStringColumnBuffer(colDesc, rows);
				break;
			case Types.DATE:
				column = new DbDateColumnBuffer(colDesc, rows);
				break;
			case Types.TIME:
				column = new DbTimeColumnBuffer(colDesc, rows);
				break;
			case Types.TIMESTAMP:
				column = new DbTimestampColumnBuffer(colDesc, rows);
				break;
			case Types.LONGVARCHAR:
			case Types.CLOB:
				column = new DbLongVarCharColumnBuffer(colDesc, rows);
				break;
			case Types.BINARY:
			case Types.VARBINARY:
				column = new DbBinaryColumnBuffer(colDesc, rows);
				break;
			case Types.LONGVARBINARY:
			case Types.BLOB:
				column = new DbLongVarBinaryColumnBuffer(colDesc, rows);
				break;
			}

		}
		// Each buffer-backed column gets one flag byte per row, matching the row count of its
		// value arrays.
		if (column instanceof DbColumnBuffer)
			((DbColumnBuffer) column).flags = new byte[rows];

		return column;
	}

}
