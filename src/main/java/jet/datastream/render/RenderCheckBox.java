/*
 * Paints a check box as a white square with a black outline, ticked after setChecked(true), with
 * the text to its right.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSField;

/**
 * An HTML check box: a square, ticked when checked, and the field's text.
 */
public class RenderCheckBox extends Render {

	protected boolean checked;

	public RenderCheckBox(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		// The side is 12, or height minus 1 when smaller: a height of 10 gives 9, and top is y +
		// (10 - 9) / 2 = y.
		int s = Math.min(12, height - 1);
		int top = y + (height - s) / 2;
		g.setColor(Color.white);
		g.fillRect(x, top, s, s);
		g.setColor(Color.black);
		g.drawRect(x, top, s, s);
		if (checked) {
			// Two strokes that meet low in the middle form the tick.
			g.drawLine(x + 2, top + s / 2, x + s / 2, top + s - 2);
			g.drawLine(x + s / 2, top + s - 2, x + s - 2, top + 2);
		}
		RenderUtil.drawControlText(g, text, font, x + s + 4, y, height);
	}
}
