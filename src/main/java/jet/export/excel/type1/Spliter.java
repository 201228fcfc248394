/*
 * Collects distinct long values and returns them as a primitive array sorted in ascending order.
 */
package jet.export.excel.type1;

import java.util.ArrayList;
import java.util.Collections;

public class Spliter {

	ArrayList pairs;
	public Spliter() {
		pairs = new ArrayList();
	}

	public void addPair(long pair) {

		Long pairLong = new Long(pair);
		// The duplicate check is a linear scan of the list.
		if (!this.pairs.contains(pairLong)){
			this.pairs.add(pairLong);
		}
	}

	public long[] getPairs() {

		// Sorts the stored list itself, not a copy.
		Collections.sort(this.pairs);
		long[] result = new long[this.pairs.size()];
		for(int i=0;i<this.pairs.size();i++){
			result[i] = ((Long) this.pairs.get(i)).longValue();
		}
		return result;
	}
}
