package jet.ie;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/**
 * The values of the constant columns of a buffer, by column; null for the other columns.
 */
public class DBBufferConstantValues {

	public DbValue[] constantValues;

	public DBBufferConstantValues(DbColDesc[] colDescs) {
		constantValues = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++)
			if (colDescs[i].isConstant())
				constantValues[i] = DbValue.makeDbValue(colDescs[i]);
	}
}
