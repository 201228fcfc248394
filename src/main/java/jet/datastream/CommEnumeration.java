package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

/**
 * Enumerates the pages of a result, then those of the results linked to it (depth first, as
 * CommNode orders them), waiting for the engine where pages are still being built. A page that
 * cannot be read comes back as null. With onlyOwnPages (a page-level-security export), only the
 * result's own pages are enumerated.
 */
public class CommEnumeration implements Enumeration {

	private Vector comms = new Vector();
	private int commIdx = 0;
	private int pageIdx = 1;
	private Communicator current;

	public CommEnumeration(Communicator comm) {
		this(comm, false);
	}

	public CommEnumeration(Communicator comm, boolean onlyOwnPages) {
		if (onlyOwnPages) {
			comms.addElement(comm);
		} else {
			TreeIterater it = new TreeIterater(new CommNode(comm), TreeIterater.PRE_ORDER);
			CommNode node;
			while ((node = (CommNode) it.next()) != null)
				comms.addElement(node.getComm());
		}
		current = comm;
	}

	public boolean hasMoreElements() {
		while (commIdx < comms.size()) {
			Communicator comm = (Communicator) comms.elementAt(commIdx);
			if (pageIdx <= comm.getPageNum())
				return true;
			if (!comm.isEngineFinished()) {
				comm.waitFinished();
				continue;
			}
			commIdx++;
			pageIdx = 1;
		}
		return false;
	}

	public Object nextElement() {
		if (!hasMoreElements())
			throw new NoSuchElementException();
		current = (Communicator) comms.elementAt(commIdx);
		int num = pageIdx++;
		try {
			return current.getPage(num);
		} catch (JRInterruptedException e) {
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
			return null;
		}
	}

	/**
	 * The result that the last page returned belongs to.
	 */
	public Communicator getCurrentCommunicator() {
		return current;
	}
}
