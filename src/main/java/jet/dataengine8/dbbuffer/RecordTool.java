package jet.dataengine8.dbbuffer;

import com.mirevo.api.datatypes.Types;

import jet.connect.DbColDesc;

/**
 * Record size helpers.
 */
public class RecordTool {

	/**
	 * The bytes a record of these columns takes at least, as RecordDataTool lays it out: a
	 * four byte header entry and a type byte per column, and the fixed data of each.
	 */
	public static int getRecordLen(DbColDesc[] colDescs) {
		int len = 0;
		for (int i = 0; i < colDescs.length; i++)
			len += 4 + 1 + Types.dataLength(Types.sqlTypeToType(colDescs[i].getSqlType()));
		return len;
	}
}
