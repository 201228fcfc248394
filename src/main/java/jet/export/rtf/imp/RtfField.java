/*
 * Base for fields that render their border, shadow and content as RTF text into fieldBuf. Callers
 * set the bounds, borders and shadow first. drawingBorder then emits either one box border, left
 * to the subclass, when all four sides match, or up to four separate line shapes, followed by two
 * shadow strips. A single RtfShape is created on first need and reset after each render so it can
 * be reused.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.io.IOException;

import jet.export.rtf.api.Field;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;

abstract class RtfField extends WriteTool implements Field {

	protected GlobalDoc globalDoc;
	private boolean bordered;
	private boolean sameStyle;
	private boolean shadowBox;
	protected LineInfo left, right, top, bottom;
	protected StringBuffer fieldBuf;
	protected int x, y, w, h;
	private Color shadowColor;
	protected RtfShape shape;

	RtfField(GlobalDoc globalDoc) {
		this.globalDoc = globalDoc;
		reset();
	}

	protected boolean hasBorder() {
		return bordered;
	}

	protected boolean isSameStyle() {
		return sameStyle;
	}

	public void reset() {
		fieldBuf = new StringBuffer();
		shadowBox = false;
		shadowColor = null;
	}

	public void setBorderInfo(LineInfo left, LineInfo top, LineInfo right, LineInfo bottom) {
		// The sides count as one style only when equal holds for left against each of the other
		// three.
		if (equal(left, top) && equal(left, right) && equal(left, bottom)) {
			sameStyle = true;
		} else {
			sameStyle = false;
		}

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		// bordered becomes true when at least one non-null side draws a line; null sides and
		// no-line sides are ignored.
		bordered = false;
		if (left != null && (!left.isNoLine()))
			bordered = true;
		if (!bordered && top != null && (!top.isNoLine()))
			bordered = true;
		if (!bordered && right != null && (!right.isNoLine()))
			bordered = true;
		if (!bordered && bottom != null && (!bottom.isNoLine()))
			bordered = true;
	}

	protected void drawingBorder() throws IOException {
		if (bordered) {
			if (isSameStyle()) {
				drawBoxBorder(left);
			} else {
				drawFourBorder();
			}

			if (left != null)
				left.reset();
			if (right != null)
				right.reset();
			if (top != null)
				top.reset();
			if (bottom != null)
				bottom.reset();
		}
		if (shadowBox) {
			drawShadow();
		}
	}

	private void drawShadow() throws IOException {

		//The shadow offset is 50 twips
		int shadowOffset = 50;
		if (shape == null) {
			shape = new RtfShape(globalDoc);
		}
		shape.setBounds(x, y + h - shadowOffset, x + w, y + h - shadowOffset);
		shape.setShapeId(0);
		LineInfo line = new LineInfo();
		line.setLineWidth(shadowOffset * 2);
		line.setColor(shadowColor);
		shape.setLine(line);
		fieldBuf.append(shape.render());
		shape.reset();

		shape.setBounds(x + w - shadowOffset, y, x + w - shadowOffset, y + h);
		shape.setShapeId(0);
		shape.setLine(line);
		fieldBuf.append(shape.render());
		shape.reset();
	}

	protected void drawFourBorder() throws IOException {
		if (shape == null) {
			shape = new RtfShape(globalDoc);
		}

		if (left != null && (!left.isNoLine())) {
			// Shifting by half the line width keeps the stroke inside the box: a 20-twip left line
			// is drawn at x+10.
			int lineOffset = left.getTwipLineWidth() / 2; //The twip, twentieth of a point
			int lineLeft = x + lineOffset;
			shape.setBounds(lineLeft, y, lineLeft, y + h);
			shape.setShapeId(0);
			shape.setLine(left);
			fieldBuf.append(shape.render());
			shape.reset();
		}
		if (top != null && (!top.isNoLine())) {
			int lineOffset = top.getTwipLineWidth() / 2; //The twip, twentieth of a point
			int lineTop = y + lineOffset;
			shape.setBounds(x, lineTop, x + w, lineTop);
			shape.setShapeId(0);
			shape.setLine(top);
			fieldBuf.append(shape.render());
			shape.reset();
		}
		if (right != null && (!right.isNoLine())) {
			int lineOffset = right.getTwipLineWidth() / 2; //The twip, twentieth of a point
			int lineLeft = x + w - lineOffset;
			shape.setBounds(lineLeft, y, lineLeft, y + h);
			shape.setShapeId(0);
			shape.setLine(right);
			fieldBuf.append(shape.render());
			shape.reset();
		}
		if (bottom != null && (!bottom.isNoLine())) {
			int lineOffset = bottom.getTwipLineWidth() / 2; //The twip, twentieth of a point
			int lineBottom = y + h - lineOffset;
			shape.setBounds(x, lineBottom, x + w, lineBottom);
			shape.setShapeId(0);
			shape.setLine(bottom);
			fieldBuf.append(shape.render());
			shape.reset();
		}
	}

	protected abstract void drawBoxBorder(LineInfo line) throws IOException;

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * A null colour is stored as given and passed on to the shadow line.
	 */
	public void setHasShadow(boolean shadowBox, Color shadowColor) {
		this.shadowBox = shadowBox;
		this.shadowColor = shadowColor;
	}
}
