package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

/**
 * A result in the tree of a result and the results linked to it, for jet.util.TreeIterater.
 */
public class CommNode implements Containable {

	private Communicator comm;

	public CommNode(Communicator comm) {
		this.comm = comm;
	}

	public Communicator getComm() {
		return comm;
	}

	/**
	 * The nodes of the linked results, in link order.
	 */
	public Vector getChildren() {
		Vector links = comm.getLinkComms();
		Vector children = new Vector();
		if (links != null) {
			for (int i = 0; i < links.size(); i++)
				children.addElement(new CommNode((Communicator) links.elementAt(i)));
		}
		return children;
	}

	public Containable getParent() {
		return null;
	}
}
