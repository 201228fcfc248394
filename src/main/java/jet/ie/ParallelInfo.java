package jet.ie;

import java.util.Hashtable;

/**
 * The parallel branches of a report block: the position and length of each, and the index of
 * each subreport by name.
 */
public class ParallelInfo {
	public short[] paraPos = new short[0];
	public short[] paraLen = new short[0];
	public Hashtable nameIndex = new Hashtable();

	public void setParaSize(int size) {
		int n = Math.max(size, 0);
		paraPos = new short[n];
		paraLen = new short[n];
	}

}
