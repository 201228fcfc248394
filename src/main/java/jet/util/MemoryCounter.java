/*
 * Sums rough byte sizes by type: a fixed header plus a cost per element, recursing into the
 * contents of object arrays, collections and maps.
 */
package jet.util;

import java.awt.Image;
import java.util.Collection;
import java.util.Map;

/**
 * Estimates how many bytes an object takes in memory, for cache accounting.
 */
public class MemoryCounter {
	public long estimate(Object obj) {
		if (obj == null)
			return 0;
		if (obj instanceof String)
			return 40 + 2L * ((String) obj).length();
		if (obj instanceof byte[])
			return 16 + ((byte[]) obj).length;
		if (obj instanceof int[])
			return 16 + 4L * ((int[]) obj).length;
		if (obj instanceof char[])
			return 16 + 2L * ((char[]) obj).length;
		// Each slot adds 8 plus its element's own estimate, so an Object[] holding two 5-char
		// strings counts 16 + 2×(8+50) = 132.
		if (obj instanceof Object[]) {
			long n = 16;
			for (Object o : (Object[]) obj)
				n += 8 + estimate(o);
			return n;
		}
		if (obj instanceof Image) {
			Image img = (Image) obj;
			// An unknown size, where getWidth or getHeight returns -1, counts as 0 pixels.
			return 64 + 4L * Math.max(0, img.getWidth(null)) * Math.max(0, img.getHeight(null));
		}
		if (obj instanceof Collection) {
			long n = 32;
			for (Object o : (Collection) obj)
				n += 8 + estimate(o);
			return n;
		}
		if (obj instanceof Map) {
			long n = 48;
			for (Object o : ((Map) obj).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				n += 32 + estimate(e.getKey()) + estimate(e.getValue());
			}
			return n;
		}
		// Any other object counts as 16 bytes, whatever its fields hold.
		return 16;
	}
}
