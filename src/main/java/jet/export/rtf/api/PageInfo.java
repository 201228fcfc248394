/*
 * A page's layout values, fixed at construction. There are no setters, so a changed page needs a
 * new instance.
 */
package jet.export.rtf.api;

import java.awt.Color;

/**
 * The size, margins (all in twips) and background color of a page.
 */
public class PageInfo {

	private int width;

	private int height;

	private int leftMargin;

	private int topMargin;

	private int rightMargin;

	private int bottomMargin;

	private Color backGround;

	/**
	 * Arguments are width and height, then the margins in left, top, right, bottom order, unlike
	 * the left, top, width, height order of DocPage's drawing methods.
	 */
	public PageInfo(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin,
			Color backGround) {
		this.width = width;
		this.height = height;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
		this.backGround = backGround;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public Color getBackGround() {
		return backGround;
	}
}
