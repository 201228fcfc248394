/*
 * Holds one tree node for an organisation-style layout: its payload, depth, parent link, branch
 * flag and an x position for comparison.
 */
package chart.util;

public class ChartOrgNode implements Comparable {
	Object data;
	int depth = 0;
    float compareX;
	ChartOrgNode parent;
	boolean isBranch = false;

	public ChartOrgNode() {

	}

	public void setDepth(int d) {
		depth = d;
	}

	public int getDepth() {
		return depth;
	}

	public void setData(Object obj) {
		data = obj;
	}

	public Object getData() {
		return data;
	}

	public void setParent(ChartOrgNode obj) {
		parent = obj;
	}

	public ChartOrgNode getParent() {
		return parent;
	}

	public void setCompareX(float x) {
		compareX = x;
	}

	/**
	 * Returns the X position of the node used for comparison
	 */
	public float getCompareX() {
		return compareX;
	}

	public void setIsBranch(boolean b) {
		isBranch = b;
	}

	public boolean getIsBranch() {
		return isBranch;
	}

	/**
	 * Sorts deeper nodes first: depth 3 against depth 1 gives 1 - 3 = -2. compareX plays no part,
	 * and a non-node argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return ((ChartOrgNode) o).depth - depth;
	}

	public String toString() {
		return "";
	}
}
