/*
 * A stand-in for the communicator of a live report engine, which is not part of this project. A
 * result file holds no engine, so its communicator (PJFCommunicator) finds no drill-down pages; a
 * live engine hands the viewer a communicator of its own that builds them. This one reads the
 * result that the stand-in engine wrote, as a result file's communicator does, and answers
 * getDrillDownPage with the detail page that the engine's input gave for the value drilled on: a
 * group's value, or a chart's category.
 */
package engine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import com.mirevo.util.JRLog;

import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.ie.PJFAux;
import jet.ie.PJFCommunicator;
import jet.ie.RSTBlockReader;
import jet.ie.VersionException;
import jet.ie.io.PJFDataInput;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.nls.INLSMap;

public class EngineCommunicator extends PJFCommunicator {

	private final Map details; // value to the bytes of its detail page

	EngineCommunicator(RSTBlockReader reader, Map details) {
		super(reader);
		this.details = details;
	}

	/** The communicator of the report whose block starts at block in the result file rst (compressed or not). */
	static EngineCommunicator open(File rst, long block, boolean compressed, Map details) throws IOException, VersionException {
		RAFile source = new RAFile(rst, "r");
		PJFDataInput in = new PJFDataInput(new RAFInputStream(source));
		in.setVersion(PJFAux.VERSION);
		source.seek(block);
		source.readLong(); // the block's own size, which the reader does not need
		RSTBlockReader reader = new RSTBlockReader(source, in, PJFAux.VERSION, compressed, rst.getPath(), new Hashtable(), false,
				new JFieldValueNLSManager[0], new INLSMap[0]);
		reader.setBlockStartPoint(block);
		return new EngineCommunicator(reader, details);
	}

	/** The detail page of the section's group value. */
	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex, int branchIdx, DSSection section) {
		return section.groupValue == null ? null : detail(section.groupValue.toString());
	}

	/** The detail page of a chart's category (the value; the name is its series). */
	public DSPage getDrillDownPage(int subIdx, int pageNum, int recordIndex, short templateIndex, int branchIdx, int objectType,
			String linkName, String linkValue, DSSection section) {
		return detail(linkValue);
	}

	/**
	 * The detail page of the value, read as the pages of the result are read; null when there is
	 * none, or when it can't be read (logged).
	 */
	private DSPage detail(String value) {
		byte[] bytes = value == null ? null : (byte[]) details.get(value.trim());
		if (bytes == null)
			return null;
		try {
			PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(bytes));
			in.setVersion(PJFAux.VERSION);
			DSPage page = new DSPage((DataStream) getDataStream(0), 1);
			page.setLocale(getLocale());
			page.setTimeZone(getTimeZone());
			page.read(in);
			return page;
		} catch (Exception e) {
			JRLog.error(2, e);
			return null;
		}
	}
}
