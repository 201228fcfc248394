package jet.export.rtf;

import guitools.toolkit.Unit;

import jet.JRStopEngineException;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportCache;
import jet.util.Propertiable;
import jet.util.TreeIterater;

/**
 * The export cache of an RTF export: besides what every export caches, it converts report units to
 * twips, finds the page a link goes to and reads the paddings of fields.
 */
public class RtfCache extends ExportCache {

	/** twips in an inch */
	private static final int TWIPS = 1440;

	private Communicator baseCommunicator;

	public RtfCache(ExportAuxInfo auxInfo, String format) {
		super(auxInfo, format);
	}

	/**
	 * The report whose pages are being written; links are counted from its first page.
	 */
	void setBaseCommunicator(Communicator communicator) {
		baseCommunicator = communicator;
	}

	int unitToTwip(int value) {
		return Unit.convertUnitToPixel(value, TWIPS);
	}

	/**
	 * The number, counted from 1 through the base report and the reports it holds, of the page
	 * the object links to; -1 when the page is not found.
	 */
	int getPageNumber(Communicator communicator, JRVisiableResult result) throws JRStopEngineException {
		Communicator linked = communicator.getLinkedComm(result.getLinkComm());
		if (linked == null)
			return -1;
		int page = linked.getLinkedPage(result.getLinkCondition());
		if (page < 0)
			return -1;
		if (baseCommunicator != null && linked != baseCommunicator) {
			TreeIterater nodes = new TreeIterater(new CommNode(baseCommunicator), false);
			CommNode node;
			while ((node = (CommNode) nodes.next()) != null && node.getComm() != linked)
				page += node.getComm().getPageNum();
		}
		return page;
	}

	/**
	 * The left padding of the field in twips, 0 when it has none.
	 */
	int getFieldLeftPading(DSField field) {
		return padding(field, "padding-left");
	}

	int getFieldRightPading(DSField field) {
		return padding(field, "padding-right");
	}

	private int padding(DSField field, String name) {
		Propertiable p = field.getPropertyByName(name);
		return p == null || p.getObject() == null ? 0 : unitToTwip(((Number) p.getObject()).intValue());
	}
}
