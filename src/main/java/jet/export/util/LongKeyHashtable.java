package jet.export.util;

import java.util.HashMap;

/**
 * A map from long keys to objects.
 */
public class LongKeyHashtable
{
	private HashMap map = new HashMap();

	public Object get(long key)
	{
		return map.get(Long.valueOf(key));
	}

	public Object put(long key, Object value)
	{
		return map.put(Long.valueOf(key), value);
	}

	public void clear()
	{
		map.clear();
	}
}
