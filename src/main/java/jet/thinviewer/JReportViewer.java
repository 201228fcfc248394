package jet.thinviewer;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.export.util.ExportingInfo;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ViewerExportingInfo;
import jet.udos.IEExecuter;
import jet.util.JRInterruptedException;

/**
 * Shows one page of a report result at a time. The page's objects become view components
 * (createRender) inside viewerClient, which lies on the page's printable area. Pages are counted
 * from 1 in the communicator being shown; a link can move the viewer to a linked result, and
 * undo and redo walk back and forth over the pages shown.
 */
public class JReportViewer extends TContainer implements Runnable, ChartDrillDownImplementor {
	private static final long serialVersionUID = 1L;

	/**
	 * Whether text is measured and drawn with fractional metrics, as the result was laid out;
	 * set from the result each time a viewer is built on it.
	 */
	public static boolean highPrecision = false;

	/** Told when a drill-down page makes the viewer taller. */
	public interface SizeChangedListener {
		void viewerSizeChanged(Dimension size);
	}

	protected Communicator mainComm;
	protected Communicator curComm;
	protected DataStream dataStream;
	protected int res;
	protected Container viewerClient = new TContainer();
	protected String groupby = null;
	protected ExportingInfo info = new ViewerExportingInfo();
	protected SizeChangedListener sizeChangedListener = null;
	/** 4 once a page is shown, -1 after a failure, 0 before. */
	protected int status = 0;
	protected JetRptDrillDown drillDownImplement = null;
	/** When false, page moves are not recorded for undo and redo. */
	protected boolean doSaveUndoRedoInfo = true;
	protected Thread thread;

	private DSPage currentPage = null;
	private int currentPageNumber = 0;
	private boolean usingThread = true;
	private boolean isApplet = false;
	private boolean isForPS = false;
	private boolean lcView = false;
	private Vector clickListeners = new Vector();
	/** Entries are {Communicator, Integer page}. */
	private Stack undoStack = new Stack();
	private Stack redoStack = new Stack();

	public JReportViewer(DataStream ds) {
		this(ds.getCommunicator());
		this.dataStream = ds;
	}

	public JReportViewer(Communicator comm) {
		setLayout(null);
		setBackground(Color.white);
		mainComm = comm;
		curComm = comm;
		if (comm != null) {
			res = comm.getResolution();
			highPrecision = comm.isHighPrecision();
		}
		viewerClient.setLayout(null);
	}

	/**
	 * Places the viewer and shows the first page.
	 */
	public void firstViewReport(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
		try {
			gotoPage(1, true);
		} catch (JRStopEngineException e) {
			ViewerTools.reportError(2401519, e);
			status = -1;
		}
	}

	public void setUsingThread(boolean usingThread) {
		this.usingThread = usingThread;
	}

	public void setIsApplet(boolean isApplet) {
		this.isApplet = isApplet;
	}

	public void setIsForPS(boolean isForPS) {
		this.isForPS = isForPS;
	}

	public boolean isLCView() {
		return lcView;
	}

	public void setDrillDownImplement(JetRptDrillDown drillDownImplement) {
		this.drillDownImplement = drillDownImplement;
	}

	public void addClickActionListener(ClickActionListener listener) {
		if (!clickListeners.contains(listener))
			clickListeners.addElement(listener);
	}

	/**
	 * Sets the data stream whose pages are shown; null makes the next page read take the
	 * communicator's data stream again, after a change of resolution.
	 */
	public void setDataStream(DataStream ds) {
		this.dataStream = ds;
		if (ds != null)
			curComm = ds.getCommunicator();
	}

	private DataStream getDataStream() throws JRStopEngineException {
		if (dataStream == null)
			dataStream = (DataStream) curComm.getDataStream(0);
		return dataStream;
	}

	/** Whether the result has all its pages. */
	public boolean reportEnd() {
		return curComm.isEngineFinished();
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public DSPage getCurrentPage() {
		return currentPage;
	}

	/** The pages of the result shown so far, at least 1. */
	public int getTotalPageNumber() {
		return Math.max(1, curComm.getPageNum());
	}

	/**
	 * Moves to a page, kept within 1 and the last page; with initViewerPanes the page's
	 * components are built and shown. Returns "OK", or the failure's message.
	 */
	public String gotoPage(int pageNum, boolean initViewerPanes) throws JRStopEngineException {
		if (pageNum > curComm.getPageNum() && !curComm.isEngineFinished())
			curComm.waitFinished();
		int total = Math.max(1, curComm.getPageNum());
		if (pageNum > total)
			pageNum = total;
		if (pageNum < 1)
			pageNum = 1;
		if (doSaveUndoRedoInfo && currentPageNumber > 0 && pageNum != currentPageNumber) {
			undoStack.push(new Object[] { curComm, Integer.valueOf(currentPageNumber) });
			redoStack.clear();
		}
		try {
			DSPage page = getDataStream().getPage(pageNum);
			if (page == null)
				page = curComm.getPage(pageNum);
			currentPage = page;
			currentPageNumber = pageNum;
		} catch (IOException e) {
			ViewerTools.reportError(2401519, e);
			status = -1;
			return e.getMessage();
		}
		if (initViewerPanes)
			show(currentPage);
		return "OK";
	}

	/** Builds and shows the current page, on a thread of its own when the viewer uses one. */
	private void show(DSPage page) throws JRStopEngineException {
		if (page == null)
			return;
		if (usingThread && !isForPS) {
			thread = new Thread(this);
			thread.start();
		} else
			addChild();
	}

	/** Builds the current page; the body of the viewer's own thread. */
	public void run() {
		try {
			addChild();
		} catch (JRStopEngineException e) {
			status = -1;
		}
	}

	public String firstPage() throws JRStopEngineException {
		return gotoPage(1, true);
	}

	public String prevPage() throws JRStopEngineException {
		return gotoPage(currentPageNumber - 1, true);
	}

	public String nextPage() throws JRStopEngineException {
		return gotoPage(currentPageNumber + 1, true);
	}

	public String lastPage() throws JRStopEngineException {
		if (!curComm.isEngineFinished())
			curComm.waitFinished();
		return gotoPage(curComm.getPageNum(), true);
	}

	/** Goes to a page and returns the number of the page shown. */
	public int toPage(int pageNum) throws JRStopEngineException {
		gotoPage(pageNum, true);
		return currentPageNumber;
	}

	/** Shows the page before the last move again. */
	public void undo() throws JRStopEngineException {
		if (undoStack.isEmpty())
			return;
		Object[] entry = (Object[]) undoStack.pop();
		redoStack.push(new Object[] { curComm, Integer.valueOf(currentPageNumber) });
		moveTo(entry);
	}

	/** Repeats the move that undo took back. */
	public void redo() throws JRStopEngineException {
		if (redoStack.isEmpty())
			return;
		Object[] entry = (Object[]) redoStack.pop();
		undoStack.push(new Object[] { curComm, Integer.valueOf(currentPageNumber) });
		moveTo(entry);
	}

	private void moveTo(Object[] entry) throws JRStopEngineException {
		boolean save = doSaveUndoRedoInfo;
		doSaveUndoRedoInfo = false;
		try {
			if (entry[0] != curComm) {
				curComm = (Communicator) entry[0];
				dataStream = null;
			}
			gotoPage(((Integer) entry[1]).intValue(), true);
		} finally {
			doSaveUndoRedoInfo = save;
		}
	}

	/** Forgets the moves recorded for undo and redo. */
	protected void clear() {
		undoStack.clear();
		redoStack.clear();
	}

	/**
	 * Builds the current page again, as after a change of resolution.
	 */
	public void reload() {
		if (currentPageNumber < 1)
			return;
		boolean save = doSaveUndoRedoInfo;
		doSaveUndoRedoInfo = false;
		try {
			res = curComm.getResolution();
			gotoPage(currentPageNumber, true);
		} catch (JRStopEngineException e) {
			ViewerTools.reportError(2401519, e);
			status = -1;
		} finally {
			doSaveUndoRedoInfo = save;
		}
	}

	/** Drops the page's components and the history. */
	public void clearMem() {
		viewerClient.removeAll();
		removeAll();
		clear();
		currentPage = null;
		dataStream = null;
	}

	/** Whether sections of this group are left out; the plain viewer keeps every group. */
	boolean filter(String groupby) {
		return false;
	}

	protected synchronized void addChild() throws JRStopEngineException {
		addChildWithoutNotify();
		addChildNotify();
	}

	/**
	 * Turns the current page's objects into components inside viewerClient, which is placed on
	 * the page's printable area.
	 */
	protected void addChildWithoutNotify() throws JRStopEngineException {
		DSPage page = currentPage;
		if (page == null)
			return;
		res = curComm.getResolution();
		viewerClient.removeAll();
		Insets insets = getInsets();
		// The viewer covers the page and its insets at the resolution; the print viewers, which
		// nothing else sizes, paint that area.
		Rectangle pageArea = page.getPageArea();
		setSize(Unit.convertUnitToPixel(pageArea.width, res) + insets.left + insets.right,
				Unit.convertUnitToPixel(pageArea.height, res) + insets.top + insets.bottom);
		Rectangle area = page.getPrintableArea();
		// The PostScript export places the client itself, at the page origin when without margin.
		if (!isForPS)
			viewerClient.setBounds(Unit.convertUnitToPixel(area.x, res) + insets.left,
					Unit.convertUnitToPixel(area.y, res) + insets.top,
					Unit.convertUnitToPixel(area.width, res), Unit.convertUnitToPixel(area.height, res));
		int count = page.size();
		// The first component lies on top: the shapes, drawn over the sections as the page draws
		// their outlines last, then the other objects in their order, earlier over later.
		for (int k = 0; k < 2 * count; k++) {
			JRObjectResult obj = page.getObject(k % count);
			if ((obj instanceof DSShape) != (k < count))
				continue;
			try {
				Component comp = createPageComponent(obj);
				if (comp != null)
					viewerClient.add(comp);
			} catch (JRInterruptedException e) {
				throw e;
			} catch (Exception e) {
				ViewerTools.reportError(2401503, e);
			}
		}
		if (viewerClient.getParent() != this)
			add(viewerClient);
	}

	private Component createPageComponent(JRObjectResult obj) {
		if (!info.isExport(obj))
			return null;
		if (obj instanceof DSShape)
			return (Component) ViewerTools.getShapeViewObject((DSShape) obj, res);
		if (obj instanceof DSSection) {
			DSSection section = (DSSection) obj;
			if (section.groupValue != null && filter(section.groupValue.toString()))
				return null;
		}
		JReportObjectRender render = createRender(obj);
		if (render == null)
			return null;
		render.setExportInfo(info);
		render.setProperty(obj);
		Component comp = (Component) render;
		Rectangle bounds = ((jet.datastream.JRVisiableResult) obj).getBounds();
		comp.setBounds(bounds);
		if (render instanceof JReportContainerable && obj instanceof jet.datastream.DSContainer)
			((JReportContainerable) render).createChildren((jet.datastream.DSContainer) obj);
		return comp;
	}

	protected void addChildNotify() {
		validate();
		repaint();
		status = 4;
	}

	/**
	 * Paints the page: its background, the backgrounds of its sections and other containers
	 * with one, its components and, on an evaluation copy, the evaluation mark.
	 */
	public void paint(Graphics g) {
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		Rectangle client = viewerClient.getBounds();
		for (int i = viewerClient.getComponentCount() - 1; i >= 0; i--) {
			Component c = viewerClient.getComponent(i);
			Rectangle b = c.getBounds();
			b.translate(client.x, client.y);
			FillPatternProperties fill = c instanceof JReportContainer ? ((JReportContainer) c).getFillProp() : null;
			if (fill != null) {
				new FillPatternAdapter(fill).fillPattern(g, b);
			} else if (c instanceof TContainer && ((TContainer) c).hasEraser() && c.getBackground() != null) {
				g.setColor(c.getBackground());
				g.fillRect(b.x, b.y, b.width, b.height);
			}
		}
		paintChildren(g);
		paintEvaluationMark(g);
	}

	/**
	 * A result marked as an evaluation copy (its ie flag) shows the mark across the page, as its
	 * pages and exports do.
	 */
	private void paintEvaluationMark(Graphics g) {
		ReportHeaderInfo header = curComm == null ? null : curComm.getHeaderInfo(0);
		if (curComm == null || header != null && header.getie() != 1) // a result without a header is marked too
			return;
		Rectangle clip = g.getClipBounds();
		if (clip == null)
			clip = new Rectangle(getSize());
		g.setColor(Color.cyan);
		Font font = new Font("Dialog", Font.PLAIN, 20);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		String s = "Evaluation Copy";
		int x = Unit.convertInchToPixel(2.0d, res);
		int y = Unit.convertInchToPixel(1.0d, res);
		do {
			g.drawString(s, x - fm.stringWidth(s) / 2, y);
			y += Unit.convertInchToPixel(2.0d, res);
			x += Unit.convertInchToPixel(3.0d, res);
		} while (y < clip.y + clip.height);
	}

	/** The address of the object's HyperLink property, or null when it has none. */
	private static String hyperLink(JRObjectResult obj) {
		Object url = obj.getPropertyByName("HyperLink") == null ? null : obj.getPropertyByName("HyperLink").getObject();
		return url instanceof String && ((String) url).length() > 0 ? (String) url : null;
	}

	/**
	 * Whether a click on the object leads somewhere: its hyperlink, a linked page or a link's
	 * address.
	 */
	public boolean canDrillDown(JRObjectResult obj) {
		if (obj == null)
			return false;
		if (hyperLink(obj) != null)
			return true;
		if (obj.getLinkComm() != -1)
			return curComm.getLinkedComm(obj.getLinkComm()) != null;
		return obj.getLinkCondition() != -1 && curComm.getLinkedInfo(obj.getLinkCondition()) != null;
	}

	/** Follows the object's link: its hyperlink when it has one. */
	public void drillDown(JRObjectResult obj) throws JRStopEngineException {
		if (hyperLink(obj) != null)
			openURL(hyperLink(obj));
		else
			openLink(obj.getLinkComm(), obj.getLinkCondition());
	}

	/**
	 * Follows a link: to the page of a linked result, or (linkComm -1) to the address the result
	 * names, which the click listeners get; without listeners the address is opened.
	 */
	public void openLink(int linkComm, int linkCondition) throws JRStopEngineException {
		if (linkComm != -1) {
			Communicator linked = curComm.getLinkedComm(linkComm);
			if (linked == null)
				return;
			int page = linked.getLinkedPage(linkCondition);
			if (doSaveUndoRedoInfo && currentPageNumber > 0) {
				undoStack.push(new Object[] { curComm, Integer.valueOf(currentPageNumber) });
				redoStack.clear();
			}
			boolean save = doSaveUndoRedoInfo;
			doSaveUndoRedoInfo = false;
			try {
				curComm = linked;
				dataStream = null;
				gotoPage(page < 1 ? 1 : page, true);
			} finally {
				doSaveUndoRedoInfo = save;
			}
		} else {
			openURL(curComm.getLinkedInfo(linkCondition));
		}
	}

	/** Hands an address to the click listeners, or opens it when there are none. */
	private void openURL(String url) {
		if (url == null || url.length() == 0)
			return;
		if (!clickListeners.isEmpty()) {
			for (int i = 0; i < clickListeners.size(); i++)
				((ClickActionListener) clickListeners.elementAt(i)).clickAction(url);
		} else {
			String msg = new IEExecuter().execute(this, url, url);
			if (msg != null)
				ViewerTools.reportError(131600, new IOException(msg));
		}
	}

	public void drilldownInChart(String href, DSSection section) {
		openURL(href);
	}

	/**
	 * Drills from a chart's category (of the series, null for a chart of one group) to its detail
	 * page, which the drill-down handler shows. The communicator is asked with the series first,
	 * as the HTML export asks it.
	 */
	public void drilldownInChart(String category, String series, DSSection section) throws JRStopEngineException {
		if (drillDownImplement == null || section == null)
			return;
		DSPage page = curComm.getDrillDownPage(section.getDataStream().getSubIndex(), currentPageNumber,
				section.getRecordIndex(), section.getTemplateIndex(), 0, section.getObjectType(), series, category,
				section);
		if (page != null)
			drillDownImplement.addDrillDownCard(page, series, category, getDataStream());
	}

	/**
	 * Drills from a group section of the result's pages to its detail page, which the drill-down
	 * handler shows on a card for the table idx.
	 */
	public void drillDown(String idx, DSSection section)
			throws JRStopEngineException {
		// Without a drill-down handler this does nothing. If the section is on no page, or the
		// search fails, no card is added.
		if (drillDownImplement != null) {
			int cardIndex = -1;
			try {
				cardIndex = findPageIndex(section);
			} catch (IOException e) {
				ViewerTools.reportError(2401519, e);
				status = -1;
			}
			DSPage page = null;
			if (cardIndex != -1) {
				page = dataStream.getCommunicator()
						.getDrillDownPage(section.getDataStream().getSubIndex(),
								cardIndex, section.getRecordIndex(), section
										.getTemplateIndex(),
										((Integer) (section.getTemplate()
												.getPropertyByName("BranchIdx"))
												.getObject()).intValue(),
												section);
			}

			if (page != null) {
				drillDownImplement.addDrillDownCard(page, idx,
						section.groupValue.toString(), dataStream);
			}
		}
	}

	/**
	 * Pages are numbered from 1. Returns the first page that contains the section, or -1.
	 */
	private int findPageIndex(DSSection section) throws IOException,
			JRStopEngineException {
		int cardIndex = -1;
		int pageCount = dataStream.getCommunicator().getPageNum();
		for (int i = 1; i <= pageCount; i++) {
			DSPage page = dataStream.getPage(i);
			if (search(page, section)) {
				cardIndex = i;
				break;
			}
		}
		return cardIndex;
	}

	/**
	 * Depth-first match by equals, descending only into DSContainer children.
	 */
	private boolean search(DSContainable container, DSSection section) {
		if (container.equals(section))
			return true;

		List children = container.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.get(i);
			if (child instanceof DSContainer) {
				if (search((DSContainer) child, section))
					return true;
			}
		}
		return false;
	}

	/** The view component of a result object, or null when it has none. */
	static JReportObjectRender createRender(JRObjectResult result) {
		return (JReportObjectRender) ViewerTools.createRenderer(result, false);
	}

	/** The view component of a section, table, column or subreport. */
	static Object createViewObject(JRObjectResult result) {
		return ViewerTools.createRenderer(result, false);
	}
}
