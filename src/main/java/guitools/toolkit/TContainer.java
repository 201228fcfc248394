package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A lightweight container of page components, laid out by their own bounds. It paints its
 * children itself, so a page paints the same way on the screen and off it (into an image, a
 * printer or an export). The eraser says that its background is filled: by update, or by the
 * subclass or the page that paints it.
 */
public class TContainer extends Container {
	private boolean eraser;

	public TContainer() {
		setLayout(null);
	}

	public void setEraser(boolean eraser) {
		this.eraser = eraser;
	}

	public boolean hasEraser() {
		return eraser;
	}

	public void paint(Graphics g) {
		paintChildren(g);
	}

	/**
	 * Paints the visible children that meet the clip, each in a context placed at its bounds;
	 * the first child is painted last, so it lies on top.
	 */
	protected void paintChildren(Graphics g) {
		Rectangle clip = g.getClipBounds();
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			Component c = getComponent(i);
			if (!c.isVisible())
				continue;
			Rectangle b = c.getBounds();
			if (clip != null && !clip.intersects(b))
				continue;
			Graphics cg = g.create(b.x, b.y, b.width, b.height);
			try {
				cg.setFont(c.getFont());
				cg.setColor(c.getForeground());
				c.paint(cg);
			} finally {
				cg.dispose();
			}
		}
	}

	public void update(Graphics g) {
		if (eraser && getBackground() != null) {
			Dimension size = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}
		paint(g);
	}
}
