package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * A grid cell of a crosstab and the DSCTField results shown in it. type is 1 for a column
 * header, 2 for a row header and 3 for an aggregate cell; xCoord and yCoord place it in the
 * crosstab's grid (xCoord 0 starts a row), bgRect is its background in report units relative to
 * the crosstab and fillColor its fill, or null. The crosstab writes its fields here, not as its
 * own children.
 */
public class CTGridInfo {

	public int type;

	public int xCoord;

	public int yCoord;

	public Rectangle bgRect = new Rectangle(0, 0, 0, 0);

	public Color fillColor;

	int rowSpan = 1;

	int colSpan = 1;

	/**
	 * a header cell bound to a database column, and the title cell of such headers
	 */
	boolean dbHeader;

	boolean dbHeaderTitle;

	/**
	 * a header cell repeated in a part of a crosstab split over several blocks
	 */
	boolean splittedHeaderGrid;

	private Vector children = new Vector();

	private transient DSCrossTab parentCrosstab;

	public int getType() {
		return type;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public boolean isAggCell() {
		return type == 3;
	}

	public boolean isEmptyAggGrid() {
		return type == 3 && children.isEmpty();
	}

	public boolean isDbHeader() {
		return dbHeader;
	}

	public boolean isDbHeaderTitle() {
		return dbHeaderTitle;
	}

	public boolean isSplittedHeaderGrid() {
		return splittedHeaderGrid;
	}

	public void setParentCrosstab(DSCrossTab crosstab) {
		parentCrosstab = crosstab;
	}

	public Vector getChildren() {
		return children;
	}

	public void add(DSCTField field) {
		children.addElement(field);
		field.setParentGridInfo(this);
	}

	/**
	 * Reads what write writes; the fields become children of the parent crosstab too.
	 */
	public void read(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		type = in.readInt();
		xCoord = in.readInt();
		yCoord = in.readInt();
		rowSpan = in.readInt();
		colSpan = in.readInt();
		bgRect = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		fillColor = in.readBoolean() ? new Color(in.readInt(), true) : null;
		dbHeader = in.readBoolean();
		dbHeaderTitle = in.readBoolean();
		splittedHeaderGrid = in.readBoolean();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			JRObjectResult child = DSPage.createJRObjectResult(in.readInt(),
					parentCrosstab == null ? null : parentCrosstab.getLocale(),
					parentCrosstab == null ? null : parentCrosstab.getTimeZone());
			child.setParent(parentCrosstab);
			child.read(in, ds);
			add((DSCTField) child);
		}
	}

	/**
	 * The type, the coordinates and spans, the background rectangle, the fill (a flag and the
	 * ARGB value), the three header flags, then the fields.
	 */
	public void write(DataOutput out) throws IOException {
		out.writeInt(type);
		out.writeInt(xCoord);
		out.writeInt(yCoord);
		out.writeInt(rowSpan);
		out.writeInt(colSpan);
		out.writeInt(bgRect.x);
		out.writeInt(bgRect.y);
		out.writeInt(bgRect.width);
		out.writeInt(bgRect.height);
		out.writeBoolean(fillColor != null);
		if (fillColor != null)
			out.writeInt(fillColor.getRGB());
		out.writeBoolean(dbHeader);
		out.writeBoolean(dbHeaderTitle);
		out.writeBoolean(splittedHeaderGrid);
		out.writeInt(children.size());
		for (int i = 0; i < children.size(); i++)
			((JRObjectResult) children.elementAt(i)).write(out);
	}

	public int length() {
		int len = 9 * 4 + 1 + (fillColor != null ? 4 : 0) + 3 + 4;
		for (int i = 0; i < children.size(); i++)
			len += ((JRObjectResult) children.elementAt(i)).length();
		return len;
	}

	/**
	 * A copy with copies of the fields; the rectangle is copied, the crosstab shared.
	 */
	public Object copyObject() {
		CTGridInfo copy = new CTGridInfo();
		copy.type = type;
		copy.xCoord = xCoord;
		copy.yCoord = yCoord;
		copy.rowSpan = rowSpan;
		copy.colSpan = colSpan;
		copy.bgRect = new Rectangle(bgRect);
		copy.fillColor = fillColor;
		copy.dbHeader = dbHeader;
		copy.dbHeaderTitle = dbHeaderTitle;
		copy.splittedHeaderGrid = splittedHeaderGrid;
		copy.parentCrosstab = parentCrosstab;
		for (int i = 0; i < children.size(); i++)
			copy.add((DSCTField) ((JRObjectResult) children.elementAt(i)).copyObject());
		return copy;
	}
}
