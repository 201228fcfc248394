/*
 * Paints a button as a light grey raised 3D box with its text, drawn black, or grey once
 * setDisabled(true) has been called.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSField;

/**
 * An HTML button: a raised box with the field's text, greyed when disabled.
 */
public class RenderButton extends Render {

	private boolean disabled;

	public RenderButton(DSField field) {
		this.dsField = field;
		this.resolution = field.getResolution();
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.lightGray);
		// One less than width and height, so the raised edge fits inside the box.
		g.fill3DRect(x, y, width - 1, height - 1, true);
		g.setColor(disabled ? Color.gray : Color.black);
		RenderUtil.drawControlText(g, text, font, x + 4, y, height);
	}
}
