package jet.ie;

import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.TOCNode;

/**
 * Builds the table of contents of a file before 262145, which stores none: a root node with
 * the block's root label. Such files keep their groups as leaf groups only.
 */
public class TOCConverter {

	private final DSTOC toc = new DSTOC();
	private final DSLeafGroup[][] leafGroups;
	private final String encoding;

	public TOCConverter(DSLeafGroup[][] leafGroups, String rootLabel, String encoding) {
		this.leafGroups = leafGroups;
		this.encoding = encoding;
		TOCNode root = new TOCNode();
		root.setName(rootLabel == null ? "" : rootLabel);
		root.setPage(1);
		toc.setTOCNode(root);
	}

	public DSTOC getTOC() {
		return toc;
	}

	/** Pages read in order; the root node points at the first one. */
	public void addPage(DSPage page) {
		TOCNode root = toc.getTOCNode();
		if (root.getPage() < 1 || page.getPageNum() < root.getPage())
			root.setPage(page.getPageNum());
	}
}
