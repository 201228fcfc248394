/*
 * Renders report pages into an AWT component tree so a subclass can print them on a background
 * thread, telling registered listeners when printing starts and ends. printReport starts a thread
 * whose run adds the component, signals printStart, calls the subclass's doPrint and then signals
 * printEnd. addChild rebuilds the viewer client for each page, keeping only report content. When
 * several communicators are set through setComms, a single page number across all of them is split
 * into a communicator index and a page within that communicator, using per-communicator page
 * counts taken from each communicator's node tree.
 */
package jet.export.print;

import com.mirevo.util.JRLog;

import guitools.toolkit.TPaintBoard;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.thinviewer.JReportViewer;
import jet.util.AwtTreeIterater;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

public abstract class JReportSwingPrintViewer extends JReportViewer {

	protected TPaintBoard holder;
	/**
	 * Print listeners; add ignores duplicates and remove ignores absent listeners. Both notify
	 * loops use the size read at the start.
	 */
	protected Vector listeners;

	boolean printPending;
	/** Set by the print dialog's cancel button; the next page then stops the job. */
	volatile boolean cancelled;

	protected JReportSwingPrintViewer(Communicator comm, float zoom) {
		super(comm);
		listeners = new Vector();

		String osName = System.getProperty("os.name");
		if ("Windows 95".equals(osName) || "Windows 98".equals(osName)) {
			// On Windows 95/98, wait until the communicator has finished.
			waitCommunicator(comm);
		}
	}

	public void removePrintListener(JReportPrintListener listener) {
		if (listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	protected abstract void doPrint();

	/**
	 * Runs printing on a new thread. When waiting, it polls the thread's monitor once a second
	 * until the thread has died. An interruption is logged and waiting continues.
	 */
	public Thread printReport(boolean waitUntilDone) {
		thread = new Thread(this);
		thread.start();
		if (waitUntilDone) {
			// We wait until the thread has died.
			synchronized (thread) {
				while (thread.isAlive()) {
					try {
						thread.wait(1000);
					} catch (InterruptedException ignore) {
						if (JRLog.isError(JRLog.E)) {						
							JRLog.error(JRLog.E, ignore);
						}
					}
				}
			}
		}
		return thread;
	}

	/**
	 * Add the report including all the viewer components. The viewer client is
	 * detached and cleared first, then its children are added back and all
	 * canvases, panels and scrollbars are removed.
	 */
	@Override
	protected void addChild() throws JRStopEngineException {
		if (cancelled) {
			throw new JRStopEngineException("print cancelled");
		}
		// The client is detached from its parent before it is cleared and rebuilt.
		if (viewerClient.getParent() != null) {
			viewerClient.getParent().remove(viewerClient);
		}
		viewerClient.removeAll();

		// After that, add back the required component.
		super.addChildWithoutNotify();

		// Walk the tree and remove all the canvases, panels and scrollbars.
		AwtTreeIterater iterater = new AwtTreeIterater(viewerClient, false);
		// Matches are collected first and removed afterwards, so the tree walk never sees a
		// changing tree.
		Vector removeComps = new Vector();
		Component obj = null;
		while ((obj = (Component) iterater.next()) != null) {
			if ((obj instanceof Canvas) || (obj instanceof Panel) || (obj instanceof Scrollbar)) {
				removeComps.addElement(obj);
			}
		}
		// One try covers the whole loop, so any ordinary exception is logged and the removals
		// after it are skipped. An interruption is rethrown, so the print job still stops.
		try {
			for (int i = 0; i < removeComps.size(); i++) {
				Component comp = (Component) removeComps.elementAt(i);
				Container parentComp = comp.getParent();
				parentComp.remove(comp);
			}
		} catch (JRInterruptedException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, "JRInterruptedException", e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.E)) {				
				JRLog.error(JRLog.E, e);
			}
		}
		// Notification runs only after the removals, so listeners see the stripped tree.
		super.addChildNotify();

	}

	public void addPrintListener(JReportPrintListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	@Override
	public void run() {
		addNotify();
		printStart();
		doPrint();
		printEnd();
	}

	public void printEnd() {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			((JReportPrintListener) listeners.elementAt(i)).printEnd();
		}
	}

	public void printStart() {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			((JReportPrintListener) listeners.elementAt(i)).printStart();
		}
	}

	/**
	 * Rounds halves up for non-negative values: 2.5 gives 3, 2.4 gives 2.
	 */
	int roundToInt(double value){
		int result = (int)value;
		if(value-result >= 0.5){
			result ++;
		}
		return result;
	}

	protected boolean isMultiComms = false;
	Communicator[] comms;

	
	/**
	 * Must be called before the multi-communicator methods below, because they index this array.
	 */
	protected void setComms(Communicator comms[]) {
		this.comms = comms;
		this.isMultiComms = true;
	}

	/**
	 * Subtracts the page counts of earlier communicators. With counts {3, 5}, page 4 is in
	 * communicator 1, so it becomes page 4 - 3 = 1 there.
	 */
	protected int getCurrentCommsPage(int userSelectedPageNumber) {
		int offsetPageNumber = 0;
		int currCommNum = getCurrentCommNum(userSelectedPageNumber);
		int pageCounts[] = pageCountsPerComm();
		for (int i = 0; i < currCommNum; i++) {
			offsetPageNumber += pageCounts[i];
		}

		return userSelectedPageNumber - offsetPageNumber;
	}

	/**
	 * Accumulates page counts until the running sum reaches the page. With counts {3, 5}, page 3
	 * gives 0 and page 4 gives 1. A page past the total gives comms.length.
	 */
	public int getCurrentCommNum(int userSelectedPageNumber) {
		int max = 0;
		int pageCounts[] = pageCountsPerComm(); 
		int currComm = 0;
		for (int i = 0; i < this.comms.length; i++) {
			max += pageCounts[i];
			if (userSelectedPageNumber <= max) {
				return currComm;
			}
			currComm++;
		}
		return currComm;
	}

	public String gotoPage(int userSelectedPageNumber, boolean initViewerPanes,
			boolean clientNotify) throws JRStopEngineException {
		String bars = "";
		int currComm = getCurrentCommNum(userSelectedPageNumber);
		Communicator currentComm = comms[currComm];
		// The chosen communicator becomes both the main and current one before the page is loaded.
		mainComm = currentComm;
		curComm = currentComm;
		int selectedPageNumber = getCurrentCommsPage(userSelectedPageNumber);
		bars = gotoPage(selectedPageNumber, initViewerPanes);
		// The base view is cleared after the page's pane text is taken.
		super.clear();
		return bars;
	}

	public int getTotalPageNumber(boolean refresh) {
		int totalPageNumber = 0;
		for (int j = 0; j < this.comms.length; j++) {
			TreeIterater it = new TreeIterater(new CommNode(this.comms[j]),
					false);
			Object obj = it.next();
			while (obj != null) {
				totalPageNumber += ((CommNode) obj).getComm().getPageNum();
				obj = it.next();
			}
		}

		// An empty report still counts as one page.
		if (totalPageNumber == 0)
			totalPageNumber = 1;

		return totalPageNumber;
	}

	private int[] pageCountsPerComm() {
		int pageCounts[] = new int[this.comms.length];
		for (int j = 0; j < this.comms.length; j++) {
			TreeIterater it = new TreeIterater(new CommNode(this.comms[j]),
					false);
			Object obj = it.next();

			int pageCount = 0;
			while (obj != null) {
				Communicator c = ((CommNode) obj).getComm();
				// Counting stops at the first node with no communicator, so later nodes in that
				// tree are not counted.
				if(c!= null){
					pageCount += c.getPageNum();
					obj = it.next();
				}else{
					break;
				}
			}

			pageCounts[j] = pageCount;
		}
		return pageCounts;
	}

	protected static void waitCommunicator(Communicator comm) {
		comm.waitFinished();
	} 
}
