/*
 * Renders a page header or footer as RTF text: an optional background shape, optional borders and
 * an optional rule along its lower edge, all spanning the page width between the margins. Setters
 * fix the position, height, fill, borders and page before getContents is called. The first
 * getContents call renders the body, closes the group with a brace and freezes the text; later
 * calls return the same string.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.PHeadFooter;
import jet.export.rtf.api.PageInfo;

abstract class RtfHeadFoot extends BaseWrite implements PHeadFooter {

	private GlobalDoc globalDoc;
	protected int verticalPosition = 0;
	protected StringBuffer content;
	private boolean open = true;
	private boolean bottomLineEnabled = false;
	private Color fillColor;
	private LineInfo borderLeft, borderTop, borderRight, borderBottom;
	protected int h;
	protected PageInfo page;
	protected LineInfo bottomLine;

	RtfHeadFoot(GlobalDoc globalDoc) {
		this.globalDoc = globalDoc;
		content = new StringBuffer(128);
	}

	public int getPosition() {
		return verticalPosition;
	}

	public String getContents() throws IOException {
		// Rendering happens once, so setters called after the first getContents no longer change
		// the output.
		if (open) {
			writeBody();
			content.append('}');
			open = false;
		}
		return content.toString();
	}

	private void writeBody() throws IOException {
		// One shape is drawn when there is a fill, or when all four borders matched and the left
		// border is set; that shape then uses the left line for its whole outline.
		if (fillColor != null
				|| (bottomLineEnabled && borderLeft != null)) {
			RtfShape shape = new RtfShape(globalDoc);
			setPosition(shape);
			if (fillColor != null) {
				FillInfo fill = new FillInfo();
				fill.setFillColor(fillColor);
				shape.setFill(fill);
			}
			if (bottomLineEnabled) {
				shape.setLine(borderLeft);
			} else {
				shape.setLine((LineInfo) null);
			}
			shape.setShapeId(1);
			shape.setEndColor(true);
			content.append(shape.render());
		} else {
			// Without a fill or a matching border set, drawFourBorder is called, which is empty in
			// this class.
			drawFourBorder();
		}
		drawBottomLine();
	}

	/**
	 * The line under the header or footer, across the page between the margins.
	 */
	protected void drawBottomLine() {
		if (bottomLine != null) {
			RtfShape line = new RtfShape(globalDoc);
			line.setBounds(0, verticalPosition + h, width(), verticalPosition + h);
			line.setShapeId(0);
			line.setLine(bottomLine);
			try {
				content.append(line.render());
			}
			catch (IOException e) {
				// render writes to memory only
			}
		}
	}

	protected void drawFourBorder() {
	}

	/**
	 * The background shape spans the page between the margins, at the vertical position.
	 */
	protected void setPosition(RtfShape shape) {
		shape.setBounds(0, verticalPosition, width(), verticalPosition + h);
	}

	/** The width of the page between its margins, 0 without a page. */
	private int width() {
		// Example: a page width of 12240 with margins of 1800 each gives 8640.
		return page == null ? 0 : page.getWidth() - page.getLeftMargin() - page.getRightMargin();
	}

	public void setVerticalPosition(int pos) {
		this.verticalPosition = pos;
	}

	public void setHeight(int height) {
		this.h = height;
	}

	public void fill(Color color) {
		this.fillColor = color;
	}

	public void setBorderInfo(LineInfo left, LineInfo top, LineInfo right, LineInfo bottom) {
		if (equal(left, top) && equal(left, right) && equal(left, bottom)) {
			bottomLineEnabled = true;
		}
		this.borderLeft = left;
		this.borderTop = top;
		this.borderRight = right;
		this.borderBottom = bottom;
	}

	void setPageInfo(PageInfo page) {
		this.page = page;
	}

	public void setBottomLine(LineInfo bottomLine) {
		this.bottomLine = bottomLine;
	}
}
