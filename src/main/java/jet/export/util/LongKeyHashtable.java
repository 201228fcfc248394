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

	public Object remove(long key)
	{
		return map.remove(Long.valueOf(key));
	}

	public boolean containsKey(long key)
	{
		return map.containsKey(Long.valueOf(key));
	}

	public int size()
	{
		return map.size();
	}

	public void clear()
	{
		map.clear();
	}
}
