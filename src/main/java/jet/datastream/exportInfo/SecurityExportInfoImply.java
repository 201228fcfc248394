package jet.datastream.exportInfo;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Layout: an int count of lists, then for each the report index, the container template index,
 * the number of names and the names as UTF strings.
 */
public class SecurityExportInfoImply implements SecurityExportInfo
{
	private Hashtable denyLists = new Hashtable();

	private static String key(int subIdx, int containerIdx)
	{
		return subIdx + "_" + containerIdx;
	}

	public HashSet getDenyListByQualify(int subIdx, int containerIdx)
	{
		return (HashSet)denyLists.get(key(subIdx, containerIdx));
	}

	public void read(DataInput in, int version) throws IOException
	{
		int count = in.readInt();
		for(int i = 0; i < count; i++)
		{
			int subIdx = in.readInt();
			int containerIdx = in.readInt();
			int n = in.readInt();
			HashSet names = new HashSet();
			for(int j = 0; j < n; j++)
				names.add(in.readUTF().toUpperCase());
			denyLists.put(key(subIdx, containerIdx), names);
		}
	}
}
