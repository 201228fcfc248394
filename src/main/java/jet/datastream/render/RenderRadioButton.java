package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSField;

/**
 * An HTML radio button: a circle, filled when checked, and the field's text.
 */
public class RenderRadioButton extends RenderCheckBox {

	public RenderRadioButton(DSField field) {
		super(field);
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		int s = Math.min(12, height - 1);
		int top = y + (height - s) / 2;
		g.setColor(Color.white);
		g.fillOval(x, top, s, s);
		g.setColor(Color.black);
		g.drawOval(x, top, s, s);
		if (checked)
			g.fillOval(x + 3, top + 3, s - 5, s - 5);
		RenderUtil.drawControlText(g, text, font, x + s + 4, y, height);
	}
}
