package jet.ie;

import java.io.IOException;

import jet.connect.DbValue;
import jet.ie.io.PJFDataInput;

/**
 * Reading helpers for the older parts of a result file.
 */
public class ReaderTools {

	/** Reads a value as RecordDataTool.writeDbValue writes it, in the input's version. */
	public static void readDbValue(DbValue value, PJFDataInput in) throws IOException {
		RecordDataTool.readDbValue(value, in, in.getVersion());
	}
}
