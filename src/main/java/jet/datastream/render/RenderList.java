/*
 * Paints a list box: RenderSelect's white box, then one option text per font line starting at
 * index, with each selected option drawn in white on a blue bar.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;

/**
 * An HTML list box: its texts one to a line from index on, the selected ones highlighted.
 */
public class RenderList extends RenderSelect {

	protected Vector selectedText = new Vector();
	protected Vector selectedValues = new Vector();
	protected int index;

	public RenderList(DSField field) {
		super(field);
	}

	public RenderList(DSMultiValueContainer container) {
		super(container);
	}

	public Vector getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(Vector selected) {
		selectedText = selected == null ? new Vector() : selected;
	}

	public void setSelectedValues(Vector selected) {
		selectedValues = selected;
	}

	/**
	 * the first text shown
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		paintBox(g, x, y, width, height);
		if (font != null)
			g.setFont(font);
		int lh = g.getFontMetrics().getHeight();
		int ty = y + 1;
		// Lines start at index, a negative index counting as 0, and go on while a whole line still
		// fits. Height 50 with 15-pixel lines draws rows at y+1, y+16 and y+31, then stops because
		// y+46+15 passes y+50.
		for (int i = Math.max(index, 0); i < texts.size() && ty + lh <= y + height; i++, ty += lh) {
			String t = String.valueOf(texts.elementAt(i));
			// Selection is matched by text, so every option whose text is selected is highlighted,
			// duplicates included.
			boolean sel = selectedText.contains(t);
			if (sel) {
				g.setColor(Color.blue);
				g.fillRect(x + 1, ty, width - 3, lh);
			}
			g.setColor(sel ? Color.white : Color.black);
			g.drawString(t, x + 2, ty + g.getFontMetrics().getAscent());
		}
	}
}
