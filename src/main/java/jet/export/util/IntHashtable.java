package jet.export.util;

import java.util.HashMap;

/**
 * A map from int keys to int values; get answers 0 for a missing key.
 */
public class IntHashtable
{
	private HashMap map = new HashMap();

	public int get(int key)
	{
		Integer value = (Integer) map.get(Integer.valueOf(key));
		return value == null ? 0 : value.intValue();
	}

	public void put(int key, int value)
	{
		map.put(Integer.valueOf(key), Integer.valueOf(value));
	}

	public boolean containsKey(int key)
	{
		return map.containsKey(Integer.valueOf(key));
	}

	public void remove(int key)
	{
		map.remove(Integer.valueOf(key));
	}

	public void clear()
	{
		map.clear();
	}
}
