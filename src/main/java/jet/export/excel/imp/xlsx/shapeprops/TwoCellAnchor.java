/*
 * Keeps 0-based cell corners with point offsets, read and changed through getters and setters,
 * many of them from LocInfo, and writes them as xdr:from and xdr:to. Each marker holds col,
 * colOff, row and rowOff in that order. Negative values are raised to 0, and offsets are turned
 * into EMU only at write time.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.LocInfo;

/**
 * The place of a drawing on a worksheet: from a cell (left column, top row) to a cell (right
 * column, bottom row), 0-based, each with an offset into that cell in points.
 */
public class TwoCellAnchor implements LocInfo {

	private static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";

	private int left, top, right, bottom;
	/**
	 * Offsets into the corner cells, in whole points.
	 */
	private int leftOffset, topOffset, rightOffset, bottomOffset;

	public TwoCellAnchor(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public int getLeft() { return left; }
	@Override
	public int getTop() { return top; }
	@Override
	public int getRight() { return right; }
	@Override
	public int getBottom() { return bottom; }
	public void setLeft(int v) { left = v; }
	public void setTop(int v) { top = v; }
	@Override
	public void setRight(int v) { right = v; }
	@Override
	public void setBottom(int v) { bottom = v; }
	public int getLeftOffset() { return leftOffset; }
	public int getTopOffset() { return topOffset; }
	public int getRightOffset() { return rightOffset; }
	public int getBottomOffset() { return bottomOffset; }
	@Override
	public void setLeftOffset(int v) { leftOffset = v; }
	@Override
	public void setTopOffset(int v) { topOffset = v; }
	@Override
	public void setRightOffset(int v) { rightOffset = v; }
	@Override
	public void setBottomOffset(int v) { bottomOffset = v; }

	/**
	 * Writes xdr:from and xdr:to; offsets go out in EMU (12700 a point), never below 0.
	 */
	public void write(XMLStreamWriter writer) throws XMLStreamException {
		writeMarker(writer, "from", left, leftOffset, top, topOffset);
		writeMarker(writer, "to", right, rightOffset, bottom, bottomOffset);
	}

	private static void writeMarker(XMLStreamWriter writer, String tag, int col, int colOff, int row, int rowOff)
			throws XMLStreamException {
		writer.writeStartElement("xdr", tag, XDR);
		// Negative cell indexes are raised to 0, so a left of -1 anchors at column 0.
		writeValue(writer, "col", Math.max(0, col));
		// The long factor makes the product a long, so a large point offset cannot overflow int.
		// For example, 5 pt becomes 63500 and -3 becomes 0.
		writeValue(writer, "colOff", Math.max(0, colOff) * 12700L);
		writeValue(writer, "row", Math.max(0, row));
		writeValue(writer, "rowOff", Math.max(0, rowOff) * 12700L);
		writer.writeEndElement();
	}

	/**
	 * Writes one xdr element holding the number as text; value is a long so that it can carry the
	 * EMU offsets.
	 */
	private static void writeValue(XMLStreamWriter writer, String tag, long value) throws XMLStreamException {
		writer.writeStartElement("xdr", tag, XDR);
		writer.writeCharacters(String.valueOf(value));
		writer.writeEndElement();
	}
}
