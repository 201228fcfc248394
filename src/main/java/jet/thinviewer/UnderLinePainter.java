package jet.thinviewer;

import guitools.Painter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the underline of a text run in one of the underline styles 1 to 16: single, words,
 * double, dotted, thick, dash, dot dash, dot dot dash, wave, thick dotted, thick dash, thick dot
 * dash, thick dot dot dash, thick wave, long dash and double wave.
 */
public class UnderLinePainter {

	/** The line style of Painter for each underline style, from style 1 on. */
	private static final int[] LINE = { Painter.LINE_SOLID, Painter.LINE_SOLID, Painter.LINE_DOUBLE,
			Painter.LINE_DOT, Painter.LINE_SOLID, Painter.LINE_DASH, Painter.LINE_DASHDOT,
			Painter.LINE_DASHDOT, Painter.LINE_NONE, Painter.LINE_DOT, Painter.LINE_DASH, Painter.LINE_DASHDOT,
			Painter.LINE_DASHDOT, Painter.LINE_NONE, Painter.LINE_DASH, Painter.LINE_NONE };

	private static final boolean[] THICK = { false, false, false, false, true, false, false, false,
			false, true, true, true, true, true, false, false };

	public static void paint(Graphics g, int x1, int y1, int x2, int y2, int style, Color color) {
		if (style < 1 || style > LINE.length)
			return;
		int width = THICK[style - 1] ? 2 : 1;
		if (LINE[style - 1] != Painter.LINE_NONE) {
			Painter.drawLine(g, x1, y1, x2, y2, color, width, LINE[style - 1]);
			return;
		}
		// a wave: short strokes up and down along the line
		if (color != null)
			g.setColor(color);
		int rows = style == 16 ? 2 : 1;
		for (int r = 0; r < rows; r++) {
			int y = y1 + r * 3;
			for (int x = x1, up = 0; x < x2; x += 2, up ^= 1) {
				g.drawLine(x, y + up, Math.min(x + 2, x2), y + (up ^ 1));
				if (width == 2)
					g.drawLine(x, y + up + 1, Math.min(x + 2, x2), y + (up ^ 1) + 1);
			}
		}
	}
}
