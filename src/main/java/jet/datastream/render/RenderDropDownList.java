/*
 * Paints a drop-down control in three layers: the white box from RenderSelect, then a raised gray
 * button at the right holding a black arrow, then the selected text.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;

/**
 * An HTML drop-down list: a box with the selected text and an arrow.
 */
public class RenderDropDownList extends RenderSelect {

	protected String selectedTexts;
	protected String selectedValues;

	public RenderDropDownList(DSField field) {
		super(field);
	}

	public RenderDropDownList(DSMultiValueContainer container) {
		super(container);
	}

	public String getSelectedTexts() {
		return selectedTexts;
	}

	public void setSelectedTexts(String selected) {
		selectedTexts = selected;
	}

	public void setSelectedValues(String selected) {
		selectedValues = selected;
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		paintBox(g, x, y, width, height);
		// The button is square, with a side of the box's height less one, capped at 16. A height
		// of 20 gives 16; a height of 10 gives 9.
		int a = Math.min(height - 1, 16);
		g.setColor(Color.lightGray);
		g.fill3DRect(x + width - 1 - a, y, a, height - 1, true);
		g.setColor(Color.black);
		int cx = x + width - 1 - a / 2, cy = y + height / 2;
		g.fillPolygon(new int[] { cx - 3, cx + 4, cx }, new int[] { cy - 2, cy - 2, cy + 2 }, 3);
		// With no selected text set, the first option's text is shown instead; with no options
		// either, t stays null and drawControlText draws nothing.
		String t = selectedTexts;
		if (t == null && texts.size() > 0)
			t = String.valueOf(texts.elementAt(0));
		RenderUtil.drawControlText(g, t, font, x + 2, y, height);
	}
}
