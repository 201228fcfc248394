package util;

/**
 * A tree node holding its children in an array; length is the number of children in use.
 */
public class Node {
	protected Node parent;

	protected Node[] nodes = new Node[0];

	protected int length;

	public Node getParent() {
		return parent;
	}

	public int getNodeCount() {
		return length;
	}

	public Node getNode(int i) {
		return nodes[i];
	}

	/** A copy of the children array, as long as the child count. */
	public Node[] getNodes() {
		Node[] a = new Node[length];
		System.arraycopy(nodes, 0, a, 0, length);
		return a;
	}

	public void add(Node node) {
		if (length == nodes.length) {
			Node[] a = new Node[length * 2 + 4];
			System.arraycopy(nodes, 0, a, 0, length);
			nodes = a;
		}
		nodes[length++] = node;
		node.parent = this;
	}

	public void remove(Node node) {
		for (int i = 0; i < length; i++) {
			if (nodes[i] == node) {
				System.arraycopy(nodes, i + 1, nodes, i, length - i - 1);
				nodes[--length] = null;
				node.parent = null;
				return;
			}
		}
	}

	/** Drops every child. */
	public void removeAll() {
		for (int i = 0; i < length; i++) {
			nodes[i].parent = null;
			nodes[i] = null;
		}
		length = 0;
	}
}
