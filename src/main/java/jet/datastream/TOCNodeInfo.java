package jet.datastream;

/**
 * A TOC node being rebuilt by TOCNodeBuilder, with the number of its children still to come.
 */
class TOCNodeInfo {
	TOCNode node;
	int remainingChildren;

	TOCNodeInfo(TOCNode node, int childCount) {
		this.node = node;
		this.remainingChildren = childCount;
	}

	void add(TOCNodeInfo child) {
		node.add(child.node);
		remainingChildren--;
	}
}
