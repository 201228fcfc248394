package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.ie.RSTReadTool;
import jet.ie.io.PJFDataInput;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

public class DSTOC extends JRVisiableResult {
	TOCNode tocNode;

	/**
	 * getTocNode
	 *
	 * @return TOCNode
	 */
	public TOCNode getTOCNode() {
		return this.tocNode;
	}

	/**
	 * setTocNode
	 *
	 * @param tocNode TOCNode
	 */
	public void setTOCNode(TOCNode tocNode) {
		this.tocNode = tocNode;
	}

	/**
	 * readProperties
	 *
	 * @param di DataInput
	 * @param ds DSDataStreamable
	 */
	public void readProperties(DataInput di, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
		super.readProperties(di, ds);
		// A single flag byte comes first. Only the value 1 means a serialized TOCNode follows. Any
		// other value reads nothing more and leaves tocNode unchanged.
		boolean tocNodeNotNull = di.readByte() == 1;
		if (tocNodeNotNull) {
			tocNode = new TOCNodeBuilder().input(di);
		}
	}

	/**
	 * writeProperties
	 *
	 * @param dataOutput DataOutput
	 */
	public void writeProperties(DataOutput dataOutput) throws IOException {
		super.writeProperties(dataOutput);
		// The flag byte must mirror readProperties. propLength counts it as 1 byte.
		dataOutput.writeByte(tocNode == null ? 0
				: 1);
		if (tocNode != null) {
			TOCNode.output(dataOutput, this.tocNode);
		}
	}

	/**
	 * readTemplate
	 *
	 * @param dis PJFDataInput
	 */
	public void readTemplate(PJFDataInput dis) {
		try {
			//assume that only one template for this DSTOC
			this.setTemplate((DSTemplate) new RSTReadTool().readTemplate(null, dis).get((short) 0));
		} catch (JRInterruptedException ie) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, "get JRInterruptedException ", ie);
			}
			throw ie;
		} catch (Exception ex) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407124, ex);
			}
		}
	}

	/*
	 * Caution : Notes that DSTOC is visible result.
	 */
	/**
	 * propLength
	 *
	 * @return int
	 */
	protected int propLength() {
		// This is 1 byte for the presence flag, plus the node's own length only when a node is
		// written. It must stay in step with writeProperties.
		return super.propLength() +
				(tocNode == null ? 1
						: 1 + tocNode.getTotalLength());
	}

	/**
	 * copyObject
	 *
	 * @return Object
	 */
	public Object copyObject() {
		return dup(new DSTOC());
	}

	public DSTOC dup(DSTOC toc) {
		super.dup(toc);
		TOCNode aptTocNode = new TOCNode();
		// When a node is present, the copy gets its own TOCNode, filled from this one, rather than sharing the node.
		toc.tocNode = tocNode == null ? null : tocNode.dup(aptTocNode);
		return toc;
	}

	/**
	 * getPropertyByName
	 *
	 * @param prop String
	 * @return Propertiable
	 */
	public Propertiable getPropertyByName(String prop) {
		// These fixed defaults apply only while no template is set. With a template, every lookup
		// goes to super. Unlisted names return null.
		if (template != null) {
			return super.getPropertyByName(prop);
		} else if (prop.equals("Background")) {
			PropertyValue pv = new PropertyValue(2);
			pv.setObject(java.awt.Color.white);
			return pv;
		} else if (prop.equals("Foreground")) {
			PropertyValue pv = new PropertyValue(2);
			pv.setObject(java.awt.Color.black);
			return pv;
		} else if (prop.equals("FontFace")) {
			PropertyValue pv = new PropertyValue(6);
			pv.setObject("Default");
			return pv;
		} else if (prop.equals("FontSize")) {
			PropertyValue pv = new PropertyValue(4);
			pv.setObject("691");
			return pv;
		} else if (prop.equals("StrikeOut")) {
			PropertyValue pv = new PropertyValue(1);
			pv.setObject(Boolean.FALSE);
			return pv;
		} else if (prop.equals("Underline")) {
			PropertyValue pv = new PropertyValue(1);
			pv.setObject(Boolean.FALSE);
			return pv;
		} else if (prop.equals("Bold")) {
			PropertyValue pv = new PropertyValue(1);
			pv.setObject(Boolean.FALSE);
			return pv;
		} else if (prop.equals("Italic")) {
			PropertyValue pv = new PropertyValue(1);
			pv.setObject(Boolean.FALSE);
			return pv;
		} else if (prop.equals("RootLabel")) {
			PropertyValue pv = new PropertyValue(6);
			pv.setObject("Report");
			return pv;
		}
		return null;
	}

}
