/*
 * Wraps a HashMap whose int keys are boxed as Integer. Every method locks on this table, so
 * threads may share one instance.
 */
package jet.util;

import java.util.HashMap;

/**
 * A table of values by int key.
 */
public class IntKeyHashtable {
	private final HashMap<Integer, Object> map;

	public IntKeyHashtable() {
		map = new HashMap<Integer, Object>();
	}

	public IntKeyHashtable(int capacity) {
		// A capacity below 1 is raised to 1.
		map = new HashMap<Integer, Object>(Math.max(capacity, 1));
	}

	public synchronized Object get(int key) {
		return map.get(key);
	}

	public synchronized Object put(int key, Object value) {
		return map.put(key, value);
	}

	public synchronized Object remove(int key) {
		return map.remove(key);
	}

	public synchronized int size() {
		return map.size();
	}

	public synchronized void clear() {
		map.clear();
	}
}
