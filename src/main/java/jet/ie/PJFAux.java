package jet.ie;

import java.sql.Types;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;

/**
 * Constants and sizes of the result file.
 */
public class PJFAux {

	/** The first three bytes of a result file. */
	public static final byte[] PJF_TAG = { 'P', 'J', 'F' };

	/** The newest layout the readers know, the one a result file is written in. */
	public static final int VERSION = 264448;

	/**
	 * The fixed byte count of a column's stored value, which a null value fills with zeros: 0
	 * for the kinds whose length is stored with them (character, variable binary, arrays).
	 */
	public static int getColLength(DbColDesc desc) {
		if (desc.isArray())
			return 0;
		switch (desc.sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.TINYINT:
			return 1;
		case Types.SMALLINT:
			return 2;
		case Types.INTEGER:
		case Types.REAL:
			return 4;
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DATE:
		case Types.TIME:
			return 8;
		case Types.TIMESTAMP:
			return 12;
		case Types.DECIMAL:
		case Types.NUMERIC:
			return 2 + DbBuffer.decimalNeedBytes(desc);
		case Types.VARBINARY:
			return 2 + desc.precision;
		default:
			return 0;
		}
	}
}
