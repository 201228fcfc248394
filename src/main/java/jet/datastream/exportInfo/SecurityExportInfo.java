package jet.datastream.exportInfo;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashSet;

/**
 * The columns that record-level security hides, per report and container template.
 */
public interface SecurityExportInfo
{
	/**
	 * upper-case column names denied in the container, or null
	 */
	public HashSet getDenyListByQualify(int subIdx, int containerIdx);

	public void read(DataInput in, int version) throws IOException;

}
