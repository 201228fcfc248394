/*
 * Links a chart element through three shorts (link type, object index, value index), written in
 * that order after the inherited part and read back in the same order. The constants are the link
 * types it uses. setLinkObj and getLinkObj give access to linkType.
 */
package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ObjectLink extends Biff {

	public static final short ENTIRECHART = 1;
	public static final short YAXIS = 2;
	public static final short XAXIS = 3;
	public static final short DATA = 4;
	public static final short ZAXIS = 7;

	short linkType;
	short objectIndex;
	short valueIndex;

	/**
	 * constructor<br>
	 *
	 */
	public ObjectLink() {
		super();

		// Three 2-byte fields make a 6-byte body; both constructors get this value, because the
		// three-argument one calls this first.
		length = 6;
	}

	/**
	 * constructor<br>
	 *
	 * @param linkType short
	 * @param objectIndex short
	 * @param valueIndex short
	 */
	public ObjectLink(short linkType,
			short objectIndex,
			short valueIndex) {

		// Calling this() first sets length to 6 before the fields are assigned.
		this();

		this.linkType = linkType;
		this.objectIndex = objectIndex;
		this.valueIndex = valueIndex;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#opcode()
	 */
	@Override
	public final int opcode() {
		return 4135;
	}

	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#output(util.RandomAccessStream)
	 */
	@Override
	public int output(RandomAccessStream buffer) throws java.io.IOException {
		super.output(buffer);

		writeShort(buffer, linkType);
		writeShort(buffer, objectIndex);
		writeShort(buffer, valueIndex);

		return length + 4;
	}
	/* (non-Javadoc)
	 * @see jet.export.excel.imp.xls.Biff#input(util.RandomAccessStream)
	 */
	@Override
	public void input(RandomAccessStream buffer) throws java.io.IOException {

		// The read order must match the write order in output.
		linkType = readShort(buffer);
		objectIndex = readShort(buffer);
		valueIndex = readShort(buffer);
	}

	/**
	 * @param i the linked object type
	 */
	public void setLinkObj(short i) {
		linkType = i;
	}

	/**
	 * @return the linked object type
	 */
	public short getLinkObj() {
		return linkType;
	}


}
